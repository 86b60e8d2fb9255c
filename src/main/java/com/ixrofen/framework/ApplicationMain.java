package com.ixrofen.framework;

import javax.swing.JOptionPane;

/**
 * Runs the start steps and ends the application.
 */
public class ApplicationMain {

	/**
	 * Runs every step added to ApplicationModel, in order; the first failure stops the start.
	 */
	public static void start( String[] args ) throws ApplicationException {
		for ( int i = 0; i < ApplicationModel.steps.size(); i++ ) {
			ApplicationStep step = ( ApplicationStep )ApplicationModel.steps.get( i );
			try {
				step.start( args );
			} catch ( Throwable t ) {
				ApplicationModel.debug( t );
				throw new ApplicationException( "Can't start " + ApplicationModel.LONG_APPNAME + " : " + t, t );
			}
		}
	}

	public static void showException( ApplicationException e ) {
		JOptionPane.showMessageDialog( ApplicationModel.MAIN_FRAME, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
	}

	public static void stop( int code ) {
		System.exit( code );
	}

}
