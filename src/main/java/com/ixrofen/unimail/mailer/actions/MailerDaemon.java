/*
 * Sends one templated mail per enabled, unsent, non-empty data row on a background thread and
 * reports each outcome to the mailer and send panels. startSending takes the prepared message from
 * the config panel, stores the start and stop actions and starts a new thread. run checks the
 * template, then resolves To, CC, BCC, subject and body against each row's values, and sendTo
 * fills and sends the shared static message. stopSending sets a flag that the send loop and pause
 * check, and run's finally block re-enables start and disables stop however the run ends.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.dialog.basic.TextDialog;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.protect.Manager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.history.ui.HistoryPanel;
import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.mailer.ui.SendPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimailer.config.ui.ConfigPanel;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.Action;
import javax.swing.ListModel;

/**
 *  Mailer engine
 */
public class MailerDaemon extends Thread {

	/**
	 * The daemon created last; stopSending sets the flag on this instance.
	 */
	static MailerDaemon INSTANCE = null;

	static Properties props;
	static Action START_SOURCE = null;
	static Action STOP_SOURCE = null;
	/**
	 * Counts successful sends since the class was loaded, across every run, and feeds the 30-mail
	 * limit in run.
	 */
	static int mailCounter = 0;

	// *** Global SMTP params ***

	public static MimeMessage prepare(
			String smtpHost,
			int smtpPort,
			boolean authenticate,
			String smtpUser,
			String smtpPassword,
			String charset
            ) {
		// Each call gets a session of its own, so a changed server, port or login is taken.
		props = new Properties();

		props.put( "mail.smtp.host" , smtpHost );
		// A port of 0 or less, the preference default, leaves the port to the JavaMail default.
		if ( smtpPort > 0 )
			props.put( "mail.smtp.port" , smtpPort + "" );

		// An empty user name is not passed to the session.
		if ( !"".equals( smtpUser ) )
			props.put( "mail.smtp.user" , smtpUser );

		if ( mustEnabledStarttls() )
			props.put( "mail.smtp.starttls.enable" , "true" );

		SMTPAuthenticator s = null;
		if ( authenticate ) {
			props.put( "mail.smtp.auth" ,
					"true" );
			s = new SMTPAuthenticator( smtpUser , smtpPassword );
		}

		// sendTo encodes the body in this charset; "DEFAULT" keeps the platform charset.
		if ( ! "DEFAULT".equals( charset ) )
			props.put( "mail.mime.charset" , charset );

		// The authenticator is given only when authentication is on; the session asks it for the
		// user and password when it needs them.
		Session session = null;
		if ( s == null )
			session = Session.getInstance( props , null );
		else
			session = Session.getInstance( props , s );

		session.setDebug( false );
		return new MimeMessage( session );
	}

	public static String getSmtpHost() {
		return Preferences.getPreference( "smtp" , "host" , "" );
	}

	public static int getSmtpPort() {
		// 0 means no port is set, and prepare then adds no port property.
		return Preferences.getPreference( "smtp" , "port" , 0 );
	}

	public static String getSmtpUser() {
		return Preferences.getPreference( "smtp-security" , "user" , "" );
	}

	public static String getSmtpPassword() {
		return Preferences.getPreference( "smtp-security" , "password" , "" );
	}

	public static boolean mustAuthenticate() {
		return Preferences.getPreference( "smtp-security" , "authenticate" , false );
	}

	public static boolean mustEnabledStarttls() {
		return Preferences.getPreference( "smtp-security" , "starttls" , false );
	}

	private boolean stopping = false;

	private MailerDaemon() {
	    INSTANCE = this;
	}

	/**
	 * Sleeps one second at a time so a stop request ends the wait within about a second; 5 minutes
	 * makes up to 300 steps. The send panel is switched into pause mode for the wait and back
	 * afterwards, also after an interrupt.
	 */
	public void pause( int inMinutes ) {
		SendPanel.ACCESSOR.setPauseMode( true , inMinutes );
		int sec = inMinutes * 60;
		try {
			while ( sec > 0 && !stopping ) {
				Thread.sleep( 1000 ); // 1 second
				sec--;
			}
		} catch (InterruptedException ex) {
		}
		SendPanel.ACCESSOR.setPauseMode(false, inMinutes);
	}

