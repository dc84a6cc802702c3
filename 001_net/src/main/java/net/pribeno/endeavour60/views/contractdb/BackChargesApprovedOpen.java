/*
 * Maps the contract database's open approved back charges export view to one bean per row. The
 * project number given to the constructor is the category, so only that project's entries are
 * listed.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The approved back charges of a project that are still open; the category is the project number.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(BackChargesApprovedOpen-Export)")
public class BackChargesApprovedOpen extends BaseDominoView<BackChargesApprovedOpen.BackChargeOpenEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates the getters and setters for these row values.
	 */
	@Getter
	@Setter
	public static class BackChargeOpenEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String vendor;
		private String orderNo;
		private Date bcDate;
		/**
		 * A Boolean rather than a boolean, so a row may leave it unset.
		 */
		private Boolean attachments;
		private Double amount;
		private String status;
		private String contractNo;
		private String chgOrderNo;
		private String reference;
		private String description;
	}

	/**
	 * An empty project number selects no category, so DominoViewList then reads nothing unless the
	 * category is nullable.
	 */
	public BackChargesApprovedOpen(final String projectNo) {
		super(projectNo);
	}
}
