/*
 * Checks the days left shown in the frame title when the time in .sysun5 lies ten days and one
 * hour back.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertTrue;

import com.ixrofen.unimail.ui.UniMailFrame;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class EvaluationTest {

	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, also used by EvaluationOverTest.
	 */
	static final long DAY = 24L * 3600 * 1000;

	@Test
	public void daysLeftCountFromTheFirstStart() throws Exception {
		Gui.prepare( "evaluation", "interface.tipOfTheDay=false" );
		FileWriter w = new FileWriter( new File( Gui.home, ".sysun5" ) );
		w.write( "" + ( System.currentTimeMillis() - 10 * DAY - 3600000 ) );
		w.close();
		Gui.launch();
		Gui.waitFrame();
		// A 30-day evaluation less the ten days elapsed leaves the 20 days the title must show.
		assertTrue( UniMailFrame.ACCESSOR.getTitle(), UniMailFrame.ACCESSOR.getTitle().endsWith( " - 20 Day evaluation version" ) );
	}

}
