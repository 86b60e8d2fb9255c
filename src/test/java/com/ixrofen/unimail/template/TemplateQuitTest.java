/*
 * Checks that quitting saves the template. From is set, quit is confirmed with Yes, and once
 * Gui.exits is no longer empty, the first line of the default project's template.dat must hold
 * that From.
 */
package com.ixrofen.unimail.template;

import static org.junit.Assert.assertEquals;

import com.ixrofen.unimail.Gui;
import com.ixrofen.unimail.template.ui.TemplatePanel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TemplateQuitTest {

	@Test
	public void quitSavesTheTemplateInTheProject() throws Exception {
		Gui.start( "templatequit" );
		Gui.edt( () -> TemplatePanel.ACCESSOR.setFrom( "me@x.org" ) );
		Gui.action( "quit" );
		Gui.answer( "Choice", "Yes" );
		Gui.waitFor( () -> !Gui.exits.isEmpty() );
		File f = new File( Gui.home, ".unimailer/projects/default/template.dat" );
		assertEquals( "me@x.org", Files.readAllLines( f.toPath() ).get( 0 ) );
	}

}
