/*
 * Drives the project panel of a started program through adding, switching and deleting projects.
 * Each project shows as a toggle button in ProjectPanel, so counting those buttons counts the
 * projects, and select clicks one and then waits for the event queue. The single test is one
 * ordered script on shared state: each step relies on the projects made before it, up to the
 * two-project limit of the unregistered version.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProjectsTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "projects" );
	}

	static int buttons() {
		return Gui.all( ProjectPanel.INSTANCE, JToggleButton.class ).size();
	}

	static void select( String project ) throws Exception {
		Gui.click( ProjectPanel.INSTANCE, project );
		// An empty task run with invokeAndWait returns only after the click that Gui.click queued
		// has run.
		Gui.edt( new Runnable() {
			public void run() {
			}
		} );
	}

	@Test
	public void addSwitchAndDeleteProjects() throws Exception {
		Gui.action( "addProject" );
		Gui.input( "second" );
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return buttons() == 2;
			}
		} );
		// Adding a name that already exists is refused with an error dialog.
		Gui.action( "addProject" );
		Gui.input( "second" );
		assertEquals( "Can't add this project : second", Gui.answer( "Error", "OK" ) );

		select( "default" );
		Gui.edt( new Runnable() {
			public void run() {
				DataPanel.ACCESSOR.getModel().setValueAt( "ann@example.com", 0, 0 );
			}
		} );
		// Plain files dropped into the projects folder must not become projects: after the
		// refresh, each button's text must still equal the last part of its action command path.
		for ( String n : new String[] { "a.txt", "b.cfg", "c.bak", "d.old", "e.tmp", "f.x" } )
			new File( ProjectModel.getProjectPath(), n ).createNewFile();
		Gui.edt( () -> ProjectPanel.INSTANCE.refresh() );
		for ( JToggleButton b : Gui.all( ProjectPanel.INSTANCE, JToggleButton.class ) )
			assertEquals( b.getText(), new File( b.getActionCommand() ).getName() );
		select( "second" );
		// Switching away writes the default project's data to disk, and the second project starts
		// with an empty first row.
		File def = new File( ProjectModel.getProjectPath(), "default" );
		assertTrue( new File( def, "userdata.dat" ).exists() );
		assertEquals( null, DataPanel.ACCESSOR.getModelItem( 0 ).email );
		select( "default" );
		assertEquals( "ann@example.com", DataPanel.ACCESSOR.getModelItem( 0 ).email );

		// Even after Yes, the default project cannot be deleted.
		Gui.action( "deleteProject" );
		Gui.answer( "Choice", "Yes" );
		assertEquals( "Can't delete the project default", Gui.answer( "Error", "OK" ) );

		Gui.action( "addProject" );
		Gui.input( "third" );
		// A third project is refused, so the button count stays at two.
		assertEquals( "You can't have more than 2 groups in the non registered version", Gui.answer( "Error", "OK" ) );
		assertEquals( 2, buttons() );

		select( "second" );
		Gui.action( "deleteProject" );
		assertTrue( Gui.answer( "Choice", "Yes" ).contains( "'second'" ) );
		// Deleting the current project falls back to default and removes its folder.
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return "default".equals( ProjectPanel.INSTANCE.getCurrentProject() );
			}
		} );
		assertFalse( new File( ProjectModel.getProjectPath(), "second" ).exists() );
	}

}
