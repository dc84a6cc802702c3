/*
 * Maps rows of the CRM view (Historic-Export) onto typed Java objects. The outer class names the
 * view and its database through @BackingDominoView and passes a category to BaseDominoView. That
 * base type is parameterised on HistoricEntry, which holds one row's columns as plain fields.
 * Unlike Opportunities and LostOpportunities, this constructor installs no custom filter, so
 * status plays no part in what this class selects. @ParentView on the entry points back to the
 * same view through the shared VIEW_NAME constant.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Historic Opportunities
 * (Historic-Export)
 *
 */
@BackingDominoView(dbKey = DbKey.CRM, viewName = HistoricOpportunities.VIEW_NAME)
public class HistoricOpportunities extends BaseDominoView<HistoricOpportunities.HistoricEntry> {
    
    /**
     * A fixed serialVersionUID stops the JVM from deriving one from the class shape, so adding a
     * method does not by itself change the serialized identity of this view.
     */
    private static final long serialVersionUID = 1L;

    public static final String VIEW_NAME = "(Historic-Export)";

    /**
     * The category is handed to the base view unchanged; this class adds no check, so how null or
     * an empty category behaves is up to BaseDominoView.
     */
    public HistoricOpportunities(String categoryEntry) {
        super(categoryEntry);
    }

    /**
     * Holds one row of the historic view as mutable fields. Each getter returns the field exactly
     * as stored, and each setter replaces it without validation, trimming, copying or conversion.
     * This entry does not implement ISelect2Item, unlike OpportunityEntry, so it offers no
     * value/label form of itself.
     */
    @ParentView(name = VIEW_NAME)
    public static class HistoricEntry extends AbstractDataViewEntry {

        /**
         * Kept separate from the outer class's UID because the nested class is serialized as its
         * own type.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Text columns from project name through office; any of them is null until its setter is
         * called, and empty strings are stored as given.
         */
        private String projectName;
        private String city;
        private String state;
        private String country;
        private String projectStatus;
        private String clientName;
        /**
         * docId is a plain text field here, with no link to any other member of this class.
         */
        private String docId;
        private String office;
        /**
         * chance is a boxed Double, so it can be null; unboxing a null into a primitive double in
         * caller code throws NullPointerException.
         */
        private Double chance;
        /**
         * The date columns use java.util.Date, which is mutable; since getters hand out the stored
         * object, calling setTime on a returned date changes this entry.
         */
        private Date estStartDate;
        private String zip;
        private String architectName;
        private String architectContactName;
        private String contactName;
        private Date estAwardDate;
        private Date estCompleteDate;
        private Date milestoneDate;
        private String buildingType;
        private String bidType;
        private Date bidDate;
        private String awardType;
        /**
         * constructionType is a list of strings here, while OpportunityEntry stores it as a single
         * String, so values cannot be copied directly between the two entry types.
         */
        private List<String> constructionType;
        private String contractType;
        /**
         * Numeric columns are boxed types (Double, Integer), so an absent value is null rather
         * than zero, and callers must check before unboxing.
         */
        private Double projectedAmount;
        private Integer squareFootage;
        private Integer parkingSpaces;
        private String leedCertification;
        private String minorityParticipation;
        private String uniqueFeatureList;
        /**
         * Boolean columns have three states: true, false and null for a value that was never set.
         */
        private Boolean unionProject;
        private Boolean bidBondRequired;
        private Integer numberOfStories;
        private String siteConcerns;
        private String prevailingWages;
        private String additionalProjectUses;
        private String services;
        private String srProjectManager;
        /**
         * projectTeam holds several names as a list; the entry keeps whatever list instance the
         * setter was given.
         */
        private List<String> projectTeam;
        private Date statusModified;
        /**
         * attachments is a boxed flag like the other Boolean columns and may be null.
         */
        private Boolean attachments;
        private String comments;

