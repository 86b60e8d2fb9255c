/*
 * Asks for a project name and adds it through ProjectModel. On success the project list is
 * refreshed; when addProject returns false, an error dialog names the project. A null name from
 * the dialog does nothing.
 */
package com.ixrofen.unimail.actions.projects;

import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddProjectAction extends AbstractAction {

    public void actionPerformed( ActionEvent e ) {
        String projectName = 
            UniMailFactory.buildAndShowInputDialog("Choose a project name");
        if ( projectName!=null ) {
            if ( !ProjectModel.addProject(projectName))
                UniMailFactory.buildAndShowErrorDialog("Can't add this project : " + projectName );
            else {
                // Refresh the project list
                ProjectPanel.INSTANCE.refresh();
            }
        }
    }

}
