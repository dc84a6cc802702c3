/*
 * Maps rows of the CRM view (Opportunities-Export) onto OpportunityEntry objects and installs a
 * predicate over each row's project status. The status list is fetched once, in the constructor,
 * from the CRM references under the key "LostStatuses", and the predicate captures it. The
 * predicate returns true only for entries whose status is in that list. LostOpportunities reuses
 * this view name and entry type with the negated test. Each entry can also turn itself into a
 * Select2Item that uses its document id as value and its project name as label.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Opportunities
 * (Opportunities-Export)
 *
 */
@BackingDominoView(dbKey = DbKey.CRM, viewName = Opportunities.VIEW_NAME)
public class Opportunities extends BaseDominoView<Opportunities.OpportunityEntry> {
    
    /**
     * A fixed serialVersionUID keeps the serialized identity of this view from being derived from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;

    public static final String VIEW_NAME = "(Opportunities-Export)";

    /**
     * The base constructor runs first with the given category, and the filter is installed
     * afterwards, so it is set before the constructor returns.
     */
    public Opportunities(String categoryEntry) {
        super(categoryEntry);
        // Fetched once per instance and captured by the lambda, so an existing Opportunities
        // object keeps using the list object it received here.
        List<String> lostStatusList = References.getReferences().getReferenceAsList(DbKey.CRM,"LostStatuses");
        setCustomFilter(dataViewEntry -> {
            // The predicate receives a general view entry and casts it; an entry of any other type
            // would throw ClassCastException here.
            OpportunityEntry entry = (OpportunityEntry) dataViewEntry;
            String status = entry.getProjectStatus();
            // contains compares with equals, so matching is exact and case-sensitive: with a list
            // holding "Lost", status "Lost" gives true and "lost" gives false.
            return lostStatusList.contains(status);
        });

    }

    /**
     * Holds one row of the opportunities view as mutable fields. Getters return fields as stored,
     * and setters replace them without validation or copying.
     */
    @ParentView(name = VIEW_NAME)
    public static class OpportunityEntry extends AbstractDataViewEntry implements ISelect2Item {

        /**
         * Kept separate from the outer class's UID because the nested class is serialized as its
         * own type.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Text columns, each null until its setter is called; projectStatus is the value the outer
         * class's predicate tests.
         */
        private String projectName;
        private String city;
        private String state;
        private String country;
        private String projectStatus;
        private String clientName;
        /**
         * docId serves as the value in toSelect2Item, so it identifies the entry in that form.
         */
        private String docId;
        private String office;
        /**
         * chance is a boxed Double that may be null; unboxing it into a primitive throws
         * NullPointerException.
         */
        private Double chance;
        /**
         * Date columns use the mutable java.util.Date, and getters return the stored object, so
         * mutating a returned date changes this entry.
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
         * A single String here, whereas HistoricEntry stores constructionType as a list of
         * strings.
         */
        private String constructionType;
        private String contractType;
        /**
         * Numeric columns are boxed, so an absent value is null rather than zero.
         */
        private Double projectedAmount;
        private Integer squareFootage;
        private Integer parkingSpaces;
        private String leedCertification;
        private String minorityParticipation;
        private String uniqueFeatureList;
        /**
         * Boolean columns have three states: true, false and null when never set.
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
         * projectTeam holds the list instance passed to its setter, shared with the caller.
         */
        private List<String> projectTeam;
        private Date statusModified;
        private Boolean attachments;
        private String comments;

        /**
         * Builds the value/label pair from docId and projectName as they stand at call time; a
         * later change to either field needs a new call to be reflected.
         */
        @Override
        public Select2Item toSelect2Item() {
            return Select2Item.createFromValueLabel(docId, projectName);
        }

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

        /**
         * Read by the outer class's filter predicate; a null status simply fails to match a list
         * of non-null strings.
         */
        public String getProjectStatus() {
            return projectStatus;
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
         * May return null when chance was never set.
         */
        public Double getChance() {
            return chance;
        }

        /**
         * Returns the stored Date itself, not a copy.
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
         * Returns a single String, unlike the list-valued getter of the same name on
         * HistoricEntry.
         */
        public String getConstructionType() {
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
         * Returns a Boolean that may be null; testing it directly in an if condition unboxes it
         * and throws when unset.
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
         * Returns the stored list itself, so a caller's add or remove changes this entry's team.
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
         * Setters store null and empty values as given; none of them trims or rejects input.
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

        /**
         * Changing the status after the view's filter has run does not re-run the filter; the
         * predicate sees only the value present when it is evaluated.
         */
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
         * Stores the caller's Date reference, so the caller's later changes to it show through
         * this entry.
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

        public void setConstructionType(String constructionType) {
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
