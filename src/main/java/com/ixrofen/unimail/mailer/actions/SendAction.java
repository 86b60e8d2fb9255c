/*
 * After a yes to the confirmation, prepares the mailer panel and starts the background sender.
 * This action is passed as the start action, which the sender disables until it finishes, and the
 * frame's stopMailer action is passed as the stop action.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class SendAction extends AbstractAction {
	
	public void actionPerformed( ActionEvent e ) {
		
		if (
			UniMailFactory.buildAndShowChoiceDialog( "Starting to send ?" ) == JOptionPane.YES_OPTION ) {

			MailerPanel.ACCESSOR.prepareMailing();
			
			Action stop = UniMailFrame.ACCESSOR.
				getBuilder().getActionById( "stopMailer" );
			MailerDaemon.startSending( this , stop );
			
		}
	}
}
