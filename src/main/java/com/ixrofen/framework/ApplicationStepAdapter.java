package com.ixrofen.framework;

/**
 * A step that does nothing until a subclass overrides start.
 */
public abstract class ApplicationStepAdapter implements ApplicationStep {

	public void start( String[] args ) throws Exception {
	}

}
