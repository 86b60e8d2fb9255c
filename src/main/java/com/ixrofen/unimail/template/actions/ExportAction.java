/*
 * Switches to the template tab and writes the template view to a .tpf file. The layout is one
 * "--"-prefixed line per attachment path, then the from, to, cc, bcc and header lines, then the
 * message body. ImportAction.imp reads this same layout, so the two must change together.
 */
package com.ixrofen.unimail.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimail.template.ui.AttachPanel;
import com.ixrofen.unimail.template.ui.TemplatePanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ListModel;

/**
 * Export the text + the attachment file
 */
public class ExportAction extends AbstractAction {

	public void actionPerformed(ActionEvent arg0) {
		UniMailFrame.ACCESSOR.select(
				TemplatePanel.ACCESSOR
		);
		File input = FileManager.getSelectedFile(
				false,
				"tpf", "Template file (*.tpf)"
		);
		export( input );
	}
	
	/**
	 * Does nothing for null input, as when the chooser is cancelled; IO errors are shown in a
	 * dialog, not thrown.
	 */
	static public void export(File input) {
		if (input != null) {
			try {
				BufferedWriter out = new BufferedWriter(
					new FileWriter( input )
				);
			
				try {
					// Save the list of attach file
										
					ListModel l = AttachPanel.ACCESSOR.getList().getModel();

					for (int i=0;i<l.getSize();i++) {
						File f = (File)l.getElementAt( i );
						// The "--" prefix is how the reader tells attachment lines from the from
						// line, so a from value starting with "--" would be read back as an
						// attachment.
						out.write( "--" + f.toString() );
						out.newLine();
					}					
					
					String m = TemplatePanel.ACCESSOR.getFrom();
					out.write( m );
					out.newLine();
					
					m = TemplatePanel.ACCESSOR.getTo();
					out.write( m );
					out.newLine();					

					m = TemplatePanel.ACCESSOR.getCC();
					out.write( m );
					out.newLine();					
					
					m = TemplatePanel.ACCESSOR.getBCC();
					out.write( m );
					out.newLine();					
					
					m = TemplatePanel.ACCESSOR.getHeader();
					out.write( m );
					out.newLine();
					
					// No newline follows the body, so its last line ends the file.
					m = TemplatePanel.ACCESSOR.getMessage();
					out.write( m );
					
				} finally {
					// Closing in finally releases the file even when a getter or a write fails.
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
