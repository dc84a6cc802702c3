package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;

/**
 * One document waiting for a signature, as listed by the documents-to-sign views of the contract
 * and field databases.
 */
@Getter
@Setter
public class DocumentToSignEntry extends AbstractDataViewEntry {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike most entries, this one carries its project number, because the contract to-sign view
	 * is read without a project category.
	 */
	private String projectNo;
	private String form;
	private String documentNo;
	private String description;
	private String vendorName;
	private Double amount;
	private Date documentDate;
	private String signer;
	private String status;
	private String docId;
}
