/*
 * Typed wrapper for the payment database's "(PaymentInvoices-Export)" view, with one
 * PaymentInvoiceEntry per invoice. Besides plain bean fields, each entry derives two values on
 * demand and caches them in transient fields. One is a late flag, worked out from status and
 * dueDate. The other is a list of attachment URLs, built from the comma-separated attachmentList
 * together with the entry's database path and unid. Both are computed on first read and never
 * refreshed. Setting status, dueDate or attachmentList after that first read does not change what
 * the getters return on the same instance.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.JsonField;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(PaymentInvoices-Export)")
public class PaymentInvoices extends BaseDominoView<PaymentInvoices.PaymentInvoiceEntry> {

	private static final long serialVersionUID = 1L;
	
	public static class PaymentInvoiceEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String status;
		private Date invoiceDate;
		private Date dueDate;
		private String invoiceNo;
		private String vendor;
		private String contractNo;
		private String payAppNo;
		private Double itemAmount;
		private Double freightAmount;
		private Double taxAmount;
		private Double discountAmount;
		private Double retainageAmount;
		private Double netAmount;
		private Boolean retainage;
		private Boolean attachments;
		private String attachmentList;
		
		/**
		 * Transient, so Java serialization skips these caches. A deserialized entry starts with
		 * null and recomputes them on first access.
		 */
		@FieldDataSource(external = true, excel = "N")
		private transient List<String> _attachmentUrlList;
		
		@FieldDataSource(external = true, excel = "N")
		private transient Boolean _late;
		
		/**
		 * Approved and canceled invoices, and invoices without a due date, are never late.
		 * Otherwise the result is true only when today is strictly after the due day. For a due
		 * date of the 10th, the 10th gives false and the 11th gives true.
		 */
		public Boolean calcLate() {
			if(Approval.isApproved(status) || Approval.isCanceled(status)) {
				return false;
			}
			
			LocalDate today = LocalDate.now();
			Date dueDate = this.dueDate;
			if(dueDate == null) {
				return false;
			}
			
			// Reduces the stored instant to a calendar day in NullUtil.DEFAULT_ZONEID, so the
			// comparison ignores the time of day.
			LocalDate due = LocalDate.from(dueDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			return today.isAfter(due);
		}
		
		@JsonField("late")
		public Boolean getLate() {
			if(_late == null) {
				_late = calcLate();
			}
			
			return _late;
		}
		
		/**
		 * Splits attachmentList on commas and maps every piece through generateFileUrl, preserving
		 * order. An empty piece becomes "" rather than being dropped, so positions in the result
		 * match the split. Each call builds a fresh list.
		 */
		public List<String> calcAttachmentUrls() {
			String attachmentList = this.attachmentList;
			List<String> urlList = Arrays.asList(EndeavourStrings.split(attachmentList, ',')).stream()
				.map(this::generateFileUrl)
				.collect(Collectors.toList());
			return urlList;
		}
		
		/**
		 * Builds a URL from the database path (with any prefix up to and including "!!" removed),
		 * this entry's unid and the file name, with no fourth argument. For a path "srv!!apps/pay"
		 * only "apps/pay" is used. An empty name returns "" without touching the path or unid.
		 */
		private String generateFileUrl(String fileName) {
			if(EndeavourStrings.isEmpty(fileName)) {
				return "";
			}
			
			String dbPath = getDbPath();
			// Keep only the part of the path after the "!!" separator
			int pos = dbPath.indexOf("!!");
			if(pos >= 0) {
				dbPath = new StringBuilder(47)
					.append(dbPath.substring(pos+2))
					.toString();
			}
			String unid = getUnid();
			// The current-millis nocache value makes each generated URL distinct. The list is
			// cached, though, so one entry keeps the timestamp of its first build.
			StringBuilder paramBuilder = new StringBuilder("?Open");
			paramBuilder.append("&nocache=")
				.append(System.currentTimeMillis());
			return EndeavourPaths.generateAttachmentUrl(dbPath, unid, fileName, null, paramBuilder.toString());
		}
		
		
		/**
		 * Computes the URL list once and then returns the same list object on every call.
		 */
		public List<String> getAttachmentUrlList() {
			if(_attachmentUrlList == null) {
				_attachmentUrlList = calcAttachmentUrls();
			}
			return _attachmentUrlList;
		}
		
		public String getStatus() {
			return status;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		
		public Date getInvoiceDate() {
			return invoiceDate;
		}
		
		public void setInvoiceDate(Date invoiceDate) {
			this.invoiceDate = invoiceDate;
		}
		
		public Date getDueDate() {
			return dueDate;
		}
		
		public void setDueDate(Date dueDate) {
			this.dueDate = dueDate;
		}
		
		public String getInvoiceNo() {
			return invoiceNo;
		}
		
		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
		
		public String getVendor() {
			return vendor;
		}
		
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		
		public String getContractNo() {
			return contractNo;
		}
		
		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}
		
		public String getPayAppNo() {
			return payAppNo;
		}
		
		public void setPayAppNo(String payAppNo) {
			this.payAppNo = payAppNo;
		}
		
		public Double getItemAmount() {
			return itemAmount;
		}
		
		public void setItemAmount(Double itemAmount) {
			this.itemAmount = itemAmount;
		}
		
		public Double getFreightAmount() {
			return freightAmount;
		}
		
		public void setFreightAmount(Double freightAmount) {
			this.freightAmount = freightAmount;
		}
		
		public Double getTaxAmount() {
			return taxAmount;
		}
		
		public void setTaxAmount(Double taxAmount) {
			this.taxAmount = taxAmount;
		}
		
		public Double getDiscountAmount() {
			return discountAmount;
		}
		
		public void setDiscountAmount(Double discountAmount) {
			this.discountAmount = discountAmount;
		}
		
		public Double getRetainageAmount() {
			return retainageAmount;
		}
		
		public void setRetainageAmount(Double retainageAmount) {
			this.retainageAmount = retainageAmount;
		}
		
		public Double getNetAmount() {
			return netAmount;
		}
		
		public void setNetAmount(Double netAmount) {
			this.netAmount = netAmount;
		}
		
		public Boolean getRetainage() {
			return retainage;
		}
		
		public void setRetainage(Boolean retainage) {
			this.retainage = retainage;
		}
		
		public Boolean getAttachments() {
			return attachments;
		}
		
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		
		public String getAttachmentList() {
			return attachmentList;
		}
		
		public void setAttachmentList(String attachmentList) {
			this.attachmentList = attachmentList;
		}
	}
	
	public PaymentInvoices(String projectNo) {
		super(projectNo);
	}
	
}
