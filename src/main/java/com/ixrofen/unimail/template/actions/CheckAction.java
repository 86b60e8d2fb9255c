/*
 * Checks template fields by mapping every data column name to a bracketed value, e.g. "name" to
 * "[name]", then resolving the editor text against that table with Toolkit.resolve. Success shows
 * an information dialog; any exception shows its message in an error dialog.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

/**
 * Check the validity of the fields defined in the
 * Template view
 */
public class CheckAction extends AbstractEditAction {

	public void actionPerformed(ActionEvent arg0) {
		
		String message = getEditor().getText();

		Hashtable table = new Hashtable();
		for (int i=0;i<DataPanel.ACCESSOR.getDataNameCount();i++) {
			String key = DataPanel.ACCESSOR.getDataName( i );
			table.put(
					key,
					new StringBuffer().append( "[" ).append( key ).append( "]" ).toString()
			);
		}	

		// The resolved text is discarded; only whether resolve throws matters.
		try {
			Toolkit.resolve(
				table,
				message
			);
		
			UniMailFactory.buildAndShowInformationDialog(
		   		"Fields checked"
			);
		
		} catch (Exception e) {
			UniMailFactory.buildAndShowErrorDialog(
			   "Error found : "+e.getMessage()
			);
		}

	}
	
}
