package com.ixrofen.framework.ui.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Check box editor for a Boolean cell. A click writes the new value straight into the model and
 * then cancels the edit, so the table does not write it a second time.
 */
public class BooleanTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JCheckBox box = new JCheckBox();
    private TableModel model;
    private int row;
    private int column;

    public BooleanTableCellEditor( TableModel model ) {
        this.model = model;
        box.setHorizontalAlignment( SwingConstants.CENTER );
        box.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                BooleanTableCellEditor.this.model.setValueAt(
                        Boolean.valueOf( box.isSelected() ), row, column );
                fireEditingCanceled();
            }
        } );
    }

    public Component getTableCellEditorComponent( JTable table, Object value,
            boolean isSelected, int row, int column ) {
        this.row = row;
        this.column = column;
        box.setSelected( Boolean.TRUE.equals( value ) );
        box.setBackground( table.getSelectionBackground() );
        return box;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf( box.isSelected() );
    }

}
