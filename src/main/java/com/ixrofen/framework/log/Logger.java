package com.ixrofen.framework.log;

/**
 * Application log, written through java.util.logging under the name "unimailer".
 */
public class Logger {

    public static void addInfo( String message ) {
        java.util.logging.Logger.getLogger( "unimailer" ).info( message );
    }

}
