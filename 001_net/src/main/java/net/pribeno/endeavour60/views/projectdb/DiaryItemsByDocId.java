/*
 * Reads the project database view (DiaryItemsByDocID) into DiaryItemEntry beans, each binding
 * three named view columns to Java fields through @FieldDataSource. The single constructor passes
 * its category string on to BaseDominoView.
 */
package net.pribeno.endeavour60.views.projectdb;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(DiaryItemsByDocID)")
public class DiaryItemsByDocId extends BaseDominoView<DiaryItemsByDocId.DiaryItemEntry> {
    private static final long serialVersionUID = 1L;

    public DiaryItemsByDocId(String category) {
        super(category);
    }

    @Data
    public static class DiaryItemEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        @FieldDataSource(columnName = "DocID")
        private String docId;

        @FieldDataSource(columnName = "Form")
        private String formName;

        @FieldDataSource(columnName = "DiaryDocID")
        private String diaryDocId;
    }

}
