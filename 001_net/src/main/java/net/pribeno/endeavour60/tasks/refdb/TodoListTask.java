/*
 * Scheduled by default every ten minutes, this task builds a to-do list from the contract,
 * payment, project and expedite databases and saves it into the EXTPORTALSUM2 database. When the
 * target already has notes, it passes a start time to the save. That time is derived from this
 * task's last recorded run in the scheduler. An empty target gets null instead.
 */
package net.pribeno.endeavour60.tasks.refdb;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.external.TodoList;
import net.pribeno.endeavour60.external.TodoOption;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.SchedulerBean;
import net.pribeno.endeavour60.tasks.SchedulerBean.TaskSummary;
import net.pribeno.endeavour60.tasks.TaskScheduleStatus;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Schedule(defaultTime = 10, defaultTimeUnit = TimeUnit.MINUTES, reference = ReferenceKeys.TodoListSchedule)
public class TodoListTask extends EndeavourRunnable {
  
  @Override
  protected void run(@NonNull Database db) {
    TodoList todoList = new TodoList();
    // A missing reference value is passed as an empty string rather than skipped.
    String showZeroDollarWaivers = ReferenceKeys.ShowZeroDollarWaivers.text().orElse("");
    todoList.setOption(TodoOption.ShowZeroDollarWaivers, showZeroDollarWaivers);
    
    Database dbTarget = DbKey.EXTPORTALSUM2.getDatabase();

    int count = dbTarget.getNoteCount();
    // An empty target database skips the scheduler lookup entirely and saves with a null start
    // time.
    LocalDateTime lastStart = (count == 0) ? null : getLastStart();

    // Databases are loaded in this fixed order before the single save.
    List<DbKey> dbKeyList = Arrays.asList(DbKey.CONTRACT, DbKey.PAYMENT, DbKey.PROJECT, DbKey.EXPED);
    for (DbKey dbKey : dbKeyList) {
      todoList.loadDatabase(dbKey);
    }

    todoList.save(dbTarget, lastStart);
  }
  
  /**
   * The result is the start of the previous run: the last run instant, converted with
   * NullUtil.DEFAULT_ZONEID, minus the recorded duration in seconds. For example, a run logged at
   * 10:20:00 with duration 45 gives 10:19:15. A missing summary, status or last-run instant yields
   * null.
   */
  private LocalDateTime getLastStart() {
    String todoListName = TodoListTask.class.getName();
    // The first summary whose class name equals this class's fully qualified name is used.
    TaskSummary todoListInfo = SchedulerBean.get().getTaskSummary()
        .stream()
        .filter((info) -> info.getClassName().equals(todoListName))
        .findFirst()
        .orElse(null);
    
    TaskScheduleStatus todoListStatus = (todoListInfo == null) ? null : todoListInfo.getStatus(); 
    Instant lastUpdatedInstant = (todoListStatus == null) ? null : todoListStatus.getLastRun();
    long lastDuration = (todoListStatus == null) ? 0 : todoListStatus.getDuration();
    LocalDateTime lastRun = (lastUpdatedInstant == null) ? null : 
      LocalDateTime.ofInstant(lastUpdatedInstant, NullUtil.DEFAULT_ZONEID);
    return (lastRun == null) ? null : lastRun.minusSeconds(lastDuration);  
  }
}
