/*
 * Reads area diary rows from the project database's export view, each giving a diary date, an area
 * and a personnel count. The constructor passes a category to the base view. AreaDiaryEntry is a
 * plain bean with no FieldDataSource annotations and no derived values.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
        dbKey = DbKey.PROJECT,
        viewName = "(AreaDiary-Export)")
public class AreaDiaries extends BaseDominoView<AreaDiaries.AreaDiaryEntry> {
    private static final long serialVersionUID = 1L;
    
    public static class AreaDiaryEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        private Date diaryDate;
        private String area;
        /**
         * Boxed, so a row without a personnel figure stays null rather than zero. Unboxing it
         * without a check can throw.
         */
        private Integer personnel;
        
        public Date getDiaryDate() {
            return this.diaryDate;
        }
        
        public String getArea() {
            return this.area;
        }
        
        public Integer getPersonnel() {
            return this.personnel;
        }
        
        public void setDiaryDate(final Date diaryDate) {
            this.diaryDate = diaryDate;
        }
        
        public void setArea(final String area) {
            this.area = area;
        }
        
        public void setPersonnel(final Integer personnel) {
            this.personnel = personnel;
        }
    }
    
    
    /**
     * The category is forwarded unchanged to BaseDominoView.
     */
    public AreaDiaries(final String category) {
        super(category);
    }
}
