/*
 * Wraps a read-only meeting item record from the project database, copying its items into fields
 * when a document is loaded and exposing them through getters. The load step decides whether the
 * record is an action item, and it derives both the status and the closed flag from that decision,
 * so the three fields agree after loading. Editing is tied to the Meetings edit menu-access key
 * through the class annotation.
 */
package net.pribeno.endeavour60.forms.meeting;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.CMSReadOnlyDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.NullUtil;

@UsesMenuAccess(
	editKeyList = { MenuAccessKey.Meetings_Edit }
)
@FormInfo(
	formName = MeetingItem.FORM,
	dbKey = DbKey.PROJECT
)
public class MeetingItem extends CMSReadOnlyDocument {

	private static final long serialVersionUID = 1L;

	public static final String FORM = "MeetingItem";

	private Date dueDate;
	private String subject;
	private String description;
	private String assignedTo;
	private List<String> responsible;
	private String resolution;
	private String status;
	private boolean closed;
	private boolean actionItem;

	@Deprecated
	public MeetingItem() {
	}

	// Fills the fields at construction by passing the document to the base class loadDocument.
	public MeetingItem(Document doc) {
		loadDocument(doc);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		dueDate = CMSDocumentUtil.getItemValueDate(doc, "DueDate", true);
		subject = doc.getItemValueString("Subject");
		description = doc.getItemValueString("ItemText");
		assignedTo = doc.getItemValueString("AssignedTo");
		responsible = NullUtil.getItemValues(doc, "Responsible", String.class);
		resolution = doc.getItemValueString("Comment");

		// Only records saved with this class's own form have their ActionFlag item checked;
		// records of any other form are treated as action items.
		if (FORM.equals(getForm())) {
			actionItem = "Action".equals(doc.getItemValueString("ActionFlag"));
		} else {
			actionItem = true;
		}

		if (actionItem) {
			status = doc.getItemValueString("Status");
		} else {
			// Non-action items have no status of their own, so they are reported as Closed, which
			// also makes closed true below.
			status = "Closed";
		}

		closed = "Closed".equals(status);
	}

	public String getResponsibleAsText() {
		// Puts each responsible name on its own HTML line, e.g. [Ann, Bob] gives Ann<br />Bob.
		return String.join("<br />", NullUtil.toString(responsible));
	}

	@Override
	protected void doInitialize() {
		// do nothing
	}

	public Date getDueDate() {
		return dueDate;
	}

	public String getSubject() {
		return subject;
	}

	public String getDescription() {
		return description;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public List<String> getResponsible() {
		return responsible;
	}

	public String getResolution() {
		return resolution;
	}

	public String getStatus() {
		return status;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isActionItem() {
		return actionItem;
	}

}
