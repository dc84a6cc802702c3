package net.pribeno.endeavour60.external;

/**
 * Options for controlling a TodoList
 *
 */
public enum TodoOption {
	/** If true, let the user see $0 conditional lien waiver lines */
	ShowZeroDollarWaivers;
}
