package net.pribeno.endeavour60.lsroutines.cmscommon;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Has a single abstract method, so a lambda taking parent, child and action can be passed.
 */
@FunctionalInterface
public interface ChildDocumentUpdater {
	/**
	 * Takes the data from the parent document and modifies data in the child document, or the
	 * reverse thereof, to keep the two in sync.
	 * 
	 * @param parentDocument	The parent document.
	 * @param childDocument	The child document.
	 * @param action	A String value indicating what update needs to occur.
	 */
	void updateChildDocument(@NonNull Document parentDocument, @NonNull Document childDocument, @NonNull String action);
}
