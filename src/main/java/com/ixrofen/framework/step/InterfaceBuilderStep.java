/*
 * Startup step that builds an InterfaceBuilder from ApplicationModel.USERINTERFACE_FILE with the
 * given action builder and publishes it in the shared ApplicationModel.INTERFACE_BUILDER field;
 * the arguments are not used.
 */
package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;

/**
 * Builds the menus, toolbars and actions from USERINTERFACE_FILE.
 */
public class InterfaceBuilderStep extends ApplicationStepAdapter {

	private ActionBuilder actionBuilder;

	public InterfaceBuilderStep( ActionBuilder actionBuilder ) {
		this.actionBuilder = actionBuilder;
	}

	public void start( String[] args ) throws Exception {
		ApplicationModel.INTERFACE_BUILDER = new InterfaceBuilder(
				ApplicationModel.USERINTERFACE_FILE, actionBuilder );
	}

}
