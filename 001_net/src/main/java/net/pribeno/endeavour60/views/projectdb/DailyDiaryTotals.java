/*
 * Reads per-day diary totals from the project database's web totals view, one DailyDiaryTotalEntry
 * for each row. Unlike DailyDiaryEntry, every field here is bound to an explicit column through
 * FieldDataSource. Most column names carry a Diary prefix that the field names drop. The
 * constructor forwards a category to the base view, and the entry has no derived values.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Web-DiaryTotals)")
public class DailyDiaryTotals extends BaseDominoView<DailyDiaryTotals.DailyDiaryTotalEntry> {
    private static final long serialVersionUID = 1L;
    
    /**
     * The category string goes to BaseDominoView unchanged.
     */
    public DailyDiaryTotals(final String category) {
        super(category);
    }
    
    public static class DailyDiaryTotalEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        /**
         * Typed as LocalDate rather than Date, so the value carries no time or zone and compares
         * by calendar day.
         */
        @FieldDataSource(columnName = "DiaryDate")
        private LocalDate diaryDate;
        @FieldDataSource(columnName = "DiaryConcrete")
        private Double concrete;
        @FieldDataSource(columnName = "DiaryRainDay")
        private Integer rainDay;
        @FieldDataSource(columnName = "DiaryReportNo")
        private Integer reportNo;
        /**
         * The column name is used exactly as written. The field is a boxed Integer, so it may be
         * null.
         */
        @FieldDataSource(columnName = "$16")
        private Integer dayOfWeek;
        /**
         * weekendDay and workDay are separate columns, and nothing in this class checks them
         * against dayOfWeek.
         */
        @FieldDataSource(columnName = "DiaryWeekendDay")
        private Integer weekendDay;
        @FieldDataSource(columnName = "DiaryWorkDay")
        private Integer workDay;
        
        public LocalDate getDiaryDate() {
            return this.diaryDate;
        }
        
        public Double getConcrete() {
            return this.concrete;
        }
        
        public Integer getRainDay() {
            return this.rainDay;
        }
        
        public Integer getReportNo() {
            return this.reportNo;
        }
        
        public Integer getDayOfWeek() {
            return this.dayOfWeek;
        }
        
        public Integer getWeekendDay() {
            return this.weekendDay;
        }
        
        public Integer getWorkDay() {
            return this.workDay;
        }
        
        public void setDiaryDate(final LocalDate diaryDate) {
            this.diaryDate = diaryDate;
        }
        
        public void setConcrete(final Double concrete) {
            this.concrete = concrete;
        }
        
        public void setRainDay(final Integer rainDay) {
            this.rainDay = rainDay;
        }
        
        public void setReportNo(final Integer reportNo) {
            this.reportNo = reportNo;
        }
        
        public void setDayOfWeek(final Integer dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }
        
        public void setWeekendDay(final Integer weekendDay) {
            this.weekendDay = weekendDay;
        }
        
        public void setWorkDay(final Integer workDay) {
            this.workDay = workDay;
        }
    }
}
