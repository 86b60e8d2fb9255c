/*
 * Exercises the template editor through the running frame. The class launches the application once
 * and keeps the TemplatePanel, its editor pane and a scratch folder under the home in static
 * fields. Helpers set and read the message, read action states, list attachments, count blue
 * pixels in the painted editor, run the field check and read the preview tab. Tests share one
 * panel, so each sets the message or fields it relies on.
 */
package com.ixrofen.unimail.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrofen.findreplace.FindReplacePanel;
import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ui.text.EmptyColoredTextField;
import com.ixrofen.unimail.Gui;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.template.ui.EditingPanel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class TemplateTest {

	static TemplatePanel t;
	static JEditorPane ed;
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "template" );
		t = TemplatePanel.ACCESSOR;
		ed = EditingPanel.ACCESSOR.getEditor();
		dir = new File( Gui.home, "files" );
		dir.mkdirs();
		// Shows the Template tab before the tests run; blue() sizes its image from the editor's
		// width and height.
		Gui.edt( () -> UniMailFrame.ACCESSOR.select( t ) );
	}

	static void set( String m ) throws Exception {
		Gui.edt( () -> t.setMessage( m ) );
	}

	static String msg() throws Exception {
		return Gui.edt( () -> t.getMessage() );
	}

	static boolean on( String id ) throws Exception {
		return Gui.edt( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( id ).isEnabled() );
	}

	static DefaultListModel<Object> files() {
		@SuppressWarnings( "unchecked" )
		DefaultListModel<Object> m = ( DefaultListModel<Object> )AttachPanel.ACCESSOR.getList().getModel();
		return m;
	}

	static String state() throws Exception {
		// Joins From, CC, BCC, header, message and the attachment list's own text with '|', so an
		// all-empty template reads '|||||[]'.
		return Gui.edt( () -> t.getFrom() + "|" + t.getCC() + "|" + t.getBCC() + "|" + t.getHeader() + "|" + t.getMessage() + "|" + files() );
	}

	/**
	 * Sets the message, paints the editor into an RGB image and counts pixels with blue above 150
	 * and red and green below 100. Plain text gives 0, and '${Name} plain text' gives the same
	 * count as '${Name}' alone.
	 */
	static int blue( String m ) throws Exception {
		set( m );
		return Gui.edt( () -> {
			BufferedImage i = new BufferedImage( ed.getWidth(), ed.getHeight(), BufferedImage.TYPE_INT_RGB );
			ed.paint( i.getGraphics() );
			int n = 0;
			for ( int x = 0; x < i.getWidth(); x++ )
				for ( int y = 0; y < i.getHeight(); y++ ) {
					Color c = new Color( i.getRGB( x, y ) );
					if ( c.getBlue() > 150 && c.getRed() < 100 && c.getGreen() < 100 )
						n++;
				}
			return n;
		} );
	}

	/**
	 * Sets the message, runs checkFields and answers the dialog of the given title, returning the
	 * string Gui.answer yields.
	 */
	static String check( String m, String title ) throws Exception {
		set( m );
		Gui.action( "checkFields" );
		return Gui.answer( title, "OK" );
	}

	static JTabbedPane tabs() {
		return Gui.all( EditingPanel.ACCESSOR, JTabbedPane.class ).get( 0 );
	}

	/**
	 * JTabbedPane fires no change when the same index is selected again, so selecting tab 0 first
	 * makes the switch to tab 1 a real change. The second editor pane holds the preview.
	 */
	static String preview() throws Exception {
		return Gui.edt( () -> {
			tabs().setSelectedIndex( 0 );
			tabs().setSelectedIndex( 1 );
			return Gui.all( EditingPanel.ACCESSOR, JEditorPane.class ).get( 1 ).getText();
		} );
	}

	/**
	 * Returns the first component of the type whose name matches, and fails the test with that
	 * name otherwise.
	 */
	static <T extends Component> T named( Component c, Class<T> type, String name ) {
		for ( T k : Gui.all( c, type ) )
			if ( name.equals( k.getName() ) )
				return k;
		throw new AssertionError( name );
	}

	@Test
	public void editingColoursMarkersAndEmptyFields() throws Exception {
		List<EmptyColoredTextField> f = Gui.all( t, EmptyColoredTextField.class );
		// The first of the two fields is From, whose background follows the UIManager empty and ok
		// colours.
		assertEquals( 2, f.size() );
		Gui.edt( () -> t.setFrom( "" ) );
		assertEquals( UIManager.getColor( "EmptyColoredTextField.emptyColor" ), f.get( 0 ).getBackground() );
		Gui.edt( () -> t.setFrom( "me@x.org" ) );
		assertEquals( UIManager.getColor( "EmptyColoredTextField.okColor" ), f.get( 0 ).getBackground() );
		// The second text field is To, fixed to ${Email} and disabled.
		JTextField to = Gui.all( t, JTextField.class ).get( 1 );
		assertTrue( "${Email}".equals( to.getText() ) && !to.isEnabled() );
		assertEquals( 0, blue( "Dear Name, plain text" ) );
		int b = blue( "${Name}" );
		assertTrue( b > 0 );
		assertEquals( b, blue( "${Name} plain text" ) );
		assertEquals( "${Name} plain text", msg() );
	}

	@Test
	public void checkAndPreviewResolveTheFields() throws Exception {
		assertEquals( "Fields checked", check( "Hi ${Email}, ${Email}!", "Info" ) );
		assertEquals( "Hi [Email], [Email]!", preview().trim() );
		// The first TemplateEditing toolbar button is disabled while the preview tab shows, and
		// enabled again once the editing tab is back.
		JButton cut = Gui.all( ApplicationModel.INTERFACE_BUILDER.getToolBarById( "TemplateEditing" ), JButton.class ).get( 0 );
		assertFalse( cut.isEnabled() );
		assertEquals( "Fields checked", check( "no marker", "Info" ) );
		assertEquals( "no marker", preview().trim() );
		// An unknown field fails the check, and the preview shows the error text in place of the
		// message.
		assertEquals( "Error found : Unknown field 'Nope'", check( "Hi ${Nope} ${Email}", "Error" ) );
		assertEquals( "ERROR : Unknown field 'Nope'", preview().trim() );
		assertTrue( check( "Hi ${Email", "Error" ).startsWith( "Error found : Field not closed" ) );
		set( "<HTML><b>${Email}</b>" );
		// A message starting with <HTML> keeps its tags in the preview around the resolved field.
		assertTrue( preview().contains( "<b>[Email]</b>" ) );
		Gui.edt( () -> tabs().setSelectedIndex( 0 ) );
		assertTrue( cut.isEnabled() );
	}

	@Test
	public void insertFieldPutsAColumnAtTheCaret() throws Exception {
		DataPanel d = DataPanel.ACCESSOR;
		// With no data names, insertField only reports that there is nothing to insert.
		Gui.edt( () -> d.setDataNames( new String[ 0 ] ) );
		Gui.action( "insertField" );
		assertTrue( Gui.answer( "Info", "OK" ).startsWith( "There're no data field" ) );
		Gui.edt( () -> d.setDataNames( new String[] { "city", "zip" } ) );
		set( "ab" );
		// Puts the caret between a and b. Choosing the second name, zip, inserts ${zip} there and
		// gives 'a${zip}b'.
		Gui.edt( () -> ed.setCaretPosition( 1 ) );
		Gui.action( "insertField" );
		Dialog f = Gui.dialog( "Field" );
		JComboBox<?> b = Gui.all( f, JComboBox.class ).get( 0 );
		assertEquals( "2 city", b.getItemCount() + " " + b.getItemAt( 0 ) );
		Gui.edt( () -> b.setSelectedIndex( 1 ) );
		Gui.click( f, "OK" );
		assertEquals( "a${zip}b", msg() );
	}

	@Test
	public void cutCopyPasteUndoAndRedo() throws Exception {
		set( "one two" );
		// Cutting 'one ' leaves 'two' with the caret at 0, and pasting restores 'one two'. Then
		// 'two' at 4..7 is copied and pasted at the end.
		Gui.edt( () -> ed.select( 0, 4 ) );
		Gui.action( "cut" );
		assertEquals( "two", msg() );
		Gui.action( "paste" );
		assertEquals( "one two", msg() );
		Gui.edt( () -> ed.select( 4, 7 ) );
		Gui.action( "copy" );
		Gui.edt( () -> ed.setCaretPosition( 7 ) );
		Gui.action( "paste" );
		assertEquals( "one twotwo", msg() );
		// Undo reverts only the last paste and enables redo; redo reapplies it and is disabled
		// again.
		assertTrue( on( "undo" ) && !on( "redo" ) );
		Gui.action( "undo" );
		assertEquals( "one two", msg() );
		assertTrue( on( "undo" ) && on( "redo" ) );
		Gui.action( "redo" );
		assertEquals( "one twotwo", msg() );
		assertFalse( on( "redo" ) );
	}

	@Test
	public void findAndReplace() throws Exception {
		set( "cat Cat CAT dog" );
		Gui.edt( () -> ed.setCaretPosition( 0 ) );
		Gui.action( "findReplace" );
		// Looks through every window for the find/replace panel that is showing, giving null if
		// none is.
		FindReplacePanel p = Gui.edt( () -> {
			for ( Window w : Window.getWindows() )
				for ( FindReplacePanel k : Gui.all( w, FindReplacePanel.class ) )
					if ( k.isShowing() )
						return k;
			return null;
		} );
		Gui.edt( () -> {
			named( p, JTextField.class, "Find" ).setText( "cat" );
			named( p, JTextField.class, "Replace with" ).setText( "cow" );
		} );
		Gui.click( p, "Find next" );
		// Without Match case the second match is 'Cat'. Replacing it with cow leaves the selection
		// at 8, the start of CAT in 'cat cow CAT dog'.
		assertEquals( "0", Gui.edt( () -> "" + ed.getSelectionStart() ) );
		Gui.click( p, "Find next" );
		assertEquals( "Cat", Gui.edt( () -> ed.getSelectedText() ) );
		Gui.click( p, "Replace" );
		assertEquals( "cat cow CAT dog 8", Gui.edt( () -> t.getMessage() + " " + ed.getSelectionStart() ) );
		// With Match case on, Replace all changes only the lowercase 'cat' at 0, so there is one
		// replacement and CAT remains.
		Gui.click( p, "Match case" );
		Gui.click( p, "Replace all" );
		assertEquals( "1 replacement(s)", Gui.answer( "Replace all", "OK" ) );
		assertEquals( "cow cow CAT dog", msg() );
		Gui.edt( () -> named( p, JTextField.class, "Find" ).setText( "zebra" ) );
		Gui.click( p, "Find next" );
		assertEquals( "'zebra' not found", Gui.answer( "Find", "OK" ) );
	}

	@Test
	public void exportAndImportText() throws Exception {
		File f = new File( dir, "body.html" );
		String m = "<html>${Email}\nbye</html>";
		set( m );
		Gui.action( "exportText" );
		Gui.choose( f );
		set( "" );
		// The export writes the message unchanged, while importing it back adds a trailing
		// newline.
		assertEquals( m, new String( Files.readAllBytes( f.toPath() ) ) );
		Gui.action( "importText" );
		Gui.choose( f );
		assertEquals( m + "\n", msg() );
	}

	@Test
	public void templateRoundTripAndProjectSwitch() throws Exception {
		File a = new File( dir, "a.pdf" ), f = new File( dir, "t.tpf" );
		Gui.edt( () -> {
			t.setFrom( "me@x.org" );
			t.setCC( "cc@x.org" );
			t.setBCC( "bcc@x.org" );
			t.setHeader( "Hello" );
			t.setMessage( "Dear ${Email}\nBye" );
			files().clear();
			files().addElement( a );
		} );
		// Exports a full template with one attachment, blanks part of it, then imports it again:
		// every field returns, and the message gains a trailing newline.
		Gui.action( "exportTemplate" );
		Gui.choose( f );
		Gui.edt( () -> {
			t.setFrom( "" );
			t.setCC( "" );
			t.setMessage( "" );
			files().clear();
		} );
		Gui.action( "importTemplate" );
		Gui.choose( f );
		String s = "me@x.org|cc@x.org|bcc@x.org|Hello|Dear ${Email}\nBye\n|[" + a + "]";
		assertEquals( s, state() );
		// The import can be undone. A new project starts empty with nothing to undo, and switching
		// back to default restores the imported state.
		assertTrue( on( "undo" ) );
		Gui.action( "addProject" );
		Gui.input( "other" );
		// Runs an empty event-thread task so the added project is in place before it is clicked.
		Gui.edt( () -> null );
		Gui.click( ProjectPanel.INSTANCE, "other" );
		assertEquals( "|||||[]", state() );
		assertFalse( on( "undo" ) );
		Gui.click( ProjectPanel.INSTANCE, "default" );
		assertEquals( s, state() );
	}

	@Test
	public void addFileListsTheChosenFilesByName() throws Exception {
		File a = new File( dir, "a.pdf" ), b = new File( dir, "b.png" );
		a.createNewFile();
		b.createNewFile();
		Gui.edt( () -> files().clear() );
		Gui.action( "addFile" );
		Gui.chooseAll( a, b );
		// Strips everything up to the last '|' from state(), leaving only the attachment list.
		assertEquals( "[" + a + ", " + b + "]", state().replaceAll( ".*\\|", "" ) );
		JList<Object> l = AttachPanel.ACCESSOR.getList();
		// The list renders each file as its name, with the full path as tooltip.
		JLabel c = ( JLabel )Gui.edt( () -> l.getCellRenderer().getListCellRendererComponent( l, a, 0, false, false ) );
		assertEquals( "a.pdf " + a, c.getText() + " " + c.getToolTipText() );
	}

}
