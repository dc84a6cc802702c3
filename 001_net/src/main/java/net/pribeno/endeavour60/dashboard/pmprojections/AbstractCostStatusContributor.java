/*
 * Builds the cost status figures of the current user's project from its company projections data
 * as eight labelled currency values. Subclasses show these values as a table or as a chart.
 * getDetailEntries reads the project number from UserInfo, loads the projections for that project
 * and takes the first row. getEntries wraps the same list in a tabular model. Whether the
 * contributor is loaded, and where it sorts, both come from getConfiguration.
 */
package net.pribeno.endeavour60.dashboard.pmprojections;

import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.dashboard.chart.ChartDataEntry;
import net.pribeno.endeavour60.dashboard.chart.CurrencyDataEntry;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.pmprojectionsdb.ProjectionsByCompany;
import net.pribeno.endeavour60.views.pmprojectionsdb.ProjectionsByProjectNo;

public abstract class AbstractCostStatusContributor implements ProjectAnalysisContributor {

	private static final long serialVersionUID = 1L;

	@Override
	public DbKey getDbKey() {
		return DbKey.COMPANYPROJECTIONS;
	}

	@Override
	public AbstractTabularData getEntries() {
		return new BeanListDataModel<>(getDetailEntries(), Collections.emptyList(), Collections.emptyList());
	}
	
	@Override
	public boolean isLoaded() {
		return getConfiguration().isEnabled();
	}

	@Override
	public int getSortOrder() {
		return getConfiguration().getSortOrder();
	}

	@Override
	public long getCount() {
		// No count and no warning or danger thresholds are reported; each of these methods returns
		// zero.
		return 0;
	}

	@Override
	public int getWarningThreshold() {
		return 0;
	}

	@Override
	public int getDangerThreshold() {
		return 0;
	}

	@Override
	public void setSimpleSearch(final String search) {
		// NOP
	}

	protected List<ChartDataEntry> getDetailEntries() {
		final String projectNo = UserInfo.getUserInfo().getProjectNo();
		final ProjectionsByProjectNo projections = new ProjectionsByProjectNo(projectNo);
		// Only the first row is used. If the project number has several rows, the rest are
		// ignored; if it has none, entry is null.
		final ProjectionsByCompany.ProjectionsByCompanyEntry entry = projections.getData().stream().findFirst().orElse(null);
		if(entry != null) {
			// The order of this list sets the order of the rows in the table model and of the
			// columns in the chart.
			return NullUtil.asList(
				new CurrencyDataEntry("Current Contract", entry.getTotalContract()),
				new CurrencyDataEntry("Pending CCRs", entry.getPendingOwnerChangeOrders()),
				new CurrencyDataEntry("Total Contract", entry.getTotalContractPlus()),
				new CurrencyDataEntry("Buyout Authorized CCRs", entry.getAuthorizedOwnerChangeOrders()),
				new CurrencyDataEntry("Potential Contract", entry.getAuthorizedContractTotal()),
				new CurrencyDataEntry("Current Estimate", entry.getEstimatedCost()),
				new CurrencyDataEntry("Actual Cost to Date", entry.getActCostToDate()),
				new CurrencyDataEntry("Est Cost to Complete", entry.getEstCostToComplete())
			);
		} else {
			// When the project has no projections row, both subclasses get an empty list rather
			// than null.
			return Collections.emptyList();
		}
	}
	
}
