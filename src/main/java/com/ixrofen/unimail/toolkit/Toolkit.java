package com.ixrofen.unimail.toolkit;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Swing helpers shared by the application.
 */
public class Toolkit {

	/**
	 * Scrolls a table inside a viewport so that the first cell of its selected row becomes
	 * visible; other tables are left unchanged.
	 */
	public static void scrollToTheSelection( JTable table ) {
		if (table.getParent() instanceof JViewport) {
			try {
				JViewport viewport = (JViewport)table.getParent();

				// This rectangle is relative to the table where the
				// northwest corner of cell (0,0) is always (0,0).
				Rectangle rect = table.getCellRect( table.getSelectedRow(), 0, true);

				// The location of the viewport relative to the table
				Point pt = viewport.getViewPosition();

				// Translate the cell location so that it is relative
				// to the view, assuming the northwest corner of the
				// view is (0,0).
				rect.setLocation(rect.x-pt.x, rect.y-pt.y);

				viewport.scrollRectToVisible( rect );
			} catch( Throwable t ) {
				return;
			}
		}
	}

}
