/*
 * Defines a view over the contract database's vendor items export view, with VendorItemEntry as
 * the row type. The constructor forwards its category string to the base class unchanged. Unlike
 * the entry in VendorItemsForCostCode, none of VendorItemEntry's fields carries a FieldDataSource
 * annotation; it is a plain bean of getters and setters.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorItems-Export)")
public class VendorItems extends BaseDominoView<VendorItems.VendorItemEntry>
	{
	private static final long serialVersionUID = 1L;

	public VendorItems(String category)
		{
		super(category);
		}

	/**
	 * Each setter stores its argument as given, with no validation or conversion, and each getter
	 * returns exactly what was stored.
	 */
	public static class VendorItemEntry extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		private String itemNo;
		private String description;
		/**
		 * Amount, quantity and unit cost are boxed Doubles, so each may be null and must be
		 * checked before unboxing or arithmetic. Nothing in this class computes amount from
		 * quantity and unit cost, so the three can disagree.
		 */
		private Double amount;
		private String costCode;
		private String ccrItem;
		private Double costQty;
		private String costUnit;
		private Double unitCost;
		private String contract;
		private String ownerPhaseNo;

		public String getItemNo()
			{
			return itemNo;
			}

		public String getDescription()
			{
			return description;
			}

		public Double getAmount()
			{
			return amount;
			}

		public String getCostCode()
			{
			return costCode;
			}

		public String getCcrItem()
			{
			return ccrItem;
			}

		public Double getCostQty()
			{
			return costQty;
			}

		public String getCostUnit()
			{
			return costUnit;
			}

		public Double getUnitCost()
			{
			return unitCost;
			}

		public String getContract()
			{
			return contract;
			}

		public String getOwnerPhaseNo()
			{
			return ownerPhaseNo;
			}

		public void setItemNo(String itemNo)
			{
			this.itemNo = itemNo;
			}

		public void setDescription(String description)
			{
			this.description = description;
			}

		public void setAmount(Double amount)
			{
			this.amount = amount;
			}

		public void setCostCode(String costCode)
			{
			this.costCode = costCode;
			}

		public void setCcrItem(String ccrItem)
			{
			this.ccrItem = ccrItem;
			}

		public void setCostQty(Double costQty)
			{
			this.costQty = costQty;
			}

		public void setCostUnit(String costUnit)
			{
			this.costUnit = costUnit;
			}

		public void setUnitCost(Double unitCost)
			{
			this.unitCost = unitCost;
			}

		public void setContract(String contract)
			{
			this.contract = contract;
			}

		public void setOwnerPhaseNo(String ownerPhaseNo)
			{
			this.ownerPhaseNo = ownerPhaseNo;
			}


		}

	}
