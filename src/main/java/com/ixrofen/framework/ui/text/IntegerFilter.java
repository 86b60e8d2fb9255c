package com.ixrofen.framework.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that only accepts digits; an inserted string with any other character is refused.
 */
public class IntegerFilter extends PlainDocument {

	public IntegerFilter() {
		super();
	}

	public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException {
		if ( str == null )
			return;
		for ( int i = 0; i < str.length(); i++ ) {
			char c = str.charAt( i );
			if ( c < '0' || c > '9' )
				return;
		}
		super.insertString( offs, str, a );
	}
}
