/*
 * Contract for one tab of the action pane: name, title, icon, toolbar and help strings, a Swing
 * view, activation, reading and writing its state under a project directory, and a title-change
 * listener.
 */
package com.ixrofen.unimail.model;

import java.io.File;

import javax.swing.JComponent;

/**
 * A panel used in the UniMail Action tabbed pane
 */

public interface IActionPanel {

	public String getName();
	
	public String getTitle();
	
	public String getIconPath(); 

	public String getToolbarId();
	
	public String getHelp(); 

	public JComponent getView();

	public void activate();
	
	public void read(File projectPath);

	public void write(File projectPath);
	
	public void setTitleListener(TitleListener listener);

	
}
