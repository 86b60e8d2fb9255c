package com.ixrofen.framework.dialog.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of the actions (buttons) of a dialog.
 */
public class DialogActionModel {

    public static final String DEFAULT_OKACTION = "OK";
    public static final String DEFAULT_CANCELACTION = "Cancel";

    private List actions = new ArrayList();

    /** Appends the action, unless it is already there. */
    public void addDialogAction( String action ) {
        if ( !actions.contains( action ) ) {
            actions.add( action );
        }
    }

    public void removeDialogAction( String action ) {
        actions.remove( action );
    }

    public String[] getDialogActions() {
        return ( String[] )actions.toArray( new String[ actions.size() ] );
    }

}
