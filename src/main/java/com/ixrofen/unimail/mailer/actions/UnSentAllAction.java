/*
 * Asks the user to confirm, and only on a Yes answer sets the sent flag of every mailer table row
 * to false through the panel held in MailerPanel.ACCESSOR.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Consider all data will not be sent if this action is called
 */
public class UnSentAllAction extends AbstractAction {

    public void actionPerformed( ActionEvent e ) {
        int result = UniMailFactory.buildAndShowChoiceDialog( "Are you sure to disable all the sent status ?" );
        // Any answer other than YES_OPTION leaves all flags as they are.
        if ( result == JOptionPane.YES_OPTION ) {
            MailerPanel.ACCESSOR.setEnabledSentStatus( false );
        }
    }
}
