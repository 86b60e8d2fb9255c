/*
 * Static helpers that show standard option-pane dialogs parented on the main frame, plus one
 * shared file chooser for .pre project files. Every dialog helper reads UniMailFrame.ACCESSOR,
 * which is set in the frame's constructor, so dialogs shown before then get a null parent.
 */
package com.ixrofen.unimail.ui;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Build quickly some UI components in Unimailer Context
 */
public class UniMailFactory {

    /**
     * The chooser is created lazily and then reused, so its current directory and filter persist
     * between calls.
     */
    private static JFileChooser projectChooser = null;

    /**
     * Get a JFileChooser for an Editix project file
     */
    public static JFileChooser buildProjectFileChooser( ) {
        if ( projectChooser != null )
            return projectChooser;
        JFileChooser jfc = new JFileChooser( );
        projectChooser = jfc;
        jfc.setFileSelectionMode( JFileChooser.FILES_ONLY );
        // Directories pass the filter so the user can browse; files must end in .pre, ignoring
        // case.
        jfc.setFileFilter( new FileFilter( ) {

            public String getDescription() {
                return "*.pre (editix project file)";
            }

            public boolean accept(File f) {
                return f.isDirectory( ) || f.toString( ).toLowerCase( ).endsWith( ".pre" );
            }
        });

        return jfc;
    }

    public static void buildAndShowErrorDialog( String msg ) {
        JOptionPane.showMessageDialog(UniMailFrame.ACCESSOR, msg, "Error", JOptionPane.ERROR_MESSAGE );
    }

    public static boolean buildAndShowConfirmDialog( String msg ) {
        // The default confirm dialog offers Yes, No and Cancel. Only Yes returns true; No, Cancel
        // and closing the dialog all return false.
        return JOptionPane.showConfirmDialog( UniMailFrame.ACCESSOR, msg ) == JOptionPane.YES_OPTION;
    }

    public static void buildAndShowWarningDialog( String msg ) {
        JOptionPane.showMessageDialog(UniMailFrame.ACCESSOR, msg, "Warning", JOptionPane.WARNING_MESSAGE );
    }

    public static String buildAndShowInputDialog( String msg ) {
        // The parent is the frame's first child component, its root pane, rather than the frame
        // itself. The method returns null when the user cancels.
        return JOptionPane.showInputDialog( UniMailFrame.ACCESSOR.getComponent( 0 ), msg );
    }

    public static String buildAndShowInputDialog( String msg, String initial ) {
        return JOptionPane.showInputDialog( UniMailFrame.ACCESSOR.getComponent( 0 ), msg, initial );
    }

    public static void buildAndShowInformationDialog( String msg ) {
        JOptionPane.showMessageDialog(UniMailFrame.ACCESSOR, msg, "Info", JOptionPane.INFORMATION_MESSAGE );
    }

    public static int buildAndShowChoiceDialog( String msg ) {
        // Returns the raw option code, such as YES_OPTION, NO_OPTION or CLOSED_OPTION, for the
        // caller to compare.
        return JOptionPane.showConfirmDialog(UniMailFrame.ACCESSOR, msg, "Choice", JOptionPane.YES_NO_OPTION );
    }

    public static JEditorPane getHTMLEditorPane( ) {
        // Returns a new default JEditorPane with no content type set.
        return new JEditorPane( );
    }

}
