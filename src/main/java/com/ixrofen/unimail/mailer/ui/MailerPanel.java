/*
 * Shows one table row per data panel address, with its sent flag and last sending error, above a
 * SendPanel for progress and message preview. The table model keeps no rows of its own: every read
 * and write goes to DataPanel.ACCESSOR, so a table row index is also the data item index.
 * prepareMailing clears old errors before a new run, the report methods then update single rows,
 * and updateTitle shows the totals. Sent flags and errors are saved to and loaded from mailer.dat
 * in the project folder by write and read, and activate refreshes the view after the data changes.
 */
package com.ixrofen.unimail.mailer.ui;

import com.ixrofen.framework.ui.table.BooleanTableCellEditor;
import com.ixrofen.framework.ui.table.BooleanTableCellRenderer;
import com.ixrofen.framework.ui.table.EnableTableModel;
import com.ixrofen.framework.ui.table.ErrorTableModel;
import com.ixrofen.framework.ui.table.StringTableCellRenderer;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.toolkit.Toolkit;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Panel for doing the real mailing
 */
public class MailerPanel extends JPanel implements IActionPanel,ListSelectionListener {

    /**
     * Set by the constructor to the most recently built panel, and used by the sent-status actions
     * to reach the table; it stays null until a MailerPanel exists.
     */
    public static MailerPanel ACCESSOR = null;

    /**
     * updateTitle calls this listener without a null check, so setTitleListener must be called
     * first.
     */
    TitleListener listener;

    /**
     * Gives the opportunity to change the title of the container if
     * sent mails / errors are reported
     */
    public void setTitleListener( TitleListener listener ) {
        this.listener = listener;
    }

    public void updateTitle( int sentCount,int errorCount ) {
        // Example: sentCount 3 and errorCount 1 give the base title followed by " / 3 sent  / 1
        // error", with two spaces after sent because of the separate " / " literal.
        listener.updateTitle( this , getTitle() +
        " / "+sentCount+" sent "+" / "+errorCount+" error" );
    }

    /**
     * Please call this method before a new sending to avoid
     * old error messages display
     */
    public void prepareMailing() {
        for ( int i = 0; i < table.getModel().getRowCount(); i++ ) {
            // Writing null into column 2 clears each row's error, so hasError and the goto methods
            // no longer find errors from an earlier run.
            table.getModel().setValueAt( null , i , 2 );
        }
    }

    public void reportSent( int index , boolean sent ) {
        // Column 1 is the sent flag; the model stores it on the matching data item and announces
        // only that cell.
        table.getModel().setValueAt( new Boolean( sent ) , index , 1 );
    }

    /**
     * Report an error at the given index
     */
    public void reportError( int index , String message ) {
        // Column 2 holds the message; passing null marks the row as error-free again.
        table.getModel().setValueAt( message , index , 2 );
    }

    /**
     * Set the table index to the given index and apply a new message from the current sending
     */
    public void reportSending( final int index , final String message ) {
        // Selection, message and scrolling run later on the Swing event thread, which is why index
        // and message are final. The selection change also triggers valueChanged, so the data
        // panel follows the row being sent.
        SwingUtilities.invokeLater( new Runnable() {

            public void run() {
                table.getSelectionModel().setSelectionInterval( index , index );
                panel.setMessage( message );
                Toolkit.scrollToTheSelection( table );
            }
        } );
    }

    /**
     * Set sent flag
     */
    public void setEnabledSentStatus( boolean value ) {
        // Loops over getRowCount, so trailing items without an email keep their flag.
        for ( int i = 0; i < table.getModel().getRowCount(); i++ ) {
            table.getModel().setValueAt( new Boolean( value ) , i , 1 );
        }
    }

    private JTable table;
    private SendPanel panel;

    public MailerPanel() {
        setName( "Mailer" );
        ACCESSOR = this;
        // Building the UI here also builds the SendPanel, which looks up the frame's toolbar, so
        // the frame must already exist.
        prepareUI();
    }

    public String getHelp() {
        return "mailer.html";
    }

    /**
     * @return the email which is associated to the current table row
     */
    public EMailData getCurrentEmail() {
        // Rows map one to one onto data items, so the selected index goes straight to
        // getModelItem; -1 means no selection and yields null.
        int index = table.getSelectedRow();
        if (index == -1)
            return null;
        return DataPanel.ACCESSOR.getModelItem( index );
    }

    /**
     * Open the next error
     * @return false if next error is not found, otherwise true
     */
    public boolean gotoNextError() {
        boolean result = false;
        // With no selection getSelectedRow gives -1, so the search starts at row 0; otherwise it
        // starts just below the selected row and does not wrap around.
        int offset = table.getSelectedRow() + 1;
        for ( int i = offset; i < table.getRowCount(); i++ ) {
            // A row counts as an error when its column 2 value is non-null.
            result = table.getModel().getValueAt( i , 2 ) != null;
            if ( result ) {
                table.getSelectionModel().setSelectionInterval( i , i );
                Toolkit.scrollToTheSelection( table );
                return true;
            }
        }
        // Reached only when no later row has an error; result is then false and the selection is
        // left where it was.
        return result;
    }

