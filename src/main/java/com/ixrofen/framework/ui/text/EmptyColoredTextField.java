/*
 * Text field that colours its background by whether its document is empty, using UIManager
 * colours. A listener attached to the current document recolours after every insert or remove.
 * setDocument moves that listener from the old document to the new one. When the matching colour
 * key is unset, the background is left as it is.
 */
package com.ixrofen.framework.ui.text;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Text field whose background shows whether it is empty, using the UIManager colours
 * "EmptyColoredTextField.emptyColor" and "EmptyColoredTextField.okColor".
 */
public class EmptyColoredTextField extends JTextField {

	// No initializer: setDocument is already called by the JTextField constructor.
	private DocumentListener listener;

	public EmptyColoredTextField() {
		super();
	}

	/**
	 * The JTextField constructor calls this before this class's fields are set, so the listener is
	 * created lazily here, not in an initializer.
	 */
	public void setDocument( Document doc ) {
		if ( listener == null ) {
			listener = new DocumentListener() {
				public void insertUpdate( DocumentEvent e ) {
					updateColor();
				}
				public void removeUpdate( DocumentEvent e ) {
					updateColor();
				}
				// Attribute changes do not change the length, so they cannot change the colour.
				public void changedUpdate( DocumentEvent e ) {
				}
			};
		}
		// Detaching from the old document stops edits to it from recolouring this field.
		Document old = getDocument();
		if ( old != null )
			old.removeDocumentListener( listener );
		super.setDocument( doc );
		if ( doc != null )
			doc.addDocumentListener( listener );
		updateColor();
	}

	private void updateColor() {
		Document doc = getDocument();
		// A null document counts as empty.
		boolean empty = doc == null || doc.getLength() == 0;
		Color c = UIManager.getColor( empty ? "EmptyColoredTextField.emptyColor" : "EmptyColoredTextField.okColor" );
		if ( c != null )
			setBackground( c );
	}
}
