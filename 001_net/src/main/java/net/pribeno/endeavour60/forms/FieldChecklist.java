/*
 * Models a field checklist report in the project database along with its item documents, each
 * holding one question. Loading reads the report items and fetches its items from a view keyed by
 * the report's DocID. doSaveNewDocument records the type and appends one new item for each
 * question of the matching field template in the reference database. doSaveDocument writes the
 * report fields and then saves each item. Items are exposed as child documents, and both classes
 * carry the FieldChecklists_Edit edit key.
 */
package net.pribeno.endeavour60.forms;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = { MenuAccessKey.FieldChecklists_Edit })
@FormInfo(formName = "Report", dbKey = DbKey.PROJECT)
public class FieldChecklist extends CMSDocument {
 private static final long serialVersionUID = 1L;
 @NotEmpty
 private String submittedBy;
 @NotNull
 private Date reportDate;
 @NotEmpty
 private String type;
 private Date visitDate;
 private int daysAhead;
 private String description;
 // Item documents that belong to this report; the field stays null until it is loaded, set or
 // filled by doSaveNewDocument.
 private List<ChecklistItem> itemList;

 public FieldChecklist() {
 }

 public FieldChecklist(final Document document) {
  super(document);
 }

 @Override
 protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
  submittedBy = doc.getItemValueString("SubmittedBy");
  reportDate = CMSDocumentUtil.getItemValueDate(doc, "ReportDate", true);
  type = doc.getItemValueString("ChecklistType");
  visitDate = CMSDocumentUtil.getItemValueDate(doc, "VisitDate", true);
  daysAhead = doc.getItemValueInteger("DaysAhead");
  description = doc.getItemValueString("Body");

