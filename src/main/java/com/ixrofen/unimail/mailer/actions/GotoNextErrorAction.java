/*
 * Moves the mailer panel to the next row reported with an error, and tells the user when
 * gotoNextError finds none.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GotoNextErrorAction extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		if ( !MailerPanel.ACCESSOR.gotoNextError() ) {
			UniMailFactory.buildAndShowInformationDialog(
				"No more error" );
		}
	}
}
