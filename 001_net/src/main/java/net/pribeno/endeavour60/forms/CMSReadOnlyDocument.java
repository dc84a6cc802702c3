/*
 * Base for CMSDocument types that are always read-only: the constructors pass straight through,
 * and the final isReadOnly returns true.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.Document;

public abstract class CMSReadOnlyDocument extends CMSDocument {
	public CMSReadOnlyDocument() {
		super();
	}

	public CMSReadOnlyDocument(final Document document) {
		super(document);
	}

	public CMSReadOnlyDocument(final org.garvovo.domino.Document doc) {
		super(doc);
	}

	@Override
	public final boolean isReadOnly() {
		return true;
	}
}
