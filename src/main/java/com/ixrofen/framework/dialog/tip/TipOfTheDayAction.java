/*
 * Reads every non-blank line of the tips.txt resource through the system class loader as UTF-8 and
 * picks one at random. It shows that tip in a message dialog over the main frame, with a check box
 * set from the interface.tipOfTheDay preference. When the dialog closes, the box's state is
 * written back and the preferences file is saved, so Preferences should already be loaded.
 */
package com.ixrofen.framework.dialog.tip;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Shows one tip of the tips.txt resource, with a box that turns the tips at startup on or off
 * (preference interface/tipOfTheDay).
 */
public class TipOfTheDayAction extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		ArrayList tips = new ArrayList();
		try {
			InputStream in = ClassLoader.getSystemResourceAsStream( "tips.txt" );
			BufferedReader r = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
			try {
				String line;
				while ( ( line = r.readLine() ) != null )
					if ( line.trim().length() > 0 )
						tips.add( line );
			} finally {
				r.close();
			}
		} catch ( IOException ex ) {
			// A read failure is only reported through debug; lines read before it stay in the list
			// and can still be shown.
			ApplicationModel.debug( ex );
		}
		// With no tips at all, no dialog opens and the preference is left as it was.
		if ( tips.isEmpty() )
			return;
		// Math.random() lies in [0,1), so the index runs from 0 to size-1; with 3 tips, 0.99 * 3 =
		// 2.97 truncates to 2.
		JTextArea text = new JTextArea( ( String )tips.get( ( int )( Math.random() * tips.size() ) ), 4, 35 );
		text.setLineWrap( true );
		text.setWrapStyleWord( true );
		text.setEditable( false );
		text.setOpaque( false );
		JCheckBox show = new JCheckBox( "Show tips at startup",
				Preferences.getPreference( "interface", "tipOfTheDay", true ) );
		JPanel p = new JPanel( new BorderLayout( 0, 10 ) );
		p.add( text, BorderLayout.CENTER );
		p.add( show, BorderLayout.SOUTH );
		JOptionPane.showMessageDialog( ApplicationModel.MAIN_FRAME, p, "Tip of the day", JOptionPane.INFORMATION_MESSAGE );
		// Stored as the text "true" or "false", which the boolean getter reads back.
		Preferences.setPreference( "interface", "tipOfTheDay", "" + show.isSelected() );
		Preferences.savePreferences();
	}

}
