/*
 * Checks the mail cap of an unregistered process against a GreenMail SMTP server on a free local
 * port. One send over 32 rows reports the limit error, delivers 31 mails and leaves the last row
 * pending, and a second send delivers only that row.
 */
package com.ixrofen.unimail.mailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.icegreen.greenmail.util.GreenMail;
import com.ixrofen.unimail.Gui;
import com.ixrofen.unimail.model.EMailData;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailLimitTest {

	static GreenMail smtp;

	@BeforeClass
	public static void start() throws Exception {
		smtp = MailerTest.smtp();
		// Points the launched application at the local server by passing the port GreenMail bound
		// as smtp.port.
		Gui.start( "limit", "smtp.host=127.0.0.1", "smtp.port=" + smtp.getSmtp().getPort() );
	}

	@AfterClass
	public static void stop() {
		smtp.stop();
	}

	@Test
	public void anUnregisteredProcessStopsAfterThirtyMails() throws Exception {
		String[] a = new String[ 32 ];
		for ( int i = 0; i < a.length; i++ )
			a[ i ] = "r" + i + "@d.test";
		List<EMailData> r = MailerTest.rows( a );
		MailerTest.template( "", "", "Hi", "Body" );
		MailerTest.send();
		assertEquals( "You can't send more than 30 mails in the non registered version", MailerTest.ans( "Error", "OK" ) );
		assertEquals( "31 mail(s) sent", MailerTest.ans( "Info", "OK" ) );
		assertEquals( 31, smtp.getReceivedMessages().length );
		// Index 31 is the 32nd row, the only one the first send leaves unsent.
		assertFalse( r.get( 31 ).sent );
		MailerTest.send();
		MailerTest.ans( "Error", "OK" );
		assertEquals( "1 mail(s) sent", MailerTest.ans( "Info", "OK" ) );
		assertEquals( 32, smtp.getReceivedMessages().length );
	}

}
