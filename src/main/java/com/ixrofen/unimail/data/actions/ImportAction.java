package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.tools.ExtendedStringTokenizer;
import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Imports a semicolon-separated ".dl" data list into the data panel, replacing the current rows
 * and column names.
 */
public class ImportAction extends AbstractAction {

    public ImportAction() {

    }

    public void actionPerformed( ActionEvent e ) {

        // The data panel is brought to front first so the confirmation and the imported rows are
        // seen against it.
        UniMailFrame.ACCESSOR.select( DataPanel.ACCESSOR );

        if ( !UniMailFactory.buildAndShowConfirmDialog(
                "Please confirm this operation, it will overwrite your current data" +
                "\nNote that all your data are stored by UniMailer here :" +
                UniMailApplicationModel.getAppUserPath())
             ) {
            return;
        }

        // A null file (dialog cancelled) is passed on as is; imp does nothing in that case.
        File f = FileManager.getSelectedFile( true, "dl", "Data list (*.dl)" );
        imp( f );
    }

    /**
     * Reads the header line, then one row per line. Fields are separated by ';' and a field that
     * holds ';' or '"' is quoted as ExportAction writes it. A missing file or a read error is shown
     * in an error dialog.
     */
    public static void imp( File f ) {
        if ( f != null ) {
            try {

                    BufferedReader reader = new BufferedReader(
                            new FileReader( f )
                    );
                    try {

                            DataPanel data = DataPanel.ACCESSOR;

                            String[] columns = null;

                            int i = 0;
                            int row = 1;

                            String line;
                            String token;
                            ExtendedStringTokenizer st;

                            // Read the data name
                            line = reader.readLine();

                            // Get the position of the Email
                            int emailPos = -1;

                            // Get the position of the 'Enabled'
                            int enabledPos = -1;

                            // If all is good read it
                            if ( line != null ) {

                                // EXPECTIONS :
                                //        You defined a first line for column name
                                //        at least contains the name 'Email'

                                // Manage the data name
                                st = new ExtendedStringTokenizer( line, ';', '"' );
                                // The header is only accepted if some column is named Email, case
                                // ignored.
                                boolean validation = false;
                                columns = new String[ st.countTokens() ];
                                i = 0;
                                while ( st.hasMoreTokens() ) {

                                    columns[ i ] = unquote( st.nextToken() );

                                    // Check the Email
                                    if ( "Email".equalsIgnoreCase( columns[ i ] ) ) {
                                        validation = true;
                                        // If Email appears twice, the last one wins as the email
                                        // position.
                                        emailPos = i;
                                    } else
                                    if ( "Enabled".equalsIgnoreCase( columns[ i ] ) ) {
                                        enabledPos = i;
                                    }

                                    i++;
                                }

                                if ( !validation ) {
                                    // An error was occurred due to the absence of
                                    // the Email field
                                    UniMailFactory.buildAndShowErrorDialog("Can't find the first line with the column name 'Email'");
                                    // Returning here leaves the current model untouched, since the
                                    // reset happens only after validation.
                                    return;
                                }

                                // The reset comes after the header check, so a bad file never
                                // clears existing data.
                                data.resetModel();
                                data.setDataNames( columns );
                            }

                            // 2. Read next items
                            while ( ( line = reader.readLine() ) != null ) {

                                // Empty fields are kept, so "a;;b" gives three values and each
                                // value stays under its own column.
                                st = new ExtendedStringTokenizer( line, ';', '"' );
                                EMailData edata = null;

                                i = 0;

                                edata = new EMailData();

                                while ( st.hasMoreTokens() ) {
                                    token = st.nextToken();
                                    // Values are trimmed, but header names are not, so " Email" in
                                    // the header would not match.
                                    token = unquote( token.trim() );

                                    if ( i == emailPos ) {
                                        edata.email = token;
                                    } else
                                    if ( i == enabledPos ) {
                                        // Only the exact lowercase "true" enables a row; "TRUE" or
                                        // "yes" disable it.
                                        if ( "true".equals( token ) ) {
                                            edata.enabled = true;
                                        } else {
                                            edata.enabled = false;
                                        }
                                    } else {
                                        // Data names are looked up by position in the full header,
                                        // including the Email and Enabled slots.
                                        edata.setData( data.getDataName( i ), token );
                                    }

                                    i++;
                                }

                                data.addModelItem( edata );
                            }

                            // Final item
                            data.addModelItem( new EMailData( "", true ) );

                            // The table is refreshed once, after all rows are added, rather than
                            // once per row.
                            data.updateTable();

                    } finally {

                        try {
                            // Close failures are ignored so that they cannot hide the outcome of
                            // the import.
                            reader.close();
                        } catch ( IOException e ) {
                        }

                    }
                }
             catch ( FileNotFoundException fe ) {
                UniMailFactory.buildAndShowErrorDialog( "Can't read file : " + fe.getMessage() );
            }
             catch ( IOException ioe ) {
                UniMailFactory.buildAndShowErrorDialog( "Can't read file : " + ioe.getMessage() );
            }
        }
    }

    /**
     * Removes the quotes ExportAction puts around a field and turns each doubled quote inside it
     * back into one.
     */
    private static String unquote( String t ) {
        if ( t.length() > 1 && t.startsWith( "\"" ) && t.endsWith( "\"" ) ) {
            return t.substring( 1, t.length() - 1 ).replace( "\"\"", "\"" );
        }
        return t;
    }
}
