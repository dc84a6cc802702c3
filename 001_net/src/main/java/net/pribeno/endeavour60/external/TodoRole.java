package net.pribeno.endeavour60.external;

/**
 * Actionable roles that the external user can have.
 * An external user has one or more roles.  The external user
 * may have a different role per project, or in different circumstances have the same role on
 * multiple projects.
 */
public enum TodoRole {
	/**
	 * generateRoleList leaves out ProjectManager, ContractContact and ProjectOther, so they get no
	 * stored lists.
	 */
	ProjectArchitect,
	ProjectManager,
	Estimator,
	ContractSigner,
	ContractContact,
	PaymentContact,
	LienWaiverSigner,
	PayAppSigner,
	ProjectOther;
}
