package com.ixrofen.framework.application.descriptor.helpers;

import com.ixrofen.fastparser.node.SimpleNode;
import com.ixrofen.framework.application.descriptor.InterfaceBuilderException;

import javax.swing.Action;

/**
 * Creates the action declared by a descriptor node; actionId is the node's class attribute.
 */
public interface ActionBuilder {

	public Action buildAction( SimpleNode node, String actionId ) throws InterfaceBuilderException;

}
