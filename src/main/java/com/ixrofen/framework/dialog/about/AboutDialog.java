/*
 * Builds and shows a modal About window: a centred vertical column with an optional image, the
 * bold product name, the version, build, url and licence labels, and a Close button underneath.
 * The call blocks until the window is closed, and its size is DialogManager's default size.
 */
package com.ixrofen.framework.dialog.about;

import com.ixrofen.framework.dialog.DialogManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal "About" dialog showing the product image, name, version, build, url and licence.
 */
public class AboutDialog {

    public static void showDialog( Frame owner, String name, String version, String build,
            String url, String imagePath, String licence ) {
        final JDialog dialog = new JDialog( owner, "About " + name, true );
        dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

        JPanel info = new JPanel();
        info.setLayout( new BoxLayout( info, BoxLayout.Y_AXIS ) );
        info.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        // Looked up on the system class path; when it is missing, both the image and the spacer
        // after it are skipped.
        URL image = ClassLoader.getSystemResource( imagePath );
        if ( image != null ) {
            add( info, new JLabel( new ImageIcon( image ) ) );
            info.add( Box.createVerticalStrut( 10 ) );
        }
        JLabel nameLabel = new JLabel( name );
        // The name is shown bold at 20 points; the other labels keep the default font.
        nameLabel.setFont( nameLabel.getFont().deriveFont( Font.BOLD, 20f ) );
        add( info, nameLabel );
        add( info, new JLabel( "Version " + version ) );
        add( info, new JLabel( "Build " + build ) );
        add( info, new JLabel( url ) );
        info.add( Box.createVerticalStrut( 10 ) );
        add( info, new JLabel( licence ) );

        JButton close = new JButton( "Close" );
        close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                dialog.dispose();
            }
        } );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( close );

        dialog.getContentPane().add( info, BorderLayout.CENTER );
        dialog.getContentPane().add( buttons, BorderLayout.SOUTH );
        // Shares DialogManager's default size, so resetDefaultSize changes this window too.
        dialog.setSize( DialogManager.getDefaultSize() );
        dialog.setLocationRelativeTo( owner );
        // Being modal, this returns only after Close or the window frame disposes the dialog.
        dialog.setVisible( true );
    }

    /**
     * A Y_AXIS BoxLayout places each child by its alignmentX, so giving every label centre
     * alignment keeps the column centred as one line.
     */
    private static void add( JPanel panel, JComponent c ) {
        c.setAlignmentX( Component.CENTER_ALIGNMENT );
        panel.add( c );
    }

}
