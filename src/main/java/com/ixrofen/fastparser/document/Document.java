package com.ixrofen.fastparser.document;

import com.ixrofen.fastparser.node.SimpleNode;

/**
 * A parsed document: the root node of the tree its nodes belong to.
 */
public class Document {

	private SimpleNode root;

	public SimpleNode getRoot() {
		return root;
	}

	public void setRoot( SimpleNode root ) {
		this.root = root;
	}

}
