/*
 * Inserts the clipboard contents at the editor caret, replacing any selection.
 */
package com.ixrofen.unimail.template.actions;

import java.awt.event.ActionEvent;

public class PasteAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		this.getEditor().paste();
	}
	
}
