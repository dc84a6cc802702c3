/*
 * Reads daily log rows from the project database's export view. Each row names a subcontractor,
 * headcount, description, area and contract for a diary date, plus QA log data. Only the QA
 * category count has an explicit column name, and the other fields carry no FieldDataSource
 * annotation. The constructor forwards a category to the base view, and DailyLogsEntry holds
 * nothing beyond getters and setters.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
        dbKey = DbKey.PROJECT,
        viewName = "(DailyLogs-Export)")
public class DailyLogs extends BaseDominoView<DailyLogs.DailyLogsEntry> {
    private static final long serialVersionUID = 1L;
    
    public static class DailyLogsEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        private Date diaryDate;
        private String subcontractor;
        /**
         * Boxed, so a row without a headcount leaves this null.
         */
        private Integer peopleOnSite;
        private String description;
        private String area;
        private String contractNo;
        /**
         * The column name differs from the field name and is used exactly as written.
         */
        @FieldDataSource(columnName = "$QaCatCount")
        private Integer qaLogCategoryCount;
        /**
         * Set independently of qaLogCategoryCount, and either may be null.
         */
        private Boolean qaLog;
        
        public Date getDiaryDate() {
            return this.diaryDate;
        }
        
        public String getSubcontractor() {
            return this.subcontractor;
        }
        
        public Integer getPeopleOnSite() {
            return this.peopleOnSite;
        }
        
        public String getDescription() {
            return this.description;
        }
        
        public String getArea() {
            return this.area;
        }
        
        public String getContractNo() {
            return this.contractNo;
        }
        
        public Integer getQaLogCategoryCount() {
            return this.qaLogCategoryCount;
        }
        
        public Boolean getQaLog() {
            return this.qaLog;
        }
        
        public void setDiaryDate(final Date diaryDate) {
            this.diaryDate = diaryDate;
        }
        
        public void setSubcontractor(final String subcontractor) {
            this.subcontractor = subcontractor;
        }
        
        public void setPeopleOnSite(final Integer peopleOnSite) {
            this.peopleOnSite = peopleOnSite;
        }
        
        public void setDescription(final String description) {
            this.description = description;
        }
        
        public void setArea(final String area) {
            this.area = area;
        }
        
        public void setContractNo(final String contractNo) {
            this.contractNo = contractNo;
        }
        
        public void setQaLogCategoryCount(final Integer qaLogCategoryCount) {
            this.qaLogCategoryCount = qaLogCategoryCount;
        }
        
        public void setQaLog(final Boolean qaLog) {
            this.qaLog = qaLog;
        }
    }
    
    
    /**
     * The category is passed unchanged to BaseDominoView.
     */
    public DailyLogs(final String category) {
        super(category);
    }
}
