/*
 * Opens a find-and-replace dialog for the editor; the dialog is built on first use and reused
 * afterwards.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.findreplace.FindReplacePanel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class FindReplaceAction  extends AbstractEditAction {

	/**
	 * Cached dialog, bound to the editor returned when it was first created.
	 */
	private JDialog lastSearched = null;
	
	public void actionPerformed(ActionEvent arg0) {
		if (lastSearched == null) {
			FindReplacePanel frp = new FindReplacePanel(
					getEditor()
			);
			lastSearched = new JDialog( UniMailFrame.ACCESSOR );
			lastSearched.getContentPane().add( frp );
			lastSearched.setSize( new Dimension(300,400) );
		}
		// toFront raises the dialog when it is already open but hidden behind the frame.
		lastSearched.setVisible( true );
		lastSearched.toFront();
	}
	
	
}
