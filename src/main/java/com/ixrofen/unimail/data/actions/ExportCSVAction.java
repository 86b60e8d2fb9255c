/*
 * Exports the data panel to a user-chosen .csv file, bringing the data panel to the front first.
 * The header holds all data names. Each non-empty row follows as email, enabled flag, then the
 * values of the columns from index 2 on. Every field is quoted and fields are separated by ';'.
 * Choosing no file skips the export, and an IOException is shown in an error dialog.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;

public class ExportCSVAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        UniMailFrame.ACCESSOR.select( DataPanel.ACCESSOR );

        File f = FileManager.getSelectedFile(false, "csv", "Excel file (*.csv)");

        if ( f!=null ) {
            exportCSV( f );
        }
    }

     /**
      * Removes double quotes instead of escaping them, then wraps the result in quotes; for
      * example a"b is written as "ab".
      */
     private String csvData( String m ) {
        StringBuffer buff = new StringBuffer();
        for ( int i = 0; i < m.length(); i++  ) {
            if ( m.charAt(i)!='\"' ) buff.append( m.charAt(i) );
        }
        return '\"' + buff.toString() + '\"';
    }

    /**
     * Writes the flag as quoted text, for example "true".
     */
    private String csvData( boolean b ) {
        return csvData( "" + b );
    }

    private void exportCSV( File f ) {
        try {
            // FileWriter replaces the content of an existing file rather than appending to it.
            BufferedWriter w = new BufferedWriter( new FileWriter( f ) );
            DataPanel dp = DataPanel.ACCESSOR;
            for ( int i = 0; i < dp.getDataNameCount(); i++ ) {
                if ( i>0 ) w.write( ";" );
                w.write( csvData(dp.getDataName(i)) );
            }
            try {
                for ( int i = 0; i < dp.getModelCount(); i++ ) {
                    EMailData ed = dp.getModelItem(i);
                    if ( !ed.empty() ) {
                        // The line break is written before each row, so the file has no trailing
                        // newline and empty rows leave no blank line.
                        w.newLine();

                        // The first two fields come from the fixed email and enabled members,
                        // which is why the loop over named columns starts at index 2.
                        w.write( csvData(ed.email) +
                                ";" +
                                csvData(ed.enabled ) );

                        for ( int j = 2; j < dp.getDataNameCount(); j++ ) {
                            String value = ed.getData( dp.getDataName( j ) );
                            w.write(";");
                            // A null value becomes an empty quoted field, while an empty string
                            // becomes a quoted single space.
                            if ( value == null )
                                w.write( csvData( "" ) );
                            else {
                                if ( "".equals(value) )
                                    w.write( csvData( " " ) );
                                else
                                    w.write( csvData( value ) );
                            }
                        }
                    }
                }
            } finally {
                // The writer is closed even when a write fails, and that IOException still reaches
                // the outer catch.
                w.close();
            }
        } catch (IOException ex) {
            UniMailFactory.buildAndShowErrorDialog("Can't save :" + ex.getMessage());
        }
    }
}
