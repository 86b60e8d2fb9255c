/*
 * Checks the quit action: No keeps the program running, while Yes, reached through the Mac quit
 * handler, stores the frame bounds and last project in pref2.prop, writes the project's four data
 * files and asks to exit with code 0.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrofen.unimail.ui.UniMailFrame;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class QuitTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "quit" );
	}

	@Test
	public void quitAsksThenSavesAndEnds() throws Exception {
		Gui.action( "quit" );
		assertEquals( "Really quit UniMail ?", Gui.answer( "Choice", "No" ) );
		// Gives a quit that was wrongly started time to show before checking that no exit was
		// asked for.
		Thread.sleep( 200 );
		assertTrue( Gui.exits.isEmpty() && UniMailFrame.ACCESSOR.isShowing() );

		// The Mac quit menu goes through the same action.
		Gui.edt( new Runnable() {
			public void run() {
				// Known bounds that must come back as the dialog.unimail preference once the
				// program has quit.
				UniMailFrame.ACCESSOR.setBounds( 30, 40, 800, 600 );
			}
		} );
		// Queued, not waited for, since the handler opens a modal question that would block the
		// event thread.
		javax.swing.SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				new MacDocumentHandler().handleQuit();
			}
		} );
		Gui.answer( "Choice", "Yes" );
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return Gui.exits.contains( 0 );
			}
		} );
		Properties p = new Properties();
		p.load( new FileInputStream( new File( Gui.home, ".unimailer/pref2.prop" ) ) );
		assertEquals( "30,40,800,600", p.getProperty( "dialog.unimail" ) );
		assertEquals( "default", p.getProperty( "system.lastproject" ) );
		File project = new File( Gui.home, ".unimailer/projects/default" );
		for ( String f : new String[] { "userdata.dat", "template.dat", "config.dat", "mailer.dat" } )
			assertTrue( f, new File( project, f ).exists() );
	}

}
