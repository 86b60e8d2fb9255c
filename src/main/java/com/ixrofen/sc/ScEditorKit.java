package com.ixrofen.sc;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

/**
 * Plain text editor kit that paints template markers (such as ${Name}) in a colour. The colouring
 * is done by the views only, so the document stays plain text and no extra edits are made.
 */
public class ScEditorKit extends DefaultEditorKit {

	private String tokenStart = null;
	private String tokenEnd = null;
	private Color tokenColor = null;

	/**
	 * Reads "token_key" in the form "[start;end]" and "color_key" as a java.awt.Color field name.
	 */
	public void setSyntaxColorDescriptor( Properties p ) {
		String token = p.getProperty( "token_key" );
		if ( token != null ) {
			if ( token.startsWith( "[" ) && token.endsWith( "]" ) )
				token = token.substring( 1, token.length() - 1 );
			int i = token.indexOf( ';' );
			if ( i > 0 ) {
				tokenStart = token.substring( 0, i );
				tokenEnd = token.substring( i + 1 );
			}
		}
		String color = p.getProperty( "color_key" );
		if ( color != null )
			tokenColor = toColor( color.trim() );
	}

	public ViewFactory getViewFactory() {
		return new ViewFactory() {
			public View create( Element elem ) {
				return new ScView( elem );
			}
		};
	}

	private static Color toColor( String name ) {
		try {
			Field f = Color.class.getField( name.toLowerCase() );
			return (Color) f.get( null );
		} catch ( Exception e ) {
			return null;
		}
	}

	/**
	 * Returns the end offset (exclusive, relative to the line) of the marker covering pos, or -1.
	 */
	private int markerEnd( String line, int pos ) {
		int i = 0;
		while ( i < line.length() ) {
			int s = line.indexOf( tokenStart, i );
			if ( s < 0 || s > pos )
				return -1;
			int e = tokenEnd.length() == 0 ? -1 : line.indexOf( tokenEnd, s + tokenStart.length() );
			e = e < 0 ? line.length() : e + tokenEnd.length();
			if ( pos < e )
				return e;
			i = e;
		}
		return -1;
	}

	/**
	 * Returns the start (relative to the line) of the first marker starting at or after pos, or
	 * the line length.
	 */
	private int nextMarker( String line, int pos ) {
		int i = 0;
		while ( i < line.length() ) {
			int s = line.indexOf( tokenStart, i );
			if ( s < 0 )
				return line.length();
			if ( s >= pos )
				return s;
			int e = tokenEnd.length() == 0 ? -1 : line.indexOf( tokenEnd, s + tokenStart.length() );
			i = e < 0 ? line.length() : e + tokenEnd.length();
		}
		return line.length();
	}

	/**
	 * Wrapped plain view drawing unselected text in the foreground and markers in the colour.
	 */
	private class ScView extends WrappedPlainView {

		ScView( Element elem ) {
			super( elem, true );
		}

		@SuppressWarnings( "deprecation" )
		protected int drawUnselectedText( Graphics g, int x, int y, int p0, int p1 ) throws BadLocationException {
			if ( tokenStart == null || tokenStart.length() == 0 || tokenColor == null )
				return super.drawUnselectedText( g, x, y, p0, p1 );
			JTextComponent host = (JTextComponent) getContainer();
			Color normal = host.isEnabled() ? host.getForeground() : host.getDisabledTextColor();
			Document doc = getDocument();
			Element map = doc.getDefaultRootElement();
			Element lineElem = map.getElement( map.getElementIndex( p0 ) );
			int lineStart = lineElem.getStartOffset();
			String line = doc.getText( lineStart, lineElem.getEndOffset() - lineStart );
			Segment s = new Segment();
			int pos = p0;
			while ( pos < p1 ) {
				int rel = pos - lineStart;
				int end = markerEnd( line, rel );
				boolean marker = end >= 0;
				if ( !marker )
					end = nextMarker( line, rel );
				int stop = Math.min( p1, lineStart + end );
				g.setColor( marker ? tokenColor : normal );
				doc.getText( pos, stop - pos, s );
				x = Utilities.drawTabbedText( s, x, y, g, this, pos );
				pos = stop;
			}
			return x;
		}
	}
}
