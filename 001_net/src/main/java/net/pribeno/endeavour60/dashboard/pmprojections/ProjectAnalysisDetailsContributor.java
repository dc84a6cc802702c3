/*
 * Shows the shared cost status figures as a two-column table, named by the translated "details"
 * key and identified as CostStatusDetails.
 */
package net.pribeno.endeavour60.dashboard.pmprojections;

import net.pribeno.endeavour60.beans.Translation;

public class ProjectAnalysisDetailsContributor extends AbstractCostStatusContributor {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return Translation.translate("details");
	}

	@Override
	public String getIdentifier() {
		return "CostStatusDetails";
	}

	@Override
	public Type getType() {
		return Type.TABLE;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

}
