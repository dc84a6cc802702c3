/*
 * Reads daily diaries from the project database's export view into DailyDiaryEntry rows, a
 * separate top-level class. The constructor forwards the project number to the base view as its
 * category.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Diaries-Export)")
public class DailyDiaries extends BaseDominoView<DailyDiaryEntry> {
    private static final long serialVersionUID = 1L;
    
    
    public DailyDiaries(final String projectNo) {
        super(projectNo);
    }
}
