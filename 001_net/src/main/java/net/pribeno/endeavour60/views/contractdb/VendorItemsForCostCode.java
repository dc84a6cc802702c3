/*
 * Defines a view over the vendor-items-by-cost-code export view in the contract database, with one
 * VendorItemForCostCodeEntry per row. Each entry field is tied to a view column through its
 * FieldDataSource annotation. Four fields use column identifiers beginning with a dollar sign, and
 * two use ordinary column names. The constructor only forwards its category string to the base
 * class.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorItemsForCostCode-Export)")
public class VendorItemsForCostCode extends BaseDominoView<VendorItemsForCostCode.VendorItemForCostCodeEntry>
	{
	private static final long serialVersionUID = 1L;

	public VendorItemsForCostCode(String category)
		{
		super(category);
		}

	public static class VendorItemForCostCodeEntry extends AbstractDataViewEntry
		{
		private static final long serialVersionUID = 1L;

		@FieldDataSource(columnName="EstimateCategory")
		private String estimateCategory;
		
		/**
		 * The field name and the column name differ here, so the annotation string, not the field
		 * name, is what ties this field to a column. Renaming the field leaves that tie unchanged.
		 */
		@FieldDataSource(columnName="$90")
		private String changeOrder;

		@FieldDataSource(columnName="$87")
		private String description;
		
		/**
		 * Approved, pending and total commitments are separate boxed Doubles. Nothing in this
		 * class derives one from the others, so each can be null independently and totals are not
		 * checked against the parts.
		 */
		@FieldDataSource(columnName="$88")
		private Double approvedCommits;
		
		@FieldDataSource(columnName="$89")
		private Double pendingCommits;
		
		@FieldDataSource(columnName="VendorItemAmt")
		private Double totalCommits;

				

		public String getEstimateCategory()
			{
			return estimateCategory;
			}

		public String getChangeOrder()
			{
			return changeOrder;
			}

		public String getDescription()
			{
			return description;
			}

		public Double getApprovedCommits()
			{
			return approvedCommits;
			}

		public Double getPendingCommits()
			{
			return pendingCommits;
			}

		public Double getTotalCommits()
			{
			return totalCommits;
			}

		public void setEstimateCategory(String estimateCategory)
			{
			this.estimateCategory = estimateCategory;
			}

		public void setChangeOrder(String changeOrder)
			{
			this.changeOrder = changeOrder;
			}

		public void setDescription(String description)
			{
			this.description = description;
			}

		public void setApprovedCommits(Double approvedCommits)
			{
			this.approvedCommits = approvedCommits;
			}

		public void setPendingCommits(Double pendingCommits)
			{
			this.pendingCommits = pendingCommits;
			}

		public void setTotalCommits(Double totalCommits)
			{
			this.totalCommits = totalCommits;
			}
	
		}

	}
