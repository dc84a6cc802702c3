/*
 * A named group of AAViewItem rows for one project, with a running count of the rows added to it.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AAViewList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	private String projectName;
	/**
	 * Rises only through add, so it matches the list size only as long as nobody changes the list
	 * returned by getItems directly.
	 */
	private int count;
	private final List<AAViewItem> items = new ArrayList<>(); 
	
	public AAViewList(String project) {
		count = 0;
		projectName = project;
	}
	
	/**
	 * Linear search that returns the index of the first group whose name equals project, or -1 if
	 * none does. project must not be null, because equals is called on it.
	 */
	public static int getProject(final List<AAViewList> items, final String project) {
		int pos = 0;
		for(final AAViewList list : items) {
			if(project.equals(list.getProjectName())) {
				return pos;
			}
			pos++;
		}
		return -1;
	}
	
	public void add(final AAViewItem item) {
		items.add(item);
		count++;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getCount() {
		return count;
	}

	public List<AAViewItem> getItems() {
		return items;
	}
}
