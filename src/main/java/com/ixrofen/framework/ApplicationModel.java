package com.ixrofen.framework;

import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.preferences.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Names, versions and files of the application, and the steps run at start.
 */
public class ApplicationModel {

	public static String LONG_APPNAME;
	public static String SHORT_APPNAME;
	public static String BUILD;

	public static int BETA_VERSION;
	public static int MAJOR_VERSION;
	public static int MINOR_VERSION;
	public static int SUBMINOR_VERSION;

	public static String MAIN_SUPPORT_EMAIL;
	public static String REGISTERED_FILE;
	public static String USERINTERFACE_FILE;
	public static String DEF_MANUAL_PATH;

	public static InterfaceBuilder INTERFACE_BUILDER;
	public static JFrame MAIN_FRAME;

	static ArrayList steps = new ArrayList();

	public static void addApplicationStep( ApplicationStep step ) {
		steps.add( step );
	}

	/**
	 * Creates the user folder and loads the preferences kept there.
	 */
	public static void starting() {
		getAppUserPath().mkdirs();
		Preferences.loadPreferences();
	}

	/**
	 * The hidden folder named after SHORT_APPNAME in the user's home.
	 */
	public static File getAppUserPath() {
		return new File( System.getProperty( "user.home" ), "." + SHORT_APPNAME );
	}

	/**
	 * For example 2.1.2, with " beta N" when BETA_VERSION is set.
	 */
	public static String getAppVersion() {
		String v = MAJOR_VERSION + "." + MINOR_VERSION + "." + SUBMINOR_VERSION;
		if ( BETA_VERSION > 0 )
			v += " beta " + BETA_VERSION;
		return v;
	}

	public static void debug( Object o ) {
		Logger l = Logger.getLogger( "com.ixrofen" );
		if ( o instanceof Throwable )
			l.log( Level.FINE, "", ( Throwable )o );
		else
			l.fine( String.valueOf( o ) );
	}

}
