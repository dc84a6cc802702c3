package net.pribeno.endeavour60.dashboard;

import java.util.Collection;

/**
 * Interface to indicate that a <code>{@link DashboardContributor}</code> is a target for updating when
 * another <code>{@link DashboardContributor}</code> is clicked.
 */
public interface CategorySelectionTarget {

    // Tells target which element was set/clicked and the SimpleSearch string to use in query
    public void setSelectedCategory(Object selectedBy, String search);

    // Selectors which should trigger change in the target
    public Collection<Class<?>> getSelectedBy();
}
