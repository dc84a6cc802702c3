// Stand-in for the task list of the MS Project file library (com.aspose.tasks.TaskCollection).
package com.aspose.tasks;

import java.util.Iterator;
import java.util.List;

public class TaskCollection implements Iterable<Task> {
	private final List<Task> tasks;

	TaskCollection(List<Task> tasks) {
		this.tasks = tasks;
	}

	@Override
	public Iterator<Task> iterator() {
		return tasks.iterator();
	}
}
