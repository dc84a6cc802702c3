/*
 * Lists the "(OpportunitiesAwarded-Export)" view of the CRM database as AwardedOpportunityEntry
 * rows, with subcategories switched on in the BackingDominoView annotation. VIEW_NAME feeds both
 * that annotation and ParentView on the entry class. Entries are plain holders with getters and
 * setters, and the view constructor supplies a null category and marks the category nullable.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Besides the view name, these annotations differ from those on AllNotes only in
 * subcategories=true.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.CRM, viewName=AwardedOpportunities.VIEW_NAME, subcategories=true)
public class AwardedOpportunities extends BaseDominoView<AwardedOpportunities.AwardedOpportunityEntry> {
    private static final long serialVersionUID = 1L;
    
    public static final String VIEW_NAME = "(OpportunitiesAwarded-Export)";
    
    /**
     * The entry type is bound to the view by name rather than by per-field column annotations.
     */
    @ParentView(name=AwardedOpportunities.VIEW_NAME)
    public static class AwardedOpportunityEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private Date estAwardDate;
        private String projectName;
        private String clientName;
        private String location;
        /**
         * amount is a boxed Double and stays null when never set, so any arithmetic on it must
         * guard against null before unboxing.
         */
        private Double amount;
        private String buildingType;
        private String officeName;
        /**
         * Both estimate dates are java.util.Date values passed through the getters and setters by
         * reference, not copied.
         */
        private Date estStartDate;
        private String srProjectManager;
        private Boolean attachments;
        
        /**
         * Declared explicitly so the class keeps a public no-argument constructor; it does nothing
         * beyond super().
         */
        public AwardedOpportunityEntry() {
            super();
        }

        public Date getEstAwardDate() {
            return estAwardDate;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getClientName() {
            return clientName;
        }

        public String getLocation() {
            return location;
        }

        public Double getAmount() {
            return amount;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public String getOfficeName() {
            return officeName;
        }

        public Date getEstStartDate() {
            return estStartDate;
        }

        public String getSrProjectManager() {
            return srProjectManager;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public void setEstAwardDate(Date estAwardDate) {
            this.estAwardDate = estAwardDate;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public void setEstStartDate(Date estStartDate) {
            this.estStartDate = estStartDate;
        }

        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

    }

    /**
     * Same order as the other views here: a null category into the superclass, then
     * setCategoryNullable(true), which Java allows only after super returns.
     */
    public AwardedOpportunities() {
        super(null);
        setCategoryNullable(true);
    }
}
