// Stand-in for a task of the MS Project file library (com.aspose.tasks.Task): wraps a task that the served
// MPXJ library read. The root task stands above the project summary task (ID 0) and has no task of its own.
package com.aspose.tasks;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Task {
	final net.sf.mpxj.Task task;
	private final Task parent;
	final List<Task> children = new ArrayList<>();

	Task(net.sf.mpxj.Task task, Task parent) {
		this.task = task;
		this.parent = parent;
		if (task != null) {
			task.getChildTasks().forEach(c -> children.add(new Task(c, this)));
		}
	}

	static LocalDateTime local(Date date) {
		return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	private static Date date(LocalDateTime time) {
		return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}

	public TaskCollection getChildren() {
		return new TaskCollection(children);
	}

	public Task getParentTask() {
		return parent;
	}

	public boolean isSummary() {
		return task == null || task.getSummary() || !children.isEmpty();
	}

	public int getUid() {
		return task == null || task.getUniqueID() == null ? -1 : task.getUniqueID();
	}

	public String getName() {
		return task == null || task.getName() == null ? "" : task.getName();
	}

	public String getWBS() {
		return task == null ? null : task.getWBS();
	}

	public String getNotesText() {
		return task == null ? null : task.getNotes();
	}

	public Date getStart() {
		return task == null ? null : date(task.getStart());
	}

	public Date getFinish() {
		return task == null ? null : date(task.getFinish());
	}

	public Date getActualStart() {
		return task == null ? null : date(task.getActualStart());
	}

	public Date getActualFinish() {
		return task == null ? null : date(task.getActualFinish());
	}

	/** Total slack in the file's units; none counts as none left. */
	public double getTotalSlack() {
		return task == null || task.getTotalSlack() == null ? 0.0 : task.getTotalSlack().getDuration();
	}

	public int getPercentComplete() {
		return task == null || task.getPercentageComplete() == null ? 0 : task.getPercentageComplete().intValue();
	}

	public void setPercentComplete(int percent) {
		task.setPercentageComplete(percent);
	}

	public <T> void set(Tsk<T> key, T value) {
		key.setter.accept(task, value);
	}
}
