/*
 * Removes the rows selected in DataPanel.ACCESSOR. With no selection it warns and stops, a single
 * row is removed without asking, and two or more rows need a YES to the confirmation first.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RemoveRowAction extends AbstractAction {

    public RemoveRowAction() {

    }

    public void actionPerformed( ActionEvent e ) {

        int[] selectedRows = DataPanel.ACCESSOR.getSelectedRows();

        if ( selectedRows.length == 0 ) {
            UniMailFactory.buildAndShowWarningDialog( "No selected rows" );
            return;
        }

        if ( selectedRows.length > 1 ) {
            int res = UniMailFactory.buildAndShowChoiceDialog( "Are you sure ?" );
            // Any answer other than YES cancels the removal.
            if ( res != JOptionPane.YES_OPTION ) {
                return;
            }
        }

        // The indices are passed on exactly as getSelectedRows returned them.
        DataPanel.ACCESSOR.removeRows( selectedRows );
    }

}
