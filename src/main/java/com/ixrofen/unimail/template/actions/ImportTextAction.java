/*
 * Brings the template tab forward and replaces the editor text with the content of a chosen .txt
 * or .html file; a cancelled chooser leaves the text unchanged.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Update the text with a file content
 */
public class ImportTextAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		UniMailFrame.ACCESSOR.select(
				TemplatePanel.ACCESSOR
		);

		File input = FileManager.getSelectedFile(
				true,
				new String[]{"txt","html"},
				new String[]{
					"Text file (*.txt)",
					"HTML document (*.html)"
					}
		);
		if (input != null) {
			try {
				BufferedReader in = new BufferedReader(
					new FileReader( input )
				);
			
				try {
					StringBuffer buf = null;
					String line =null;
					
					buf = new StringBuffer();
					// readLine drops each line terminator and "\n" is appended instead, so
					// "a\r\nb" becomes "a\nb\n".
					while ( (line = in.readLine()) != null) {
						buf.append( line ).append( "\n" );
					}
					// The editor is updated only after the whole file is read, so a read error
					// leaves the old text in place.
					getEditor().setText(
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
