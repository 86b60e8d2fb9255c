package com.ixrofen.protect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks a registration server whether a registered user is known.
 */
public class RemoteController {

	/**
	 * Runs in the background; an answer of KO notifies the controller, a network failure is
	 * ignored.
	 */
	public static void checkUser( final String url, final String user, final HackerController controller ) {
		Thread t = new Thread() {
			public void run() {
				try {
					URL u = new URL( url + "?user=" + URLEncoder.encode( user, "UTF-8" ) );
					BufferedReader r = new BufferedReader( new InputStreamReader( u.openStream(), "UTF-8" ) );
					try {
						String answer = r.readLine();
						if ( answer != null && "KO".equals( answer.trim() ) )
							controller.notifyHackerDetected();
					} finally {
						r.close();
					}
				} catch ( Exception ex ) {
				}
			}
		};
		t.setDaemon( true );
		t.start();
	}

}
