/*
 * Brings the template tab forward and saves the editor's raw text to a chosen .txt or .html file;
 * a cancelled chooser writes nothing.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Export the text to a file
 */
public class ExportTextAction extends AbstractEditAction {
	
	public void actionPerformed(ActionEvent arg0) {
		UniMailFrame.ACCESSOR.select(
				TemplatePanel.ACCESSOR
		);
	
		File input = FileManager.getSelectedFile(
				false,
				new String[]{"txt","html"},
				new String[]{
					"Text file (*.txt)",
					"HTML document (*.html)"
					}
		);		
		 
		if (input != null) {
			try {
				// FileWriter truncates an existing file and uses the platform default charset.
				BufferedWriter out = new BufferedWriter(
					new FileWriter( input )
				);
			
				try {
					out.write(
						getEditor().getText()
					);					
				} finally {
					// Closing in finally releases the handle even if the write fails; an
					// IOException from either step ends in an error dialog.
					out.close();
				}
				
			} catch (IOException ex) {
				UniMailFactory.buildAndShowErrorDialog(
				   "Can't save :"+ex.getMessage()
				);		
			}
		}
	}
	
}
