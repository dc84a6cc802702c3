/*
 * Defines a view over the contract database's vendor notices export view, with one VendorNotice
 * per row. The constructor's argument is named docId but goes straight to the same base
 * constructor that the sibling views call with a category, so the base class decides what it
 * means. VendorNotice is a plain bean with no column annotations.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorNotices-Export)")
public class VendorNotices extends BaseDominoView<VendorNotices.VendorNotice>
    {
    private static final long serialVersionUID = 1L;

	public static class VendorNotice extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		private String companyName;
		/**
		 * Stored and returned by reference, not copied, so outside changes to the Date show
		 * through the entry.
		 */
		private Date receivedDate;
		/**
		 * Both flags are boxed Booleans, so each can be null; check before using one in a
		 * condition.
		 */
		private Boolean attachments;
		private Boolean preliminary;
		private String description;
		private String contactName;
		private String phone;
		/**
		 * Boxed Double, so a notice without an amount can hold null rather than zero.
		 */
		private Double amount;

		public String getCompanyName()
			{
			return companyName;
			}

		public Date getReceivedDate()
			{
			return receivedDate;
			}

		public Boolean getAttachments()
			{
			return attachments;
			}

		public Boolean getPreliminary()
			{
			return preliminary;
			}

		public String getDescription()
			{
			return description;
			}

		public String getContactName()
			{
			return contactName;
			}

		public String getPhone()
			{
			return phone;
			}

		public Double getAmount()
			{
			return amount;
			}

		public void setCompanyName(String companyName)
			{
			this.companyName = companyName;
			}

		public void setReceivedDate(Date receivedDate)
			{
			this.receivedDate = receivedDate;
			}

		public void setAttachments(Boolean attachments)
			{
			this.attachments = attachments;
			}

		public void setPreliminary(Boolean preliminary)
			{
			this.preliminary = preliminary;
			}

		public void setDescription(String description)
			{
			this.description = description;
			}

		public void setContactName(String contactName)
			{
			this.contactName = contactName;
			}

		public void setPhone(String phone)
			{
			this.phone = phone;
			}

		public void setAmount(Double amount)
			{
			this.amount = amount;
			}
		}

    public VendorNotices(String docId)
        {
        super(docId);
        }
    }
