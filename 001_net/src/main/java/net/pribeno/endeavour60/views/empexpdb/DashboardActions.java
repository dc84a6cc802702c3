/*
 * Supplies the employee expenses section of the awaiting-action dashboard, backed by the
 * AwaitingActionByResponsible export view of the expense database. getEntries takes the base
 * class's rows, keeps only ENTRY rows and renames the current user's subcategory to a translated
 * caption. It then wraps those rows in a model ordered by subcategory through MyNameComparator.
 * The built model is cached per database key and user, and synchronized makes concurrent calls on
 * one instance run one at a time.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions {
  private static final long	serialVersionUID	= 1L;

  public DashboardActions() {
    super(DbKey.EMPEXP, "(AwaitingActionByResponsible-Export)");
  }

  @Override
  public String getName() {
    return "#{eLocale.employeeExpenses}";
  }

  @Override
  public String getIcon() {
    return "fad fa-users employeeExpensesIcon";
  }

  @Override
  public String getIdentifier() {
    return DbKey.EMPEXP.getKey();
  }

  /**
   * Overridden to relabel the logged-in user's rows with the translated
   * "myExpenses" caption and sort them first. The result is cached per user.
   */
  @Override
  public synchronized AbstractTabularData getEntries() {
    // Class name plus a fixed suffix keeps this cache entry apart from other data cached under the
    // same database key and user.
    final String key = getClass().getName() + "-processedEntries";
    // The cache is keyed by full name, while the relabelling below matches on the common name.
    final String userName = NullUtil.toString(UserInfo.getUserInfo().getFullName());
    try {
      return UserDatabaseCache.get().getData(getDbKey().getKey(), userName, key, () -> {
        final AbstractTabularData sup = super.getEntries();
        final List<Object> result = new ArrayList<>();
        final String cn = UserInfo.getUserInfo().getCommonName();
        final String myExpenses = Translation.translate("myExpenses");
        // setRowIndex moves the base model's cursor, so getRowType and getRowData then refer to
        // row i. Rows of any type other than ENTRY are dropped.
        for (int i = 0; i < sup.getRowCount(); i++) {
          sup.setRowIndex(i);
          if (sup.getRowType() == AbstractTabularData.RowType.ENTRY) {
            final DashboardContributor.Entry entry = (DashboardContributor.Entry) sup.getRowData();
            // Only a subcategory equal to the user's common name is replaced by the translated
            // caption. All other subcategories are left unchanged.
            if (EndeavourStrings.equals(entry.getSubcategory(), cn)) {
              entry.setSubcategory(myExpenses);
            }
            result.add(entry);
          }
        }
        final BeanListDataModel<Object> model = new BeanListDataModel<>(result,
            Arrays.asList("subcategory"),
            Collections.emptySet());
        model.setComparator("subcategory", new MyNameComparator(myExpenses));
        return model;
      });
    } catch (final Exception e) {
      // Any failure from the cache or the loader is rethrown unchecked, because getEntries
      // declares no checked exceptions.
      throw new RuntimeException(e);
    }
  }

  /**
   * Orders the given caption before every other string and sorts the rest naturally. With the
   * caption "My Expenses", compare("Adams", "My Expenses") returns 1, so "My Expenses" comes
   * first.
   */
  private static class MyNameComparator implements Comparator<String>, Serializable {
    private static final long	serialVersionUID	= 1L;

    private final String	cn;

    public MyNameComparator(final String name) {
      this.cn = name;
    }

    @Override
    public int compare(final String a, final String b) {
      // The equality check comes first so that two copies of the caption compare as 0, not -1.
      // That keeps the ordering consistent when both sides match.
      if (EndeavourStrings.equals(a, b)) {
        return 0;
      }
      if (EndeavourStrings.equals(a, cn)) {
        return -1;
      }
      if (EndeavourStrings.equals(b, cn)) {
        return 1;
      }
      // Remaining values are compared in natural String order after conversion through
      // NullUtil.toString.
      return NullUtil.toString(a).compareTo(NullUtil.toString(b));
    }
  }

}
