/*
 * No constants are declared, so this enum cannot have instances.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

public enum CMSSchedulerRoutines {
	;
}
