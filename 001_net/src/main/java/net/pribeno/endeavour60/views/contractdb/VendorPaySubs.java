/*
 * Defines a view over the vendor pay sub export view in the contract database, with one PaySub per
 * row; the constructor forwards its category to the base class. PaySub holds plain fields plus a
 * notice flag whose annotation names calcNotice as its data method. calcNotice derives that flag
 * from the notices count, so notices must be set first for the result to reflect the row.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorPaySub-Export)")
public class VendorPaySubs extends BaseDominoView<VendorPaySubs.PaySub>
	{
	private static final long serialVersionUID = 1L;

	public static class PaySub extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		private String itemNo;
		private String companyName;
		private String description;
		private Double value;
		private Double done;
		private Double percentComplete;
		private Double balanceToFinish;
		/**
		 * The attachment, do-not-use and joint-check flags are boxed Booleans and may be null as
		 * well as true or false.
		 */
		private Boolean attachments;
		private Boolean doNotUse;
		private Boolean jointCheck;
		/**
		 * The count that calcNotice reads; it may be null.
		 */
		private Integer notices;
		/**
		 * Boxed Boolean, so it stays null, not false, until a value is stored. getNotice returns
		 * the stored value and never calls calcNotice itself.
		 */
		@FieldDataSource(dataMethod="calcNotice")
		private Boolean notice;

		/**
		 * The && short-circuits, so the count is unboxed only when it is not null. Examples: 3
		 * gives true; 0 and -1 give false.
		 */
		public Boolean calcNotice()
			{
			// notices is a boxed Integer; a null count gives false.
			return this.notices != null && this.notices > 0;
			}

		public String getItemNo()
			{
			return itemNo;
			}

		public String getCompanyName()
			{
			return companyName;
			}

		public String getDescription()
			{
			return description;
			}

		public Double getValue()
			{
			return value;
			}

		public Double getDone()
			{
			return done;
			}

		public Double getPercentComplete()
			{
			return percentComplete;
			}

		public Double getBalanceToFinish()
			{
			return balanceToFinish;
			}

		public Boolean getAttachments()
			{
			return attachments;
			}

		public Boolean getDoNotUse()
			{
			return doNotUse;
			}

		public Boolean getJointCheck()
			{
			return jointCheck;
			}

		public Integer getNotices()
			{
			return notices;
			}

		public Boolean getNotice()
			{
			return notice;
			}


		public void setItemNo(String itemNo)
			{
			this.itemNo = itemNo;
			}

		public void setCompanyName(String companyName)
			{
			this.companyName = companyName;
			}

		public void setDescription(String description)
			{
			this.description = description;
			}

		public void setValue(Double value)
			{
			this.value = value;
			}

		public void setDone(Double done)
			{
			this.done = done;
			}

		public void setPercentComplete(Double percentComplete)
			{
			this.percentComplete = percentComplete;
			}

		public void setBalanceToFinish(Double balanceToFinish)
			{
			this.balanceToFinish = balanceToFinish;
			}

		public void setAttachments(Boolean attachments)
			{
			this.attachments = attachments;
			}

		public void setDoNotUse(Boolean doNotUse)
			{
			this.doNotUse = doNotUse;
			}

		public void setJointCheck(Boolean jointCheck)
			{
			this.jointCheck = jointCheck;
			}

		public void setNotices(Integer notices)
			{
			this.notices = notices;
			}

		public void setNotice(Boolean notice)
			{
			this.notice = notice;
			}
		}

	public VendorPaySubs(String category)
		{
		super(category);
		}

	}
