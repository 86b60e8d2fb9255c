/*
 * Lets the user preview the resolved message for one data row. A read-only table over the data
 * model is shown in a dialog, and each selection resolves the template message against that row
 * and writes the result, or the error text, to the send panel. getHashtableForTemplate builds the
 * variable table used here and by MailerDaemon for each mail.
 */
package com.ixrofen.unimail.mailer.actions;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.mailer.ui.SendPanel;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MailCheckAction extends AbstractAction implements ListSelectionListener {

	public MailCheckAction() {
	}

	private JTable table = null;

	public void actionPerformed( ActionEvent e ) {
		table = new JTable( DataPanel.ACCESSOR.getModel() ) {
			@Override
			public boolean isCellEditable( int row , int column ) {
				return false;
			}
 		};
 		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
 		// The listener is attached only while the dialog is up and is removed once showDialog
 		// returns.
 		table.getSelectionModel().addListSelectionListener( this );
 		
 		DialogManager.showDialog( UniMailFrame.ACCESSOR ,
 			"Mail check" ,
			"Mail check" ,
			"Select a line in the table and check the mail result in the full text view" ,
			null ,
			new JScrollPane( table ) , new Dimension( 450 , 300 ) );

 		table.getSelectionModel().removeListSelectionListener( this );
 	}


	public void valueChanged( ListSelectionEvent e ) {

		int row = table.getSelectedRow();
		Hashtable ht = getHashtableForTemplate( DataPanel.ACCESSOR.getModelItem( row ) );
			
		String message = TemplatePanel.ACCESSOR.getMessage();
		String result = null;
		try {
			result = Toolkit.resolve( ht , message );
		} catch ( Exception ex ) {
			// A template error is shown in place of the message, so the preview also reveals
			// faults in the template.
			result = ex.getMessage();
		}
		SendPanel.ACCESSOR.setMessage( result );
	}

	/**
	 * Maps every data column name to the row's value, using "" for a missing one, then adds Email;
	 * a column itself named Email is replaced by the row's address when that is set. Example:
	 * columns Name and City with only Name=Ann give {Name=Ann, City=, Email=row address}.
	 */
	public static Hashtable getHashtableForTemplate( EMailData item ) {
		Hashtable ht = new Hashtable();
		for ( int i = 0; i < DataPanel.ACCESSOR.getDataNameCount(); i++ ) {
			String name = DataPanel.ACCESSOR.getDataName( i );
			String value = item.getData( name );
			if ( value == null )
				value = "";
			ht.put( name , value );
		}
		if ( item.email != null ) {
			ht.put( "Email" , item.email );
		}

		return ht;
	}

}
