/*
 * Maps rows of the "(Worktypes)" view in the database keyed by DbKey.CONTRACT onto WorktypeEntry
 * objects, one per row. Each entry field names its source column through FieldDataSource, and the
 * public getters and setters are the only access to those private values.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * No constructor is declared, so the implicit one calls the no-argument BaseDominoView
 * constructor, which pairs with the Empty constructor type named in the annotation.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.CONTRACT, viewName="(Worktypes)")
public class Worktypes extends BaseDominoView<Worktypes.WorktypeEntry> {

    private static final long serialVersionUID = 1L;
    
    public static class WorktypeEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;
        
        /**
         * The column strings differ from the field names and in casing: name reads "WorkTypeName"
         * with a capital T, while option and code use the "Worktype" spelling.
         */
        @FieldDataSource(columnName="WorkTypeName")
        private String name;
        
        @FieldDataSource(columnName="WorktypeOption")
        private String option;
        
        @FieldDataSource(columnName="WorktypeCode")
        private String code;
        
        @FieldDataSource(columnName="ACCTrade")
        private String accTrade;
        
        /**
         * All five fields are Strings with no default, so a value that is never set reads back as
         * null.
         */
        @FieldDataSource(columnName="DocID")
        private String docId;

        public String getName() {
            return name;
        }

        public String getOption() {
            return option;
        }

        public String getCode() {
            return code;
        }

        public String getAccTrade() {
            return accTrade;
        }

        public String getDocId() {
            return docId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setAccTrade(String accTrade) {
            this.accTrade = accTrade;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

    }

}
