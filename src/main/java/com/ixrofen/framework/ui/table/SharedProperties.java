package com.ixrofen.framework.ui.table;

import java.awt.Color;

/**
 * Colours shared by the table renderers and the panels that use them.
 */
public class SharedProperties {

    /** Light red background for rows in error. */
    public static Color ERROR_BGCOLOR = new Color( 255, 150, 150 );

}
