package com.ixrofen.framework.ui.table;

/**
 * A table model whose rows can be disabled; renderers grey out disabled rows.
 */
public interface EnableTableModel {

    boolean isEnabled( int row );

}
