/*
 * Maps the organization database's client contacts export view to one bean per contact. It
 * declares no constructor, so the implicit no-argument one leaves the category unset, and the
 * annotation on the class declares that empty constructor.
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
 * The contacts of the client organizations, across all clients.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = ClientContacts.VIEW_NAME)
public class ClientContacts extends BaseDominoView<ClientContacts.ClientContactEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * Public so the annotation above and other code can share one view name. Changing it changes
	 * every use.
	 */
	public static final String VIEW_NAME = "(ClientContacts-Export)";

	/**
	 * Lombok generates the accessors. docId and orgDocId are separate values on each row.
	 */
	@Getter
	@Setter
	public static class ClientContactEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String companyName;
		private String fullName;
		private String title;
		private String phone;
		private String mobile;
		private String email;
		private String docId;
		/**
		 * Held apart from docId, so a contact row also carries the second DocID value.
		 */
		private String orgDocId;
	}
}
