package net.pribeno.endeavour60.lsroutines.cmscommon;

/**
 * Utility class for operations that interact with CMSApplication class
 */
public enum CMSApplicationRoutines {
	;
}
