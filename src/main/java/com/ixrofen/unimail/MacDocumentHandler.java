/*
 * Bridges the classic Mac OS runtime's About, Quit and open-document events into the application's
 * action framework. Creating an instance is enough to wire all three events, because the
 * constructor registers it. About and Quit fire the actions with ids "about" and "quit", while an
 * opened file is only reported on standard output.
 */
package com.ixrofen.unimail;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.ixrofen.framework.application.descriptor.ActionModel;

import java.io.File;

public class MacDocumentHandler implements MRJOpenDocumentHandler, MRJQuitHandler, MRJAboutHandler {

    public MacDocumentHandler() {
	MRJApplicationUtils.registerOpenDocumentHandler(this);
	MRJApplicationUtils.registerQuitHandler(this);
	MRJApplicationUtils.registerAboutHandler(this);		
    }
    
    public void handleAbout() {
	ActionModel.activeActionById( "about" , null );
    }

    public void handleQuit() throws IllegalStateException {
	ActionModel.activeActionById( "quit" , null );
    }

    public void handleOpenFile(File f) {
	System.out.println("Can't handle : " + f );
    }

}
