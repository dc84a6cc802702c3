package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The contract database's documents waiting for a signature, with their category rows, like the
 * field database's {@link net.pribeno.endeavour60.views.fielddb.DocumentsToSign}.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(DocumentsToSign-Export)", subcategories = true)
public class DocumentsToSign extends BaseDominoView<DocumentToSignEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * No category is passed. ServiceDefaultConstructor marks this empty constructor as the one
	 * that services use.
	 */
	public DocumentsToSign() {
		super();
		// This keeps the category rows in the list along with the documents, as the class
		// describes. Consumers should expect grouping entries.
		setAllowCategories(true);
	}
}
