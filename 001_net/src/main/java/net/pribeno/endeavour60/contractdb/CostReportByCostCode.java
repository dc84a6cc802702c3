/*
 * Cost report for one project whose entries are categorized by cost code; everything else is
 * inherited.
 */
package net.pribeno.endeavour60.contractdb;

public class CostReportByCostCode extends CostReport {
	private static final long serialVersionUID = 1L;

	public CostReportByCostCode(final String projectNo) {
		super(projectNo);
	}

	@Override
	public CostReportCategorization getCategoryType() {
		return CostReportCategorization.CostCode;
	}
}
