/*
 * Lays out the search form and turns its button clicks into calls on a Searchable. The column list
 * is filled from the grid's column names when the panel is built, and the chosen column, the typed
 * value and the Contains/Starts with choice go into every call. Search from the beginning scans
 * from row 0 and, on a hit, enables Search / Next search, which scans on from the row after the
 * current selection. Any edit to the value disables Search / Next search until a search from the
 * beginning succeeds again.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.unimail.data.ui.DataPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SearchPanel extends javax.swing.JPanel implements ActionListener {

    /**
     * Callback behind both buttons; it returns true when a matching row was found and selected.
     * With the grid implementation, from is the first row to scan, or -1 to continue after the
     * current selection.
     */
    public interface Searchable {

        public boolean search(String column, String value, boolean startsWith, int from);

    }

    /**
     * Must be non-null by the first click, since both buttons call it without a check.
     */
    Searchable searchable;

    /**
     * Creates new form SearchPanel
     */
    public SearchPanel(Searchable searchable) {
        this.searchable = searchable;
        initComponents();
        // Names are copied once here, so a rename or column change made later in the grid does not
        // appear in a panel already built; Email and Enabled are listed too.
        for (int i = 0; i < DataPanel.ACCESSOR.getDataNameCount(); i++) {
            cbColumn.addItem(DataPanel.ACCESSOR.getDataName(i));
        }
        // The replacement document disables Search / Next search after every insert or removal,
        // whether typed or done through setText, so after a change the button stays off until
        // Search from the beginning succeeds.
        tfValue.setDocument(
                new PlainDocument() {
                    @Override
                    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                        super.insertString(offs, str, a);
                        btnNextSearch.setEnabled(false);
                    }

                    @Override
                    public void remove(int offs, int len) throws BadLocationException {
                        super.remove(offs, len);
                        btnNextSearch.setEnabled(false);
                    }
                }
        );
    }

    /**
     * Listeners are attached here and detached in removeNotify, so showing the panel again does
     * not add a second listener to the buttons.
     */
    public void addNotify() {
        super.addNotify();
        btnNextSearch.addActionListener(this);
        btnSearch.addActionListener(this);
    }

    public void removeNotify() {
        super.removeNotify();
        btnNextSearch.removeActionListener(this);
        btnSearch.removeActionListener(this);
    }

    /**
     * Both branches send the same arguments and differ only in from and in the button state.
     * Example: with rows 2 and 7 matching and row 2 selected, Search / Next search selects row 7;
     * the next click finds nothing, the grid clears its selection and Value not found appears; the
     * click after that starts again at row 0 and selects row 2.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnNextSearch) {
            if (searchable.search(
                    (String) cbColumn.getSelectedItem(),
                    tfValue.getText(),
                    rbStartsWith.isSelected(),
                    -1)) {
                // Empty text clears any earlier Value not found message.
                lbResult.setText("");
            } else {
                lbResult.setText("Value not found");
            }
        } else if (e.getSource() == btnSearch) {
            if (searchable.search(
                    (String) cbColumn.getSelectedItem(),
                    tfValue.getText(),
                    rbStartsWith.isSelected(),
                    0)) {
                lbResult.setText("");
                // Only a successful search from the beginning re-enables continuing; a failed one
                // leaves the button as it was.
                btnNextSearch.setEnabled(true);
            } else {
                lbResult.setText("Value not found");
            }
        }
    }    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        cbColumn = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        tfValue = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        rbContains = new javax.swing.JRadioButton();
        rbStartsWith = new javax.swing.JRadioButton();
        btnNextSearch = new javax.swing.JButton();
        lbResult = new javax.swing.JLabel();
        btnSearch = new javax.swing.JButton();

        jLabel1.setText("Column :");

        jLabel2.setText("Value:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));

        // Both radio buttons share buttonGroup1, so rbStartsWith.isSelected alone decides the
        // mode; Contains is selected at start.
        buttonGroup1.add(rbContains);
        rbContains.setSelected(true);
        rbContains.setText("Contains");
        rbContains.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbContains.setMargin(new java.awt.Insets(0, 0, 0, 0));

        buttonGroup1.add(rbStartsWith);
        rbStartsWith.setText("Starts with");
        rbStartsWith.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbStartsWith.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rbContains)
                    .add(rbStartsWith))
                .addContainerGap(230, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(rbContains)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbStartsWith)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The button starts enabled, so a click before any search from the beginning scans from
        // the row after the current selection, or from row 0 when nothing is selected.
        btnNextSearch.setText("Search / Next search");
        btnNextSearch.setToolTipText("Search from the current selection");

        btnSearch.setText("Search from the beginning");
        btnSearch.setToolTipText("Search the result starting from 0");

        // Labels sit beside the combo box and text field, which share a preferred width of 269 and
        // can stretch; the options box, the button row and the result label follow below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(tfValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                            .add(cbColumn, 0, 269, Short.MAX_VALUE)))
                    .add(lbResult)
                    .add(layout.createSequentialGroup()
                        .add(btnSearch)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnNextSearch)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cbColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(tfValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnNextSearch)
                    .add(btnSearch))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                .add(lbResult))
        );
    }

    private javax.swing.JRadioButton rbContains;
    private javax.swing.JRadioButton rbStartsWith;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Enabled at start; the value's document disables it on any edit, and a successful search from
     * the beginning turns it back on.
     */
    private javax.swing.JButton btnNextSearch;
    private javax.swing.JButton btnSearch;
    private javax.swing.JComboBox cbColumn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lbResult;
    private javax.swing.JTextField tfValue;
}
