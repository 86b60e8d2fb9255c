/*
 * With at least one row selected, shows a FillPanel in a dialog. On OK, its chosen column, value
 * and overwrite flag are passed to DataPanel.fillColumn. With no selection, only a warning is
 * shown.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FillInAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        if ( DataPanel.ACCESSOR.getSelectedRows().length==0 )
            UniMailFactory.buildAndShowWarningDialog("No selected rows");
        else {
            FillPanel p = new FillPanel();
            // Only the OK result triggers the fill; any other result leaves the data unchanged.
            if ( DialogManager.showDialog( UniMailFrame.ACCESSOR, "Fill with a value", "Fill a column selection with a value", "This dialog will fill your column and rows selection with a same text value", null, p, new Dimension( 300, 300 ) ) ==DialogManager.OK_ID ) {
                DataPanel.ACCESSOR.fillColumn( p.getColumn(), p.getValue(), p.canOverwrite() );
            }
        }
    }

}