    /**
     * Open the previous error
     * @return false if the previous error is not found, otherwise true
     */
    public boolean gotoPreviousError() {
        boolean result = false;
        int offset = table.getSelectedRow() - 1;
        // When the first row or no row is selected, the search restarts from the last row.
        if ( offset < 0 )
            offset = table.getRowCount() - 1;
        // The upward search stops at row 0 without wrapping; with row 5 selected, rows 4 down to 0
        // are checked.
        for ( int i = offset; i >= 0; i-- ) {
            result = table.getModel().getValueAt( i , 2 ) != null;
            if ( result ) {
                table.getSelectionModel().setSelectionInterval( i , i );
                Toolkit.scrollToTheSelection( table );
                return true;
            }
        }
        return result;
    }

    private void prepareUI() {
        setLayout( new BorderLayout() );
        CustomTableModel model = new CustomTableModel();
        table = new JTable();
        table.setModel( model );
        // The sent column gets an editor built on the model, matching isCellEditable, which allows
        // edits only in column 1.
        table.getColumnModel().getColumn( 1 ).setCellEditor( new BooleanTableCellEditor( model ) );
        table.getColumnModel().getColumn( 1 ).setCellRenderer( new BooleanTableCellRenderer() );

        // The email column uses the application's table colours, while the error column below uses
        // a renderer with default settings.
        table.getColumnModel().getColumn( 0 ).setCellRenderer(
                new StringTableCellRenderer(
                        UniMailApplicationModel.TABLE_SPEC_BACKGROUND4,
                                UniMailApplicationModel.TABLE_SPEC_BACKGROUND5,
                                UniMailApplicationModel.TABLE_SPEC_FOREGROUND
                )
        );
        table.getColumnModel().getColumn( 2 ).setCellRenderer( new StringTableCellRenderer() );
        JSplitPane pane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
        pane.setTopComponent( new JScrollPane( table ) );
        panel = new SendPanel();
        pane.setBottomComponent( panel );
        add( pane , BorderLayout.CENTER );
        // Caps the sent column at 50 pixels so the email and error columns get the rest of the
        // width.
        table.getColumnModel().getColumn( 1 ).setMaxWidth( 50 );
        // From here on every selection change, including those from reportSending and the goto
        // methods, runs valueChanged.
        table.getSelectionModel().addListSelectionListener( this );
    }

    /**
     * Select the same row in the data panel.
     */
    public void valueChanged( ListSelectionEvent e ) {
        int index = table.getSelectedRow();
        // The same index is given as start and end, selecting one data panel row; with no
        // selection -1 is passed on as is.
        DataPanel.ACCESSOR.selectRows(index , index );
    }

    public String getIconPath() {
        return "images/mail2.png";
    }

    public String getTitle() {
        return "Mailer. Final part for mailing to x users. Note that you must go to the Data tab for changing an email";
    }

    public String getToolbarId() {
        return "MailerToolBar";
    }

    public JComponent getView() {
        return this;
    }

    /**
     * Fires a full data change, so the table re-reads its row count and every cell from the data
     * panel.
     */
    public void activate() {
        ( ( CustomTableModel ) table.getModel() ).update();
    }

    public void read( File projectPath ) {
        // A path that is not a directory, or a directory without mailer.dat, leaves every data
        // item unchanged.
        if ( !projectPath.isDirectory() ) {
            return;
        }
        File file = new File( projectPath , "mailer.dat" );
        if ( file.exists() ) {
            try {
                BufferedReader reader = new BufferedReader( new FileReader( file ) );
                try {
                    int k = 0;
                    String line = null;
                    // Each line has the form sent;message, so "false;Timeout" sets sent false with
                    // error Timeout. Lines without a semicolon are skipped and do not advance k,
                    // so the n-th valid line goes to data item n.
                    while ( ( line = reader.readLine() ) != null ) {
                        int i = line.indexOf( ";" );
                        if ( i > -1 ) {
                            // Boolean of a string is true only for "true" in any letter case; any
                            // other text gives false.
                            Boolean sent = new Boolean( line.substring( 0 , i ) );
                            String message = line.substring( i + 1 );
                            if ( "".equals( message ) ) {
                                message = null;
                            }
                            EMailData d = DataPanel.ACCESSOR.getModelItem( k );
                            d.errorSentMessage = message;
                            d.sent = sent;
                            k++;
                        }
                    }
                    // Runs only after every line was applied; on a failure the items set so far
                    // keep their new values and the table is not refreshed here.
                    activate();
                } catch ( IOException e ) {
                    System.err.println( "Can't read mailer.dat : " + e.getMessage() );
                } catch ( Throwable t ) {
                    // Any other failure while applying lines is likewise only printed, and reading
                    // stops at that line.
                    System.err.println( "Can't read mailer.dat : " + t.getMessage() );
                } finally {
                    try {
                        // The reader is closed on every path once opened; a failure while closing
                        // is ignored.
                        reader.close();
                    } catch ( IOException e ) {
                    }
                }
            } catch ( FileNotFoundException e ) {
            }
        }
    }

