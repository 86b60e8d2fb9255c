/*
 * Keeps one process-wide registry of action panels in a static list, in the order they are added.
 * Lookups go by position or by the panel's getName value and scan the list from the start.
 */
package com.ixrofen.unimail.model;

import java.util.ArrayList;

public class ActionPanelModel {

	static private ArrayList model = new ArrayList();

	static public void addActionPanel(IActionPanel actionPanel) {
		model.add(actionPanel);
	}

	static public int actionPanelCount() {
		return model.size();
	}

	static public IActionPanel actionPanel(int index) {
		return (IActionPanel) model.get(index);
	}

	/**
	 * Returns the first panel whose name equals the argument, or null when none does; a panel
	 * whose name is null throws here, unlike in indexOf.
	 */
	static public IActionPanel actionPanel(String name) {
		for (int i = 0; i < actionPanelCount(); i++)
			if (actionPanel(i).getName().equals(name))
				return actionPanel(i);
		return null;
	}

	static public int indexOf(String name) {
		for (int i = 0; i < actionPanelCount(); i++)
			if (name.equals(actionPanel(i).getName()))
				return i;
		return -1;
	}

}
