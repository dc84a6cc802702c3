package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The CCRs of a project grouped by owner phase; the category is the project number and the phase
 * rows come along as subcategories. {@link CcrsFlat} lists the same entries without them.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(CCRsByPhase-Export)", subcategories = true)
public class Ccrs extends BaseDominoView<Ccrs.CcrEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class CcrEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String phase;
		private String ccrNo;
		private String name;
		private String description;
		private Date ccrDate;
		private String type;
		private String status;
		private String ownerStatus;
		private String ownerContractNo;
		private Boolean buyoutAuthorized;
		private Double amount;
		private Double estimateAmount;
		private Double committedAmount;
		private Double balanceAmount;
		private String docId;
	}

	/**
	 * Because the annotation asks for subcategories, the phase rows come back as well as the CCR
	 * rows. Don't assume every entry is a CCR.
	 */
	public Ccrs(final String projectNo) {
		super(projectNo);
	}
}
