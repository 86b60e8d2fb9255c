/*
 * Deletes the current project after a yes/no confirmation, or shows an error when no project is
 * selected or removal fails.
 */
package com.ixrofen.unimail.actions.projects;

import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteProjectAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        String project = ProjectPanel.INSTANCE.getCurrentProject();

        if ( project == null ) {
            UniMailFactory.buildAndShowErrorDialog("No current project");
        } else if ( UniMailFactory.buildAndShowChoiceDialog("Can you confirm you want to delete '" + project + "' ?")==JOptionPane.YES_OPTION )
            if ( ! ProjectModel.removeProject(project) ) 
                UniMailFactory.buildAndShowErrorDialog("Can't delete the project " + project );
            else {
                // The project list is refreshed and the frame's last-project record is reset
                // before selectDefault() chooses a project from the refreshed list.
                ProjectPanel.INSTANCE.refresh();
                UniMailFrame.ACCESSOR.resetLastProject();
                ProjectPanel.INSTANCE.selectDefault();
            }
    }

}