	public void run() {

		try {
			// Each required template part is checked before anything is sent; on a gap the error
			// is shown, the template tab is selected and run returns, so the finally block
			// restores the actions and no history entry is written.
			String from = TemplatePanel.ACCESSOR.getFrom();
			if ( from == null || "".equals( from ) ) {
				UniMailFactory.buildAndShowErrorDialog( "No 'From' value inside the template ?" );
				UniMailFrame.ACCESSOR.selectTabFromComponent( TemplatePanel.ACCESSOR );
				return;
			}
			String to = TemplatePanel.ACCESSOR.getTo();
			if ( to == null || "".equals( to ) ) {
				UniMailFactory.buildAndShowErrorDialog( "No 'To' value inside the template ?" );
				UniMailFrame.ACCESSOR.selectTabFromComponent( TemplatePanel.ACCESSOR );
				return;
			}

			String message = TemplatePanel.ACCESSOR.getMessage();
			if ( message == null || "".equals( message ) ) {
				UniMailFactory.buildAndShowErrorDialog( "No Template defined ?" );
				UniMailFrame.ACCESSOR.selectTabFromComponent( TemplatePanel.ACCESSOR );
				return;
			}

            // One test for the whole mailing: an '<html>' tag anywhere, in any case, makes every
            // body HTML instead of plain text.
            boolean html = message.toLowerCase().indexOf( "<html>" ) != -1;

			String header = TemplatePanel.ACCESSOR.getHeader();
			if ( header == null || "".equals( header ) ) {
				UniMailFactory.buildAndShowErrorDialog( "No 'Header' value inside the template ?" );
				UniMailFrame.ACCESSOR.selectTabFromComponent( TemplatePanel.ACCESSOR );				
				return;
			}

			String cc = TemplatePanel.ACCESSOR.getCC();
			String bcc = TemplatePanel.ACCESSOR.getBCC();

			ArrayList<File> attach = null;

			// attach stays null when no attachments are listed, which makes sendTo send a simple
			// text message; every listed file must exist before the first mail goes out.
			ListModel lm = AttachPanel.ACCESSOR.getList().getModel();
			for ( int i = 0; i < lm.getSize(); i++ ) {
				if ( attach == null )
					attach = new ArrayList<File>();
				File f = null;
				attach.add( f = (File) lm.getElementAt( i ) );
				if ( !f.exists() ) {
					UniMailFactory.buildAndShowErrorDialog(
							"Cannot find the attachment " + f );
					return;
				}
			}

			int success = 0;
			int currentError = 0;

			// A first pass counts the rows that will be sent, using the same test as the send
			// loop, to size the progress bar.
			int sum = 0;
			for ( int i = 0; !stopping && i < DataPanel.ACCESSOR.getModelCount(); i++ ) {
				EMailData item = DataPanel.ACCESSOR.getModelItem( i );
				if ( !item.empty() &&
						item.enabled && !item.sent ) {
					sum++;
				}
			}

			SendPanel.ACCESSOR.initProgressBar( sum );

			final boolean hiddenMode = Manager.hasValidRegisteredFile();

			boolean hasPause = ConfigPanel.ACCESSOR.hasPauseMode();
			int freq = 0;
			int timer = 0;
			if ( hasPause ) {
				freq = ConfigPanel.ACCESSOR.getEveryMessageForPause();
				timer = ConfigPanel.ACCESSOR.getPauseInMinutes();
			}
			// A pause needs both a positive frequency and a positive duration; a freq of 0 would
			// also make the modulo below divide by zero.
			hasPause = (hasPause && freq > 0 && timer > 0 );
			int pausedAt = 0;

			try {
				for ( int i = 0; !stopping && i < DataPanel.ACCESSOR.getModelCount(); i++ ) {

					EMailData item = DataPanel.ACCESSOR.getModelItem( i );
					if ( !item.empty() &&
							item.enabled && !item.sent ) {

						// Only successes count, and the pause comes before the next mail to send.
						// With freq 10, it comes once after 10, 20, ... mails have gone out.
						if ( hasPause && success > pausedAt && ( success % freq ) == 0 ) {
							// pausedAt blocks a second pause at the same count, such as when the
							// next mail fails and success stays at 10.
							pausedAt = success;
							pause( timer );
							if ( stopping )
								break;
						}

						// Templates resolve against this row's data columns plus its Email value.
						Hashtable ht = MailCheckAction.getHashtableForTemplate( item );
						
						String to2 = null;
						try {
							// A resolve failure in any field ends the whole run at this row,
							// without the end-of-mailing summary.
							to2 = Toolkit.resolve( ht , to );
						} catch ( Exception ex ) {
							UniMailFactory.buildAndShowErrorDialog(
									"Error in the TO field, go to the template : " + ex.getMessage() );
							return;
						}

						String cc2 = null;
						try {
							cc2 = Toolkit.resolve( ht , cc );
						} catch ( Exception ex ) {
							UniMailFactory.buildAndShowErrorDialog(
									"Error in the CC field, go to the template : " + ex.getMessage() );
							return;
						}

						String bcc2 = null;
						try {
							bcc2 = Toolkit.resolve( ht , bcc );
						} catch ( Exception ex ) {
							UniMailFactory.buildAndShowErrorDialog(
									"Error in the BCC field, go to the template : " + ex.getMessage() );
							return;
						}

						String header2 = null;
						try {
							header2 = Toolkit.resolve( ht , header );
						} catch ( Exception ex ) {
							UniMailFactory.buildAndShowErrorDialog(
									"Error in the Header field, go to the template : " + ex.getMessage() );
							return;
						}

						String message2 = null;
						try {
							message2 = Toolkit.resolve( ht , message );
						} catch ( Exception ex ) {
							UniMailFactory.buildAndShowErrorDialog(
									"Error in the Message field, go to the template : " + ex.getMessage() );
							return;
						}

						MailerPanel.ACCESSOR.reportSending(
							i ,
							message2 );

						// Sleep
						Thread.sleep( 10 );

						try {
							SendPanel.ACCESSOR.setProgressBarErrorMode( false );
							sendTo(
									from,
									to2,
									cc2,
									bcc2,
									header2,
									message2,
									attach , html );

							MailerPanel.ACCESSOR.reportSent(
								i , true
							);

							success++;
							mailCounter++;
						}
						catch( Throwable t ) {

							currentError++;

							ApplicationModel.debug( t );

							t.printStackTrace();

							// A MessagingException can carry a nested cause, such as an unknown
							// host; when present, that cause is the one reported.
							if ( t instanceof MessagingException ) {
								MessagingException mex = (MessagingException)t;
								if ( mex.getNextException() != null )
									t = mex.getNextException();
							}

							if ( t instanceof UnknownHostException ) {
								MailerPanel.ACCESSOR.reportError(
									i , "Wrong host / Check your SMTP server : " + t.getMessage() );
							} else {
								MailerPanel.ACCESSOR.reportError(
									i ,
									t.getMessage() + " ?"
								);
							}

   							SendPanel.ACCESSOR.setProgressBarErrorMode( true );
						}

						MailerPanel.ACCESSOR.updateTitle(
								success , currentError );

						// Progress counts every attempt, sent or failed, so the bar reaches the
						// sum counted above once all rows are tried.
						SendPanel.ACCESSOR.progress( success + currentError );
						
						// mailCounter is checked after each attempt; without a valid registered
						// file the loop ends once the count passes 30, and the summary still runs.
						if ( mailCounter > 30 && !hiddenMode ) {
							UniMailFactory.buildAndShowErrorDialog( "You can't send more than 30 mails in the non registered version" );
							break;
						}
					}
				}
				// Reached after a normal end, a stop or the 30-mail break, but not after a
				// template error or an interrupted sleep.
				notifyEndMailing( success , currentError );
			} catch ( InterruptedException ie ) {
				// Nothing to log
			}
		} finally {
			// Runs on every exit path, so the start action can be used again and the progress bar
			// is reset.
			START_SOURCE.setEnabled( true );
			STOP_SOURCE.setEnabled( false );
			SendPanel.ACCESSOR.progress( 0 );
		}
	}

