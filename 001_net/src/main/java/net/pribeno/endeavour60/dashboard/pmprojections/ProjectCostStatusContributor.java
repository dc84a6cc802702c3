/*
 * Shows the shared cost status figures as a column chart six columns wide, named by the translated
 * "projectCostStatus" key and identified as CostStatus.
 */
package net.pribeno.endeavour60.dashboard.pmprojections;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.chart.ChartData;
import net.pribeno.endeavour60.dashboard.chart.ColumnChartData;

public class ProjectCostStatusContributor extends AbstractCostStatusContributor {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return Translation.translate("projectCostStatus");
	}

	@Override
	public String getIdentifier() {
		return "CostStatus";
	}

	@Override
	public Type getType() {
		return Type.CHART;
	}

	@Override
	public int getColumnCount() {
		return 6;
	}

	@Override
	public ChartData getChartData() {
		// Each call reloads the projections, because getDetailEntries does no caching of its own.
		return new ColumnChartData(getDetailEntries());
	}

}
