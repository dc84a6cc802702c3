/*
 * Defines a view over the contract database's vendor joint check export view, with one
 * VendorJointCheckEntry per row; the constructor forwards its category to the base class. The
 * entry is a plain bean holding a check date, three flags, a check number, an amount and a vendor
 * name.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorJointCheck-Export)")
public class VendorJointChecks extends BaseDominoView<VendorJointChecks.VendorJointCheckEntry>
	{
	private static final long serialVersionUID = 1L;

	public VendorJointChecks(String category)
		{
		super(category);
		}

	
	public static class VendorJointCheckEntry extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		/**
		 * The setter stores the caller's Date object and the getter hands back that same object,
		 * so changing it outside the entry changes the entry too.
		 */
		private Date checkDate;
		/**
		 * The three flags are boxed Booleans and may be null as well as true or false; unboxing a
		 * null one, for example in an if test, throws NullPointerException.
		 */
		private Boolean doNotUse;
		private Boolean attachments;
		private String checkNo;
		private Double amount;
		private Boolean preliminary;
		private String vendorName;


		public Date getCheckDate()
			{
			return checkDate;
			}

		public Boolean getDoNotUse()
			{
			return doNotUse;
			}

		public Boolean getAttachments()
			{
			return attachments;
			}

		public String getCheckNo()
			{
			return checkNo;
			}

		public Double getAmount()
			{
			return amount;
			}

		public Boolean getPreliminary()
			{
			return preliminary;
			}

		public String getVendorName()
			{
			return vendorName;
			}

		public void setCheckDate(Date checkDate)
			{
			this.checkDate = checkDate;
			}

		public void setDoNotUse(Boolean doNotUse)
			{
			this.doNotUse = doNotUse;
			}

		public void setAttachments(Boolean attachments)
			{
			this.attachments = attachments;
			}

		public void setCheckNo(String checkNo)
			{
			this.checkNo = checkNo;
			}

		public void setAmount(Double amount)
			{
			this.amount = amount;
			}

		public void setPreliminary(Boolean preliminary)
			{
			this.preliminary = preliminary;
			}

		public void setVendorName(String vendorName)
			{
			this.vendorName = vendorName;
			}
		}

	}
