/*
 * Replaces the address of the row selected in the mailer panel with text typed into an input
 * dialog and repaints the panel; a cancelled dialog changes nothing, and with no selection a
 * warning is shown.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ChangeEmailAction extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		EMailData item = MailerPanel.ACCESSOR.getCurrentEmail();
		if ( item != null ) {
			String s = UniMailFactory.buildAndShowInputDialog( "New email ?" );
			if ( s != null ) {
				item.email = s;
				MailerPanel.ACCESSOR.repaint();
			}
		} else {
			UniMailFactory.buildAndShowWarningDialog( "No selected row" );
		}
	}
	
}
