package com.ixrofen.framework.dialog.help;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Non-modal "Help" window showing an HTML page read from the class path.
 */
public class ManualDialog extends JDialog {

    /**
     * @param path a class path resource, for example "help/data.html"
     */
    public ManualDialog( Frame owner, String path ) {
        super( owner, "Help", false );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );

        JEditorPane pane = new JEditorPane();
        pane.setEditable( false );
        URL page = ClassLoader.getSystemResource( path );
        if ( page == null ) {
            pane.setText( "Can't find " + path );
        } else {
            try {
                pane.setPage( page );
            } catch ( IOException e ) {
                pane.setText( "Can't find " + path );
            }
        }

        getContentPane().add( new JScrollPane( pane ) );
        setSize( 600, 500 );
        setLocationRelativeTo( owner );
    }

}
