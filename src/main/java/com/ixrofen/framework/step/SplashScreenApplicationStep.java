/*
 * Startup step that shows an undecorated window, centred on screen, holding an optional image
 * resource above a label with the evaluation days left. It registers itself as a toolkit-wide
 * window-event listener before showing the splash. On the first WINDOW_OPENED from any other
 * window it unregisters and disposes the splash, so no explicit close call is needed.
 */
package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationStepAdapter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows the image and the evaluation days left until the next window opens.
 */
public class SplashScreenApplicationStep extends ApplicationStepAdapter implements AWTEventListener {

	private String image;
	private int daysLeft;
	private JWindow splash;

	public SplashScreenApplicationStep( String image, int daysLeft ) {
		this.image = image;
		this.daysLeft = daysLeft;
	}

	public void start( String[] args ) {
		splash = new JWindow();
		// A missing resource gives null, and then only the days label is shown.
		URL u = ClassLoader.getSystemResource( image );
		if ( u != null )
			splash.getContentPane().add( new JLabel( new ImageIcon( u ) ), BorderLayout.CENTER );
		JLabel days = new JLabel( "Evaluation : " + daysLeft + " day(s) left", JLabel.CENTER );
		days.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		splash.getContentPane().add( days, BorderLayout.SOUTH );
		splash.pack();
		// A null reference component centres the window on the screen.
		splash.setLocationRelativeTo( null );
		// The splash's own opened event also reaches this listener, which is why eventDispatched
		// checks the event source.
		Toolkit.getDefaultToolkit().addAWTEventListener( this, AWTEvent.WINDOW_EVENT_MASK );
		splash.setVisible( true );
	}

	/**
	 * The first other window opened, the frame or an error dialog, takes the splash away.
	 */
	public void eventDispatched( AWTEvent event ) {
		if ( event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() != splash ) {
			// Unregistering first makes the dispose happen once; later windows no longer reach
			// this handler.
			Toolkit.getDefaultToolkit().removeAWTEventListener( this );
			splash.dispose();
		}
	}

}
