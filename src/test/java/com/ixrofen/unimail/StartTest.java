/*
 * Checks the state right after start: the title with version, build and evaluation length, the
 * five tabs in order, every toolbar by id plus one by group, and that undo and stopMailer begin
 * disabled.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.unimail.ui.UniMailFrame;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "start" );
	}

	@Test
	public void startShowsTheFrameWithItsTabsAndToolbars() throws Exception {
		UniMailFrame f = UniMailFrame.ACCESSOR;
		assertEquals( "UniMailer 2.1.2 - build 220908 - 30 Day evaluation version", f.getTitle() );
		JTabbedPane tabs = Gui.all( f, JTabbedPane.class ).get( 0 );
		String names = "";
		// Each title is followed by a space, so the expected string ends with one.
		for ( int i = 0; i < tabs.getTabCount(); i++ )
			names += tabs.getTitleAt( i ) + " ";
		assertEquals( "Data Template Config Mailer History ", names );
		InterfaceBuilder b = ApplicationModel.INTERFACE_BUILDER;
		// All seven toolbars must exist, though only Data and projects have to be on screen.
		for ( String id : new String[] { "projects", "Data", "Template", "TemplateEditing", "attach", "MailerToolBar", "Mailer" } )
			assertNotNull( id, b.getToolBarById( id ) );
		assertTrue( b.getToolBarById( "Data" ).isShowing() && b.getToolBarById( "projects" ).isShowing() );
		assertNotNull( b.getToolBarByGroup( "default" ) );
		assertTrue( !b.getActionById( "undo" ).isEnabled() && !b.getActionById( "stopMailer" ).isEnabled() );
	}

}
