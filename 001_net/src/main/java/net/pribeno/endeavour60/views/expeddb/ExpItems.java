/*
 * Maps rows of the "(ExpItem-Export)" view in the EXPED database onto ExpItemEntry beans, one bean
 * per row. The outer class only binds the view and passes a project number to the base view. The
 * entry class stores the row columns through setters and also implements
 * DashboardContributor.Entry, so one row can be read either through its plain getters or through
 * the dashboard overrides. Those overrides derive some values: a date chosen from two fields, and
 * a subdescription joined from three. ExpItemsWarning and ScheduledDeliveries reuse VIEW_NAME and
 * this entry type.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXPED, viewName = ExpItems.VIEW_NAME)
public class ExpItems extends BaseDominoView<ExpItems.ExpItemEntry> {

    private static final long serialVersionUID = 1L;
    /**
     * Public so that other classes can load the same view by name. ExpItemsWarning and
     * ScheduledDeliveries use it, and so does the ParentView annotation on the entry.
     */
    public static final String VIEW_NAME = "(ExpItem-Export)";

    /**
     * The project number is the only argument handed to the base view, so each instance is built
     * for one project.
     */
    public ExpItems(String projectNo) {
        super(projectNo);
    }

    @ParentView(name = VIEW_NAME)
    public static class ExpItemEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

        private static final long serialVersionUID = 1L;

        private String area;
        private String division;
        private String spec;
        private String section;
        private String type;
        private String description;
        private String status;
        private Date estDelivery;
        private Date reqDelivery;
        private Date actDelivery;
        private String vendor;
        private String form;
        private Boolean critical;

        @Override
        public String getResponsible() {
            // No responsible person is stored for these items, so the dashboard always gets null
            // here.
            return null;
        }

        @Override
        public String getSubcategory() {
            return area;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Double getAmount() {
            // Amount is fixed at zero and count at one, so on the dashboard each item counts once
            // and adds no money.
            return Double.valueOf(0.0);
        }

        @Override
        public Date getActionDate() {
            // The actual delivery date wins when present; otherwise the estimate is used. With
            // actual empty and estimate day 20, the result is day 20. With both empty, the result
            // is null.
            return (actDelivery != null) ? actDelivery : estDelivery;
        }

        @Override
        public Integer getCount() {
            return Integer.valueOf(1);
        }

        @Override
        public String getSubdescription() {
            // Joins area, division and spec with " - ". For example, area A, division 03 and spec
            // 100 give "A - 03 - 100".
            return NullUtil.stringBuilder(area).append(" - ")
                    .append(division).append(" - ")
                    .append(spec).toString();
        }

        @Override
        public String getVendorName() {
            return vendor;
        }

        @Override
        public String getFormIcon() {
            // The icon is the same for every entry: the ExpItem form icon with the
            // "form-icon-pa-size" class.
            return FormIcon.getIconAsHtml(Form.ExpItem, "form-icon-pa-size");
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

        public String getSection() {
            return section;
        }

        public String getType() {
            return type;
        }

        public Date getEstDelivery() {
            return estDelivery;
        }

        public Date getReqDelivery() {
            return reqDelivery;
        }

        public Date getActDelivery() {
            return actDelivery;
        }

        public String getVendor() {
            return vendor;
        }

        public Boolean getCritical() {
            return critical;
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

        public void setSection(String section) {
            this.section = section;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setEstDelivery(Date estDelivery) {
            this.estDelivery = estDelivery;
        }

        public void setReqDelivery(Date reqDelivery) {
            this.reqDelivery = reqDelivery;
        }

        public void setActDelivery(Date actDelivery) {
            this.actDelivery = actDelivery;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public void setCritical(Boolean critical) {
            this.critical = critical;
        }

        @Override
        public String getStatus() {
            return status;
        }

        @Override
        public String getForm() {
            // Returns the raw value stored by setForm, unchanged.
            return form;
        }

    }

}
