/*
 * Runs the approval workflow for Domino documents: it picks a document's approval levels from
 * application parameters, finds the approvers for each level, and moves a document forward, back
 * or to cancelled. getApprovalLevels must run first. It puts the parameter key and level array
 * into a ParamKey map, and getMembers and getPriorApprovers then read that map to walk up or down
 * the levels through getApproverNames. Each history entry appends one value to five parallel text
 * lists on the document (ApproveLevels, ApproveStatus, ApproveNames, ApproveDates,
 * ApproveComments). buildApprovalHistory turns those lists into a rich text table, row by row.
 * Status changes are copied onto dependent documents found through views keyed by the parent's
 * DocID.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import lotus.domino.Item;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.commons.ContractType;
import net.pribeno.endeavour60.commons.FormKey;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ColorObject;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.RichTextNavigator;
import org.garvovo.domino.RichTextParagraphStyle;
import org.garvovo.domino.RichTextStyle;
import org.garvovo.domino.RichTextTable;
import org.garvovo.domino.View;
import org.garvovo.domino.utils.Factory;

public enum CMSApprovalRoutines {
  /**
   * Having no constants means the type can never be instantiated, so it serves only to group the
   * static routines below.
   */
  ;
  /**
   * getApprovalLevels fills APPROVALKEY (a String) and APPROVALLEVELS (a String array), and
   * getPriorApprovers fills the other four keys. getMembers reads APPROVALKEY, APPROVALLEVELS and
   * CURRENTLEVEL.
   */
  public enum ParamKey {
    APPROVALKEY,
    APPROVALLEVELS,
    CURRENTLEVEL,
    APPROVALSTATUS,
    APPROVALNAMES,
    APPROVALNOTIFYNAMES
  }

  /**
   * <p>
   * Develops the approver list for the document from the passed in data.
   * -NA- is used as a place holder for a level that has no approvers.
   * </p>
   *
   * @param source
   * @param map
   * @return true if the approvers were set
   */
  public static boolean getApprovalMembers(final Document source, final EnumMap<CMSApprovalRoutines.ParamKey, Object> map) {
    try {
      // getMembers already catches and logs its own exceptions and returns false. This wrapper
      // only narrows the map type to EnumMap.
      return getMembers(source, map);
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
    return false;
  }

  /**
   * <p>
   * Develops the approver list for the document from the passed in data.
   * -NA- is used as a place holder for a level that has no approvers.
   * </p>
   *
   * @param source
   * @param map
   * @return true if the approvers were set or the document was approved
   */
  public static boolean getMembers(final Document source, final Map<ParamKey, Object> map) {
    boolean result = false;
    try {
      Document docProject = null;
      // When ProjectNo is blank, docProject stays null. getApproverNames then keeps "Project…"
      // entries as literal names instead of expanding them from the project. The view lookup here
      // uses a partial key match (false).
      final String projectNo = source.getItemValueString("ProjectNo");
      if (!EndeavourStrings.isBlank(projectNo)) {
        final View view = DbKey.PROJECT.getView("(Projects)");
        docProject = view.getFirstDocumentByKey(projectNo, false);
        if (null == docProject) {
          updateDocHistoryNew(source, " ", " ", "The Project document was not found");
          // This throw is caught by the catch at the end of this method. The caller therefore gets
          // false, after the history entry has been written.
          throw new RuntimeException("The Project document was not found");
        }
      }
      // Expects the String array stored by getApprovalLevels. If that entry is missing, this line
      // throws and the method returns false.
      final List<Object> approvalLevels = Arrays.asList((Object[]) map.get(ParamKey.APPROVALLEVELS));
      final String sLevel = (String) map.get(ParamKey.CURRENTLEVEL);
      int iStartOffset = 0;
      // The search starts at the level after the current one. With levels [A, B, C] and
      // CURRENTLEVEL "A", iStartOffset becomes 1, so B is tried first. A blank or missing current
      // level starts at A.
      if (null != sLevel && !sLevel.isEmpty()) {
        iStartOffset = -1;
        for (int iLoop = 0; iLoop < approvalLevels.size(); iLoop++) {
          if (sLevel.equals(approvalLevels.get(iLoop))) {
            iStartOffset = iLoop + 1;
            break;
          }
        }
        if (iStartOffset == -1) {
          final String sMsg = "The " + sLevel + " level was not found";
          final String updaterCn = EndeavourUtil.getCommonName(RuntimeEnvironment.current().getUserName());
          updateDocHistoryWithName(source, "Approve", " ", sMsg, updaterCn);
          throw new RuntimeException(sMsg);
        }
      } else {
        iStartOffset = 0;
      }
      final List<String> approvalNames = new ArrayList<>();
      final List<String> approvalNotifyNames = new ArrayList<>();
      // Tries each remaining level in order until one resolves to real approvers.
      for (int iLoop = iStartOffset; iLoop < approvalLevels.size(); iLoop++) {
        approvalNames.clear();
        approvalNotifyNames.clear();
        getApproverNames((String) map.get(ParamKey.APPROVALKEY), (String) approvalLevels.get(iLoop), approvalNames, approvalNotifyNames,
            docProject);
        // The lists are cleared for each level, and only index 0 is checked. A level with no names
        // is skipped like a -NA- level.
        if (!approvalNames.isEmpty() && !"-NA-".equals(approvalNames.get(0))) {
          // The first level with real approvers becomes ApproveLevel, and its names fill Approvers
          // and Notify. Status is not touched on this path.
          source.replaceItemValue("ApproveLevel", approvalLevels.get(iLoop));
          source.replaceItemValue("Approvers", approvalNames);
          source.replaceItemValue("Notify", approvalNotifyNames);
          return true;
        } else {
          // Each skipped level leaves a history entry with a blank comment, and the skipped
          // level's common name goes in the names column.
          final String sCurrentLevel = source.getItemValueString("CurrentLevel");
          // The level entry is read as a String, as in the call above, and its common name is
          // recorded.
          updateDocHistoryWithName(source, "Approve", sCurrentLevel, " ", EndeavourUtil.getCommonName((String) approvalLevels.get(iLoop)));
        }
      }
      // This point is reached only when every remaining level resolved to -NA- or to no names, or
      // none was left, so the document counts as fully approved.
      source.replaceItemValue("Status", "Approved");
      source.replaceItemValue("ApprovedBy", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
      source.replaceItemValue("ApprovedOn", new Date());
      source.replaceItemValue("Notify", "");
      source.replaceItemValue("ApproveLevel", "");
      result = true;
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
    return result;
  }

  /** Rebuilds the ApprovalHistory rich text table from the approval history items. */
  public static void buildApprovalHistory(final Document document) {
    try {
      // CCRItemNetAmt is always recomputed before the table is rebuilt, even when no history
      // exists. For example, an amount of 1200 and an estimate of 1000 give 200.
      final BigDecimal itemNetAmount =
          EndeavourUtil.getCurrency(document.getItemValueDouble("CCRItemAmt"))
              .subtract(EndeavourUtil.getCurrency(Double.valueOf(document.getItemValueDouble("CCRItemEstimateAmt"))));
      EndeavourUtil.writeToDocument(document, "CCRItemNetAmt", itemNetAmount);
      final List<RichTextParagraphStyle> styles = new ArrayList<>();
      // The item is removed and recreated so the table is always built from scratch. A blank
      // ApproveLevels leaves an empty ApprovalHistory item.
      if (EndeavourDominoUtil.hasItem(document, "ApprovalHistory")) {
        document.removeItem("ApprovalHistory");
      }
      final RichTextItem rtItem = document.createRichTextItem("ApprovalHistory");
      if (document.getItemValueString("ApproveLevels").isEmpty()) {
        return;
      }
      final Item itmApproveLevels = document.getFirstItem("ApproveLevels");
      final Item itmApproveNames = document.getFirstItem("ApproveNames");
      final Item itmApproveDates = document.getFirstItem("ApproveDates");
      final Item itmApproveComments = document.getFirstItem("ApproveComments");
      final RichTextStyle styleFont = EndeavourUtil.getSession().createRichTextStyle();
      styleFont.setFont(9);
      rtItem.appendStyle(styleFont);
      // Creates four paragraph styles, one per column, each with zero left indent. Right margins
      // are in twips (1440 per inch), as the inline inch notes show.
      for (int i = 0; i < 4; i++) {
        styles.add(EndeavourUtil.getSession().createRichTextParagraphStyle());
        styles.get(i).setLeftMargin(0);
        styles.get(i).setFirstLineLeftMargin(0);
      }
      styles.get(0).setRightMargin(2160); // 1.5"
      styles.get(1).setRightMargin(2520); // 1.75"
      styles.get(2).setRightMargin(2160); // 1.5"
      styles.get(3).setRightMargin(3960); // 2.75"
      // The table has one header row, one row per ApproveLevels entry, and one more row that is
      // never written. With 3 history entries that gives 5 rows of 4 cells.
      rtItem.appendTable(itmApproveLevels.getValues().size() + 2, 4, null, 1260, new Vector<>(styles));
      final RichTextNavigator rtNav = rtItem.createNavigator();
      rtNav.findFirstElement(1); // table
      final RichTextTable rtt = (RichTextTable) rtNav.getElement();
      final ColorObject colorObject = EndeavourUtil.getSession().createColorObject();
      colorObject.setNotesColor(1); // white
      rtt.setColor(colorObject);
      rtt.setStyle(8);
      // Cells are visited left to right, row by row. Every write must be followed by
      // findNextElement, or later text lands in the wrong column.
      rtNav.findFirstElement(7); // table cell
      rtItem.beginInsert(rtNav);
      rtItem.appendText("Approval");
      rtItem.endInsert();
      rtNav.findNextElement(7);
      rtItem.beginInsert(rtNav);
      rtItem.appendText("By");
      rtItem.endInsert();
      rtNav.findNextElement(7);
      rtItem.beginInsert(rtNav);
      rtItem.appendText("Date");
      rtItem.endInsert();
      rtNav.findNextElement(7);
      rtItem.beginInsert(rtNav);
      rtItem.appendText("Comments");
      rtItem.endInsert();
      rtNav.findNextElement(7);
      // Each pass fills the four cells of one row from the same index in each parallel list. This
      // relies on updateDocHistoryWithName appending to all lists together.
      for (int iRow = 0; iRow < itmApproveLevels.getValues().size(); iRow++) {
        rtItem.beginInsert(rtNav);
        rtItem.appendText((String) itmApproveLevels.getValues().get(iRow));
        rtItem.endInsert();
        rtNav.findNextElement(7);
        rtItem.beginInsert(rtNav);
        // Shorter name, date and comment lists are padded with a blank.
        if (itmApproveNames.getValues().size() <= iRow) {
          rtItem.appendText(" ");
        } else {
          rtItem.appendText(String.valueOf(itmApproveNames.getValues().get(iRow)));
        }
        rtItem.endInsert();
        rtNav.findNextElement(7);
        rtItem.beginInsert(rtNav);
        if (itmApproveDates.getValues().size() <= iRow) {
          rtItem.appendText(" ");
        } else {
          rtItem.appendText(String.valueOf(itmApproveDates.getValues().get(iRow)));
        }
        rtItem.endInsert();
        rtNav.findNextElement(7);
        rtItem.beginInsert(rtNav);
        // When there is no ApproveComments item, the cell is left empty, but the navigator still
        // advances below to keep the next row aligned.
        if (itmApproveComments != null) {
          if (itmApproveComments.getValues().size() <= iRow) {
            rtItem.appendText(" ");
          } else {
            rtItem.appendText(String.valueOf(itmApproveComments.getValues().get(iRow)));
          }
        }
        rtItem.endInsert();
        rtNav.findNextElement(7);
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
  }

  /**
   * <p>
   * This is a wrapper for {@link #updateDocHistoryWithName(Document, String, String, String, String)
   * updateDocHistoryWithName(Document, String, String, String, String)} that records the current
   * user as the updater.
   * </p>
   */
  public static void updateDocHistoryNew(final Document document, final String action, final String level, final String comments) {
    Factory.getSession(Factory.SessionType.CURRENT);
    final String updaterCn = EndeavourUtil.getCommonName(RuntimeEnvironment.current().getUserName());
    updateDocHistoryWithName(document, action, level, comments, updaterCn);
  }

  public static void updateDocHistoryWithName(final Document document, final String action, final String level,
      @Nullable final String comments, @NonNull final String updaterCn) {
    // The action (for example "Approve") goes into the ApproveStatus list, and level goes into
    // ApproveLevels. A null action is stored as a single space.
    final String approveLevel = (action == null) ? " " : action;

    // Add Approve Level
    appendTextListItem(document, "ApproveLevels", level);
    // Add Approval type
    appendTextListItem(document, "ApproveStatus", approveLevel);
    // Add User Approve
    appendTextListItem(document, "ApproveNames", updaterCn);
    // Save Approval Date
    final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
    final LocalDateTime now = LocalDateTime.now();
    appendTextListItem(document, "ApproveDates", dtf.format(now));
    // Add Approvers Comments
    if (EndeavourStrings.isEmpty(comments)) {
      appendTextListItem(document, "ApproveComments", " ");
    } else {
      // For the three approval actions, the comment gets the action as a prefix, so "Reject" with
      // "Missing quote" becomes "Reject - Missing quote". Other actions store the comment as
      // given.
      switch (approveLevel) {
        case "Approve":
        case "Unapprove":
        case "Reject":
          final String value = approveLevel.concat(" - ").concat(NullUtil.toString(comments));
          appendTextListItem(document, "ApproveComments", value);
          break;
        default:
          appendTextListItem(document, "ApproveComments", comments);
      }
    }
  }

  /**
   * The first value creates the item with replaceItemValue, and later values are appended to its
   * text list. Errors are logged, not thrown.
   */
  private static void appendTextListItem(Document document, String itemName, String value) {
    try {
      if (EndeavourDominoUtil.hasItem(document, itemName)) {
        final Item item = document.getFirstItem(itemName);
        item.appendToTextList(value);
      } else {
        document.replaceItemValue(itemName, value);
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
  }

  /**
   * Records status as the action at the document's CurrentLevel, under the current user's common
   * name. Unlike the other routines, failures are rethrown as a RuntimeException after logging.
   */
  public static boolean writeStatusToHistory(final Document document, final String status, final String comments) {
    try {
      final String userName = UserInfo.getUserInfo().getFullName();
      CMSApprovalRoutines.updateHistory(document, "Approval", status, userName, comments);
      return true;
    } catch (Exception e) {
      EndeavourUtil.logException(e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns false for every document.
   */
  public static boolean canSaveDocument(final Document document) {
    return false;
  }

  /**
   * Stores the approval key and levels configured for the document's form in the map.
   *
   * @return true if no approval levels are configured
   */
  public static boolean getApprovalLevels(final Document source, final EnumMap<ParamKey, Object> map) {
    // Note the inverted result: true means no levels are configured, which getPriorApprovers
    // treats as a reason to stop. The key and levels are stored in the map either way.
    boolean result = false;
    try {
      String key = "";
      String keyDefault = "";
      final FormKey formkey = FormKey.getFormKey(source);
      String[] approvalLevels;
      switch (formkey) {
        case VENDORCONTRACT:
          keyDefault = "ContractApproval";
          // A VendorChgOrderNo of "00" marks the original contract. For example, a subcontract
          // gives "SubContractApproval", and any later change order gives "SubChgOrderApproval".
          final String suffix = "00".equals(source.getItemValueString("VendorChgOrderNo")) ? "ContractApproval" : "ChgOrderApproval";
          final ContractType contractType = ContractType.getValue(source.getItemValueString("VendorContractType"));
          switch (contractType) {
            case SUBCONTRACT:
              key = "Sub".concat(suffix);
              break;
            case PURCHASE_CONTRACT:
              key = "Pur".concat(suffix);
              break;
            default:
              break;
          }
          break;
        case CCR:
        case PCC:
          keyDefault = "ContractApproval";
          key = formkey.getFormName().concat("Approval");
          break;
        case OWNERCONTRACT:
          keyDefault = "ContractApproval";
          // An owner contract is the original when OwnerContractNo is "000", and otherwise is a
          // change order.
          key = ("000".equals(source.getItemValueString("OwnerContractNo"))) ? "OwnContractApproval" : "OwnChgOrderApproval";
          break;
        case VENDORPAYAPP:
          keyDefault = "PaymentApproval";
          key = "VendorPayAppApproval";
          break;
        case VENDORPURAPP:
          keyDefault = "PaymentApproval";
          key = "VendorPurAppApproval";
          break;
        default:
          keyDefault = "";
          // Forms not listed here use "<FormName>Approval" and have no default key, so the
          // fallback below is not tried for them.
          key = formkey.getFormName().concat("Approval");
          break;
      }
      approvalLevels = CMSApplication.getCMSApplication().readParmArray(key);
      // When the form-specific key has no levels (null, or a blank first entry), the default key
      // is read instead. The stored APPROVALKEY is then the default key, so getApproverNames uses
      // it when it looks up each level's members.
      if ((null == approvalLevels || "".equals(approvalLevels[0])) && !"".equals(keyDefault)) {
        key = keyDefault;
        approvalLevels = CMSApplication.getCMSApplication().readParmArray(key);
      }
      // True when neither key yielded levels.
      result = null == approvalLevels || "".equals(approvalLevels[0]);
      map.put(CMSApprovalRoutines.ParamKey.APPROVALKEY, key);
      map.put(CMSApprovalRoutines.ParamKey.APPROVALLEVELS, approvalLevels);
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
    return result;
  }

  /**
   * @param docParent - the document containing the status field whose value needs to be propagated
   * @param viewName - view for dependent documents with a DocID sorted column
   * @param statusField - status field on dependent documents that needs to be updated
   */
  public static void propagateStatusToDependents(final Document docParent, final String viewName, final String statusField) {
    try {
      // The parent's own statusField is set first, so parent and dependents show the same Status
      // value.
      docParent.replaceItemValue(statusField, docParent.getItemValueString("Status"));
      final Database db = docParent.getParentDatabase();
      final View view = db.getView(viewName);
      // Dependents are the documents in viewName whose first sorted column exactly matches the
      // parent's DocID. stampAll writes the field to every one of them.
      final DocumentCollection dc = view.getAllDocumentsByKey(docParent.getItemValueString("DocID"), true);
      if (dc.getCount() > 0) {
        dc.stampAll(statusField, docParent.getItemValueString("Status"));
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
  }

  /** Stamps the status on all documents in the view keyed by the given DocID. */
  public static void propogateStatusToDependents(final String docId, final View view, final String status, final String statusField) {
    // Takes the status and view directly and leaves the parent untouched. There is no try block,
    // so failures reach the caller.
    final DocumentCollection dc = view.getAllDocumentsByKey(docId, true);
    if (dc.getCount() > 0) {
      dc.stampAll(statusField, status);
    }
  }

  public static void updateHistory(final Document document, final String sHistoryType, final String sStatus, final String sUserName,
      final String sComments) {
    try {
      // Writes a history entry with sStatus as the action and the document's CurrentLevel as the
      // level. The user name is reduced to its common name.
      final String approverCn = EndeavourUtil.getCommonName(sUserName);
      final String sCurrentLevel = document.getItemValueString("CurrentLevel");
      updateDocHistoryWithName(document, sStatus, sCurrentLevel, sComments, approverCn);
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
  }

  /**
   * <p>
   * This function builds array of names appropriate for the provided key and approval level
   * </p>
   */
  public static boolean getApproverNames(final String sApprovalKey, //
      final String sApprovalLevel, //
      final List<String> sApprovalNames, //
      final List<String> sApprovalNotifyNames, //
      final Document docProject) {
    boolean bHaveNA = false;
    int iCountMember = 0;

    // Hidden members are added after the other members.
    List<String> lstMembersHiddenApprove = new ArrayList<>();
    List<String> lstMembersShowApprove = new ArrayList<>();

    try {
      // Members are read from the parameter named "<key>-<level>". A null result makes
      // Arrays.asList throw, which is caught below and reported as false.
      final List<String> sMembers = Arrays.asList(CMSApplication.getCMSApplication().readParmArray(sApprovalKey + "-" + sApprovalLevel));

      if (sMembers.isEmpty()) {
        return false;
      }

      for (final String member : sMembers) {
        // Blank entries are skipped and are not counted as members.
        if ("".equals(member)) {
          // blank entries are skipped
        } else {
          // Only with a project document are "Project…" entries expanded. Without one, they fall
          // through and are added as literal names.
          if (docProject != null) {
            // Entries beginning with "Project" are expanded from the project's "<entry>Approve"
            // item, or from its "<entry>" item when that is blank, and the names replace the
            // literal entry.
            if (member.startsWith("Project")) {
              List<String> vMembers = NullUtil.getItemValues(docProject, member + "Approve", String.class);

              if (EndeavourUtil.isListEmpty(vMembers)) {
                vMembers = NullUtil.getItemValues(docProject, member, String.class);
              }

              for (final String members : vMembers) {
                if (!"".equals(members)) {
                  lstMembersShowApprove.add(members);
                }
              }
              continue;
            }
            // A "*Project…" entry is expanded the same way, but without continue it is then also
            // kept in its literal form in the hidden list below.
            if (member.startsWith("*Project")) {
              final String sItmName = member.substring(1);
              List<String> vMembers = NullUtil.getItemValues(docProject, sItmName + "Approve", String.class);

              if (EndeavourUtil.isListEmpty(vMembers)) {
                vMembers = NullUtil.getItemValues(docProject, sItmName, String.class);
              }
              for (final String members : vMembers) {
                if (!"".equals(members)) {
                  lstMembersShowApprove.add(members);
                }
              }
            }
          }
          // Entries whose first character is '*' go to the hidden list, and all others go to the
          // shown list.
          if ("*".equals(member.substring(0, 1))) {
            lstMembersHiddenApprove.add(member);
          } else {
            lstMembersShowApprove.add(member);
          }
        }
      }
      // Starting at -1 makes the counter end at one less than the number of shown entries, -NA-
      // included.
      iCountMember--; // For standard loop Counter
      for (final String showMembers : lstMembersShowApprove) {
        iCountMember++; // Counter for Actual ones
        if ("-NA-".equals(showMembers)) {
          bHaveNA = true;
        } else {
          sApprovalNotifyNames.add(showMembers);
          sApprovalNames.add(showMembers);
        }
      }

      // -1 means no shown entries, so false is returned with the lists unchanged. 0 means exactly
      // one shown entry: if it was -NA-, the names list gets only "-NA-" so callers skip the
      // level. With more entries, any -NA- among them is dropped and the real names are kept.
      switch (iCountMember) {
        case -1:
          return false;
        case 0:
          if (bHaveNA) {
            sApprovalNames.add("-NA-"); //-NA- should skip section
            return true;
          }
          break;
        default:
          break;
      }
      for (final String hiddenMembers : lstMembersHiddenApprove) {
        if ("-NA-".equals(hiddenMembers)) {
          if (!sApprovalNames.contains(hiddenMembers)) {
            sApprovalNames.add(hiddenMembers);
          }
        }
      }
      return true;
    } catch (Exception e) {
      EndeavourUtil.logException(e);
      // Callers judge the level by the contents of the name list, not by this return value.
      return false;
    }
  }

  public static boolean cancelDocument(final Document document) {
    boolean bSuccess = true;
    try {
      // The Form comparison is case-insensitive here. ApproveLevel is set to "Cancel" and then to
      // "", so it ends blank.
      if ("vendorcontract".equals(document.getItemValueString("Form").toLowerCase())) {
        document.replaceItemValue("UploadFlag", 0);
        document.replaceItemValue("ApproveLevel", "Cancel");
        document.replaceItemValue("Status", "Canceled");

        document.replaceItemValue("ApprovedBy", "");
        document.replaceItemValue("ApprovedOn", "");
        document.replaceItemValue("ApproveLevel", "");
        document.replaceItemValue("Approvers", "");
        document.replaceItemValue("NotifySent", "");
        document.replaceItemValue("Notify", "");
      } else if (EndeavourDominoUtil.hasItem(document, "Status")) {
        document.replaceItemValue("Status", "Canceled");
        document.replaceItemValue(document.getItemValueString("Form").concat("Status"), document.getItemValueString("Status"));
      } else {
        // Forms with no Status item return false and get no history entry.
        bSuccess = false;
      }
      if (bSuccess) {
        // The history entry has action "Cancel", the CurrentLevel as level, and an empty user
        // name. Nothing is saved in this method.
        updateHistory(document, "Approval", "Cancel", "", "");
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
      bSuccess = false;
    }
    return bSuccess;
  }

  public static boolean resetToDraft(final Document document) {
    boolean bSuccess = false;
    try {
      // A document already in Draft is left untouched and still returns true.
      if (!"Draft".equals(document.getItemValueString("Status"))) {
        document.replaceItemValue("Status", "Draft");
        document.replaceItemValue("ApproveLevel", "");
        document.replaceItemValue("Notify", "");
        document.replaceItemValue("Approvers", "");
        propagateStatus(document);
        // The save happens before the history entry is added, so that entry stays unsaved until
        // the document is saved again.
        document.save(true, true);
        updateDocHistoryNew(document, " ", " ", "The document has reverted back to 'Draft' Status");
      }
      bSuccess = true;
    } catch (Exception e) {
      EndeavourUtil.logException(e);
      bSuccess = false;
    }
    return bSuccess;
  }

  public static boolean getPriorApprovers(final Document document, final EnumMap<ParamKey, Object> map) {
    String sPriorApprovalLevel = null;
    String sPriorApprovalStatus = null;

    List<String> sPriorApprovalNames = new ArrayList<>();
    List<String> sPriorApprovalNotifyNames = new ArrayList<>();

    int iLoop = 0;
    int iStartOffset = 0;
    String sApprovalKey = null;
    String[] sApprovalLevels = null;

    boolean bSuccess = false;

    // ApproversPrior is cleared up front, so early false returns leave it blank.
    document.replaceItemValue("ApproversPrior", "");

    // This is used when the top
    // level either returns -NA- or
    // no Names Found

    sPriorApprovalLevel = "";
    sPriorApprovalStatus = "Draft";

    // getApprovalLevels returns True if issues.
    if (getApprovalLevels(document, map)) {
      return false;
    }
    sApprovalKey = (String) map.get(ParamKey.APPROVALKEY);
    sApprovalLevels = Objects.requireNonNull((String[]) map.get(ParamKey.APPROVALLEVELS));

    // Approved starts from the highest level, Pending from the level below the current one
    if ("Approved".equals(document.getItemValueString("status"))) {
      iStartOffset = sApprovalLevels.length - 1;

    } else if ("Pending".equals(document.getItemValueString("status"))) {
      iStartOffset = -1;
      for (final String level : sApprovalLevels) {
        iStartOffset++;
        if (document.getItemValueString("ApproveLevel").equals(level)) {
          iStartOffset--;
          break;
        }
      }
    } else {
      // Any status other than Approved or Pending has no prior level, so the method returns false.
      return false;
    }
    if (iStartOffset == -1) {
      return false;
    }
    // Getting proposed project approval members if they exist
    final View view = DbKey.PROJECT.getView("(Projects)");
    // This lookup needs an exact ProjectNo match, and without a project document the method
    // returns false.
    final Document docProject = view.getFirstDocumentByKey(document.getItemValueString("ProjectNo"), true);

    if (docProject == null) {
      return false;
    }
    bSuccess = true;

    // Walks down toward level 0 and stops at the first level whose names are real approvers.
    for (iLoop = iStartOffset; iLoop > -1; iLoop--) {
      sPriorApprovalNames.clear();
      sPriorApprovalNotifyNames.clear();
      getApproverNames(sApprovalKey, sApprovalLevels[iLoop], sPriorApprovalNames, //
          sPriorApprovalNotifyNames, docProject);
      // The lists are cleared for each level. A level with no names is skipped like a -NA- level.
      if (!sPriorApprovalNames.isEmpty() && !"-NA-".equals(sPriorApprovalNames.get(0))) {
        document.replaceItemValue("ApproversPrior", sPriorApprovalNames);
        sPriorApprovalLevel = sApprovalLevels[iLoop];
        // Reaching level 0 means the document falls back to Proposed. Any higher level keeps it
        // Pending at that level.
        if (iLoop == 0) {
          sPriorApprovalStatus = "Proposed";
        } else {
          sPriorApprovalStatus = "Pending";
        }
        map.put(CMSApprovalRoutines.ParamKey.CURRENTLEVEL, sPriorApprovalLevel);
        map.put(CMSApprovalRoutines.ParamKey.APPROVALSTATUS, sPriorApprovalStatus);
        map.put(CMSApprovalRoutines.ParamKey.APPROVALNAMES, sPriorApprovalNames);
        map.put(CMSApprovalRoutines.ParamKey.APPROVALNOTIFYNAMES, sPriorApprovalNotifyNames);
        return bSuccess;
      }
    }

    // No lower level had approvers, so the document drops to Draft with a blank level, and
    // ApproversPrior takes the ApprovedBy value. This still returns true.
    document.replaceItemValue("ApproversPrior", document.getItemValue("ApprovedBy"));

    sPriorApprovalLevel = "";
    sPriorApprovalStatus = "Draft";
    map.put(CMSApprovalRoutines.ParamKey.CURRENTLEVEL, sPriorApprovalLevel);
    map.put(CMSApprovalRoutines.ParamKey.APPROVALSTATUS, sPriorApprovalStatus);
    map.put(CMSApprovalRoutines.ParamKey.APPROVALNAMES, sPriorApprovalNames);
    map.put(CMSApprovalRoutines.ParamKey.APPROVALNOTIFYNAMES, sPriorApprovalNotifyNames);

    return bSuccess;
  }

  public static void propagateStatus(final Document docParent) {
    try {
      final String form = docParent.getItemValueString("Form");
      // The form name picks which dependent views and status field receive the parent's Status.
      // Forms not listed here propagate nothing.
      if ("CCR".equals(form)) {
        propagateStatusToDependents(docParent, "(DocumentsForCCRDocID)", "CCRStatus");
      } else if ("OwnerContract".equals(form)) {
        propagateStatusToDependents(docParent, "(DocumentsForOwnerContractDocID)", "OwnerContractStatus");
      } else if ("PCC".equals(form)) {
        propagateStatusToDependents(docParent, "(DocumentsForPCCDocID)", "PCCStatus");
      } else if ("VendorContract".equals(form)) {
        propagateStatusToDependents(docParent, "(DocumentsForVendorParentDocID)", "VendorContractStatus");
      } else if ("VendorPaySub".equals(form)) {
        propagateStatusToDependents(docParent, "(ContinueItemByPayAppDocId-Code)", "Status");
        propagateStatusToDependents(docParent, "(RetainItemByPayAppDocIDByNumber)", "Status");
      } else if ("VendorPayApp".equals(form)) {
        propagateStatusToDependents(docParent, "(ContinueItemByPayAppDocId-Code)", "Status");
        propagateStatusToDependents(docParent, "(SwornItemByPayAppDocId)", "Status");
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
  }
}
