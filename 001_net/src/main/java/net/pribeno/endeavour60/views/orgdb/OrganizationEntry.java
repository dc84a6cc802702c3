package net.pribeno.endeavour60.views.orgdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;

/**
 * One organization row, shared by the organization lists of the org database (all, clients,
 * architects, suppliers, project and contract directories, ...). The relationship column may hold
 * several values, which read as one bracketed text such as "[Owner, Architect]".
 */
@Getter
@Setter
public class OrganizationEntry extends AbstractDataViewEntry implements ISelect2Item {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates a getter and setter for each field. relationship keeps the bracketed text
	 * as read, so an equals test on one value fails for rows holding several.
	 */
	private String companyName;
	private String docId;
	private String location;
	private String phone;
	private String relationship;
	private String status;

	/**
	 * The value is the DocID and the label the company name.
	 */
	@Override
	public Select2Item toSelect2Item() {
		return Select2Item.createFromValueLabel(docId, companyName);
	}
}
