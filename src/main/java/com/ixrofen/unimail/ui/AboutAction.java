/*
 * Opens the about dialog at a fixed 370 by 500 size, showing the application name, version, build,
 * a logo image and a licence line.
 */
package com.ixrofen.unimail.ui;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.framework.dialog.about.AboutDialog;
import com.ixrofen.protect.Manager;
import com.ixrofen.unimail.model.UniMailApplicationModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		DialogManager.resetDefaultSize( new Dimension( 370, 500 ) );
		// The last argument shows the registered user's name when Manager reports a valid
		// registered file, and an evaluation notice otherwise.
		AboutDialog.showDialog(
			UniMailFrame.ACCESSOR,
			"UniMailer", UniMailApplicationModel.getAppVersion(), UniMailApplicationModel.BUILD, "http://www.vendor.example", "images/logo.png", 
			(Manager.hasValidRegisteredFile()?"Registered version by "+Manager.getUser():" 30 Day Evaluation Version ") );
	}
	
}
