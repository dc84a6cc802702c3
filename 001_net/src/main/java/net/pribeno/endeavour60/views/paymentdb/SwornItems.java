/*
 * Typed wrapper for the payment database's "(SwornItem-Export)" view. Each row is a SwornItemEntry
 * bean with a line's pay application number, party and contact details, address, identifiers,
 * notice count, joint-check flag and a set of amounts. The entry only stores and returns what is
 * set on it. The view class itself only passes its category to BaseDominoView. The nested type
 * shares its simple name with SwornItemsByContract.SwornItemEntry.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(SwornItem-Export)")
public class SwornItems extends BaseDominoView<SwornItems.SwornItemEntry> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Has the same simple name as SwornItemsByContract.SwornItemEntry but is a different type. A
	 * file that uses both must qualify at least one of them with its outer class.
	 */
	public static class SwornItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String payAppNo;
		private String swornTo;
		private String waiverStatus;
		private String itemNo;
		private String subName;
		private String phone;
		private String contact;
		private String description;
		/**
		 * Boxed Integer, so a missing count stays null rather than 0, and callers must check for
		 * null before doing arithmetic.
		 */
		private Integer noticeCount;
		private Boolean jointCheck;
		/**
		 * The address is kept as separate, unformatted strings. Any joining into a single line
		 * happens outside this class.
		 */
		private String swornItemAddress;
		private String swornItemCity;
		private String swornItemState;
		private String swornItemZip;
		private String swornItemAccountNo;
		private String ein;
		/**
		 * The amounts are stored as set, with nothing tying them together. With totalAmount 1000,
		 * previousAmount 400 and requestAmount 100, getBalance returns only what setBalance was
		 * given, not 500 or any other computed figure.
		 */
		private Double totalAmount;
		private Double previousAmount;
		private Double requestAmount;
		private Double totalRequested;
		/**
		 * No scale is fixed here. Whether a value is 0–1 or 0–100 depends entirely on what is
		 * passed to setPercentDone.
		 */
		private Double percentDone;
		private Double balance;
		private String relationship;
		private String email;
		
		public String getPayAppNo() {
			return payAppNo;
		}
		
		public String getSwornTo() {
			return swornTo;
		}
		
		public String getWaiverStatus() {
			return waiverStatus;
		}
		
		public String getItemNo() {
			return itemNo;
		}
		
		public String getSubName() {
			return subName;
		}
		
		public String getPhone() {
			return phone;
		}
		
		public String getContact() {
			return contact;
		}
		
		public String getDescription() {
			return description;
		}
		
		public Integer getNoticeCount() {
			return noticeCount;
		}
		
		public Boolean getJointCheck() {
			return jointCheck;
		}
		
		public String getSwornItemAddress() {
			return swornItemAddress;
		}
		
		public String getSwornItemCity() {
			return swornItemCity;
		}
		
		public String getSwornItemState() {
			return swornItemState;
		}
		
		public String getSwornItemZip() {
			return swornItemZip;
		}
		
		public String getSwornItemAccountNo() {
			return swornItemAccountNo;
		}
		
		public String getEin() {
			return ein;
		}
		
		public Double getTotalAmount() {
			return totalAmount;
		}
		
		public Double getPreviousAmount() {
			return previousAmount;
		}
		
		public Double getRequestAmount() {
			return requestAmount;
		}
		
		public Double getTotalRequested() {
			return totalRequested;
		}
		
		public Double getPercentDone() {
			return percentDone;
		}
		
		public Double getBalance() {
			return balance;
		}
		
		public String getRelationship() {
			return relationship;
		}
		
		public String getEmail() {
			return email;
		}
		
		public void setPayAppNo(String payAppNo) {
			this.payAppNo = payAppNo;
		}
		
		public void setSwornTo(String swornTo) {
			this.swornTo = swornTo;
		}
		
		public void setWaiverStatus(String waiverStatus) {
			this.waiverStatus = waiverStatus;
		}
		
		public void setItemNo(String itemNo) {
			this.itemNo = itemNo;
		}
		
		public void setSubName(String subName) {
			this.subName = subName;
		}
		
		public void setPhone(String phone) {
			this.phone = phone;
		}
		
		public void setContact(String contact) {
			this.contact = contact;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setNoticeCount(Integer noticeCount) {
			this.noticeCount = noticeCount;
		}
		
		public void setJointCheck(Boolean jointCheck) {
			this.jointCheck = jointCheck;
		}
		
		public void setSwornItemAddress(String swornItemAddress) {
			this.swornItemAddress = swornItemAddress;
		}
		
		public void setSwornItemCity(String swornItemCity) {
			this.swornItemCity = swornItemCity;
		}
		
		public void setSwornItemState(String swornItemState) {
			this.swornItemState = swornItemState;
		}
		
		public void setSwornItemZip(String swornItemZip) {
			this.swornItemZip = swornItemZip;
		}
		
		public void setSwornItemAccountNo(String swornItemAccountNo) {
			this.swornItemAccountNo = swornItemAccountNo;
		}
		
		public void setEin(String ein) {
			this.ein = ein;
		}
		
		public void setTotalAmount(Double totalAmount) {
			this.totalAmount = totalAmount;
		}
		
		public void setPreviousAmount(Double previousAmount) {
			this.previousAmount = previousAmount;
		}
		
		public void setRequestAmount(Double requestAmount) {
			this.requestAmount = requestAmount;
		}
		
		public void setTotalRequested(Double totalRequested) {
			this.totalRequested = totalRequested;
		}
		
		public void setPercentDone(Double percentDone) {
			this.percentDone = percentDone;
		}
		
		public void setBalance(Double balance) {
			this.balance = balance;
		}
		
		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}
		
		public void setEmail(String email) {
			this.email = email;
		}
	}
	
	/**
	 * The category string goes unchanged to the BaseDominoView constructor, like the other views
	 * in this package.
	 */
	public SwornItems(String category) {
		super(category);
	}
	
}
