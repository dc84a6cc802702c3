/*
 * Defines a view over the vendor pay items by change order export view in the contract database,
 * with subcategories enabled and one PayItem per row. This PayItem is its own nested type,
 * separate from VendorPayItems.PayItem. It adds a type field and has no derived change-order flag,
 * so code that handles both must refer to each through its outer class. The constructor forwards
 * its category to the base class.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorPayItemsByChgOrder-Export)", subcategories=true)
public class VendorPayItemsByChgOrder extends BaseDominoView<VendorPayItemsByChgOrder.PayItem>
	{
	private static final long serialVersionUID = 1L;

	public static class PayItem extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		private String type;
		private String payItemNo;
		private String description;
		private String costCode;
		/**
		 * The money and percentage fields are boxed Doubles, and this class computes no relation
		 * among them, so each may be null independently. Balance and percent are not checked
		 * against the scheduled amount or the work done.
		 */
		private Double scheduledAmount;
		private Double totalWorkDone;
		private Double percentComplete;
		private Double balanceToFinish;
		private Double retainage;
		/**
		 * Boxed Integer; a null sequence number throws NullPointerException if unboxed, for
		 * example in a numeric comparison or sort.
		 */
		private Integer seqNo;
		/**
		 * Kept as plain text. Unlike VendorPayItems.PayItem, nothing here compares it with "00" to
		 * derive a flag.
		 */
		private String changeOrderNo;
		private String status;



		public String getType()
			{
			return type;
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

		public void setType(String type)
			{
			this.type = type;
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

		}

	public VendorPayItemsByChgOrder(String category)
		{
		super(category);
		}

	}
