/*
 * Main window: it takes its menu bar and toolbars from the InterfaceBuilder, shows one bottom tab
 * per action panel, places the project list on the west side, and swaps the north toolbar to match
 * the selected tab. As a ProjectModel listener, on each project change it has every action panel
 * write its state into the previous project and then read from the new one. Tabs and the initial
 * project selection are set up in addNotify, once the frame becomes displayable. The constructor
 * also enforces registration and exits when the evaluation period is over.
 */
package com.ixrofen.unimail.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.dialog.help.ManualDialog;
import com.ixrofen.framework.ui.GradientPanel;
import com.ixrofen.framework.ui.TitlePanelFactory;
import com.ixrofen.protect.Manager;
import com.ixrofen.unimail.model.ActionPanelModel;
import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.model.ProjectModelListener;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.template.ui.EditingPanel;
import com.ixrofen.unimail.ui.projects.ProjectPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main entry :
 * - Menu bar
 * - Toolbar
 * - Main panel : project panel and tab panel
 *
 */
public class UniMailFrame extends JFrame implements ChangeListener, ProjectModelListener, TitleListener, ActionListener {

    /**
     * This is set by the constructor, so it stays null until a frame exists and otherwise points
     * to the most recently built frame.
     */
    public static UniMailFrame ACCESSOR = null;

	private InterfaceBuilder builder;

	private JTabbedPane mainTabbedPane;
	private ProjectPanel projectPanel;

    /**
     * Set through restoreLastProject before the frame is shown, and read in addNotify.
     */
    private String restoredLastProjectName = null;

	/** Define when a project change ( to save/store some information in the previous project folder ) */
	private File     lastProject    = null;

	public UniMailFrame( InterfaceBuilder ib ) {
		super( "UniMailer " + 
            UniMailApplicationModel.getAppVersion( ) +
            " - build " + UniMailApplicationModel.BUILD
        );

        // Assigned first so that dialogs opened later in this constructor, such as the
        // registration dialog, can use this frame as their parent.
        ACCESSOR = this;
		builder = ib;

		JMenuBar mb = ib.getMenuBar( );
		if ( mb != null )
			setJMenuBar( mb );

		mainTabbedPane = new JTabbedPane( JTabbedPane.BOTTOM );
		getContentPane( ).add( mainTabbedPane, BorderLayout.CENTER );

		projectPanel = new ProjectPanel( );
		getContentPane( ).add( projectPanel, BorderLayout.WEST );

		// Closing the window does nothing by itself; the "quit" action registered in ActionModel
		// decides what happens.
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter( ) {
			public void windowClosing(WindowEvent e) {
				// Fire the quit application action
				ActionModel.activeActionById( "quit", null );
			}
		});

		ProjectModel.addProjectModelListner( this );

		if ( ib.getAppIcon( ) != null ) {
			// The cast assumes the builder supplies the icon as an ImageIcon.
			setIconImage( ( ( ImageIcon )ib.getAppIcon( ) ).getImage( ) );
		}

