/*
 * Shows the registration dialog and, if the user confirms it, checks the entered name and key
 * through Manager and reports the outcome in a message box.
 */
package com.ixrofen.unimail.ui;

import com.ixrofen.protect.Manager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RegisteredAction extends AbstractAction {

	/**
	 * The event argument is never read, which is why UniMailFrame can call this with null.
	 */
	public void actionPerformed(ActionEvent e) {
		RegisteredDialog d = new RegisteredDialog( );
		d.setVisible( true );
		// Cancelling the dialog skips validation, so no message appears.
		if ( d.isOk() ) {
			if ( Manager.registered( d.getUser(),  d.getKey() ) ) {
				UniMailFactory.buildAndShowInformationDialog( "Registered UniMailer is now activated. Please restart the application" );
			} else {
				UniMailFactory.buildAndShowErrorDialog( "Wrong name or key, please check for your registered name and key (remove extra spaces...)" );
			}
		}
	}
	
}
