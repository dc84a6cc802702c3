/*
 * Lists the "(BacklogByStatus-Export)" view of the CRM database as BacklogByStatusEntry rows, each
 * a flat record of one project's location, status, bid, award, size and team data. The entry class
 * names the same view through ParentView, written as a second literal rather than a shared
 * constant. Unlike the other CRM views here, this one has no ServiceDefaultConstructor marker and
 * offers two constructors: one with no category and one taking a category string that is handed
 * unchanged to BaseDominoView. Entries do no conversion or checking; each accessor reads or writes
 * one field.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The view name is repeated as a literal on ParentView below; a change here has to be copied there
 * by hand, since no constant links the two.
 */
@BackingDominoView(dbKey=DbKey.CRM, viewName="(BacklogByStatus-Export)")
public class BacklogByStatus extends BaseDominoView<BacklogByStatus.BacklogByStatusEntry> {

    private static final long serialVersionUID = 1L;
    
    @ParentView(name="(BacklogByStatus-Export)")
    public static class BacklogByStatusEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        /**
         * projectName through country, plus zip, are all Strings, so zip keeps any leading zeros
         * or letters rather than being parsed as a number.
         */
        private String projectName;
        private String city;
        private String state;
        private String country;
        /**
         * projectStatus is a String, not an enum, so any value the view supplies is accepted as
         * is.
         */
        private String projectStatus;
        /**
         * historical is a Boolean wrapper: null, true and false are three distinct states.
         */
        private Boolean historical;
        private String clientName;
        private String docId;
        private String office;
        /**
         * chance is a Double with no range enforced by the entry; whether it holds a fraction or a
         * percentage is not fixed here.
         */
        private Double chance;
        /**
         * The date fields (estStartDate, estAwardDate, estCompleteDate, milestoneDate, bidDate,
         * statusModified) are java.util.Date; their getters return the stored instance itself, so
         * mutating a returned Date changes the entry.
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
        /**
         * bidType, awardType and contractType are free-text Strings; nothing here restricts them
         * to a fixed set.
         */
        private String bidType;
        private Date bidDate;
        private String awardType;
        /**
         * Fields ending in List, such as constructionTypeList, uniqueFeatureList and
         * projectTeamList, are single Strings, not collections; any splitting into items has to
         * happen in the caller.
         */
        private String constructionTypeList;
        private String contractType;
        /**
         * projectedAmount is a Double, so values such as 0.1 are stored as binary approximations
         * and sums over many rows may show small rounding differences.
         */
        private Double projectedAmount;
        /**
         * squareFootage, parkingSpaces and numberOfStories are Integers, capped at
         * Integer.MAX_VALUE (2147483647) and null when never set.
         */
        private Integer squareFootage;
        private Integer parkingSpaces;
        private String leedCertification;
        private String minorityParticipation;
        private String uniqueFeatureList;
        /**
         * unionProject and bidBondRequired are Boolean wrappers like historical and attachments,
         * so unboxing a null one throws NullPointerException.
         */
        private Boolean unionProject;
        private Boolean bidBondRequired;
        private Integer numberOfStories;
        private String siteConcerns;
        /**
         * prevailingWages and minorityParticipation are Strings, not flags, so they can hold any
         * text value from the view.
         */
        private String prevailingWages;
        private String additionalProjectUses;
        private String services;
        private String bidResults;
        /**
         * srProjectManager is a String here too, matching AwardedOpportunityEntry and
         * BidRecapEntry, which carry a field of the same name and type.
         */
        private String srProjectManager;
        private String projectTeamList;
        private Date statusModified;
        private Boolean attachments;
        private String comments;

        /**
         * Getters return the field exactly as stored, with no defaulting, so a column that was
         * never set reads back as null.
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

        public Double getChance() {
            return chance;
        }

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

        public Boolean getAttachments() {
            return attachments;
        }

        public String getComments() {
            return comments;
        }

        /**
         * Setters overwrite the field with no validation; passing null clears a value.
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

        public void setChance(Double chance) {
            this.chance = chance;
        }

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

        public void setConstructionTypeList(String constructionTypeList) {
            this.constructionTypeList = constructionTypeList;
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

        public void setBidResults(String bidResults) {
            this.bidResults = bidResults;
        }

        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        public void setProjectTeamList(String projectTeamList) {
            this.projectTeamList = projectTeamList;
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
    
    /**
     * Calls the no-argument BaseDominoView constructor, leaving the category to whatever that
     * constructor sets.
     */
    public BacklogByStatus() {
        super();
    }

    /**
     * Forwards category to BaseDominoView unchanged, the same argument slot the other CRM views
     * fill with null; a null category passes straight through here too.
     */
    public BacklogByStatus(String category) {
        super(category);
    }

}
