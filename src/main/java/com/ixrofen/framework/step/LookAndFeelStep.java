package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationStepAdapter;

import javax.swing.UIManager;

/**
 * Installs the look and feel named by its class.
 */
public class LookAndFeelStep extends ApplicationStepAdapter {

	private String lookAndFeel;

	public LookAndFeelStep( String lookAndFeel ) {
		this.lookAndFeel = lookAndFeel;
	}

	public void start( String[] args ) throws Exception {
		UIManager.setLookAndFeel( lookAndFeel );
	}

}
