/*
 * Keeps user preferences in one in-memory Properties table keyed "group.name", loaded from and
 * saved to PREF_FILENAME in the application user folder. Setters only change memory, so nothing
 * reaches the file until savePreferences. loadPreferences replaces the whole table, dropping
 * unsaved changes. Typed getters parse the stored text and fall back to the given default when the
 * key is absent or, for ints and rectangles, unparsable.
 */
package com.ixrofen.framework.preferences;

import com.ixrofen.framework.ApplicationModel;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * User preferences by group and name, kept in PREF_FILENAME inside the user folder.
 */
public class Preferences {

	/**
	 * Not final, so changing it before a load or save changes which file is used.
	 */
	public static String PREF_FILENAME = "pref.prop";

	public static final String SYSTEM_GP = "system";

	private static Properties prefs = new Properties();

	private static File getFile() {
		return new File( ApplicationModel.getAppUserPath(), PREF_FILENAME );
	}

	public static void loadPreferences() {
		// A fresh table keeps keys from an earlier load from surviving; when the file does not
		// exist the table stays empty and every getter returns its default.
		prefs = new Properties();
		File f = getFile();
		if ( f.exists() ) {
			try {
				InputStream in = new FileInputStream( f );
				try {
					prefs.load( in );
				} finally {
					in.close();
				}
			} catch ( IOException ex ) {
				ApplicationModel.debug( ex );
			}
		}
	}

	public static void savePreferences() {
		try {
			// The file is overwritten with the whole table on each save.
			OutputStream out = new FileOutputStream( getFile() );
			try {
				prefs.store( out, ApplicationModel.LONG_APPNAME );
			} finally {
				out.close();
			}
		} catch ( IOException ex ) {
			ApplicationModel.debug( ex );
		}
	}

	public static void setPreference( String group, String name, String value ) {
		// ("interface", "tipOfTheDay") becomes key interface.tipOfTheDay; since the dot is also
		// allowed inside the parts, ("a.b", "c") and ("a", "b.c") share a key.
		prefs.setProperty( group + "." + name, value );
	}

	public static void setRawPreference( String group, String name, Rectangle r ) {
		// Stored as "x,y,width,height", for example "10,20,300,200", the form the Rectangle getter
		// parses back.
		setPreference( group, name, r.x + "," + r.y + "," + r.width + "," + r.height );
	}

	public static String getPreference( String group, String name, String def ) {
		return prefs.getProperty( group + "." + name, def );
	}

	public static boolean getPreference( String group, String name, boolean def ) {
		String v = getPreference( group, name, ( String )null );
		// A null result means the key is absent; any stored text other than exactly "true", such
		// as "TRUE" or "yes", gives false rather than the default.
		return v == null ? def : "true".equals( v );
	}

	public static int getPreference( String group, String name, int def ) {
		try {
			// The default is passed as its own text, so a missing key parses back to def; stored
			// text such as "abc" throws and also yields def.
			return Integer.parseInt( getPreference( group, name, "" + def ) );
		} catch ( NumberFormatException ex ) {
			return def;
		}
	}

	public static Rectangle getPreference( String group, String name, Rectangle def ) {
		String v = getPreference( group, name, ( String )null );
		if ( v == null )
			return def;
		String[] p = v.split( "," );
		try {
			return new Rectangle( Integer.parseInt( p[ 0 ] ), Integer.parseInt( p[ 1 ] ),
					Integer.parseInt( p[ 2 ] ), Integer.parseInt( p[ 3 ] ) );
		} catch ( RuntimeException ex ) {
			return def;
		}
	}

}
