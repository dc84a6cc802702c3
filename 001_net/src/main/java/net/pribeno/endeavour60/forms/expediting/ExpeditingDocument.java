/*
 * Models the items kept in the Expediting database: requisition, expediting and transmittal items,
 * each also in a canceled form, plus the views that list them. Concrete subclasses supply the
 * status icons, schedule colours, classification fields and description through the abstract
 * accessors. Every instance reports the EXPED database key. Optional item data is read through
 * getters that return null, or -1, unless a subclass overrides them.
 */
package net.pribeno.endeavour60.forms.expediting;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.expediting.NotesColor;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.expeddb.AllCanceledExpItems;
import net.pribeno.endeavour60.views.expeddb.AllExpItems;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Base class for all documents stored in the Expediting database.
 */
@FormInfo(formName = { "ReqItem", "CanceledReqItem", "ExpItem", "CanceledExpItem", "TransItem" }, dbKey = DbKey.EXPED, view = {
		@ViewInfo(viewClass = AllExpItems.AllItems.class),
		@ViewInfo(classifier = "Current", viewClass = AllExpItems.Current.class),
		@ViewInfo(classifier = "CurrentScheduled", viewClass = AllExpItems.CurrentScheduled.class),
		@ViewInfo(classifier = "Critical", viewClass = AllExpItems.Critical.class),
		@ViewInfo(classifier = "Warning", viewClass = AllExpItems.Warning.class),
		@ViewInfo(classifier = "WarningAwaitingAction", viewClass = AllExpItems.WarningAwaitingAction.class),
		@ViewInfo(classifier = "Deliveries", viewClass = AllExpItems.Deliveries.class),
		@ViewInfo(classifier = "Buyouts", viewClass = AllExpItems.Buyouts.class),
		@ViewInfo(classifier = "Submittals", viewClass = AllExpItems.Submittals.class),
		@ViewInfo(classifier = "Canceled", viewClass = AllCanceledExpItems.class)
})
public abstract class ExpeditingDocument extends CMSDocument {
	private static final long serialVersionUID = 1L;

	public ExpeditingDocument() {
	}

	public ExpeditingDocument(Document doc) {
		super(doc);
	}

	public ExpeditingDocument(org.garvovo.domino.Document doc) {
		super(doc);
	}

	// Throws when the runtime class name does not begin with this class's fully qualified name.
	// ExpeditingDocument itself and nested classes such as ExpeditingDocument$X pass the check. A
	// subclass declared elsewhere that keeps this implementation gets an IllegalStateException, so
	// each such subclass must override this method.
	@Override
	protected void doInitialize() {

		if (!getClass().getName().startsWith(ExpeditingDocument.class.getName())) {
			throw new IllegalStateException("Subclasses of " + ExpeditingDocument.class.getSimpleName() + " must override doInitialize");
		}
	}

	// Returns DbKey.EXPED for every subclass, in line with the dbKey in @FormInfo, so the result
	// is never null here even though the signature allows it.
	@Override
	public @Nullable DbKey getDocumentDbKey() {

		return DbKey.EXPED;
	}

	// Abstract getter and setter pairs for the status icons, critical flag, short status, date
	// colours and area, division and section fields; every concrete item type must store and
	// expose each of them.
	public abstract String getStatusScheduleIcon();
	public abstract void setStatusScheduleIcon(String statusScheduleIcon);

	public abstract boolean isCriticalItem();
	public abstract void setCriticalItem(boolean criticalItem);

	public abstract String getStatusCriticalIcon();
	public abstract void setStatusCriticalIcon(String statusCriticalIcon);

	public abstract String getStatusApprovalIcon();
	public abstract void setStatusApprovalIcon(String statusApprovalIcon);

	public abstract String getStatusIcon();
	public abstract void setStatusIcon(String statusIcon);

	public abstract StatusShort getStatusShort();
	public abstract void setStatusShort(StatusShort statusShort);

	public abstract NotesColor getReturnDateColor();
	public abstract void setReturnDateColor(NotesColor returnDateColor);

	public abstract NotesColor getSubmitDateColor();
	public abstract void setSubmitDateColor(NotesColor submitDateColor);

	public abstract NotesColor getFabDateColor();
	public abstract void setFabDateColor(NotesColor fabDateColor);

	public abstract NotesColor getApprovalDateColor();
	public abstract void setApprovalDateColor(NotesColor approvalDateColor);

	public abstract String getArea();
	public abstract void setArea(String area);

	public abstract String getDivision();
	public abstract void setDivision(String division);

	public abstract String getSection();
	public abstract void setSection(String section);

	public abstract String getSectionNo();
	public abstract void setSectionNo(String sectionNo);

	// Data that only some item types carry. Each getter here returns null by default, and the item
	// types that hold the value override it, so callers must treat null as "not available for this
	// item type".
	public @Nullable LocalDate getReqItemApprovalDate() {
		return null;
	}

	public @Nullable String getOriginCountry() {
		return null;
	}

	public @Nullable ExpVendorType getVendorType() {
		return null;
	}

	public @Nullable String getTaskId() {
		return null;
	}

	public abstract @Nullable String getItemType();

	public @Nullable String getSubmitTo() {
		return null;
	}

	// Defaults to -1 rather than null because the return type is a primitive int. Callers get -1
	// unless a subclass overrides this method.
	public int getReqItemSubmitDays() {
		return -1;
	}

	public @Nullable String getTransactionAction() {
		return null;
	}

	public @Nullable String getTransmitTo() {
		return null;
	}

	public @Nullable String getReqItemAnnotation() {
		return null;
	}

	public @Nullable Date getFabricationActual() {
		return null;
	}

	// Both description accessors are abstract, and null is allowed in both directions.
	public abstract @Nullable String getDescription();

	public abstract void setDescription(@Nullable String description);

}
