/*
 * Maps a field authorization record between its Domino document items and the bean fields, and
 * fills the vendor fields from an organization document the user picks. Loading derives the type
 * label from the form name, builds sourceId from the contract and change order numbers, and
 * collects the contract's change order numbers from a lookup view. The change order setters keep
 * sourceId and the written flag in step. doSaveNewDocument sets the form from the type, stamps the
 * date and generates the next authorization number, while doSaveDocument writes the editable
 * items. Editing and removal are allowed only while the status counts as draft.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.pickers.OrgEntry;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Document implementation of the Field Authorization form.
 */
@FormInfo(formName = FieldAuthorization.FORM, dbKey = DbKey.FIELD)
public class FieldAuthorization extends CMSDocument {
 private static final long serialVersionUID = 1L;

 public static final String FORM = "AuthCP";
 /**
  * Pattern used by newFANumber: at least five digits with leading zeros, so 42 becomes "00042" and
  * 100000 keeps all six digits.
  */
 public static final String NUMBER_PAD = "00000";

 private String vendor;
 private String vendorNo;
 private String vendorAddress;
 private String vendorLocation;
 @ValidDocID
 private String vendorDocId;
 private String fieldAuthNo;
 private Date fieldAuthorizationDate;
 private String type;
 private String changeOrderWrittenText;
 /**
  * True only when changeOrderWrittenText is exactly "Yes"; it is derived from the text and never
  * saved on its own.
  */
 private boolean changeOrderWritten;
 private String contractNo;
 private String changeOrderNo;
 /**
  * Contract number, followed by "-" and the change order number when there is one; doLoadDocument
  * and setChangeOrderNo recompute it.
  */
 private String sourceId;
 @Column("Status")
 @EditAccessSignifier
 private String status;
 private String description;
 private String reference;
 /**
  * Reasons chosen for this authorization, kept in the AuthReason item.
  */
 private List<String> reasons;
 /**
  * Fixed reason options filled by doInitialize; they are neither read from nor written to the
  * document.
  */
 private List<String> reasonList;
 /**
  * Change order numbers found for this project and contract during loading; they are not saved
  * back.
  */
 private List<String> changeOrderList;

 public FieldAuthorization() {
 }

 public FieldAuthorization(final Document document) {
  super(document);
 }

 @Override
 protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
  vendor = doc.getItemValueString("AuthVendor");
  vendorAddress = doc.getItemValueString("AuthVendorStreet");
  vendorLocation = doc.getItemValueString("AuthVendorLocation");
  vendorNo = doc.getItemValueString("VendorNo");
  vendorDocId = doc.getItemValueString("OrgDocID");

  fieldAuthNo = doc.getItemValueString("AuthOrderNo");
  fieldAuthorizationDate = CMSDocumentUtil.getItemValueDate(doc, "AuthDate", true);
  description = doc.getItemValueString("AuthDescription");
  reference = doc.getItemValueString("AuthRef");

  // Form "AuthLS" maps to Lump Sum and FORM ("AuthCP") maps to Cost Plus; any other form leaves
  // type unchanged. doSaveNewDocument reverses this mapping.
  if ("AuthLS".equals(getForm())) {
   type = "Lump Sum";
  } else if (FieldAuthorization.FORM.equals(getForm())) {
   type = "Cost Plus";
  }

  changeOrderWrittenText = doc.getItemValueString("ChgOrderWritten");
  changeOrderWritten = "Yes".equals(changeOrderWrittenText);
  contractNo = doc.getItemValueString("ContractNo");
  changeOrderNo = doc.getItemValueString("ChgOrderNo");
  // For contract "C12" and change order "3" this gives "C12-3"; a null or empty change order
  // leaves only the contract number.
  final StringBuilder sourceId = NullUtil.stringBuilder(contractNo);
  if ((changeOrderNo != null) && (!changeOrderNo.isEmpty())) {
   sourceId.append('-');
   sourceId.append(changeOrderNo);
  }
  this.sourceId = sourceId.toString();

  // The category key is the project number followed directly by the contract number, so "P100" and
  // "C12" give "P100C12". Column 1 of each matching entry is taken as a change order number and
  // appended to changeOrderList.
  final StringBuilder coKey = NullUtil.stringBuilder(getProjectNo());
  coKey.append(contractNo);
  final View view = DbKey.CONTRACT.getView("(ChgOrderLookup)");
  final ViewNavigator viewNav = view.createViewNavFromCategory(coKey.toString());
  viewNav.setCacheGuidance(400);
  for (final ViewEntry viewEntry : viewNav) {
   final String coNo = (String)viewEntry.getColumnValues().get(1);
   changeOrderList.add(coNo);
  }

