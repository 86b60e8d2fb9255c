package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;

/**
 * Creates an instance of a class given by name; with ignoreFailure a failure is only logged.
 */
public class ClassInstanceStep extends ApplicationStepAdapter {

	private String className;
	private boolean ignoreFailure;

	public ClassInstanceStep( String className, boolean ignoreFailure ) {
		this.className = className;
		this.ignoreFailure = ignoreFailure;
	}

	public void start( String[] args ) throws Exception {
		try {
			Class.forName( className ).newInstance();
		} catch ( Throwable t ) {
			if ( !ignoreFailure )
				throw new Exception( "Can't create " + className, t );
			ApplicationModel.debug( t );
		}
	}

}
