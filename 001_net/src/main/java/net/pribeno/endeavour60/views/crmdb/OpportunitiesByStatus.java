/*
 * Maps the CRM database's "(OpportunitiesByStatus-Export)" view onto Java objects, with each row
 * held as an OpportunityEntry. The class annotation names the database key and the view.
 * VIEW_NAME, through the @ParentView annotation, links the nested entry class back to that same
 * view. A caller builds the view with a category string, which is passed straight to
 * BaseDominoView. Each row's column values reach an entry through its setters and are read back
 * through its getters. No logic runs between the two, so whatever a column holds, including null,
 * reaches the caller unchanged.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Specifies the OpportunitiesByStatus view in the CRM Client Database with a category
 *
 */
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(OpportunitiesByStatus-Export)")
public class OpportunitiesByStatus extends BaseDominoView<OpportunitiesByStatus.OpportunityEntry> {

    private static final long serialVersionUID = 1L;

    public final static String VIEW_NAME = "(OpportunitiesByStatus-Export)";

    /**
     * Constructs the view based on the category
     *
     * @param category the view category
     */
    public OpportunitiesByStatus(final String category) {
        // The category is handed to the base view untouched, with no null or blank check here.
        // Unlike some sibling views, this class declares no no-argument constructor, so every
        // instance needs an explicit category.
        super(category);
    }

    /*
     * This inner class must match the column definitions of the
     * Domino view (OpportunitiesByStatus-Export)
     */
    @ParentView(name = VIEW_NAME)
    public static class OpportunityEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        // column definitions
        private String projectName;
        /**
         * Every column field uses a reference type (String, Boolean, Double, Integer, Date), so a
         * column with no value can stay null instead of being forced to a primitive default such
         * as 0 or false.
         */
        private String city;
        private String state;
        private String country;
        private String projectStatus;
        /**
         * A Boolean rather than a boolean, so it can be true, false or null.
         */
        private Boolean historical;
        private String clientName;
        private String docId;
        private String office;
        /**
         * A Double with no range enforced anywhere in this class. A value like 0.75 and one like
         * 75.0 are both stored as given.
         */
        private Double chance;
        /**
         * Date columns here are java.util.Date, while the Tasks view uses LocalDate. Code that
         * moves values between the two views must convert them.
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
         * Despite the List suffix, this is a single String. Any multi-value content arrives
         * already joined into one string and is not split here.
         */
        private String constructionTypeList;
        private String contractType;
        /**
         * A Double, so summing amounts across entries must skip or default nulls before unboxing.
         */
        private Double projectedAmount;
        /**
         * Counts are Integer, and as with the other boxed fields, a missing value is null rather
         * than 0.
         */
        private Integer squareFootage;
        private Integer parkingSpaces;
        private String leedCertification;
        private String minorityParticipation;
        private String uniqueFeatureList;
        /**
         * These flags are Booleans, so null is possible alongside true and false.
         */
        private Boolean unionProject;
        private Boolean bidBondRequired;
        private Integer numberOfStories;
        private String siteConcerns;
        private String prevailingWages;
        private String additionalProjectUses;
        private String services;
        private String bidResults;
        private String srProjectManager;
        /**
         * Another single String despite the List suffix.
         */
        private String projectTeamList;
        /**
         * Kept as a java.util.Date with the time of day included. The RecentOpportunityUpdates
         * filter reads a property of the same name, but from Opportunities.OpportunityEntry, not
         * from this class.
         */
        private Date statusModified;
        private Boolean attachments;
        private String comments;

        /**
         * The getters return the stored field directly, which is null for any column that was
         * never set.
         */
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

        /**
         * Unboxing this getter's result, as in if (entry.getHistorical()), throws
         * NullPointerException when the value is null, so test it with Boolean.TRUE.equals(...)
         * instead.
         */
        public Boolean getHistorical() {
            return historical;
        }

        public String getClientName() {
            return clientName;
        }

        public String getDocId() {
            return docId;
        }

        public String getOffice() {
            return office;
        }

        /**
         * The same unboxing rule applies: arithmetic on a null chance, such as getChance() * 100,
         * throws NullPointerException.
         */
        public Double getChance() {
            return chance;
        }

        /**
         * Returns the same Date object the field holds, so a caller that changes it with setTime
         * changes the entry's state too.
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

        public String getConstructionTypeList() {
            return constructionTypeList;
        }

        public String getContractType() {
            return contractType;
        }

        /**
         * May be null. Aggregates must handle that before adding.
         */
        public Double getProjectedAmount() {
            return projectedAmount;
        }

        /**
         * Returns an Integer that may be null, and comparing two of these with == checks object
         * identity, not value.
         */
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

        public String getBidResults() {
            return bidResults;
        }

        public String getSrProjectManager() {
            return srProjectManager;
        }

        public String getProjectTeamList() {
            return projectTeamList;
        }

        public Date getStatusModified() {
            return statusModified;
        }

        /**
         * Only reports the attachments column value and does not fetch attachments itself.
         */
        public Boolean getAttachments() {
            return attachments;
        }

        public String getComments() {
            return comments;
        }

        /**
         * The setters store their argument as given, with no trimming, conversion or validation,
         * and never reject null.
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

        public void setHistorical(Boolean historical) {
            this.historical = historical;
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

        /**
         * Any Double is accepted, including negative numbers or NaN.
         */
        public void setChance(Double chance) {
            this.chance = chance;
        }

        /**
         * Stores the caller's Date reference, not a copy, so later changes to that object show
         * through this entry.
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

        /**
         * Stores the caller's Date reference, like the other Date setters.
         */
        public void setBidDate(Date bidDate) {
            this.bidDate = bidDate;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public void setConstructionTypeList(String constructionTypeList) {
            this.constructionTypeList = constructionTypeList;
        }

        public void setContractType(String contractType) {
            this.contractType = contractType;
        }

        /**
         * No rounding or sign check is applied to the amount.
         */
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

        public void setBidResults(String bidResults) {
            this.bidResults = bidResults;
        }

        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        public void setProjectTeamList(String projectTeamList) {
            this.projectTeamList = projectTeamList;
        }

        /**
         * Stores the reference directly. An entry loaded with no status-modified value keeps null
         * here.
         */
        public void setStatusModified(Date statusModified) {
            this.statusModified = statusModified;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        /**
         * The comments text is stored in full, with no length limit in this class.
         */
        public void setComments(String comments) {
            this.comments = comments;
        }
    }
}
