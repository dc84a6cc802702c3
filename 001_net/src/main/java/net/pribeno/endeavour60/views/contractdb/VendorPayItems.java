/*
 * Defines a view over the vendor pay items export view in the contract database, with one PayItem
 * per row; the constructor forwards its argument to the base class. Besides plain fields, PayItem
 * has a changeOrder flag whose annotation names calcChangeOrder as its data method. That method
 * derives the flag from changeOrderNo, so changeOrderNo must be set before the method is called
 * for the answer to reflect the row.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorPayItems-Export)")
public class VendorPayItems extends BaseDominoView<VendorPayItems.PayItem>
	{
	private static final long serialVersionUID = 1L;

	public static class PayItem extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		private String payItemNo;
		private String description;
		private String costCode;
		private Double scheduledAmount;
		private Double totalWorkDone;
		private Double percentComplete;
		private Double balanceToFinish;
		private Double retainage;
		private Integer seqNo;
		private String changeOrderNo;
		private String status;

		/**
		 * Primitive boolean: it is false until setChangeOrder stores another value, and it can
		 * never be null.
		 */
		@FieldDataSource(dataMethod="calcChangeOrder")
		private boolean changeOrder;


		/**
		 * Calling equals on the literal means a null changeOrderNo gives true instead of throwing.
		 * Examples: "00" gives false; "01", "0" and null give true.
		 */
		public boolean calcChangeOrder()
			{
			return !"00".equals(this.changeOrderNo);
			}


		public String getPayItemNo()
			{
			return payItemNo;
			}

		public String getDescription()
			{
			return description;
			}

		public String getCostCode()
			{
			return costCode;
			}

		public Double getScheduledAmount()
			{
			return scheduledAmount;
			}

		public Double getTotalWorkDone()
			{
			return totalWorkDone;
			}

		public Double getPercentComplete()
			{
			return percentComplete;
			}

		public Double getBalanceToFinish()
			{
			return balanceToFinish;
			}

		public Double getRetainage()
			{
			return retainage;
			}

		public Integer getSeqNo()
			{
			return seqNo;
			}

		public String getChangeOrderNo()
			{
			return changeOrderNo;
			}

		public String getStatus()
			{
			return status;
			}

		/**
		 * Returns the stored field, not a fresh calcChangeOrder result, so it can disagree with
		 * changeOrderNo if that value changed after the flag was set.
		 */
		public boolean isChangeOrder()
			{
			return changeOrder;
			}

		public void setPayItemNo(String payItemNo)
			{
			this.payItemNo = payItemNo;
			}

		public void setDescription(String description)
			{
			this.description = description;
			}

		public void setCostCode(String costCode)
			{
			this.costCode = costCode;
			}

		public void setScheduledAmount(Double scheduledAmount)
			{
			this.scheduledAmount = scheduledAmount;
			}

		public void setTotalWorkDone(Double totalWorkDone)
			{
			this.totalWorkDone = totalWorkDone;
			}

		public void setPercentComplete(Double percentComplete)
			{
			this.percentComplete = percentComplete;
			}

		public void setBalanceToFinish(Double balanceToFinish)
			{
			this.balanceToFinish = balanceToFinish;
			}

		public void setRetainage(Double retainage)
			{
			this.retainage = retainage;
			}

		public void setSeqNo(Integer seqNo)
			{
			this.seqNo = seqNo;
			}

		public void setChangeOrderNo(String changeOrderNo)
			{
			this.changeOrderNo = changeOrderNo;
			}

		public void setStatus(String status)
			{
			this.status = status;
			}

		public void setChangeOrder(boolean changeOrder)
			{
			this.changeOrder = changeOrder;
			}

		}


	public VendorPayItems(String docId)
		{
		super(docId);
		}
	}
