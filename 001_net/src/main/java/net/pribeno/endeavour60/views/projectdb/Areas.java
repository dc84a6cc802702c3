/*
 * Lists project areas from the project database's export view, one AreaEntry for each row. The
 * projectProfile field is not read from a column: its annotation names calcProjectProfile, which
 * derives the value from form. Because that method reads form, form must be set before the value
 * is computed, or the result is false.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Areas-Export)")
public class Areas extends BaseDominoView<Areas.AreaEntry> {
    private static final long serialVersionUID = 1L;
    
    public static class AreaEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        
        private Integer areaNo;
        private String areaName;
        private String status;
        private String superintendent;
        private String architect;
        /**
         * This is a primitive boolean, so it defaults to false and never holds null, unlike the
         * boxed fields elsewhere in these views.
         */
        @FieldDataSource(dataMethod = "calcProjectProfile")
        private boolean projectProfile;
        private String form;
        
        public boolean calcProjectProfile() {
            // The match is exact and case-sensitive: a form of Project gives true, while project
            // or a null form gives false. Calling equals on the literal avoids a
            // NullPointerException when form is null.
            return "Project".equals(this.form);
        }
        
        public Integer getAreaNo() {
            return this.areaNo;
        }
        
        public String getAreaName() {
            return this.areaName;
        }
        
        public String getStatus() {
            return this.status;
        }
        
        public String getSuperintendent() {
            return this.superintendent;
        }
        
        public String getArchitect() {
            return this.architect;
        }
        
        /**
         * Returns the stored field rather than calling calcProjectProfile, so it reads false until
         * a value is stored.
         */
        public boolean isProjectProfile() {
            return this.projectProfile;
        }
        
        public String getForm() {
            return this.form;
        }
        
        public void setAreaNo(final Integer areaNo) {
            this.areaNo = areaNo;
        }
        
        public void setAreaName(final String areaName) {
            this.areaName = areaName;
        }
        
        public void setStatus(final String status) {
            this.status = status;
        }
        
        public void setSuperintendent(final String superintendent) {
            this.superintendent = superintendent;
        }
        
        public void setArchitect(final String architect) {
            this.architect = architect;
        }
        
        public void setProjectProfile(final boolean projectProfile) {
            this.projectProfile = projectProfile;
        }
        
        public void setForm(final String form) {
            this.form = form;
        }
    }
    
    
    /**
     * Passes the category through to the base view unchanged.
     */
    public Areas(final String category) {
        super(category);
    }
}
