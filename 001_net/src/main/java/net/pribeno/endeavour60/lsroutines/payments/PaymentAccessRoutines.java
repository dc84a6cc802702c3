/*
 * Works out which actions the current user may take on a payment document, and writes
 * reader-access items onto such documents. setAccessRolesByProjectDocId builds the base flag map:
 * it starts with every AccessOption false, then adds project-team roles, database ACL roles and
 * derived editor flags; setAccessRoles asks the project cache for the map of a document's project.
 * Each setAccess* method copies the map it is given and branches on the lowercased Form item and
 * the first letter of Status, adding or clearing Allow* flags, so it needs a role map as input.
 * setAccessApprove reads AllowEdit, so it only sees edit rights if setAccessEditing has run first.
 */
package net.pribeno.endeavour60.lsroutines.payments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.AccessRoutines;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.PaymentKeys;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;

/**
 * Routines for setting access rights in a payments document
 */
public enum PaymentAccessRoutines {
	/**
	 * The empty constant list means the enum has no instances, so it only holds static methods.
	 */
	;

	/**
	 * Set access for action options
	 *
	 * @param doc			Payments document to set access for
	 * @param currentAccess	Current access mapping
	 * @return boolean mapping of allowed action values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessAction(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		// Works on a copy so the caller's map is never changed, and the result can be passed on to
		// the next setAccess* call.
		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);

		String form = doc.getItemValueString("Form");
		// With no Form value the copy is returned with no flags added.
		if (EndeavourStrings.isEmpty(form)) {
			return access;
		}

		// Lowercasing makes the form match ignore case, so "VendorPayApp" hits the "vendorpayapp"
		// case.
		form = form.toLowerCase();
		switch (form) {
			case "vendorpurapp":
			case "vendorpayapp":
				// 'D' is passed as the fallback letter for firstLetter when reading Status.
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');

				// Posting and lien-waiver rights are only granted on status 'A'; any other status
				// returns the copy unchanged.
				if (status == 'A') {
					// Administrators or posting editors get both posting flags together.
					if ((access.getOrDefault(AccessOption.AccessAdministrator, false)) || (access.getOrDefault(AccessOption.AccessPostingEditor, false))) {
						access.put(AccessOption.AllowPostingStatus, true);
						access.put(AccessOption.AllowMarkAsPosted, true);
					}

					// Checked separately from posting, so a lien-waiver editor who is not a
					// posting editor still gets AllowReceiveLienWaiver.
					if (access.getOrDefault(AccessOption.AccessAdministrator, false) || (access.getOrDefault(AccessOption.AccessLienWaiverEditor, false))) {
						access.put(AccessOption.AllowReceiveLienWaiver, true);
					}
				}
				break;
		}

		return access;
	}

	/**
	 * Set access for add options
	 *
	 * @param doc			Payments document to set access for
	 * @param currentAccess	Current access mapping
	 * @return boolean mapping of allowed action values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessAdd(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);

		String form = doc.getItemValueString("Form");
		if (EndeavourStrings.isEmpty(form)) {
			return access;
		}

		form = form.toLowerCase();
		switch (form) {
			case "paymentsummary":
				// All four forms use the same accounting-or-administrator test and only ever set
				// flags to true, so a true already in currentAccess is kept. Forms not listed get
				// no add rights here.
				if ((access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessAdministrator, false))) {
					access.put(AccessOption.AllowAddInvoice, true);
					access.put(AccessOption.AllowAddVendorPurApp, true);
					access.put(AccessOption.AllowAddOwnerBillingPeriod, true);
				}
				break;
			case "vendorpayapp":
				if ((access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessAdministrator, false))) {
					access.put(AccessOption.AllowAddSwornItem, true);
				}
				break;
			case "ownerbillingperiod":
				if ((access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessAdministrator, false))) {
					access.put(AccessOption.AllowAddOwnerBillingPeriod, true);
				}
				break;
			case "vendorpurapp":
				if ((access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessAdministrator, false))) {
					access.put(AccessOption.AllowAddInvoice, true);
				}
				break;
		}

		return access;
	}

	/**
	 * Set access for approve options
	 *
	 * @param doc			Payments document to set access for
	 * @param currentAccess	Current access mapping
	 * @return boolean mapping of allowed action values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessApprove(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);

		String form = doc.getItemValueString("Form");
		if (EndeavourStrings.isEmpty(form)) {
			return access;
		}

		// Read once and used both for the SubmitBy comparisons and for the approver list lookups
		// below.
		final String userName = UserInfo.getUserInfo().getCommonName();
		form = form.toLowerCase();
		switch (form) {
			case "ownerbillingperiod":
			case "vendorpurapp":
			case "vendorpayapp":
			case "invoice":
				final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
				// Owner billing periods in 'A' or 'P' get AllowSetToDraft here, in addition to the
				// status switch below. For 'P' this is the only path to set-to-draft.
				if (("ownerbillingperiod".equals(form)) && ((status == 'A') || (status == 'P'))) {
					if ((access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessAdministrator, false))) {
						access.put(AccessOption.AllowSetToDraft, true);
					}
				}
				// Each status letter grants its own set of workflow actions. A letter not listed
				// adds nothing.
				switch (status) {
					case 'D':
						// AllowEdit normally comes from setAccessEditing, so a non-administrator
						// can submit or cancel a draft only if that method granted edit first.
						if (access.getOrDefault(AccessOption.AccessAdministrator, false) || (access.getOrDefault(AccessOption.AllowEdit, false))) {
							access.put(AccessOption.AllowSubmit, true);
							access.put(AccessOption.AllowCancel, true);
						}
						break;
					case 'P':
						// The submitter can pull back their own submission; the match compares the
						// user's common name exactly with the SubmitBy text.
						if ((access.getOrDefault(AccessOption.AccessAdministrator, false)) || (userName.equals(doc.getItemValueString("SubmitBy")))) {
							access.put(AccessOption.AllowUnSubmit, true);
						}

						// Administrators may approve or reject whatever the Approvers item holds;
						// other users must appear in that list by common name.
						if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
							access.put(AccessOption.AllowApprove, true);
							access.put(AccessOption.AllowReject, true);
						} else {
							final List<String> approverList = NullUtil.getItemValues(doc, "Approvers", String.class);
							if (approverList.contains(userName)) {
								access.put(AccessOption.AllowApprove, true);
								access.put(AccessOption.AllowReject, true);
							}
						}

						// Unapprove inside 'P' needs Status to equal exactly "Pending", case
						// included; any other value starting with P skips this block.
						final String fullStatus = doc.getItemValueString("Status");
						if ("Pending".equals(fullStatus)) {
							if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
								access.put(AccessOption.AllowUnApprove, true);
							} else {
								// Non-administrators may only unapprove if they are in
								// ApproversPrior.
								final List<String> priorApproverList = NullUtil.getItemValues(doc, "ApproversPrior", String.class);
								if (priorApproverList.contains(userName)) {
									access.put(AccessOption.AllowUnApprove, true);
								}
							}
						}
						break;
					// 'C' and 'R' both let administrators or accounting reset to draft; only 'R'
					// also allows cancel.
					case 'C':
						if ((access.getOrDefault(AccessOption.AccessAdministrator, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false))) {
							access.put(AccessOption.AllowSetToDraft, true);
						}
						break;
					case 'R':
						if ((access.getOrDefault(AccessOption.AccessAdministrator, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false))) {
							access.put(AccessOption.AllowSetToDraft, true);
							access.put(AccessOption.AllowCancel, true);
						}
						break;
					case 'A':
						// Unapprove is only offered while UploadFlag is below 2. For example, 1
						// allows it, while 2 or more blocks it for everyone, administrators
						// included.
						final int uploadFlag = doc.getItemValueInteger("UploadFlag");
						if (uploadFlag < 2) {
							if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
								access.put(AccessOption.AllowUnApprove, true);
							} else {
								final List<String> priorApproverList = NullUtil.getItemValues(doc, "ApproversPrior", String.class);
								if (priorApproverList.contains(userName)) {
									access.put(AccessOption.AllowUnApprove, true);
								}
							}
						}
						break;
				}
				break;
			// Batches have their own flow: submit from draft, and unsubmit from 'A' while
			// UploadFlag is below 2. No other status adds anything.
			case "batch":
				final char batchStatus = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
				switch (batchStatus) {
					case 'D':
						if (access.getOrDefault(AccessOption.AccessAdministrator, false) || (access.getOrDefault(AccessOption.AllowEdit, false))) {
							access.put(AccessOption.AllowSubmit, true);
						}
						break;
					case 'A':
						final int uploadFlag = doc.getItemValueInteger("UploadFlag");
						if (uploadFlag < 2) {
							// Administrators, accounting or the original submitter may unsubmit an
							// approved batch.
							if ((access.getOrDefault(AccessOption.AccessAdministrator, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false)) || (userName.equals(doc.getItemValueString("SubmitBy")))) {
								access.put(AccessOption.AllowUnSubmit, true);
							}
						}
						break;
				}
				break;
		}

		return access;
	}

	/**
	 * Set access for display options
	 *
	 * @param doc			Payments document to set access for
	 * @param currentAccess	Current access mapping
	 * @return boolean mapping of allowed action values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessDisplay(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);

		String form = doc.getItemValueString("Form");
		if (EndeavourStrings.isEmpty(form)) {
			return access;
		}

		form = form.toLowerCase();
		switch (form) {
			case "paymentsummary":
				// The Recap role is checked through CMSFieldRoutines rather than the incoming map,
				// so it can grant recap display to a user without the project executive flag.
				if (access.getOrDefault(AccessOption.AccessProjectExecutive, false) || CMSFieldRoutines.hasRole(DbKey.PAYMENT, ACLRole.Recap)) {
					access.put(AccessOption.AllowDisplayRecap, true);
				}
				break;
		}

		return access;
	}

	/**
	 * Set access for edit options
	 *
	 * @param doc			Payments document to set access for
	 * @param currentAccess	Current access mapping
	 * @return boolean mapping of allowed action values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessEditing(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);
		// Administrators get all four edit flags before the form is read. They skip every status
		// and posting-batch restriction below, even on a document with no Form.
		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AllowEdit, true);
			access.put(AccessOption.AllowRemove, true);
			access.put(AccessOption.AllowComment, true);
			access.put(AccessOption.AllowAttachment, true);

			return access;
		}

		String form = doc.getItemValueString("Form");
		if (EndeavourStrings.isEmpty(form)) {
			return access;
		}

		form = form.toLowerCase();
		switch (form) {
			case "batch":
				if (access.getOrDefault(AccessOption.AccessAccounting, false)) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowRemove, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}

				// Edit and remove only survive in draft. Comment and attachment rights are left as
				// granted.
				if (access.getOrDefault(AccessOption.AllowEdit, false)) {
					final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
					if ('D' != status) {
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}

					/* A batch that already has entries cannot be removed */
					if ((doc.getItemValueInteger("BatchCount") > 0) || (doc.getItemValueDouble("BatchTotal") != 0.0)) {
						access.put(AccessOption.AllowRemove, false);
					}
				}
				break;
			case "vendorpurapp":
			case "vendorpayapp":
			case "continueitem":
				// These roles get edit, comment and attachment but not remove. AllowRemove is only
				// as currentAccess had it.
				if ((access.getOrDefault(AccessOption.AccessProjectManager, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessOffice, false))) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}

				// Outside draft only AllowEdit is cleared; comment and attachment stay.
				if (access.getOrDefault(AccessOption.AllowEdit, false)) {
					final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
					if ('D' != status) {
						access.put(AccessOption.AllowEdit, false);
					}
				}
				break;
			case "invoice":
			case "invoicedetail":
				// When the user profile's InvoiceEditRestricted starts with "Y" in any case, only
				// the InvoiceEdit role grants invoice rights, and accounting access alone no
				// longer does.
				final UserProfile userProfile = new UserProfile(DbKey.PAYMENT);
				final String editRestrictedValue = userProfile.getItemValueString("InvoiceEditRestricted");
				if (EndeavourStrings.startsWithIgnoreCase(editRestrictedValue, "Y")) {
					if (CMSFieldRoutines.hasRole(DbKey.PAYMENT, ACLRole.InvoiceEdit)) {
						access.put(AccessOption.AllowEdit, true);
						access.put(AccessOption.AllowRemove, true);
						access.put(AccessOption.AllowComment, true);
						access.put(AccessOption.AllowAttachment, true);
					}
				} else if (access.getOrDefault(AccessOption.AccessAccounting, false)) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowRemove, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}

				// An invoice assigned to a posting batch loses edit and remove whatever its
				// status. The early return skips the status check.
				if (EndeavourStrings.isNotEmpty(doc.getItemValueString("PostingBatch"))) {
					access.put(AccessOption.AllowEdit, false);
					access.put(AccessOption.AllowRemove, false);
					return access;
				}

				if (access.getOrDefault(AccessOption.AllowEdit, false)) {
					final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
					if ('D' != status) {
						access.put(AccessOption.AllowEdit, false);
						access.put(AccessOption.AllowRemove, false);
					}
				}
				break;
			case "ownerbilling":
			case "ownerbillingperiod":
				// Owner billing is editable only by accounting, and only while in draft. Other
				// statuses add nothing but keep any flags already true.
				if (access.getOrDefault(AccessOption.AccessAccounting, false)) {
					final char status = CMSFieldRoutines.firstLetter(doc.getItemValueString("Status"), 'D');
					if ('D' == status) {
						access.put(AccessOption.AllowEdit, true);
						access.put(AccessOption.AllowRemove, true);
						access.put(AccessOption.AllowComment, true);
						access.put(AccessOption.AllowAttachment, true);
					}
				}
				break;
			// Sworn items have no status check and no remove grant.
			case "swornitem":
				if ((access.getOrDefault(AccessOption.AccessProjectManager, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessOffice, false))) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}
				break;
			case "vendorforecast":
				if ((access.getOrDefault(AccessOption.AccessProjectManager, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessOffice, false))) {
					access.put(AccessOption.AllowEdit, true);
					access.put(AccessOption.AllowRemove, true);
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}
				break;
			// The summary never becomes editable here; these roles only get comment and
			// attachment.
			case "paymentsummary":
				if ((access.getOrDefault(AccessOption.AccessProjectManager, false)) || (access.getOrDefault(AccessOption.AccessAccounting, false)) || (access.getOrDefault(AccessOption.AccessOffice, false))) {
					access.put(AccessOption.AllowComment, true);
					access.put(AccessOption.AllowAttachment, true);
				}
				break;
		}

		return access;
	}

	/**
	 * Set access roles for current user in a specified document
	 *
	 * @param doc	Payments document to set roles for
	 * @return boolean mapping of allowed role values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessRoles(final Document doc) {
		// Throws NullPointerException if the current user has no common name, rather than looking
		// up access for a null user.
		final String userName = Objects.requireNonNull(UserInfo.getUserInfo().getCommonName());
		String projectDocId = doc.getItemValueString("ProjectDocID");
		// A missing project id becomes "" so the cache lookup never receives null.
		if (projectDocId == null) {
			projectDocId = "";
		}

		// The cache result is required to be non-null, so a null return fails here instead of
		// reaching callers.
		return Objects.requireNonNull(ProjectCache.getProjectCache().getProjectAccess(userName, DbKey.PAYMENT, projectDocId));
	}

	/**
	 * Set access roles for current user in a specified project
	 *
	 * @param projectDocId	Project doc id to use in setting roles
	 * @return boolean mapping of allowed role values
	 */
	public static @NonNull Map<AccessOption, Boolean> setAccessRolesByProjectDocId(final @Nullable String projectDocId) {
		// Every option starts as an explicit false, so later lookups see a stored value rather
		// than falling back to a default.
		Map<AccessOption, Boolean> access = new HashMap<>();
		for (final AccessOption option : AccessOption.values()) {
			access.put(option, false);
		}

		final ProjectTeam projectTeam = ProjectCache.getProjectCache().getProjectTeam(projectDocId);
		// Project-team roles are only merged when the team loaded; the returned map replaces the
		// local one.
		if (projectTeam.isLoaded()) {
			access = AccessRoutines.getProjectAccess(projectTeam, access);
		}

		final DatabaseAccessCache dbAccess = DatabaseAccessCache.get();
		// Database ACL roles are added on top of any project roles. None of these checks sets a
		// flag back to false.
		if (dbAccess.hasRole(DbKey.PAYMENT, ACLRole.Accounting)) {
			access.put(AccessOption.AccessAccounting, true);
		}

		if (dbAccess.hasRole(DbKey.PAYMENT, ACLRole.Administrator)) {
			access.put(AccessOption.AccessAdministrator, true);
		}

		if ((dbAccess.hasRole(DbKey.PAYMENT, ACLRole.GeneralStaff)) || (CMSFieldRoutines.hasRole(DbKey.PAYMENT, ACLRole.Safety))) {
			access.put(AccessOption.AccessOffice, true);
		}

		if (dbAccess.hasRole(DbKey.PAYMENT, ACLRole.ManagementTeam)) {
			access.put(AccessOption.AccessManagement, true);
		}

		// Evaluated after the ACL roles above, so isField sees the flags they set.
		if (AccessRoutines.isField(access)) {
			access.put(AccessOption.AccessField, true);
		}

		// Unlike the role checks, this put always writes a value, so a non-administrator outside
		// PostingEditors ends up with an explicit false.
		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AccessPostingEditor, true);
		} else {
			access.put(AccessOption.AccessPostingEditor, AccessRoutines.hasAccess(projectTeam, PaymentKeys.PostingEditors));
		}

		// Three tiers: administrators always; then PostingKeys.InvoiceEditors team membership when
		// that key is set; otherwise accounting access. If none applies, the flag keeps whatever
		// the map already holds.
		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AccessInvoiceEditor, true);
		} else if (PaymentKeys.InvoiceEditors.isSet()) {
			access.put(AccessOption.AccessInvoiceEditor, AccessRoutines.hasAccess(projectTeam, PaymentKeys.InvoiceEditors));
		} else if (access.getOrDefault(AccessOption.AccessAccounting, false)) {
			access.put(AccessOption.AccessInvoiceEditor, true);
		}

		// Captured once as the fallback for the two optional editor lists below.
		final boolean accountingAccess = access.getOrDefault(AccessOption.AccessAccounting, false);
		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AccessLienWaiverEditor, true);
		} else {
			// When hasAccessOptional gives no answer, accounting access decides. For example, a
			// non-administrator accounting user with no LienWaiverEditors result gets true.
			access.put(AccessOption.AccessLienWaiverEditor, AccessRoutines.hasAccessOptional(projectTeam, PaymentKeys.LienWaiverEditors).orElse(accountingAccess));
		}

		if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
			access.put(AccessOption.AccessBillingDateEditor, true);
		} else {
			access.put(AccessOption.AccessBillingDateEditor, AccessRoutines.hasAccessOptional(projectTeam, PaymentKeys.BillingDateEditors).orElse(accountingAccess));
		}

		return access;
	}

	/**
	 * Set database access options for a payments document from current access mapping
	 *
	 * @param doc	Payments document to set access for
	 * @param currentAccess	Current access mapping to use
	 * @return boolean mapping of access values
	 */
	public static Map<AccessOption, Boolean> setDbAccessOptions(final Document doc,
			final @NonNull Map<AccessOption, Boolean> currentAccess) {

		Map<AccessOption, Boolean> access = new HashMap<>();
		access.putAll(currentAccess);

		// Administrators and accounting are batch editors outright; others need the BatchEditors
		// database group.
		if (!access.getOrDefault(AccessOption.AccessAdministrator, false) && !access.getOrDefault(AccessOption.AccessAccounting, false)) {
			access.put(AccessOption.DbAccessBatchEditor, AccessRoutines.hasDbAccess(DbKey.PAYMENT, "BatchEditors"));
		} else {
			access.put(AccessOption.DbAccessBatchEditor, true);
		}

		// Set from the ExecutiveApprovers group for every user, administrators included, with no
		// role shortcut.
		access.put(AccessOption.DbAccessViewApprover, AccessRoutines.hasDbAccess(DbKey.PAYMENT, "ExecutiveApprovers"));

		return access;
	}

	/**
	 * Set readers fields in a payment document
	 *
	 * @param doc	Payments document to set readers on
	 */
	@SuppressWarnings("null")
	public static void setReadersField(final Document doc) {
		// Unlike the setAccess* methods, this path has no empty-Form check before lowercasing.
		String form = doc.getItemValueString("Form");
		form = form.toLowerCase();
		final String projectNo = doc.getItemValueString("ProjectNo");
		Item projectAccess;

		switch (form) {
			case "paymentsummary":
				projectAccess = createProjectAccessField(doc);
				// The project entry is "#" plus ProjectNo, so ProjectNo "1234" gives "#1234" after
				// the five default roles.
				projectAccess.appendToTextList("#" + projectNo);
				break;
			case "vendorpayapp":
			case "continueitem":
			case "swornitem":
			case "vendorpurapp":
			case "invoice":
			case "invoicedetail":
			case "vendorforecast":
			case "vendorpayitem":
			case "vendorpaysub":
			case "vendornotice":
			case "vendorjointcheck":
				projectAccess = createProjectAccessField(doc);
				projectAccess.appendToTextList("#" + projectNo);
				break;
			case "ownerbilling":
			case "ownerbillingperiod":
				projectAccess = createProjectAccessField(doc);
				// Owner billing gets two project entries instead of one; for ProjectNo "1234"
				// these are "#1234PM" and "#1234GS".
				projectAccess.appendToTextList("#" + projectNo + "PM");
				projectAccess.appendToTextList("#" + projectNo + "GS");
				break;
			case "batch":
				// Batches use a separate Readers item holding [Administrator], [Accounting] and
				// LocalDomainServers, with no project entries and no ProjectAccess item.
				doc.removeItem("Readers");
				final Item readers = doc.replaceItemValue("Readers", "[Administrator]");
				readers.setReaders(true);
				readers.appendToTextList("[Accounting]");
				readers.appendToTextList("LocalDomainServers");
				break;
			case "reference":
				/* Skip, reference forms get no project access field */
				break;
			// Unlisted forms still get ProjectAccess with the default roles, but no project entry.
			default:
				projectAccess = createProjectAccessField(doc);
				break;
		}
	}

	/**
	 * Create the project access field and add default values
	 *
	 * @param doc	Payments document to set the access on
	 * @return Document item for project access field
	 */
	private static Item createProjectAccessField(final Document doc) {
		// Any existing ProjectAccess is dropped so the item is rebuilt from the default roles
		// only, with no earlier project entries carried over.
		if (EndeavourDominoUtil.hasItem(doc, "ProjectAccess")) {
			doc.removeItem("ProjectAccess");
		}

		// setReaders marks the item as a readers field. The item holds five role entries before
		// callers append project entries.
		final Item projectAccess = doc.replaceItemValue("ProjectAccess", "[Administrator]");
		projectAccess.setReaders(true);
		projectAccess.appendToTextList("[ManagementTeam]");
		projectAccess.appendToTextList("[Accounting]");
		projectAccess.appendToTextList("[General-Staff]");
		projectAccess.appendToTextList("[Safety]");

		return projectAccess;
	}
}
