/*
 * Turns action ids from the interface descriptor into Swing Action instances. Two computed ids map
 * to the about and registration actions, and any other id is taken as a fully qualified class name
 * loaded by reflection. Each instance is created through its no-argument constructor and, when the
 * descriptor node has an id attribute, stored in ActionModel under that id.
 */
package com.ixrofen.unimail.ui;

import com.ixrofen.fastparser.node.SimpleNode;
import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.application.descriptor.InterfaceBuilderException;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;

import javax.swing.Action;

/**
 * An action builder which bind some Actions in UniMail Context
 */
public class UniMailActionBuilder implements ActionBuilder {

	/**
	 * compute("IN", "1") yields "INNER_1", and the about id below yields "INNER_2".
	 */
	static String registeredActionId = compute("IN", "1");

	static String aboutActionId = compute("IN", "2");    
	
	public Action buildAction(SimpleNode simpleNode, String actionId) throws InterfaceBuilderException {

	    Action a = null;
	    
		try {
			
			Class c = null;

			// Some Actions

			if ( aboutActionId.equals( actionId ) ) {
				// The class is resolved on first use and then reused from the static field.
				c = aboutActionClass==null?(aboutActionClass=classForName( "com.ixrofen.unimail.ui.AboutAction" )):aboutActionClass;
			} else if ( registeredActionId.equals( actionId ) ) {
				c = registeredActionClass==null?(registeredActionClass=classForName("com.ixrofen.unimail.ui.RegisteredAction")):registeredActionClass;
			} else {
				// Default one
				c = Class.forName( actionId );
			}
			
			a = ( Action )c.newInstance( );
			
		} catch ( Throwable t ) {
			ApplicationModel.debug( t );
			throw new InterfaceBuilderException( "Cannot build " + t.getMessage( ), t );
		}
		
		String id = simpleNode.getAttribute( "id" );
		
		if ( id != null && a != null ) {
		    ActionModel.storeAction( id , a );
		}
		
		return a;
	}
	
	///////////////////////////////////////////
	//
	// Utilities
	//
	
	static String compute( String prefix, String id ) {
		// Joins the prefix, the fixed text "NER_" and the id.
		return prefix + "NER_" + id;
	}	
	
	// Some Class.forNamePatch
	
	static Class aboutActionClass;
	static Class registeredActionClass;

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
	 * keeps the original as its cause. The Throwable catch in buildAction still wraps it.
	 */
	static Class classForName( String s ) {
		Class c = null;
		try {
			c = Class.forName( s );
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError n = new NoClassDefFoundError( );
			n.initCause( e );
			throw n;
		}
		return c;		
	}	
	
}
