/*
 * Lets the user pick a data column in a dialog and inserts it as "${name}" at the editor caret.
 * The first two data names are skipped throughout, so a count of exactly 2 means there is nothing
 * to insert and an information dialog is shown instead.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

/**
 * Insert a field to the text
 */
public class InsertFieldAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		if (DataPanel.ACCESSOR.getDataNameCount()==2) {
			UniMailFactory.buildAndShowInformationDialog(
					"There're no data field to insert. Look at the data tab and add new data columns"
				);
			return;
		}

		JPanel panel = new JPanel();
		final JComboBox box = new JComboBox();
		// Starts at index 2; for example, with names at 0 to 4 the box offers those at 2, 3 and 4.
		for (int i=2;i<DataPanel.ACCESSOR.getDataNameCount();i++) {
			box.addItem( DataPanel.ACCESSOR.getDataName( i ) );
		}	
		panel.add( box );
		
		int id = DialogManager.showDialog(
				UniMailFrame.ACCESSOR,
				"Field",
				"Insert a field",
				"Insert a field inside the template. A field depends on a data column",
				null,
				panel,
				new Dimension(250,200)
		);
		if (id == DialogManager.OK_ID) {
			String ins = (String)box.getSelectedItem();
			if (ins!=null) {
				try {
					// Column "city" becomes "${city}"; a BadLocationException is ignored and
					// leaves the text unchanged.
					ins = new StringBuffer().append( "${" ).append( ins ).append( "}" ).toString();
					getEditor().getDocument().insertString(
						getEditor().getCaretPosition(),
						ins,
						null
					);
				} catch (BadLocationException ex) {}
			}
		}
	}

}
