/*
 * Opens the search dialog over the data grid and answers its search requests. Before showing the
 * dialog it removes the shared default cancel action, builds a SearchPanel that calls back into
 * this object, and then adds the cancel action back. search passes its arguments unchanged to the
 * DataPanel held in DataPanel.ACCESSOR.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.framework.dialog.actions.DialogActionModel;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SearchAction extends AbstractAction implements SearchPanel.Searchable {

    public void actionPerformed(ActionEvent e) {
		DialogManager.getDefaultDialogActionModel().removeDialogAction(DialogActionModel.DEFAULT_CANCELACTION);
        DialogManager.showDialog(UniMailFrame.ACCESSOR, "Search", "Search a row",
        "Select a column name and insert your value. The operation is processed while inserting",
        null,
        new SearchPanel(this),
        new Dimension(350, 350)
        );        
		DialogManager.getDefaultDialogActionModel().addDialogAction(DialogActionModel.DEFAULT_CANCELACTION);
    }

    /**
     * Returns whether a matching row was found and selected in the grid.
     */
    public boolean search(String column, String value, boolean startsWith, int from) {
        return DataPanel.ACCESSOR.selectRowByName(
                column,
                value,
                startsWith,
                from);
    }

}
