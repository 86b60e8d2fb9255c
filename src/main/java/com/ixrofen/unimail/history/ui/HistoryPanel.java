/*
 * Keeps a table of past operations, newest first, and saves it to and loads it from history.dat in
 * the application's user directory. Other code records an operation through the static addInfo,
 * which reaches the panel through INSTANCE, so a HistoryPanel must have been constructed first.
 * Each row holds the current time, the current project from ProjectPanel and a free text. write
 * stores at most the 100 newest rows as ';'-separated lines, and read rebuilds the table model
 * from them.
 */
package com.ixrofen.unimail.history.ui;

import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class HistoryPanel extends JPanel implements IActionPanel {

	public HistoryPanel() {
		ui();
		// Set only after the table exists, so addInfo can insert rows as soon as INSTANCE is not
		// null.
		INSTANCE = this;
	}
	
	public String getHelp() {
		return "history.html";
	}
	
	public void setTitleListener(TitleListener titleListener) {
	}
	
	/**
	 * Shared with the static addInfo; when several panels are built, the last one constructed
	 * receives the entries.
	 */
	public static HistoryPanel INSTANCE = null;
	
	DefaultTableModel model;
	JTable table;
	
	private void ui() {	
		model = new DefaultTableModel( new String[] { "Date" , "Group" , "Operation" } , 0 );
		table = new JTable( model );
		setLayout( new BorderLayout() );
		add( new JScrollPane( table ) );
	}	
	
	public static void addInfo( String info ) {
		String group = ProjectPanel.INSTANCE.getCurrentProject();
		String d = new Date().toString();
		// Inserting at row 0 keeps the newest entry on top, which is also why write's 100-row cap
		// keeps the most recent entries.
		INSTANCE.model.insertRow(0, new String[] { d , group , info } );
	}
	
	public void activate() {
	}
	
	public String getIconPath() {
		return "images/history.png";
	}
	
	public String getName() {
		return "History";
	}
	
	public String getTitle() {
		return "Your last operations";
	}
	
	public String getToolbarId() {
		return null;
	}
	
	public JComponent getView() {
		return this;
	}

	public void read( File f ) {
		File e = new File( UniMailApplicationModel.getAppUserPath() , "history.dat" );
		if ( e.exists() ) {
			try {
				BufferedReader br = new BufferedReader(
					new FileReader( e ) );
				try {
					DefaultTableModel model = new DefaultTableModel( new String[] { "Date" , "Group" , "Operation" } , 0 );
					String line = null;
					while ( ( line = br.readLine() ) != null ) {
						// Each line holds date, group and operation, separated by ';'. Empty fields
						// are kept, the operation keeps any ';' of its own, and missing fields stay
						// blank.
						model.addRow( line.split( ";" , 3 ) );
					}
					// Both the table and the field get the new model, so later addInfo and write
					// calls work on the rows that are shown.
					table.setModel( model );
					this.model = model;
					// Selects the newest entry.
					table.getSelectionModel().setSelectionInterval( 0 , 0 );
				} finally {
					try {
						br.close();
					} catch (IOException ex2) {						
					}
				}
			} catch ( FileNotFoundException ex ) { 
			} catch ( IOException ex ) {				
			}
		}
	}
	
	public void write( File f ) {
		File e = new File( UniMailApplicationModel.getAppUserPath() , "history.dat" );
		try {
			BufferedWriter bw = new BufferedWriter(
				new FileWriter( e ) );
			try {
				// At most 100 rows are written; with 250 rows, only rows 0 to 99, the newest, are
				// saved.
				for ( int i =0;i<Math.min( model.getRowCount() , 100 );i++ ) {
					// Separators go between lines, so the file ends without a line break.
					if ( i != 0 ) {
						bw.newLine();
					}
					bw.write( "" + model.getValueAt( i , 0 ) + ";" +
							 model.getValueAt( i , 1 ) + ";" + model.getValueAt( i , 2 ) );
				}				
			} finally {
				try {
					bw.close();
				} catch ( IOException ex ) {					
				}
			}
		} catch ( IOException ex ) {			
			// Only write failures are shown to the user; read leaves the current table as it is on
			// any I/O error.
			UniMailFactory.buildAndShowErrorDialog( "Can't save :" + ex.getMessage() );
		}
	}
}
