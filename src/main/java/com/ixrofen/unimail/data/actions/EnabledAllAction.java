/*
 * Sets the enabled flag on every row item in the data panel, then repaints it so the table shows
 * the change.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.unimail.data.ui.DataPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EnabledAllAction extends AbstractAction {

    public void actionPerformed( ActionEvent e ) {
        for ( int i = 0; i < DataPanel.ACCESSOR.getModelCount(); i++ )
            DataPanel.ACCESSOR.getModelItem(i).enabled = true;
        DataPanel.ACCESSOR.repaint();
    }

}
