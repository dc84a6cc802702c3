/*
 * Dashboard view over one database view and category that always allows categories and can switch
 * its row source to a role-based list. Both dashboard bases create it and then set search, filters
 * and collapsing on it.
 */
package net.pribeno.endeavour60.views.awaitingaction;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.domino.BaseDominoView;
import net.pribeno.endeavour60.views.domino.DominoRoleViewList;

import org.eclipse.jdt.annotation.NonNull;

public class GenericDashboardView<T extends DataViewEntry & DashboardContributor.Entry> extends BaseDominoView<T> {

	private static final long serialVersionUID=1L;
	private final boolean useRoleView;
	
	public GenericDashboardView(final @NonNull DbKey dbKey, final @NonNull String viewName, final String category, final @NonNull Class<T> clazz, final boolean useRoleView) {
		super(dbKey, viewName, category, clazz);
		setAllowCategories(true);
		this.useRoleView = useRoleView;
	}
	
	@Override
	// Uses the role-based view list when requested
	protected List<T> fetchDataFromSource() throws Exception {
		// The role-based list is built from this view itself; otherwise the row source from
		// BaseDominoView is used unchanged.
		if (this.useRoleView) {
			return new DominoRoleViewList<>(this);
		}
		return super.fetchDataFromSource();
	}
}
