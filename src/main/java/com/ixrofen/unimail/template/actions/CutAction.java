/*
 * Moves the editor selection to the clipboard, removing it from the text.
 */
package com.ixrofen.unimail.template.actions;

import java.awt.event.ActionEvent;

/**
 * Cut the selected text
 */

public class CutAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		this.getEditor().cut();
	}
	
}
