/*
 * Exposes the "(CCStatements-Export)" view of the EMPEXP database as CCStatementEntry rows holding
 * statement date, card type, status, company, amount, invoice number and vendor name. The view is
 * built without any category. Its only constructor takes no arguments, matching the Empty type
 * given in @ServiceDefaultConstructor.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(CCStatements-Export)")
public class CCStatements extends BaseDominoView<CCStatements.CCStatementEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are plain references with no column annotations. amount is a Double, so an entry
	 * whose amount was never set returns null from getAmount.
	 */
	public static class CCStatementEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date statementDate;
		private String creditCardType;
		private String status;
		private String company;
		private Double amount;
		private String invoiceNo;
		private String vendorName;
		public Date getStatementDate() {
			return statementDate;
		}
		public String getCreditCardType() {
			return creditCardType;
		}
		public String getStatus() {
			return status;
		}
		public String getCompany() {
			return company;
		}
		public Double getAmount() {
			return amount;
		}
		public String getInvoiceNo() {
			return invoiceNo;
		}
		public String getVendorName() {
			return vendorName;
		}
		public void setStatementDate(Date statementDate) {
			this.statementDate = statementDate;
		}
		public void setCreditCardType(String creditCardType) {
			this.creditCardType = creditCardType;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setCompany(String company) {
			this.company = company;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setInvoiceNo(String invoiceNo) {
			this.invoiceNo = invoiceNo;
		}
		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

	}

	/**
	 * The base view gets a null category, and setCategoryNullable(true) marks that null as
	 * allowed, so instances are not tied to any category.
	 */
	public CCStatements() {
		super(null);
		setCategoryNullable(true);
	}
}
