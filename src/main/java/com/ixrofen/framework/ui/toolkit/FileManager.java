package com.ixrofen.framework.ui.toolkit;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File choosers filtered by extension; the last folder used can be kept in the preferences.
 */
public class FileManager {

	private static boolean lastFilePath = false;

	public static void setPreferenceForLastFilePath( boolean keep ) {
		lastFilePath = keep;
	}

	public static File getSelectedFile( boolean open, String ext, String description ) {
		return getSelectedFile( open, new String[] { ext }, new String[] { description } );
	}

	/**
	 * Returns null when cancelled. On saving, the extension of the chosen filter is added when
	 * the name has none of the given ones.
	 */
	public static File getSelectedFile( boolean open, String[] ext, String[] description ) {
		JFileChooser jfc = new JFileChooser();
		if ( lastFilePath ) {
			String last = Preferences.getPreference( "file", "lastpath", ( String )null );
			if ( last != null )
				jfc.setCurrentDirectory( new File( last ) );
		}
		jfc.setAcceptAllFileFilterUsed( false );
		for ( int i = 0; i < ext.length; i++ )
			jfc.addChoosableFileFilter( new FileNameExtensionFilter( description[ i ], ext[ i ] ) );
		jfc.setFileFilter( jfc.getChoosableFileFilters()[ 0 ] );
		int r = open ? jfc.showOpenDialog( ApplicationModel.MAIN_FRAME ) : jfc.showSaveDialog( ApplicationModel.MAIN_FRAME );
		if ( r != JFileChooser.APPROVE_OPTION || jfc.getSelectedFile() == null )
			return null;
		File f = jfc.getSelectedFile();
		if ( lastFilePath && f.getParentFile() != null )
			Preferences.setPreference( "file", "lastpath", f.getParent() );
		if ( !open ) {
			String name = f.getName().toLowerCase();
			for ( int i = 0; i < ext.length; i++ )
				if ( name.endsWith( "." + ext[ i ] ) )
					return f;
			String[] chosen = ( ( FileNameExtensionFilter )jfc.getFileFilter() ).getExtensions();
			f = new File( f.getParentFile(), f.getName() + "." + chosen[ 0 ] );
		}
		return f;
	}

}
