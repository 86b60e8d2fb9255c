/*
 * Asks MailerDaemon to stop the current sending when the action fires.
 */
package com.ixrofen.unimail.mailer.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StopAction extends AbstractAction {

    public void actionPerformed( ActionEvent e ) {        
        MailerDaemon.stopSending();
    }
}
