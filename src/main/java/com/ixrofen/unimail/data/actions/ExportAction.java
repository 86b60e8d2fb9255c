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

public class ExportAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        // Brings the data panel to the front before the file chooser opens.
        UniMailFrame.ACCESSOR.select( DataPanel.ACCESSOR );

        File f = FileManager.getSelectedFile(false, "dl", "Data list (*.dl)");

        export( f );

    }

    /**
     * Writes a ';'-separated file: a header of all data names, then one line for each non-empty
     * row. A field that holds ';' or '"' is quoted. A null file is ignored.
     */
    public static void export(File f ) {
                if ( f!=null ) {
                    try {
                        BufferedWriter w = new BufferedWriter( new FileWriter( f ) );
                        DataPanel dp = DataPanel.ACCESSOR;
                        for ( int i = 0; i < dp.getDataNameCount(); i++ ) {
                            if ( i>0 ) w.write( ";" );
                            w.write( field( dp.getDataName(i) ) );
                        }
                        try {
                            for ( int i = 0; i < dp.getModelCount(); i++ ) {
                                EMailData ed = dp.getModelItem(i);
                                if ( !ed.empty() ) {
                                    // The line break is written before each row, so the file has
                                    // no trailing newline and no blank line.
                                    w.newLine();

                                    // The first two columns are taken to be email and enabled, so
                                    // the extra data starts at index 2.
                                    w.write( field( ed.email ) +
                                            ";" +
                                            ed.enabled );

                                    for ( int j = 2; j < dp.getDataNameCount(); j++ ) {
                                        String value = ed.getData( dp.getDataName( j ) );
                                        w.write(";");
                                        // A null or empty value is written as one space, so no
                                        // field is ever empty. For example: a@b;true; ;x
                                        if ( value == null )
                                            w.write(" ");
                                        else {
                                            if ( "".equals(value) )
                                                w.write( " " );
                                            else
                                                w.write( field( value ) );
                                        }
                                    }
                                }
                            }
                        } finally {
                            w.close();
                        }
                    } catch (IOException ex) {
                        UniMailFactory.buildAndShowErrorDialog("Can't save :" + ex.getMessage());
                    }
                }
    }

    /**
     * Quotes a value that holds the separator or a quote, doubling its quotes, so that
     * ImportAction reads it back as one field.
     */
    private static String field( String v ) {
        if ( v.indexOf( ';' ) == -1 && v.indexOf( '"' ) == -1 ) {
            return v;
        }
        return '"' + v.replace( "\"", "\"\"" ) + '"';
    }
}
