/*
 * Callback driven by ProjectModel.selectProject, which passes the folder of the selected project.
 */
package com.ixrofen.unimail.model;

import java.io.File;

public interface ProjectModelListener {

	public void projectSelected(File virtualPath);
	
}
