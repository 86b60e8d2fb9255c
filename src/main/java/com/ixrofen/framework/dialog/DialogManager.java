/*
 * Shows modal dialogs with a header, a caller-supplied content and a button row taken from one
 * shared static DialogActionModel, which is seeded with OK then Cancel when the class loads. Size
 * falls back to a static default. Any change to the shared model or to the default size affects
 * every later showDialog call.
 */
package com.ixrofen.framework.dialog;

import com.ixrofen.framework.dialog.actions.DialogActionModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows modal dialogs built from a header, a content component and the buttons of the shared
 * default action model.
 */
public class DialogManager {

    public static final int OK_ID = 0;
    public static final int CANCEL_ID = 1;

    /**
     * Adding an action here adds a button to every later dialog; any button other than OK closes
     * it with CANCEL_ID.
     */
    private static DialogActionModel defaultModel = new DialogActionModel();
    /**
     * Passing null to resetDefaultSize makes dialogs without an explicit size pack to their
     * preferred size.
     */
    private static Dimension defaultSize = new Dimension( 400, 300 );

    static {
        defaultModel.addDialogAction( DialogActionModel.DEFAULT_OKACTION );
        defaultModel.addDialogAction( DialogActionModel.DEFAULT_CANCELACTION );
    }

    public static DialogActionModel getDefaultDialogActionModel() {
        return defaultModel;
    }

    public static void resetDefaultSize( Dimension d ) {
        defaultSize = d;
    }

    public static Dimension getDefaultSize() {
        return defaultSize;
    }

    /**
     * Shows a modal dialog and waits for it to close.
     *
     * @param size the dialog size; null for the default size
     * @return OK_ID when closed by the OK button, CANCEL_ID otherwise
     */
    public static int showDialog( Frame owner, String title, String header, String comment,
            Icon icon, JComponent content, Dimension size ) {
        final JDialog dialog = new JDialog( owner, title, true );
        dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        // A one-element array lets the anonymous listener write the result. It starts as CANCEL_ID
        // so that closing from the window frame counts as cancel.
        final int[] result = { CANCEL_ID };

        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        String[] actions = defaultModel.getDialogActions();
        for ( int i = 0; i < actions.length; i++ ) {
            final String action = actions[ i ];
            JButton button = new JButton( action );
            button.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    // Buttons are matched by label: only the OK label yields OK_ID, and every
                    // button closes the dialog.
                    if ( DialogActionModel.DEFAULT_OKACTION.equals( action ) ) {
                        result[ 0 ] = OK_ID;
                    }
                    dialog.dispose();
                }
            } );
            buttons.add( button );
        }

        dialog.getContentPane().add( DialogHeader.build( header, comment, icon ), BorderLayout.NORTH );
        dialog.getContentPane().add( content, BorderLayout.CENTER );
        dialog.getContentPane().add( buttons, BorderLayout.SOUTH );

        // An explicit size wins, then the default; pack is used only when both are null.
        Dimension d = ( size != null ) ? size : defaultSize;
        if ( d != null ) {
            dialog.setSize( d );
        } else {
            dialog.pack();
        }
        dialog.setLocationRelativeTo( owner );
        // The dialog is modal, so this blocks until a button or the frame disposes it, and result
        // holds the final choice.
        dialog.setVisible( true );
        return result[ 0 ];
    }

}
