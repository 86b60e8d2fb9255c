/*
 * Provides the template message editor: a syntax-colored editing tab, a read-only preview tab, and
 * undo/redo tracking. Each edit on the editor's document goes into the UndoManager. After each
 * edit, undo, redo or reset, the "undo" and "redo" actions are enabled to match what the manager
 * can still do. Switching to the preview tab resolves the editor text against the data field names
 * from DataPanel and renders it as HTML or styled text. The constructor stores the instance in
 * ACCESSOR and needs UniMailFrame.ACCESSOR's builder to exist.
 */
package com.ixrofen.unimail.template.ui;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.sc.ScEditorKit;
import com.ixrofen.unimail.data.ui.DataPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditingPanel extends JPanel implements ChangeListener, UndoableEditListener{

	public static EditingPanel ACCESSOR = null;

	JEditorPane editor = UniMailFactory.getHTMLEditorPane();
	JEditorPane preview = new JEditorPane();
	JTabbedPane tp = new JTabbedPane( JTabbedPane.BOTTOM );

	protected UndoManager undo = new UndoManager();

	public EditingPanel() {
		ACCESSOR = this;
		prepareUI();
	}

	/**
	 * If there is nothing to undo, the exception is swallowed and the action states stay
	 * unchanged.
	 */
	public void undo() {
		try {
			undo.undo();
			ActionModel.setEnabled("undo", undo.canUndo());
			ActionModel.setEnabled("redo", undo.canRedo());
		} catch( CannotUndoException ex ) {
			
		}
	}

	/**
	 * Empties the history, so both actions end up disabled.
	 */
	public void resetUndoRedo() {
		undo.discardAllEdits();
		ActionModel.setEnabled("undo", undo.canUndo());
		ActionModel.setEnabled("redo", undo.canRedo());
	}

    public void redo() {
    	try {
    		undo.redo();
			ActionModel.setEnabled("undo", undo.canUndo());
			ActionModel.setEnabled("redo", undo.canRedo());
    	} catch( CannotRedoException ex ) {
    		
    	}
    }
	
	private void prepareUI() {
		setLayout( new BorderLayout() );

		add( UniMailFrame.ACCESSOR.getBuilder().getToolBarById( "TemplateEditing" ), BorderLayout.NORTH );

		tp.addChangeListener( this );
		tp.addTab( "Editor", new JScrollPane( editor ) );
		tp.addTab( "Preview", new JScrollPane( preview ) );
		add( tp, BorderLayout.CENTER );

		ScEditorKit kit = new ScEditorKit();
		Properties p = new Properties();
		// The kit receives its token key and highlight color through a Properties descriptor.
		p.put( "token_key", "[${;}]" );
		p.put( "color_key", "blue" );
		kit.setSyntaxColorDescriptor( p );

		editor.setEditorKit( kit );

		// Added after setEditorKit because installing a kit replaces the document; a listener
		// attached earlier would sit on the discarded document.
		editor.getDocument().addUndoableEditListener( this );
		preview.setEditable( false );
	}

	public void undoableEditHappened(UndoableEditEvent event) {

		undo.addEdit( event.getEdit() );
		ActionModel.setEnabled("undo", undo.canUndo());
		ActionModel.setEnabled("redo", undo.canRedo());

	}

	public void stateChanged( ChangeEvent e ) {
		// The editing toolbar is enabled only while the Editor tab (index 0) is selected.
		UniMailFrame.ACCESSOR.getBuilder().setEnabledToolBarContentById( "TemplateEditing", tp.getSelectedIndex() == 0 );
		if ( tp.getSelectedIndex() == 1 ) {
			String msg = editor.getText();
			Hashtable h = new Hashtable();
			// Each data name maps to itself in brackets (name Email gives "[Email]"), so the
			// preview shows placeholders instead of real values.
			for ( int i = 0 ; i < DataPanel.ACCESSOR.getDataNameCount(); i++ ) {
				String name = DataPanel.ACCESSOR.getDataName( i );
				h.put( name, "[" + name + "]" );
			}
			try {
				msg = Toolkit.resolve( h, msg );
			} catch( Exception ex ) {
				// A resolution failure is shown as the preview text instead of being thrown.
				msg = "ERROR : " + ex.getMessage();
			}
			// A case-insensitive search for "<html>" anywhere in the text picks the HTML kit; any
			// other text uses the styled kit.
			boolean isHtml = msg.toLowerCase().indexOf( "<html>" ) > -1;
			if ( isHtml )
				preview.setEditorKit( new HTMLEditorKit() );
			else
				preview.setEditorKit( new StyledEditorKit() );
			try {
				preview.read( new StringReader( msg ), "text/html" );
			} catch( IOException ex ) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the raw editor text, with no placeholders resolved.
	 */
	public String getMessage() {
		return editor.getText();
	}

	public void setMessage( String message ) {
		editor.setText( message );
	}

	public JEditorPane getEditor() {
		return editor;
	}

}
