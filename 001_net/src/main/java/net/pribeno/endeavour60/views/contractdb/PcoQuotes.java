/*
 * Represents PCO quote rows from the contract database's quote export view. The view class only
 * binds the annotation to the base view and forwards a category. The entry stores booleans, dates,
 * amounts and text as nullable fields. One field carries its own column annotation; all others
 * rely on nothing shown here.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View of PCO Quotes
 * 
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(PCOQuote-Export)")
public class PcoQuotes extends BaseDominoView<PcoQuotes.PcoQuoteEntry> {

	/**
	 * The UID is fixed at 1 so that adding fields keeps older serialized entries readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The category is forwarded unchanged; null or empty values are not rejected here.
	 */
	public PcoQuotes(String category) {
		super(category);
	}
	
	/**
	 * PCO Quote View Entries
	 */
	public static class PcoQuoteEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		/**
		 * attachments, useQuote and available are Boolean wrappers with three states: true, false,
		 * or null when unset. Test them with Boolean.TRUE.equals rather than by unboxing.
		 */
		private Boolean attachments;
		private String pco;
		private String workType;
		private String vendor;
		/**
		 * java.util.Date is mutable, and the getters and setters pass the same object through
		 * without copying. Changing a Date returned by getReceived therefore changes the stored
		 * value too. The same holds for dueDate and sentDate.
		 */
		private Date received;
		private Double amount;
		private Boolean useQuote;
		private Boolean available;
		private Date dueDate;
		private Date sentDate;
		private String description;
		private String status;
		/**
		 * The field is named area, but its annotation gives the column name MaterialArea. No other
		 * field in this entry carries such an annotation.
		 */
		@FieldDataSource(columnName="MaterialArea")
		private String area;
		private String quoteSource;
		/**
		 * pccQuoteNo is an Integer while pco is a String. Both may be null.
		 */
		private Integer pccQuoteNo;
		
		
		public Boolean getAttachments() {
			return attachments;
		}
		public String getPco() {
			return pco;
		}
		public String getWorkType() {
			return workType;
		}
		public String getVendor() {
			return vendor;
		}
		public Date getReceived() {
			return received;
		}
		public Double getAmount() {
			return amount;
		}
		public Boolean getUseQuote() {
			return useQuote;
		}
		public Boolean getAvailable() {
			return available;
		}
		public Date getDueDate() {
			return dueDate;
		}
		public Date getSentDate() {
			return sentDate;
		}
		public String getDescription() {
			return description;
		}
		public String getStatus() {
			return status;
		}
		public String getArea() {
			return area;
		}
		public String getQuoteSource() {
			return quoteSource;
		}
		public Integer getPccQuoteNo() {
			return pccQuoteNo;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setPco(String pco) {
			this.pco = pco;
		}
		public void setWorkType(String workType) {
			this.workType = workType;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setReceived(Date received) {
			this.received = received;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setUseQuote(Boolean useQuote) {
			this.useQuote = useQuote;
		}
		public void setAvailable(Boolean available) {
			this.available = available;
		}
		public void setDueDate(Date dueDate) {
			this.dueDate = dueDate;
		}
		public void setSentDate(Date sentDate) {
			this.sentDate = sentDate;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setQuoteSource(String quoteSource) {
			this.quoteSource = quoteSource;
		}
		public void setPccQuoteNo(Integer pccQuoteNo) {
			this.pccQuoteNo = pccQuoteNo;
		}
	
	}
}
