/*
 * Builds SimpleNode instances whose first constructor argument is 0 for text, 1 for tags and 2 for
 * comments. Each node gets the document last passed to setRefDocument. getFactory lazily creates
 * one shared instance and returns it.
 */
package com.ixrofen.fastparser.node;

import com.ixrofen.fastparser.document.Document;

/**
 *
 * A default node facctory class
 */
public class NodeFactoryImpl implements NodeFactory {

    private Document refDoc;

    public void setRefDocument(Document doc) {
        this.refDoc = doc;
    }

    private static NodeFactory instance;

    public static NodeFactory getFactory() {
        if (instance == null) {
            instance = new NodeFactoryImpl();
        }
        return instance;
    }

    public MutableNode getTextNode(String content) {
        SimpleNode n = new SimpleNode(0, content);
        // refDoc stays null until setRefDocument is called, so nodes made before that call carry
        // no document.
        n.setDocument(refDoc);
        return n;
    }
    
    public MutableNode getTagNode(String name) {
        SimpleNode n = new SimpleNode(1, name);
        n.setDocument(refDoc);
        return n;
    }

    public MutableNode getTagNode(int type) {
        SimpleNode n = new SimpleNode(1, type);
        n.setDocument(refDoc);
        return n;
    }
    
    public MutableNode getCommentNode(String content) {
        SimpleNode n = new SimpleNode(2, content);
        n.setDocument(refDoc);
        return n;
    }

}
