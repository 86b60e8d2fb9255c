/*
 * Shows one toggle button per project from ProjectModel in a scrolling vertical column, with the
 * "projects" toolbar below it. refresh rebuilds the buttons and keeps the selected project by
 * name, and a ButtonGroup allows at most one selected button. Each button holds the project name
 * as its text and the data path as its action command, which getCurrentProject and
 * getCurrentProjectPath read back. A click on a button goes through actionPerformed to
 * ProjectModel.selectProject and clears the editor's undo history.
 */
package com.ixrofen.unimail.ui.projects;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.ui.layout.VerticalCenterLayout;
import com.ixrofen.protect.Manager;
import com.ixrofen.unimail.model.ProjectModel;
import com.ixrofen.unimail.template.ui.EditingPanel;
import com.ixrofen.unimail.ui.UniMailFactory;
import com.ixrofen.unimail.ui.UniMailFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The panel wich wraps all projects
 *
 *
 */
public class ProjectPanel extends JPanel implements ActionListener {

    // The singleton
    public static ProjectPanel INSTANCE = null;

    /**
     * Holds the current toggle buttons so that selecting one deselects the rest; refresh takes
     * each old button out of it before adding the new ones.
     */
    private ButtonGroup bg = new ButtonGroup();
    private Icon icon;
    private JPanel panelUsers;

    // The construction
    public ProjectPanel() {
        icon = Toolkit.getImageIcon("images/users4.png");
        panelUsers = new JPanel();
        panelUsers.setLayout(new VerticalCenterLayout(5));
        // The darker shade is set on both this panel and the inner column, so the area around the
        // buttons matches.
        Color background = getBackground().darker();
        setBackground(background);
        panelUsers.setBackground(background);
        setLayout(new BorderLayout());
        add(new JScrollPane(panelUsers), BorderLayout.CENTER);
        INSTANCE = this;

        // The toolbar is built elsewhere and looked up by the id "projects"; if it is missing,
        // construction ends with a RuntimeException.
        JToolBar tool = UniMailFrame.ACCESSOR.getBuilder().getToolBarById("projects");

        if (tool == null) {
            throw new RuntimeException("Can't find the toolbar projects");
        }

        add(
                tool,
                BorderLayout.SOUTH
        );
    }

    /**
     * Rebuilds the column from ProjectModel. It reads the selected name first, then detaches and
     * ungroups the old buttons, builds new ones and restores the selection by name, so the
     * selection survives only if a project with that name still exists.
     */
    public void refresh() {

        // Checked one?
        String u = getCurrentProject();

        // Remove all listeners and toggle buttons
        for (int i = 0, max = panelUsers.getComponentCount(); i < max; i++) {
            Component c = panelUsers.getComponent(i);
            if (c instanceof JToggleButton) {
                JToggleButton tb = (JToggleButton) c;
                tb.removeActionListener(this);
                bg.remove(tb);
            }
        }
        panelUsers.removeAll();

        // Rebuild the groups
        for (int i = 0, max = ProjectModel.getProjectCount(); i < max;
             i++) {
            String name = ProjectModel.getProjectName(i);
            File path = ProjectModel.getProjectPath(i);

            // Without a valid registered file only two buttons are built: with five projects,
            // indexes 0 and 1 get buttons, and at index 2 an error dialog is shown and the loop
            // stops, so projects 2 to 4 get no button.
            if (!Manager.hasValidRegisteredFile()) {
                if (i >= 2) {
                    UniMailFactory
                            .buildAndShowErrorDialog(
                                    "You can't have more than 2 groups in " +
                                            "the non registered version");
                    break;
                }
            }

            JToggleButton bt = new JToggleButton(name);

            bt.setToolTipText("Group '" + name + "', data stored at " +
                    path.toString());

            bt.setVerticalAlignment(JButton.BOTTOM);
            bt.setHorizontalAlignment(JButton.CENTER);
            bt.setVerticalTextPosition(JButton.BOTTOM);
            bt.setHorizontalTextPosition(JButton.CENTER);
            bt.setIcon(icon);
            // The path string goes into the action command so getCurrentProjectPath can rebuild
            // the File without asking the model again.
            bt.setActionCommand(path.toString());

            JToggleButton tBt = (JToggleButton) panelUsers.add(bt);
            bg.add(tBt);
        }

        // selectProject only sets the selected state, which fires no action event, so restoring
        // the selection does not call ProjectModel.selectProject.
        if (u != null)
            selectProject(u);

        // The cast holds because only JToggleButtons were added above; listeners are attached only
        // now, after the selection has been restored.
        for (int i = 0, max = panelUsers.getComponentCount(); i < max; i++) {
            JToggleButton bt = (JToggleButton) panelUsers.getComponent(i);
            bt.addActionListener(this);
        }

        // Both the column and this panel are revalidated and repainted so the scroll pane shows
        // the new set of buttons.
        panelUsers.invalidate();
        panelUsers.validate();
        panelUsers.repaint();
        invalidate();
        validate();
        repaint();
    }

    /**
     * Returns the text, which is the project name, of the first selected button, or null when
     * nothing is selected, such as after a refresh that had no earlier selection.
     */
    public String getCurrentProject() {
        for (int i = 0, max = panelUsers.getComponentCount(); i < max; i++) {
            AbstractButton btn = (AbstractButton)
                    panelUsers.getComponent(i);
            if (btn.isSelected()) {
                return btn.getText();
            }
        }

        return null;
    }

    /**
     * Same walk as getCurrentProject, but rebuilds the File from the action command set in
     * refresh.
     */
    public File getCurrentProjectPath() {
        for (int i = 0, max = panelUsers.getComponentCount(); i < max; i++) {
            AbstractButton btn = (AbstractButton)
                    panelUsers.getComponent(i);
            if (btn.isSelected()) {
                return new File(btn.getActionCommand());
            }
        }

        return null;
    }

    /**
     * doClick fires the action event, so unlike selectProject this also reaches actionPerformed
     * and the model. It needs at least one button, because with none getComponent(0) throws.
     */
    public void selectDefault() {
        AbstractButton btn = (AbstractButton)
                panelUsers.getComponent(0);
        btn.doClick();
    }

    /**
     * Matches by button text, and with duplicate names the first button wins. name must not be
     * null. Returns false when no button matches and leaves the selection unchanged.
     */
    public boolean selectProject(String name) {
        for (int i = 0, max = panelUsers.getComponentCount();
             i < max; i++) {
            AbstractButton btn = (AbstractButton)
                    panelUsers.getComponent(i);
            String userName = btn.getText();
            if (name.equals(userName)) {
                btn.setSelected(true);
                return true;
            }
        }

        return false;
    }

    /**
     * The source is a project button, so its text is the project name passed to the model; the
     * editor's undo/redo is reset only when an EditingPanel has registered itself.
     */
    public void actionPerformed(ActionEvent e) {
        String project =
                ((AbstractButton) e.getSource()).getText();
        ProjectModel.selectProject(project);
        if (EditingPanel.ACCESSOR != null)
            EditingPanel.ACCESSOR.
                    resetUndoRedo();
    }

}
