package net.pribeno.endeavour60.views.contractdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The items of one CCR, owner contract or owner summary, in item-number order: the category is the
 * DocID of the CCR, the owner contract or the owner summary the items belong to.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(CCRItems-Export)")
public class CcrItems extends BaseDominoView<CcrItems.CcrItemEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class CcrItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String ccrNo;
		private String itemNo;
		private String name;
		private String description;
		private String itemType;
		private String section;
		private String phase;
		private String vendorName;
		private Double itemAmount;
		private Double estimateAmount;
		private Double committedAmount;
		private Double balanceAmount;
		private String ccrStatus;
		private String docId;
	}

	/**
	 * The parent may be a CCR, an owner contract or an owner summary. The DocID alone selects
	 * which, since all three share this one view category.
	 */
	public CcrItems(final String parentDocId) {
		super(parentDocId);
	}
}
