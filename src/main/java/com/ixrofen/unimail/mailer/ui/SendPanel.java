/*
 * Shows sending diagnostics: a read-only text pane for the current message and a progress bar
 * placed on the frame's Mailer toolbar. The constructor finds that toolbar through
 * UniMailFrame.ACCESSOR, so the frame must exist first. initProgressBar sets the range, progress
 * advances the bar, and setProgressBarErrorMode switches its colour.
 */
package com.ixrofen.unimail.mailer.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * Panel used for mail sending diagnostic
 */
public class SendPanel extends JPanel {

    public static SendPanel ACCESSOR = null;

    private JEditorPane pane = null;
    private JProgressBar pb = new JProgressBar( JProgressBar.HORIZONTAL );   

    /**
     * Colour from before the first switch to error mode; while null, switching back changes
     * nothing.
     */
    private Color normalProgressBarColor = null;

    public SendPanel() {
        prepareUI();
        ACCESSOR = this;
    }

    private void prepareUI() {
        setLayout( new BorderLayout() );
        JToolBar tb = UniMailFrame.ACCESSOR.getBuilder().
                getToolBarById( "Mailer" );
        // Without the toolbar the progress bar is added nowhere, so progress calls update a bar
        // that is not shown.
        if ( tb == null ) {
            ApplicationModel.debug( "Can't find the toolbar Mailer" );
        } else
            add( tb , BorderLayout.NORTH );
        pb.setPreferredSize( new Dimension( 300 , 0 ) );
        if ( tb != null )
            tb.add( pb );
        JScrollPane spane = null;
        add( spane = new JScrollPane(
                pane = UniMailFactory.getHTMLEditorPane() ) ,
                BorderLayout.CENTER );
        spane.setBorder( new TitledBorder( "Full text preview (No HTML preview)" ) );
        pane.setEditable( false );
    }

    public void initProgressBar( int maxValue ) {
        pb.setMinimum( 0 );
        pb.setMaximum( maxValue );
        pb.setValue( 0 );
    }

    public void progress( int value ) {
        pb.setValue( value );
    }

    /**
     * This method is used to set the progress bar
     * foreground color
     */
    public void setProgressBarErrorMode( boolean error ) {
        if ( error ) {
            if ( normalProgressBarColor == null ) {
                normalProgressBarColor = pb.getForeground();
            }
            pb.setForeground(
                    SharedProperties.ERROR_BGCOLOR );
        } else {
            if ( normalProgressBarColor != null ) {
                pb.setForeground( normalProgressBarColor );
            }
        }
    }

    public void setMessage( String message ) {
        pane.setText( message );
    }

    public void setPauseMode( boolean pause , int nbMin ) {
        // Clears the error colour and replaces the message with a banner giving nbMin as the wait
        // in minutes.
        setProgressBarErrorMode( false );
        setMessage( "********** PAUSE MODE ***********\n\n"+
                "UniMailer will wait for "+nbMin
                +" minutes before continuing\n\n" );
    }
}
