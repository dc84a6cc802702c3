// Stand-in for a project of the MS Project file library (com.aspose.tasks.Project): reading hands on to the
// served MPXJ library (any format it knows, .mpp included); saving writes MS Project XML (MSPDI), the MS Project
// format MPXJ writes.
package com.aspose.tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.reader.UniversalProjectReader;

public class Project {
	private final ProjectFile file;
	private final Task root = new Task(null, null);

	public Project(InputStream in) {
		try {
			file = new UniversalProjectReader().read(in);
		} catch (MPXJException e) {
			throw new IllegalArgumentException("Not a readable project file", e);
		}
		if (file == null) {
			throw new IllegalArgumentException("Not a readable project file");
		}
		// The project summary task (ID 0) holds every other top-level task.
		List<net.sf.mpxj.Task> top = file.getChildTasks();
		net.sf.mpxj.Task summary = top.stream().filter(t -> Integer.valueOf(0).equals(t.getID())).findFirst().orElse(null);
		Task parent = summary == null ? root : new Task(summary, root);
		if (summary != null) {
			root.children.add(parent);
		}
		top.stream().filter(t -> t != summary).forEach(t -> parent.children.add(new Task(t, parent)));
	}

	public Task getRootTask() {
		return root;
	}

	/** Rolls summary tasks up from their children: start, finish, actual dates and duration-weighted percent. */
	public void recalculate() {
		rollUp(root);
	}

	private static void rollUp(Task t) {
		t.children.forEach(Project::rollUp);
		if (t.task == null || t.children.isEmpty()) {
			return;
		}
		List<net.sf.mpxj.Task> c = new ArrayList<>();
		t.children.forEach(x -> c.add(x.task));
		t.task.setStart(c.stream().map(net.sf.mpxj.Task::getStart).filter(Objects::nonNull).min(LocalDateTime::compareTo).orElse(t.task.getStart()));
		t.task.setFinish(c.stream().map(net.sf.mpxj.Task::getFinish).filter(Objects::nonNull).max(LocalDateTime::compareTo).orElse(t.task.getFinish()));
		t.task.setActualStart(c.stream().map(net.sf.mpxj.Task::getActualStart).filter(Objects::nonNull).min(LocalDateTime::compareTo).orElse(null));
		t.task.setActualFinish(c.stream().allMatch(x -> x.getActualFinish() != null)
				? c.stream().map(net.sf.mpxj.Task::getActualFinish).max(LocalDateTime::compareTo).orElse(null) : null);
		double weight = 0, done = 0;
		for (net.sf.mpxj.Task x : c) {
			double w = x.getStart() == null || x.getFinish() == null ? 0
					: java.time.Duration.between(x.getStart(), x.getFinish()).toMinutes();
			weight += w;
			done += w * (x.getPercentageComplete() == null ? 0 : x.getPercentageComplete().doubleValue());
		}
		if (weight > 0) {
			t.task.setPercentageComplete(done / weight);
		}
	}

	/** Writes the project as MS Project XML, whatever format is asked for. */
	public void save(OutputStream out, int format) throws IOException {
		// format is ignored and the output is always MSPDI XML, unlike Aspose.Tasks, which saves
		// the format asked for.
		new MSPDIWriter().write(file, out);
	}
}
