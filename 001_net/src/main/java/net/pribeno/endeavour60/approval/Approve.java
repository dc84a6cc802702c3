/*
 * Runs a document through an approval workflow. A caller sets action (directly or through
 * parseAction), an optional comment and approver, then calls applyAction, which picks submit,
 * approve, reject, cancel, setAsDraft or unapprove. Most of these check permission, run
 * validateApproval, call the form's hook, add a history entry, rewrite the approval status and the
 * approver and notify lists, then write the document and update its dependants. Level movement
 * goes through gotoLevel, gotoNextLevel and gotoFirstLevel, using ApproverList level data.
 * Failures are collected as messages in errorMessages rather than thrown, and each success clears
 * them.
 */
package net.pribeno.endeavour60.approval;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

import lombok.Data;

/**
 * Lombok generates accessors for every field, so getErrorMessages exists alongside the
 * hand-written getErrorMessage below.
 */
@Data
public class Approve implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns a fresh instance whose approver is already the current user's common name.
	 */
	public static Approve quickAction() {
		return new Approve();
	}

	/**
	 * SetToDraft and UnSubmit get the same handling. Because parseAction uses valueOf, incoming
	 * strings must match these names exactly.
	 */
	public static enum ApprovalAction {
		Submit, Approve, Reject, Cancel, SetToDraft, UnSubmit, UnApprove;
	}

	/**
	 * Goes into every history entry; reject refuses to run while it is empty.
	 */
	private String comment;
	/**
	 * Defaults to the current user in the constructor; getApproverName falls back to the current
	 * user again if it is later set empty.
	 */
	private String approver;
	private ApprovalAction action;
	/**
	 * Shared by all action methods: cleared at the start of applyAction and again on each success,
	 * so it holds only the last call's failures.
	 */
	private @NonNull List<String> errorMessages = new ArrayList<String>();

	public Approve() {
		clearErrors();
		this.approver = UserInfo.getUserInfo().getCommonName();
	}

	/**
	 * action must be set before this call, because a switch on a null enum throws
	 * NullPointerException.
	 */
	public boolean applyAction(IApprovalForm doc) {
		clearErrors();
		switch (action) {
		case Submit:
			return submit(doc);
		case Approve:
			return approve(doc);
		case Reject:
			return reject(doc);
		case Cancel:
			return cancel(doc);
		case SetToDraft:
		case UnSubmit:
			return setAsDraft(doc);
		case UnApprove:
			return unapprove(doc);
		default:
			return false;
		}
	}

	/**
	 * ApprovalException is passed on to the caller as it is. Every other failure is rethrown as
	 * RuntimeException, which the generic Exception handler reports.
	 */
	@SuppressWarnings("null")
	private void validateApproval(IApprovalForm doc, ApprovalAction action) throws ApprovalException {
		// Loads the backing Document by UNID and builds the required-fields reference key from the
		// form key and action name. For example, form key "PO" with Submit gives
		// "PO-SubmitRequired".
		try {
			DbKey dbKey = doc.getDocumentDbKey();
			String unid = EndeavourUtil.assertNotEmpty(doc.getUnid(), Approve.class, "unid");
			Document notesDoc = dbKey.getDocumentByUNID(unid);
			String type = doc.getApprovalForm().getKey();
			checkRequiredFieldsRef(dbKey, notesDoc, type, action.name());
			// The form's own check runs only after every reference-listed field has passed.
			doc.validateApproval();
		} catch (ApprovalException ae) {
			throw ae;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * doc must also implement IApprovalForm or the casts fail. If no approver list is found,
	 * writeTo throws ApprovalException, or IllegalArgumentException escapes, the document falls
	 * back to draft.
	 */
	public void reloadApprovers(CMSDocument doc) {
		if (!((IApprovalForm) doc).isAdmin()) {
			throw new IllegalStateException("Must be an administrator to reload approvers");
		}
		try {
			ApproverList approvers = ApproverList.find((IApprovalForm) doc).orElse(null);
			if (approvers == null) {
				setAsDraft((IApprovalForm) doc);
			} else {
				try {
					approvers.writeTo(doc);
				} catch (ApprovalException e) {
					EndeavourUtil.logException(e);
					setAsDraft((IApprovalForm) doc);
				}
			}
		} catch (IllegalArgumentException iae) {
			EndeavourUtil.logException(iae);
			setAsDraft((IApprovalForm) doc);
		}
	}

	/**
	 * An empty approver field means the action is recorded as the current user.
	 */
	private String getApproverName() {
		if (EndeavourStrings.isEmpty(approver)) {
			UserInfo userInfo = UserInfo.getUserInfo();
			return userInfo.getCommonName();
		} else {
			return approver;
		}
	}

	/**
	 * Allowed only from draft status, and only for admins or when submitting is enabled on the
	 * form.
	 */
	public boolean submit(IApprovalForm doc) {
		try {
			ApprovalStatus status = doc.getApprovalStatus();
			if (!status.isDraft()) {
				addErrorMessage(Translation.translate("Approval.documentCannotBeSubmitted"));
				return false;
			}
			if (!(doc).isAdmin() && !doc.isSubmitEnabled()) {
				addErrorMessage(Translation.translate("Approval.notAllowedToSubmit"));
				return false;
			}
			// Kept so the status can be restored if the final write fails.
			ApprovalStatus prevStatus = (doc).getApprovalStatus();
			validateApproval(doc, ApprovalAction.Submit);

			(doc).onSubmit();
			String userName = getApproverName();
			if (EndeavourStrings.isEmpty(userName)) {
				addErrorMessage(Translation.translate("Approval.errorUserName"));
				return false;
			}
			
			updateHistory(doc, "Submit", "", userName, comment);
			doc.setSubmitBy(userName);
			doc.setSubmitOn(new Date());
			// Entry 0 of the configured level groups is the submit group.
			List<List<String>> levelList = ApproverList.getApprovalLevels(doc).orElseThrow(() -> new IllegalStateException("No levels found for " + doc.getApprovalKey()));
			List<String> submitLevelList = Objects.requireNonNull(levelList.get(0));
			ApproverList nameList = ApproverList.find(doc, submitLevelList).orElse(null);
			// The level number is the submit group's sub-level count minus one. For example, two
			// parallel sub-levels give level number 1.
			int startLevel = nameList.getApprovalLevels().size() - 1;
			gotoLevel(doc, startLevel, nameList);
			// In a skip level the submit stage counts as already approved, so the document moves
			// straight to the next group instead of becoming PROPOSED.
			if (nameList.isSkipLevel()) {
				gotoNextLevel(doc);
			} else {
				status.setUploadFlag(0);
				status.setStatus(Approval.Status.PROPOSED);
				doc.setApprovalStatus(status);
			}
			if (!doc.writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				doc.setApprovalStatus(prevStatus);
				return false;
			}
			doc.updateDependants();
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * Refuses already-approved documents and non-admins without approve rights.
	 */
	public boolean approve(IApprovalForm doc) {
		try {
			ApprovalStatus status = (doc).getApprovalStatus();
			if (status.isApproved()) {
				addErrorMessage(Translation.translate("Approval.alreadyApproved"));
				return false;
			}
			if (!(doc).isAdmin() && !doc.isApproveEnabled()) {
				addErrorMessage(Translation.translate("Approval.notAllowedToApprove"));
				return false;
			}
			ApprovalStatus prevStatus = (doc).getApprovalStatus();
			validateApproval(doc, ApprovalAction.Approve);
			(doc).onApprove();
			// PENDING is provisional: gotoNextLevel may replace it with a final approval or reset
			// the document to draft.
			status.setStatus(Approval.Status.PENDING);
			(doc).setApprovalStatus(status);
			// On failure the status captured before validation is put back, so the document keeps
			// its old state.
			if (!gotoNextLevel(doc)) {
				addErrorMessage(Translation.translate("Approval.noNextLevel"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
			if (!doc.writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
			doc.updateDependants();
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * Permission is checked outside the try, so this refusal only adds a message.
	 */
	public boolean cancel(IApprovalForm doc) {
		if (!(doc).isAdmin() && !doc.isCanceledEnabled()) {
			addErrorMessage(Translation.translate("Approval.notAllowedToCancel"));
			return false;
		}
		try {
			validateApproval(doc, ApprovalAction.Cancel);
			(doc).onCancel();
			updateHistory(doc, "Cancel", "", getApproverName(), comment);
			ApprovalStatus status = doc.getApprovalStatus();
			status.setStatus(Approval.Status.CANCELED);
			status.setUploadFlag(0);
			doc.setApprovalStatus(status);
			// Besides setting CANCELED, this removes all routing and submit/approval stamps. The
			// list fields get a single empty entry, and the approve level gets an empty list.
			doc.setApproveLevel(new ArrayList<>());
			doc.setApproverList(new ArrayList<>(Collections.singletonList("")));
			doc.setApprovedBy("");
			doc.setApprovedOn(null);
			doc.setSubmitBy("");
			doc.setSubmitOn(null);
			doc.setNotifyList(new ArrayList<>(Collections.singletonList("")));
			doc.setNotifySent(false);
			if (!doc.writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				return false;
			}
			doc.updateDependants();
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * Passes for admins, or when either unsubmit or set-to-draft is available.
	 */
	public boolean setAsDraft(IApprovalForm doc) {
		if (!(doc).isAdmin() && !doc.isUnsubmitAvailable() && !doc.isSetToDraftEnabled()) {
			addErrorMessage(Translation.translate("Approval.notAllowedToDraft"));
			return false;
		}
		try {
			ApprovalStatus status = doc.getApprovalStatus();
			// Both SetToDraft and UnSubmit validate against the "<type>-SetToDraftRequired" key.
			// Only ApprovalException is caught here, so the RuntimeException wrapper from
			// validateApproval propagates to the caller.
			validateApproval(doc, ApprovalAction.SetToDraft);
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		}
		return _setAsDraft(doc);
	}

	/**
	 * Skips permission and validation; gotoNextLevel calls it directly when the approver matches
	 * no pending sub-level.
	 */
	private boolean _setAsDraft(IApprovalForm doc) {
		ApprovalStatus prevStatus = (doc).getApprovalStatus();
		try {
			(doc).onDraft();
			String userName = getApproverName();
			updateHistory(doc, "Draft", "", userName, comment);
			ApprovalStatus status = (doc).getApprovalStatus();
			// Level data and the level number return to their starting values. Unlike cancel,
			// approvedBy and approvedOn are left as they are.
			status.setStatus(Approval.Status.DRAFT);
			status.setApproveLevel(new ArrayList<>());
			status.setCurrentLevel(new ArrayList<>());
			status.setCurrentLevelNo(0);

			(doc).setApprovalStatus(status);
			doc.setApproveLevel(new ArrayList<>());
			doc.setApproverList(new ArrayList<>(Collections.singletonList("")));
			doc.setSubmitBy("");
			doc.setSubmitOn(null);
			doc.setNotifyList(new ArrayList<>(Collections.singletonList("")));
			doc.setNotifySent(false);
			if (!doc.writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
			doc.updateDependants();
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * Uses the approve permission, and a non-empty comment is mandatory.
	 */
	public boolean reject(IApprovalForm doc) {
		if (!(doc).isAdmin() && !doc.isApproveEnabled()) {
			addErrorMessage(Translation.translate("Approval.notAllowedToReject"));
			return false;
		}
		if (EndeavourStrings.isEmpty(comment)) {
			addErrorMessage(Translation.translate("Approval.commentRequiredReject"));
			return false;
		}
		try {
			validateApproval(doc, ApprovalAction.Reject);
			doc.onReject(comment);
			ApprovalStatus status = doc.getApprovalStatus();
			String userName = getApproverName();
			ApproverList currentNameList = ApproverList.find(doc).orElse(null);
			// With no current approver list the status text is used. Otherwise it is the first
			// sub-level this user may approve, or "" if there is none.
			final String rejectLevel;
			if (currentNameList == null)
				rejectLevel = status.getStatus().toString();
			else {
				rejectLevel = currentNameList.getApprovalLevels().stream()
						.filter((level) -> currentNameList.isApprovable(level, userName))
						.findFirst().orElse("");
			}
			updateHistory(doc, ApprovalAction.Reject.name(), rejectLevel, userName, comment);
			String baseKey = doc.getApprovalKey();
			DbKey dbKey = (doc).getApprovalForm().getDbKey();
			String actionName = ApprovalAction.Reject.name();
			// The reference key "<approvalKey>-Reject" lists who receives the rejected document; a
			// missing key gives an empty list.
			List<String> rejectNames = ReferenceKeys.list(dbKey, baseKey + '-' + actionName).orElseGet(ArrayList<String>::new);
			ApproverList nameList = ApproverList.parseNames(doc, actionName, rejectNames);
			// In a skip level the submitter is added under the Reject level so the rejected
			// document routes back to them.
			if (nameList.isSkipLevel()) {
				nameList.addName(actionName, doc.getSubmitBy(), false);
			}
			ApprovalStatus prevStatus = doc.getApprovalStatus();
			status.setStatus(Approval.Status.REJECTED);
			status.setUploadFlag(0);
			status.setApproveLevel(new ArrayList<>());
			// Both the status and the document get the names and notify targets of the single
			// Reject level.
			status.setApproverList(nameList.getNamesForLevels(Arrays.asList(actionName)));
			status.setCurrentLevel(new ArrayList<>());
			status.setNotifySent(false);
			doc.setApprovalStatus(status);
			doc.setApproverList(nameList.getNamesForLevels(Arrays.asList(actionName)));
			doc.setNotifyList(nameList.getNotifyForLevels(Arrays.asList(actionName)));
			doc.setApproveLevel(new ArrayList<>());
			doc.setApprovedBy("");
			doc.setApprovedOn(null);
			doc.setNotifySent(false);
			if (!(doc).writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
			doc.updateDependants();
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * onUnapprove runs before prevStatus is captured, so a later restore keeps any status changes
	 * made by the hook.
	 */
	public boolean unapprove(IApprovalForm doc) {
		try {
			if (!(doc).isAdmin() && !doc.isApproveEnabled()) {
				addErrorMessage(Translation.translate("Approval.notAllowedToUnapprove"));
				return false;
			}
			validateApproval(doc, ApprovalAction.UnApprove);
			(doc).onUnapprove();
			ApprovalStatus prevStatus = (doc).getApprovalStatus();
			// Moves back to the submit group or, in a skip level, to draft. See gotoFirstLevel.
			if (!gotoFirstLevel(doc)) {
				addErrorMessage(Translation.translate("Approval.noNextLevel"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
			doc.setApprovedBy("");
			doc.setApprovedOn(null);
			doc.setNotifySent(false);
			if (!(doc).writeToDocument()) {
				addErrorMessage(Translation.translate("Approval.failedToSaveDoc"));
				(doc).setApprovalStatus(prevStatus);
				return false;
			}
		} catch (ApprovalException ae) {
			handleApprovalException(ae);
			return false;
		} catch (Exception e) {
			addError(e);
			return false;
		}
		clearErrors();
		return true;
	}

	/**
	 * Reads the list stored under "<type>-<action>Required". A missing list means nothing is
	 * required. The first blank field throws ApprovalException and stops the check.
	 */
	@SuppressWarnings("null")
	public static void checkRequiredFieldsRef(DbKey dbKey, @NonNull Document doc, String type, String action) throws ApprovalException {
		String refKey = NullUtil.stringBuilder(type).append('-').append(action).append("Required").toString();
		List<String> fieldList = ReferenceKeys.list(dbKey, refKey).orElse(null);
		if (fieldList == null)
			return;
		for (String field : fieldList) {
			String fieldName, fieldAlias;
			// An entry such as "VendorName|Vendor" checks VendorName and reports "Vendor is
			// required!". Entries without '|' are used untrimmed, both as name and message text.
			String[] fieldParts = EndeavourStrings.split(field, '|');
			if (fieldParts.length > 1) {
				fieldName = NullUtil.toString(fieldParts[0]).trim();
				fieldAlias = NullUtil.toString(fieldParts[1]).trim();
			} else {
				fieldName = field;
				fieldAlias = field;
			}

			if (CMSDocumentUtil.isFieldBlank(doc, fieldName)) {
				String errMsg = NullUtil.stringBuilder(fieldAlias).append(" is required!").toString();
				throw new ApprovalException(errMsg);
			}

			// ScheduleType also makes fields depend on each of its values. Milestones needs start
			// and finish dates, Duration needs the duration comment, and any other value needs
			// ProductionSchedule.
			if ("ScheduleType".equals(fieldName)) {
				List<String> scheduleTypeList = NullUtil.getItemValues(doc, "ScheduleType", String.class);
				for (String scheduleType : scheduleTypeList) {
					switch (scheduleType) {
					case "Milestones":
						if (CMSDocumentUtil.isFieldBlank(doc, "ContractStartDate")) {
							throw new ApprovalException("Contract start date is required!!");
						}
						if (CMSDocumentUtil.isFieldBlank(doc, "ContractFinishDate")) {
							throw new ApprovalException("Contract End date is required!!");
						}
						break;
					case "Duration":
						if (CMSDocumentUtil.isFieldBlank(doc, "ContractDurationComment")) {
							throw new ApprovalException("Contract Duration Details are required!!");
						}						
						break;
					default:
						if (CMSDocumentUtil.isFieldBlank(doc, "ProductionSchedule")) {
							throw new ApprovalException("Production Schedule is required!!");
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns true also when it falls back to draft. An exception or a failed fall back to draft
	 * makes it return false.
	 */
	private boolean gotoFirstLevel(IApprovalForm doc) {
		// As in submit, group 0 of the configured levels is the submit group.
		try {
			List<List<String>> levelList = ApproverList.getApprovalLevels(doc).orElseThrow(() -> new IllegalStateException("No levels found for " + doc.getApprovalKey()));
			List<String> submitLevelList = Objects.requireNonNull(levelList.get(0));
			ApproverList nameList = ApproverList.find(doc, submitLevelList).orElse(null);
			// Here the draft fallback goes through the public setAsDraft, so permission and
			// validation run again.
			if (nameList == null || nameList.isSkipLevel()) {
				if (!setAsDraft(doc)) {
					return false;
				}
			} else {
				ApprovalStatus status = doc.getApprovalStatus();

				status.setUploadFlag(0);
				status.setStatus(Approval.Status.PROPOSED);

				// The level number is fixed at 1 here, unlike submit, which derives it from the
				// group size.
				gotoLevel(doc, 1, nameList);
				// The history entry uses the approver field as set, without getApproverName's
				// fallback.
				updateHistory(doc, ApprovalAction.UnApprove.name(), "", approver, comment);
			}
			return true;
		} catch (Exception e) {
			addError(e);
			return false;
		}
	}

	@SuppressWarnings("null")
	private boolean gotoNextLevel(IApprovalForm doc) {
		try {
			List<List<String>> levelList = ApproverList.getApprovalLevels(doc).orElseGet(ArrayList<List<String>>::new);
			List<String> currentLevel = Objects.requireNonNull(getApproveLevel(doc));
			// Finds the index of the configured group whose sub-levels match the document's
			// approve level as a set. An empty approve level gives 0.
			int startLevel = findStartLevel(currentLevel, levelList);
			if (startLevel == -1) {
				addErrorMessage(Translation.translate("Approval.noCurrentLevel"));
				return false;
			}
			Map<Integer, ApproverList> approvalMap = ApproverList.getApprovalMap(doc)
					.orElseThrow(() -> new IllegalStateException("Cannot find the approval list for " + doc.getApprovalKey()));
			ApprovalStatus status = doc.getApprovalStatus();
			List<String> currentApprovalLevel = status.getCurrentLevel();
			// A status current level that shares nothing with the document's approve level belongs
			// to an earlier group, so the document's list is used instead.
			if (Collections.disjoint(currentLevel, currentApprovalLevel)) {
				currentApprovalLevel = currentLevel;
			}
			// The approval map is keyed by group index, the same index findStartLevel returns.
			ApproverList nameList = approvalMap.get((Integer) startLevel);
			if (nameList == null) {
				throw new IllegalStateException("Cannot find the approval level " + startLevel + " for " + doc.getApprovalKey());
			}
			List<String> subLevelList = nameList.getApprovalLevels();
			String approver = EndeavourStrings.isEmpty(this.approver) ? getApproverName() : this.approver;
			// With nothing recorded as pending, every sub-level of the group is pending.
			if (EndeavourUtil.isListEmpty(currentApprovalLevel)) {
				currentApprovalLevel = new ArrayList<String>(subLevelList);
			}
			List<String> levelsApproved = currentApprovalLevel.stream().filter((level) -> nameList.isApprovable(level, approver)).collect(Collectors.toList());
			// An approver matching none of the pending sub-levels resets the document to draft,
			// and the call still counts as a success.
			if (EndeavourUtil.isListEmpty(levelsApproved)) {
				_setAsDraft(doc);
				return true;
			}
			String comments = EndeavourStrings.isEmpty(this.comment) ? " " : this.comment;
			// Adds one history entry per sub-level approved. Skip sub-levels are recorded under
			// the skip-level name instead of the user.
			levelsApproved.stream()
					.forEach((level) -> this.updateHistory(doc, "Approved", level, nameList.isSkipLevel(level) ? ApproverList.getSkipLevelName() : approver, comments));
			// For example, pending [Finance, Legal] with the user approving Finance leaves
			// [Legal]. The document stays in this group, routed only to Legal's approvers.
			currentApprovalLevel.removeAll(levelsApproved);
			if (EndeavourUtil.isListNotEmpty(currentApprovalLevel)) {
				List<String> approverList = nameList.getNamesForLevels(currentApprovalLevel);
				List<String> notifyList = nameList.getNotifyForLevels(currentApprovalLevel);

				status.setApproveLevel(subLevelList);
				status.setApproverList(approverList);
				status.setCurrentLevel(currentApprovalLevel);
				doc.setApprovalStatus(status);
				doc.setApproveLevel(subLevelList);
				doc.setApproverList(approverList);
				doc.setNotifyList(notifyList);
				return true;
			}
			// With no group after this one the approval is final. Otherwise the document moves to
			// the next group.
			ApproverList nextNameList = approvalMap.get((Integer) (startLevel + 1));
			if (nextNameList == null) {
				status = status.finalApprove(approver);
				doc.setApprovalStatus(status);
				doc.setApproveLevel(new ArrayList<>());
				doc.setApproverList(new ArrayList<>(Collections.singletonList("")));
				doc.setNotifySent(false);
				doc.setNotifyList(new ArrayList<>(Collections.singletonList("")));
				// The final status is already set when this hook runs; on failure approve restores
				// the previous status.
				try {
					doc.onFinalApprove();
				} catch (ApprovalException ae) {
					EndeavourUtil.logException(ae);
					handleApprovalException(ae);
					return false;
				}
			} else {
				// Level numbers count sub-levels cumulatively. For example, level 1 followed by a
				// group of two sub-levels gives 3.
				int nextCurrentLevelNo = status.getCurrentLevelNo() + nextNameList.getApprovalLevels().size();
				gotoLevel(doc, nextCurrentLevelNo, nextNameList);
			}
			return true;
		} catch (Exception e) {
			addError(e);
			return false;
		}
	}

	/**
	 * Marks every sub-level of the group as pending at once and routes to all of their approvers
	 * and notify targets.
	 */
	private IApprovalForm gotoLevel(IApprovalForm doc, int levelNo, ApproverList nameList) {
		ApprovalStatus status = (doc).getApprovalStatus();
		List<String> subLevelList = nameList.getApprovalLevels();
		List<String> approverList = nameList.getNamesForLevels(subLevelList);
		List<String> notifyList = nameList.getNotifyForLevels(subLevelList);

		status.setCurrentLevelNo(levelNo);
		status.setCurrentLevel(subLevelList);
		status.setApproveLevel(subLevelList);
		status.setApproverList(approverList);
		doc.setApprovalStatus(status);
		doc.setApproveLevel(subLevelList);
		doc.setApproverList(approverList);
		doc.setNotifyList(notifyList);
		return doc;
	}

	/**
	 * Two-way containsAll compares as sets, ignoring order and duplicates. No match returns -1
	 * with a message, and an empty target returns 0.
	 */
	private int findStartLevel(@NonNull List<String> targetLevelList, List<List<String>> completeLevelList) {
		int startLevel = -1;
		if (!EndeavourUtil.isListEmpty(targetLevelList)) {
			for (int i = 0; i < completeLevelList.size(); i++) {
				List<String> level = completeLevelList.get(i);
				if (level != null && targetLevelList.containsAll(level)
						&& level.containsAll(targetLevelList)) {
					startLevel = i;
					break;
				}
			}
			if (startLevel == -1) {
				addErrorMessage(Translation.translate("Approval.unableToFindLevel", String.join(", ", targetLevelList)));
			}
			return startLevel;
		}
		startLevel = 0;

		return startLevel;
	}

	private List<String> getApproveLevel(IApprovalForm doc) {
		return doc.getApproveLevel();
	}

	/**
	 * "UnSubmit" and "Draft" are matched case-insensitively; "Draft" is stored as "Set to Draft".
	 * The entry is appended to the status history, and the status is written back to the form.
	 */
	private void updateHistory(IApprovalForm doc, String action, String level, String userName, String comments) {
		String levelToAdd;
		if ("UnSubmit".equalsIgnoreCase(action)) {
			levelToAdd = "UnSubmit";
		} else if ("Draft".equalsIgnoreCase(action)) {
			levelToAdd = "Set to Draft";
		} else {
			levelToAdd = action;
		}
		ApprovalStatus status = (doc).getApprovalStatus();
		List<ApprovalHistory> approvalHistory = status.getApprovalHistory();
		approvalHistory.add(ApprovalHistory.create(levelToAdd, level, userName, new Date(), comments));
		status.setApprovalHistory(approvalHistory);
		(doc).setApprovalStatus(status);
	}

	/**
	 * Returns the live list, so callers see later changes and can modify it.
	 */
	public @NonNull List<String> getErrorMessage() {
		return errorMessages;
	}

	/**
	 * For example, Approve gives "Approve document"; no action gives "".
	 */
	public String getActionLabel() {
		StringBuilder label = new StringBuilder();
		if (action == null) {
			return "";
		}
		label.append(action.toString());
		label.append(" document");
		return label.toString();
	}

	/**
	 * An unknown name throws IllegalArgumentException.
	 */
	public void parseAction(String action) {
		this.action = ApprovalAction.valueOf(action);
	}

	/**
	 * Only the first message is checked, so a list whose first entry is empty does not count as an
	 * error.
	 */
	public boolean isError() {
		return errorMessages != null && !errorMessages.isEmpty() && EndeavourStrings.isNotEmpty(errorMessages.get(0));
	}

	public void clearErrors() {
		this.errorMessages.clear();
	}

	public boolean isActionSelected() {
		return action != null;
	}

	/**
	 * Walks backwards from the last index present in both lists and returns the comment paired
	 * with the most recent level starting with "Reject". For example, 5 levels and 3 comments
	 * start at index 2. No match, or any exception, gives null.
	 */
	public static String getLastRejectMessage(Document doc) {
		try {
			List<Object> levels = doc.getItemValue("ApproveLevels");
			List<Object> comments = doc.getItemValue("ApproveComments");
			int startPos = Math.min(levels.size() - 1, comments.size() - 1);
			for (int i = startPos; i >= 0; i--) {
				String level = (String) levels.get(i);
				if (level.startsWith("Reject")) {
					return (String) comments.get(i);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * An exception without a message is reported with its full stack trace as the message.
	 */
	private void addError(Throwable t) {
		EndeavourUtil.logException(t);
		String errMsg = t.getMessage();
		if (EndeavourStrings.isEmpty(errMsg)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);
			t.printStackTrace(pw);
			pw.flush();
			errMsg = baos.toString();
		}
		addErrorMessage(errMsg);
	}

	private void addErrorMessage(String errorMessage) {
		errorMessages.add(errorMessage);
	}

	/**
	 * An exception whose first message is missing or empty adds nothing, so the caller can return
	 * false with no message.
	 */
	private void handleApprovalException(ApprovalException ae) {
		List<String> errorList = ae.getErrorMessageList();
		if ((errorList == null) || errorList.isEmpty() || EndeavourStrings.isEmpty(errorList.get(0))) {
			return;
		}
		errorMessages.addAll(errorList);
	}
}
