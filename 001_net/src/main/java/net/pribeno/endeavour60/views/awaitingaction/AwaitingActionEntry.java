package net.pribeno.endeavour60.views.awaitingaction;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;

/**
 * One document of a project awaiting someone's action, as listed by the awaiting-action-by-project
 * views of the contract, payment and field databases.
 */
@Getter
@Setter
public class AwaitingActionEntry extends AbstractDataViewEntry {
	private static final long serialVersionUID = 1L;

	/**
	 * Several databases' awaiting-action views read into this one bean type, so changing a field
	 * here affects all of them.
	 */
	private String responsible;
	private String form;
	private String description;
	private String vendorName;
	/**
	 * This field is boxed and may be null. Unbox it only after a null check.
	 */
	private Double amount;
	private Date actionDate;
	private String status;
	private String docId;
}
