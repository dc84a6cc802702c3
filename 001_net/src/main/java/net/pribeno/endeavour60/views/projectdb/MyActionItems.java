/*
 * Reads the (ActionItems-Export) view of the project database but keeps only the action items tied
 * to the current user. The constructor takes the user's common name once and installs an anonymous
 * BaseViewCustomFilter. Its isFiltered method collects the comma-separated responsible names plus
 * the author, then reports the entry as filtered when the user is not among them.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(ActionItems-Export)")
public class MyActionItems extends BaseDominoView<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;

    public MyActionItems(String projectNo) {
        super(projectNo);
        // Captured once here and reused for every entry the filter checks.
        String userName = UserInfo.getUserInfo().getCommonName();
        setCustomFilter(new BaseViewCustomFilter() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isFiltered(DataViewEntry dataViewEntry) {
                // The cast assumes every entry is an ActionItems.ActionItem; any other entry type
                // would throw ClassCastException.
                ActionItems.ActionItem entry = (ActionItems.ActionItem) dataViewEntry;
                List<String> people = new ArrayList<>();
                String responsible = entry.getResponsible();
                if (EndeavourStrings.isNotEmpty(responsible)) {
                    // Example: responsible text A,B is split on the comma into A and B; when
                    // isNotEmpty is false, no names are added from this field.
                    people.addAll(Arrays.asList(EndeavourStrings.split(responsible, ',')));
                }
                String author = entry.getAuthor();
                if (EndeavourStrings.isNotEmpty(author)) {
                    people.add(author);
                }

                // List.contains compares with equals, so a name must match the common name
                // exactly; if neither responsible nor author matches, this returns true and the
                // entry is filtered.
                return !people.contains(userName);
            }
        });
    }
}
