package net.pribeno.endeavour60.dashboard.team;

/**
 * Marker interface to indicate that a {@link net.pribeno.endeavour60.dashboard.CategorySelectionTarget} can
 * be selected by a {@link TeamsAwaitingActionContributor}.
 * 
 * @see net.pribeno.endeavour60.dashboard.CategorySelectionTarget
 *
 */
public interface TeamNameSelector {

}
