/*
 * Exercises the register and about dialogs on one program started for the class, so the tests
 * share its home folder; each test opens and closes its own dialog.
 */
package com.ixrofen.unimail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrofen.protect.Manager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegisterTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "register" );
	}

	@Test
	public void wrongKeyIsRefusedAndWritesNothing() throws Exception {
		Gui.action( "register" );
		Dialog d = Gui.dialog( "Register" );
		List<JTextField> f = Gui.all( d, JTextField.class );
		f.get( 0 ).setText( "John Doe" );
		// A made-up key that must be refused, leaving no registration file behind.
		f.get( 1 ).setText( "0123456789ABCDEF" );
		// Gui.click only queues the click, so the error dialog can be awaited afterwards.
		Gui.click( d, "OK" );
		assertTrue( Gui.answer( "Error", "OK" ).startsWith( "Wrong name or key" ) );
		assertFalse( Manager.getRegisteredFile().exists() );
	}

	@Test
	public void mailFileFillsNameAndKey() throws Exception {
		File eml = new File( Gui.home, "key.eml" );
		FileWriter w = new FileWriter( eml );
		// A mail text in which the dialog is expected to find the name and key on the lines after
		// their headers.
		w.write( "Subject: your key\nRegistered name:\nJane Roe\nRegistered key:\nKEY-42\n" );
		w.close();
		Gui.action( "register" );
		Dialog d = Gui.dialog( "Register" );
		Gui.click( d, "Fill the fields from a mail file" );
		Gui.choose( eml );
		final List<JTextField> f = Gui.all( d, JTextField.class );
		// The fields fill only after the chooser returns, so wait for the key before reading the
		// name.
		Gui.waitFor( new Callable<Boolean>() {
			public Boolean call() {
				return "KEY-42".equals( f.get( 1 ).getText() );
			}
		} );
		assertEquals( "Jane Roe", f.get( 0 ).getText() );
		Gui.click( d, "Cancel" );
	}

	@Test
	public void aboutShowsTheEvaluationLine() throws Exception {
		Gui.action( "about" );
		Dialog d = Gui.dialog( "About UniMailer" );
		String text = Gui.text( d );
		// The about text must carry version, build and evaluation length, and the dialog must keep
		// a fixed 370 by 500 size.
		assertTrue( text, text.contains( "2.1.2" ) && text.contains( "220908" ) && text.contains( " 30 Day Evaluation Version " ) );
		assertEquals( new Dimension( 370, 500 ), d.getSize() );
		Gui.click( d, "Close" );
	}

}
