/*
 * Checks that when the time in .sysun6 lies 31 days back, launching shows the Register dialog
 * first, and cancelling it makes the program ask to exit with code 0.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Test;

public class EvaluationOverTest {

	@Test
	public void anEvaluationOverEndsAfterTheRegisterDialog() throws Exception {
		Gui.prepare( "evaluationover", "interface.tipOfTheDay=false" );
		FileWriter w = new FileWriter( new File( Gui.home, ".sysun6" ) );
		// 31 days back is one day past the 30-day evaluation the frame title names.
		w.write( "" + ( System.currentTimeMillis() - 31 * EvaluationTest.DAY ) );
		w.close();
		Gui.launch();
		assertTrue( Gui.answer( "Register", "Cancel" ).contains( "registered name and key" ) );
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return Gui.exits.contains( 0 );
			}
		} );
	}

}
