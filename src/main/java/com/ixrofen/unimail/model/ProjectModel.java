/*
 * Treats each entry of the "projects" folder under the application user path that has no dot in
 * its name as a project. Projects are counted and indexed in the order File.list returns, and are
 * created, deleted or selected by folder name. Selecting a project only notifies
 * ProjectModelListener instances, held in a static list that is created lazily and rejects
 * duplicates.
 */
package com.ixrofen.unimail.model;

import com.ixrofen.framework.app.toolkit.Toolkit;

import java.io.File;
import java.util.ArrayList;

public class ProjectModel {

	static public File getProjectPath() {
		return new File(
				UniMailApplicationModel.getAppUserPath(),
				"projects"
		);
	}
	
	/**
	 * Entries with a dot, such as "notes.txt", are skipped; a missing folder makes list() return
	 * null, giving 0.
	 */
	static public int getProjectCount() {
		String list[] = getProjectPath().list();
		if (list==null || list.length==0)
			return 0;
		int nb = 0;
		for (int i=0;i<list.length;i++) {
			if ( list[i].indexOf(".")==-1)
				nb++;
		}
		return nb;
	}
	
	/**
	 * Uses the same filter and ordering as getProjectCount. For example, with entries {"a",
	 * "b.txt", "c"}, index 1 returns "c"; an out-of-range index returns null.
	 */
	static public String getProjectName(int index) {
		String list[] = getProjectPath().list();
		if (list==null || list.length==0)
			return null;
		int nb = 0;
		for (int i=0;i<list.length;i++) {
			if ( list[i].indexOf(".")==-1) {
				if (index==nb)
					return list[i];
				nb++;
			}
		}
		return null;
	}
	
	/**
	 * Returns null only when the folder is missing or empty; an out-of-range index hands a null
	 * name to the File constructor.
	 */
	static public File getProjectPath(int index) {
		File path = getProjectPath();
		String p[] = path.list();
		if (p==null || p.length == 0)
			return null;
		return new File( path, getProjectName( index ) );
	}
	
	static ArrayList listeners = null;
	
	static public void addProjectModelListner(
			ProjectModelListener l) {
		if (listeners == null)
			listeners = new ArrayList();
		if (!listeners.contains( l ))
			listeners.add( l );
	}
	
	static public void removeProjectModelListner(
			ProjectModelListener l) {
		if (listeners!=null)
			listeners.remove( l );
	}
	
	/**
	 * Returns false if the folder already exists; otherwise returns mkdir's result, which is also
	 * false when the projects folder itself is missing.
	 */
	static public boolean addProject(String project) {
		File prjName = new File(
				ProjectModel.getProjectPath(),
				project
		);
		if (prjName.exists())
			return false;
		return prjName.mkdir();
	}
	
	static public boolean removeProject(String project) {
		// The "default" project can never be removed.
		if (project.equals("default"))
			return false;
		File prjName = new File(
				ProjectModel.getProjectPath(),
				project
		);
		return Toolkit.removeDirectoryAndContent( prjName );
	}
	
	static private void fireProjectModelListener(File path) {
		if (listeners!=null) {
			for (int i=0;i<listeners.size();i++) {
				((ProjectModelListener)listeners.get( i )).projectSelected( 
						path
				);
			}
		}
	}
	
	/**
	 * The folder is not checked for existence; listeners are called in the order they were
	 * registered.
	 */
	static public void selectProject(String project) {
		File path = new File( ProjectModel.getProjectPath(), project );
		fireProjectModelListener(
				path
		);
	}
	
}
