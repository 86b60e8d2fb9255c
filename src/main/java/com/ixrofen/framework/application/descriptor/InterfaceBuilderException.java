package com.ixrofen.framework.application.descriptor;

/**
 * Raised when the interface descriptor or one of its actions cannot be built.
 */
public class InterfaceBuilderException extends Exception {

	public InterfaceBuilderException( String message, Throwable cause ) {
		super( message, cause );
	}

}
