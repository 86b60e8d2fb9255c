/*
 * Copies the editor selection to the clipboard through JTextComponent.copy.
 */
package com.ixrofen.unimail.template.actions;

import java.awt.event.ActionEvent;

/**
 * Copy a text
 */
public class CopyAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		this.getEditor().copy();
	}
	
}