    public void write( File projectPath ) {
        if ( !projectPath.isDirectory() ) {
            return;
        }
        // The file is overwritten each time. Lines are separated by newLine with none after the
        // last, and a missing message is written as an empty string. Rows without an email are
        // left out, as in the data file, so the lines read back onto the same addresses.
        File file = new File( projectPath , "mailer.dat" );
        try {
            BufferedWriter writer = new BufferedWriter( new FileWriter( file ) );
            try {
                for ( int i = 0; i < DataPanel.ACCESSOR.getModelCount(); i++ ) {
                    EMailData d = DataPanel.ACCESSOR.getModelItem( i );
                    if ( d.empty() ) {
                        continue;
                    }
                    if ( i > 0 ) {
                        writer.newLine();
                    }
                    // The flag is written as true or false, the form read turns back into a
                    // Boolean, followed by a semicolon and the message.
                    writer.write( d.sent + ";" + ( d.errorSentMessage == null ? "" : d.errorSentMessage ) );
                }
            } finally {
                try {
                    writer.close();
                } catch ( IOException e ) {
                }
            }
        } catch ( IOException e ) {
            // Failures opening or writing the file are shown in an error dialog, and mailer.dat
            // may then be only partly written.
            UniMailFactory.buildAndShowErrorDialog( "Can't save :" + e.getMessage() );
        }
    }

    /**
     * Maps each data item onto three columns, 0 email, 1 sent flag and 2 error message, reading
     * and writing DataPanel.ACCESSOR on every call.
     */
    class CustomTableModel extends AbstractTableModel implements EnableTableModel, ErrorTableModel {

        /**
         * An error is any non-null errorSentMessage; isEnabled below passes on the item's own
         * enabled flag.
         */
        public boolean hasError( int row ) {
            return DataPanel.ACCESSOR.getModelItem( row ).errorSentMessage != null;
        }

        public boolean isEnabled( int row ) {
            return DataPanel.ACCESSOR.getModelItem( row ).enabled;
        }

        public String getColumnName( int column ) {
            if ( column == 0 )
                return "EMail";
            if ( column == 1 )
                return "Sent";
            if ( column == 2 ) {
                return "Error message";
            }
            // Columns outside 0 to 2 have no name.
            return null;
        }

        public boolean isCellEditable( int rowIndex , int columnIndex ) {
            // Only the sent flag is editable in the table; email and error stay read-only.
            if ( columnIndex == 1 ) {
                return true;
            }
            return false;
        }

        public int getColumnCount() {
            return 3;
        }

        public int getRowCount() {
            int rows = DataPanel.ACCESSOR.getModelCount();
            // Trailing items with no email are not counted: the loop walks down from the last item
            // and returns one past the first non-empty one. Example: 5 items with items 3 and 4
            // empty give 3 rows; an empty model gives 0.
            for ( int i = rows -1 ; i > 0 ; i-- ) {
                EMailData data = DataPanel.ACCESSOR.getDataAt( i );
                if ( data.empty() ) {
                    rows--;
                    continue;
                }
                return i + 1;
            }
            return rows;
        }

        public Object getValueAt( int rowIndex , int columnIndex ) {
            EMailData d = DataPanel.ACCESSOR.getModelItem( rowIndex );
            if ( columnIndex == 0 )
                return d.email;
            if ( columnIndex == 1 )
                return new Boolean( d.sent );
            // Every column other than 0 and 1 returns the error message.
            return d.errorSentMessage;
        }

        public void setValueAt( Object aValue , int rowIndex , int columnIndex ) {
            EMailData d = DataPanel.ACCESSOR.getModelItem( rowIndex );
            // Column 1 takes a Boolean; any other column stores the value as the error message,
            // and the callers in this panel use column 2, where null clears it.
            if ( columnIndex == 1 ) {
                d.sent = ( Boolean ) aValue;
            } else {
                d.errorSentMessage = ( String ) aValue;
            }
            // Only the changed cell is announced, so the row count is not re-read; update is
            // needed when items are added or removed.
            fireTableCellUpdated( rowIndex , columnIndex );
        }

        public void update() {
            fireTableDataChanged();
        }
    }
}
