/*
 * Defines a CRM task document that belongs to an opportunity, identified by its doc id and a
 * cached name. createDocument pre-fills the opportunity from the parent context. Before each save,
 * querySaveDocument refreshes the cached name and fills in defaults for status, owner and type.
 * setStatus records the completion date, and the project setters are deliberately inert because
 * the form has no project fields.
 */
package net.pribeno.endeavour60.forms.crm;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.DocumentRichTextConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.crmdb.Tasks;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents a task for CRM
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.CRMTask_Edit)
@FormInfo(formName = "Task", dbKey = DbKey.CRM, view = @ViewInfo(viewClass = Tasks.class))
@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class Task extends CMSDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * Changes to this field mark the "Opportunity" field group as changed, which is what
	 * querySaveDocument tests to decide whether to reload the name.
	 */
	@NotEmpty
	@Column("ProjectDocID")
	@Monitored(fieldGroup = "Opportunity")
	@ValidDocID
	private String opportunityDocId;
	
	/**
	 * Holds a copy of the opportunity's name, rewritten on save from the document that
	 * opportunityDocId points to.
	 */
	@Column("ProjectName")
	private String opportunityName;

	@Column("TaskID")
	private String taskId;
	
	@Column("TaskType")
	private String taskType;
	
	@NotEmpty
	@Column("Description")
	private String description;
	
	@Column("Responsible")
	private String responsible;
	
	@Column("Status")
	private String status;

	@Column("DueDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate dueDate;

	@Column("DoneDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate doneDate;
	
	@Column("Body")
	@Convert(DocumentRichTextConverter.class)
	private String body;

	public Task() {
	}

	public Task(final Document document) {
		super(document);
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Uses the first Opportunity in the context and falls back to a blank instance. Fields are
		// copied only when the chosen opportunity reports isLoaded.
		@SuppressWarnings("null")
		@Nullable
		Opportunity opportunity = contextDocumentList.getDocumentList(Opportunity.class)
				.findFirst()
				.orElse(new Opportunity());
		if (opportunity != null && opportunity.isLoaded()) {
			opportunityDocId = opportunity.getDocId();
			opportunityName = opportunity.getName();
		}
	}

	@Override
	protected boolean querySaveDocument() {
		// Copies the field into a local variable so the exception lambda below can capture an
		// effectively final value.
		String opportunityDocId = this.opportunityDocId;
		// The lookup runs only for unsaved documents or when the opportunity reference changed,
		// which avoids a read on every save.
		if (!isSavedToDisk() || isFieldGroupChanged("Opportunity")) {
			if (opportunityDocId != null && !opportunityDocId.isEmpty()) {
				// Fetches only the "name" item. A missing opportunity throws
				// IllegalArgumentException out of the save path instead of returning false.
				Opportunity opportunity = CMSDocument.getData(opportunityDocId, Opportunity.class, Arrays.asList("name"))
						.orElseThrow(() -> new IllegalArgumentException("Opportunity not found: " + opportunityDocId));
				opportunityName = opportunity.getName();
			}
			else {
				// A null or empty reference clears both the id and the name to empty strings.
				this.opportunityDocId = "";
				this.opportunityName = "";
			}
		}
		// For a new document the status is forced to "Not Started" whatever was set before. It is
		// assigned to the field directly, so setStatus's done-date stamping does not run.
		if (!isSavedToDisk()) {
			status = "Not Started";
			if (EndeavourStrings.isEmpty(responsible)) {
				responsible = UserInfo.getUserInfo().getCommonName();
			}
		}
		// The type default is applied on every save, not only the first.
		if (EndeavourStrings.isEmpty(taskType)) {
			taskType = "Task";
		}
		// Always approves the save; the only way to block it is the exception above.
		return true;
	}

	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo) {
		// Do nothing, as there are no Project fields on this Form
	}

	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo, Map<String, String> addFields) {
		// Do nothing, as there are no Project fields on this Form
	}

	@Override
	public void setProjectNo(String projectNo) {
		// Do nothing, as there are no Project fields on this Form
	}

	/**
	 * Replaces the setter Lombok would generate. "Completed" sets doneDate to today only when it
	 * is still empty, and any other status leaves an existing doneDate in place.
	 */
	public void setStatus(String status) {
		if ("Completed".equals(status) && doneDate == null) {
			doneDate = LocalDate.now();
		}
		this.status = status;
	}
	
	@Override
	public String getFormTitle() {
		// Example: taskId "T-7" with status "Open" gives "T-7 - Open". An empty taskId gives just
		// "Open", and when both are empty the translated new-task label is returned.
		String taskId = this.taskId;
		String status = this.status;
		if (EndeavourStrings.isEmpty(taskId) && EndeavourStrings.isEmpty(status)) {
			return FormTranslation.formTranslate("CRMTask.newTask");
		}
		else if (EndeavourStrings.isEmpty(status)) {
			return taskId;
		}
		else if (EndeavourStrings.isEmpty(taskId)) {
			return status;
		}
		else {
			return NullUtil.format("{0} - {1}", taskId, status);
		}
	}

	@Hidden
	@Override
	protected CMSDocumentAccess getAccessMap() {
		// Grants open access to every task, with no per-document access restriction.
		return CMSDocumentAccess.openAccess();
	}

	@Override
	public boolean isProjectRelated() {
		// Reports the task as unrelated to projects, matching the no-op project setters above.
		return false;
	}

	@Override
	public boolean isProjectDefaulted() {
		return false;
	}
}
