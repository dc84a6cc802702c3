package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.AccessRoutines;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.references.Key;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractAccessRoutines {
	;

	/**
	 * This Routine sets Access Values based on current document status
	 *
	 * @param doc document with information
	 * @param currentAccess Access vector to be modified
	 * @return modified Access Vector
	 */
	public static Map<AccessOption, Boolean> setAccessApprove(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		@NonNull
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}
		// Fails fast when the session user has no common name, because every name comparison below
		// depends on it.
		final String sCommonUserName = EndeavourUtil.assertNotEmpty(
				EndeavourUtil.getCommonName(RoutineContext.getUserName()), String.class, "getSession.getCommonUserName");
		// Lower-cased so that the form checks below match regardless of how the Form item was
		// capitalised.
		final String sForm = doc.getItemValueString("Form").toLowerCase();
		if ("pcc".equals(sForm) || "ccr".equals(sForm) || "ownercontract".equals(sForm)
				|| "vendorcontract".equals(sForm) || "tmjournal".equals(sForm) || "backcharge".equals(sForm)) {
			/*
			 * Here are rules for Approve and Reject actions
			 *
			 * 1. Administrator can UnSubmit, Approve, and Reject any document
			 *
			 * 2. User who submitted document can UnSubmit contract
			 *
			 * 3. User listed as prior approver can UnApprove that document in its
			 * Pending status
			 *
			 * 4. User with name in Approvers or ContractApprovers field can Approve and
			 * Reject contract
			 */

			switch (CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D')) {
				// Only 'D' and 'P' leave the switch by break; every other status returns inside
				// its own case, so the rules after the switch apply to Draft and Pending alone.
				case 'D': // Draft Status
					/*
					 * 1. allow Administrator or User with Access Role AccessAdmin to Submit/Cancel
					 * Contract
					 */
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
						access.put(AccessOption.AllowSubmit, true);
					}
					else if (access.getOrDefault(AccessOption.AllowEdit, false)) { // editable allows user to
																					// Submit/Cancel
						access.put(AccessOption.AllowSubmit, true);
					}

					if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
						access.put(AccessOption.AllowCancel, true);
					}
					else if (access.getOrDefault(AccessOption.AllowEdit, false)) { // editable allows user to
																					// Submit/Cancel
						access.put(AccessOption.AllowCancel, true);
					}

					/*
					 * If submitted to VendorSOV, then there are some 'Accept' stuff
					 */
					if ("vendorcontract".equalsIgnoreCase(doc.getFormName())) {
						// The result replaces access, so the SOV flags are merged into the same
						// map that is returned.
						access = setAccessAcceptSOV(doc, access);
					}
					// Breaking here leaves the switch, so Draft documents also run the UnSubmit,
					// Approve, Reject and UnApprove rules that follow it.
					break; // and fall through
				case 'P': // Pending Status
					// Pending documents have no case-specific rules; breaking lets them reach the
					// shared rules after the switch.
					break; // and fall through
				case 'A':
					// When UploadFlag is 2 or more, no UnApprove or owner CCR rights are added,
					// and the map is returned as it came in.
					if (doc.getItemValueInteger("UploadFlag") < 2) {
						// 1. allow Administrator or User with Access Role AccessAdministrator to
						// UnAccept Contract
						if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
							access.put(AccessOption.AllowUnApprove, true);
						}
						else {
							// 2. allow ApprovedBy and ApproverPrior users to UnAccept actions
							final List<String> vNameList = NullUtil.getItemValues(doc, "ApproversPrior", String.class);
							// ApprovedBy names are appended to the ApproversPrior list, so a match
							// in either field grants UnApprove.
							vNameList.addAll(NullUtil.getItemValues(doc, "ApprovedBy", String.class));
							// The loop does not stop after a match; repeated names only set the
							// same flag again.
							for (final String sUserName : vNameList) {
								if (sUserName.equals(sCommonUserName)) {
									access.put(AccessOption.AllowUnApprove, true);
								}
							}
						}
						/*
						 * If accepted in VendorSOV, then there are some 'Unaccept' stuff
						 */
						if ("vendorcontract".equals(sForm)) {
							access = setAccessAcceptSOV(doc, access);
						}
						/*
						 * If the CCR requires owner approval, there are some other rights for owners
						 */
						else if ("ccr".equals(sForm)) { // Then there are other access for CCR
							// An empty CCROwnerApproval counts as 'N', so owner rights are added
							// only when the field explicitly starts with 'Y'.
							if (CMSFieldRoutines.firstLetter(doc.getItemValueString("CCROwnerApproval"), 'N') == 'Y') {
								String status = doc.getItemValueString("CCROwnerStatus");
								// An empty owner status is treated as Draft; the three-letter
								// prefix is compared against "Pro", "Pen", "App", "Rec", "Rej" and
								// "Can". For example, "Received" becomes "Rec".
								status = EndeavourStrings.isEmpty(status) ? "Dra" : status.substring(0, 3);
								if ("Pro".equals(status) || "Pen".equals(status)) {
									/*
									 * Administrator and CCROwnerStatus can: approve, receive, reject and
									 * Cancel
									 */
									if (access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| access.getOrDefault(AccessOption.AccessCCROwnerStatus, false)) {
										access.put(AccessOption.AllowOwnerApproveCCR, true);
										access.put(AccessOption.AllowOwnerReceiveCCR, true);
										access.put(AccessOption.AllowOwnerRejectCCR, true);
										access.put(AccessOption.AllowOwnerCancelCCR, true);
									}
									/*
									 * Administrator and CCROwnerApprover can buyout while buyout is not
									 * authorized; everyone else gets buyout false
									 */
									if (!"Y".equals(doc.getItemValueString("CCRBuyoutAuthorized"))
											&& (access.getOrDefault(AccessOption.AccessAdministrator, false)
													|| access.getOrDefault(AccessOption.AccessCCROwnerApprover, false))) {
										access.put(AccessOption.AllowOwnerBuyoutCCR, true);
									}
									else {
										// This branch also runs for Administrators once buyout has
										// been authorised, so exactly one of the two buyout flags
										// is set whenever the status is Pro or Pen.
										access.put(AccessOption.AllowOwnerNotBuyoutCCR, true);
									}
								}
								else if ("App".equals(status)) {
									// only Admin or CCROwnerApprover can reject, even project manager does not have
									// right to cancel.
									if (access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| access.getOrDefault(AccessOption.AccessCCROwnerApprover, false)) {
										access.put(AccessOption.AllowOwnerRejectCCR, true);
										access.put(AccessOption.AllowOwnerCancelCCR, true);
										access.put(AccessOption.AllowOwnerProposeCCR, true);
									}
								}
								else if ("Rec".equals(status)) {
									/*
									 * Administrator, CCROwnerApprover and Project Manager can approve, reject
									 * and cancel
									 */
									if (access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| access.getOrDefault(AccessOption.AccessCCROwnerApprover, false)
											|| access.getOrDefault(AccessOption.AccessProjectManager, false)) {
										access.put(AccessOption.AllowOwnerApproveCCR, true);
										access.put(AccessOption.AllowOwnerRejectCCR, true);
										access.put(AccessOption.AllowOwnerCancelCCR, true);
									}
								}
								else if ("Rej".equals(status)) {
									/*
									 * Administrator, CCROwnerStatus and Project Manager can resubmit
									 */
									if (access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| access.getOrDefault(AccessOption.AccessCCROwnerStatus, false)
											|| access.getOrDefault(AccessOption.AccessProjectManager, false)) {
										access.put(AccessOption.AllowOwnerProposeCCR, true);
									}
								}
								else if ("Can".equals(status)) {
									/*
									 * Administrator, CCROwnerStatus and Project Manager can resubmit
									 */
									if (access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| access.getOrDefault(AccessOption.AccessCCROwnerStatus, false)
											|| access.getOrDefault(AccessOption.AccessProjectManager, false)) {
										access.put(AccessOption.AllowOwnerProposeCCR, true);
									}
								}
							}
						}
					}
					return access;
				case 'N':
					// 1. allow Administrator or User with Access Role AccessAdmin to UnSubmit
					// Contract
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
						access.put(AccessOption.AllowUnSubmit, true);
					}
					// 2. allow User who submitted document to UnSubmit action
					else if (doc.getItemValueString("SubmitBy")
							.equals(EndeavourUtil.getCommonName(RoutineContext.getUserName()))) {
						access.put(AccessOption.AllowUnSubmit, true);
					}
					return access;
				case 'R': // "Rejected Document"
					// Administrators and Project Managers may return a rejected document of any
					// listed form to Draft, cancel it, or resubmit it.
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)
							|| access.getOrDefault(AccessOption.AccessProjectManager, false)) {
						access.put(AccessOption.AllowSetToDraft, true);
						access.put(AccessOption.AllowCancel, true);
						access.put(AccessOption.AllowSubmit, true);
					}
					else if ("backcharge".equals(sForm)) {
						if (access.getOrDefault(AccessOption.AccessProjectSuper, false)) {
							access.put(AccessOption.AllowSetToDraft, true);
							access.put(AccessOption.AllowCancel, true);
							access.put(AccessOption.AllowSubmit, true);
						}
					}
					return access;
				case 'C': // Cancelled Document
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)
							|| access.getOrDefault(AccessOption.AccessProjectManager, false)) {
						access.put(AccessOption.AllowSetToDraft, true);
					}
					return access;
				// Statuses outside D, P, A, N, R and C grant nothing beyond the incoming map.
				default:
					return access;
			}

			// Draft and Pending documents: UnSubmit, Approve, Reject and UnApprove
			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowUnSubmit, true);
			}
			else if (doc.getItemValueString("SubmitBy").equals(sCommonUserName)) {
				access.put(AccessOption.AllowUnSubmit, true);
			}

			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowApprove, true);
				access.put(AccessOption.AllowReject, true);
			}
			else {
				for (final String sUserName : NullUtil.getItemValues(doc, "Approvers", String.class)) {
					// Null entries in the Approvers list are skipped.
					if (sUserName != null && sUserName.equals(sCommonUserName)) {
						access.put(AccessOption.AllowApprove, true);
						access.put(AccessOption.AllowReject, true);
					}
				}
				// Users covered by the ContractApprovers key on the document may also approve and
				// reject, in addition to anyone listed by name in Approvers.
				if (AccessRoutines.hasAccess(doc, ContractKeys.ContractApprovers)) {
					access.put(AccessOption.AllowApprove, true);
					access.put(AccessOption.AllowReject, true);
				}
			}

			// This exact-match test on the full word means a status that only starts with 'P' does
			// not grant UnApprove here, although the switch above let it through.
			if ("Pending".equals(doc.getItemValueString("Status"))) {
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					access.put(AccessOption.AllowUnApprove, true);
				}
				else {
					for (final String sUserName : NullUtil.getItemValues(doc, "ApproversPrior", String.class)) {
						if (sUserName != null && sUserName.equals(sCommonUserName)) {
							access.put(AccessOption.AllowUnApprove, true);
						}
					}
				}
			}

			// Vendor contracts in Draft call setAccessAcceptSOV both inside the switch and here;
			// the second call only sets the same flags again.
			if ("vendorcontract".equals(sForm)) {
				access = setAccessAcceptSOV(doc, access);
			}
		}

		return access;
	}

	/**
	 * This routine set the 'Readers' field information on the document
	 *
	 * @param doc document
	 */
	@SuppressWarnings("null")
	public static void setReadersField(final Document doc) {
		final String sDocForm;

		// The old readers item is removed first, so documents of the excluded forms end up with no
		// ProjectAccess readers restriction at all.
		doc.removeItem("ProjectAccess");
		sDocForm = doc.getFormName().toLowerCase();
		if ("reference".equals(sDocForm) || "worktype".equals(sDocForm) || "standardcode".equals(sDocForm)
				|| "standardpayitem".equals(sDocForm) || "standardtext".equals(sDocForm)) {
			// Reference and standards forms return with ProjectAccess removed, which leaves them
			// readable to everyone with database access.
			return;
		}
		else if ("ownersummaryrecap".equals(sDocForm) || "ownerphaserecap".equals(sDocForm)) {
			// Recap documents are readable only by their creator and the Administrator role.
			final Item itemReaders = doc.replaceItemValue("ProjectAccess", RoutineContext.getUserName());
			itemReaders.appendToTextList("[Administrator]");
			// Marking the item as Readers is what turns the list into a read restriction;
			// setSummary keeps it visible to views.
			itemReaders.setReaders(true);
			itemReaders.setSummary(true);
			return;
		}

		// replaceItemValue starts the list with the Administrator role, so Administrators can read
		// every document that gets this item.
		final Item itemReaders = doc.replaceItemValue("ProjectAccess", "[Administrator]");
		itemReaders.setReaders(true);
		itemReaders.setSummary(true);
		if ("ownersummary".equals(sDocForm) || "paymentsummary".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			// The "#" plus ProjectNo entry names the project's access group. For ProjectNo "1234",
			// the entry is "#1234".
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo"));
		}
		else if ("manual".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo"));
		}
		else if ("ownerphase".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo"));
		}
		else if ("ownercontract".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			// Owner contracts, PCC and CCR forms use the narrower PM and GS project groups instead
			// of the whole-project group. For "1234", the entries are "#1234PM" and "#1234GS".
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "PM");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "GS");
		}
		else if ("vendorcontract".equals(sDocForm) || "vendoritem".equals(sDocForm)
				|| "vendorpayitem".equals(sDocForm) || "vendorpaysub".equals(sDocForm) || "vendornotice".equals(sDocForm)
				|| "vendorjointcheck".equals(sDocForm)
				|| "estimate".equals(sDocForm) || "backcharge".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo"));
		}
		else if ("pcc".equals(sDocForm) || "pccquote".equals(sDocForm) || "pccquoteitem".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "PM");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "GS");
		}
		else if ("ccr".equals(sDocForm) || "ccritem".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "PM");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "GS");
		}
		else if ("vendorpayapp".equals(sDocForm) || "vendorpurapp".equals(sDocForm)
				|| "continueitem".equals(sDocForm) || "swornitem".equals(sDocForm) || "invoice".equals(sDocForm)
				|| "invoicedetail".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo"));
		}
		else if ("coststatus".equals(sDocForm) || "costactual".equals(sDocForm) || "costchange".equals(sDocForm)
				|| "clientstatus".equals(sDocForm)) {
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "PM");
			itemReaders.appendToTextList("#" + doc.getItemValueString("ProjectNo") + "GS");
		}
		else {
			// Forms not listed above are restricted to the four roles, with no project group.
			itemReaders.appendToTextList("[ManagementTeam]");
			itemReaders.appendToTextList("[Accounting]");
			itemReaders.appendToTextList("[General-Staff]");
			itemReaders.appendToTextList("[Safety]");
		}
	}

	/**
	 * This routine sets the Accept SOV related Access values
	 *
	 * @param doc document
	 * @param currentAccess Existing Access Vector
	 * @return Modified Access Vector for submit and accept VendorSOV of VendorContract
	 */
	public static Map<AccessOption, Boolean> setAccessAcceptSOV(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}
		// The user name comes from UserInfo here, not from the routine context used in
		// setAccessApprove.
		final String userName = UserInfo.getUserInfo().getCommonName();

		// If this document type is Subcontract
		if ("Subcontract".equalsIgnoreCase(doc.getItemValueString("VendorContractType"))) {
			// Check if Accept is even required by looking into 'SOVAcceptPending' field
			// first
			final UserProfile userProfile = new UserProfile(DbKey.CONTRACT);
			final String sovAcceptPending = userProfile.getItemValueString("SOVAcceptPending");
			final BigDecimal paymentAmt = CMSFieldRoutines.valCur(doc, "VendorPaymentAmt");
			final BigDecimal contractAmt = CMSFieldRoutines.valCur(doc, "VendorContractAmt");

			// Check if either the payment amount or the contract amount is not $0.00
			if (!BigDecimal.ZERO.setScale(2).equals(paymentAmt) || !BigDecimal.ZERO.setScale(2).equals(contractAmt)) {
				final String sovStatus = doc.getItemValueString("VendorSOVStatus");
				// In direct-accept mode only Accept and UnAccept are offered; Submit, Reject and
				// the pending-role checks apply only when SOVAcceptPending is set.
				if (EndeavourStrings.isEmpty(sovAcceptPending)) {// SOVAcceptPending empty
					if ("Accepted".equals(sovStatus)) {
						// If the document uploaded flag is not set to 2
						// and the user is the Accepted by user
						// or user has AccessAdministrator access
						// Allow the user to unaccept the SOV
						if (doc.getItemValueInteger("UploadFlag") != 2
								&& (access.getOrDefault(AccessOption.AccessAdministrator, false) ||
										userName.equals(doc.getItemValueString("VendorSOVAcceptedBy")))) {
							// If we are here, we know user is either an Administrator for this
							// document/application
							// or the user is the 'Accepted By' user
							access.put(AccessOption.AllowUnAcceptSOV, true);
						}
					}
					else {
						// User with certain access can accept right away without submitting a formal
						// request
						if (access.getOrDefault(AccessOption.AccessProjectManager, false)
								|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
							access.put(AccessOption.AllowAcceptSOV, true);
						}
					}
				}
				else {
					// SOVAcceptPending is not empty
					switch (sovStatus) {
						// An empty SOV status is handled the same as "Draft".
						case "":
						case "Draft":
							// If the SOV document status is Empty or "Draft"
							// Allow the user to submit it
							access.put(AccessOption.AllowSubmitSOV, true);
							break;
						case "Pending":
							// If the SOV document status is "Pending"
							// and the user has Accept pending access
							// 1. User has "AccessSOVAcceptPending"
							// 2. Or user has "AccessAdministrator"
							// Allow the user to accept the SOV document
							if (access.getOrDefault(AccessOption.AccessSOVAcceptPending, false)
									|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
								access.put(AccessOption.AllowAcceptSOV, true);
								access.put(AccessOption.AllowRejectSOV, true);
							}
							break;
						case "Proposed":
							if (access.getOrDefault(AccessOption.AccessSOVAcceptProposed, false)
									|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
								access.put(AccessOption.AllowAcceptSOV, true);
								access.put(AccessOption.AllowRejectSOV, true);
							}
							break;
						case "Accepted":
							// If the document uploaded flag is not set to 2
							// and the user is the Accepted by user
							// or user has AccessSOVAcceptPending or AccessAdministrator access
							// Allow the user to unaccept the SOV
							if (doc.getItemValueInteger("UploadFlag") != 2
									&& (access.getOrDefault(AccessOption.AccessSOVAcceptPending, false)
											|| access.getOrDefault(AccessOption.AccessAdministrator, false)
											|| userName.equals(doc.getItemValueString("VendorSOVAcceptedBy")))) {
								access.put(AccessOption.AllowUnAcceptSOV, true);
							}
							break;
						default:
							break;
					}
				}
			}
		}
		return access;
	}

	/**
	 * This routine sets Access property values
	 *
	 * @param doc document information to be validated
	 * @param currentAccess Access vector to be modified
	 * @return modified Access Vector
	 */
	public static Map<AccessOption, Boolean> setAccessEditing(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}
		// 1. allow Administrator unconditional access
		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AllowEdit, true);
			access.put(AccessOption.AllowRemove, true);
			access.put(AccessOption.AllowComment, true);
			access.put(AccessOption.AllowAttachment, true);
		}

		// Only the forms listed below receive extra editing rights; any other form keeps the
		// incoming map plus the Administrator grant.
		final String form = doc.getItemValueString("Form").toLowerCase();

		if ("ownersummary".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("ownerphase".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("ownercontract".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessContractEditor, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			else if (access.getOrDefault(AccessOption.AccessOwnerSigningEditor, false)) {
				// unlike PM or Contract Editor, the user can only change comment field
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin users lose edit access when the status is not draft, unless the user has
			// access role ContractEdit
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					if ((!"Draft".equals(doc.getItemValueString("Status"))) && // The status is
																				// not
																				// draft
																				// status
							(!access.getOrDefault(AccessOption.AccessContractEditor, false))) { // and
																								// the
																								// user
																								// does
																								// not
																								// have
																								// access
																								// role
																								// =
																								// ContractEdit
						access.put(AccessOption.AllowEdit, false);
					}
					else if (access.getOrDefault(AccessOption.AccessContractModifier, false)) {
						// This allows Contract Modifier to keep editing
						access.put(AccessOption.AllowEdit, true);
					}

				}
			}
		}
		else if ("pcc".equals(form)) {
			// Project Manager can only do certain functions
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin can only change if the status is draft
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					if ((!"Draft".equals(doc.getItemValueString("Status"))) && // the status is not draft status
							(!"".equals(doc.getItemValueString("Status")))) { // and the status is not empty
						access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the comment
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}

		}
		else if ("pccquote".equals(form)) {
			final UserInfo userInfo = UserInfo.getUserInfo();
			// External users are granted rights only on quotes from their own company, matched by
			// VendorDocID, and only while the quote is Rejected or Draft. Internal users fall
			// through to the Project Manager check.
			if (userInfo.isExternalUser()) {
				final String companyId = userInfo.getCompanyDocId();
				final String vendorDocId = doc.getItemValueString("VendorDocID");
				final String pccQuoteStatus = doc.getItemValueString("Status");
				if (companyId.equals(vendorDocId) && (pccQuoteStatus.equalsIgnoreCase("Rejected")
						|| pccQuoteStatus.equalsIgnoreCase("Draft"))) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowRemove, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}
			}
			else if (access.getOrDefault(AccessOption.AccessProjectManager, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin can only change if the status is draft
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// For quotes, the edit lock follows the parent's PCCStatus, not the quote's
					// own Status.
					if ((!"Draft".equals(doc.getItemValueString("PCCStatus"))) && // the status is not draft status
							(!"".equals(doc.getItemValueString("PCCStatus")))) { // and the status is not empty
						access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the comment
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}

		}
		else if ("pccquoteitem".equals(form)) {
			final UserInfo userInfo = UserInfo.getUserInfo();
			if (userInfo.isExternalUser()) {
				final String companyId = userInfo.getCompanyDocId();
				final String vendorDocId = doc.getItemValueString("VendorDocID");
				// External users may edit their own company's quote items in any status, but the
				// PCCStatus check below still removes edit rights unless the PCC is empty or
				// Draft.
				if (companyId.equals(vendorDocId)) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowRemove, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}
			}
			else if (access.getOrDefault(AccessOption.AccessProjectManager, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}

			// Non admin can only change if the status is draft
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					if ((!"Draft".equals(doc.getItemValueString("PCCStatus"))) && // the status is not draft status
							(!"".equals(doc.getItemValueString("PCCStatus")))) { // and the status is not empty
						access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the comment
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}

		}
		else if ("ccr".equals(form)) {
			// Project Manager and CCR Editor can only do certain functions
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessCCREditor, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin can only change if the status is draft
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					if ((!"Draft".equals(doc.getItemValueString("Status"))) && // the status is not draft status
							(!"".equals(doc.getItemValueString("Status")))) { // and the status is not empty
						access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the comment
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}
		}
		else if ("ccritem".equals(form)) {
			// Project Manager and CCR Editor can only do certain functions
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessCCREditor, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin can only change if the status is draft
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// CCR items follow the parent's CCRStatus, not their own status.
					if ((!"Draft".equals(doc.getItemValueString("CCRStatus"))) && // the status is not draft status
							(!"".equals(doc.getItemValueString("CCRStatus")))) { // and the status is not empty
						access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the comment
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}
		}
		else if ("estimate".equals(form)) {
			// Estimate can be impacted by change at CCR or Backcharge on VendorContract
			// page. CCREditor and PM can make changes, but there are limitations.

			// PM and CCREditor can only do certain functions
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessCCREditor, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			// Non admin can only change if the status of the attached backcharge
			// (VendorItemDocID is not empty) or else of the CCR is in Draft mode.
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// A non-empty VendorItemDocID marks an estimate that comes from a backcharge,
					// so the vendor contract's status governs the lock. Otherwise the CCR's status
					// does.
					if (!"".equals(doc.getItemValueString("VendorItemDocID"))) { // Then this is from Backcharge
						if ((!"Draft".equals(doc.getItemValueString("VendorContractStatus")))
								&& (!"".equals(doc.getItemValueString("VendorContractStatus")))) {
							access.put(AccessOption.AllowEdit, false);
							access.put(AccessOption.AllowRemove, false);
						}
					}
					else {
						if ((!"Draft".equals(doc.getItemValueString("CCRStatus"))) && // the status is not draft status
								(!"".equals(doc.getItemValueString("CCRStatus")))) { // and the status is not empty
							access.put(AccessOption.AllowEdit, false); // the only thing user can do is change the
																		// comment
							access.put(AccessOption.AllowRemove, false);
						}
					}
				}
			}
		}
		else if ("vendorcontract".equals(form)) {
			// Modify flag only impacts edit content, but not comment or attachment
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)
					|| access.getOrDefault(AccessOption.AccessContractEditor, false)
					|| access.getOrDefault(AccessOption.AccessContractModifier, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// Non-admins keep edit rights after Draft only if they are Contract Editors.
					// Contract Modifiers who are not Contract Editors always lose them here,
					// including in Draft.
					if ((!"Draft".equals(doc.getItemValueString("Status"))) && // The status is not
																				// draft
																				// status
							(!access.getOrDefault(AccessOption.AccessContractEditor, false))) { // and
																								// the
																								// user
																								// does
																								// not
																								// have
																								// access
																								// role
																								// =
																								// ContractEdit
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}
					else if (access.getOrDefault(AccessOption.AccessContractModifier, false)) {
						// Contract Modifier cannot change the content here
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}

		}
		else if ("vendoritem".equals(form)) {
			// Modify flag only impacts edit content, but not comment or attachment
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)
					|| access.getOrDefault(AccessOption.AccessContractEditor, false)
					|| access.getOrDefault(AccessOption.AccessContractModifier, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// The same rule applies as for vendor contracts, but the lock is keyed to the
					// parent's VendorContractStatus.
					if ((!"Draft".equals(doc.getItemValueString("VendorContractStatus"))) && // The status is not
																								// draft
																								// status
							(!access.getOrDefault(AccessOption.AccessContractEditor, false))) { // and
																								// the
																								// user
																								// does
																								// not
																								// have
																								// access
																								// role
																								// =
																								// ContractEdit
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}
					else if (access.getOrDefault(AccessOption.AccessContractModifier, false)) {
						// Contract Modifier cannot change the content here
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}

				}
			}

		}
		else if ("vendorpayitem".equals(form)) {
			// Modify flag only impacts edit content, but not comment or attachment
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessContractEditor, false)
					|| access.getOrDefault(AccessOption.AccessContractModifier, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			else if (access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			if (access.getOrDefault(AccessOption.AllowEdit, false)) {
				if (!access.getOrDefault(AccessOption.AccessAdministrator, false)) {
					// An empty SOV status counts as Draft. Once the SOV is accepted ('A'),
					// non-admins can no longer edit or remove pay items.
					final char sovStatus = CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorSOVStatus"), 'D');
					if (sovStatus == 'A') {
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}
				}
			}
		}
		else if ("vendorpaysub".equals(form)) {
			// Project Manager, Accounting, and Office can edit or remove vendor
			// notice/joint check
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("tmjournal".equals(form)) {
			// Project Manager, Accounting, Office and Field can edit/comment or attachment
			// files. TMJournal cannot be deleted
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)
					|| access.getOrDefault(AccessOption.AccessField, false)) {
				access.put(AccessOption.AllowEdit, true);
				// AllowRemove is set to false explicitly for these roles, even if the incoming map
				// had it true, so time-and-material journals cannot be deleted through this path.
				access.put(AccessOption.AllowRemove, false);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("vendornotice".equals(form)) {
			// Notice Editor, Project Manager, Accounting, and Office can edit or remove vendor
			// notice
			if (access.getOrDefault(AccessOption.AccessNoticeEditor, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
			else if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("vendorjointcheck".equals(form)) {
			// Project Manager, Accounting, and Office can edit or remove vendor
			// joint check
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowRemove, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("manual".equals(form)) {
			// Administrator and User with access ManualEditor can change
			if (access.getOrDefault(AccessOption.AccessManualEditor, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("standardcode".equals(form) || "standardpayitem".equals(form) || "standardtext".equals(form)) {
			// Administrator and User with access StandardsEditor can change
			if (access.getOrDefault(AccessOption.AccessStandardsEditor, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		else if ("worktype".equals(form)) {
			// Administrator and User with access WorktypeEditor can change
			if (access.getOrDefault(AccessOption.AccessWorktypeEditor, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowEdit, true);
				access.put(AccessOption.AllowComment, true);
				access.put(AccessOption.AllowAttachment, true);
			}
		}
		return access;
	}

	/**
	 * This Routine returns Access Roles information back in a Map
	 */
	public static Map<AccessOption, Boolean> setAccessRoles(final Document doc) {

		// Fails fast if the current user has no common name, since project access is looked up by
		// that name.
		final String sCommonUserName = Objects.requireNonNull(UserInfo.getUserInfo().getCommonName());

		String sProjectDocId = doc.getItemValueString("ProjectDocID");
		// A missing ProjectDocID is passed as an empty string, so the cache is always given a
		// non-null key.
		if (sProjectDocId == null) {
			sProjectDocId = "";
		}

		// The cache is required to return a map; a null result throws rather than being passed to
		// callers.
		return Objects.requireNonNull(ProjectCache.getProjectCache()
				.getProjectAccess(sCommonUserName, DbKey.CONTRACT, sProjectDocId));
	}

	/**
	 * This Routine returns the AccessRoles of the current User or Session UserName
	 *
	 * @param sProjectDocId ProjectDocID of a project
	 * @return Access property for the current username or session
	 */
	public static Map<AccessOption, Boolean> setAccessRolesByProjectDocId(final @Nullable String sProjectDocId) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		// Every option starts out false, so the returned map has an explicit entry for each
		// AccessOption.
		for (final AccessOption option : AccessOption.values()) {
			access.put(option, false);
		}

		// get Project Access from TeamMembers on Project Doc with ProjectDocId
		final ProjectTeam projectTeam = ProjectCache.getProjectCache().getProjectTeam(sProjectDocId);
		// Team-based access is merged in only when the project team document loaded; otherwise
		// only ACL roles and team keys decide.
		if (projectTeam.isLoaded()) {
			access = AccessRoutines.getProjectAccess(projectTeam, access);
		}

		// get Roles
		final DatabaseAccessCache dbAccess = DatabaseAccessCache.get();
		if (dbAccess.hasRole(DbKey.CONTRACT, ACLRole.Accounting)) {
			access.put(AccessOption.AccessAccounting, true);
		}
		if (dbAccess.hasRole(DbKey.CONTRACT, ACLRole.Administrator)) {
			access.put(AccessOption.AccessAdministrator, true);
		}
		if (dbAccess.hasRole(DbKey.CONTRACT, ACLRole.GeneralStaff)) {
			// Both the GeneralStaff and the Safety ACL roles map to AccessOffice.
			access.put(AccessOption.AccessOffice, true);
		}
		if (dbAccess.hasRole(DbKey.CONTRACT, ACLRole.ManagementTeam)) {
			access.put(AccessOption.AccessManagement, true);
		}
		if (dbAccess.hasRole(DbKey.CONTRACT, ACLRole.Safety)) {
			access.put(AccessOption.AccessOffice, true);
		}
		// AccessField is derived from the flags already set, so it must run after the team and ACL
		// steps above.
		if (AccessRoutines.isField(access)) {
			access.put(AccessOption.AccessField, true);
		}

		// get Access Based on Access Roles from Project Team Doc
		access.put(AccessOption.AccessBondEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.BondEditors));
		access.put(AccessOption.AccessCCREditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.CCREditors));
		access.put(AccessOption.AccessCCROwnerApprover, AccessRoutines.hasAccess(projectTeam, ContractKeys.CCROwnerApproval));
		access.put(AccessOption.AccessCCROwnerStatus, AccessRoutines.hasAccess(projectTeam, ContractKeys.CCROwnerStatus));
		access.put(AccessOption.AccessContractAdmin, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractAdministrators));
		access.put(AccessOption.AccessContractComposer, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractComposers));
		// Contract Administrators inherit composer, disposer, editor, modifier, publisher, manual
		// and notice rights when they are not granted directly. These fallbacks need
		// AccessContractAdmin to be set first.
		if (!(access.getOrDefault(AccessOption.AccessContractComposer, false))) {
			access.put(AccessOption.AccessContractComposer, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		access.put(AccessOption.AccessContractDisposer, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractDisposers));
		if (!access.getOrDefault(AccessOption.AccessContractDisposer, false)) {
			access.put(AccessOption.AccessContractDisposer, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		access.put(AccessOption.AccessContractEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractEditors));
		if (!access.getOrDefault(AccessOption.AccessContractEditor, false)) {
			access.put(AccessOption.AccessContractEditor, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		access.put(AccessOption.AccessContractModifier, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractModifiers));
		if (!access.getOrDefault(AccessOption.AccessContractModifier, false)) {
			access.put(AccessOption.AccessContractModifier, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		access.put(AccessOption.AccessContractPublisher, AccessRoutines.hasAccess(projectTeam, ContractKeys.ContractPublishers));
		if (!access.getOrDefault(AccessOption.AccessContractPublisher, false)) {
			access.put(AccessOption.AccessContractPublisher, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		access.put(AccessOption.AccessDigitalAdmin, AccessRoutines.hasAccess(projectTeam, ContractKeys.DigitalAdministrators));
		if (!access.getOrDefault(AccessOption.AccessDigitalAdmin, false)) {
			// DigitalAdmin is granted by team key first, then by ACL role, then by holding the
			// Administrator role.
			access.put(AccessOption.AccessDigitalAdmin,
					CMSFieldRoutines.hasRole(DbKey.CONTRACT, ACLRole.DigitalAdmin));
		}
		if (!access.getOrDefault(AccessOption.AccessDigitalAdmin, false)) {
			access.put(AccessOption.AccessDigitalAdmin, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		access.put(AccessOption.AccessManualEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.ManualEditors));
		if (!access.getOrDefault(AccessOption.AccessManualEditor, false)) {
			access.put(AccessOption.AccessManualEditor, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		if (!access.getOrDefault(AccessOption.AccessManualEditor, false)) {
			access.put(AccessOption.AccessManualEditor, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		access.put(AccessOption.AccessNoticeEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.NoticeEditors));
		if (!access.getOrDefault(AccessOption.AccessNoticeEditor, false)) {
			access.put(AccessOption.AccessNoticeEditor, access.getOrDefault(AccessOption.AccessContractAdmin, false));
		}
		if (!access.getOrDefault(AccessOption.AccessNoticeEditor, false)) {
			access.put(AccessOption.AccessNoticeEditor, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		access.put(AccessOption.AccessPostingEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.PostingEditors));
		if (!access.getOrDefault(AccessOption.AccessPostingEditor, false)) {
			access.put(AccessOption.AccessPostingEditor, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		access.put(AccessOption.AccessSigningEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.SigningEditors));
		// Scheduler comes only from the ACL role, not from the project team.
		access.put(AccessOption.AccessScheduler, CMSFieldRoutines.hasRole(DbKey.CONTRACT, ACLRole.Scheduler));
		access.put(AccessOption.AccessOwnerSigningEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.SigningEditorsOwnerContract));
		access.put(AccessOption.AccessWorktypeEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.WorkTypeEditors));
		if (!access.getOrDefault(AccessOption.AccessWorktypeEditor, false)) {
			access.put(AccessOption.AccessWorktypeEditor, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		access.put(AccessOption.AccessStandardsEditor, AccessRoutines.hasAccess(projectTeam, ContractKeys.StandardsEditors));
		if (!access.getOrDefault(AccessOption.AccessStandardsEditor, false)) {
			access.put(AccessOption.AccessStandardsEditor, access.getOrDefault(AccessOption.AccessAdministrator, false));
		}
		return access;
	}

	/**
	 * This Routine sets Access values for adding other documents to the document
	 *
	 * @param doc Contract object
	 * @param currentAccess Access vector to be modified
	 * @return modified Access Vector
	 */
	public static Map<AccessOption, Boolean> setAccessAdd(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}
		// This uses getFormName, while setAccessApprove and setAccessEditing read the Form item.
		final String form = doc.getFormName().toLowerCase();

		if ("ownersummary".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowAddOwnerPhase, true);
				access.put(AccessOption.AllowAddVendorContract, true);
			}
			// Contract composers may add vendor contracts without PM or admin rights.
			if (access.getOrDefault(AccessOption.AccessContractComposer, false)) {
				access.put(AccessOption.AllowAddVendorContract, true);
			}
		}
		else if ("ownerphase".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowAddOwnerContract, true);
				access.put(AccessOption.AllowAddVendorContract, true);
				access.put(AccessOption.AllowAddCCR, true);
				access.put(AccessOption.AllowAddPCC, true);
			}
			if (access.getOrDefault(AccessOption.AccessContractComposer, false)) {
				access.put(AccessOption.AllowAddVendorContract, true);
			}
			if (access.getOrDefault(AccessOption.AccessCCREditor, false)) {
				access.put(AccessOption.AllowAddCCR, true);
			}
		}
		else if ("vendorcontract".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowAddVendorItem, true);
				access.put(AccessOption.AllowAddCCRItem, true);
				access.put(AccessOption.AllowAddEstimate, true);
			}
			else {
				char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
				// An empty status counts as Draft. Non-admins may add items only to draft
				// contracts they are allowed to edit.
				if (status == 'D') {
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddVendorItem, true);
						access.put(AccessOption.AllowAddCCRItem, true);
						access.put(AccessOption.AllowAddEstimate, true);
					}
				}
			}

			// Pay items can be added as long as the VendorSOV is not accepted
			final char sovStatus = CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorSOVStatus"), 'D');
			// Pay items may be added until the SOV is accepted; an empty SOV status counts as
			// Draft.
			if (sovStatus != 'A') {
				// Pay items can be added by PM, Accounting and Administrator
				if (access.getOrDefault(AccessOption.AccessProjectManager, false)
						|| access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessAccounting, false)) {
					access.put(AccessOption.AllowAddVendorPayItem, true);
				}
			}

			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowAddVendorChgOrder, true);
			}
			if (access.getOrDefault(AccessOption.AccessContractComposer, false)) {
				access.put(AccessOption.AllowAddVendorChgOrder, true);
			}
			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowAddVendorPaySub, true);
			}
		}
		else if ("vendoritem".equals(form)) {
			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// Administrator can add
				access.put(AccessOption.AllowAddCCRItem, true);
				access.put(AccessOption.AllowAddEstimate, true);
			}
			else {
				// Other users can add only if the contract status is not draft
				final char contractStatus = CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorContractStatus"), 'D');
				// This test grants the add rights only when the parent status does not start with
				// 'D'. An empty status counts as Draft, so it grants nothing.
				if (contractStatus != 'D') { // empty status counts as Draft
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddCCRItem, true);
						access.put(AccessOption.AllowAddEstimate, true);
					}
				}
			}

		}
		else if ("vendorpaysub".equals(form)) {
			// Notice Editor and Administrator can add notices
			if (access.getOrDefault(AccessOption.AccessNoticeEditor, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				access.put(AccessOption.AllowAddNotice, true);
				access.put(AccessOption.AllowAddVendorNotice, true);
			}

			if (access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessOffice, false)) {
				access.put(AccessOption.AllowAddVendorNotice, true);
				access.put(AccessOption.AllowAddVendorJointCheck, true);
			}
		}
		// Users with proper access roles can only add after document has been created
		else if ("ccr".equals(form)) {

			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// Administrator can add
				access.put(AccessOption.AllowAddCCRItem, true);
			}
			else {
				// Other users cannot add if status is not draft
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
				if (status == 'D') { // empty status counts as Draft
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddCCRItem, true);
					}
				}
			}

		}
		else if ("ccritem".equals(form)) {

			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// Administrator can add
				access.put(AccessOption.AllowAddEstimate, true);
			}
			else {
				// Other users cannot add if status is not draft
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("CCRStatus"), 'D');
				if (status == 'D') { // empty status counts as Draft
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddEstimate, true);
					}
				}
			}

		}
		else if ("pcc".equals(form)) {

			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// Administrator can add
				access.put(AccessOption.AllowAddPCCQuote, true);
			}
			else {
				// Other users cannot add if status is not draft
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
				if (status == 'D') { // empty status counts as Draft
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddPCCQuote, true);
					}
				}
			}

		}
		else if ("pccquote".equals(form)) {

			if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// Administrator can add
				access.put(AccessOption.AllowAddPCCQuoteItem, true);
			}
			else {
				// Other users cannot add if status is not draft
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("CCRStatus"), 'D');
				if (status == 'D') { // empty status counts as Draft
					if (access.getOrDefault(AccessOption.AllowEdit, false)) {
						access.put(AccessOption.AllowAddPCCQuoteItem, true);
					}
				}
			}
		}
		return access;
	}

	/**
	 * This Routine sets access related to special actions
	 *
	 * @param doc Contract object
	 * @param currentAccess Access vector to be modified
	 * @return modified Access Vector
	 */
	public static Map<AccessOption, Boolean> setAccessAction(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}

		final String form = doc.getFormName().toLowerCase();
		// An empty Status is treated as Draft, so no status-gated action below applies to it.
		final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');

		if ("ownersummary".equals(form) || ("ownersummaryrecap".equals(form))) {
			// Project Manager, Administrator, Accounting, and Management team members can
			// change CostStatus
			if (access.getOrDefault(AccessOption.AccessAdministrator, false)
					|| access.getOrDefault(AccessOption.AccessProjectManager, false)
					|| access.getOrDefault(AccessOption.AccessAccounting, false)
					|| access.getOrDefault(AccessOption.AccessManagement, false)) {
				access.put(AccessOption.AllowCostStatus, true);
			}
		}
		else if ("ownercontract".equals(form)) {
			if (status == 'A') {
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessSigningEditor, false)
						|| access.getOrDefault(AccessOption.AccessOwnerSigningEditor, false)) {
					access.put(AccessOption.AllowChangeStatus, true);
				}
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessPostingEditor, false)) {
					access.put(AccessOption.AllowPostingStatus, true);
					access.put(AccessOption.AllowMarkAsPosted, true);
				}
			}
		}
		else if ("vendorcontract".equals(form)) {
			if (status == 'A') {
				// Administrator, Contract Publisher and Digital Admin can publish online
				if (CMSFieldRoutines.firstLetter(doc.getItemValueString("SignStatus"), 'D') != 'S') {
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)
							|| access.getOrDefault(AccessOption.AccessContractPublisher, false)
							|| access.getOrDefault(AccessOption.AccessDigitalAdmin, false)) {
						if ((doc.getItemValueInteger("D002S012") == 0)
								&& ("".equals(doc.getItemValueString("eAttached")))) {
							if (("Y".equals(doc.getItemValueString("DigitalSign")))
									|| ("Y".equals(doc.getItemValueString("SignOption"))
											&& "Y".equals(doc.getItemValueString("DigitalSignDefault")))) {
								access.put(AccessOption.AllowPublishOnWeb, true);
							}
						}
					}
				}

				// Only Administrator, Executive or users with role bondeditor can synchronize
				// bond status (has to be chgorder 00 and category type equal subcontract)
				if ("00".equals(doc.getItemValueString("VendorChgOrderNo"))
						&& "Subcontract".equals(doc.getItemValueString("VendorContractType"))) {
					if (access.getOrDefault(AccessOption.AccessAdministrator, false)
							|| access.getOrDefault(AccessOption.AccessExecutive, false)
							|| access.getOrDefault(AccessOption.AccessBondEditor, false)) {
						access.put(AccessOption.AllowBondStatus, true);
					}
				}

				// Every update must be authorized by Administrator or SigningEditor, unless
				// using Digital Signature.
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessSigningEditor, false)) {
					access.put(AccessOption.AllowChangeStatus, true);
				}
				else {
					// Otherwise, only DigitalAdmin may update the status until the contract is
					// signed.
					if (doc.getItemValueInteger("D002S012") > 0) { // Not yet signed
						if (access.getOrDefault(AccessOption.AccessDigitalAdmin, false)) {
							access.put(AccessOption.AllowChangeStatus, true);
						}
					}
				}

				final String eAttached = doc.getItemValueString("eAttached");
				if ("XFDL".equals(eAttached) || "InternalSigned".equals(eAttached)
						|| "InternalSubmitted".equals(eAttached) || "ExternalSigned".equals(eAttached)) {
					access.put(AccessOption.AllowViewEContract, true);
				}
				if ("ExternalReturned".equals(eAttached)) {
					access.put(AccessOption.AllowModifyEContract, true);
				}
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessDigitalAdmin, false)) {
					// Administrators and digital admins may republish any document that already
					// has an eAttached value.
					if (!"".equals(eAttached)) {
						access.put(AccessOption.AllowRepublishOnWeb, true);
					}
				}
				else if ("ExternalReturned".equals(eAttached)) {
					final boolean isChgOrder = VendorContract
							.isChangeOrder(doc.getItemValueString("VendorChgOrderNo"));
					final Key returnType;
					// An empty contract type counts as Subcontract. The return key is picked by
					// contract type and by whether the number is a change order.
					if (CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorContractType"), 'S') == 'S') {
						returnType = isChgOrder ? ContractKeys.eReturn_SubChgOrder
								: ContractKeys.eReturn_SubContract;
					}
					else {
						returnType = isChgOrder ? ContractKeys.eReturn_PurChgOrder
								: ContractKeys.eReturn_PurContract;
					}

					if (AccessRoutines.hasAccess(doc, returnType)) {
						access.put(AccessOption.AllowRepublishOnWeb, true);
					}
				}

				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessPostingEditor, false)) {
					// Posting status requires an accepted SOV, except for Purchase Contracts,
					// which are not gated by the SOV.
					if (CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorSOVStatus"), 'D') == 'A') {
						access.put(AccessOption.AllowPostingStatus, true);
					}
					else if ("Purchase Contract".equals(doc.getItemValueString("VendorContractType"))) {
						access.put(AccessOption.AllowPostingStatus, true);
					}
				}
				if (access.getOrDefault(AccessOption.AccessAdministrator, false)
						|| access.getOrDefault(AccessOption.AccessPostingEditor, false)) {
					access.put(AccessOption.AllowMarkAsPosted, true);
				}
			}
		}
		else if ("ccr".equals(form)) {
			// Administrator and Posting Editor can post an approved CCR
			if (access.getOrDefault(AccessOption.AccessAdministrator, false)
					|| access.getOrDefault(AccessOption.AccessPostingEditor, false)) {
				if (status == 'A') {

					// CCRs without owner approval can be posted once approved; MarkAsPosted also
					// requires UploadFlag other than 2.
					if (CMSFieldRoutines.firstLetter(doc.getItemValueString("CCROwnerApproval"), 'D') != 'Y') {
						access.put(AccessOption.AllowPostingStatus, true);
						if (doc.getItemValueInteger("UploadFlag") != 2) {
							access.put(AccessOption.AllowMarkAsPosted, true);
						}
					}
					else {
						// For owner approval's CCR, only authorized to post once it is authorized by
						// owner
						if (CMSFieldRoutines.firstLetter(doc.getItemValueString("CCROwnerStatus"), 'D') == 'A') {
							access.put(AccessOption.AllowPostingStatus, true);
							if (doc.getItemValueInteger("UploadFlag") != 2) {
								access.put(AccessOption.AllowMarkAsPosted, true);
							}
						}
					}
				}
			}
		}
		else if ("pcc".equals(form)) {
			// Scheduler and Administrator can review an approved, not yet reviewed PCC
			if (access.getOrDefault(AccessOption.AccessScheduler, false)
					|| access.getOrDefault(AccessOption.AccessAdministrator, false)) {
				// A PCC can be reviewed once approved and until PCCReviewed is "Y".
				if (status == 'A' && !"Y".equals(doc.getItemValueString("PCCReviewed"))) {
					access.put(AccessOption.AllowReview, true);
				}
			}

		}
		return access;
	}

	/**
	 * This routine sets Access property values related to display operations
	 *
	 * @param doc document information to be validated
	 * @param currentAccess Access vector to be modified
	 * @return modified Access Vector
	 */
	public static Map<AccessOption, Boolean> setAccessDisplay(final Document doc,
			final @Nullable Map<AccessOption, Boolean> currentAccess) {
		Map<AccessOption, Boolean> access = new HashMap<>();
		if (currentAccess != null) {
			access.putAll(currentAccess);
		}

		final String form = doc.getFormName().toLowerCase();
		if ("ownersummary".equals(form) || "ownerphase".equals(form)) {
			// The Recap role is checked directly against the ACL, so it works even without an
			// AccessOption flag.
			if (access.getOrDefault(AccessOption.AccessExecutive, false)
					|| CMSFieldRoutines.hasRole(DbKey.CONTRACT, ACLRole.Recap)) { // allow users with the Recap role
																					// to display Recap
				access.put(AccessOption.AllowDisplayRecap, true);
			}
		}
		return access;
	}

}
