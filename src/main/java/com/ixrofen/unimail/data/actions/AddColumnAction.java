/*
 * Appends a user-chosen column name to the data panel's column names. It copies the current array
 * into one that is one slot longer and passes that to setDataNames.
 */
package com.ixrofen.unimail.data.actions;

import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddColumnAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
       // The names are read before the dialog opens, so the new array is built from the columns as
       // they were then.
       String[] dataNames = DataPanel.ACCESSOR.getDataNames();
       String columnName = 
           UniMailFactory.buildAndShowInputDialog("Choose a column name");
       // A null name, or one that is blank after trimming, leaves the columns unchanged; for
       // example "  City " is added as "City".
       if ( columnName!=null ) {
           columnName = columnName.trim();
           if ( columnName.length()>0 ) {
               String[] newArray = new String[ dataNames.length + 1 ];
               for ( int i = 0; i < dataNames.length; i++ ) {
                   newArray[i] = dataNames[i];
               }
               newArray[newArray.length-1] = columnName;
               DataPanel.ACCESSOR.setDataNames( newArray );
           }           
       }
    }

}
