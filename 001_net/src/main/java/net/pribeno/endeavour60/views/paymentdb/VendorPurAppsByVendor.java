/*
 * Binds the payment view named in the annotation, with subcategories enabled, to
 * VendorPurAppByVendorEntry rows, and passes the constructor's category to BaseDominoView. The
 * entry mirrors the amount, waiver, status and flag columns of VendorPayAppByVendorEntry. It is
 * keyed by purAppNo and has no date or procedure field.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * subcategories = true is the one annotation setting that differs from VendorPayAppsByVendor; its
 * effect lies with whatever reads the annotation.
 */
@BackingDominoView(dbKey = DbKey.PAYMENT, viewName = "(VendorPurAppByVendor-Export)", subcategories = true)
public class VendorPurAppsByVendor extends BaseDominoView<VendorPurAppsByVendor.VendorPurAppByVendorEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * The category goes to the base class unchanged.
	 */
	public VendorPurAppsByVendor(final String category) {
		super(category);
	}

	/**
	 * All amounts are Double wrappers, so any of them may be null; no field is derived from
	 * another.
	 */
	public static class VendorPurAppByVendorEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String vendor;
		private String purAppNo;
		private Double totalAmount;
		private Double retainedAmount;
		private Double requestedAmount;
		private Double paidAmount;
		private Double balanceAmount;
		private Double supplierAmount;
		private String waiverStatus;
		private String status;
		/**
		 * Integer wrapper: an absent flag stays null, and unboxing it to int would throw
		 * NullPointerException.
		 */
		private Integer uploadFlag;

		public String getVendor()
		{
			return vendor;
		}

		public String getPurAppNo()
		{
			return purAppNo;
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

		public String getWaiverStatus()
		{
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

		/**
		 * Each setter stores its argument directly, null included. Changing one amount does not
		 * recompute balanceAmount or any other total.
		 */
		public void setVendor(final String vendor)
		{
			this.vendor = vendor;
		}

		public void setPurAppNo(final String purAppNo)
		{
			this.purAppNo = purAppNo;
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

	}
}
