/*
 * Reads an XML descriptor from the class path with the JDK DOM parser, copies the element tree
 * into SimpleNode objects, and then builds Swing actions, one menu bar and toolbars from the
 * root's children. The constructor makes two passes over those children. The first creates every
 * action, so the second, which builds menus and toolbars, can refer to actions declared anywhere
 * in the file. The getters then return the built pieces by id or group; nothing is rebuilt after
 * the constructor returns.
 */
package com.ixrofen.framework.application.descriptor;

import com.ixrofen.fastparser.document.Document;
import com.ixrofen.fastparser.node.NodeFactory;
import com.ixrofen.fastparser.node.NodeFactoryImpl;
import com.ixrofen.fastparser.node.SimpleNode;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the actions, the menu bar and the toolbars declared in a descriptor resource:
 * &lt;action id class label tooltip enabled/&gt;, &lt;menubar&gt; with &lt;menu label&gt;, and
 * &lt;toolbar id group&gt;, both holding &lt;item action/&gt; and &lt;separator/&gt;.
 */
public class InterfaceBuilder {

	/**
	 * Keyed by each action's id attribute; a repeated id keeps the action declared last.
	 */
	private HashMap actions = new HashMap();
	private HashMap toolBars = new HashMap();
	/**
	 * Keyed by group attribute; when two toolbars share a group, the later one is returned.
	 */
	private HashMap toolBarGroups = new HashMap();
	private JMenuBar menuBar;
	private Icon appIcon;

	public InterfaceBuilder( String resource, ActionBuilder builder ) throws InterfaceBuilderException {
		SimpleNode root;
		try {
			// A missing resource gives null; the IllegalArgumentException thrown then is wrapped
			// by the outer catch like any parse error.
			InputStream in = ClassLoader.getSystemResourceAsStream( resource );
			if ( in == null )
				throw new IllegalArgumentException( "No resource " + resource );
			try {
				// The DOM root element becomes the root of the copied tree.
				Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement();
				Document doc = new Document();
				NodeFactory factory = NodeFactoryImpl.getFactory();
				factory.setRefDocument( doc );
				root = toNode( factory, e );
				doc.setRoot( root );
			} finally {
				// Closes the stream whether the parse succeeds or fails.
				in.close();
			}
		} catch ( Exception ex ) {
			// Any failure here, whether a missing resource, a parser error or a cast, ends
			// construction before any action or bar is built.
			throw new InterfaceBuilderException( "Can't read " + resource, ex );
		}
		// A missing icon attribute or resource leaves appIcon null.
		appIcon = getIcon( root.getAttribute( "icon" ) );
		for ( int i = 0; i < root.childCount(); i++ ) {
			SimpleNode n = root.childAt( i );
			if ( "action".equals( n.getContent() ) ) {
				// The builder gets the node and its class attribute. Label and tooltip are set
				// afterwards, so they override any name or description the builder set. The action
				// stays enabled unless the attribute is exactly "false"; an absent attribute means
				// enabled.
				Action a = builder.buildAction( n, n.getAttribute( "class" ) );
				a.putValue( Action.NAME, n.getAttribute( "label" ) );
				a.putValue( Action.SHORT_DESCRIPTION, n.getAttribute( "tooltip" ) );
				a.setEnabled( !"false".equals( n.getAttribute( "enabled" ) ) );
				actions.put( n.getAttribute( "id" ), a );
			}
		}
		for ( int i = 0; i < root.childCount(); i++ ) {
			SimpleNode n = root.childAt( i );
			if ( "menubar".equals( n.getContent() ) ) {
				// Each menubar element creates a new bar, so when there are several, only the last
				// one is kept.
				menuBar = new JMenuBar();
				for ( int j = 0; j < n.childCount(); j++ )
					menuBar.add( buildMenu( n.childAt( j ) ) );
			} else if ( "toolbar".equals( n.getContent() ) ) {
				// Each child becomes a separator or a button; an item naming an unknown action
				// throws out of the constructor.
				JToolBar t = new JToolBar();
				t.setFloatable( false );
				for ( int j = 0; j < n.childCount(); j++ ) {
					Action a = getAction( n.childAt( j ) );
					if ( a == null ) {
						t.addSeparator();
					} else {
						JButton b = new JButton( a );
						// These buttons never take keyboard focus when clicked.
						b.setFocusable( false );
						t.add( b );
					}
				}
				toolBars.put( n.getAttribute( "id" ), t );
				if ( n.getAttribute( "group" ) != null )
					toolBarGroups.put( n.getAttribute( "group" ), t );
			}
		}
	}

