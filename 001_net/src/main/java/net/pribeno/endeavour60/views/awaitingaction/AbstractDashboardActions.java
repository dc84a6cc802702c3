/*
 * Base for dashboard contributors that list awaiting actions from one view in one database,
 * filtered by a category that defaults to the user's common name. getView builds a
 * GenericDashboardView of DashboardActionEntry rows and caches it per database and user, and the
 * count and the entries both read that view. Thresholds come from getConfiguration. Calling
 * setSimpleSearch changes the cache key, so the next getView works with a view built for the new
 * query.
 */
package net.pribeno.endeavour60.views.awaitingaction;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.BaseViewProvider;

import org.eclipse.jdt.annotation.NonNull;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
public abstract class AbstractDashboardActions implements MyAwaitingActionContributor, BaseViewProvider<DashboardActionEntry> {

	private static final long serialVersionUID=1L;
	public static final String FONT_SIZE = "fa-2x";
	private final @NonNull DbKey dbKey;
	private final @NonNull String viewName;
	/**
	 * Always DashboardActionEntry; it sets the row type of the view and is part of the cache key.
	 */
	private final @NonNull Class<?> clazz;
	private final boolean useRoleView;
	/**
	 * Null until setSimpleSearch is called; it is passed to the view and included in the cache
	 * key, where null shows as "null".
	 */
	private String query;
	
	public AbstractDashboardActions(final @NonNull DbKey dbKey, final @NonNull String viewName) {
		this(dbKey,viewName,false);
	}
	
	public AbstractDashboardActions(final @NonNull DbKey dbKey, final @NonNull String viewName, final boolean useRoleView) {
		this.dbKey = dbKey;
		this.viewName = viewName;
		this.useRoleView = useRoleView;
		this.clazz = DashboardActionEntry.class;
	}
	
	@Override
	public long getCount() {
		return getView().getDocumentCount();
	}
	
	@Override
	public AbstractTabularData getEntries() {
		return getView();
	}
	
	@Override
	public int getWarningThreshold() {
		return getConfiguration().getWarningThreshold();
	}
	
	@Override
	public int getDangerThreshold() {
		return getConfiguration().getDangerThreshold();
	}
	
	@Override
	public DbKey getDbKey() {
		return this.dbKey;
	}
	
	@Override
	public String getViewName() {
		return this.viewName;
	}
	
	@Override
	public void setSimpleSearch(final String query) {
		this.query = query;
	}
	
	/**
	 * Category used to filter the view; defaults to the user's common name
	 * and can be overridden to return a different value.
	 * 
	 * @return the view category
	 */
	protected String getCategory() {
		return UserInfo.getUserInfo().getCommonName();
	}

	@Override
	public synchronized BaseView<DashboardActionEntry> getView() {
		final String category = getCategory();
		// Every setting that shapes the view goes into the key, so views built with a different
		// category, role-view flag or query get different keys.
		final String key = this.getClass().getName()+category+this.clazz+this.dbKey+this.useRoleView+this.viewName+this.query+ "-view";
		final String userName = NullUtil.toString(UserInfo.getUserInfo().getFullName());
		
		try {
			// The cache is also split by database key and the user's full name, and the lambda
			// supplies the view to store. Any failure is rethrown wrapped in an unchecked
			// RuntimeException.
			return UserDatabaseCache.get().getData(this.getDbKey().getKey(), userName, key, () -> {
				final GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView(this.dbKey,this.viewName,category,this.clazz, this.useRoleView);
				view.setAllowCategories(true);
				view.setSimpleSearch(query, NullUtil.emptyList());
				return view;
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
}
