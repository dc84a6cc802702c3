package net.pribeno.endeavour60.views.contractdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * All estimates of a project, flat; the category is the project number. The views grouped by
 * phase, cost type, source or CCR item are {@link EstimatesByPhase} and its siblings.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(Estimates-Export)")
public class Estimates extends BaseDominoView<Estimates.EstimateEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class EstimateEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String phase;
		private String costCode;
		private String costType;
		private String description;
		private String type;
		private String ccrNo;
		private String ccrItemNo;
		private String vendorName;
		private String vendorContractNo;
		/**
		 * quantity, amount and estChange are boxed and may be null. Totals must handle a missing
		 * value explicitly.
		 */
		private Double quantity;
		private String unit;
		private Double amount;
		private Double estChange;
		private String docId;
	}

	/**
	 * With a blank project number nothing is read unless the category is nullable, and then every
	 * project's estimates come back.
	 */
	public Estimates(final String projectNo) {
		super(projectNo);
	}
}
