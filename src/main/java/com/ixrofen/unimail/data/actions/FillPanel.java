/*
 * Builds the form that FillInAction shows for a column fill: a combo box of column names, a value
 * field and an overwrite checkbox. The constructor lays out the components, then loads the combo
 * box with the data panel's names, so the choices match the columns at construction time.
 * FillInAction reads the three getters after the dialog closes.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.unimail.data.ui.DataPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FillPanel extends JPanel {
    JLabel lblColumn = new JLabel();
    JComboBox cbColumn = new JComboBox();
    JLabel lblValue = new JLabel();
    JTextField tfValue = new JTextField();
    /**
     * Starts unchecked, so canOverwrite() is false unless the user ticks it.
     */
    JCheckBox cb = new JCheckBox( "Overwrite non empty value" );
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public FillPanel() {
        // A layout failure is only printed, and construction still goes on to fill the column
        // list.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // The first name added becomes the combo box's initial selection.
        for ( int i = 0; i < DataPanel.ACCESSOR.getDataNameCount(); i++ )
            cbColumn.addItem( DataPanel.ACCESSOR.getDataName( i  ) );
    }

    public boolean canOverwrite() {
        return cb.isSelected();
    }

    public String getValue() {
        return tfValue.getText();
    }

    public String getColumn() {
        // Returns null when the data panel had no column names.
        return (String)cbColumn.getSelectedItem();
    }

    /**
     * Places the components on a three-row grid: the column label and combo box, then the value
     * label and text field, which spans two cells, then the checkbox. The internal padding of 149
     * and 216 widens the combo box and the field beyond their preferred widths.
     */
    void jbInit() throws Exception {
        lblColumn.setText( "Column name :" );
        this.setLayout(gridBagLayout1);
        lblValue.setText("Value :");
        tfValue.setSelectionStart(11);
        tfValue.setText("");
        this.add(lblColumn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(33, 7, 0, 0), 0, 0));
        this.add(cbColumn, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(33, 7, 0, 20), 149, 0));
        this.add(lblValue, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 7, 32, 0), 0, 0));
        this.add(tfValue, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 10, 32, 20), 216, 0));
        this.add( cb, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 7, 32, 0), 0, 0));
    }
}
