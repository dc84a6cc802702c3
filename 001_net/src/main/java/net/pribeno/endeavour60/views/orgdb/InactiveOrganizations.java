/*
 * Binds the ORG database's inactive-organizations export view to rows typed as InactiveOrgEntry.
 * With no declared constructor, only Java's default one exists, which matches the Empty
 * service-constructor type.
 */
package net.pribeno.endeavour60.views.orgdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The organizations whose status is inactive.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = InactiveOrganizations.VIEW_NAME)
public class InactiveOrganizations extends BaseDominoView<InactiveOrganizations.InactiveOrgEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(OrganizationsInactive-Export)";

	@Getter
	@Setter
	public static class InactiveOrgEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String companyName;
		private String docId;
		private String location;
		private String phone;
		private String relationship;
		private String status;
	}
}
