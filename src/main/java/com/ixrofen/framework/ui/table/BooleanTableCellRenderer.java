/*
 * Renders every cell with one shared check box, reconfigured on each call and returned as the same
 * component. Only Boolean.TRUE checks it, so null or any other value shows unchecked. Selected
 * cells use the table's selection colours; other cells use the colours given to the constructor,
 * or the table's own colours when none were given.
 */
package com.ixrofen.framework.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean cell as a centred check box.
 */
public class BooleanTableCellRenderer implements TableCellRenderer {

    private JCheckBox box = new JCheckBox();
    private Color background;
    private Color foreground;

    /** Uses the table's own background and foreground. */
    public BooleanTableCellRenderer() {
        box.setHorizontalAlignment( SwingConstants.CENTER );
        // Opaque so the background set for each cell is actually painted.
        box.setOpaque( true );
    }

    public BooleanTableCellRenderer( Color background, Color foreground ) {
        // Calling this() applies the centring and opacity to this constructor too.
        this();
        this.background = background;
        this.foreground = foreground;
    }

    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column ) {
        box.setSelected( Boolean.TRUE.equals( value ) );
        if ( isSelected ) {
            box.setBackground( table.getSelectionBackground() );
            box.setForeground( table.getSelectionForeground() );
        } else {
            // A null configured colour falls back to the table's colour.
            box.setBackground( background != null ? background : table.getBackground() );
            box.setForeground( foreground != null ? foreground : table.getForeground() );
        }
        return box;
    }

}
