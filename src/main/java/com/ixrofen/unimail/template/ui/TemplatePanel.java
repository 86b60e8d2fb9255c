/*
 * Builds the mail template form: From, To, CC, BCC and Header fields stacked above the message
 * editor and the attachment list, with getters and setters passing text straight to those
 * components. As an action panel it supplies a fixed help page, icon, title and toolbar id. read
 * and write store the template as "template.dat" inside a given directory through ImportAction and
 * ExportAction. When that file is absent, read clears the fields, the message and the attachment
 * list instead. Building the panel also builds the EditingPanel and AttachPanel, which register
 * their own static ACCESSOR fields.
 */
package com.ixrofen.unimail.template.ui;

import com.ixrofen.framework.ui.text.EmptyColoredTextField;
import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.template.actions.ExportAction;
import com.ixrofen.unimail.template.actions.ImportAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Edition du message mail
 */
public class TemplatePanel extends JPanel implements IActionPanel{

	/**
	 * Set by the constructor to the most recently built panel.
	 */
	public static TemplatePanel ACCESSOR = null;

	JLabel lblFrom = new JLabel();
	JTextField tfFrom = new EmptyColoredTextField();

	JLabel lblTo = new JLabel();
	JTextField tfTo = new JTextField();

	JLabel lblCC = new JLabel();
	JTextField tfCC = new JTextField();

	JLabel lblBCC = new JLabel();
	JLabel lblHeader = new JLabel();
	JTextField tfBCC = new JTextField();
	JTextField tfHeader = new EmptyColoredTextField();

	/**
	 * Field initializers run before the constructor body, so EditingPanel.ACCESSOR is already set
	 * when prepareUI runs.
	 */
	EditingPanel editingPanel = new EditingPanel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public TemplatePanel() {
		ACCESSOR = this;
		setName( "Template" );
	    prepareUI();
	}

	public String getHelp() {
		return "template.html";
	}

	/**
	 * The listener is ignored because the title is fixed.
	 */
	public void setTitleListener( TitleListener l ) {}

	private void prepareUI() {
		lblFrom.setText("From:");
		setLayout(gridBagLayout1);
		tfFrom.setText("");
		lblTo.setText("To:");
		tfTo.setText("");

		lblCC.setText("CC:");
		tfCC.setText("");

		lblBCC.setText("BCC:");
		lblHeader.setText("Header:");
		tfBCC.setText("");

		// Labels sit in column 0 with no weight, and fields in column 1 with weightx 1 so they
		// take the extra width. Rows 0 to 4 hold From through Header.
		add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
        add(tfFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 4), 0, 0));
        add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 14), 0, 0));
        add(tfTo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));

		add( lblCC, new GridBagConstraints( 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 7, 5, 0, 12 ), 0, 0 ) );
        add(tfCC, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));

		add( lblBCC, new GridBagConstraints( 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 8, 5, 0, 6 ), 0, 0 ) );
        add(tfBCC, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));

		add( lblHeader, new GridBagConstraints( 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 8, 5, 0, 6 ), 0, 0 ) );
        add(tfHeader, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));

        // Spans both columns of row 5 with both weights at 1, so it takes the remaining space. An
        // ipady of 200 adds 200 pixels to its minimum height.
        add(editingPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 5, 4, 4), 0, 200));

		// Building this sets AttachPanel.ACCESSOR, which read uses to clear the attachment list.
		final AttachPanel pan = new AttachPanel();
		pan.setMaximumSize( new Dimension( 0, 70 ) );

		// Row 6 has weighty 0, so the list gets no extra vertical space beyond its 70 pixels of
		// internal padding.
		add( pan, new GridBagConstraints( 0, 6, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 70 ) );

		pan.setBorder( new TitledBorder( "Attachments" ) );

		// To is fixed to the Email placeholder and disabled so the user cannot edit it; setTo can
		// still replace it.
		tfTo.setText( "${Email}" );
		tfTo.setEnabled( false );
	}

	public String getFrom() {
		return tfFrom.getText();
	}

	public String getTo() {
		return tfTo.getText();
	}

	public String getCC() {
		return tfCC.getText();
	}

	public String getBCC() {
		return tfBCC.getText();
	}

	public String getHeader() {
		return tfHeader.getText();
	}

	public String getMessage() {
		return editingPanel.getMessage();
	}

	public void setFrom( String from ) {
		tfFrom.setText( from );
	}

	public void setTo( String to ) {
		tfTo.setText( to );
	}

	public void setCC( String cc ) {
		tfCC.setText( cc );
	}

	public void setBCC( String bcc ) {
		tfBCC.setText( bcc );
	}

	public void setHeader( String header ) {
		tfHeader.setText( header );
	}

	public void setMessage( String m ) {
		editingPanel.setMessage( m );
	}

	public String getIconPath() {
		return "images/text.png";
	}

	public String getTitle() {
		return "Template. Define your mail template by inserting data fields";
	}

	public String getToolbarId() {
		return "Template";
	}

	public JComponent getView() {
		return this;
	}

	/**
	 * Nothing to refresh when the panel is activated.
	 */
	public void activate() {
	}

	/**
	 * Expects a directory; the template lives in its "template.dat" child.
	 */
	public void read( File file ) {
		UniMailApplicationModel.debug(  "Read template from " + file );
		File f = new File( file, "template.dat" );
		if ( f.exists() ) {
			ImportAction.imp( f );
		} else {
			this.setFrom( "" );
			this.setCC( "" );
			this.setBCC( "" );
			this.setHeader( "" );
			this.setMessage( "" );
			( (DefaultListModel ) AttachPanel.ACCESSOR.getList().getModel() ).removeAllElements();
		}
		 

	}

	/**
	 * Writes to the same "template.dat" path that read checks, so a directory written here is
	 * found by read.
	 */
	public void write( File file ) {
		UniMailApplicationModel.debug( "Write template to " + file );
		ExportAction.export( new File( file, "template.dat" ) );
	}


}
