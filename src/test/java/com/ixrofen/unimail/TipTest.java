/*
 * Checks that the tip of the day shows on a first start, that unticking its box stores
 * interface.tipOfTheDay=false, and that the action still opens it afterwards.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TipTest {

	@Test
	public void tipShowsAtStartUntilItsBoxIsUnticked() throws Exception {
		Gui.prepare( "tip" );
		Gui.launch();
		Dialog d = Gui.dialog( "Tip of the day" );
		assertTrue( Gui.text( d ).trim().length() > 10 );
		Gui.click( d, "Show tips at startup" );
		Gui.click( d, "OK" );
		// The preference reaches the file later than the click, so poll it until it reads false.
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Properties p = new Properties();
				p.load( new FileInputStream( new File( Gui.home, ".unimailer/pref2.prop" ) ) );
				return "false".equals( p.getProperty( "interface.tipOfTheDay" ) );
			}
		} );
		Gui.action( "tipOfTheDay" );
		Gui.answer( "Tip of the day", "OK" );
	}

}
