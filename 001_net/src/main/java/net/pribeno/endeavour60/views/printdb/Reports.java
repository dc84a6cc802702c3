/*
 * Exposes the print database's report export view as ReportEntry rows that can also be offered as
 * choices in a Select2 picker. Unlike the other views in this package, it declares no constructor,
 * so only the implicit no-argument one exists. That fits the Empty constructor type named in its
 * annotation. ReportEntry fields carry no FieldDataSource annotation, and each has a plain getter
 * and setter. The only logic is toSelect2Item, which builds a value and label pair from the
 * inherited document id, the title and the report number.
 */
package net.pribeno.endeavour60.views.printdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The Empty constructor type matches this class having no constructor that takes a category.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(
    dbKey = DbKey.PRINT,
    viewName = "(Reports-Export)")
public class Reports extends BaseDominoView<Reports.ReportEntry> {
    private static final long serialVersionUID = 1L;
    
    public static class ReportEntry extends AbstractDataViewEntry implements ISelect2Item {
        private static final long serialVersionUID = 1L;
        
        private String reportNo;
        private String type;
        private String title;
        private String index;
        private String reportKey;
        private String role;
        private String database;
        
        @Override
        public Select2Item toSelect2Item() {
            // With a title of Budget and a report number of R12, the label is Budget (R12). When
            // EndeavourStrings.isEmpty judges the title empty, the label is the report number
            // alone, which is null if reportNo was never set.
            final String label = EndeavourStrings.isEmpty(this.title) ? this.reportNo
                : NullUtil.format("{0} ({1})", this.title, this.reportNo);
            return Select2Item.createFromValueLabel(getUnid(), label);
        }
        
        public String getReportNo() {
            return this.reportNo;
        }
        
        public String getType() {
            return this.type;
        }
        
        public String getTitle() {
            return this.title;
        }
        
        public String getIndex() {
            return this.index;
        }
        
        public String getReportKey() {
            return this.reportKey;
        }
        
        public String getRole() {
            return this.role;
        }
        
        public String getDatabase() {
            return this.database;
        }
        
        public void setReportNo(final String reportNo) {
            this.reportNo = reportNo;
        }
        
        public void setType(final String type) {
            this.type = type;
        }
        
        public void setTitle(final String title) {
            this.title = title;
        }
        
        public void setIndex(final String index) {
            this.index = index;
        }
        
        public void setReportKey(final String reportKey) {
            this.reportKey = reportKey;
        }
        
        public void setRole(final String role) {
            this.role = role;
        }
        
        public void setDatabase(final String database) {
            this.database = database;
        }
    }
}
