/*
 * Reads the contract-database view "(Notices-Export)", with subcategories on, as a BaseDominoView
 * of NoticeEntry rows for one category. Each row pairs a vendor and paySubName with a received
 * date, three flags (doNotUse, attached, preliminary), a description, contact, phone and a notice
 * amount. The entry is a plain bean, and no code here filters on doNotUse or otherwise acts on the
 * flags.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(Notices-Export)", subcategories = true)
public class Notices extends BaseDominoView<Notices.NoticeEntry> {

	private static final long serialVersionUID = 1L;

	public Notices(final String category) {
		super(category);
	}

	public static class NoticeEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String vendor;
		/**
		 * The three flags are boxed Boolean and start as null. A test such as if (getDoNotUse())
		 * throws NullPointerException on unboxing when the value was never set, whereas
		 * Boolean.TRUE.equals(getDoNotUse()) treats null as false.
		 */
		private Boolean doNotUse;
		/**
		 * receivedDate is a java.util.Date shared by reference through the getter and setter, so
		 * changing that object changes the entry.
		 */
		private Date receivedDate;
		private Boolean attached;
		private String paySubName;

		private Boolean preliminary;

		private String description;
		private String contact;
		private String phone;

		private Double noticeAmount;

		public String getVendor() {
			return vendor;
		}

		public Boolean getDoNotUse() {
			return doNotUse;
		}

		public Date getReceivedDate() {
			return receivedDate;
		}

		public Boolean getAttached() {
			return attached;
		}

		public String getPaySubName() {
			return paySubName;
		}

		public Boolean getPreliminary() {
			return preliminary;
		}

		public String getDescription() {
			return description;
		}

		public String getContact() {
			return contact;
		}

		public String getPhone() {
			return phone;
		}

		public Double getNoticeAmount() {
			return noticeAmount;
		}

		public void setVendor(final String vendor) {
			this.vendor = vendor;
		}

		public void setDoNotUse(final Boolean doNotUse) {
			this.doNotUse = doNotUse;
		}

		public void setReceivedDate(final Date receivedDate) {
			this.receivedDate = receivedDate;
		}

		public void setAttached(final Boolean attached) {
			this.attached = attached;
		}

		public void setPaySubName(final String paySubName) {
			this.paySubName = paySubName;
		}

		public void setPreliminary(final Boolean preliminary) {
			this.preliminary = preliminary;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setContact(final String contact) {
			this.contact = contact;
		}

		public void setPhone(final String phone) {
			this.phone = phone;
		}

		public void setNoticeAmount(final Double noticeAmount) {
			this.noticeAmount = noticeAmount;
		}
	}
}
