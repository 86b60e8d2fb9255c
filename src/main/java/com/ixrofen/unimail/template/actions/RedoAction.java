/*
 * Forwards redo to the editing panel held in the static EditingPanel.ACCESSOR; the action itself
 * keeps no state.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.unimail.template.ui.EditingPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RedoAction extends AbstractAction {

	public void actionPerformed(ActionEvent arg0) {
		EditingPanel.ACCESSOR.redo();
	}

}
