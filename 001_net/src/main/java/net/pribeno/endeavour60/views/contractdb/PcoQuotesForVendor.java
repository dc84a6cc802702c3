/*
 * Represents a second PCO quote view, bound to a different export view. Its entry type is also
 * named PcoQuoteEntry but is a separate nested class from the one in PcoQuotes, with differently
 * named fields such as pccQuoteAmt. Code that imports both must qualify which one it means.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View of PCO Quotes
 * 
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(PCOQuotesForVendor-Export)")
public class PcoQuotesForVendor extends BaseDominoView<PcoQuotesForVendor.PcoQuoteEntry> {

	/**
	 * The UID is fixed at 1, independent of the UID of the same-named entry class in PcoQuotes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The category is handed unchanged to the base view constructor.
	 */
	public PcoQuotesForVendor(String category) {
		super(category);
	}
	
	/**
	 * PCO Quote View Entries
	 */
	public static class PcoQuoteEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		/**
		 * This field is named materialArea directly and has no FieldDataSource annotation. The
		 * matching field in PcoQuotes is named area and does carry one.
		 */
		private String materialArea;
		private String pccQuoteWorktype;
		private String vendorName;
		private Double pccQuoteAmt;
		private Boolean attachments;
		/**
		 * The same Date object is returned and stored, so callers that change it also change this
		 * entry.
		 */
		private Date pccQuoteDueDate;
		private String pccQuoteDesc;
		private String quoteStatus;
		/**
		 * Compare this Integer with equals, not ==, and check it for null first.
		 */
		private Integer pccQuoteNo;
		/**
		 * rejectReason is a plain String with no link to quoteStatus in this class. Nothing here
		 * clears it when the status changes.
		 */
		private String rejectReason;
		
		public String getMaterialArea() {
			return materialArea;
		}
		public String getPccQuoteWorktype() {
			return pccQuoteWorktype;
		}
		public String getVendorName() {
			return vendorName;
		}
		public Double getPccQuoteAmt() {
			return pccQuoteAmt;
		}
		public Boolean getAttachments() {
			return attachments;
		}
		public Date getPccQuoteDueDate() {
			return pccQuoteDueDate;
		}
		public String getPccQuoteDesc() {
			return pccQuoteDesc;
		}
		public String getQuoteStatus() {
			return quoteStatus;
		}
		public Integer getPccQuoteNo() {
			return pccQuoteNo;
		}
		public String getRejectReason() {
			return rejectReason;
		}
		public void setMaterialArea(String materialArea) {
			this.materialArea = materialArea;
		}
		public void setPccQuoteWorktype(String pccQuoteWorktype) {
			this.pccQuoteWorktype = pccQuoteWorktype;
		}
		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}
		public void setPccQuoteAmt(Double pccQuoteAmt) {
			this.pccQuoteAmt = pccQuoteAmt;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setPccQuoteDueDate(Date pccQuoteDueDate) {
			this.pccQuoteDueDate = pccQuoteDueDate;
		}
		public void setPccQuoteDesc(String pccQuoteDesc) {
			this.pccQuoteDesc = pccQuoteDesc;
		}
		public void setQuoteStatus(String quoteStatus) {
			this.quoteStatus = quoteStatus;
		}
		public void setPccQuoteNo(Integer pccQuoteNo) {
			this.pccQuoteNo = pccQuoteNo;
		}
		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}

	}
}
