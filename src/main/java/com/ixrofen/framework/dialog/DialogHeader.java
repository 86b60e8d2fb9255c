package com.ixrofen.framework.dialog;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Builds the header panel shown on top of the dialogs: the header in bold, the comment wrapped
 * below it and the icon on the right.
 */
public class DialogHeader {

    /**
     * @param comment may be null
     * @param icon may be null
     */
    public static JPanel build( String header, String comment, Icon icon ) {
        JPanel panel = new JPanel( new BorderLayout( 10, 5 ) );
        panel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        JLabel title = new JLabel( header );
        title.setFont( title.getFont().deriveFont( Font.BOLD ) );
        panel.add( title, BorderLayout.NORTH );
        if ( comment != null ) {
            JTextArea text = new JTextArea( comment );
            text.setEditable( false );
            text.setFocusable( false );
            text.setOpaque( false );
            text.setLineWrap( true );
            text.setWrapStyleWord( true );
            text.setFont( title.getFont().deriveFont( Font.PLAIN ) );
            // A starting width lets pack compute the wrapped height
            text.setSize( 300, Short.MAX_VALUE );
            panel.add( text, BorderLayout.CENTER );
        }
        if ( icon != null ) {
            panel.add( new JLabel( icon ), BorderLayout.EAST );
        }
        return panel;
    }

}