		// For an unregistered copy with zero or fewer days left, the registration dialog is shown
		// and the application exits whatever the result; a successful registration takes effect at
		// the next start. Otherwise the remaining days go into the title; for example, 12 gives
		// "... - 12 Day evaluation version".
		if ( !Manager.hasValidRegisteredFile( ) ) {
			if ( Manager.lastRegisteredDay( ) <= 0 ) {
				new RegisteredAction( ).actionPerformed( null );
				System.exit( 0 );
			}
			setTitle( getTitle( ) + " - " + Manager.lastRegisteredDay( )  + " Day evaluation version" );
		} else {
			// The licence kinds are checked in the order personal, professional, student, and the
			// first match supplies the mark; if none matches, the mark is empty.
			String mark = "";
			if (Manager.isForPersonal()) {
				mark = " For home/academic usage";
			} else if (Manager.isForProfessional()) {
				mark = " For professional usage";
			} else if (Manager.isForStudent()) {
				mark = " For student usage";
			}
			setTitle( getTitle( ) + " - Registered version by " + Manager.getUser( )  + mark );
		}
	}

    /**
     * Once time you can specify the last project to load
     * @param projectName the previous loaded project name
     */
    public void restoreLastProject( String projectName ) {
        // Only stores the name; it takes effect the next time addNotify runs.
        this.restoredLastProjectName = projectName;
    }

	@Override
	public void removeNotify() {
		super.removeNotify( );
		// Unregistering here stops a frame that is no longer displayable from receiving project
		// events.
		ProjectModel.removeProjectModelListner( this );
	}

	@Override
	public void addNotify() {
		super.addNotify( );
		ProjectModel.addProjectModelListner( this );

		// Tabs are built here rather than in the constructor, so they exist only once the frame is
		// displayable.
		prepareTabs( );
        
        // If the panel cannot select the restored name, it is cleared and the default selection
        // below runs instead. On success the model selects the project and the editor's undo/redo
        // history is cleared.
        if ( restoredLastProjectName != null ) {
            projectPanel.refresh( );
            boolean b = projectPanel.selectProject(restoredLastProjectName);
            if ( !b )
                restoredLastProjectName = null;
            else {
                ProjectModel.selectProject( restoredLastProjectName );
                EditingPanel.ACCESSOR.resetUndoRedo( );
            }
        } 
                
		if ( restoredLastProjectName == null ) {
			projectPanel.refresh( );
			projectPanel.selectDefault( );
		}
        
        // The listener is added only after the tabs exist. Adding the first tab already selects
        // index 0 without notifying this frame, so the explicit selectTab(0) below performs that
        // tab's activation and toolbar setup.
        mainTabbedPane.addChangeListener( this );
        
		if ( mainTabbedPane.getTabCount( ) > 0 )
			selectTab( 0 );

	}

	/**
	 * Reset the <b>lastProject</b> variable :
	 * the next project selection will not store the ActionPanel informations
	 * in the previous project
	 */
	public void resetLastProject( ) {
		// With lastProject null, the next projectSelected call skips writing state into a previous
		// project.
		lastProject=null;
	}

	/**
	 * @see ProjectModelListener		
	 */
	public void projectSelected( File p ) {
		// The order matters: panels write into the old project before reading the new one, and
		// lastProject is updated only afterwards so the next change saves into p.
		if ( lastProject != null ) {
			saveActionPanelState( lastProject );
		}
		for ( int i = 0; i < ActionPanelModel.actionPanelCount( ); i++ ) {
			IActionPanel ap = ActionPanelModel.actionPanel( i );
			ap.read( p );
		}		
		lastProject = p;		
	}

	/**
	 * Check all action panel and store some states explicitely
	 * @param p a project
	 */
	public void saveActionPanelState( File p ) {
		for ( int i = 0; i < ActionPanelModel.actionPanelCount( ); i++ ) {
			IActionPanel ap = ActionPanelModel.actionPanel( i );
			ap.write( p );
		}
	}

	public InterfaceBuilder getBuilder( ) {
		return builder;
	}

	/**
	 * Tabs are added in ActionPanelModel order, so tab index i always matches action panel index
	 * i. The select, selectTab, selectTabFromComponent and updateTitle methods all rely on this.
	 */
	private void prepareTabs( ) {
		for ( int i = 0; i < ActionPanelModel.actionPanelCount( ); i++ ) {
			IActionPanel actionPanel = ActionPanelModel.actionPanel( i );
			ApplicationModel.debug( "Add " + actionPanel.getName( ) );
			ImageIcon ii = null;
			if ( actionPanel.getIconPath( ) != null ) {
				ii = new ImageIcon( ClassLoader.getSystemResource( actionPanel.getIconPath( ) ) );
			}
			JButton help = null;

			if ( actionPanel.getHelp( ) != null ) {
				ImageIcon icon = new ImageIcon( ClassLoader.getSystemResource( "images/help.png" ) );
				help = new JButton( icon );
				help.setBorderPainted( false );
				help.setContentAreaFilled( false );
				// The help path is carried as the button's action command and opened by
				// actionPerformed; for example, "send.html" becomes "help/send.html".
				help.setActionCommand( actionPanel.getHelp() );
				help.addActionListener( this );
			}
			GradientPanel p = 
				TitlePanelFactory.getTitlePanel		
					    				( actionPanel.getTitle( ),
					    				   actionPanel.getView( ), help!=null?new JButton[] { help }:null );
			mainTabbedPane.addTab( actionPanel.getName( ), ii, p, actionPanel.getTitle( ) );
		}		
	}

	// ActionPanel Selection
	// ----------------------------------------------

	/**
	 * Idem than selectTab
	 * @param actionPanel the action panel to activate
	 */
	public void select( IActionPanel actionPanel ) {
		// The model index of the name is used directly as the tab index, and -1 (not found) is
		// ignored.
		int id = ActionPanelModel.indexOf( actionPanel.getName( ) ); 
		if ( id > -1 ) mainTabbedPane.setSelectedIndex( id );
	}		
	
	/**
	 * Idem than selectTab
	 * @param actionPanelName the action panel name
	 */	
	public void selectTab( String actionPanelName ) {
		int id = ActionPanelModel.indexOf( actionPanelName ); 
		if ( id > -1 ) selectTab( id );
	}		
	
	/**
	 * Select an action panel according the component touched by her
	 * @param c a component intialized in the action panel context
	 */
	public void selectTabFromComponent( JComponent c ) {
		for ( int i = 0; i < ActionPanelModel.actionPanelCount( ); i++ ) {
			// Each tab holds a title panel that wraps the view, so views are matched through the
			// model. Any other component goes to setSelectedComponent, which expects a tab
			// component itself.
			if ( ActionPanelModel.actionPanel( i ).getView( ) == c ) {
				mainTabbedPane.setSelectedIndex( i );
				return;
			}
		}
		mainTabbedPane.setSelectedComponent( c );
	}

	/**
	 * Internal selectTab with integer index
	 * @param index a panel index
	 */
	private void selectTab( int index ) {
		// This activates the panel, then picks its own toolbar or, failing that, the "default"
		// group toolbar. The previous toolbar is removed from the content pane before the new one
		// is added.
		IActionPanel actionPanel = ActionPanelModel.actionPanel( index );
		actionPanel.activate( );
		JToolBar t = null;
		String toolbarId = actionPanel.getToolbarId( );
		if ( toolbarId != null ) {
			t = builder.getToolBarById( toolbarId );
			if ( t == null )
				ApplicationModel.debug( "Can't find the toolbar " + toolbarId );
		}
		if ( t == null )
			t = builder.getToolBarByGroup( "default" );
		if ( currentToolbar != null )
			getContentPane( ).remove( currentToolbar );
		if ( t != null ) {
			ApplicationModel.debug( "Add toolbar " + toolbarId );
			getContentPane( ).add( currentToolbar = t, BorderLayout.NORTH );
			// The content pane changes after the frame is shown, so it must be validated and
			// repainted for the new toolbar to appear.
			getContentPane( ).invalidate( );
			getContentPane( ).validate( );
			getContentPane( ).repaint( );
		}
	}

	// ------------------------------------------------

	private JToolBar currentToolbar = null;	

	public void stateChanged(ChangeEvent e) {
		// Fired on every tab change after addNotify installs the listener.
		selectTab( mainTabbedPane.getSelectedIndex( ) ); 
	}

	/**
	 * Called by an Action Panel when the title was modified
	 * @param ap an action panel
	 * @param newTitle the new title
	 */
	public void updateTitle(IActionPanel ap, String newTitle) {
		for ( int i =0; i < ActionPanelModel.actionPanelCount( ); i++ ) {
			if ( ActionPanelModel.actionPanel( i ) == ap ) {
				// The component at index i is the title panel built for panel i in prepareTabs;
				// the loop stops at the first identity match.
				GradientPanel p = ( GradientPanel )mainTabbedPane.getComponentAt( i );
				if ( p != null )
					p.updateTitle( newTitle );
				break;
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Help pages are resolved under the "help/" prefix and opened in a manual dialog on the
		// main frame.
		String helpP = "help/" + e.getActionCommand( );
		new ManualDialog( ApplicationModel.MAIN_FRAME, helpP ).setVisible( true );
	}

}
