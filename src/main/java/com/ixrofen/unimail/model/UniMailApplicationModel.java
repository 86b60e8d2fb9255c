/*
 * Application model that holds shared table colors and the default address pattern, and keeps its
 * latest instance in the static ACCESSOR. Only the first construction runs checkHacker. When a
 * valid registered file exists, it asks RemoteController to check the user about half the time,
 * passing this as callback. notifyHackerDetected deletes the registered file and ends the process.
 */
package com.ixrofen.unimail.model;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.protect.HackerController;
import com.ixrofen.protect.Manager;
import com.ixrofen.protect.RemoteController;

import java.awt.Color;

/**
 * UniMail main model
 */
public class UniMailApplicationModel extends ApplicationModel implements HackerController {

	public static UniMailApplicationModel ACCESSOR = null;
	
	// A nice type of blue
	public static Color TABLE_SPEC_BACKGROUND = new Color(190,190,250);
	public static Color TABLE_SPEC_BACKGROUND2 = new Color(210,210,250);
	
	public static Color TABLE_SPEC_BACKGROUND3 = new Color(200,200,200);
	public static Color TABLE_SPEC_BACKGROUND4 = new Color(230,230,230);
	public static Color TABLE_SPEC_BACKGROUND5 = Color.WHITE;
	public static Color TABLE_SPEC_FOREGROUND = Color.BLACK;
	
	public static String DEFAULT_EMAIL_SYNTAX = "^[0-9a-zA-Z_\\.\\-]+@[0-9a-zA-Z_\\.\\-]+?\\.[a-zA-Z]{2,4}$";
	
	UniMailApplicationModel() {
		if ( ACCESSOR == null )
			checkHacker();
		ACCESSOR = this;
		
	}
	
	static public void init() {
		new UniMailApplicationModel();
	}
	
	void checkHacker() {
		if (Manager.hasValidRegisteredFile()) {
			// Math.random() above 0.5 gives roughly even odds on each run.
			if ( Math.random() > 0.5f ) {
				debug( "check" );
				RemoteController.checkUser(
				 	"http://www.mail-registry.example/report/users.php",
				 	Manager.getUser(),
				 	this
				);
			}
		} else debug( "no check" );
	}
	
	public void notifyHackerDetected() {
		Manager.getRegisteredFile().delete();
		System.exit( 0 );
	}
		
}
