/*
 * Lets the user pick one or more files, appends them to the attachment list of the shared
 * AttachPanel and selects the first entry.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;

/**
 * Add a file attachment to an email
 */
public class AddFileAction extends AbstractAction {

	public void actionPerformed(ActionEvent arg0) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled( true );
		if (fileChooser.showOpenDialog(
				UniMailFrame.ACCESSOR
			) == JFileChooser.APPROVE_OPTION ) {
			File[] file = fileChooser.getSelectedFiles();
			// The cast requires the list's model to be a DefaultListModel; files already in the
			// list are appended again.
			DefaultListModel model = 
					(DefaultListModel)AttachPanel.ACCESSOR.getList().getModel();
			for (int i=0;i<file.length;i++) {
				model.addElement( file[i] );
			}	
			// Selects index 0 even when older entries exist, not the newly added files.
			AttachPanel.ACCESSOR.getList().setSelectedIndex( 0 );
		}
	}

	
}
