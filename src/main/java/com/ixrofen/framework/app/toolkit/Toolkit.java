package com.ixrofen.framework.app.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * File, image and template helpers.
 */
public class Toolkit {

	/**
	 * Charsets offered to the user; DEFAULT is the platform one.
	 */
	public static String[] FILE_ENCODING = {
		"DEFAULT", "UTF-8", "ISO-8859-1", "ISO-8859-15", "windows-1252", "US-ASCII", "UTF-16"
	};

	public static Reader getReaderForFile( File f, String charset ) throws IOException {
		Charset cs = ( charset == null || "DEFAULT".equals( charset ) ) ? Charset.defaultCharset() : Charset.forName( charset );
		return new InputStreamReader( new FileInputStream( f ), cs );
	}

	/**
	 * Deletes the directory and everything below it; true when it is gone.
	 */
	public static boolean removeDirectoryAndContent( File dir ) {
		File[] content = dir.listFiles();
		if ( content != null ) {
			for ( int i = 0; i < content.length; i++ )
				removeDirectoryAndContent( content[ i ] );
		}
		return dir.delete();
	}

	/**
	 * An icon from the class path, or null when the resource is missing.
	 */
	public static ImageIcon getImageIcon( String path ) {
		URL u = ClassLoader.getSystemResource( path );
		return u == null ? null : new ImageIcon( u );
	}

	/**
	 * Replaces each ${name} of the text by its value in the table.
	 * @throws Exception for a name not in the table or a marker never closed
	 */
	public static String resolve( Hashtable values, String text ) throws Exception {
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int start;
		while ( ( start = text.indexOf( "${", from ) ) > -1 ) {
			int end = text.indexOf( "}", start + 2 );
			if ( end == -1 )
				throw new Exception( "Field not closed at " + start + " : missing '}'" );
			String name = text.substring( start + 2, end );
			Object value = values.get( name );
			if ( value == null )
				throw new Exception( "Unknown field '" + name + "'" );
			sb.append( text, from, start ).append( value );
			from = end + 1;
		}
		return sb.append( text.substring( from ) ).toString();
	}

}
