/*
 * Cost report for one project whose entries are categorized by cost phase; everything else is
 * inherited.
 */
package net.pribeno.endeavour60.contractdb;

public class CostReportByPhase extends CostReport {
	private static final long serialVersionUID = 1L;

	public CostReportByPhase(final String projectNo) {
		super(projectNo);
	}

	@Override
	public CostReportCategorization getCategoryType() {
		return CostReportCategorization.CostPhase;
	}
}
