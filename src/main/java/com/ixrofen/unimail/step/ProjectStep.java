/*
 * Startup step that makes sure at least one project exists: when none is counted, it creates the
 * "default" folder and throws if still none is counted.
 */
package com.ixrofen.unimail.step;

import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.unimail.model.ProjectModel;

import java.io.File;

public class ProjectStep extends ApplicationStepAdapter { 

	public void start(String[] args) {
		if (ProjectModel.getProjectCount()==0) {
			File f = new File(
					ProjectModel.getProjectPath(),
					"default"
			);			
			f.mkdirs();
			
			// Recounting, rather than trusting mkdirs, confirms that the new folder is actually
			// seen as a project.
			if (ProjectModel.getProjectCount()==0) {
				throw new RuntimeException(
						"Can't create default project at "+f.toString()
				);		
			}		
		}	
	}
	
}
