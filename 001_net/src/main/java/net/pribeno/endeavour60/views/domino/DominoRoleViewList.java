package net.pribeno.endeavour60.views.domino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A {@link DominoViewList} over a view categorised by who must act, where that may be a person or a
 * database role: besides the category (the user), it reads the categories of each role the user
 * holds in the view's database, such as "[Expeditor]".
 */
public class DominoRoleViewList<T extends DataViewEntry> extends DominoViewList<T> {
	private static final long serialVersionUID = 1L;

	public DominoRoleViewList(final @NonNull BaseDominoView<T> source) {
		super(source);
	}

	@Override
	protected Collection<String> getCategories(final @NonNull DbKey dbKey, final @NonNull String category) {
		// The user's own category comes first and then one category per role, so the user's
		// entries are listed before the role entries. A document filed under both is read once for
		// each.
		final List<String> result = new ArrayList<>();
		result.add(category);
		// Roles are looked up for the current user's full name in the view's own database, so the
		// same user may get different role categories in each database.
		result.addAll(dbKey.getDatabase().queryAccessRoles(UserInfo.getUserInfo().getFullName()));
		return result;
	}
}
