/*
 * Wraps a view in a BorderLayout panel under a top bar holding a bold, padded title label. The bar
 * paints a horizontal gradient from white at the left to a stop colour at the right, taken from
 * the UIManager key jdock.innerwindow.gradient.selectedStopColor or, when that is unset, a darker
 * shade of the bar's background. The bar is reachable within the package so more components can be
 * added to it.
 */
package com.ixrofen.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A view under a title bar painted with a gradient; the title can be changed.
 */
public class GradientPanel extends JPanel {

	private JLabel title = new JLabel();
	private JPanel bar = new JPanel( new BorderLayout() ) {
		// The whole bar is filled here without calling super, so the gradient is its only
		// background.
		protected void paintComponent( Graphics g ) {
			Color stop = UIManager.getColor( "jdock.innerwindow.gradient.selectedStopColor" );
			if ( stop == null )
				stop = getBackground().darker();
			( ( Graphics2D )g ).setPaint( new GradientPaint( 0, 0, Color.WHITE, getWidth(), 0, stop ) );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
	};

	public GradientPanel( String title, JComponent view ) {
		super( new BorderLayout() );
		// Deriving from the current font keeps its family and size and only makes it bold.
		this.title.setFont( this.title.getFont().deriveFont( Font.BOLD ) );
		this.title.setBorder( BorderFactory.createEmptyBorder( 4, 6, 4, 6 ) );
		updateTitle( title );
		bar.add( this.title, BorderLayout.CENTER );
		add( bar, BorderLayout.NORTH );
		add( view, BorderLayout.CENTER );
	}

	public void updateTitle( String title ) {
		this.title.setText( title );
	}

	public String getTitle() {
		return title.getText();
	}

	/**
	 * Package-private; TitlePanelFactory adds its button panel to the east side of this bar.
	 */
	JPanel getBar() {
		return bar;
	}

}
