/*
 * Static helpers for the evaluation period and registration, driven by public fields set
 * elsewhere. The evaluation start time is kept in milliseconds in two files under user.home, and
 * the days left are computed from it. The registration file in the application user folder holds
 * the user on its first line and the key on its second. A key is valid when it equals the digest
 * of one of four signature strings followed by the user, and that signature decides which edition
 * query returns true. Each query re-reads the file.
 */
package com.ixrofen.protect;

import com.ixrofen.framework.ApplicationModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;

/**
 * Evaluation period and registration of this copy.
 */
public class Manager {

	public static String[] PREVIOUS_FILES;
	public static String CURRENT_PRO_FILE1;
	public static String CURRENT_PRO_FILE2;

	public static String PERS_SIGNATURE;
	public static String PROF_SIGNATURE;
	public static String STUD_SIGNATURE;
	public static String ENT_SIGNATURE;

	public static int MAGIC_NUMBER_1;
	public static int MAGIC_NUMBER_2;
	public static int PREVIOUS_INC;

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Evaluation days left: MAGIC_NUMBER_1 + MAGIC_NUMBER_2 less the whole days since the first
	 * start, whose date is written to both evaluation files on that start.
	 */
	public static int lastRegisteredDay() {
		File f1 = new File( System.getProperty( "user.home" ), CURRENT_PRO_FILE1 );
		File f2 = new File( System.getProperty( "user.home" ), CURRENT_PRO_FILE2 );
		// The second file is read only when the first is missing or unparsable.
		long start = readDate( f1 );
		if ( start == -1 )
			start = readDate( f2 );
		// With neither file readable, the current time becomes the start and is written to both
		// files.
		if ( start == -1 ) {
			start = System.currentTimeMillis();
			write( f1, "" + start, null );
			write( f2, "" + start, null );
		}
		// Integer division drops a partial day, so 36 hours count as 1 day.
		long days = ( System.currentTimeMillis() - start ) / DAY;
		// Keeps falling below zero once the period is over.
		return ( int )( MAGIC_NUMBER_1 + MAGIC_NUMBER_2 - days );
	}

	private static long readDate( File f ) {
		try {
			// A missing file or line gives null, and Long.parseLong(null) throws
			// NumberFormatException, so both cases return -1.
			return Long.parseLong( readLine( f, 0 ) );
		} catch ( NumberFormatException ex ) {
			return -1;
		}
	}

	public static File getRegisteredFile() {
		return new File( ApplicationModel.getAppUserPath(), ApplicationModel.REGISTERED_FILE );
	}

	/**
	 * Records the user when the key is the one for this name under a signature.
	 */
	public static boolean registered( String user, String key ) {
		// The key is checked before writing, so a wrong key leaves any existing file untouched.
		if ( user == null || key == null || signatureOf( user, key ) == null )
			return false;
		return write( getRegisteredFile(), user, key );
	}

	public static boolean hasValidRegisteredFile() {
		return getSignature() != null;
	}

	public static String getUser() {
		return readLine( getRegisteredFile(), 0 );
	}

	public static boolean isForPersonal() {
		// Called on the constant, so a null signature from getSignature gives false.
		return PERS_SIGNATURE.equals( getSignature() );
	}

	public static boolean isForProfessional() {
		return PROF_SIGNATURE.equals( getSignature() );
	}

	public static boolean isForStudent() {
		return STUD_SIGNATURE.equals( getSignature() );
	}

	private static String getSignature() {
		String user = readLine( getRegisteredFile(), 0 );
		String key = readLine( getRegisteredFile(), 1 );
		if ( user == null || key == null )
			return null;
		return signatureOf( user, key );
	}

	/**
	 * The signature under which the key belongs to the user, or null.
	 */
	private static String signatureOf( String user, String key ) {
		String[] signatures = { PERS_SIGNATURE, PROF_SIGNATURE, STUD_SIGNATURE, ENT_SIGNATURE };
		for ( int i = 0; i < signatures.length; i++ ) {
			// Null signatures are skipped, and the first match in this order wins.
			if ( signatures[ i ] != null && digest( signatures[ i ] + user ).equals( key ) )
				return signatures[ i ];
		}
		return null;
	}

	private static String digest( String s ) {
		try {
			byte[] d = MessageDigest.getInstance( "SHA-1" ).digest( s.getBytes( "UTF-8" ) );
			StringBuffer sb = new StringBuffer();
			// Only the first 8 of SHA-1's 20 bytes are kept, as 16 uppercase hex characters; the
			// comparison with the key is case-sensitive.
			for ( int i = 0; i < 8; i++ )
				sb.append( String.format( "%02X", d[ i ] & 0xff ) );
			return sb.toString();
		} catch ( Exception ex ) {
			// SHA-1 and UTF-8 are required of every Java platform, so this is wrapped as
			// unchecked.
			throw new IllegalStateException( ex );
		}
	}

	private static String readLine( File f, int index ) {
		if ( !f.exists() )
			return null;
		try {
			BufferedReader r = new BufferedReader( new FileReader( f ) );
			try {
				String line = null;
				// Reads index + 1 lines; when the file is shorter, readLine has returned null and
				// that is the result.
				for ( int i = 0; i <= index; i++ )
					line = r.readLine();
				return line;
			} finally {
				r.close();
			}
		} catch ( IOException ex ) {
			return null;
		}
	}

	private static boolean write( File f, String line1, String line2 ) {
		try {
			PrintWriter w = new PrintWriter( new FileWriter( f ) );
			w.println( line1 );
			if ( line2 != null )
				w.println( line2 );
			w.close();
			// PrintWriter does not throw on write errors, so checkError is the only way to see
			// them.
			return !w.checkError();
		} catch ( IOException ex ) {
			return false;
		}
	}

}
