package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;

import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.Rectangle;
import java.io.File;

import org.junit.Test;

public class RestoreTest {

	@Test
	public void startRestoresBoundsAndLastProject() throws Exception {
		Gui.prepare( "restore", "interface.tipOfTheDay=false", "dialog.unimail=10,20,700,500", "system.lastproject=second" );
		new File( Gui.home, ".unimailer/projects/default" ).mkdirs();
		new File( Gui.home, ".unimailer/projects/second" ).mkdirs();
		Gui.launch();
		Gui.waitFrame();
		assertEquals( new Rectangle( 10, 20, 700, 500 ), UniMailFrame.ACCESSOR.getBounds() );
		assertEquals( "second", ProjectPanel.INSTANCE.getCurrentProject() );
	}

}
