package com.ixrofen.framework;

/**
 * Raised when the application cannot start; carries a message and the cause.
 */
public class ApplicationException extends Exception {

	public ApplicationException( String message, Throwable cause ) {
		super( message, cause );
	}

}
