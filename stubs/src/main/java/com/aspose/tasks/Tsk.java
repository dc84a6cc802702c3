// Stand-in for the task field keys of the MS Project file library (com.aspose.tasks.Tsk): each key writes
// its field on the served MPXJ task that Task wraps.
package com.aspose.tasks;

import java.util.Date;
import java.util.function.BiConsumer;

/**
 * Only three keys, unlike the many in Aspose.Tasks.
 */
public final class Tsk<T> {
	public static final Tsk<Date> FINISH = new Tsk<>((t, d) -> t.setFinish(Task.local(d)));
	public static final Tsk<Date> ACTUAL_START = new Tsk<>((t, d) -> t.setActualStart(Task.local(d)));
	public static final Tsk<Date> ACTUAL_FINISH = new Tsk<>((t, d) -> t.setActualFinish(Task.local(d)));

	final BiConsumer<net.sf.mpxj.Task, T> setter;

	private Tsk(BiConsumer<net.sf.mpxj.Task, T> setter) {
		this.setter = setter;
	}
}
