/*
 * Quits after the user confirms, storing state on the way out. It puts the main frame bounds and
 * the current project into the preferences and saves them. It then stores the action panel state
 * for the current project path and calls ApplicationMain.stop(0).
 */
package com.ixrofen.unimail.actions.file;

import com.ixrofen.framework.ApplicationMain;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class QuitAction extends AbstractAction {

    public void actionPerformed( ActionEvent e ) {
	// A NO answer means the user declined, so nothing is saved and the application keeps running.
	if ( UniMailFactory.buildAndShowChoiceDialog( "Really quit UniMail ?")==JOptionPane.NO_OPTION ) {
	    return;
	} 

        // The frame bounds are stored as a raw preference under "dialog"/"unimail".
        Preferences.setRawPreference("dialog", "unimail", UniMailFrame.ACCESSOR.getBounds());

        // Save the last selected project
        if ( ProjectPanel.INSTANCE.getCurrentProject()!=null ) {
            Preferences.setPreference(Preferences.SYSTEM_GP,
                    "lastproject",
                    ProjectPanel.INSTANCE.getCurrentProject());
        }

        // Saving comes after both preferences are set, so the bounds and the last project are
        // written together.
        Preferences.savePreferences();
        
        // The action panel state is kept per project path, so it is skipped when there is no
        // current path.
        if ( ProjectPanel.INSTANCE.getCurrentProjectPath()!=null )
        	UniMailFrame.ACCESSOR.saveActionPanelState( ProjectPanel.INSTANCE.getCurrentProjectPath() );
        
	ApplicationMain.stop(0);
    }

}
