/*
 * Models a dated safety inspection with a checklist of answers and a list of safety issues, stored
 * in the project database. The checklist layout and its answers live in numbered FormResponse_n
 * items plus a FormResponse_Categories list, and the issues live in numbered SafetyIssue_n items.
 * Loading also accepts single FormResponses and SafetyIssues items, but saving always drops those
 * and rewrites the numbered form. A saved document's question layout is rebuilt from its own
 * items, so it does not follow later changes to the ChecklistUtil checklist. New forms, and
 * documents without a category list, use the checklist from ChecklistUtil.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.checklist.ChecklistCategory;
import net.pribeno.endeavour60.checklist.ChecklistQuestion;
import net.pribeno.endeavour60.checklist.ChecklistUtil;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

@UsesMenuAccess(editKeyList = MenuAccessKey.SafetyInspections_Edit)
@ReferenceDatabases({ DbKey.PROJECT })
@FormInfo(formName = SafetyInspection.FORM, dbKey = DbKey.PROJECT)
public class SafetyInspection extends CMSDocument {
	private static final long			serialVersionUID	= 1L;
	public static final String			FORM				= "Safety";

	@DateOnly
	@NotNull
	@Column("InspectionDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date						inspectionDate;

	// Mapped to the ReportDate item despite the field name.
	@DateOnly
	@NotNull
	@Column("ReportDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date						submitDate;

	@Column("SubmittedBy")
	private String						submittedBy;

	// Mapped to the UnsafeActsObserved item; it also forms the second half of the form title.
	@Column("UnsafeActsObserved")
	private String						comments;

	// Answers keyed by a category document id followed by a question field, or by the id plus
	// "|other" for a category's free-text entry.
	private Map<String, String>			formResponses;

	// Category order matters: it sets the order of the numbered FormResponse items on save and
	// each category's index on load. Null until loaded, so read it through
	// getChecklistQuestionData.
	private Map<ChecklistCategory, List<ChecklistQuestion>> formQuestions;

	// Each entry holds an "organization" value and an "issue" value.
	private List<Map<String, Object>>			safetyIssues = new ArrayList<>();

	public SafetyInspection() {
	}

	public SafetyInspection(final Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		// Responses replace the field only when a result comes back, while the questions are
		// always reloaded so they match the stored layout.
		final Map<String, String> responses = loadFormResponses(doc);
		if (responses != null) {
			this.formResponses = responses;
		}
		formQuestions = loadChecklistQuestionData(doc);

		final List<Map<String, Object>> issues = loadSafetyIssues(doc);
		if (issues != null) {
			this.safetyIssues = issues;
		}
	}

	@Override
	public String getFormTitle() {
		// The title is the inspection date in the medium localized style, taken in
		// NullUtil.DEFAULT_ZONEID, then " - ", then the comments. Translated placeholders stand in
		// for a missing date or empty comments.
		String title;
		final Date date = getInspectionDate();
		if (date == null) {
			title = FormTranslation.formTranslate("SafetyInspection.noInspectionDate");
		} else {
			final DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			final LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			title = dtf.format(localDate);
		}
		title += " - ";
		if (EndeavourStrings.isEmpty(getComments())) {
			title += FormTranslation.formTranslate("SafetyInspection.noComments");
		} else {
			title += getComments();
		}
		return title;
	}

	@SuppressWarnings({ "unchecked", "null" })
	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
		// Responses are written in the order of the question data, so any response whose key
		// matches no current question is dropped on save.
		storeFormResponses(doc, formResponses, getChecklistQuestionData());
		storeSafetyIssues(doc, safetyIssues);
	}

	public Date getInspectionDate() {
		return this.inspectionDate;
	}

	public void setInspectionDate(final Date inspectionDate) {
		this.inspectionDate = inspectionDate;
	}

	public Date getSubmitDate() {
		return this.submitDate;
	}

	public void setSubmitDate(final Date submitDate) {
		this.submitDate = submitDate;
	}

	public String getSubmittedBy() {
		return this.submittedBy;
	}

	public void setSubmittedBy(final String submittedBy) {
		this.submittedBy = submittedBy;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}

	public Map<String, String> getFormResponses() {
		return this.formResponses;
	}

	public List<Map<String, Object>> getSafetyIssues() {
		return this.safetyIssues;
	}

	@SuppressWarnings({ "unchecked", "null" })
	private List<Map<String, Object>> loadSafetyIssues(final org.garvovo.domino.Document doc) {
		// A single SafetyIssues item wins over numbered ones, and it must hold a value or
		// requireNonNull throws.
		if (EndeavourDominoUtil.hasItem(doc, "SafetyIssues")) {
			return Objects.requireNonNull((List<Map<String, Object>>) doc.getItemValue("SafetyIssues", List.class));
		}
		final List<Map<String, Object>> result = new ArrayList<>();
		// Reads SafetyIssue_1, SafetyIssue_2 and so on, stopping at the first index with no
		// Organization item, so a gap hides every later issue.
		for (int i = 1; EndeavourDominoUtil.hasItem(doc, "SafetyIssue_" + i + "_Organization"); i++) {
			final String organization = doc.getItemValueString("SafetyIssue_" + i + "_Organization");
			final String issue = doc.getItemValueString("SafetyIssue_" + i + "_Issue");
			final Map<String, Object> node = new HashMap<>();
			node.put("organization", organization);
			node.put("issue", issue);
			result.add(node);
		}
		return result;
	}

	private void storeSafetyIssues(final org.garvovo.domino.Document doc, final List<Map<String, Object>> safetyIssues) {
		// Clears the single item and the old numbered run before writing, so a shorter list leaves
		// no old Organization or Issue items behind; the removal stops at the first missing index.
		doc.removeItem("SafetyIssues");
		int i;
		for (i = 1; EndeavourDominoUtil.hasItem(doc, "SafetyIssue_" + i + "_Organization"); i++) {
			doc.removeItem("SafetyIssue_" + i + "_Organization");
			doc.removeItem("SafetyIssue_" + i + "_Issue");
		}
		if (safetyIssues != null) {
			for (i = 1; i <= safetyIssues.size(); i++) {
				final Map<String, Object> node = safetyIssues.get(i - 1);
				// Indexes are 1-based in item names but 0-based in the list, hence get(i - 1).
				final String organization = NullUtil.toString(node.get("organization"));
				doc.replaceItemValue("SafetyIssue_" + i + "_Organization", organization);
				doc.replaceItemValue("SafetyIssue_" + i + "_Issue", node.get("issue"));
				// The OrgName item is written only when the organization value resolves to a
				// picker entry.
				if (EndeavourStrings.isNotEmpty(organization)) {
					final OrgPickerEntry orgPickerEntry = OrgPickerEntry.fromValue(organization);
					if (orgPickerEntry != null) {
						doc.replaceItemValue("SafetyIssue_" + i + "_OrgName", orgPickerEntry.getName());
					}
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "null" })
	private Map<String, String> loadFormResponses(final org.garvovo.domino.Document doc) {
		// Same fallback as loadSafetyIssues: a single FormResponses map item first, otherwise
		// numbered Key/Response pairs up to the first missing Key, with the LinkedHashMap keeping
		// their stored order.
		if (EndeavourDominoUtil.hasItem(doc, "FormResponses")) {
			return Objects.requireNonNull((Map<String, String>) doc.getItemValue("FormResponses", Map.class));
		}
		final Map<String, String> result = new LinkedHashMap<>();
		for (int i = 1; EndeavourDominoUtil.hasItem(doc, "FormResponse_" + i + "_Key"); i++) {
			final String key = doc.getItemValueString("FormResponse_" + i + "_Key");
			final String response = doc.getItemValueString("FormResponse_" + i + "_Response");
			result.put(key, response);
		}

		return result;
	}

	private void storeFormResponses(final org.garvovo.domino.Document doc, final Map<String, String> formResponses, final Map<ChecklistCategory, List<ChecklistQuestion>> questionData) {
		doc.removeItem("FormResponses");

		int i;
		// Removes the old numbered run, including the Question items, before the new run is
		// written.
		for (i = 1; EndeavourDominoUtil.hasItem(doc, "FormResponse_" + i + "_Key"); i++) {
			doc.removeItem("FormResponse_" + i + "_Key");
			doc.removeItem("FormResponse_" + i + "_Response");
			doc.removeItem("FormResponse_" + i + "_Question");
		}
		final List<String> categoryNames = new ArrayList<>();
		for (final ChecklistCategory cat : questionData.keySet()) {
			// Each category is stored as name|documentId; the loader splits at the last bar, so a
			// bar inside the name survives.
			categoryNames.add(cat.getName() + "|" + cat.getDocumentId());
		}
		doc.replaceItemValue("FormResponse_Categories", categoryNames);

		Map<String, String> responseData = formResponses;
		if (responseData == null) {
			responseData = new HashMap<>();
		}
		// One running counter spans all categories. With category A holding two questions and B
		// one, items 1-2 are A's questions, 3 is A's other, 4 is B's question and 5 is B's other.
		i = 1;
		for (Map.Entry<ChecklistCategory,List<ChecklistQuestion>> questionEntry : questionData.entrySet()) {
			final ChecklistCategory cat = questionEntry.getKey();
			for (ChecklistQuestion question : questionEntry.getValue()) {
				final String key = cat.getDocumentId() + question.getField();
				String value = responseData.get(key);
				// Unanswered questions are still written, with an empty response, so the numbered
				// run has no gaps for the loaders to stop at.
				if (value == null) {
					value = "";
				}
				doc.replaceItemValue("FormResponse_" + i + "_Key", key);
				doc.replaceItemValue("FormResponse_" + i + "_Response", value);
				doc.replaceItemValue("FormResponse_" + i + "_Question", question.getLabel());
				i++;
			}
			// Always save the "other" value:
			final String otherKey = cat.getDocumentId() + "|other";
			// The label is the category name plus " Other"; the loader skips these keys by their
			// |other suffix.
			final String otherQuestion = cat.getName() + " Other";
			String otherValue = responseData.get(otherKey);
			if (otherValue == null) {
				otherValue = "";
			}
			doc.replaceItemValue("FormResponse_" + i + "_Key", otherKey);
			doc.replaceItemValue("FormResponse_" + i + "_Response", otherValue);
			doc.replaceItemValue("FormResponse_" + i + "_Question", otherQuestion);
			i++;
		}

	}

	public Map<ChecklistCategory, List<ChecklistQuestion>> getChecklistQuestionData() {
		// Loaded lazily from the current backing document; a null document falls back to the
		// ChecklistUtil checklist.
		if (this.formQuestions == null) {
			this.formQuestions = loadChecklistQuestionData(getDocument());
		}
		return this.formQuestions;
	}

	private Map<ChecklistCategory, List<ChecklistQuestion>> loadChecklistQuestionData(final org.garvovo.domino.Document doc) {
		final Map<ChecklistCategory, List<ChecklistQuestion>> result = new LinkedHashMap<>();
		// Without a stored category list, the current checklist for the Safety form is returned
		// rather than the empty result map.
		if (doc == null || !EndeavourDominoUtil.hasItem(doc, "FormResponse_Categories")) {
			return ChecklistUtil.getChecklistMap(FORM);
		}

		final List<String> categories = NullUtil.getItemValues(doc, "FormResponse_Categories", String.class);
		final Map<String, List<ChecklistQuestion>> questionListsByCatId = new HashMap<>();

		// Each category gets one fresh list registered twice: in result for order and in
		// questionListsByCatId for lookup by id, so questions added below appear in result.
		// catIndex becomes the category's position.
		for (int catIndex = 0; catIndex < categories.size(); catIndex++) {
			final String categoryName = EndeavourStrings.strLeftBack(categories.get(catIndex), "|");
			final String categoryId = EndeavourStrings.strRightBack(categories.get(catIndex), "|");
			final ChecklistCategory category = new ChecklistCategory(categoryName, catIndex, categoryId);
			final List<ChecklistQuestion> questions = new ArrayList<>();
			result.put(category, questions);
			questionListsByCatId.put(categoryId, questions);
		}
		// Walks the same numbered run as the saver, stopping at the first missing Key item.
		for (int i = 1; EndeavourDominoUtil.hasItem(doc, "FormResponse_" + i + "_Key"); i++) {
			final String questionKey = doc.getItemValueString("FormResponse_" + i + "_Key");
			final String questionTitle = doc.getItemValueString("FormResponse_" + i + "_Question");
			if (EndeavourStrings.isNotEmpty(questionKey) && !questionKey.endsWith("|other")) {
				// The key is the 32-character category document id followed by the field name
				final String categoryId = questionKey.substring(0,32);
				// A key made of 32 id characters followed by "Helmets" gives the field "Helmets".
				// A key shorter than 32 characters makes substring throw, and an id missing from
				// the category list makes requireNonNull throw.
				final String field = questionKey.substring(32);
				final ChecklistQuestion question = new ChecklistQuestion(questionTitle, field);
				Objects.requireNonNull(questionListsByCatId.get(categoryId)).add(question);
			}
		}
		return result;
	}

	@Override
	protected void doInitialize() {
		// A new form starts with the current checklist from ChecklistUtil, through the
		// null-document path, and with no answers.
		formQuestions = loadChecklistQuestionData(null);
		formResponses = new LinkedHashMap<>();
	}

}
