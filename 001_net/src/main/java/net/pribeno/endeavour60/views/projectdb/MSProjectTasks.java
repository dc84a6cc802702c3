/*
 * Exposes the project database view (ProjectTasksUniqueID) as TaskEntry beans whose three fields
 * are bound to view columns by @FieldDataSource. Unlike its siblings this class declares no
 * constructor, so only the implicit no-argument one exists, matching the Empty constructor type
 * named in @ServiceDefaultConstructor.
 */
package net.pribeno.endeavour60.views.projectdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Load the MS Project entries
 *
 */
@ServiceDefaultConstructor(value = ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(ProjectTasksUniqueID)")
public class MSProjectTasks extends BaseDominoView<MSProjectTasks.TaskEntry> {
    private static final long serialVersionUID = 1L;

    /**
     * Load information about project tasks by their ID.
     */
    @Getter
    @Setter
    public static class TaskEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        /**
         * The key is read from the column literally named $72, so the binding depends on that
         * exact column name in the view.
         */
        @FieldDataSource(columnName = "$72")
        private String taskKey;

        @FieldDataSource(columnName = "TaskID")
        private String taskId;

        @FieldDataSource(columnName = "TaskDesc")
        private String description;
    }

}