  // Items are found through the report's DocID; an empty DocID yields an empty list.
  itemList = ChecklistItem.getChecklist(getDocId());
 }

 @Override
 protected void doSaveNewDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
  doc.replaceItemValue("ChecklistType", type);

  // Existing items are kept, and the template questions are appended after them.
  if (itemList == null) {
   itemList = new ArrayList<>();
  }

  // Create one item per question of the matching field checklist template
  final View checklistTemplateView = DbKey.REF.getView("(Checklists)");
  // The template is looked up by the two-part key "Field" plus the checklist type, with exact
  // matching. If no template is found, requireNonNull throws and no item is added.
  final List<String> templateKey = new ArrayList<>();
  templateKey.add("Field");
  templateKey.add(type);
  final String docId = getDocId();
  final org.garvovo.domino.Document template = Objects.requireNonNull(checklistTemplateView.getFirstDocumentByKey(templateKey, true));
  final List<String> questionList = NullUtil.getItemValues(template, "Questions", String.class);
  // A template with three questions gives three items, each carrying one question and linked to
  // this report by its DocID. They are written only when doSaveDocument calls saveDocument on
  // them.
  for (final String question : questionList) {
   final ChecklistItem item = new ChecklistItem();
   item.setChecklistDocId(docId);
   item.setQuestion(question);
   itemList.add(item);
  }
 }

 @Override
 protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
  doc.replaceItemValue("SubmittedBy", submittedBy);
  setDate(doc, "ReportDate", reportDate);
  setDate(doc, "VisitDate", visitDate);
  doc.replaceItemValue("DaysAhead", daysAhead);
  doc.replaceItemValue("Body", description);

  // Items are saved one at a time after the report's fields are written; an exception from any
  // item stops the loop.
  for (final ChecklistItem item : itemList) {
   item.saveDocument();
  }
 }

 @Override
 public @NonNull List<? extends CMSDocument> getChildDocuments() {
  final List<ChecklistItem> itemList = this.itemList;
  return itemList != null ? itemList : new ArrayList<>();
 }

 @Override
 protected void doInitialize() {
  // New reports default to the current user as submitter and the current moment as report date.
  submittedBy = UserInfo.getUserInfo().getFullName();
  reportDate = new Date();
 }

 public String getSubmittedBy() {
  return submittedBy;
 }

 public Date getReportDate() {
  return reportDate;
 }

 public String getType() {
  return type;
 }

 public Date getVisitDate() {
  return visitDate;
 }

 public int getDaysAhead() {
  return daysAhead;
 }

 public String getDescription() {
  return description;
 }

 public List<ChecklistItem> getItemList() {
  return itemList;
 }

 public void setSubmittedBy(final String submittedBy) {
  this.submittedBy = submittedBy;
 }

 public void setReportDate(final Date reportDate) {
  this.reportDate = reportDate;
 }

 public void setType(final String type) {
  this.type = type;
 }

 public void setVisitDate(final Date visitDate) {
  this.visitDate = visitDate;
 }

 public void setDaysAhead(final int daysAhead) {
  this.daysAhead = daysAhead;
 }

 public void setDescription(final String description) {
  this.description = description;
 }

 public void setItemList(final List<ChecklistItem> itemList) {
  this.itemList = itemList;
 }

 @UsesMenuAccess(editKeyList = { MenuAccessKey.FieldChecklists_Edit })
 @FormInfo(formName = "ReportItem", dbKey = DbKey.PROJECT)
 public static class ChecklistItem extends CMSDocument {
  private static final long serialVersionUID = 1L;
  @ValidDocID
  private String checklistDocId;
  private boolean reviewed;
  private String question;
  private String responsible;
  private Date dueDate;
  private String comments;

  public ChecklistItem() {
  }

  public ChecklistItem(final Document document) {
   super(document);
  }

  // Loads every item in the view category for the given DocID in view order, fetching each entry's
  // document by UNID. An empty DocID returns an empty list without using the view.
  public static List<ChecklistItem> getChecklist(final String docId) {
   final List<ChecklistItem> itemList = new ArrayList<>();
   if (EndeavourStrings.isEmpty(docId)) {
    return itemList;
   }
   final View view = DbKey.PROJECT.getView("(ChecklistItemsByChecklistDocID)");
   final ViewNavigator viewNav = view.createViewNavFromCategory(docId);
   viewNav.setCacheGuidance(400);
   for (final ViewEntry viewEntry : viewNav) {
    final String unid = viewEntry.getUniversalID();
    final ChecklistItem item = CMSDocument.get(unid, ChecklistItem.class).get();
    itemList.add(item);
   }
   return itemList;
  }

  @Override
  protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
   checklistDocId = doc.getItemValueString("ChecklistDocID");
   // Reviewed is stored as "Yes" or "No" text; any value other than exactly "Yes" reads as not
   // reviewed.
   reviewed = "Yes".equals(doc.getItemValueString("Reviewed"));
   question = doc.getItemValueString("Question");
   responsible = doc.getItemValueString("Responsible");
   dueDate = CMSDocumentUtil.getItemValueDate(doc, "DueDate", true);
   comments = doc.getItemValueString("Comments");
  }

  @Override
  protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
   doc.replaceItemValue("Question", question);
   doc.replaceItemValue("ChecklistDocID", checklistDocId);
  }

  @Override
  protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
   doc.replaceItemValue("Reviewed", reviewed ? "Yes" : "No");
   doc.replaceItemValue("Responsible", responsible);
   setDate(doc, "DueDate", dueDate);
   doc.replaceItemValue("Comments", comments);
  }

  public String getChecklistDocId() {
   return checklistDocId;
  }

  public boolean isReviewed() {
   return reviewed;
  }

  public String getQuestion() {
   return question;
  }

  public String getResponsible() {
   return responsible;
  }

  public Date getDueDate() {
   return dueDate;
  }

  public String getComments() {
   return comments;
  }

  public void setChecklistDocId(final String checklistDocId) {
   this.checklistDocId = checklistDocId;
  }

  public void setReviewed(final boolean reviewed) {
   this.reviewed = reviewed;
  }

  public void setQuestion(final String question) {
   this.question = question;
  }

  public void setResponsible(final String responsible) {
   this.responsible = responsible;
  }

  public void setDueDate(final Date dueDate) {
   this.dueDate = dueDate;
  }

  public void setComments(final String comments) {
   this.comments = comments;
  }

 }

}
