/*
 * Maps the CRM database's "(Potential-Export)" view onto PotentialEntry objects. The class
 * annotation also sets subcategories = true, and @ServiceDefaultConstructor marks the Empty
 * constructor type. The class declares no constructor of its own, so Java supplies only a public
 * no-argument one. That constructor calls BaseDominoView's no-argument constructor, and no
 * category can be passed in when the view is built. Each entry is a plain holder of one row's
 * column values, set and read through accessor pairs with nothing computed in between.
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
 * Specifies the Potential view in the CRM Client Database with a category
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(Potential-Export)", subcategories = true)
public class Potential extends BaseDominoView<Potential.PotentialEntry> {

    private static final long serialVersionUID = 1L;

    public final static String VIEW_NAME = "(Potential-Export)";

    /*
     * This inner class must match the column definitions of the
     * Domino view (Potential-Export)
     */
    @ParentView(name = VIEW_NAME)
    public static class PotentialEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        // column definitions
        private String office;
        /**
         * As in the other views, every column is a reference type, so an empty column stays null.
         */
        private String status;
        private String client;
        private String projectName;
        private String product;
        /**
         * Stored as free text, with no fixed set of values checked here.
         */
        private String type;
        private String location;
        /**
         * The budget and the three following figures are Doubles with no link enforced between
         * them. For example, above50 and below50 are not derived from budget or chance in this
         * class.
         */
        private Double budget;
        private Double chance;
        private Double above50;
        private Double below50;
        private String srProjectManager;
        /**
         * Dates are java.util.Date, holding a time of day as well as the date.
         */
        private Date bidDate;
        private Date milestoneDate;
        private String servicesProvided;
        private Boolean attachments;

        /**
         * The getters hand back the stored value, or null for any column never populated.
         */
        public String getOffice() {
            return office;
        }

        public String getStatus() {
            return status;
        }

        public String getClient() {
            return client;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProduct() {
            return product;
        }

        public String getType() {
            return type;
        }

        public String getLocation() {
            return location;
        }

        /**
         * Unboxing a null budget in arithmetic throws NullPointerException, so guard totals
         * against null.
         */
        public Double getBudget() {
            return budget;
        }

        public Double getChance() {
            return chance;
        }

        /**
         * Returns the stored value only. No comparison with 50 happens here.
         */
        public Double getAbove50() {
            return above50;
        }

        public Double getBelow50() {
            return below50;
        }

        public String getSrProjectManager() {
            return srProjectManager;
        }

        public Date getBidDate() {
            return bidDate;
        }

        public Date getMilestoneDate() {
            return milestoneDate;
        }

        public String getServicesProvided() {
            return servicesProvided;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        /**
         * The setters assign their argument directly, with no conversion or null check.
         */
        public void setOffice(String office) {
            this.office = office;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setBudget(Double budget) {
            this.budget = budget;
        }

        public void setChance(Double chance) {
            this.chance = chance;
        }

        public void setAbove50(Double above50) {
            this.above50 = above50;
        }

        public void setBelow50(Double below50) {
            this.below50 = below50;
        }

        public void setSrProjectManager(String srProjectManager) {
            this.srProjectManager = srProjectManager;
        }

        /**
         * Keeps the passed Date reference rather than a copy.
         */
        public void setBidDate(Date bidDate) {
            this.bidDate = bidDate;
        }

        public void setMilestoneDate(Date milestoneDate) {
            this.milestoneDate = milestoneDate;
        }

        public void setServicesProvided(String servicesProvided) {
            this.servicesProvided = servicesProvided;
        }

        /**
         * Only records the attachments column value.
         */
        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }
    }
}
