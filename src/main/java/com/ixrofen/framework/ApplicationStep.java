package com.ixrofen.framework;

/**
 * One part of the application start, run in the order the steps were added.
 */
public interface ApplicationStep {

	public void start( String[] args ) throws Exception;

}
