/*
 * Maps rows of the "(Submittals-Export)" view in EXPED onto SubmittalEntry beans for one project.
 * The entry both holds the raw columns and serves as a dashboard entry. Several dashboard values
 * are fixed rather than read from a field: amount is zero, count is one, action date and status
 * are null, and the form is "ReqItem". The dashboard's subcategory is built from vendor, and its
 * vendor name comes from the area field. The return date is marked with a FormEquivalent
 * annotation naming a form-side getter.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXPED, viewName = Submittals.VIEW_NAME)
public class Submittals extends BaseDominoView<Submittals.SubmittalEntry> {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by the BackingDominoView annotation on the outer class and the ParentView annotation
     * on the entry, so both resolve to the same view.
     */
    public static final String VIEW_NAME = "(Submittals-Export)";

    @ParentView(name = VIEW_NAME)
    public static class SubmittalEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

        private static final long serialVersionUID = 1L;

        private String area;
        private String division;
        private String section;
        private String spec;
        private String refNo;
        private Boolean attachments;
        private String closeDisposition;
        private String description;
        private String transactionAction;
        private String statusShort;
        private String statusApproval;
        private String statusSchedule;
        private Boolean critical;
        private LocalDate receiveDate;
        private LocalDate submitDate;
        private LocalDate returnDate;
        private String vendor;
        private Boolean impactsLeadTime;
        /**
         * Has a getter and a setter like the other columns; no dashboard override reads it.
         */
        private String comments;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        @Override
        public String getResponsible() {
            return null;
        }

        @Override
        public String getSubcategory() {
            // A vendor that EndeavourStrings counts as empty is replaced by the translated
            // "awaitingBuyout" text between "-- " and " --". Any other vendor is returned as is.
            // Submittals without a vendor therefore share one subcategory.
            return EndeavourStrings.isEmpty(vendor) ? "-- " + Translation.translate("awaitingBuyout") + " --"
                    : vendor;
        }

        @Override
        public Double getAmount() {
            // Every submittal counts once and adds no amount, the same as ExpItemEntry.
            return Double.valueOf(0.0);
        }

        @Override
        public Date getActionDate() {
            return null; // Not supported for Submittals
        }

        @Override
        public String getStatus() {
            return null; // Not supported for Submittals
        }

        @Override
        public String getForm() {
            // A fixed form name for every entry; no stored field is read here.
            return "ReqItem";
        }

        @Override
        public Integer getCount() {
            return Integer.valueOf(1);
        }

        @Override
        public String getSubdescription() {
            // Joins only division and spec with " - ". For example, division 05 and spec 120 give
            // "05 - 120". Area, which ExpItemEntry puts first, is left out here.
            return NullUtil.stringBuilder(division).append(" - ")
                    .append(spec).toString();
        }

        @Override
        public String getVendorName() {
            // Returns the area field, not the vendor field. The vendor appears instead through
            // getSubcategory and getVendor.
            return area;
        }

        @Override
        public String getFormIcon() {
            // A fixed ReqItem form icon drawn with the "fa-2x" class. ExpItemEntry uses a
            // different icon and class.
            return FormIcon.getIconAsHtml(Form.ReqItem, "fa-2x");
        }

        public String getArea() {
            return area;
        }

        public String getDivision() {
            return division;
        }

        public String getSpec() {
            return spec;
        }

        public String getRefNo() {
            return refNo;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public String getCloseDisposition() {
            return closeDisposition;
        }

        public String getTransactionAction() {
            return transactionAction;
        }

        public String getStatusShort() {
            return statusShort;
        }

        public String getStatusApproval() {
            return statusApproval;
        }

        public String getStatusSchedule() {
            return statusSchedule;
        }

        public Boolean getCritical() {
            return critical;
        }

        public LocalDate getReceiveDate() {
            return receiveDate;
        }

        public LocalDate getSubmitDate() {
            return submitDate;
        }

        public String getVendor() {
            return vendor;
        }

        public Boolean getImpactsLeadTime() {
            return impactsLeadTime;
        }

        public String getComments() {
            return comments;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDivision(String division) {
            this.division = division;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setRefNo(String refNo) {
            this.refNo = refNo;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        public void setCloseDisposition(String closeDisposition) {
            this.closeDisposition = closeDisposition;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTransactionAction(String transactionAction) {
            this.transactionAction = transactionAction;
        }

        public void setStatusShort(String statusShort) {
            this.statusShort = statusShort;
        }

        public void setStatusApproval(String statusApproval) {
            this.statusApproval = statusApproval;
        }

        public void setStatusSchedule(String statusSchedule) {
            this.statusSchedule = statusSchedule;
        }

        public void setCritical(Boolean critical) {
            this.critical = critical;
        }

        public void setReceiveDate(LocalDate receiveDate) {
            this.receiveDate = receiveDate;
        }

        public void setSubmitDate(LocalDate submitDate) {
            this.submitDate = submitDate;
        }

        public void setReturnDate(LocalDate returnDate) {
            this.returnDate = returnDate;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setImpactsLeadTime(Boolean impactsLeadTime) {
            this.impactsLeadTime = impactsLeadTime;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        @Override
        public String getDescription() {
            return this.description;
        }

        /**
         * The annotation ties this getter to the form-side name "getReqItemApprovalDate". The
         * getter sits here, apart from the other date getters, while setReturnDate is with the
         * other setters.
         */
        @FormEquivalent("getReqItemApprovalDate")
        public LocalDate getReturnDate() {
            return returnDate;
        }

    }

    /**
     * The project number is the only argument handed to the base view, as in ExpItems and
     * RequiredItems.
     */
    public Submittals(String projectNo) {
        super(projectNo);
    }

}