	/**
	 * Recursively copies one element: the factory node for its tag name, every attribute, then
	 * only its element children, in order. Text and comment nodes are dropped. For example, <menu
	 * label="File"><item action="open"/>x</menu> becomes a "menu" node with a label attribute and
	 * one "item" child.
	 */
	private SimpleNode toNode( NodeFactory factory, Element e ) {
		SimpleNode n = ( SimpleNode )factory.getTagNode( e.getTagName() );
		NamedNodeMap atts = e.getAttributes();
		for ( int i = 0; i < atts.getLength(); i++ )
			n.setAttribute( atts.item( i ).getNodeName(), atts.item( i ).getNodeValue() );
		NodeList l = e.getChildNodes();
		for ( int i = 0; i < l.getLength(); i++ ) {
			if ( l.item( i ).getNodeType() == Node.ELEMENT_NODE )
				n.addNode( toNode( factory, ( Element )l.item( i ) ) );
		}
		return n;
	}

	/**
	 * Every child of the menubar element is treated as a menu, titled by its label attribute.
	 */
	private JMenu buildMenu( SimpleNode n ) throws InterfaceBuilderException {
		JMenu m = new JMenu( n.getAttribute( "label" ) );
		for ( int i = 0; i < n.childCount(); i++ ) {
			Action a = getAction( n.childAt( i ) );
			if ( a == null )
				m.addSeparator();
			else
				m.add( a );
		}
		return m;
	}

	/**
	 * The action an item refers to, or null for a separator.
	 */
	private Action getAction( SimpleNode item ) throws InterfaceBuilderException {
		if ( "separator".equals( item.getContent() ) )
			return null;
		// An item with no action attribute looks up a null id, which normally finds nothing and so
		// throws.
		Action a = getActionById( item.getAttribute( "action" ) );
		if ( a == null )
			throw new InterfaceBuilderException( "Unknown action " + item.getAttribute( "action" ), null );
		return a;
	}

	private Icon getIcon( String path ) {
		// A null path returns null without touching the class loader.
		URL u = path == null ? null : ClassLoader.getSystemResource( path );
		return u == null ? null : new ImageIcon( u );
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public Icon getAppIcon() {
		return appIcon;
	}

	public JToolBar getToolBarById( String id ) {
		return ( JToolBar )toolBars.get( id );
	}

	public JToolBar getToolBarByGroup( String group ) {
		return ( JToolBar )toolBarGroups.get( group );
	}

	public Action getActionById( String id ) {
		return ( Action )actions.get( id );
	}

	/**
	 * Enables or disables the toolbar's buttons; an enabled button still follows its action.
	 */
	public void setEnabledToolBarContentById( String id, boolean enabled ) {
		// An unknown id does nothing.
		JToolBar t = getToolBarById( id );
		if ( t == null )
			return;
		for ( int i = 0; i < t.getComponentCount(); i++ ) {
			Component c = t.getComponent( i );
			if ( c instanceof JButton ) {
				Action a = ( ( JButton )c ).getAction();
				// Passing false disables every button. Passing true re-enables only the buttons
				// whose action is enabled. Components that are not buttons, such as separators,
				// are left alone.
				c.setEnabled( enabled && ( a == null || a.isEnabled() ) );
			}
		}
	}

}
