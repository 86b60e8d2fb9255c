/*
 * Moves the mailer panel back to the previous row with an error, and shows an information dialog
 * when gotoPreviousError returns false.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GotoPreviousErrorAction extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		if ( !MailerPanel.ACCESSOR.gotoPreviousError() ) {
			UniMailFactory.buildAndShowInformationDialog(
				"No more error" );
		}	
	}
}
