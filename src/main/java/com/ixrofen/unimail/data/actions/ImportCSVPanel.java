/*
 * Builds the dialog content for the CSV import. It reads the file with the chosen character set,
 * separator and text delimiter, and shows the header plus the rows from the chosen start line in a
 * preview table. Two combo boxes let the user pick the email column and the enabled column.
 * runPreview rebuilds the preview and both column lists from scratch. It runs once from the
 * constructor and again on changes to the charset, start row, separator buttons or delimiter while
 * the panel is displayed. ImportCSVAction reads the result through getData, getEmailColumn and
 * getEnabledColumn after the dialog closes.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.tools.ExtendedStringTokenizer;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ImportCSVPanel extends JPanel implements ActionListener, ChangeListener {

    /**
     * Action listeners are attached only in addNotify, and spFrom's listener is added after
     * setValue. So filling the charset list and setting the start row never start a preview before
     * csvFile is stored. The explicit runPreview at the end then reads the file with whichever
     * charset the combo box has selected.
     */
    public ImportCSVPanel( File csvFile ) {
        initComponents();
        String[] strs = Toolkit.FILE_ENCODING;
        for ( int i = 0; i < strs.length; i++ ) {
            cbCharset.addItem( strs[ i ] );
        }
        spFrom.setValue( new Integer( 1 ) );
        spFrom.addChangeListener( this );
        this.csvFile = csvFile;
        runPreview();
    }

    /**
     * Listeners are active only while the panel is in a displayed hierarchy: they are registered
     * here and removed in removeNotify. While active, each charset, start-row, separator-button or
     * delimiter change reruns runPreview. cbEmailColumn and cbEnabledColumn get no listener, so
     * when runPreview rebuilds them it does not call itself again.
     */
    public void addNotify() {
        super.addNotify();
        rbComma.addActionListener( this );
        rbOther.addActionListener( this );
        rbSemicolon.addActionListener( this );
        rbTab.addActionListener( this );
        cbCharset.addActionListener( this );
        spFrom.addChangeListener( this );
        cbDelimiter.addActionListener( this );
    }

    /**
     * Undoes the registrations made in addNotify, so a panel that is no longer displayed stops
     * rereading the file.
     */
    public void removeNotify() {
        super.removeNotify();
        rbComma.removeActionListener( this );
        rbOther.removeActionListener( this );
        rbSemicolon.removeActionListener( this );
        rbTab.removeActionListener( this );
        cbCharset.removeActionListener( this );
        spFrom.removeChangeListener( this );
        cbDelimiter.removeActionListener( this );
    }


    /**
     * Every registered source leads to the same full reread; the event itself is not inspected.
     */
    public void actionPerformed( ActionEvent e ) {
        runPreview();
    }

    public void stateChanged( ChangeEvent e ) {
        runPreview();
    }

    /**
     * The file being previewed; it is set once in the constructor and read in full by each
     * runPreview.
     */
    private File csvFile = null;

    /**
     * Maps the radio group to a char. When Tab, Comma and Semicolon are all unselected, the Other
     * text decides: an empty field falls back to ';', otherwise only its first character counts,
     * so "|;" gives '|'. The text is read only when a preview runs, so editing it alone does not
     * refresh the preview.
     */
    private char getSeparator() {
        if ( rbComma.isSelected() ) {
            return ',';
        } else
        if ( rbSemicolon.isSelected() ) {
            return ';';
        } else
        if ( rbTab.isSelected() ) {
            return '\t';
        } else
        if ( "".equals( tfSep.getText() ) || null == tfSep.getText() ) {
            return ';';
        } else
        if ( tfSep.getText() != null && tfSep.getText().length() > -1 ) {
            return tfSep.getText().charAt( 0 );
        } else {
            return (char)0;
        }
    }

    /**
     * Returns the preview model itself, so the import sees exactly the shown table: the header
     * line as column names and only the data lines from the start row on.
     */
    public TableModel getData() {
        return tbPreview.getModel();
    }

    public String getEmailColumn() {
        return ( String )cbEmailColumn.getSelectedItem();
    }

    /**
     * Returns null when the 'Ignore it' entry that runPreview appends is selected, and
     * ImportCSVAction treats that as no enabled column. A CSV column titled exactly 'Ignore it'
     * also yields null.
     */
    public String getEnabledColumn() {
        if ( "Ignore it".equals( cbEnabledColumn.getSelectedItem() ) ) {
            return null;
        } else {
            return ( String )cbEnabledColumn.getSelectedItem();
        }
    }

    /**
     * Removes one delimiter character from each end. For example, "\"abc\"" becomes "abc". A lone
     * "\"" is kept as it is.
     */
    private String stripData( String t ) {
        String del = ( String )cbDelimiter.getSelectedItem();
        if ( t.length() > 1 && t.startsWith( del ) &&
             t.endsWith( del ) ) {
             // Both offered delimiters are one character long, so d is 1 and exactly one character
             // is cut from each end; "\"\"a\"\"" gives "\"a\"". An empty delimiter would give d =
             // 0 and return t unchanged.
             int d = Math.min( del.length(), 1 );
            return t.substring( d, t.length() - d );
        } else {
            return t;
        }
    }

    /**
     * Rereads the whole file on each call and installs a new table model, so rows from an earlier
     * preview never carry over. The first line is always the header, whatever the start row.
     */
    private void runPreview() {
        try {
            BufferedReader br = new BufferedReader( Toolkit.getReaderForFile( csvFile, ( String )cbCharset.getSelectedItem() ) );
            try {

                String s;
                int l;

                // Start line
                l = ( ( Integer )spFrom.getValue() ).intValue();

                String[] header = null;
                TableModel tbModel = null;
                char sep = getSeparator();

                // Stays 0 when the delimiter combo has no selection, and that 0 is what the
                // tokenizer then receives.
                char delim = 0;
                String delimStr = ( String )cbDelimiter.getSelectedItem();
                if ( delimStr != null && delimStr.length() > 0 ) {
                    delim = delimStr.charAt( 0 );
                }

                while( ( s = br.readLine() ) != null ) {
                    ExtendedStringTokenizer st = new ExtendedStringTokenizer( s, sep, delim );
                    // The first line read becomes the column titles. The model is set on the table
                    // at once, so the rows added afterwards appear in it.
                    if ( tbModel == null ) {
                        DefaultTableModel dtm = new DefaultTableModel();
                        while ( st.hasMoreTokens() ) {
                            dtm.addColumn( stripData( st.nextToken() ) );
                        }
                        tbModel = dtm;
                        tbPreview.setModel( tbModel );
                    } else {
                        // Skip rows until the start line is reached
                        if ( --l <= 0 ) {
                            // Add a 'row'
                            Vector row = new Vector();
                            // Reached only once l, which drops by one per data line, is 0 or less.
                            // From row 1 keeps every data line, From row 3 skips the first two,
                            // and 0 or a negative value keeps all of them.
                            while ( st.hasMoreTokens() ) {
                                // Each field loses one surrounding delimiter through stripData.
                                // DefaultTableModel sizes each added row to the column count, so
                                // missing fields become null cells and extra ones are dropped.
                                row.add( stripData( st.nextToken() ) );
                            }
                            ( ( DefaultTableModel )tbModel ).addRow( row );
                        }
                    }
                }

                // An empty file has no header line, so it gets an empty preview with no columns.
                if ( tbModel == null ) {
                    tbModel = new DefaultTableModel();
                }
                // Set again so that, for a file with no lines, the empty model replaces the
                // previous preview.
                tbPreview.setModel( tbModel );

                // Initialize mapping

                DefaultComboBoxModel emailCBModel = new DefaultComboBoxModel();
                DefaultComboBoxModel enabledCBModel = new DefaultComboBoxModel();

                int emailPos = -1, enabledPos = -1;

                // Titles are matched against email and enabled ignoring case; if several columns
                // match, the last one wins. Both combo models list every title, including the
                // other special column.
                for ( int i = 0; i < tbModel.getColumnCount(); i++ ) {

                    String title = tbModel.getColumnName( i );

                    if ( "email".equals( title.toLowerCase() ) ) {
                        emailPos = i;
                    } else
                    if ( "enabled".equals( title.toLowerCase() ) ) {
                        enabledPos = i;
                    }

                    emailCBModel.addElement( title );
                    enabledCBModel.addElement( title );
                }

                cbEmailColumn.setModel( emailCBModel );
                // With no email title the first column is preselected. With no columns at all
                // nothing is selected, and getEmailColumn then returns null.
                if ( emailPos != -1 ) {
                    cbEmailColumn.setSelectedIndex( emailPos );
                } else {
                    if ( cbEmailColumn.getItemCount() > 0 ) {
                        cbEmailColumn.setSelectedIndex( 0 );
                    }
                }

                cbEnabledColumn.setModel( enabledCBModel );
                // 'Ignore it' is appended after the titles, so its index equals the column count
                // and never equals enabledPos.
                cbEnabledColumn.addItem( "Ignore it" );
                if ( enabledPos != -1 ) {
                    cbEnabledColumn.setSelectedIndex( enabledPos );
                } else {
                    cbEnabledColumn.setSelectedItem( "Ignore it" );
                }

            } finally {
                // Runs even when reading fails, before the error dialog below is shown.
                br.close();
            }
        } catch( IOException ioe ) {
            // A failure partway through can leave the table showing the lines read so far, because
            // the model is set on the table before rows are added. The column combo boxes keep
            // their previous lists.
            UniMailFactory.buildAndShowErrorDialog( "Can't run the preview : " + ioe.getMessage() );
        }
    }

    /**
     * Creates the widgets and both GroupLayouts, and sets the defaults that runPreview and
     * getSeparator rely on.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jLabel9 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        cbCharset = new JComboBox();
        jLabel3 = new JLabel();
        spFrom = new JSpinner();
        jLabel4 = new JLabel();
        jSeparator2 = new JSeparator();
        pnlSeparator = new JPanel();
        rbTab = new JRadioButton();
        rbComma = new JRadioButton();
        rbSemicolon = new JRadioButton();
        rbOther = new JRadioButton();
        jLabel5 = new JLabel();
        tfSep = new JTextField();
        jLabel6 = new JLabel();
        cbDelimiter = new JComboBox();
        jLabel7 = new JLabel();
        jSeparator3 = new JSeparator();
        spPreview = new JScrollPane();
        tbPreview = new JTable();
        jLabel8 = new JLabel();
        cbEmailColumn = new JComboBox();
        jLabel10 = new JLabel();
        cbEnabledColumn = new JComboBox();

        jLabel9.setText("jLabel9");

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel1.setText("Import");

        jLabel2.setText("Character set");

        jLabel3.setText("From row");

        jLabel4.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel4.setText("Separator options");

        pnlSeparator.setBorder(BorderFactory.createTitledBorder("Column separator"));
        buttonGroup1.add(rbTab);
        rbTab.setText("Tab");
        rbTab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTab.setMargin(new Insets(0, 0, 0, 0));

        buttonGroup1.add(rbComma);
        rbComma.setText("Comma");
        rbComma.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbComma.setMargin(new Insets(0, 0, 0, 0));

        buttonGroup1.add(rbSemicolon);
        // Semicolon starts selected, and the button group keeps exactly one separator button
        // selected after that.
        rbSemicolon.setSelected(true);
        rbSemicolon.setText("Semicolon");
        rbSemicolon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSemicolon.setMargin(new Insets(0, 0, 0, 0));

        buttonGroup1.add(rbOther);
        rbOther.setText("Other");
        rbOther.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOther.setMargin(new Insets(0, 0, 0, 0));

        jLabel5.setText("Other value");

        GroupLayout pnlSeparatorLayout = new GroupLayout(pnlSeparator);
        pnlSeparator.setLayout(pnlSeparatorLayout);
        pnlSeparatorLayout.setHorizontalGroup(
            pnlSeparatorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSeparatorLayout.createSequentialGroup()
                .add(pnlSeparatorLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlSeparatorLayout.createSequentialGroup()
                        .add(rbTab)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbComma))
                    .add(pnlSeparatorLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(tfSep)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbSemicolon)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbOther)
                .addContainerGap(142, Short.MAX_VALUE))
        );
        pnlSeparatorLayout.setVerticalGroup(
            pnlSeparatorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSeparatorLayout.createSequentialGroup()
                .add(pnlSeparatorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTab)
                    .add(rbComma)
                    .add(rbSemicolon)
                    .add(rbOther))
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(pnlSeparatorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(tfSep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jLabel6.setText("Text delimiter");

        // The double quote is listed first, so it is the default delimiter for both the tokenizer
        // and stripData.
        cbDelimiter.setModel(new DefaultComboBoxModel(new String[] {"\"", "'"}));
        jLabel7.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel7.setText("Preview");

        spPreview.setViewportView(tbPreview);

        jLabel8.setText("Email Column");

        jLabel10.setText("Enabled Column");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(spPreview, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .add(jLabel4)
                    .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(spFrom, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                            .add(cbCharset, 0, 304, Short.MAX_VALUE)))
                    .add(pnlSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbDelimiter, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel7)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .add(jLabel1)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel10)
                            .add(jLabel8))
                        .add(17, 17, 17)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(cbEmailColumn, 0, 281, Short.MAX_VALUE)
                            .add(cbEnabledColumn, 0, 281, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(cbCharset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(spFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(cbDelimiter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spPreview, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(cbEmailColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(cbEnabledColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	/**
	 * Filled from Toolkit.FILE_ENCODING; the selected name is passed to Toolkit.getReaderForFile.
	 */
	private JComboBox cbCharset;
	/**
	 * Its first character goes to the tokenizer and its whole string to stripData.
	 */
	private JComboBox cbDelimiter;
	/**
	 * Rebuilt by each preview; its selected title is the column ImportCSVAction stores as the
	 * email.
	 */
	private JComboBox cbEmailColumn;
	/**
	 * Holds every title plus a trailing 'Ignore it' entry.
	 */
	private JComboBox cbEnabledColumn;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	/**
	 * Custom separator text, read only when Other is chosen; only its first character is used.
	 */
	private JTextField tfSep;
	private JPanel pnlSeparator;
	private JRadioButton rbOther;
	private JRadioButton rbTab;
	/**
	 * Start row counted among the data lines after the header, where 1 means the first data line.
	 */
	private JSpinner spFrom;
	private JScrollPane spPreview;
	private JRadioButton rbComma;
	/**
	 * Its model is what getData hands to the import.
	 */
	private JTable tbPreview;
	private JRadioButton rbSemicolon;
	// End of variables declaration//GEN-END:variables

}
