/*
 * Builds a vertical form with find and replace fields, a case checkbox and three buttons, and
 * searches the whole text of the editor it was given. Each button reads the fields at click time.
 * findNext searches from the end of the current selection and wraps round to the start. replace
 * swaps the selection only when it equals the find text, then moves on to the next match.
 * replaceAll collects every non-overlapping match first, then edits the document from the end.
 */
package com.ixrofen.findreplace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Find and replace panel working on the text of one editor.
 */
public class FindReplacePanel extends JPanel {

	private final JTextComponent editor;

	private JTextField tfFind = new JTextField();
	private JTextField tfReplace = new JTextField();
	private JCheckBox cbMatchCase = new JCheckBox( "Match case" );
	private JButton btnFind = new JButton( "Find next" );
	private JButton btnReplace = new JButton( "Replace" );
	private JButton btnReplaceAll = new JButton( "Replace all" );

	public FindReplacePanel( JTextComponent editor ) {
		this.editor = editor;
		buildUI();
	}

	private void buildUI() {
		tfFind.setName( "Find" );
		tfReplace.setName( "Replace with" );
		cbMatchCase.setName( "Match case" );
		btnFind.setName( "Find next" );
		btnReplace.setName( "Replace" );
		btnReplaceAll.setName( "Replace all" );

		setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets( 4, 4, 4, 4 );
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = 0;
		add( new JLabel( "Find:" ), c );
		c.gridy++;
		add( tfFind, c );
		c.gridy++;
		add( new JLabel( "Replace with:" ), c );
		c.gridy++;
		add( tfReplace, c );
		c.gridy++;
		add( cbMatchCase, c );

		// Zero rows with one column gives one row per button, so all three buttons share a single
		// width.
		JPanel buttons = new JPanel( new GridLayout( 0, 1, 4, 4 ) );
		buttons.add( btnFind );
		buttons.add( btnReplace );
		buttons.add( btnReplaceAll );
		c.gridy++;
		// The last row takes all the spare height; with fill NONE and anchor NORTH the button
		// column stays at the top at its preferred size instead of stretching.
		c.weighty = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTH;
		add( buttons, c );

		btnFind.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				findNext();
			}
		} );
		btnReplace.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				replace();
			}
		} );
		btnReplaceAll.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				replaceAll();
			}
		} );
	}

	/**
	 * On BadLocationException the text is empty, so every search on it returns -1.
	 */
	private String editorText() {
		Document doc = editor.getDocument();
		try {
			return doc.getText( 0, doc.getLength() );
		} catch ( BadLocationException e ) {
			return "";
		}
	}

	/**
	 * Returns the first index at or after from where find matches, ignoring case unless Match case
	 * is ticked, or -1. A negative from is clamped to 0. For example, text "abcabc", find "bc",
	 * from 2 tries 2 and 3, then matches at 4. An empty find matches at from at once, so callers
	 * reject it first.
	 */
	private int indexOf( String text, String find, int from ) {
		boolean ignoreCase = !cbMatchCase.isSelected();
		for ( int i = Math.max( 0, from ); i + find.length() <= text.length(); i++ ) {
			if ( text.regionMatches( ignoreCase, i, find, 0, find.length() ) )
				return i;
		}
		return -1;
	}

	private void findNext() {
		String find = tfFind.getText();
		if ( find.length() == 0 )
			return;
		String text = editorText();
		// Starting at the selection end skips the match already selected, so repeated clicks
		// advance; the retry from 0 wraps round to the top.
		int i = indexOf( text, find, editor.getSelectionEnd() );
		if ( i < 0 )
			i = indexOf( text, find, 0 );
		if ( i < 0 ) {
			JOptionPane.showMessageDialog( this, "'" + find + "' not found", "Find", JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		editor.select( i, i + find.length() );
	}

	private void replace() {
		String find = tfFind.getText();
		// Null when nothing is selected, in which case no replacement is made and the call only
		// searches.
		String sel = editor.getSelectedText();
		if ( find.length() > 0 && sel != null ) {
			// Uses the same case rule as indexOf, so only a selection that findNext could have
			// produced is replaced.
			boolean same = cbMatchCase.isSelected() ? sel.equals( find ) : sel.equalsIgnoreCase( find );
			if ( same )
				editor.replaceSelection( tfReplace.getText() );
		}
		// After replaceSelection the selection end sits after the inserted text, so the search
		// resumes past the replacement.
		findNext();
	}

	private void replaceAll() {
		String find = tfFind.getText();
		if ( find.length() == 0 )
			return;
		String repl = tfReplace.getText();
		String text = editorText();
		List<Integer> found = new ArrayList<Integer>();
		int i = indexOf( text, find, 0 );
		while ( i >= 0 ) {
			found.add( Integer.valueOf( i ) );
			// Resuming after the end of each match keeps matches from overlapping: in "aaa", "aa"
			// is found only at 0.
			i = indexOf( text, find, i + find.length() );
		}
		// From the last match backwards, so earlier offsets stay valid.
		Document doc = editor.getDocument();
		try {
			// For example, "ab ab" with "ab" replaced by "xyz" finds 0 and 3; replacing at 3 first
			// gives "ab xyz", and then 0 gives "xyz xyz".
			for ( int k = found.size() - 1; k >= 0; k-- ) {
				int pos = found.get( k ).intValue();
				doc.remove( pos, find.length() );
				doc.insertString( pos, repl, null );
			}
		} catch ( BadLocationException e ) {
			// offsets come from the current text
		}
		// The count is the number of matches found, and the message also appears when it is zero.
		JOptionPane.showMessageDialog( this, found.size() + " replacement(s)", "Replace all", JOptionPane.INFORMATION_MESSAGE );
	}
}
