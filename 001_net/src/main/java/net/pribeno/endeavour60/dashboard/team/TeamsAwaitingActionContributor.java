/*
 * Shows a pie chart of awaiting-action counts per responsible person across the current project,
 * and acts as the TeamNameSelector whose choice drives the team member contributors.
 * getPersonEntries reads the awaiting-action export view of each project-specific
 * MyAwaitingActionContributor database and counts the documents under each person. It caches the
 * map for each database and sums the maps by name. getChartData then turns that list into pie
 * data.
 */
package net.pribeno.endeavour60.dashboard.team;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.dashboard.chart.ChartData;
import net.pribeno.endeavour60.dashboard.chart.PieChartData;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public class TeamsAwaitingActionContributor implements ProjectAnalysisContributor, TeamNameSelector {

	private static final long serialVersionUID = 1L;
	
	@Override
	public DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	@Override
	public String getName() {
		return Translation.translate("teamsAwaitingAction");
	}
	
	@Override
	public String getIdentifier() {
		return "PATeamsAwaitingAction";
	}

	@Override
	public AbstractTabularData getEntries() {
		// No table rows are supplied; this contributor provides only a chart.
		return BeanListDataModel.empty();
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
	public ChartData getChartData() {
		// The person list is built from distinct TreeMap keys, so duplicate names are not
		// expected. The LinkedHashMap keeps their sorted order for the pie.
		final Map<String, Number> entryData = getPersonEntries().stream()
				.collect(Collectors.toMap(PersonEntry::getName, PersonEntry::getCount, (u,v) -> {throw new IllegalStateException(String.format("Duplicate key %s", u));}, LinkedHashMap::new));
		return new PieChartData(entryData, false);
	}
	
	@Override
	public boolean isImportant() {
		return getConfiguration().isImportant();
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
	
	public List<PersonEntry> getPersonEntries() {
		final String projectNo = UserInfo.getUserInfo().getProjectNo();
		final UserDatabaseCache cache = UserDatabaseCache.get();
		final Map<String, Integer> totals = new TreeMap<>();
		EndeavourUtil.findExtensions(MyAwaitingActionContributor.class).stream()
			.filter(MyAwaitingActionContributor::isProjectSpecific)
			.map(contributor -> {
				// The key holds only the project number; the database key and the user name are
				// passed alongside it as separate cache arguments.
				final String key = "projectAwaitingActionCounts-" + projectNo;
				try {
					return cache.getData(
						contributor.getDbKey().getKey(),
						RuntimeEnvironment.current().getUserName(),
						key,
						() -> {
							final View view = contributor.getDbKey().getView("(AwaitingActionByProjectResponsible-Export)");
							final Map<String, Integer> result = new HashMap<>();
							// Navigation starts at the project's category, and setMaxLevel(1)
							// limits which depth of entries is visited.
							final ViewNavigator nav = view.createViewNavFromCategory(projectNo);
							nav.setMaxLevel(1);
							for(ViewEntry entry : nav) {
								// The second column value is the person. getDescendantCount gives
								// the number of documents below that entry, and names that are
								// empty or start with "::" are skipped.
								final List<?> columnValues = entry.getColumnValues();
								final String person = NullUtil.toString(columnValues.get(1));
								if(EndeavourStrings.isNotEmpty(person) && !person.startsWith("::")) {
									result.put(person, entry.getDescendantCount());
								}
							}
							return result;
						});
				} catch(RuntimeException re) {
					// Unchecked exceptions pass through unchanged, while checked ones are wrapped
					// so the stream lambda can throw them.
					throw re;
				} catch(Exception ne) {
					throw new RuntimeException(ne);
				}
			}).forEach(viewResult -> {
				for(Map.Entry<String, Integer> person : viewResult.entrySet()) {
					// Counts for the same person from different databases add up; for example, 3
					// in one and 2 in another give 5.
					totals.compute(person.getKey(), (key, value) -> {
						return (value == null ? 0 : value.intValue()) + person.getValue().intValue();
					});
				}
			});
		// The TreeMap sorts names in natural string order, which is case-sensitive, and the list
		// keeps that order.
		return totals.entrySet().stream()
			.map(entry -> new PersonEntry(entry.getKey(), entry.getValue()))
			.collect(Collectors.toList());
	}

}
