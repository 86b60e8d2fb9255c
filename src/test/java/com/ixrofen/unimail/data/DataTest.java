/*
 * Drives the data grid of one started program: typing and checking addresses, columns, row
 * removal, enabling, fill-in, search, and import and export as data lists and CSV. Each test first
 * loads the grid from a data list through ImportAction.imp, so rows do not carry over between
 * tests, though preferences and the home folder do. Helpers run on the Swing event thread through
 * Gui.edt, and sync drains the queue and cancels any editor the grid opened; every change made
 * through invokeLater or an action needs it before its result is read.
 */
package com.ixrofen.unimail.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.GradientPanel;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimail.Gui;
import com.ixrofen.unimail.data.actions.ExportAction;
import com.ixrofen.unimail.data.actions.FillPanel;
import com.ixrofen.unimail.data.actions.ImportAction;
import com.ixrofen.unimail.data.actions.ImportCSVPanel;
import com.ixrofen.unimail.data.actions.SearchPanel;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataTest {

	/**
	 * The logger the email check writes to; the regular expression test adds a handler here to
	 * catch its warning.
	 */
	static final Logger LOG = Logger.getLogger( "unimailer" );

	@BeforeClass
	public static void start() throws Exception {
		Gui.start( "data" );
	}

	static DataPanel dp() {
		return DataPanel.ACCESSOR;
	}

	/**
	 * The first table found inside the data panel is the grid.
	 */
	static JTable table() {
		return Gui.all( dp(), JTable.class ).get( 0 );
	}

	/** Waits for the event queue and closes the editor the grid opens on the next row. */
	static void sync() throws Exception {
		// Run with invokeAndWait, so returning means every task queued earlier has run.
		Gui.edt( () -> {
			if ( table().isEditing() )
				table().getCellEditor().cancelCellEditing();
		} );
	}

	static void set( int r, int c, Object v ) throws Exception {
		// Queued rather than waited for, so a modal error dialog the change opens does not block
		// the test; the two syncs then give tasks queued by the change a second pass and cancel
		// the editor it opens.
		SwingUtilities.invokeLater( () -> dp().getModel().setValueAt( v, r, c ) );
		sync();
		sync();
	}

	static Object get( int r, int c ) throws Exception {
		return Gui.edt( () -> dp().getModel().getValueAt( r, c ) );
	}

	static int rows() throws Exception {
		return Gui.edt( () -> dp().getModel().getRowCount() );
	}

	/**
	 * Selects rows a through b inclusive in the grid; removeRow and fillIn act on that selection.
	 */
	static void select( int a, int b ) throws Exception {
		Gui.edt( () -> dp().selectRows( a, b ) );
	}

	/**
	 * The titled panel that holds the data panel ends its title with the address count, read as "
	 * / n Emails".
	 */
	static String title() {
		for ( GradientPanel p : Gui.all( UniMailFrame.ACCESSOR, GradientPanel.class ) )
			if ( SwingUtilities.isDescendingFrom( dp(), p ) )
				return p.getTitle();
		return null;
	}

	/**
	 * Writes the text in the given charset into the home folder, so a test can choose the bytes an
	 * import sees.
	 */
	static File write( String name, String text, String cs ) throws Exception {
		File f = new File( Gui.home, name );
		Files.write( f.toPath(), text.getBytes( cs ) );
		return f;
	}

	/** Loads the grid from a data list. */
	static void load( String... lines ) throws Exception {
		// Lines are joined with \n into grid.dl; the first line names the columns, as in
		// "Email;Enabled".
		File f = write( "grid.dl", String.join( "\n", lines ), "UTF-8" );
		Gui.edt( () -> ImportAction.imp( f ) );
		sync();
	}

	static Component render( int r, int c ) throws Exception {
		// Builds the cell's renderer component as the table would paint it, so its colours can be
		// checked.
		return Gui.edt( () -> table().prepareRenderer( table().getCellRenderer( r, c ), r, c ) );
	}

	/**
	 * Sends a double click two pixels inside the column's header, which opens the rename input;
	 * queued so that modal input does not block the test.
	 */
	static void header( int col ) {
		SwingUtilities.invokeLater( () -> {
			JTableHeader h = table().getTableHeader();
			Rectangle r = h.getHeaderRect( col );
			h.dispatchEvent( new MouseEvent( h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false ) );
		} );
	}

	/**
	 * Unlike Gui.click, this clicks every button with the text and waits for each click on the
	 * event thread, so it suits only buttons that open no modal dialog, such as those of the
	 * search and CSV panels.
	 */
	static void click( Component c, String text ) throws Exception {
		for ( AbstractButton b : Gui.all( c, AbstractButton.class ) )
			if ( text.equals( b.getText() ) )
				Gui.edt( () -> b.doClick() );
	}

	/**
	 * Joins every button text with a comma after each, for example ",OK,Cancel," at the end, so a
	 * test can see which buttons a dialog offers.
	 */
	static String buttons( Component c ) {
		String s = "";
		for ( AbstractButton b : Gui.all( c, AbstractButton.class ) )
			s += b.getText() + ",";
		return s;
	}

	@Test
	public void typingChecksAddressesPadsAndCounts() throws Exception {
		load( "Email;Enabled" );
		set( 0, 0, "a@x.com" );
		// The grid is expected to hold 11 rows whether one or two addresses are filled.
		assertEquals( 11, rows() );
		assertTrue( title(), title().endsWith( " / 1 Emails" ) );
		set( 1, 0, "A@X.com" );
		assertEquals( "Email 'A@X.com' alreay in the list", Gui.answer( "Error", "OK" ) );
		assertNull( get( 1, 0 ) );
		set( 1, 0, "bad" );
		assertEquals( "Email 'bad' is invalid", Gui.answer( "Error", "OK" ) );
		// An invalid address is kept in the cell but flagged with syntaxError until a valid one
		// replaces it.
		assertEquals( "bad", get( 1, 0 ) );
		assertTrue( dp().getModelItem( 1 ).syntaxError );
		set( 1, 0, "b@x.com" );
		assertFalse( dp().getModelItem( 1 ).syntaxError );
		assertTrue( title().endsWith( " / 2 Emails" ) );
		assertEquals( 11, rows() );
		// Ticking the Enabled checkbox editor clears the row's flag and must end editing at once.
		Gui.edt( () -> {
			table().editCellAt( 0, 1 );
			( ( JCheckBox )table().getEditorComponent() ).doClick();
		} );
		assertFalse( dp().getModelItem( 0 ).enabled );
		assertFalse( table().isEditing() );
	}

	@Test
	public void columnsAreAddedRenamedAndRemoved() throws Exception {
		load( "Email;Enabled" );
		Gui.action( "removeColumn" );
		// With only Email and Enabled present there is nothing to remove, so those two count as
		// fixed.
		assertEquals( "No columns to remove", Gui.answer( "Error", "OK" ) );
		Gui.action( "addColumn" );
		// Names are trimmed, and a blank name adds no column.
		Gui.input( " City " );
		sync();
		Gui.action( "addColumn" );
		Gui.input( "  " );
		sync();
		assertArrayEquals( new String[] { "Email", "Enabled", "City" }, dp().getDataNames() );
		set( 0, 2, "Paris" );
		header( 1 );
		// Enabled cannot be renamed, and a name already used is refused whatever its case, as
		// EMAIL against Email shows.
		assertEquals( "You cannot rename this column", Gui.answer( "Error", "OK" ) );
		header( 2 );
		Gui.input( "EMAIL" );
		sync();
		assertEquals( "This column name is already used", Gui.answer( "Error", "OK" ) );
		header( 2 );
		Gui.input( "Town" );
		sync();
		assertEquals( "Town", table().getColumnName( 2 ) );
		// A rename keeps the values of the column.
		assertEquals( "Paris", get( 0, 2 ) );
		Gui.action( "addColumn" );
		Gui.input( "Zip" );
		sync();
		Gui.action( "removeColumn" );
		Dialog d = Gui.dialog( "Remove Columns" );
		JList<?> l = Gui.all( d, JList.class ).get( 0 );
		// The remove dialog lists only the added columns, Town and Zip.
		assertEquals( 2, l.getModel().getSize() );
		assertEquals( "Town", l.getModel().getElementAt( 0 ) );
		Gui.edt( () -> l.setSelectedIndex( 0 ) );
		Gui.click( d, "OK" );
		sync();
		assertArrayEquals( new String[] { "Email", "Enabled", "Zip" }, dp().getDataNames() );
	}

	@Test
	public void removeRowsAsksBeforeRemovingSeveral() throws Exception {
		load( "Email;Enabled", "a@x.com;true", "b@x.com;true", "c@x.com;true" );
		Gui.action( "removeRow" );
		// With no selection the action only warns.
		assertEquals( "No selected rows", Gui.answer( "Warning", "OK" ) );
		select( 0, 1 );
		Gui.action( "removeRow" );
		// Removing two rows asks first, and No keeps all four rows.
		Gui.answer( "Choice", "No" );
		sync();
		assertEquals( 4, rows() );
		Gui.action( "removeRow" );
		Gui.answer( "Choice", "Yes" );
		sync();
		assertEquals( "c@x.com", get( 0, 0 ) );
		assertTrue( title().endsWith( " / 1 Emails" ) );
		select( 0, 0 );
		// A single row is removed without a question; one row remains and it holds no address, as
		// the 0 count shows.
		Gui.action( "removeRow" );
		sync();
		assertEquals( 1, rows() );
		assertTrue( title().endsWith( " / 0 Emails" ) );
	}

	@Test
	public void enableAndDisableAllAndTheRenderers() throws Exception {
		load( "Email;Enabled;Name", "a@x.com;false;A", "b@x.com;true;B" );
		Gui.action( "disableAll" );
		sync();
		assertEquals( false, get( 1, 1 ) );
		// A disabled row draws its text grey, an enabled one black.
		assertEquals( Color.GRAY, render( 0, 0 ).getForeground() );
		Gui.action( "enableAll" );
		sync();
		for ( int i = 0; i < rows(); i++ )
			assertEquals( true, get( i, 1 ) );
		assertEquals( Color.BLACK, render( 0, 0 ).getForeground() );
		// The Email cells of rows 0 and 1 and the Name cell of row 1 each expect a different
		// background constant.
		assertEquals( UniMailApplicationModel.TABLE_SPEC_BACKGROUND, render( 0, 0 ).getBackground() );
		assertEquals( UniMailApplicationModel.TABLE_SPEC_BACKGROUND2, render( 1, 0 ).getBackground() );
		assertEquals( UniMailApplicationModel.TABLE_SPEC_BACKGROUND5, render( 1, 2 ).getBackground() );
	}

	@Test
	public void checkEmailsUsesThePreferenceAndFallsBackToTheDefault() throws Exception {
		load( "Email;Enabled", "a@x.com;true", "b@y.org;true", "c@x.com;true" );
		Preferences.setPreference( "email", "format", "^[a-z]+@x\\.com$" );
		Gui.action( "checkEmail" );
		assertTrue( Gui.answer( "Error", "OK" ).startsWith( "One email has a wrong syntax" ) );
		assertArrayEquals( new int[] { 1 }, dp().getSelectedRows() );
		assertEquals( SharedProperties.ERROR_BGCOLOR, table().getSelectionBackground() );
		List<String> log = new ArrayList<String>();
		// Collects log messages so the fallback warning can be checked.
		LOG.addHandler( new Handler() {
			public void publish( LogRecord r ) {
				log.add( r.getMessage() );
			}

			public void flush() {
			}

			public void close() {
			}
		} );
		// "[" is not a valid regular expression: the check logs, stores DEFAULT_EMAIL_SYNTAX as
		// the preference and finds no error with it.
		Preferences.setPreference( "email", "format", "[" );
		Gui.action( "checkEmail" );
		assertEquals( "No error found", Gui.answer( "Info", "OK" ) );
		assertTrue( log.contains( "Wrong email regular expression, update to the default one" ) );
		assertEquals( UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX, Preferences.getPreference( "email", "format", "" ) );
		assertFalse( SharedProperties.ERROR_BGCOLOR.equals( table().getSelectionBackground() ) );
	}

	/**
	 * Opens fill-in, sets column, value and overwrite flag on the event thread, checks that the
	 * dialog ends with OK and Cancel, then presses the given button.
	 */
	static void fill( String column, String value, boolean overwrite, String button ) throws Exception {
		Gui.action( "fillIn" );
		Dialog d = Gui.dialog( "Fill with a value" );
		FillPanel p = Gui.all( d, FillPanel.class ).get( 0 );
		Gui.edt( () -> {
			Gui.all( p, JComboBox.class ).get( 0 ).setSelectedItem( column );
			Gui.all( p, JTextField.class ).get( 0 ).setText( value );
			Gui.all( p, JCheckBox.class ).get( 0 ).setSelected( overwrite );
		} );
		assertTrue( buttons( d ).endsWith( ",OK,Cancel," ) );
		Gui.click( d, button );
		sync();
	}

	@Test
	public void fillInFillsEmptyCellsOrOverwrites() throws Exception {
		load( "Email;Enabled", "a@x.com;true", "b@x.com;true", "c@x.com;true" );
		Gui.action( "fillIn" );
		// Fill-in needs selected rows, like removeRow.
		assertEquals( "No selected rows", Gui.answer( "Warning", "OK" ) );
		Gui.action( "addColumn" );
		Gui.input( "City" );
		sync();
		set( 1, 2, "Rome" );
		select( 0, 1 );
		fill( "City", "Paris", false, "Cancel" );
		assertNull( get( 0, 2 ) );
		// Without overwrite only the empty cells of the selected rows change, so Rome stays.
		fill( "City", "Paris", false, "OK" );
		assertEquals( "Paris", get( 0, 2 ) );
		assertEquals( "Rome", get( 1, 2 ) );
		// With overwrite both selected rows change, while row 2, outside the selection, stays
		// empty.
		fill( "City", "Lyon", true, "OK" );
		assertEquals( "Lyon", get( 0, 2 ) );
		assertEquals( "Lyon", get( 1, 2 ) );
		assertNull( get( 2, 2 ) );
		// The text "false" ends up in the Enabled column as the boolean false.
		fill( "Enabled", "false", true, "OK" );
		assertArrayEquals( new Object[] { false, false, true }, new Object[] { get( 0, 1 ), get( 1, 1 ), get( 2, 1 ) } );
	}

	@Test
	public void searchFindsNextWrapsAndHasNoCancel() throws Exception {
		load( "Email;Enabled;Name", "ann@x.com;true", "bob@x.com;true", "joanna@y.com;true" );
		Gui.action( "search" );
		Dialog d = Gui.dialog( "Search" );
		// The search dialog offers no Cancel; the final assertion checks it leaves the shared
		// default dialog actions as OK and Cancel.
		assertFalse( buttons( d ).contains( "Cancel" ) );
		SearchPanel p = Gui.all( d, SearchPanel.class ).get( 0 );
		JTextField f = Gui.all( p, JTextField.class ).get( 0 );
		Gui.edt( () -> f.setText( "ann" ) );
		click( p, "Search from the beginning" );
		assertArrayEquals( new int[] { 0 }, dp().getSelectedRows() );
		// Next search goes on from the last match: row 2 after row 0, then not found with nothing
		// selected, then back to row 0.
		click( p, "Search / Next search" );
		assertArrayEquals( new int[] { 2 }, dp().getSelectedRows() );
		click( p, "Search / Next search" );
		assertTrue( Gui.text( p ).contains( "Value not found" ) );
		assertEquals( 0, dp().getSelectedRows().length );
		click( p, "Search / Next search" );
		assertArrayEquals( new int[] { 0 }, dp().getSelectedRows() );
		click( p, "Starts with" );
		Gui.edt( () -> f.setText( "x.com" ) );
		click( p, "Search from the beginning" );
		assertTrue( Gui.text( p ).contains( "Value not found" ) );
		Gui.edt( () -> f.setText( "jo" ) );
		click( p, "Search from the beginning" );
		assertArrayEquals( new int[] { 2 }, dp().getSelectedRows() );
		// The rows carry no Name value, and "nul" must find nothing there.
		Gui.edt( () -> {
			Gui.all( p, JComboBox.class ).get( 0 ).setSelectedItem( "Name" );
			f.setText( "nul" );
		} );
		click( p, "Search from the beginning" );
		assertTrue( Gui.text( p ).contains( "Value not found" ) );
		Gui.click( d, "OK" );
		sync();
		assertFalse( d.isShowing() );
		assertArrayEquals( new String[] { "OK", "Cancel" },
				DialogManager.getDefaultDialogActionModel().getDialogActions() );
	}

	@Test
	public void dataListExportImportRoundTrip() throws Exception {
		load( "Email;Enabled;Name;Note", "a@x.com;true;Ann;n", "b@x.com;false;Bob" );
		File dir = new File( Gui.home, "lists" );
		dir.mkdirs();
		Gui.action( "exportData" );
		// The chooser gets a name without extension; export adds .dl and stores the folder as the
		// file lastpath preference.
		Gui.choose( new File( dir, "list" ) );
		sync();
		File f = new File( dir, "list.dl" );
		assertTrue( f.exists() );
		assertEquals( dir.getPath(), Preferences.getPreference( "file", "lastpath", ( String )null ) );
		load( "Email;Enabled" );
		Gui.action( "importData" );
		// No to the first question ends the import with no chooser, and the grid keeps its single
		// row.
		Gui.answer( "Select an Option", "No" );
		sync();
		assertEquals( 1, rows() );
		Gui.action( "importData" );
		Gui.answer( "Select an Option", "Yes" );
		Gui.choose( f );
		sync();
		assertArrayEquals( new String[] { "Email", "Enabled", "Name", "Note" }, dp().getDataNames() );
		assertArrayEquals( new Object[] { "a@x.com", true, "Ann", "n" }, row( 0 ) );
		// Bob's missing Note comes back as an empty string.
		assertArrayEquals( new Object[] { "b@x.com", false, "Bob", "" }, row( 1 ) );
		assertTrue( title().endsWith( " / 2 Emails" ) );
		Gui.action( "importData" );
		Gui.answer( "Select an Option", "Yes" );
		Gui.choose( write( "bad.dl", "Mail;Name\nx;y", "UTF-8" ) );
		// A file without an Email column in its first line is refused, and the grid keeps the
		// earlier import.
		assertEquals( "Can't find the first line with the column name 'Email'", Gui.answer( "Error", "OK" ) );
		assertEquals( "a@x.com", get( 0, 0 ) );
		load( "Email;Enabled;Name;Note", "c@x.com;true;;x" );
		set( 0, 3, "Smith; \"Jo\"" );
		Gui.edt( () -> ExportAction.export( f ) );
		Gui.edt( () -> ImportAction.imp( f ) );
		assertArrayEquals( new Object[] { "c@x.com", true, "", "Smith; \"Jo\"" }, row( 0 ) );
	}

	/**
	 * The first four cells of a row, to compare a whole row with one array.
	 */
	static Object[] row( int r ) throws Exception {
		Object[] o = new Object[ 4 ];
		for ( int c = 0; c < 4; c++ )
			o[ c ] = get( r, c );
		return o;
	}

	/**
	 * The CSV panel's combo boxes are told apart by their first item; null when none matches.
	 */
	static JComboBox<?> combo( Component c, Object first ) {
		for ( JComboBox<?> b : Gui.all( c, JComboBox.class ) )
			if ( first.equals( b.getItemAt( 0 ) ) )
				return b;
		return null;
	}

	/**
	 * Starts a CSV import, answers Yes to the first question, picks the file and returns the
	 * preview panel of the CSV Import dialog.
	 */
	static ImportCSVPanel importCSV( File f ) throws Exception {
		Gui.action( "importCSV" );
		Gui.answer( "Select an Option", "Yes" );
		Gui.choose( f );
		return Gui.all( Gui.dialog( "CSV Import" ), ImportCSVPanel.class ).get( 0 );
	}

	@Test
	public void csvExportImportRoundTripWithPreviewOptions() throws Exception {
		load( "Email;Enabled;Name;Note", "a@x.com;true;Ann;n", "b@x.com;false;Bob" );
		set( 0, 2, "Smith; Jo" );
		File out = new File( Gui.home, "out" );
		Gui.action( "exportCSV" );
		Gui.choose( out );
		sync();
		out = new File( Gui.home, "out.csv" );
		// Export adds .csv and quotes every value, with ";" between fields, \n between lines and
		// no newline at the end.
		assertEquals( "\"Email\";\"Enabled\";\"Name\";\"Note\"\n\"a@x.com\";\"true\";\"Smith; Jo\";\"n\"\n"
				+ "\"b@x.com\";\"false\";\"Bob\";\"\"", new String( Files.readAllBytes( out.toPath() ), "UTF-8" ) );
		load( "Email;Enabled" );

		ImportCSVPanel p = importCSV( out );
		TableModel m = p.getData();
		assertEquals( 4, m.getColumnCount() );
		assertEquals( "Smith; Jo", m.getValueAt( 0, 2 ) );
		assertEquals( "", m.getValueAt( 1, 3 ) );
		assertEquals( "Email", p.getEmailColumn() );
		assertEquals( "Enabled", p.getEnabledColumn() );
		assertTrue( combo( p, "DEFAULT" ) != null );
		// With ' as the quote, double quotes become data and the ";" inside the name splits it, so
		// the cell reads "Smith.
		Gui.edt( () -> combo( p, "\"" ).setSelectedItem( "'" ) );
		assertEquals( "\"Smith", p.getData().getValueAt( 0, 2 ) );
		Gui.edt( () -> combo( p, "\"" ).setSelectedItem( "\"" ) );
		// With a comma as separator each line stays one column.
		click( p, "Comma" );
		assertEquals( 1, p.getData().getColumnCount() );
		// Other takes its separator from the plain text field, set to ";" here; formatted fields
		// such as the spinner's are skipped.
		for ( JTextField t : Gui.all( p, JTextField.class ) )
			if ( !( t instanceof JFormattedTextField ) )
				Gui.edt( () -> t.setText( ";" ) );
		click( p, "Other" );
		assertEquals( 4, p.getData().getColumnCount() );
		JSpinner from = Gui.all( p, JSpinner.class ).get( 0 );
		// Starting from 2 leaves one preview row; the value goes back to 1 before importing.
		Gui.edt( () -> from.setValue( 2 ) );
		assertEquals( 1, p.getData().getRowCount() );
		Gui.edt( () -> from.setValue( 1 ) );
		Gui.click( Gui.dialog( "CSV Import" ), "OK" );
		sync();
		assertArrayEquals( new String[] { "Email", "Enabled", "Name", "Note" }, dp().getDataNames() );
		assertArrayEquals( new Object[] { "a@x.com", true, "Smith; Jo", "n" }, row( 0 ) );
		assertArrayEquals( new Object[] { "b@x.com", false, "Bob", "" }, row( 1 ) );
		// Three rows for two addresses, and the title counts only the two.
		assertEquals( 3, rows() );
		assertTrue( title().endsWith( " / 2 Emails" ) );

		ImportCSVPanel q = importCSV( write( "latin.csv", "Email;Caf\u00e9\nz@x.com;1", "UTF-8" ) );
		Gui.edt( () -> combo( q, "DEFAULT" ).setSelectedItem( "ISO-8859-1" ) );
		// é is two bytes in UTF-8, and ISO-8859-1 reads those as two characters.
		assertEquals( "Caf\u00c3\u00a9", q.getData().getColumnName( 1 ) );
		Gui.edt( () -> combo( q, "DEFAULT" ).setSelectedItem( "UTF-8" ) );
		assertEquals( "Caf\u00e9", q.getData().getColumnName( 1 ) );
		Gui.click( Gui.dialog( "CSV Import" ), "Cancel" );
		sync();
		// Cancel leaves the grid as the first CSV import left it.
		assertEquals( "Smith; Jo", get( 0, 2 ) );
		// An empty file still opens the dialog, with a preview of no columns.
		ImportCSVPanel e = importCSV( write( "empty.csv", "", "UTF-8" ) );
		assertEquals( 0, e.getData().getColumnCount() );
		Gui.click( Gui.dialog( "CSV Import" ), "Cancel" );
		sync();
	}

}
