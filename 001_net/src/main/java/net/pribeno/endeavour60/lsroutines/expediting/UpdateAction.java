package net.pribeno.endeavour60.lsroutines.expediting;

/**
 * Possible update actions.
 *
 */
public enum UpdateAction {
    /**
     * These constants have no stored value, so their names are their only identity.
     */
    Update, Void, Cancel, Restore;
}
