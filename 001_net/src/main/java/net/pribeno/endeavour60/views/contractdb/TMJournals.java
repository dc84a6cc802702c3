/*
 * Represents time-and-material journal rows from the contract database, each carrying change-order
 * identifiers, dates and money figures. The view only forwards a category to the base view. The
 * entry stores every value as given, with no calculation between fields.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View of TM Journals
 * 
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(TMJournals-Export)")
public class TMJournals extends BaseDominoView<TMJournals.TMJournalEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The category is forwarded unchanged to the base view constructor.
	 */
	public TMJournals(String category) {
		super(category);
	}
	
	/**
	 * TM Journal View Entries
	 */
	public static class TMJournalEntry extends AbstractDataViewEntry {
		/**
		 * The UID is fixed at 1, so serialized entries stay readable after fields are added.
		 */
		private static final long serialVersionUID = 1L;
		
		private String vendor;
		private String contractChgOrder;
		private String contractNo;
		private String chgOrderId;
		/**
		 * chgOrderDate, startDate and finishDate are mutable Dates passed through by reference.
		 * Nothing here checks that finishDate falls after startDate.
		 */
		private Date chgOrderDate;
		private Date startDate;
		private Date finishDate;
		/**
		 * chgOrderTotal, used, balance and percent are stored separately. Nothing computes balance
		 * as chgOrderTotal minus used, or percent from them. For example, with a total of 100,
		 * setting used to 40 leaves balance at whatever value it already held.
		 */
		private Double chgOrderTotal;
		private Double used;
		private Double balance;
		private Double percent;
		private String status;
		/**
		 * closingChgOrder is a String with no link to chgOrderId or status kept in this class.
		 */
		private String closingChgOrder;

		public String getVendor() {
			return vendor;
		}
		public String getContractChgOrder() {
			return contractChgOrder;
		}
		public String getContractNo() {
			return contractNo;
		}
		public String getChgOrderId() {
			return chgOrderId;
		}
		public Date getChgOrderDate() {
			return chgOrderDate;
		}
		public Date getStartDate() {
			return startDate;
		}
		public Date getFinishDate() {
			return finishDate;
		}
		public Double getChgOrderTotal() {
			return chgOrderTotal;
		}
		public Double getUsed() {
			return used;
		}
		public Double getBalance() {
			return balance;
		}
		public Double getPercent() {
			return percent;
		}
		public String getStatus() {
			return status;
		}
		public String getClosingChgOrder() {
			return closingChgOrder;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setContractChgOrder(String contractChgOrder) {
			this.contractChgOrder = contractChgOrder;
		}
		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}
		public void setChgOrderId(String chgOrderId) {
			this.chgOrderId = chgOrderId;
		}
		public void setChgOrderDate(Date chgOrderDate) {
			this.chgOrderDate = chgOrderDate;
		}
		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}
		public void setFinishDate(Date finishDate) {
			this.finishDate = finishDate;
		}
		public void setChgOrderTotal(Double chgOrderTotal) {
			this.chgOrderTotal = chgOrderTotal;
		}
		public void setUsed(Double used) {
			this.used = used;
		}
		public void setBalance(Double balance) {
			this.balance = balance;
		}
		public void setPercent(Double percent) {
			this.percent = percent;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setClosingChgOrder(String closingChgOrder) {
			this.closingChgOrder = closingChgOrder;
		}

	}
}
