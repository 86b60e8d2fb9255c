package com.ixrofen.framework.ui.table;

/**
 * A table model whose rows can be flagged in error; renderers paint such rows in the error colour.
 */
public interface ErrorTableModel {

    boolean hasError( int row );

}
