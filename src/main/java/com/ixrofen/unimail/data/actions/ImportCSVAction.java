/*
 * Imports a CSV file into the data table once the user confirms the overwrite and picks a file. An
 * ImportCSVPanel dialog sets the parsing options and the column mapping. On OK, the rows in its
 * preview table are copied one by one into DataPanel.ACCESSOR. The data names become the header
 * titles minus the email and enabled columns, and each row's other cells are stored under their
 * header title.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.dialog.BasicOKCancelDialogComponent;
import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

public class ImportCSVAction extends AbstractAction {

    public ImportCSVAction() {

    }

    public void actionPerformed( ActionEvent e ) {

        UniMailFrame.ACCESSOR.select( DataPanel.ACCESSOR );

        if ( !UniMailFactory.buildAndShowConfirmDialog(
                "Please confirm this operation, it will overwrite your current data" +
                "\nNote that all your data are stored by UniMailer here :" +
                UniMailApplicationModel.getAppUserPath())
             ) {
            return;
        }

        // A null file ends the action here, before the dialog opens and before any data is reset.
        File fileToImport = FileManager.getSelectedFile( true, "csv", "Excel file (*.csv)" );

        if ( fileToImport != null ) {
            imp( fileToImport );
        }
    }

    private void imp( File csvFile ) {

        ImportCSVPanel panel = new ImportCSVPanel( csvFile );
        BasicOKCancelDialogComponent dialog = new BasicOKCancelDialogComponent( UniMailFrame.ACCESSOR, "CSV Import", "CSV Import", null, null );
        dialog.setUI( panel );
        dialog.pack();
        dialog.setVisible( true );

        // The model is cleared only after the dialog reports OK, so cancelling keeps the current
        // data.
        if ( dialog.isOk() ) {

            DataPanel dp = DataPanel.ACCESSOR;

            dp.resetModel();

            TableModel data = panel.getData();
            String[] columns = null;
            String emailColumn = panel.getEmailColumn();
            String enabledColumn = panel.getEnabledColumn();
            int emailPos = -1, enabledPos = -1;
            ArrayList v = new ArrayList();
            // Splits the header into the two special columns and the data columns. For example,
            // titles Name, Email, Enabled with Email and Enabled mapped give emailPos 1,
            // enabledPos 2 and data names {Name}. When getEnabledColumn returns null, no title
            // equals it, so every non-email column stays a data column.
            for ( int i = 0; i < data.getColumnCount(); i++ ) {
                String colName = data.getColumnName( i );
                if ( colName.equals( emailColumn ) ) {
                    emailPos = i;
                } else
                if ( colName.equals( enabledColumn ) ) {
                    enabledPos = i;
                } else {
                    v.add( colName );
                }
            }
            columns = new String[ v.size() ];
            for ( int i = 0; i < v.size(); i++ ) {
                columns[ i ] = ( String )v.get( i );
            }

            dp.setDataNames( columns );

            for ( int i = 0; i < data.getRowCount(); i++ ) {
                EMailData eData = new EMailData();
                for ( int j = 0; j < data.getColumnCount(); j++ ) {
                    if ( j == emailPos ) {
                        eData.email = ( String )data.getValueAt( i, j );
                    } else
                    if ( j == enabledPos ) {
                        // Any letter case of true enables the row; every other value, including a
                        // null cell, disables it.
                        eData.enabled = "true".equalsIgnoreCase( ( String )data.getValueAt( i, j ) );
                    } else {
                        eData.setData( data.getColumnName( j ), ( String )data.getValueAt( i, j ) );
                    }
                }
                dp.addModelItem( eData );
            }

            // Final item
            dp.addModelItem( new EMailData( "", true ) );
            // The table is refreshed once, after all rows and the trailing blank enabled item have
            // been added.
            dp.updateTable();
        }
    }

}
