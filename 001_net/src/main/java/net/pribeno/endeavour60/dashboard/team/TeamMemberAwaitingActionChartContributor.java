/*
 * Shows as a pie chart how many awaiting-action documents of each form are open for one selected
 * team member in the current project. The member name arrives through setSelectedCategory and is
 * stored in selectedName; until it is set, isLoaded returns false. getName and getChartData both
 * build a GenericDashboardView over the contract view and every project-specific
 * MyAwaitingActionContributor database, filter it by responsible person, and count each document
 * once by form plus unid. Both results go through UserDatabaseCache with keys that include the
 * member name.
 */
package net.pribeno.endeavour60.dashboard.team;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.CategorySelectionTarget;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.dashboard.chart.ChartData;
import net.pribeno.endeavour60.dashboard.chart.PieChartData;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.awaitingaction.GenericDashboardView;

public class TeamMemberAwaitingActionChartContributor implements ProjectAnalysisContributor, CategorySelectionTarget, TeamFormSelector {

	private static final long serialVersionUID = 1L;

	/**
	 * getName and getChartData read this both as the value of the "responsible" filter and as part
	 * of their cache keys.
	 */
	private String selectedName;
	
	@Override
	public DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	@Override
	public String getName() {
		String name;
		final List<DbKey> dbKeys = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true)
				.stream().map(DashboardContributor::getDbKey).collect(Collectors.toList());
		// The db keys joined with semicolons form the first cache argument; for example, databases
		// with keys a and b give "a;b".
		final String dbKeysKey = dbKeys.stream().map(DbKey::getKey).collect(Collectors.joining(";"));
		// Each selected member gets a separate cache key, built as the class name plus "#count-"
		// plus the member name.
		final String key = getClass().getName() + "#count-" + selectedName;
		try {
			final int count = UserDatabaseCache.get().getData(dbKeysKey, key, () -> {
				final GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView<>(DbKey.CONTRACT, "(AwaitingActionByProjectResponsible-Export)", UserInfo.getUserInfo().getProjectNo(), DashboardActionEntry.class, false);
				EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream().filter(MyAwaitingActionContributor::isProjectSpecific).map(DashboardContributor::getDbKey).forEach(dbKey -> {
					view.addView(dbKey, "(AwaitingActionByProjectResponsible-Export)");
				});
				view.addFilter("responsible", selectedName);
				// Category rows are dropped, and rows sharing form plus unid count once, so a
				// document reached through two views adds only one to the count.
				return (int) view.getData().stream()
						.filter(item -> !item.isCategory())
						.map(item -> item.getForm()+item.getUnid())
						.distinct()
						.count();
			});
			// The title receives the member name and the count as translation arguments.
			name = Translation.translate("teamMemberAwaitingActionChart", selectedName, count);
		} catch(Exception e) {
			// Checked failures from the cache call are rethrown unchecked, because getName does
			// not declare them.
			throw new RuntimeException(e);
		}
		return name;
	}

	@SuppressWarnings("null")
	@Override
	public boolean isLoaded() {
		return ProjectAnalysisContributor.super.isLoaded() && EndeavourStrings.isNotEmpty(selectedName);
	}
	
	@Override
	public String getIdentifier() {
		return "PATeamMemberAAChart";
	}

	@Override
	public Type getType() {
		return Type.CHART;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public void setSelectedCategory(Object selector, String category) {
		// The selector argument is not checked, so any caller can set the member; getSelectedBy
		// lists only TeamNameSelector.
		this.selectedName = category;
	}

	@Override
	public Collection<Class<?>> getSelectedBy() {
		return Arrays.asList(TeamNameSelector.class);
	}

	@Override
	public ChartData getChartData() {
		final List<DbKey> dbKeys = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true)
				.stream().map(DashboardContributor::getDbKey).collect(Collectors.toList());
		final String dbKeysKey = dbKeys.stream().map(DbKey::getKey).collect(Collectors.joining(";"));
		final String key = getClass().getName() + "#entries-" + selectedName;
		try {
			// Unlike the cache call in getName, this one also passes the current user name.
			return UserDatabaseCache.get().getData(dbKeysKey, RuntimeEnvironment.current().getUserName(), key, () -> {
				final GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView<>(DbKey.CONTRACT, "(AwaitingActionByProjectResponsible-Export)", UserInfo.getUserInfo().getProjectNo(), DashboardActionEntry.class, false);
				EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream().filter(MyAwaitingActionContributor::isProjectSpecific).map(DashboardContributor::getDbKey).forEach(dbKey -> {
					view.addView(dbKey, "(AwaitingActionByProjectResponsible-Export)");
				});
				view.addFilter("responsible", selectedName);
				// Keys are case-insensitive, so form names that differ only in letter case merge
				// into one slice.
				final Map<String, Number> entries = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				// The set keeps the first entry for each form plus unid. Deduplication happens
				// before category rows are filtered out.
				final Set<DashboardActionEntry> uniq = new TreeSet<>(Comparator.comparing(entry -> entry.getForm()+entry.getUnid()));
				uniq.addAll(view.getData()); // make sure we only count each of them once
				uniq.stream()
					.filter(entry -> !entry.isCategory())
					.forEach(entry -> {
					// Each unique document adds one to its form's slice; for example, three unique
					// documents of one form give that slice the value 3.
					entries.compute(EndeavourStrings.formatIntraCaps(entry.getForm()), (k, existing) -> {
						if(existing == null) {
							return 1;
						} else {
							return existing.intValue()+1;
						}
					});
				});
				return new PieChartData(entries, true);
			});
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public AbstractTabularData getEntries() {
		return null;
	}

	@Override
	public long getCount() {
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

}
