/*
 * Loads a .tpf template written by ExportAction.export into the template view. Leading "--" lines
 * become attachment files, the next five lines are from, to, cc, bcc and header, and the rest is
 * the message. The file is chosen after switching to the template tab; a cancelled chooser does
 * nothing.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;

/**
 * Import the text + the attached file
 */
public class ImportAction extends AbstractAction  {

	public void actionPerformed(ActionEvent arg0) {
		UniMailFrame.ACCESSOR.select(
				TemplatePanel.ACCESSOR
		);

		File f = FileManager.getSelectedFile(
				true,
				"tpf",
				"Template file (*.tpf)"
		);
		imp( f );
	} 

	static public void imp(File input) {
		if (input != null) {
			try {
				BufferedReader in = new BufferedReader(
					new FileReader( input )
				);
			
				try {
					StringBuffer buf = null;
					String line =null;
					
					buf = new StringBuffer();
					line = in.readLine();
					
					DefaultListModel l = (DefaultListModel)AttachPanel.ACCESSOR.getList().getModel();
					// Existing attachments are cleared before reading, so they are gone even if a
					// later read fails.
					l.removeAllElements();				
					// Stops at the first line not starting with "--", which becomes the from
					// value; substring(2) strips the prefix, e.g. "--/tmp/a.pdf" gives /tmp/a.pdf.
					while (line!=null && line.startsWith( "--" )) {
						l.addElement( new File( line.substring( 2 ) ) );
						line = in.readLine();						
					}
					
					String from = line;
					// The "to" line is read but not restored
					in.readLine();
					String cc = in.readLine();
					String bcc = in.readLine();
					
					String header = in.readLine();
					
					// Each body line gets "\n" appended, so the message ends with a newline
					// although export writes none.
					while ( (line = in.readLine()) != null) {
						buf.append( line ).append( "\n" );
					}
					
					// Fields are set only after the whole file is read; a file that ends early
					// leaves the later values null.
					TemplatePanel.ACCESSOR.setFrom( from );
					TemplatePanel.ACCESSOR.setCC( cc );
					TemplatePanel.ACCESSOR.setBCC( bcc );
					TemplatePanel.ACCESSOR.setHeader( header );
					
					TemplatePanel.ACCESSOR.setMessage(
						buf.toString()
					);
				} finally {
					in.close();
				}
				
			} catch (FileNotFoundException ex) {	
				UniMailFactory.buildAndShowErrorDialog(
				   "Can't read file : "+ex.getMessage()
				);
			} catch (IOException ex) {
				UniMailFactory.buildAndShowErrorDialog(
				   "Can't read file : "+ex.getMessage()
				);		
			}
		}
	}
	
}
