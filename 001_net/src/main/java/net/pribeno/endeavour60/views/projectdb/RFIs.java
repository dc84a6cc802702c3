/*
 * Maps rows of the RFI export view in the PROJECT database to RFIEntry beans, and lets each entry
 * serve as a dashboard item. The DashboardContributor.Entry methods take their values from the
 * entry's own fields or from constants. Subject becomes the description, the RFI number the
 * subdescription and the issued company the vendor. The due date is the action date, and every
 * entry has a fixed count, a zero amount and an RFI form icon. VIEW_NAME is shared by the class
 * and entry annotations, so both name the same view.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT, 
	viewName = RFIs.VIEW_NAME)
public class RFIs extends BaseDominoView<RFIs.RFIEntry> {	
	private static final long	serialVersionUID	= 1L;
	
	public static final String	VIEW_NAME	= "(RFIs-Export)";
	
    public RFIs(String projectNo) {
        super(projectNo);
    }
    	
    @ParentView(name = VIEW_NAME)
    public static class RFIEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {
        private static final long serialVersionUID = 1L;
        /**
         * Nullable wrapper types: a missing day count or flag stays null rather than 0 or false,
         * so callers must check before unboxing.
         */
        private Integer daysOpen;
        private Integer daysResolved;
        private String rfiNo;
        private String status;
        private String subject;
        private String area;
        private Boolean schedule;
        private Boolean cost;
        private Boolean drawingReview;
        private Boolean attachment;
        private Date dueDate;
        private String issuedTo;
        private String issuedCompany;
        private String issuedContact;
        private Date rfiDate;
        private Date resolveDate;
        
        /*
         * implement DashboardContributor.Entry interface
         * 
         * actionField = dueDate
         * amountField = 0
         * countField = 1
         * descriptionField = subject
         */
		@Override
		public String getResponsible() {
			// No responsible person is derived for RFIs; every entry returns null.
			return null;
		}

		@Override
		public String getSubcategory() {
			// RFIs report no subcategory, unlike task entries, which report their WBS path.
			return null;
		}

		@Override
		public String getDescription() {
			return subject;
		}

		@Override
		public Double getAmount() {
			// Always 0.0: an RFI carries no money value, so it adds nothing to an amount total.
			return 0.0;
		}

		@Override
		public Date getActionDate() {
			return dueDate;
		}
        
		@Override
		public String getForm() {
			return "RFI";
		}

		@Override
		public Integer getCount() {
			// Fixed at 1, so each RFI counts as one item; for example, five entries summed give 5.
			return 1;
		}

		@Override
		public String getSubdescription() {
			return rfiNo;
		}

		@Override
		public String getVendorName() {
			// The issued-to company is reported as the vendor, not the issuedTo or issuedContact
			// value.
			return issuedCompany;
		}

		@Override
		public String getFormIcon() {
			// Returns HTML for the RFI form icon with the size class "form-icon-pa-size", fetched
			// from FormIcon on every call.
			return FormIcon.getIconAsHtml(Form.RFI, "form-icon-pa-size");
		}
		
		/*
		 * end implement DashboardContributor.Entry interface
		 */
		
		public Integer getDaysOpen() {
            return daysOpen;
        }
        public Integer getDaysResolved() {
            return daysResolved;
        }
        public String getRfiNo() {
            return rfiNo;
        }
        
        /**
         * Marked as an override, so the stored status also serves the interface or base type. It
         * is returned unchanged, with no mapping.
         */
        @Override
        public String getStatus() {
            return status;
        }
        public String getSubject() {
            return subject;
        }
        public String getArea() {
            return area;
        }
        public Boolean getSchedule() {
            return schedule;
        }
        public Boolean getCost() {
            return cost;
        }
        public Boolean getDrawingReview() {
            return drawingReview;
        }
        public Boolean getAttachment() {
            return attachment;
        }
        public Date getDueDate() {
            return dueDate;
        }
        public String getIssuedTo() {
            return issuedTo;
        }
        public String getIssuedCompany() {
            return issuedCompany;
        }
        public String getIssuedContact() {
            return issuedContact;
        }
        public Date getRfiDate() {
            return rfiDate;
        }

        public Date getResolveDate() {
            return resolveDate;
        }

        /**
         * Setters store values as given; nothing ties daysOpen or daysResolved to rfiDate, dueDate
         * or resolveDate.
         */
        public void setDaysOpen(Integer daysOpen) {
            this.daysOpen = daysOpen;
        }

        public void setDaysResolved(Integer daysResolved) {
            this.daysResolved = daysResolved;
        }

        public void setRfiNo(String rfiNo) {
            this.rfiNo = rfiNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setSchedule(Boolean schedule) {
            this.schedule = schedule;
        }

        public void setCost(Boolean cost) {
            this.cost = cost;
        }

        public void setDrawingReview(Boolean drawingReview) {
            this.drawingReview = drawingReview;
        }

        public void setAttachment(Boolean attachment) {
            this.attachment = attachment;
        }

        public void setDueDate(Date dueDate) {
            this.dueDate = dueDate;
        }

        public void setIssuedTo(String issuedTo) {
            this.issuedTo = issuedTo;
        }

        public void setIssuedCompany(String issuedCompany) {
            this.issuedCompany = issuedCompany;
        }

        public void setIssuedContact(String issuedContact) {
            this.issuedContact = issuedContact;
        }

        public void setRfiDate(Date rfiDate) {
            this.rfiDate = rfiDate;
        }

        public void setResolveDate(Date resolveDate) {
            this.resolveDate = resolveDate;
        }
    }

}
