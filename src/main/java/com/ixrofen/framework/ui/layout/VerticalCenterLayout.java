/*
 * Lays out the parent's children top to bottom at their preferred sizes, each centred
 * horizontally, with a gap above the first, between each pair and below the last. The preferred
 * size adds the widest child plus a gap on each side and the insets; the minimum size is the same
 * value. Children are read from the parent on every call, so nothing is registered.
 */
package com.ixrofen.framework.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out from top to bottom, each at its preferred size, centred horizontally
 * and separated by a gap.
 */
public class VerticalCenterLayout implements LayoutManager {

	private int gap;

	public VerticalCenterLayout( int gap ) {
		this.gap = gap;
	}

	public void addLayoutComponent( String name, Component comp ) {
	}

	public void removeLayoutComponent( Component comp ) {
	}

	public Dimension preferredLayoutSize( Container parent ) {
		Insets in = parent.getInsets();
		// h starts at one gap for the top margin, and each child adds its height plus the gap
		// below it; with gap 5 and heights 20 and 30 the height is 5 + 25 + 35 = 65 before insets.
		int w = 0, h = gap;
		for ( int i = 0; i < parent.getComponentCount(); i++ ) {
			Dimension d = parent.getComponent( i ).getPreferredSize();
			w = Math.max( w, d.width );
			h += d.height + gap;
		}
		return new Dimension( w + 2 * gap + in.left + in.right, h + in.top + in.bottom );
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	public void layoutContainer( Container parent ) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top + gap;
		for ( int i = 0; i < parent.getComponentCount(); i++ ) {
			Component c = parent.getComponent( i );
			Dimension d = c.getPreferredSize();
			// With an inner width of 200 and a child 120 wide, x = in.left + 40; a child wider
			// than the parent gets a negative offset and is cut on both sides.
			c.setBounds( in.left + ( width - d.width ) / 2, y, d.width, d.height );
			y += d.height + gap;
		}
	}

}
