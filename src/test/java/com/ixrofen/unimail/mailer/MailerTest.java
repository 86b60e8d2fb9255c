/*
 * Drives the mailer end to end through the Swing frame against an in-process GreenMail SMTP
 * server. start opens the server, prepares a home with SMTP settings and a seeded history file,
 * then launches the frame. The static helpers fill the Data grid, the template and the config
 * fields on the event thread, fire actions, answer dialogs and read back what the server stored
 * per recipient. All tests share one running application and one server, so each sets the config,
 * rows and template it needs, and several purge the mailboxes or restore options before returning.
 * Config fields and check boxes are picked by their position in ConfigPanel.
 */
package com.ixrofen.unimail.mailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ui.GradientPanel;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimail.Gui;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.history.ui.HistoryPanel;
import com.ixrofen.unimail.mailer.actions.MailerDaemon;
import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.mailer.ui.SendPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;
import com.ixrofen.unimailer.config.ui.ConfigPanel;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import java.awt.Dialog;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailerTest {

	static GreenMail smtp;
	/**
	 * Keeps the bound port so config() can point the application back at this server after a test
	 * switched to a closed port.
	 */
	static int port;

	@BeforeClass
	public static void start() throws Exception {
		smtp = smtp();
		port = smtp.getSmtp().getPort();
		// Gui.prepare receives the settings and yields the home folder, and history.dat is written
		// before launch so the History tab loads it. Each line is date;project;text: the first has
		// an empty project and a text that itself holds a semicolon, which the project test
		// expects back whole as 'Sent; then stopped'.
		File home = Gui.prepare( "mailer", "interface.tipOfTheDay=false", "smtp.host=127.0.0.1", "smtp.port=" + port );
		FileWriter w = new FileWriter( new File( home, ".unimailer/history.dat" ) );
		w.write( "Mon Jan 01 11:00:00 CET 2024;;Sent; then stopped\nMon Jan 01 10:00:00 CET 2024;old;Earlier mailing" );
		w.close();
		Gui.launch();
		Gui.waitFrame();
	}

	@AfterClass
	public static void stop() {
		smtp.stop();
	}

	static GreenMail smtp() throws Exception {
		GreenMail g = new GreenMail( new ServerSetup( freePort(), "127.0.0.1", "smtp" ) );
		g.start();
		return g;
	}

	/**
	 * Binding port 0 lets the system pick a free port, and getLocalPort still reports that port
	 * after close. Nothing listens there afterwards, so tests use it as a server that refuses
	 * connections.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket( 0, 1, InetAddress.getByName( "127.0.0.1" ) );
		s.close();
		return s.getLocalPort();
	}

	/**
	 * Gui.edt hands back the task's result, so it waits for it; an empty task therefore lets
	 * events already queued on the event thread finish before the caller asserts.
	 */
	static void flush() throws Exception {
		Gui.edt( () -> {} );
	}

	/**
	 * Gui.answer is given the dialog title and button, and its string is what the tests compare
	 * with the dialog message. The flush after it lets the work triggered by the button settle.
	 */
	static String ans( String title, String button ) throws Exception {
		String s = Gui.answer( title, button );
		flush();
		return s;
	}

	/** Rows "email|Name|Cc|Bcc" in a fresh Data grid, shown in the Mailer tab. */
	static List<EMailData> rows( String... r ) throws Exception {
		// Collects the same EMailData objects that go into the grid, so tests can flip sent or
		// enabled on them and read the outcome after a send.
		List<EMailData> l = new ArrayList<EMailData>();
		Gui.edt( () -> {
			DataPanel d = DataPanel.ACCESSOR;
			// Clears rows left by an earlier test before the Name, Cc and Bcc columns are set.
			d.resetModel();
			d.setDataNames( new String[] { "Name", "Cc", "Bcc" } );
			for ( String s : r ) {
				String[] p = ( s + "|||" ).split( "\\|", -1 );
				EMailData e = new EMailData( p[ 0 ], true );
				e.setData( "Name", p[ 1 ] );
				e.setData( "Cc", p[ 2 ] );
				e.setData( "Bcc", p[ 3 ] );
				d.addModelItem( e );
				l.add( e );
			}
			// An empty item follows the given rows; the project test writes an address into it at
			// index 3 after passing three rows.
			d.addModelItem( new EMailData() );
			d.updateTable();
			// Shows the Mailer tab and activates it so its table picks up the new grid; the
			// row-following test reads that table right after.
			UniMailFrame.ACCESSOR.select( MailerPanel.ACCESSOR );
			MailerPanel.ACCESSOR.activate();
		} );
		return l;
	}

	static void template( String cc, String bcc, String header, String message, File... attach ) throws Exception {
		Gui.edt( () -> {
			TemplatePanel t = TemplatePanel.ACCESSOR;
			t.setFrom( "me@x.test" );
			t.setCC( cc );
			t.setBCC( bcc );
			t.setHeader( header );
			t.setMessage( message );
			DefaultListModel m = ( DefaultListModel )AttachPanel.ACCESSOR.getList().getModel();
			// Clears attachments left by a previous call before the given files are added.
			m.removeAllElements();
			for ( File f : attach )
				m.addElement( f );
		} );
	}

	/** Config text fields: 0 test email, 1 login, 2 password, 3 port, 4 server, 5 minutes, 6 every. */
	static JTextField field( int i ) {
		// The index depends on the order in which Gui.all returns the fields of ConfigPanel.
		return Gui.all( ConfigPanel.ACCESSOR, JTextField.class ).get( i );
	}

	/**
	 * Box 0 enables the login and password fields and box 1 the minutes and every fields, as the
	 * project test checks.
	 */
	static JCheckBox box( int i ) {
		return Gui.all( ConfigPanel.ACCESSOR, JCheckBox.class ).get( i );
	}

	static void tick( JCheckBox b, boolean on ) throws Exception {
		Gui.edt( () -> {
			// doClick runs the box's listeners as a user click would. It is skipped when the box
			// already matches, so calling tick twice with the same value does not toggle it back.
			if ( b.isSelected() != on )
				b.doClick();
		} );
	}

	static void config( String server, int port, boolean wait ) throws Exception {
		Gui.edt( () -> {
			field( 4 ).setText( server );
			field( 3 ).setText( "" + port );
		} );
		// Authentication is always turned off here; the test-mail and project tests tick box 0
		// themselves afterwards.
		tick( box( 0 ), false );
		tick( box( 1 ), wait );
	}

	static void send() throws Exception {
		// A send first asks for confirmation, which is answered Yes before any mail goes out.
		Gui.action( "send" );
		ans( "Choice", "Yes" );
	}

	static String preview() {
		// Reads the first editor pane of SendPanel, where mail check shows a resolved row and the
		// pause notice appears.
		return Gui.all( SendPanel.ACCESSOR, JEditorPane.class ).get( 0 ).getText();
	}

	/** The mails delivered to this address. */
	static List<MimeMessage> to( String address ) throws Exception {
		List<MimeMessage> l = new ArrayList<MimeMessage>();
		// GreenMail has no user for an address that never received mail, so a null user gives an
		// empty list.
		GreenMailUser u = smtp.getUserManager().getUserByEmail( address );
		if ( u != null )
			for ( StoredMessage m : smtp.getManagers().getImapHostManager().getInbox( u ).getMessages() )
				l.add( m.getMimeMessage() );
		return l;
	}

	@Test
	public void aMailingSendsOneResolvedMailPerPendingRow() throws Exception {
		// Empties every mailbox so the counts below see only this mailing.
		smtp.purgeEmailFromAllMailboxes();
		config( "127.0.0.1", port, false );
		File note = new File( Gui.home, "note.txt" );
		Files.write( note.toPath(), "attached".getBytes() );
		// Five rows: Ann has Cc and Bcc values, Bob only a name, and bad@@ is not a valid address.
		List<EMailData> r = rows( "a@d.test|Ann|ann@cc.test|ann@b.test", "b@d.test|Bob", "c@d.test", "e@d.test", "bad@@" );
		// Row 2 is disabled and row 3 is already sent, so neither is attempted. The progress bar
		// maximum checked below is therefore 5 - 1 - 1 = 3, and that mailing yields 2 sent and 1
		// error.
		r.get( 2 ).enabled = false;
		r.get( 3 ).sent = true;
		// ${Cc} and ${Bcc} resolve per row, and Bob's empty Cc gives a message with no CC header
		// at all. The accented body together with the ISO-8859-1 choice checks that the chosen
		// charset reaches the HTML part.
		template( "${Cc}", "${Bcc}", "Hi ${Name}", "<html>Dear ${Name} \u00e0 caf\u00e9</html>", note );
		Gui.edt( () -> Gui.all( ConfigPanel.ACCESSOR, JComboBox.class ).get( 0 ).setSelectedItem( "ISO-8859-1" ) );
		send();
		assertTrue( ans( "Error(s) found", "OK" ).contains( "detected 1 error(s)" ) );
		assertEquals( 1, to( "a@d.test" ).size() );
		assertEquals( 1, to( "ann@cc.test" ).size() );
		assertEquals( 1, to( "ann@b.test" ).size() );
		MimeMessage ann = to( "a@d.test" ).get( 0 ), bob = to( "b@d.test" ).get( 0 );
		assertEquals( "Hi Ann", ann.getSubject() );
		assertEquals( "ann@cc.test", ann.getRecipients( RecipientType.CC )[ 0 ].toString() );
		assertNull( bob.getRecipients( RecipientType.CC ) );
		// With an attachment the message is multipart: part 0 holds the body and part 1 the file.
		MimeMultipart mp = ( MimeMultipart )ann.getContent();
		assertTrue( mp.getBodyPart( 0 ).getContentType().startsWith( "text/html; charset=ISO-8859-1" ) );
		assertEquals( "<html>Dear Ann \u00e0 caf\u00e9</html>", mp.getBodyPart( 0 ).getContent() );
		assertEquals( "note.txt", mp.getBodyPart( 1 ).getFileName() );
		// Neither the disabled row nor the already sent row received anything.
		assertEquals( 0, to( "c@d.test" ).size() + to( "e@d.test" ).size() );
		assertTrue( r.get( 0 ).sent && r.get( 1 ).sent && !r.get( 2 ).sent && !r.get( 4 ).sent );
		// The failed row keeps an error text ending in ' ?', while a delivered row has none.
		assertTrue( r.get( 4 ).errorSentMessage.endsWith( " ?" ) );
		assertNull( r.get( 0 ).errorSentMessage );
		JProgressBar pb = Gui.all( SendPanel.ACCESSOR, JProgressBar.class ).get( 0 );
		assertEquals( 3, pb.getMaximum() );
		// An error during the mailing leaves the progress bar in the error colour.
		assertEquals( SharedProperties.ERROR_BGCOLOR, pb.getForeground() );
		assertTrue( ( ( GradientPanel )MailerPanel.ACCESSOR.getParent() ).getTitle().endsWith( " / 2 sent  / 1 error" ) );
		TableModel h = Gui.all( HistoryPanel.INSTANCE, JTable.class ).get( 0 ).getModel();
		// History row 0 is this mailing, tagged with the current project name.
		assertEquals( "Mailing with 2 message(s) sent and 1 error(s) found", h.getValueAt( 0, 2 ) );
		assertEquals( ProjectPanel.INSTANCE.getCurrentProject(), h.getValueAt( 0, 1 ) );
		// Waits until send is enabled again so the next test does not start while this mailing
		// winds down.
		Gui.waitFor( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "send" ).isEnabled() );
	}

	@Test
	public void sendRefusesAMissingServerAnIncompleteTemplateAndAMissingAttachment() throws Exception {
		rows( "a@d.test" );
		// An empty server name is refused before anything is sent, and the config tab is brought
		// up.
		config( "", port, false );
		template( "", "", "Hi", "Body" );
		send();
		assertEquals( "Please set your SMTP server before sending", ans( "Warning", "OK" ) );
		Gui.waitFor( () -> ConfigPanel.ACCESSOR.isShowing() );
		config( "127.0.0.1", port, false );
		// Each case blanks one of From, Header and message in turn, with the message expected for
		// it. The refusal brings up the Template tab, so the Mailer tab is reselected before each
		// send.
		String[][] cases = { { "", "Hi", "Body", "No 'From' value inside the template ?" },
				{ "me@x.test", "", "Body", "No 'Header' value inside the template ?" },
				{ "me@x.test", "Hi", "", "No Template defined ?" } };
		for ( String[] c : cases ) {
			template( "", "", c[ 1 ], c[ 2 ] );
			Gui.edt( () -> TemplatePanel.ACCESSOR.setFrom( c[ 0 ] ) );
			Gui.edt( () -> UniMailFrame.ACCESSOR.select( MailerPanel.ACCESSOR ) );
			send();
			assertEquals( c[ 3 ], ans( "Error", "OK" ) );
			Gui.waitFor( () -> TemplatePanel.ACCESSOR.isShowing() );
		}
		// The file is never created, so the send stops on the missing attachment.
		File gone = new File( Gui.home, "gone.txt" );
		template( "", "", "Hi", "Body", gone );
		send();
		assertEquals( "Cannot find the attachment " + gone, ans( "Error", "OK" ) );
		template( "", "", "Hi", "Body" );
		List<EMailData> r = rows( "a@d.test", "b@d.test" );
		// With a closed port the second row keeps a 'refused' error and the first stays unsent.
		config( "127.0.0.1", freePort(), false );
		send();
		ans( "Error(s) found", "OK" );
		assertTrue( r.get( 1 ).errorSentMessage.contains( "refused" ) && !r.get( 0 ).sent );
		// After setEnabledSentStatus(true), a further send delivers nothing and row 1's error text
		// is cleared.
		Gui.edt( () -> MailerPanel.ACCESSOR.setEnabledSentStatus( true ) );
		send();
		assertEquals( "No mail sent", ans( "Info", "OK" ) );
		assertNull( r.get( 1 ).errorSentMessage );
	}

	@Test
	public void theTestMailGoesThroughTheServerAsSetEachTime() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
		// Registers the login and password that the authenticated test mail must use.
		smtp.setUser( "u@x.test", "u", "pw" );
		config( "127.0.0.1", port, false );
		// With no test address, the Send button only shows an error.
		Gui.edt( () -> field( 0 ).setText( "" ) );
		Gui.click( ConfigPanel.ACCESSOR, "Send" );
		assertEquals( "Insert an email for sending a message", ans( "Error", "OK" ) );
		Gui.edt( () -> field( 0 ).setText( "t@x.test" ) );
		Gui.click( ConfigPanel.ACCESSOR, "Send" );
		assertEquals( "Test Message sent to t@x.test", ans( "Info", "OK" ) );
		assertEquals( "UniMailer Test Message", to( "t@x.test" ).get( 0 ).getSubject() );
		// The same address on a closed port fails to connect, showing that the test mail uses the
		// server as set at each click.
		config( "127.0.0.1", freePort(), false );
		Gui.click( ConfigPanel.ACCESSOR, "Send" );
		assertTrue( ans( "Error", "OK" ).startsWith( "Can't send a test message : Couldn't connect to host" ) );
		config( "127.0.0.1", port, false );
		tick( box( 0 ), true );
		Gui.edt( () -> {
			field( 1 ).setText( "u" );
			field( 2 ).setText( "pw" );
		} );
		Gui.click( ConfigPanel.ACCESSOR, "Send" );
		assertEquals( "Test Message sent to t@x.test", ans( "Info", "OK" ) );
		Gui.edt( () -> field( 2 ).setText( "wrong" ) );
		Gui.click( ConfigPanel.ACCESSOR, "Send" );
		assertTrue( ans( "Error", "OK" ).startsWith( "Can't send a test message" ) );
		assertEquals( 2, to( "t@x.test" ).size() );
		// Leaves authentication off for the tests that follow.
		tick( box( 0 ), false );
	}

	@Test
	public void aMailingGoesThroughTheServerAsSetAfterAnEarlierMailing() throws Exception {
		List<EMailData> r = rows( "a@d.test" );
		config( "127.0.0.1", port, false );
		template( "", "", "Hi", "Body" );
		send();
		assertEquals( "1 mail(s) sent", ans( "Info", "OK" ) );
		Gui.waitFor( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "send" ).isEnabled() );
		// The row is made pending again and the server moved to a closed port. The second mailing
		// must then fail with 'refused', so it uses the new settings rather than those of the
		// first mailing.
		r.get( 0 ).sent = false;
		config( "127.0.0.1", freePort(), false );
		send();
		ans( "Error(s) found", "OK" );
		assertTrue( r.get( 0 ).errorSentMessage.contains( "refused" ) && !r.get( 0 ).sent );
		Gui.waitFor( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "send" ).isEnabled() );
	}

	@Test
	public void theMailerRowsFollowDataAndMailCheckPreviewsARow() throws Exception {
		List<EMailData> r = rows( "a@d.test|Ann", "b@d.test|Bob" );
		r.get( 0 ).sent = true;
		r.get( 1 ).errorSentMessage = "Boom";
		template( "", "", "Hi", "Dear ${Name} at ${Email}" );
		JTable t = Gui.all( MailerPanel.ACCESSOR, JTable.class ).get( 0 );
		assertEquals( 2, t.getRowCount() );
		// Column 0 shows the address, column 1 the sent flag and column 2 the error text of each
		// row.
		assertEquals( "b@d.test", t.getValueAt( 1, 0 ) );
		assertEquals( true, t.getValueAt( 0, 1 ) );
		assertEquals( "Boom", t.getValueAt( 1, 2 ) );
		// Selecting a mailer row selects the same row in the Data grid.
		Gui.edt( () -> t.setRowSelectionInterval( 1, 1 ) );
		assertEquals( 1, DataPanel.ACCESSOR.getSelectedRows()[ 0 ] );
		Gui.action( "mailCheck" );
		JTable c = Gui.all( Gui.dialog( "Mail check" ), JTable.class ).get( 0 );
		// Picking row 1 in the Mail check dialog previews Bob's resolved mail, with ${Email}
		// filled from the row.
		Gui.edt( () -> c.setRowSelectionInterval( 1, 1 ) );
		assertTrue( preview().contains( "Dear Bob at b@d.test" ) );
		ans( "Mail check", "OK" );
	}

	/**
	 * Scans every live thread for a MailerDaemon whose current stack has a frame in a method named
	 * pause. The answer is a snapshot and may change right after.
	 */
	static boolean pausing() {
		for ( Thread t : Thread.getAllStackTraces().keySet() )
			if ( t instanceof MailerDaemon )
				for ( StackTraceElement e : t.getStackTrace() )
					if ( e.getMethodName().equals( "pause" ) )
						return true;
		return false;
	}

	@Test
	public void aPauseComesOnlyBeforeAMailToSendAndStopEndsIt() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
		// Turns the wait option on; both timing fields are then set to 1.
		config( "127.0.0.1", port, true );
		Gui.edt( () -> {
			field( 5 ).setText( "1" );
			field( 6 ).setText( "1" );
		} );
		// The rows are a, the bad address, c, e, and f, which is disabled.
		List<EMailData> r = rows( "a@d.test", "bad@@", "c@d.test", "e@d.test", "f@d.test" );
		r.get( 4 ).enabled = false;
		template( "", "", "Hi", "Body" );
		send();
		// The first pause comes after a is sent but before bad@@ is tried, since bad@@ has no
		// error yet.
		Gui.waitFor( () -> pausing() && preview().contains( "UniMailer will wait for 1 minutes" ) );
		assertTrue( r.get( 0 ).sent && r.get( 1 ).errorSentMessage == null );
		// Interrupting the daemon threads cuts the pause short. Then bad@@ fails, c is sent, and
		// the daemon pauses again before e.
		for ( Thread t : Thread.getAllStackTraces().keySet() )
			if ( t instanceof MailerDaemon )
				t.interrupt();
		Gui.waitFor( () -> r.get( 1 ).errorSentMessage != null );
		Gui.waitFor( MailerTest::pausing );
		assertTrue( r.get( 2 ).sent && !r.get( 3 ).sent );
		assertTrue( ApplicationModel.INTERFACE_BUILDER.getActionById( "stopMailer" ).isEnabled() );
		// Stop during that pause must end the mailing within 2.5 seconds, with e never sent.
		Gui.action( "stopMailer" );
		long t0 = System.currentTimeMillis();
		assertTrue( ans( "Error(s) found", "OK" ).contains( "detected 1 error(s)" ) );
		assertTrue( System.currentTimeMillis() - t0 < 2500 );
		assertFalse( r.get( 3 ).sent );
		assertEquals( 0, to( "e@d.test" ).size() );
		// A body with no HTML goes out as text/plain.
		assertTrue( to( "a@d.test" ).get( 0 ).getContentType().startsWith( "text/plain" ) );
		Gui.waitFor( () -> !ApplicationModel.INTERFACE_BUILDER.getActionById( "stopMailer" ).isEnabled() );
		// Turns the wait option off again for later tests.
		config( "127.0.0.1", port, false );
	}

	@Test
	public void errorsAreBrowsedAndTheRowsAddressAndSentFlagsChanged() throws Exception {
		List<EMailData> r = rows( "a@d.test", "b@d.test", "c@d.test", "e@d.test" );
		Gui.edt( () -> {
			// Marks rows 1 and 3 as failed; nextError and previousError step only through these.
			MailerPanel.ACCESSOR.reportError( 1, "Boom" );
			MailerPanel.ACCESSOR.reportError( 3, "Bang" );
		} );
		JTable t = Gui.all( MailerPanel.ACCESSOR, JTable.class ).get( 0 );
		// With no selection, changeEmail only warns.
		Gui.edt( () -> t.clearSelection() );
		Gui.action( "changeEmail" );
		assertEquals( "No selected row", ans( "Warning", "OK" ) );
		int[] seen = { 1, 3 };
		for ( int row : seen ) {
			Gui.action( "nextError" );
			flush();
			assertEquals( row, t.getSelectedRow() );
		}
		// Past row 3 there is no further error. Going back from 3 reaches 1, and there is nothing
		// before it.
		Gui.action( "nextError" );
		assertEquals( "No more error", ans( "Info", "OK" ) );
		Gui.action( "previousError" );
		flush();
		assertEquals( 1, t.getSelectedRow() );
		Gui.action( "previousError" );
		assertEquals( "No more error", ans( "Info", "OK" ) );
		// changeEmail on the selected row 1 replaces that row's address with the typed value.
		Gui.action( "changeEmail" );
		Gui.input( "z@d.test" );
		flush();
		assertEquals( "z@d.test", r.get( 1 ).email );
		// Answering No to sentAll changes nothing. Yes marks every row sent, and unsentAll clears
		// them.
		Gui.action( "sentAll" );
		ans( "Choice", "No" );
		assertFalse( r.get( 0 ).sent );
		Gui.action( "sentAll" );
		ans( "Choice", "Yes" );
		assertTrue( r.get( 0 ).sent && r.get( 3 ).sent );
		Gui.action( "unsentAll" );
		ans( "Choice", "Yes" );
		assertFalse( r.get( 0 ).sent || r.get( 3 ).sent );
	}

	@Test
	public void aProjectKeepsItsConfigSentFlagsAndTheHistoryAcrossASwitch() throws Exception {
		String start = ProjectPanel.INSTANCE.getCurrentProject();
		// A new project starts from the server and port already set, with authentication off and
		// its fields disabled.
		Gui.action( "addProject" );
		Gui.input( "other" );
		flush();
		Gui.click( ProjectPanel.INSTANCE, "other" );
		flush();
		assertEquals( "127.0.0.1", field( 4 ).getText() );
		assertEquals( "" + port, field( 3 ).getText() );
		assertFalse( box( 0 ).isSelected() || field( 1 ).isEnabled() || field( 2 ).isEnabled() );
		tick( box( 0 ), true );
		tick( box( 1 ), true );
		assertTrue( field( 1 ).isEnabled() && field( 2 ).isEnabled() && field( 5 ).isEnabled() );
		Gui.edt( () -> {
			field( 4 ).setText( "smtp.x.test" );
			// The port field refuses '2a5', which leaves it empty, and then takes '2525'.
			field( 3 ).setText( "2a5" );
			assertEquals( "", field( 3 ).getText() );
			field( 3 ).setText( "2525" );
			field( 1 ).setText( "u" );
			field( 2 ).setText( "pw" );
			field( 5 ).setText( "3" );
			field( 6 ).setText( "7" );
			Gui.all( ConfigPanel.ACCESSOR, JComboBox.class ).get( 0 ).setSelectedItem( "UTF-8" );
		} );
		// The rows are a, an empty address and b, plus the empty item that rows() appends at index
		// 3.
		rows( "a@d.test", "", "b@d.test" );
		Gui.edt( () -> {
			MailerPanel.ACCESSOR.reportError( 0, "Boom" );
			MailerPanel.ACCESSOR.reportSent( 2, true );
		} );
		// Posted with invokeLater because the edit raises an Error dialog that would block a
		// waiting call; ans then answers it.
		SwingUtilities.invokeLater( () -> DataPanel.ACCESSOR.getModel().setValueAt( "c@d.online", 3, 0 ) );
		ans( "Error", "OK" );
		Gui.edt( () -> MailerPanel.ACCESSOR.reportSent( 3, true ) );
		// Switching away saves the project. mailer.dat holds 'sent;error' lines, and config.dat
		// holds server, port, authentication, login, password, charset, wait flag, minutes and
		// every, one per line.
		Gui.click( ProjectPanel.INSTANCE, start );
		flush();
		File dir = new File( ProjectModel.getProjectPath(), "other" );
		assertEquals( "false;Boom\ntrue;\ntrue;", new String( Files.readAllBytes( new File( dir, "mailer.dat" ).toPath() ) ) );
		assertEquals( "smtp.x.test\n2525\ntrue\nu\npw\nUTF-8\ntrue\n3\n7",
				new String( Files.readAllBytes( new File( dir, "config.dat" ).toPath() ) ) );
		Gui.click( ProjectPanel.INSTANCE, "other" );
		flush();
		assertEquals( "smtp.x.test", field( 4 ).getText() );
		assertEquals( "pw", field( 2 ).getText() );
		assertTrue( box( 0 ).isSelected() && field( 1 ).isEnabled() && box( 1 ).isSelected() && field( 6 ).isEnabled() );
		assertEquals( "7", field( 6 ).getText() );
		assertEquals( "UTF-8", Gui.all( ConfigPanel.ACCESSOR, JComboBox.class ).get( 0 ).getSelectedItem() );
		assertEquals( "Boom", DataPanel.ACCESSOR.getModelItem( 0 ).errorSentMessage );
		assertTrue( DataPanel.ACCESSOR.getModelItem( 1 ).sent && "b@d.test".equals( DataPanel.ACCESSOR.getModelItem( 1 ).email ) );
		assertTrue( DataPanel.ACCESSOR.getModelItem( 2 ).sent );
		TableModel h = Gui.all( HistoryPanel.INSTANCE, JTable.class ).get( 0 ).getModel();
		// The History table mirrors history.dat line for line as date;project;text. The entries
		// seeded in start sit at the end, with the earlier one last.
		List<String> lines = Files.readAllLines( new File( Gui.home, ".unimailer/history.dat" ).toPath() );
		assertEquals( h.getRowCount(), lines.size() );
		assertEquals( h.getValueAt( 0, 0 ) + ";" + h.getValueAt( 0, 1 ) + ";" + h.getValueAt( 0, 2 ), lines.get( 0 ) );
		assertEquals( "Earlier mailing", h.getValueAt( h.getRowCount() - 1, 2 ) );
		assertEquals( "", h.getValueAt( h.getRowCount() - 2, 1 ) );
		assertEquals( "Sent; then stopped", h.getValueAt( h.getRowCount() - 2, 2 ) );
		Gui.click( ProjectPanel.INSTANCE, start );
		flush();
	}

	@Test
	public void theHelpButtonOfATabOpensItsPage() throws Exception {
		for ( String page : new String[] { "data", "template", "mailer", "history" } ) {
			// Each tab's help button is found by its action command, which is the page name plus
			// .html.
			for ( JButton b : Gui.all( UniMailFrame.ACCESSOR, JButton.class ) )
				if ( ( page + ".html" ).equals( b.getActionCommand() ) )
					Gui.edt( () -> b.doClick() );
			Dialog d = Gui.dialog( "Help" );
			JEditorPane p = Gui.all( d, JEditorPane.class ).get( 0 );
			assertEquals( "text/html", p.getContentType() );
			// Polls until the page text holds an <h2> before checking that it names the page.
			Gui.waitFor( () -> p.getText().toLowerCase().contains( "<h2>" ) );
			assertTrue( p.getText().toLowerCase().contains( page ) );
			// Closes this Help dialog before the next page is opened.
			Gui.edt( () -> d.dispose() );
		}
	}

}
