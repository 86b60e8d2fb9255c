/*
 * Lets the user pick data columns to remove from DataPanel.ACCESSOR in a list dialog. The data
 * names are then set to the remaining names in their original order. The first two names are never
 * offered and are always kept.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class RemoveColumnAction extends AbstractAction {

    public RemoveColumnAction() {

    }

    public void actionPerformed( ActionEvent e ) {
        JList lst = new JList();
        DefaultListModel model = new DefaultListModel();
        lst.setModel( model );

        // Only names from index 2 on are listed; with two or fewer names the list stays empty and
        // the error below ends the action.
        for (int i = 2; i < DataPanel.ACCESSOR.getDataNameCount(); i++) {
            model.addElement( DataPanel.ACCESSOR.getDataName( i ) );
        }

        if ( model.size() == 0 ) {
            UniMailFactory.buildAndShowErrorDialog( "No columns to remove" );
            return;
        }

        if ( DialogManager.showDialog(
                UniMailFrame.ACCESSOR,
                "Remove Columns",
                "Remove Columns",
                "Choose the columns to remove",
                null,
                new JScrollPane( lst ),
                new Dimension( 400, 400 )
             ) == DialogManager.OK_ID ) {

            // JList allows several selections by default, so any number of names may come back;
            // with none selected nothing changes.
            Object[] removedItems = lst.getSelectedValues();

            if ( removedItems.length == 0 ) {
                return;
            }

            // Recalculate Column Names without the removed items
            String[] colNames = new String[ DataPanel.ACCESSOR.getDataNameCount() - removedItems.length ];
            // The array size is the name count minus the selection count. With names {A, B, Name,
            // City, Zip} and City chosen, it holds 4 entries: A, B, then Name and Zip in order.
            colNames[ 0 ] = DataPanel.ACCESSOR.getDataName( 0 );
            colNames[ 1 ] = DataPanel.ACCESSOR.getDataName( 1 );

            int i = 2;

            for (int col = 2; col < DataPanel.ACCESSOR.getDataNameCount(); col++) {
                String r = DataPanel.ACCESSOR.getDataName( col );

                boolean toRemove = false;

                for (int j = 0; j < removedItems.length; j++) {
                    // Matching uses equals on the name, so every column carrying a selected name
                    // is dropped.
                    if ( removedItems[ j ].equals( r ) ) {
                        toRemove = true;
                        break;
                    }
                }

                if ( !toRemove ) {
                    colNames[ i++ ] = r;
                }
            }

            DataPanel.ACCESSOR.setDataNames( colNames );
        }
    }

}
