package com.ixrofen.framework.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Puts a view under a title bar, with optional buttons on the right of the bar.
 */
public class TitlePanelFactory {

	public static GradientPanel getTitlePanel( String title, JComponent view, JButton[] buttons ) {
		GradientPanel p = new GradientPanel( title, view );
		if ( buttons != null ) {
			JPanel right = new JPanel( new FlowLayout( FlowLayout.RIGHT, 2, 0 ) );
			right.setOpaque( false );
			for ( int i = 0; i < buttons.length; i++ )
				right.add( buttons[ i ] );
			p.getBar().add( right, BorderLayout.EAST );
		}
		return p;
	}

}
