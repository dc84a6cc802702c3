/*
 * Maps rows of the payment view named in the annotation to VendorPayAppByVendorEntry beans. The
 * outer class supplies the database key and view name and forwards the constructor's category to
 * BaseDominoView. Compared with VendorPayApps, the row carries vendor-level amount columns and a
 * procedure text. It also uses its own names for shared columns, such as waiverStatus where that
 * class has lienWaiverStatus.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PAYMENT, viewName = "(VendorPayAppsByVendor-Export)")
public class VendorPayAppsByVendor extends BaseDominoView<VendorPayAppsByVendor.VendorPayAppByVendorEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike ARAgingByJob, this constructor makes no setCategoryNullable call, so the base class
	 * default applies.
	 */
	public VendorPayAppsByVendor(final String category) {
		super(category);
	}

	/**
	 * Amounts are Double wrappers and may be null, so arithmetic on them must handle null before
	 * unboxing.
	 */
	public static class VendorPayAppByVendorEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String vendor;
		private String payAppNo;
		private Date payAppDate;
		private Double totalAmount;
		private Double retainedAmount;
		private Double requestedAmount;
		private Double paidAmount;
		private Double balanceAmount;
		private Double supplierAmount;
		private String waiverStatus;
		private String status;
		/**
		 * Integer wrapper, so an absent flag is null rather than 0.
		 */
		private Integer uploadFlag;
		private String procedure;

		public String getVendor()
		{
			return vendor;
		}

		public String getPayAppNo()
		{
			return payAppNo;
		}

		/**
		 * Hands back the stored Date object, which the caller then shares with the entry rather
		 * than receiving a copy.
		 */
		public Date getPayAppDate()
		{
			return payAppDate;
		}

		public Double getTotalAmount()
		{
			return totalAmount;
		}

		public Double getRetainedAmount()
		{
			return retainedAmount;
		}

		public Double getRequestedAmount()
		{
			return requestedAmount;
		}

		public Double getPaidAmount()
		{
			return paidAmount;
		}

		public Double getBalanceAmount()
		{
			return balanceAmount;
		}

		public Double getSupplierAmount()
		{
			return supplierAmount;
		}

		public String getWaiverStatus(){
			return waiverStatus;
		}

		public String getStatus()
		{
			return status;
		}

		public Integer getUploadFlag()
		{
			return uploadFlag;
		}

		public String getProcedure()
		{
			return procedure;
		}

		/**
		 * Setters store the argument as given, including null, with no validation or derived
		 * updates. Setting paidAmount, for instance, leaves balanceAmount unchanged.
		 */
		public void setVendor(final String vendor)
		{
			this.vendor = vendor;
		}

		public void setPayAppNo(final String payAppNo)
		{
			this.payAppNo = payAppNo;
		}

		public void setPayAppDate(final Date payAppDate)
		{
			this.payAppDate = payAppDate;
		}

		public void setTotalAmount(final Double totalAmount)
		{
			this.totalAmount = totalAmount;
		}

		public void setRetainedAmount(final Double retainedAmount)
		{
			this.retainedAmount = retainedAmount;
		}

		public void setRequestedAmount(final Double requestedAmount)
		{
			this.requestedAmount = requestedAmount;
		}

		public void setPaidAmount(final Double paidAmount)
		{
			this.paidAmount = paidAmount;
		}

		public void setBalanceAmount(final Double balanceAmount)
		{
			this.balanceAmount = balanceAmount;
		}

		public void setSupplierAmount(final Double supplierAmount)
		{
			this.supplierAmount = supplierAmount;
		}

		public void setWaiverStatus(final String waiverStatus)
		{
			this.waiverStatus = waiverStatus;
		}

		public void setStatus(final String status)
		{
			this.status = status;
		}

		public void setUploadFlag(final Integer uploadFlag)
		{
			this.uploadFlag = uploadFlag;
		}

		public void setProcedure(final String procedure)
		{
			this.procedure = procedure;
		}

	}
}
