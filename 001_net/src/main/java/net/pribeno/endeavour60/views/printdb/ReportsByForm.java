/*
 * Maps the print database's form reports export view to ReportEntry rows that hold a document id,
 * name, title and report number. The constructor passes a category to the base view, so one
 * instance is built for each category. Unlike the same-named fields in Packages, the entry fields
 * here carry no FieldDataSource annotation.
 */
package net.pribeno.endeavour60.views.printdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PRINT, viewName = "(FormReports-Export)")
public class ReportsByForm extends BaseDominoView<ReportsByForm.ReportEntry> {
    private static final long serialVersionUID = 1L;
    
    
    public ReportsByForm(String category) {
        super(category);
    }
    
    /**
     * This ReportEntry is a different type from Reports.ReportEntry. Where both are in scope, each
     * must be qualified by its outer class.
     */
    public static class ReportEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        private String docId;
        private String name;
        private String title;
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
