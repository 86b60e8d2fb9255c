/*
 * Collects a registered name and key in two text fields under a read-only purchase note, with a
 * button that fills both fields by scanning a chosen .eml mail file. The OK/Cancel frame comes
 * from the base dialog component, and callers read the result through isOk, getUser and getKey
 * after showing it. The button listener is attached in the constructor and detached in
 * removeNotify.
 */
package com.ixrofen.unimail.ui;

import com.ixrofen.framework.dialog.BasicOKCancelDialogComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

class RegisteredDialog extends BasicOKCancelDialogComponent implements ActionListener {

	JLabel lblUserName = new JLabel();
	JTextField tfUserName = new JTextField();
	JLabel lblKey = new JLabel();
	JTextArea jTextArea1 = new JTextArea();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField tfRegisteredKey = new JTextField();
	JButton btnFile = new JButton( "Fill the fields from a mail file" );

	public RegisteredDialog() {
		super(
				UniMailFrame.ACCESSOR,
				"Register",
				"Register",
				"You can order at http://www.product.example and receive instantly by mail your registered key. " +
				"Copy and Paste your registered name and key or fill it from a file",
				null
		);
		// The layout is built first so that setUI receives the finished panel.
		jbInit();
		btnFile.addActionListener( this );
	}

	private void jbInit() {
		lblUserName.setText("Registered name");
		tfUserName.setText("");
		lblKey.setText("Registered key");
		tfRegisteredKey.setText("");

		// The grid is a single column: rows 0 to 3 hold the label and field pairs, row 4 stays
		// empty, row 5 holds the purchase note and row 6 the file button. The note and the button
		// both have weighty 1.0, so they share any extra height.
		JPanel c = new JPanel( );
		c.setLayout( gridBagLayout1 );
		c.add(lblUserName,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(6, 7, 0, 268), 10, 0));
		// An ipadx of 329 gives the name field a wide preferred size even though it starts empty.
		c.add(tfUserName,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 7, 0, 11), 329, 0));
		c.add(lblKey,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(9, 7, 0, 225), 27, 0));
		c.add(tfRegisteredKey,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(7, 7, 0, 11), 0, 0));
		c.add( jTextArea1, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
						, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(18, 7, 8, 11), 91, 48));
		c.add(btnFile,
				new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 1, 1, 1), 0, 0));
		jTextArea1.setEditable(false);
		jTextArea1.setText("For purchasing UniMailer,\nhttp://www.product.example/buy.html");
		setUI( c );
	}

	public void removeNotify() {
		super.removeNotify();
		// This undoes the addActionListener call made in the constructor.
		btnFile.removeActionListener( this );
	}

	/**
	 * Reads the chosen file line by line and recognises two layouts. A "Username:" line carries
	 * its value on the same line, so substring(9) drops the nine-character prefix; for example
	 * "Username:  Ann " becomes "Ann". "Registered name:", "Key:" and "Registered key:" take their
	 * value from the next line, used untrimmed, and that consumed line is not tested as a label.
	 * When a label appears more than once, the later match overwrites the field.
	 */
	public void actionPerformed(ActionEvent e) {

		JFileChooser jfc = new JFileChooser();
		jfc.setFileFilter(new FileFilter() {
			// Directories are accepted so the user can navigate into them; files must end in .eml,
			// ignoring case.
			public boolean accept(File f) {
				return (f.isDirectory()
						|| f.toString()
						.toLowerCase()
						.endsWith(".eml"));
			}

			public String getDescription() {
				return "Mail file (*.eml)";
			}
		});
		jfc.setMultiSelectionEnabled(false);
		if (jfc.showOpenDialog(UniMailFrame.ACCESSOR)
				== JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(f));
				try {
					String s = null;
					while ((s = br.readLine()) != null) {
						if (s.startsWith("Username:")) {
							tfUserName.setText(s.substring(9).trim());
						} else if (s.startsWith("Registered name:")) {
							tfUserName.setText(br.readLine());
						}
						if (s.startsWith("Key:") || s.startsWith("Registered key:" ) ) {
							tfRegisteredKey.setText(br.readLine());
						}
					}
				} finally {
					try {
						br.close();
					} catch (IOException ex) {
					}
				}
			} catch (FileNotFoundException ex) {
			} catch (IOException ex) {
			}
		}

	}

	String getUser( ) {
		return tfUserName.getText( );
	}

	/**
	 * The key is trimmed before use, while getUser returns the name exactly as typed.
	 */
	String getKey( ) {
		if ( tfRegisteredKey.getText() == null )
			return null;
		return tfRegisteredKey.getText().trim();
	}

}