	private void notifyEndMailing( int success , int error ) {

		// Example: 8 sent and 2 failed records "Mailing with 8 message(s) sent and 2 error(s)
		// found" and opens the error dialog; 0 sent and 0 failed shows "No mail sent".
		HistoryPanel.addInfo( "Mailing with " + success + " message(s) sent and " + error + " error(s) found" );
		
		if ( error > 0 ) {
			String msg = "The mailer has detected " + error + " error(s)\n\n" +
				"Please look at the error message part for resolving each problem\n\n" +
					"* Note that some internet providers limit the number of mails for a delay\n" +
						"and you may have to retry several times\n\n" +
							"If you meet 100% of error, check if your SMTP parameters are correct\n" +
								"go to the config panel";

			TextDialog dlg = new TextDialog(
				UniMailFrame.ACCESSOR ,
				"Error(s) found" ,
				"Error(s) found while sending" ,
				"Please check and retry" ,
				null,
				msg
			);
			
			dlg.setVisible( true );

			
		} else {
			if ( success == 0 ) {
				UniMailFactory.buildAndShowInformationDialog(
						"No mail sent" );
			}
			else {
				UniMailFactory.buildAndShowInformationDialog( success +  " mail(s) sent" );
			}
		}		
	}

	private void sendTo( String from ,
			String to ,
			String cc ,
			String bcc ,
			String subject ,
			String content , ArrayList<File> attach , boolean html ) throws Throwable {

		// Set recipients list
		InternetAddress a[] = null;

			// The resolved To string must parse as one address; a malformed one throws here and
			// counts as an error for this row.
			a = new InternetAddress[ 1 ];
			a[ 0 ] = new InternetAddress( to );
			msg.setRecipients( RecipientType.TO , a );

		// msg is shared by every row, so CC and BCC are cleared when empty; otherwise the previous
		// row's values would be sent again.
		if ( ( cc != null ) && !"".equals( cc ) ) {
			a = new InternetAddress[ 1 ];
			a[ 0 ] = new InternetAddress( cc );
			msg.setRecipients( RecipientType.CC , a );
		} else
			msg.setRecipients( RecipientType.CC , ( InternetAddress[] )null );

		if ( ( bcc != null ) && !"".equals( bcc ) ) {
			a = new InternetAddress[ 1 ];
			a[ 0 ] = new InternetAddress( bcc );
			msg.setRecipients( RecipientType.BCC , a );
		} else
			msg.setRecipients( RecipientType.BCC , ( InternetAddress[] )null );

		msg.setFrom( new InternetAddress( from ) );
		msg.setSubject( subject );

		if ( attach == null ) {

			// The charset is the one prepare placed in the session properties, or null when
			// prepare set none.
			msg.setText( content , msg.getSession().getProperty( "mail.mime.charset" ) , html ? "html" : "plain" );

		} else {

			// With attachments, the body becomes the first part and each file follows as a part
			// named after the file.
			Multipart mp = new MimeMultipart();

            MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText( content , msg.getSession().getProperty( "mail.mime.charset" ) , html ? "html" : "plain" );
			mp.addBodyPart( textPart );
			
			for ( int i = 0; i < attach.size(); i++ ) {
				File f = attach.get( i );
				MimeBodyPart apart = new MimeBodyPart();
				FileDataSource fds = new FileDataSource( f );
				apart.setDataHandler( new DataHandler( fds ) );
				apart.setFileName( f.getName() );
				mp.addBodyPart( apart );
			}
			msg.setContent( mp );
		}

		Transport.send( msg );
	}

