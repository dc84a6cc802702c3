/*
 * Lists the "(BidRecap-Export)" view of the CRM database as BidRecapEntry rows, with subcategories
 * on and the view name shared between BackingDominoView and ParentView through VIEW_NAME. Unlike
 * the other entries, its dates are java.time.LocalDate values, which carry no time or zone and are
 * immutable. One accessor, getEstStart, is marked FormEquivalent with the name getEstStartDate.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.CRM, viewName=BidRecap.VIEW_NAME, subcategories=true)
public class BidRecap extends BaseDominoView<BidRecap.BidRecapEntry> {
    private static final long serialVersionUID = 1L;
    
    public static final String VIEW_NAME = "(BidRecap-Export)";
    
    @ParentView(name=BidRecap.VIEW_NAME)
    public static class BidRecapEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        /**
         * LocalDate is immutable, so unlike the java.util.Date fields in the other entries, a
         * caller cannot change this entry through a date returned by a getter.
         */
        private LocalDate bidWeek;
        private LocalDate bidDate;
        private String office;
        private String manager;
        private String projectName;
        private String owner;
        private String location;
        private String type;
        private LocalDate estStart;
        /**
         * projectedAmount is a boxed Double and stays null when unset, so callers summing bids
         * must skip or default null values.
         */
        private Double projectedAmount;
        private String comments;
        private String srProjectManager;

        /**
         * Explicit public no-argument constructor; it only calls super().
         */
        public BidRecapEntry() {
            super();
        }
        public LocalDate getBidWeek() {
            return bidWeek;
        }
        public LocalDate getBidDate() {
            return bidDate;
        }
        public String getOffice() {
            return office;
        }
        public String getManager() {
            return manager;
        }
        public String getProjectName() {
            return projectName;
        }
        public String getOwner() {
            return owner;
        }
        public String getLocation() {
            return location;
        }
        public String getType() {
            return type;
        }
        public Double getProjectedAmount() {
            return projectedAmount;
        }
        public String getComments() {
            return comments;
        }
        public String getSrProjectManager() {
            return srProjectManager;
        }
        public void setBidWeek(LocalDate bidWeek) {
            this.bidWeek = bidWeek;
        }
        public void setBidDate(LocalDate bidDate) {
            this.bidDate = bidDate;
        }
        public void setOffice(String office) {
            this.office = office;
        }
        public void setManager(String manager) {
            this.manager = manager;
        }
        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
        public void setOwner(String owner) {
            this.owner = owner;
        }
        public void setLocation(String location) {
            this.location = location;
        }
        public void setType(String type) {
            this.type = type;
        }
        /**
         * The matching getter sits at the end of the class and is the only member annotated with
         * FormEquivalent.
         */
        public void setEstStart(LocalDate estStart) {
            this.estStart = estStart;
        }
        public void setProjectedAmount(Double projectedAmount) {
            this.projectedAmount = projectedAmount;
        }
        public void setComments(String comments) {
            this.comments = comments;
        }
        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        /**
         * FormEquivalent links getEstStart to the name getEstStartDate, the getter name that
         * AwardedOpportunityEntry and BacklogByStatusEntry use for their estimated start; those
         * return Date, while this getter returns LocalDate.
         */
        @FormEquivalent("getEstStartDate")
        public LocalDate getEstStart() {
            return estStart;
        }
        
    }
    /**
     * A null category into the superclass, then setCategoryNullable(true), the same sequence as in
     * AllNotes and AwardedOpportunities.
     */
    public BidRecap() {
        super(null);
        setCategoryNullable(true);
    }
}
