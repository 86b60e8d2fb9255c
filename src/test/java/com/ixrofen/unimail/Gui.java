package com.ixrofen.unimail;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program as Main does, in a home folder of its own, and answers its dialogs.
 */
public class Gui {

	/** Exit codes asked for by the program; the exit itself is refused. */
	public static final List<Integer> exits = new ArrayList<Integer>();

	public static File home;

	/**
	 * A new home folder under target/home with the given preference lines, for example
	 * "interface.tipOfTheDay=false".
	 */
	public static File prepare( String name, String... prefs ) throws IOException {
		home = new File( "target/home/" + name ).getAbsoluteFile();
		delete( home );
		new File( home, ".unimailer" ).mkdirs();
		FileWriter w = new FileWriter( new File( home, ".unimailer/pref2.prop" ) );
		for ( String p : prefs )
			w.write( p + "\n" );
		w.close();
		System.setProperty( "user.home", home.getPath() );
		return home;
	}

	/** Runs Main in the background. */
	public static void launch() throws Exception {
		System.setSecurityManager( new SecurityManager() {
			public void checkPermission( Permission perm ) {
			}

			public void checkExit( int status ) {
				for ( StackTraceElement e : new Throwable().getStackTrace() )
					if ( e.getClassName().startsWith( "org.apache.maven.surefire" ) )
						return;
				exits.add( status );
				throw new SecurityException( "exit " + status );
			}
		} );
		Thread t = new Thread() {
			public void run() {
				Main.main( new String[ 0 ] );
			}
		};
		t.setDaemon( true );
		t.start();
	}

	public static void waitFrame() throws Exception {
		waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return UniMailFrame.ACCESSOR != null && UniMailFrame.ACCESSOR.isShowing();
			}
		} );
	}

	/** prepare then launch without the tip of the day, and wait for the frame. */
	public static void start( String name, String... prefs ) throws Exception {
		String[] all = new String[ prefs.length + 1 ];
		all[ 0 ] = "interface.tipOfTheDay=false";
		System.arraycopy( prefs, 0, all, 1, prefs.length );
		prepare( name, all );
		launch();
		waitFrame();
	}

	public static void waitFor( Callable<Boolean> c ) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while ( !c.call() ) {
			if ( System.currentTimeMillis() > end )
				throw new AssertionError( "timed out" );
			Thread.sleep( 50 );
		}
	}

	public static <T> T edt( final Callable<T> c ) throws Exception {
		final Object[] r = new Object[ 1 ];
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				try {
					r[ 0 ] = c.call();
				} catch ( Exception ex ) {
					r[ 0 ] = ex;
				}
			}
		} );
		if ( r[ 0 ] instanceof Exception )
			throw ( Exception )r[ 0 ];
		@SuppressWarnings( "unchecked" )
		T t = ( T )r[ 0 ];
		return t;
	}

	public static void edt( final Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
	}

	/** Fires the action of the interface as its button would, without waiting for it. */
	public static void action( String id ) {
		final javax.swing.Action a = ApplicationModel.INTERFACE_BUILDER.getActionById( id );
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				a.actionPerformed( new java.awt.event.ActionEvent( a, 0, null ) );
			}
		} );
	}

	/** Waits for a visible modal dialog with this title. */
	public static Dialog dialog( final String title ) throws Exception {
		final Dialog[] d = new Dialog[ 1 ];
		waitFor( new Callable<Boolean>() {
			public Boolean call() {
				for ( Window w : Window.getWindows() )
					if ( w instanceof Dialog && w.isShowing() && title.equals( ( ( Dialog )w ).getTitle() ) )
						d[ 0 ] = ( Dialog )w;
				return d[ 0 ] != null;
			}
		} );
		return d[ 0 ];
	}

	/** The message of an option pane, else the texts of its labels and text components. */
	public static String text( Container c ) {
		StringBuilder sb = new StringBuilder();
		for ( Component k : all( c, Component.class ) ) {
			if ( k instanceof JOptionPane && !( ( ( JOptionPane )k ).getMessage() instanceof Component ) )
				return String.valueOf( ( ( JOptionPane )k ).getMessage() );
			if ( k instanceof JLabel )
				sb.append( ( ( JLabel )k ).getText() ).append( '\n' );
			if ( k instanceof JTextComponent )
				sb.append( ( ( JTextComponent )k ).getText() ).append( '\n' );
		}
		return sb.toString();
	}

	/** Waits for the dialog, clicks the button and returns the dialog's text. */
	public static String answer( String title, String button ) throws Exception {
		Dialog d = dialog( title );
		String s = text( d );
		click( d, button );
		closed( d );
		return s;
	}

	static void closed( final Window w ) throws Exception {
		waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return !w.isShowing();
			}
		} );
	}

	/** Types into the input dialog and confirms it. */
	public static void input( String value ) throws Exception {
		Dialog d = dialog( "Input" );
		final JTextField f = all( d, JTextField.class ).get( 0 );
		f.setText( value );
		click( d, "OK" );
		closed( d );
	}

	public static void click( Container c, final String text ) throws Exception {
		for ( final AbstractButton b : all( c, AbstractButton.class ) )
			if ( text.equals( b.getText() ) ) {
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						b.doClick();
					}
				} );
				return;
			}
		throw new AssertionError( "no button " + text );
	}

	/** Answers the next file chooser with this file. */
	public static void choose( File f ) throws Exception {
		final JFileChooser[] fc = new JFileChooser[ 1 ];
		waitFor( new Callable<Boolean>() {
			public Boolean call() {
				for ( Window w : Window.getWindows() )
					if ( w.isShowing() && !all( w, JFileChooser.class ).isEmpty() )
						fc[ 0 ] = all( w, JFileChooser.class ).get( 0 );
				return fc[ 0 ] != null;
			}
		} );
		final File file = f;
		edt( new Runnable() {
			public void run() {
				fc[ 0 ].setSelectedFile( file );
				fc[ 0 ].approveSelection();
			}
		} );
	}

	public static <T> List<T> all( Component c, Class<T> type ) {
		List<T> l = new ArrayList<T>();
		if ( type.isInstance( c ) )
			l.add( type.cast( c ) );
		if ( c instanceof Container )
			for ( Component k : ( ( Container )c ).getComponents() )
				l.addAll( all( k, type ) );
		return l;
	}

	public static void delete( File f ) {
		File[] l = f.listFiles();
		if ( l != null )
			for ( File k : l )
				delete( k );
		f.delete();
	}

	/** Answers the next file chooser with all these files, as a multiple selection. */
	public static void chooseAll( final File... files ) throws Exception {
		final List<JFileChooser> fc = new ArrayList<JFileChooser>();
		waitFor( new Callable<Boolean>() {
			public Boolean call() {
				for ( Window w : Window.getWindows() )
					if ( w.isShowing() )
						fc.addAll( all( w, JFileChooser.class ) );
				return !fc.isEmpty();
			}
		} );
		edt( new Runnable() {
			public void run() {
				fc.get( 0 ).setSelectedFiles( files );
				fc.get( 0 ).approveSelection();
			}
		} );
	}

}