        public String getProjectName() {
            return projectName;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public String getClientName() {
            return clientName;
        }

        /**
         * Returns the stored id as is; nothing here checks that it was set.
         */
        public String getDocId() {
            return docId;
        }

        public String getOffice() {
            return office;
        }

        /**
         * May return null when no chance value was set.
         */
        public Double getChance() {
            return chance;
        }

        /**
         * Returns the stored Date object itself, so a caller that mutates it alters this entry.
         */
        public Date getEstStartDate() {
            return estStartDate;
        }

        public String getZip() {
            return zip;
        }

        public String getArchitectName() {
            return architectName;
        }

        public String getArchitectContactName() {
            return architectContactName;
        }

        public String getContactName() {
            return contactName;
        }

        public Date getEstAwardDate() {
            return estAwardDate;
        }

        public Date getEstCompleteDate() {
            return estCompleteDate;
        }

        public Date getMilestoneDate() {
            return milestoneDate;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public String getBidType() {
            return bidType;
        }

        public Date getBidDate() {
            return bidDate;
        }

        public String getAwardType() {
            return awardType;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's add or remove changes this
         * entry's construction types.
         */
        public List<String> getConstructionType() {
            return constructionType;
        }

        public String getContractType() {
            return contractType;
        }

        public Double getProjectedAmount() {
            return projectedAmount;
        }

        public Integer getSquareFootage() {
            return squareFootage;
        }

        public Integer getParkingSpaces() {
            return parkingSpaces;
        }

        public String getLeedCertification() {
            return leedCertification;
        }

        public String getMinorityParticipation() {
            return minorityParticipation;
        }

        public String getUniqueFeatureList() {
            return uniqueFeatureList;
        }

        /**
         * Returns a Boolean that may be null; using it directly in an if condition unboxes it and
         * throws NullPointerException when unset.
         */
        public Boolean getUnionProject() {
            return unionProject;
        }

        public Boolean getBidBondRequired() {
            return bidBondRequired;
        }

        public Integer getNumberOfStories() {
            return numberOfStories;
        }

        public String getSiteConcerns() {
            return siteConcerns;
        }

        public String getPrevailingWages() {
            return prevailingWages;
        }

        public String getAdditionalProjectUses() {
            return additionalProjectUses;
        }

        public String getServices() {
            return services;
        }

        public String getSrProjectManager() {
            return srProjectManager;
        }

        /**
         * Returns the stored team list itself; changes made through it show up in this entry.
         */
        public List<String> getProjectTeam() {
            return projectTeam;
        }

        public Date getStatusModified() {
            return statusModified;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public String getComments() {
            return comments;
        }

        /**
         * Setters accept null and empty values alike; no setter here normalises or rejects input.
         */
        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public void setChance(Double chance) {
            this.chance = chance;
        }

        /**
         * Stores the caller's Date reference, so later changes the caller makes to that Date are
         * seen through this entry.
         */
        public void setEstStartDate(Date estStartDate) {
            this.estStartDate = estStartDate;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public void setArchitectName(String architectName) {
            this.architectName = architectName;
        }

        public void setArchitectContactName(String architectContactName) {
            this.architectContactName = architectContactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setEstAwardDate(Date estAwardDate) {
            this.estAwardDate = estAwardDate;
        }

        public void setEstCompleteDate(Date estCompleteDate) {
            this.estCompleteDate = estCompleteDate;
        }

        public void setMilestoneDate(Date milestoneDate) {
            this.milestoneDate = milestoneDate;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        public void setBidType(String bidType) {
            this.bidType = bidType;
        }

        public void setBidDate(Date bidDate) {
            this.bidDate = bidDate;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        /**
         * Keeps the passed list reference, so later changes the caller makes to that list show
         * through getConstructionType.
         */
        public void setConstructionType(List<String> constructionType) {
            this.constructionType = constructionType;
        }

        public void setContractType(String contractType) {
            this.contractType = contractType;
        }

        public void setProjectedAmount(Double projectedAmount) {
            this.projectedAmount = projectedAmount;
        }

        public void setSquareFootage(Integer squareFootage) {
            this.squareFootage = squareFootage;
        }

        public void setParkingSpaces(Integer parkingSpaces) {
            this.parkingSpaces = parkingSpaces;
        }

        public void setLeedCertification(String leedCertification) {
            this.leedCertification = leedCertification;
        }

        public void setMinorityParticipation(String minorityParticipation) {
            this.minorityParticipation = minorityParticipation;
        }

        public void setUniqueFeatureList(String uniqueFeatureList) {
            this.uniqueFeatureList = uniqueFeatureList;
        }

        public void setUnionProject(Boolean unionProject) {
            this.unionProject = unionProject;
        }

        public void setBidBondRequired(Boolean bidBondRequired) {
            this.bidBondRequired = bidBondRequired;
        }

        public void setNumberOfStories(Integer numberOfStories) {
            this.numberOfStories = numberOfStories;
        }

        public void setSiteConcerns(String siteConcerns) {
            this.siteConcerns = siteConcerns;
        }

        public void setPrevailingWages(String prevailingWages) {
            this.prevailingWages = prevailingWages;
        }

        public void setAdditionalProjectUses(String additionalProjectUses) {
            this.additionalProjectUses = additionalProjectUses;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        /**
         * Keeps the passed list reference; the entry and the caller then share one list.
         */
        public void setProjectTeam(List<String> projectTeam) {
            this.projectTeam = projectTeam;
        }

        public void setStatusModified(Date statusModified) {
            this.statusModified = statusModified;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }
}
