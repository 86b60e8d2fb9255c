/*
 * Checks every non-empty email in the data panel against the regular expression stored under the
 * "email"/"format" preference, which defaults to the application's standard syntax. Earlier error
 * colouring is cleared first. The scan stops at the first address that fails; that row is selected
 * and coloured and an error dialog appears. If none fails, an information dialog says no error was
 * found.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.framework.log.Logger;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;

public class CheckEmailAction extends AbstractAction {

    /**
     * Simple check for the email syntax !
     */

    public void actionPerformed( ActionEvent e ) {
        String regExpr = Preferences.getPreference(
                "email", "format", UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX );

        Pattern p = null;
        // If the stored expression does not compile, the default replaces it both for this check
        // and in the preferences, so later checks do not hit the same failure.
        try {
          p = Pattern.compile(regExpr);
        } catch( PatternSyntaxException ex ) {
            Preferences.setPreference("email", "format",
                    UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX);
            p = Pattern.compile(UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX);
            Logger.addInfo("Wrong email regular expression, update to the default one");
        }

        // Clearing the colouring first means a row flagged by an earlier check is not still shown
        // as wrong.
        DataPanel.ACCESSOR.setColorLine(null, null);

        boolean checkOK = true;
        
        for ( int i = 0; i < DataPanel.ACCESSOR.getModelCount(); i++) {
            String eMail = ( DataPanel.ACCESSOR.getModelItem( i ) ).email;
            // Null and empty addresses are skipped, so they never count as errors.
            if ( eMail!=null && !"".equals(eMail) ) {
                // find() accepts a match anywhere in the address unless the pattern is anchored;
                // for example, a pattern of just "@" accepts "a@b".
                if ( !p.matcher(eMail).find() ) {
                    DataPanel.ACCESSOR.selectRows( i, i );
                    DataPanel.ACCESSOR.setColorLine(
                            SharedProperties.ERROR_BGCOLOR,
                            Color.BLACK );
                    checkOK = false;
                    // Only the first bad row is selected and reported, which is why the message
                    // asks the user to run the check again after fixing it.
                    break;
                }
            }
        }

        if ( checkOK )
            UniMailFactory.buildAndShowInformationDialog("No error found");
        else
            UniMailFactory.buildAndShowErrorDialog(
                "One email has a wrong syntax, please fix it and restart the check action");
    }

}
