/*
 * Wraps a document of any form. Its database key and form name come from the constructor rather
 * than from FormInfo, which leaves the form name empty and marks it neither editable nor
 * removable.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.AnyForm;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@AnyForm
@FormInfo(formName = "", editable = false, removable = false)
public class GenericDocument extends CMSDocument {

	private static final long serialVersionUID = 1L;

	private String formName;
	private DbKey formDbKey;

	public GenericDocument() {
	}

	public GenericDocument(Document document) {
		super(document);
	}

	public GenericDocument(DbKey dbKey, String formName, Document document) {
		// Both fields are assigned before loadDocument, so the overridden getters already return
		// them while it runs. The other two constructors leave both fields null.
		formDbKey = dbKey;
		this.formName = formName;
		loadDocument(document);
	}

	@Override
	public DbKey getDocumentDbKey() {
		return formDbKey;
	}

	@Override
	public String getDocumentFormName() throws Exception {
		return formName;
	}
}
