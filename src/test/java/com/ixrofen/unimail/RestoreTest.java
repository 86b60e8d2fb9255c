/*
 * Checks that a start takes the frame bounds and the last project from the preferences, and that
 * loading that project's template leaves nothing to undo.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimail.template.ui.TemplatePanel;

import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RestoreTest {

	@Test
	public void startRestoresBoundsAndLastProject() throws Exception {
		Gui.prepare( "restore", "interface.tipOfTheDay=false", "dialog.unimail=10,20,700,500", "system.lastproject=second" );
		new File( Gui.home, ".unimailer/projects/default" ).mkdirs();
		new File( Gui.home, ".unimailer/projects/second" ).mkdirs();
		// A template for the second project whose last line is the body read back below.
		Files.write( new File( Gui.home, ".unimailer/projects/second/template.dat" ).toPath(),
				"me@x.org\n\n\n\nHi\nSecond body for ${name}".getBytes() );
		Gui.launch();
		Gui.waitFrame();
		assertEquals( new Rectangle( 10, 20, 700, 500 ), UniMailFrame.ACCESSOR.getBounds() );
		assertEquals( "second", ProjectPanel.INSTANCE.getCurrentProject() );
		// Undo starts disabled, so firing it anyway must leave the loaded body as it is.
		assertFalse( Gui.edt( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "undo" ).isEnabled() ) );
		Gui.action( "undo" );
		// Trimmed because the message may carry surrounding white space.
		assertEquals( "Second body for ${name}", Gui.edt( () -> TemplatePanel.ACCESSOR.getMessage().trim() ) );
	}

}
