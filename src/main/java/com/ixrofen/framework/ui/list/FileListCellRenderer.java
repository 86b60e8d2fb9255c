package com.ixrofen.framework.ui.list;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer showing a File by its name, with the full path as the tool tip.
 */
public class FileListCellRenderer extends DefaultListCellRenderer {

	public FileListCellRenderer() {
		super();
	}

	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if ( value instanceof File ) {
			File file = (File) value;
			setText( file.getName() );
			setToolTipText( file.toString() );
		} else {
			setToolTipText( null );
		}
		return this;
	}
}
