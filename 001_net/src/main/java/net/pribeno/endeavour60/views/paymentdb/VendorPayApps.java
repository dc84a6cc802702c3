/*
 * Describes one exported payment view as a typed list of rows. The outer class links the view
 * named in its annotation, in the PAYMENT database, to the row type VendorPayAppEntry through its
 * generic parameter, and passes the constructor's category unchanged to BaseDominoView. The nested
 * entry is a plain bean holding one row's columns, read and written only through its getters and
 * setters. Nothing here computes, validates or cross-checks those columns.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The database key and view name appear only in this annotation; the constructor passes just the
 * category.
 */
@BackingDominoView(dbKey = DbKey.PAYMENT, viewName = "(VendorPayApps-Export)")
public class VendorPayApps extends BaseDominoView<VendorPayApps.VendorPayAppEntry> {
	/**
	 * A fixed id means serialized instances are matched by this value rather than by a hash Java
	 * would otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every numeric, date and flag field uses a wrapper type, so each column can be null when the
	 * row lacks it, which is distinct from zero or false.
	 */
	public static class VendorPayAppEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String payAppNo;
		/**
		 * Boolean wrapper with three states: null, true or false. Unboxing a null into a boolean
		 * throws NullPointerException.
		 */
		private Boolean retainBilling;
		private String qualifiedPayAppNo;
		private Date payAppDate;
		private Double payAppAmt;
		private Double retainedAmt;
		private Double currentPayment;
		private Double subRequestContractTotal;
		private Double paidAmt;
		private Double balanceAmt;
		private String lienWaiverStatus;
		private String status;
		/**
		 * Integer, not int, so a missing flag stays null instead of reading as 0.
		 */
		private Integer uploadFlag;
		private String approveLevel;
		private String contractNo;
		private String vendor;
		private String form;

		public String getPayAppNo()
		{
			return payAppNo;
		}

		public Boolean getRetainBilling()
		{
			return retainBilling;
		}

		public String getQualifiedPayAppNo()
		{
			return qualifiedPayAppNo;
		}

		/**
		 * Returns the stored Date object itself, so the caller and the entry share it and a change
		 * made through either shows in both.
		 */
		public Date getPayAppDate()
		{
			return payAppDate;
		}

		public Double getPayAppAmt()
		{
			return payAppAmt;
		}

		public Double getRetainedAmt()
		{
			return retainedAmt;
		}

		public Double getCurrentPayment()
		{
			return currentPayment;
		}

		public Double getSubRequestContractTotal()
		{
			return subRequestContractTotal;
		}

		public Double getPaidAmt()
		{
			return paidAmt;
		}

		public Double getBalanceAmt()
		{
			return balanceAmt;
		}

		public String getLienWaiverStatus()
		{
			return lienWaiverStatus;
		}

		public String getStatus()
		{
			return status;
		}

		public Integer getUploadFlag()
		{
			return uploadFlag;
		}

		public String getApproveLevel()
		{
			return approveLevel;
		}

		public String getContractNo()
		{
			return contractNo;
		}

		public String getVendor()
		{
			return vendor;
		}

		public String getForm()
		{
			return form;
		}

		/**
		 * Setters assign without checks; null is accepted for every field and simply replaces the
		 * earlier value.
		 */
		public void setPayAppNo(final String payAppNo)
		{
			this.payAppNo = payAppNo;
		}

		public void setRetainBilling(final Boolean retainBilling)
		{
			this.retainBilling = retainBilling;
		}

		public void setQualifiedPayAppNo(final String qualifiedPayAppNo)
		{
			this.qualifiedPayAppNo = qualifiedPayAppNo;
		}

		public void setPayAppDate(final Date payAppDate)
		{
			this.payAppDate = payAppDate;
		}

		public void setPayAppAmt(final Double payAppAmt)
		{
			this.payAppAmt = payAppAmt;
		}

		public void setRetainedAmt(final Double retainedAmt)
		{
			this.retainedAmt = retainedAmt;
		}

		public void setCurrentPayment(final Double currentPayment)
		{
			this.currentPayment = currentPayment;
		}

		public void setSubRequestContractTotal(final Double subRequestContractTotal)
		{
			this.subRequestContractTotal = subRequestContractTotal;
		}

		public void setPaidAmt(final Double paidAmt)
		{
			this.paidAmt = paidAmt;
		}

		public void setBalanceAmt(final Double balanceAmt)
		{
			this.balanceAmt = balanceAmt;
		}

		public void setLienWaiverStatus(final String lienWaiverStatus)
		{
			this.lienWaiverStatus = lienWaiverStatus;
		}

		public void setStatus(final String status)
		{
			this.status = status;
		}

		public void setUploadFlag(final Integer uploadFlag)
		{
			this.uploadFlag = uploadFlag;
		}

		public void setApproveLevel(final String approveLevel)
		{
			this.approveLevel = approveLevel;
		}

		public void setContractNo(final String contractNo)
		{
			this.contractNo = contractNo;
		}

		public void setVendor(final String vendor)
		{
			this.vendor = vendor;
		}

		public void setForm(final String form)
		{
			this.form = form;
		}

	}

	/**
	 * The category goes straight to the base class; this class keeps no copy of it.
	 */
	public VendorPayApps(final String category) {
		super(category);
	}
}
