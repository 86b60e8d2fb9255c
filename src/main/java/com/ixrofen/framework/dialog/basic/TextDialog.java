/*
 * Builds, without showing it, a modal dialog with a header, a read-only wrapped text area in a
 * scroll pane and one OK button that only closes it; the caller makes it visible.
 */
package com.ixrofen.framework.dialog.basic;

import com.ixrofen.framework.dialog.DialogHeader;
import com.ixrofen.framework.dialog.actions.DialogActionModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog showing a read-only text under a header, with a single OK button.
 */
public class TextDialog extends JDialog {

    /**
     * @param comment may be null
     * @param icon may be null
     */
    public TextDialog( Frame owner, String title, String header, String comment, Icon icon,
            String text ) {
        super( owner, title, true );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );

        // Twelve rows by forty columns gives the area its preferred size for pack.
        JTextArea area = new JTextArea( text, 12, 40 );
        area.setEditable( false );
        area.setLineWrap( true );
        area.setWrapStyleWord( true );
        // Keeps the caret, and with it the scrolled view, at the start of the text.
        area.setCaretPosition( 0 );

        JButton okButton = new JButton( DialogActionModel.DEFAULT_OKACTION );
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                dispose();
            }
        } );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( okButton );

        getContentPane().add( DialogHeader.build( header, comment, icon ), BorderLayout.NORTH );
        getContentPane().add( new JScrollPane( area ), BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );

        pack();
        // Packs, then enlarges to at least 450 by 350. For example, a packed size of 380x300
        // becomes 450x350, and 600x320 becomes 600x350.
        setSize( Math.max( getWidth(), 450 ), Math.max( getHeight(), 350 ) );
        // Centred on the owner; with a null owner Swing centres it on the screen.
        setLocationRelativeTo( owner );
    }

}
