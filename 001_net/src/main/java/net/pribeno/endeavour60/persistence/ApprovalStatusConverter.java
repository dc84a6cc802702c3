package net.pribeno.endeavour60.persistence;

import net.pribeno.endeavour60.forms.ApprovalStatus;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * An approval status is independent of an entity, and can be saved and retrieved from the source Document independent
 * of other fields in the entity.
 *
 */
public class ApprovalStatusConverter implements DocumentContextConverter<ApprovalStatus, String> {




	@Override
	public @Nullable String convertToDatabaseColumn(@NonNull Document doc, @NonNull String itemName, ApprovalStatus value) {
		// A missing status is saved as a draft for this item, so the document always ends up with
		// a status written.
		if (value == null) {
			ApprovalStatus draft = ApprovalStatus.draft(itemName);

			draft.writeToDocument(doc);
			return draft.toString( );
		}
		// The status is bound to the item being mapped before writing, so one status object can
		// serve whichever field it is mapped to.
		value.setStatusField(itemName);
		value.writeToDocument(doc);
		return value.toString( );
	}

	@Override
	public @Nullable ApprovalStatus convertToEntityAttribute(@NonNull Document doc, @NonNull String itemName,
			Class<ApprovalStatus> clazz) {
		return ApprovalStatus.getApprovalStatus(doc, itemName);
	}


}
