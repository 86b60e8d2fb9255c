/*
 * Base for editor actions; it looks up the target editor through EditingPanel.ACCESSOR on every
 * call instead of storing it.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.unimail.template.ui.EditingPanel;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

public abstract class AbstractEditAction extends AbstractAction {

	protected JEditorPane getEditor() {
		return EditingPanel.ACCESSOR.getEditor();
	}

}
