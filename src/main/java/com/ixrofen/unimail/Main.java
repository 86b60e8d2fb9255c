/*
 * Configures and launches the application. The static initializer first fills shared static fields
 * on UniMailApplicationModel, Preferences and Manager: names, version numbers, file names and
 * signatures. Only then does it call init() and starting(), so those calls see the configured
 * values. main queues startup steps in this order: look and feel, splash screen, project, Mac
 * event handler, interface builder and frame building. It then hands over to start(args) and shows
 * any ApplicationException in a dialog instead of letting it escape.
 */
package com.ixrofen.unimail;

import com.ixrofen.framework.ApplicationException;
import com.ixrofen.framework.ApplicationMain;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.step.ClassInstanceStep;
import com.ixrofen.framework.step.InterfaceBuilderStep;
import com.ixrofen.framework.step.LookAndFeelStep;
import com.ixrofen.framework.step.SplashScreenApplicationStep;
import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.protect.Manager;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.step.FrameBuildingStep;
import com.ixrofen.unimail.step.ProjectStep;
import com.ixrofen.unimail.ui.UniMailActionBuilder;

import java.awt.Color;

import javax.swing.UIManager;

public final class Main extends ApplicationMain {

    static {
        Preferences.PREF_FILENAME = "pref2.prop";
        UniMailApplicationModel.LONG_APPNAME = "Unimailer";
        UniMailApplicationModel.SHORT_APPNAME = "unimailer";

        UniMailApplicationModel.BUILD = "220908";

        UniMailApplicationModel.BETA_VERSION = 0;
        UniMailApplicationModel.MAJOR_VERSION = 2;
        UniMailApplicationModel.MINOR_VERSION = 1;
        UniMailApplicationModel.SUBMINOR_VERSION = 2;

        UniMailApplicationModel.MAIN_SUPPORT_EMAIL = "helpdesk@vendor.example";
        UniMailApplicationModel.REGISTERED_FILE = "unimail1.reg";
        UniMailApplicationModel.USERINTERFACE_FILE = "unimail.xml";

        UniMailApplicationModel.DEF_MANUAL_PATH = "http://docs.vendor.example/doc/manual/index.html";

        Manager.PREVIOUS_FILES = new String[]{
                ".sysun1", ".sysun2", ".syseda1", ".syseda2",
                ".sysun3", ".sysun4",
         };

        Manager.CURRENT_PRO_FILE1 = ".sysun5";
        Manager.CURRENT_PRO_FILE2 = ".sysun6";

        Manager.PERS_SIGNATURE = "upers1";

        Manager.PROF_SIGNATURE = "uprof1";
        Manager.STUD_SIGNATURE = "ustud1";

        Manager.MAGIC_NUMBER_1 = 20;
        Manager.MAGIC_NUMBER_2 = 10;

        Manager.PREVIOUS_INC = 25;
        
        // These assignments overwrite the signatures set just above, so only this second set is in
        // place when init() runs.
        Manager.PERS_SIGNATURE = "upers2";

        Manager.PROF_SIGNATURE = "uprof2";
        Manager.STUD_SIGNATURE = "ustud2";
        Manager.ENT_SIGNATURE = "uent2";

        // This must stay last in the initializer, since everything above it has to be set before
        // the model is initialised and started.
        UniMailApplicationModel.init();
        UniMailApplicationModel.starting();
    }

    public static void main(String[] args) {
    	UpdateManager.update();
        FileManager.setPreferenceForLastFilePath(true);
        // The colour is put into the UIManager defaults before the look-and-feel step is queued;
        // the values are RGB components from 0 to 255.
        UIManager.put("jdock.innerwindow.gradient.selectedStopColor", new Color(180, 180, 230));
        UniMailApplicationModel.addApplicationStep(
                new LookAndFeelStep("com.jgoodies.looks.plastic.Plastic3DLookAndFeel"));

        UIManager.put("EmptyColoredTextField.emptyColor", new Color(255, 200, 200));
        UIManager.put("EmptyColoredTextField.okColor", new Color(255, 255, 100));

        UniMailApplicationModel.addApplicationStep(new SplashScreenApplicationStep(
                "images/logo.png", Manager.lastRegisteredDay()));

        UniMailApplicationModel.addApplicationStep(
                new ProjectStep());

        // The handler class is given by name to ClassInstanceStep; its constructor registers the
        // Mac handlers, so creating the instance is what wires those events.
        UniMailApplicationModel.addApplicationStep(new ClassInstanceStep("com.ixrofen.unimail.MacDocumentHandler", true));

        UniMailApplicationModel.addApplicationStep(
                new InterfaceBuilderStep(
                        new UniMailActionBuilder()));

        UniMailApplicationModel.addApplicationStep(
                new FrameBuildingStep());

        // An ApplicationException from the startup sequence is caught here and shown to the user
        // instead of ending main with a stack trace.
        try {
            start(args);
        } catch (ApplicationException e) {
            showException(e);
        }
    }

}
