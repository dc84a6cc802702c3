/*
 * Maps the contract database's back-charge items export view to one typed bean per row. The back
 * charge's DocID, given to the constructor, is the category that gets read.
 */
package net.pribeno.endeavour60.views.contractdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The items of one back charge; the category is the back charge's DocID.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(BackChargeItems-Export)")
public class BackChargeItems extends BaseDominoView<BackChargeItems.BackChargeItemEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates the accessors for the row fields below.
	 */
	@Getter
	@Setter
	public static class BackChargeItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String lineNo;
		private String description;
		private Double amount;
	}

	/**
	 * The DocID becomes the view's category. If it is empty, DominoViewList reads nothing unless
	 * the category is nullable.
	 */
	public BackChargeItems(final String backChargeDocId) {
		super(backChargeDocId);
	}
}
