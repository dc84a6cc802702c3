/*
 * Defines the print database view of packages by form name, with one PackageEntry for each row.
 * The class annotation supplies the database key and the view name. The constructor hands a
 * category to the base view, so callers build one Packages for each category. Each entry field is
 * tied to a named column through FieldDataSource, and its getter and setter are the only access to
 * the value.
 */
package net.pribeno.endeavour60.views.printdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PRINT, viewName = "(PrintPackagesByFormName)")
public class Packages extends BaseDominoView<Packages.PackageEntry> {
    private static final long serialVersionUID = 1L;
    
    
    /**
     * The category string is passed unchanged to BaseDominoView, and what it selects is decided
     * there.
     */
    public Packages(String category) {
        super(category);
    }
    
    public static class PackageEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        /**
         * Column names are used exactly as written, including the one that starts with a dollar
         * sign. A field's Java name and its column name can differ, as reportNo and ReportNum
         * show.
         */
        @FieldDataSource(columnName = "$57")
        private String docId;
        @FieldDataSource(columnName = "Name")
        private String name;
        @FieldDataSource(columnName = "Title")
        private String title;
        @FieldDataSource(columnName = "ReportNum")
        private String reportNo;
        
        public String getDocId() {
            return this.docId;
        }
        
        public String getName() {
            return this.name;
        }
        
        public String getTitle() {
            return this.title;
        }
        
        public String getReportNo() {
            return this.reportNo;
        }
        
        public void setDocId(final String docId) {
            this.docId = docId;
        }
        
        public void setName(final String name) {
            this.name = name;
        }
        
        public void setTitle(final String title) {
            this.title = title;
        }
        
        public void setReportNo(final String reportNo) {
            this.reportNo = reportNo;
        }
    }
}