	/**
	 * Set by startSending from the config panel and reused by sendTo for every row of the run.
	 */
	private static MimeMessage msg = null;

	public static void startSending( Action startAction , Action stopAction ) {

		msg = ConfigPanel.ACCESSOR.getSMTPMessage();

		// A null message means no SMTP server is set, so nothing starts and the config panel is
		// shown.
		if ( msg == null ) {

			UniMailFactory.buildAndShowWarningDialog( "Please set your SMTP server before sending" );

			UniMailFrame.ACCESSOR.select( ConfigPanel.ACCESSOR );

		} else {

			// The actions are stored before the thread starts because run's finally block uses
			// them.
			START_SOURCE = startAction;
			START_SOURCE.setEnabled( false );

			stopAction.setEnabled( true );
			STOP_SOURCE = stopAction;

			INSTANCE = new MailerDaemon();
			INSTANCE.start();

		}
	}

	public static void stopSending() {
		// Only raises the flag; a mail already being sent finishes first, and the loop or pause
		// notices the flag afterwards.
		INSTANCE.stopping = true;
	}

	/**
	 * Hands the stored user and password to the mail session when it asks for credentials.
	 */
	static class SMTPAuthenticator extends Authenticator {

		SMTPAuthenticator( String user , String password ) {
			this();
			this.user = user;
			this.password = password;
		}
		SMTPAuthenticator() {
		}
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication( user , password );
		}
		private String user;
		private String password;
	}

}
