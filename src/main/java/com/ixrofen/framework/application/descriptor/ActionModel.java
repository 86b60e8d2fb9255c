package com.ixrofen.framework.application.descriptor;

import com.ixrofen.framework.ApplicationModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.Action;

/**
 * The application's actions by id.
 */
public class ActionModel {

	private static HashMap actions = new HashMap();

	public static void storeAction( String id, Action action ) {
		actions.put( id, action );
	}

	/**
	 * Runs the action as a menu would; a null source stands for the action itself.
	 */
	public static void activeActionById( String id, Object source ) {
		Action a = ( Action )actions.get( id );
		if ( a == null ) {
			ApplicationModel.debug( "Unknown action " + id );
			return;
		}
		a.actionPerformed( new ActionEvent( source == null ? a : source, ActionEvent.ACTION_PERFORMED, id ) );
	}

	public static void setEnabled( String id, boolean enabled ) {
		Action a = ( Action )actions.get( id );
		if ( a != null )
			a.setEnabled( enabled );
	}

}
