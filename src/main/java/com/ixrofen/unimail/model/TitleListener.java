/*
 * Callback through which an action panel reports a new title; at startup the main frame is
 * registered for every panel.
 */
package com.ixrofen.unimail.model;

public interface TitleListener {

	public void updateTitle( IActionPanel source,String newTitle );
	
}
