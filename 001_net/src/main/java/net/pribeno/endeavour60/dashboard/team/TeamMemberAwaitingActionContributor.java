/*
 * Lists, as an eight-column table, the awaiting-action documents of one selected team member in
 * the current project, optionally narrowed to one form. A TeamNameSelector sets the member and
 * clears the form, and a TeamFormSelector then sets the form; isLoaded stays false until a member
 * is set. getEntries gathers rows from the contract view and each project-specific
 * MyAwaitingActionContributor database, then filters them by responsible person and form. It turns
 * each row into a TeamAwaitingActionEntry with its age in days and caches the table per user,
 * member and form.
 */
package net.pribeno.endeavour60.dashboard.team;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.CategorySelectionTarget;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.awaitingaction.GenericDashboardView;

public class TeamMemberAwaitingActionContributor implements ProjectAnalysisContributor, CategorySelectionTarget {

	private static final long serialVersionUID = 1L;

	private String selectedName;
	/**
	 * A null or empty value means no form filter is applied.
	 */
	private String selectedType;
	
	@Override
	public DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	@Override
	public String getName() {
		return Translation.translate("teamMemberAwaitingAction");
	}

	@SuppressWarnings("null")
	@Override
	public boolean isLoaded() {
		return ProjectAnalysisContributor.super.isLoaded() && EndeavourStrings.isNotEmpty(selectedName);
	}
	
	@Override
	public String getIdentifier() {
		return "PATeamMemberAwaitingAction";
	}

	@Override
	public AbstractTabularData getEntries() {
		final List<DbKey> dbKeys = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true)
				.stream().map(DashboardContributor::getDbKey).collect(Collectors.toList());
		final String dbKeysKey = dbKeys.stream().map(DbKey::getKey).collect(Collectors.joining(";"));
		// The name and type are appended directly to the key, so changing either one gives a new
		// cache key.
		final String key = getClass().getName() + "#entries-" + selectedName + selectedType;
		try {
			return UserDatabaseCache.get().getData(dbKeysKey, RuntimeEnvironment.current().getUserName(), key, () -> {
				final GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView<>(DbKey.CONTRACT, "(AwaitingActionByProjectResponsible-Export)", UserInfo.getUserInfo().getProjectNo(), DashboardActionEntry.class, false);
				EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream().filter(MyAwaitingActionContributor::isProjectSpecific).map(DashboardContributor::getDbKey).forEach(dbKey -> {
					view.addView(dbKey, "(AwaitingActionByProjectResponsible-Export)");
				});
				view.addFilter("responsible", selectedName);
				// When selectedType is empty, every non-category row passes; otherwise formMatches
				// decides whether a row is kept.
				final List<TeamAwaitingActionEntry> entries = view.getData().stream()
						.filter(item -> !item.isCategory())
						.filter(item -> EndeavourStrings.isEmpty(selectedType) || formMatches(selectedType, item))
						.map(item -> new TeamAwaitingActionEntry(
								item.getForm(),
								item.getDescription(),
								(int)EndeavourDates.between(EndeavourDates.getLocalDate(item.getActionDate()), LocalDate.now()),
								item.getStatus(),
								item.getUnid()
								))
						.distinct()
						.collect(Collectors.toList());
				return new BeanListDataModel<>(entries, Collections.emptyList(), Collections.emptyList());
			});
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Type getType() {
		return Type.TABLE;
	}

	@Override
	public int getColumnCount() {
		return 8;
	}

	@Override
	public void setSelectedCategory(final Object selector, final String category) {
		// Choosing a new member clears the form filter, so the previous member's form choice does
		// not narrow the new list.
		if(selector instanceof TeamNameSelector) {
			selectedName = category;
			selectedType = null;
		} else if(selector instanceof TeamFormSelector) {
			selectedType = category;
		}
	}

	@Override
	public Collection<Class<?>> getSelectedBy() {
		return Arrays.asList(TeamNameSelector.class, TeamFormSelector.class);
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
	
	/**
	 * Matches the form name as given or with its spaces removed; for example, "Change Order"
	 * matches an entry form "ChangeOrder".
	 */
	private static boolean formMatches(final String formName, final DashboardActionEntry entry) {
		final String entryForm = entry.getForm();
		return EndeavourStrings.equals(formName, entryForm) || EndeavourStrings.equals(formName.replace(" ", ""), entryForm);
	}

}
