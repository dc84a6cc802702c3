/*
 * Cost report for one project whose entries are categorized by cost type; everything else is
 * inherited.
 */
package net.pribeno.endeavour60.contractdb;

public class CostReportByType extends CostReport {
	private static final long serialVersionUID = 1L;

	public CostReportByType(final String projectNo) {
		super(projectNo);
	}

	@Override
	public CostReportCategorization getCategoryType() {
		return CostReportCategorization.CostType;
	}
}
