package com.ixrofen.framework.dialog;

import com.ixrofen.framework.dialog.actions.DialogActionModel;

import java.awt.BorderLayout;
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
 * Modal dialog with a header, a content set by {@link #setUI(JComponent)} and OK / Cancel
 * buttons. {@link #isOk()} tells whether OK closed it.
 */
public class BasicOKCancelDialogComponent extends JDialog {

    private boolean ok = false;
    private JComponent ui;

    /**
     * @param comment may be null
     * @param icon may be null
     */
    public BasicOKCancelDialogComponent( Frame owner, String title, String header,
            String comment, Icon icon ) {
        super( owner, title, true );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );

        JButton okButton = new JButton( DialogActionModel.DEFAULT_OKACTION );
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                ok = true;
                dispose();
            }
        } );
        JButton cancelButton = new JButton( DialogActionModel.DEFAULT_CANCELACTION );
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                dispose();
            }
        } );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( okButton );
        buttons.add( cancelButton );

        getContentPane().add( DialogHeader.build( header, comment, icon ), BorderLayout.NORTH );
        getContentPane().add( buttons, BorderLayout.SOUTH );
    }

    /** Puts c in the centre of the dialog, replacing any previous content. */
    public void setUI( JComponent c ) {
        if ( ui != null ) {
            getContentPane().remove( ui );
        }
        ui = c;
        getContentPane().add( c, BorderLayout.CENTER );
    }

    public boolean isOk() {
        return ok;
    }

    /** Packs the dialog unless the caller already did, and centres it on its owner. */
    public void setVisible( boolean b ) {
        if ( b ) {
            if ( !isDisplayable() ) {
                pack();
            }
            setLocationRelativeTo( getOwner() );
        }
        super.setVisible( b );
    }

}
