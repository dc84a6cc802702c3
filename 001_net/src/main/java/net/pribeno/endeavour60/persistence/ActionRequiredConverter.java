/*
 * Stores an ActionRequired value straight onto the Domino document through its own write and read
 * methods, so the item name passed in is ignored both ways, and a null value clears the document's
 * action data instead of writing anything.
 */
package net.pribeno.endeavour60.persistence;

import net.pribeno.endeavour60.forms.awaitingAction.ActionRequired;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Persists ActionRequired independent of an entity's other fields.
 * 
 *
 */
public class ActionRequiredConverter implements DocumentInPlaceConverter<ActionRequired>  {


	@Override
	public void convertToDatabaseColumn(@NonNull Document doc, @NonNull String itemName, ActionRequired action) {
		if (action == null) {
			ActionRequired.clearDocument(doc);
		} else {
			action.writeToDocument(doc);
		}
	}

	@Override
	public @Nullable ActionRequired convertToEntityAttribute(@NonNull Document doc, @NonNull String itemName,
			Class<ActionRequired> clazz) {
		return ActionRequired.get(doc);
	}

}
