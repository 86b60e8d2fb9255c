/*
 * Holds one node of a parsed tree: a kind, plus either content or a type depending on the
 * constructor, a name-to-value attribute map and an ordered list of children.
 */
package com.ixrofen.fastparser.node;

import com.ixrofen.fastparser.document.Document;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A text, tag or comment node with its attributes and children.
 */
public class SimpleNode implements MutableNode {

	private int kind;
	private int type;
	private String content;
	private Document document;
	/**
	 * Setting a name that is already present replaces its earlier value; getAttribute returns null
	 * for a name that was never set.
	 */
	private HashMap attributes = new HashMap();
	/**
	 * Children keep the order they were added in; childAt casts each one to SimpleNode.
	 */
	private ArrayList children = new ArrayList();

	/**
	 * Leaves type at 0.
	 */
	public SimpleNode( int kind, String content ) {
		this.kind = kind;
		this.content = content;
	}

	/**
	 * Leaves content null, so getContent returns null for nodes built this way.
	 */
	public SimpleNode( int kind, int type ) {
		this.kind = kind;
		this.type = type;
	}

	public void setDocument( Document document ) {
		this.document = document;
	}

	/**
	 * The tag name, the text or the comment.
	 */
	public String getContent() {
		return content;
	}

	public void setAttribute( String name, String value ) {
		attributes.put( name, value );
	}

	public String getAttribute( String name ) {
		return ( String )attributes.get( name );
	}

	public void addNode( MutableNode child ) {
		children.add( child );
	}

	public int childCount() {
		return children.size();
	}

	public SimpleNode childAt( int i ) {
		return ( SimpleNode )children.get( i );
	}

}
