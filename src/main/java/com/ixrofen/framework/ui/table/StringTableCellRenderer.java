package com.ixrofen.framework.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Text renderer with alternating row backgrounds. Rows of a disabled {@link EnableTableModel} row
 * are drawn in gray, rows of an {@link ErrorTableModel} in error get the error background.
 */
public class StringTableCellRenderer extends DefaultTableCellRenderer {

    private Color even;
    private Color odd;
    private Color foreground;

    /** Uses the table's own background and foreground. */
    public StringTableCellRenderer() {
    }

    public StringTableCellRenderer( Color even, Color odd, Color foreground ) {
        this.even = even;
        this.odd = odd;
        this.foreground = foreground;
    }

    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column ) {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        if ( !isSelected ) {
            Color bg = table.getBackground();
            Color fg = table.getForeground();
            if ( even != null ) {
                bg = ( row % 2 == 0 ) ? even : odd;
            }
            if ( foreground != null ) {
                fg = foreground;
            }
            TableModel model = table.getModel();
            if ( model instanceof EnableTableModel && !( ( EnableTableModel )model ).isEnabled( row ) ) {
                fg = Color.GRAY;
            }
            if ( model instanceof ErrorTableModel && ( ( ErrorTableModel )model ).hasError( row ) ) {
                bg = SharedProperties.ERROR_BGCOLOR;
            }
            setBackground( bg );
            setForeground( fg );
        }
        return this;
    }

}
