package com.ixrofen.fastparser.node;

/**
 * A node whose attributes and children can be set while a document is read.
 */
public interface MutableNode {

	public void setAttribute( String name, String value );

	public void addNode( MutableNode child );

}
