/*
 * Binds the ORG database's contacts export view, named by VIEW_NAME in the BackingDominoView
 * annotation, to rows typed as ContactEntry. ContactEntry is a Lombok bean with string fields, and
 * it can also become a Select2 option, so the contacts of one organization can feed a picker.
 */
package net.pribeno.endeavour60.views.orgdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The contacts of one organization: the category is the organization's DocID.
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = Contacts.VIEW_NAME)
public class Contacts extends BaseDominoView<Contacts.ContactEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * Public so that the annotation and any other code name the same view; the parentheses belong
	 * to the view name as written.
	 */
	public static final String VIEW_NAME = "(Contacts-Export)";

	@Getter
	@Setter
	public static class ContactEntry extends AbstractDataViewEntry implements ISelect2Item {
		private static final long serialVersionUID = 1L;
		private String fullName;
		private String title;
		private String companyName;
		private String phone;
		private String mobile;
		private String email;
		private String docId;

		/**
		 * The value is the contact's DocID and the label the full name.
		 */
		@Override
		public Select2Item toSelect2Item() {
			// Fields are passed on as they are, nulls included, so a row without a fullName yields
			// an item with a null label.
			return Select2Item.createFromValueLabel(docId, fullName);
		}
	}

	/**
	 * orgDocId goes to the superclass unchanged; nothing here checks it for null or empty.
	 */
	public Contacts(final String orgDocId) {
		super(orgDocId);
	}
}
