/*
 * Provides a static update() hook that Main calls before any startup step is queued.
 */
package com.ixrofen.unimail;

public class UpdateManager {

    public static void update() {        
    }

}
