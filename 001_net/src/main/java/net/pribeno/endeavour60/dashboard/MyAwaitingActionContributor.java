package net.pribeno.endeavour60.dashboard;

/**
 * The interface an object must implement in order to supply data to the MyAwaitingAction
 * panel on the Dashboard.
 */
public interface MyAwaitingActionContributor extends DashboardContributor {
    /**
     * Returns the name of the icon to be associated with the category.
     *
     * @return      The icon name
     */
    public String getIcon();

    /**
     * Returns the view name that this object should reference.
     *
     * @return      The view name
     */
    public String getViewName();

    /**
     * Contributors are project specific unless they override this.
     */
    public default boolean isProjectSpecific() { return true; }
}
