/*
 * Defines the view that lists expediting deliveries for one project, with DeliveryEntry as its row
 * type. The class-level annotation ties it to a named backing view in the EXPED database, and the
 * constructor hands the project number to BaseDominoView. DeliveryEntry holds the raw column
 * values through plain getters and setters. It also offers two calculation methods that the field
 * annotations name as data methods. These derive a schedule bucket from the required delivery date
 * and a ready flag from vendor and actual delivery date, and they only read fields, so they must
 * run after the fields they read are set.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Binds the class to the "(Deliveries-Export)" view in the database keyed DbKey.EXPED with
 * subcategories on, and fixes the entry type through the BaseDominoView type argument.
 */
@BackingDominoView(dbKey=DbKey.EXPED, viewName="(Deliveries-Export)", subcategories=true)
public class Deliveries extends BaseDominoView<Deliveries.DeliveryEntry> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row bean for one delivery. Plain fields change only through their setters, and the two calc
	 * methods compute values without storing them, so getDeliveryStatus and getReadyForDelivery
	 * return only what their setters last stored.
	 */
	public static class DeliveryEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		/**
		 * The four day-count buckets calcDeliveryStatus returns when no review is pending; code
		 * matching status text should compare against these constants rather than copies of the
		 * strings.
		 */
		public static final String STATUS_OVERDUE = "Overdue";
		public static final String STATUS_TWOWEEKS = "Due in two weeks or more";
		public static final String STATUS_NEXTWEEK = "Due next week";
		public static final String STATUS_THISWEEK = "Due this week";
		
		private Boolean needReview;
		private Date reqDeliveryDate;
		private String area;
		private String division;
		private String spec;
		private Boolean attachments;
		private String closeDisposition;
		private String delegatedSubmit;
		private String description;
		private String statusShort;
		private String statusApproval;
		private String statusSchedule;
		private Boolean critical;
		private Date estDeliveryDate;
		/**
		 * A non-null actual delivery date makes calcReadyForDelivery return false whatever the
		 * vendor is.
		 */
		private Date actDeliveryDate;
		private Date deliveryDate;
		private Date submitDate;
		private Date returnDate;
		private Date fabDate;
		private Integer materialFabTime;
		private String catDeliveryStatus;
		/**
		 * Tested with EndeavourStrings.isEmpty in calcReadyForDelivery; an empty vendor always
		 * makes that method return false.
		 */
		private String vendor;
		private String comments;
		
		/**
		 * Names calcDeliveryStatus as the data method for this field; the stored value only
		 * changes through setDeliveryStatus.
		 */
		@FieldDataSource(dataMethod="calcDeliveryStatus")
		private String deliveryStatus;
		
		/**
		 * Names calcReadyForDelivery as the data method for this field, in the same way
		 * deliveryStatus names its own.
		 */
		@FieldDataSource(dataMethod="calcReadyForDelivery")
		private Boolean readyForDelivery;
		
		/**
		 * Flags this field as rich text in its FieldDataSource annotation and names no data
		 * method, so its value arrives only through setExpItemSpecs.
		 */
		@FieldDataSource(richText=true)
		private String expItemSpecs;
		
		/**
		 * Status rules: a pending review takes precedence, and otherwise the result is bucketed by
		 * days until reqDeliveryDate. needReview is a Boolean, and a null value counts as no
		 * pending review.
		 */
		public String calcDeliveryStatus() {
			if (Boolean.TRUE.equals(needReview)) {
				// This literal is not one of the four STATUS_ constants, so code that checks only
				// those constants will not match a row awaiting review.
				return "Awaiting Review";
			}
			LocalDate endDate = EndeavourDates.getLocalDate(reqDeliveryDate);
			// The long from between is cast to int and shifted by one before bucketing: a
			// difference of 0 (due today) gives 1 and STATUS_THISWEEK, 6 gives 7 and still this
			// week, 7 gives 8 and STATUS_NEXTWEEK, 13 gives 14 and next week, 14 gives 15 and
			// STATUS_TWOWEEKS.
			int days = (int)EndeavourDates.between(LocalDate.now(), endDate)+1;
			// Because of the +1 shift, any date before today gives 0 or less and counts as
			// overdue.
			if (days<1) {
				return STATUS_OVERDUE;
			} else if (days>14) {
				return STATUS_TWOWEEKS;
			} else if (days>7) {
				return STATUS_NEXTWEEK;
			} else {
				return STATUS_THISWEEK;	
			}
		}
		
		public Boolean calcReadyForDelivery() {
			// True only when a vendor is present and nothing has been delivered yet, e.g. vendor
			// "X" with a null actDeliveryDate gives true, while a null or empty vendor gives
			// false.
			return (!EndeavourStrings.isEmpty(vendor) && actDeliveryDate==null);
		}
		
		public Boolean getNeedReview() {
			return needReview;
		}
		
		public Date getReqDeliveryDate() {
			return reqDeliveryDate;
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
		
		public Boolean getAttachments() {
			return attachments;
		}
		
		public String getCloseDisposition() {
			return closeDisposition;
		}
		
		public String getDelegatedSubmit() {
			return delegatedSubmit;
		}
		
		public String getDescription() {
			return description;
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
		
		public Date getEstDeliveryDate() {
			return estDeliveryDate;
		}
		
		public Date getActDeliveryDate() {
			return actDeliveryDate;
		}
		
		public Date getDeliveryDate() {
			return deliveryDate;
		}
		
		public Date getSubmitDate() {
			return submitDate;
		}
		
		public Date getReturnDate() {
			return returnDate;
		}
		
		public Date getFabDate() {
			return fabDate;
		}
		
		public Integer getMaterialFabTime() {
			return materialFabTime;
		}
		
		public String getCatDeliveryStatus() {
			return catDeliveryStatus;
		}
		
		public String getVendor() {
			return vendor;
		}
		
		public String getComments() {
			return comments;
		}
		
		public String getDeliveryStatus() {
			return deliveryStatus;
		}
		
		public Boolean getReadyForDelivery() {
			return readyForDelivery;
		}
		
		public String getExpItemSpecs() {
			return expItemSpecs;
		}
		
		public void setNeedReview(Boolean needReview) {
			this.needReview = needReview;
		}
		
		public void setReqDeliveryDate(Date reqDeliveryDate) {
			this.reqDeliveryDate = reqDeliveryDate;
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
		
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		
		public void setCloseDisposition(String closeDisposition) {
			this.closeDisposition = closeDisposition;
		}
		
		public void setDelegatedSubmit(String delegatedSubmit) {
			this.delegatedSubmit = delegatedSubmit;
		}
		
		public void setDescription(String description) {
			this.description = description;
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
		
		public void setEstDeliveryDate(Date estDeliveryDate) {
			this.estDeliveryDate = estDeliveryDate;
		}
		
		public void setActDeliveryDate(Date actDeliveryDate) {
			this.actDeliveryDate = actDeliveryDate;
		}
		
		public void setDeliveryDate(Date deliveryDate) {
			this.deliveryDate = deliveryDate;
		}
		
		public void setSubmitDate(Date submitDate) {
			this.submitDate = submitDate;
		}
		
		public void setReturnDate(Date returnDate) {
			this.returnDate = returnDate;
		}
		
		public void setFabDate(Date fabDate) {
			this.fabDate = fabDate;
		}
		
		public void setMaterialFabTime(Integer materialFabTime) {
			this.materialFabTime = materialFabTime;
		}
		
		public void setCatDeliveryStatus(String catDeliveryStatus) {
			this.catDeliveryStatus = catDeliveryStatus;
		}
		
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		
		public void setComments(String comments) {
			this.comments = comments;
		}
		
		public void setDeliveryStatus(String deliveryStatus) {
			this.deliveryStatus = deliveryStatus;
		}
		
		public void setReadyForDelivery(Boolean readyForDelivery) {
			this.readyForDelivery = readyForDelivery;
		}
		
		public void setExpItemSpecs(String expItemSpecs) {
			this.expItemSpecs = expItemSpecs;
		}
		
	}
	
	/**
	 * The only constructor, so every instance is built for a single project number, which is
	 * passed unchanged to BaseDominoView.
	 */
	public Deliveries(String projectNo) {
		super(projectNo);
	}
}
