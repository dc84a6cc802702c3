package net.pribeno.endeavour60.lsroutines.contracts;

import java.io.Serializable;

/**
 * Class for storing all of the access roles which are based on just the database level.
 */
public class AccessRoutinesDbAccessRoles implements Serializable {
	private static final long serialVersionUID = 1L;

	public AccessRoutinesDbAccessRoles() {
		super();
	}

	/**
	 * These flags start false as Java defaults for boolean fields.
	 */
	public boolean dbAccessViewApprover;
	public boolean dbAccessViewSigner;

	public boolean dbAccessStandardsEditor;
	public boolean dbAccessWorktypeEditor;
}
