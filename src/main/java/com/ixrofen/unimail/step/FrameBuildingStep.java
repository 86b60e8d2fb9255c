/*
 * Startup step that builds the main frame, registers five action panels in a fixed order and makes
 * the frame each panel's title listener. It then sizes the frame from the saved "dialog"/"unimail"
 * bounds and reopens the last project named in the system preferences. Finally it shows the frame
 * and, if the preference allows, opens the tip of the day.
 */
package com.ixrofen.unimail.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.history.ui.HistoryPanel;
import com.ixrofen.unimail.mailer.ui.MailerPanel;
import com.ixrofen.unimail.model.ActionPanelModel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimailer.config.ui.ConfigPanel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Application main frame installation
 */
public class FrameBuildingStep extends ApplicationStepAdapter {

	public void start(String[] args) {
		UniMailFrame frame = new UniMailFrame(
				ApplicationModel.INTERFACE_BUILDER
		);
		// The frame is published before any panel is constructed, so it is already set while their
		// constructors run.
		ApplicationModel.MAIN_FRAME = frame;
		
		// This order fixes each panel's index in ActionPanelModel: data 0, template 1, config 2,
		// mailer 3, history 4.
		ActionPanelModel.addActionPanel(
			new DataPanel()
		);

		ActionPanelModel.addActionPanel(
			new TemplatePanel()
		);
		
		ActionPanelModel.addActionPanel(
			new ConfigPanel()
		);

		ActionPanelModel.addActionPanel(
			new MailerPanel()
		);

		ActionPanelModel.addActionPanel(
			new HistoryPanel()
		);
		
		// Runs after all five registrations, so every panel gets the frame as title listener.
		for (int i=0;i<ActionPanelModel.actionPanelCount();i++) {
			ActionPanelModel.actionPanel(i).setTitleListener(
					frame
			);			
		}
		
		// Handle Frame dimension
		
		Rectangle bounds = Preferences.getPreference(
				"dialog", "unimail", new Rectangle(0,0,0,0)
		);
		// The test amounts to all four fields being zero, which is the default returned when
		// nothing is saved; the frame then fills the screen minus 30 pixels, e.g. 1920x1050 on a
		// 1920x1080 screen.
		if ( bounds.x == bounds.y &&
		     bounds.width == bounds.height &&
		     bounds.x == 0 && bounds.width == 0 ) {
			frame.setLocation( 0,0 );
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension d = toolkit.getScreenSize();
			frame.setSize( d.width, d.height - 30 );
		} else {
			frame.setBounds(
				bounds
			);
		}

		
		String pr = Preferences.getPreference(
				Preferences.SYSTEM_GP,
				"lastproject",
				(String)null
		);
		// Skipped when no last project is stored.
		if ( pr != null ) {
			UniMailFrame.ACCESSOR.restoreLastProject( pr );
		}	
		
		frame.setVisible( true );
	
		// Opened only after the frame is visible, and only while the "interface"/"tipOfTheDay"
		// preference is true, its default.
		if ( Preferences.getPreference(
				"interface",
				"tipOfTheDay",
				true
				)
		) {
			ActionModel.activeActionById( "tipOfTheDay", null );
		}
		
	}
	

}
