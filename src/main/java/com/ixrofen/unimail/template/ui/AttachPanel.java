/*
 * Shows a scrollable, multi-select list of attachment files below the "attach" toolbar. The last
 * panel built is published through a static field so other code can reach its list.
 */
package com.ixrofen.unimail.template.ui;

import com.ixrofen.framework.ui.list.FileListCellRenderer;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AttachPanel extends JPanel {

	/**
	 * Set by the constructor to the most recently built panel; stays null until one is built.
	 */
	public static AttachPanel ACCESSOR = null;

	private JList list = new JList();

	public AttachPanel() {
		ACCESSOR = this;
		buildUI();
	}

	private void buildUI() {
		setLayout( new BorderLayout() );
		// Needs UniMailFrame.ACCESSOR and its builder to be ready before this panel is built.
		add( UniMailFrame.ACCESSOR.getBuilder().getToolBarById( "attach" ), BorderLayout.NORTH );
		add( new JScrollPane( list ), BorderLayout.CENTER );
		list.setModel( new DefaultListModel() );
		list.setCellRenderer( new FileListCellRenderer() );

		list.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	}

	public JList getList() {
		return list;
	}


}