  reasons = NullUtil.getItemValues(doc, "AuthReason", String.class);
 }

 @Override
 protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
  // Only the two known type labels map to a form name; any other type leaves formName null.
  String formName = null;
  if ("Lump Sum".equals(type)) {
   formName = "AuthLS";
  } else if ("Cost Plus".equals(type)) {
   formName = "AuthCP";
  }
  doc.replaceItemValue("Form", formName);
  final Session session = EndeavourUtil.getSession();
  // setAnyTime drops the time part, so AuthDate holds only today's date.
  final DateTime dateTime = session.createDateTime(new Date());
  dateTime.setAnyTime();
  doc.replaceItemValue("AuthDate", dateTime);
  doc.replaceItemValue("UploadFlag", Integer.valueOf(0));
  doc.replaceItemValue("ContractNo", contractNo);
  // The authorization number is generated only here; doSaveDocument never rewrites AuthOrderNo.
  doc.replaceItemValue("AuthOrderNo", newFANumber());
 }

 @Override
 protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
  doc.replaceItemValue("AuthVendor", vendor);
  doc.replaceItemValue("AuthVendorStreet", vendorAddress);
  doc.replaceItemValue("AuthVendorLocation", vendorLocation);
  doc.replaceItemValue("VendorNo", vendorNo);
  doc.replaceItemValue("OrgDocID", vendorDocId);

  doc.replaceItemValue("AuthDescription", description);
  doc.replaceItemValue("AuthRef", reference);

  doc.replaceItemValue("ChgOrderWritten", changeOrderWrittenText);
  doc.replaceItemValue("ChgOrderNo", changeOrderNo);
  // A null reason list is stored as an empty string instead.
  if (reasons == null) {
   doc.replaceItemValue("AuthReason", "");
  } else {
   doc.replaceItemValue("AuthReason", reasons);
  }
 }

 /**
  * Builds the next number for the current user's project. It takes column 1 of the last entry in
  * that project's (FANumbers) category, parses it as base 10, adds one, pads it to five digits and
  * appends the user's two initials. With a last number of "00041" and user "Ann Lee" the result is
  * "00042AL". A missing entry gives "0", and a non-numeric value or any lookup failure falls back
  * to 0; both yield "00001" plus the initials.
  */
 private String newFANumber() {
  final UserInfo userInfo = UserInfo.getUserInfo();
  final String projectNo = userInfo.getProjectNo();
  final String fieldDbPath = getDbPathNonnull();
  final Session session = EndeavourUtil.getSession();
  int faNumber;
  try {
   final Database db = EndeavourUtil.getDatabaseNonnull(session, fieldDbPath);
   final View view = db.getView("(FANumbers)");
   final ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
   viewNav.setCacheGuidance(400);
   final ViewEntry viewEntry = viewNav.getLast();
   String faNumberStr;
   if (viewEntry == null) {
    faNumberStr = "0";
   } else {
    faNumberStr = NullUtil.toString(viewEntry.getColumnValues().get(1));
   }
   faNumber = Integer.parseInt(faNumberStr, 10);
  } catch (final Exception e) {
   faNumber = 0;
  }
  faNumber++;

  final DecimalFormat df = new DecimalFormat(FieldAuthorization.NUMBER_PAD);
  final StringBuilder newFaNumber = NullUtil.stringBuilder(df.format(faNumber));
  final String author = userInfo.getFullName();
  newFaNumber.append(author.charAt(0));
  // The character after the first space is taken as the last initial. With no space, indexOf
  // returns -1, so the first character is used twice and "Ann" gives "AA".
  final char lastInitial = author.charAt(author.indexOf(' ') + 1);
  newFaNumber.append(lastInitial);
  return newFaNumber.toString();
 }

 /**
  * Takes the contract number and organization UNID from the first picked entry only; extraData is
  * not used. An empty list or a failing entry leaves unid null before loadOrganization runs.
  */
 public void loadOrganizations(final List<OrgEntry> organizations, final String extraData) {
  // Only the first picked entry is used
  String unid;
  try {
   contractNo = organizations.get(0).getContractNo();
   unid = organizations.get(0).getOrgDbUnid();
  } catch (final Exception e) {
   unid = null;
  }

  loadOrganization(unid);
 }

 /**
  * Copies the vendor name, street, DocID, number and location from the organization document with
  * this UNID in the ORG database. Any failure, including a missing document, is logged and resets
  * all five vendor fields to empty strings, so no partly copied values remain.
  */
 public void loadOrganization(final String unid) {
  try {
   final String orgDbPath = DbKey.ORG.getDatabasePath();
   final org.garvovo.domino.Document orgDoc = getDocument(unid, orgDbPath);

   if (orgDoc == null) {
    throw EndeavourUtil.errorUnexpectedEmpty(this, "orgDoc");
   }
   vendor = orgDoc.getItemValueString("CompanyName");
   vendorAddress = orgDoc.getItemValueString("OfficeStreetAddress");
   vendorDocId = orgDoc.getItemValueString("DocID");

   // Picks the first VendorNumber that starts with this document's company number and a dash. For
   // company "07" it takes "07-1234" and skips "05-999"; with no match vendorNo stays empty.
   final List<?> vendorNumbers = orgDoc.getItemValue("VendorNumber");
   vendorNo = "";
   if (vendorNumbers != null) {
    for (final Object rawVendorNumber : vendorNumbers) {
     final String vendorNumber = NullUtil.toString(rawVendorNumber);
     if (vendorNumber.startsWith(getCompanyNo() + "-")) {
      vendorNo = vendorNumber;
      break;
     }
    }
   }

   final String city = orgDoc.getItemValueString("OfficeCity");
   final String state = orgDoc.getItemValueString("OfficeState");
   final String zip = orgDoc.getItemValueString("OfficeZip");
   vendorLocation = Organization.buildLocation(city, state, zip);
  } catch (final Exception e) {
   EndeavourUtil.logException(e);
   vendor = "";
   vendorAddress = "";
   vendorLocation = "";
   vendorNo = "";
   vendorDocId = "";
  }
 }

 public Date getFieldAuthorizationDate() {
  return fieldAuthorizationDate;
 }

 public void setFieldAuthorizationDate(final Date fieldAuthorizationDate) {
  this.fieldAuthorizationDate = fieldAuthorizationDate;
 }

 public String getType() {
  return type;
 }

 public void setType(final String type) {
  this.type = type;
 }

 public String getChangeOrderWrittenText() {
  return changeOrderWrittenText;
 }

 /**
  * Only the exact text "Yes" sets the flag. "No" also clears the change order number, which
  * rebuilds sourceId; any other text keeps the number.
  */
 public void setChangeOrderWrittenText(final String changeOrderWritten) {
  this.changeOrderWrittenText = changeOrderWritten;
  this.changeOrderWritten = "Yes".equals(changeOrderWritten);
  if ("No".equals(changeOrderWritten)) {
   setChangeOrderNo("");
  }
 }

 public String getChangeOrderNo() {
  return changeOrderNo;
 }

 /**
  * Rebuilds sourceId the same way doLoadDocument does, using the current contractNo as its prefix.
  */
 public void setChangeOrderNo(final String changeOrderNo) {
  this.changeOrderNo = changeOrderNo;
  final StringBuilder sourceId = NullUtil.stringBuilder(contractNo);
  if (EndeavourStrings.isNotEmpty(this.changeOrderNo)) {
   sourceId.append('-');
   sourceId.append(this.changeOrderNo);
  }
  this.sourceId = sourceId.toString();
 }

 public String getDescription() {
  return description;
 }

 public void setDescription(final String description) {
  this.description = description;
 }

 public String getReference() {
  return reference;
 }

 public void setReference(final String reference) {
  this.reference = reference;
 }

 public List<String> getReasons() {
  return reasons;
 }

 public void setReasons(final List<String> reasons) {
  this.reasons = reasons;
 }

 public String getVendor() {
  return vendor;
 }

 public String getVendorNo() {
  return vendorNo;
 }

 public String getVendorAddress() {
  return vendorAddress;
 }

 public String getVendorLocation() {
  return vendorLocation;
 }

 public String getContractNo() {
  return contractNo;
 }

 public String getSourceId() {
  return sourceId;
 }

 public String getStatus() {
  return status;
 }

 public List<String> getReasonList() {
  return reasonList;
 }

 public String getFieldAuthNo() {
  return fieldAuthNo;
 }

 public boolean isChangeOrderWritten() {
  return changeOrderWritten;
 }

 public List<String> getChangeOrderList() {
  return changeOrderList;
 }

 @Override
 protected void doInitialize() {
  // New authorizations start as Draft, which is the status that checkIfEditable and
  // checkIfRemovable test for.
  status = "Draft";
  reasonList = new ArrayList<>();
  reasonList.add("Owner's Request");
  reasonList.add("Field Conditions");
  reasonList.add("Arch/Eng Request");
  reasonList.add("Regulatory Agency");
  changeOrderList = new ArrayList<>();
 }

 /**
  * Editing and removal share one rule: both are allowed only while Approval.isDraft accepts the
  * status.
  */
 @Override
 protected boolean checkIfEditable() {
  return Approval.isDraft(status);
 }

 @Override
 protected boolean checkIfRemovable() {
  return Approval.isDraft(status);
 }

}
