/*
 * Declares the creation of mutable text, tag and comment nodes, with a reference document set by a
 * separate call.
 */
package com.ixrofen.fastparser.node;

import com.ixrofen.fastparser.document.Document;

public interface NodeFactory {

    public void setRefDocument(Document doc);

    public MutableNode getTextNode(String text);

    public MutableNode getTagNode(String text);

    public MutableNode getTagNode(int type);

    public MutableNode getCommentNode(String text);

}
