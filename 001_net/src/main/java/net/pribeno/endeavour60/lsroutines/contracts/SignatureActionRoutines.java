/*
 * Runs the e-signature actions on contract documents: publishing and republishing a vendor
 * contract for signature, recording a signature status change, and reopening a contract for
 * modification. Each routine edits the document behind its bean, asks ContractRoutines for the
 * action-required fields, writes them, saves once and reloads the bean so it matches what was
 * saved. publishOnWeb first validates against configured contract keys and the owner summary, and
 * throws IllegalStateException with a translated message before anything is written. The audit
 * routines append to SignedStatus, SignedNames and SignedDates together so that their entries stay
 * aligned.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.SignatureStatus;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public enum SignatureActionRoutines {
	;

	public static void publishOnWeb(VendorContract vc) {

		// The schedule check is skipped when the contract key holds no value, because the default
		// is false.
		boolean scheduleRequired = Objects.requireNonNull(ContractKeys.eScheduleRequired.yes().orElse(Boolean.FALSE));
		boolean projectManualReq = false;
		boolean insuranceManualReq = false;
		boolean ccipManualReq = false;
		boolean ocipManualReq = false;
		boolean bondManualReq = false;
		boolean subguardManualReq = false;

		// Each configured manual is classified by its first letter: P, I, C, O, B and S set the
		// six flags, and any other letter sets none. A missing key gives an empty list and no
		// manual checks.
		List<String> eRequiredManualList = ContractKeys.eManualsRequired.list().orElseGet(ArrayList::new);
		for (String manual : eRequiredManualList) {
			switch (CMSFieldRoutines.firstLetter(manual, ' ')) {
				case 'P':
					projectManualReq = true;
					break;
				case 'I':
					insuranceManualReq = true;
					break;
				case 'C':
					ccipManualReq = true;
					break;
				case 'O':
					ocipManualReq = true;
					break;
				case 'B':
					bondManualReq = true;
					break;
				case 'S':
					subguardManualReq = true;
					break;
			}
		}

		// Check Production Schedule if there is one
		if (scheduleRequired && vc.getScheduleType().contains("Production Schedule")) {
			// When schedules are required, a contract whose schedule type includes Production
			// Schedule must point to a schedule document.
			if (EndeavourStrings.isEmpty(vc.getProductionScheduleDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noProductionSchedule"));
			}
		}

		// Now check the required manuals
		// The Owner summary document
		String ownSummaryDocId = EndeavourUtil.assertNotEmpty(vc.getOwnerSummaryDocId(), vc, "ownerSummaryDocId");
		// The owner summary is required and loaded whatever the flags are; its manual IDs feed the
		// checks below, and its IDs and dates are copied onto the contract.
		Document ownSummaryDoc = DbKey.CONTRACT.getDocumentByDocID(ownSummaryDocId);
		OwnerSummary ownSummary = new OwnerSummary();
		ownSummary.reloadDocument(ownSummaryDoc);

		// Checks run in a fixed order and the first failure throws, so the order decides which
		// message the user sees.
		if (projectManualReq || insuranceManualReq || bondManualReq || ccipManualReq || ocipManualReq || subguardManualReq) {

			// Project Manual
			if (projectManualReq && EndeavourStrings.isEmpty(ownSummary.getProjectManualDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noProjectManual"));
			}

			// Insurance Manual
			if ("CCIP".equals(vc.getInsuranceType()) && ccipManualReq && EndeavourStrings.isEmpty(ownSummary.getInsuranceManualDocId())) {
				// The CCIP and OCIP flags only matter when the contract's insurance type matches.
				// All three insurance checks test the same owner-summary manual, so a missing
				// manual reports the CCIP or OCIP message before the general one.
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noCCIPManual"));
			}
			if ("OCIP".equals(vc.getInsuranceType()) && ocipManualReq && EndeavourStrings.isEmpty(ownSummary.getInsuranceManualDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noOCIPManual"));
			}
			if (insuranceManualReq && EndeavourStrings.isEmpty(ownSummary.getInsuranceManualDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noInsuranceManual"));
			}

			// Bonding Manual
			if (bondManualReq && EndeavourStrings.isEmpty(ownSummary.getBondManualDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noBondManual"));
			}
			// The Subguard check shares the bond manual ID and applies only when the contract's
			// bonding is Subguard.
			if ("Subguard".equals(vc.getBonding()) && subguardManualReq && EndeavourStrings.isEmpty(ownSummary.getBondManualDocId())) {
				throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.noSubguardManual"));
			}

		}

		// Process the document

		Document doc = vc.getDocumentNonnull();

		Session session = EndeavourUtil.getSession();
		org.garvovo.domino.DateTime now = session.createDateTime(new Date());

		doc.replaceItemValue("D002S012", 1);
		doc.replaceItemValue("SignStatus", "Out for Signature");
		doc.replaceItemValue("SignModeSent", "Ready to Publish");
		doc.replaceItemValue("SignModeDate", now);
		doc.replaceItemValue("ePublishStatus", "2");

		// Signed history is updated after the status items are written but before the save and
		// reload.
		ContractRoutines.updateSignedHistory(vc);

		// Manual references are copied only for the kinds required now and removed otherwise, so
		// no IDs or dates from an earlier publish remain.
		if (projectManualReq) {
			doc.replaceItemValue("ProjectManualDocID", ownSummary.getProjectManualDocId());
			doc.replaceItemValue("ProjectManualDate", ownSummary.getProjectManualDate());
		} else {
			doc.removeItem("ProjectManualDocID");
			doc.removeItem("ProjectManualDate");
		}

		if (ccipManualReq || ocipManualReq || insuranceManualReq) {
			doc.replaceItemValue("InsuranceManualDocID", ownSummary.getInsuranceManualDocId());
			doc.replaceItemValue("InsuranceManualDate", ownSummary.getInsuranceManualDate());
		} else {
			doc.removeItem("InsuranceManualDocID");
			doc.removeItem("InsuranceManualDate");
		}

		if (bondManualReq || subguardManualReq) {
			doc.replaceItemValue("BondManualDocID", ownSummary.getBondManualDocId());
			doc.replaceItemValue("BondManualDate", ownSummary.getBondManualDate());
		} else {
			doc.removeItem("BondManualDocID");
			doc.removeItem("BondManualDate");
		}

		// Action fields are derived from the updated document and written before the single save;
		// the reload then brings the bean in line with the saved document.
		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);

		doc.save(true, false);
		vc.reloadDocument(doc);

	}

	public static void signedStatus(SignatureStatus ss) {

		Document doc = ss.getDocumentNonnull();

		// Auto-posting runs first, before any signature item is cleared.
		ContractRoutines.autoPost(doc);

		// The signed history routine takes a VendorContract, so only vendor contracts update it
		// here; owner contracts go on to the status update below.
		if (ss.isVendorContract()) {
			ContractRoutines.updateSignedHistory((VendorContract) ss);
		}

		String signStatus = ss.getDocSignStatus();
		// An empty or None status clears the signer items, and vendor contracts also clear their
		// e-signature items and reset ePendingSignComplete to 0.
		if ((EndeavourStrings.isEmpty(signStatus) || "None".equals(signStatus))) {
			doc.replaceItemValue("SignStatus", "");
			doc.replaceItemValue("SignModeSent", "");
			doc.replaceItemValue("SignModeDate", "");
			doc.replaceItemValue("ContractSignedBy", "");
			doc.replaceItemValue("ContractSignedDate", "");

			if (ss.isVendorContract()) {
				doc.replaceItemValue("eAttached", "");
				doc.replaceItemValue("ePendingSignComplete", 0);
				doc.replaceItemValue("eInternalSigner", "");
				doc.replaceItemValue("eInternalSignerEmail", "");
				doc.replaceItemValue("eInternalSignDate", "");
			}
		}

		if (ss.isVendorContract()) {
			int eSignatureProcess = doc.getItemValueInteger("D002S012");
			// D002S012 is reset to 0 only when it is positive.
			if (eSignatureProcess > 0) {
				doc.replaceItemValue("D002S012", 0);
			}
			if (ss.isReadyToPostChangeOrder()) {
				String contractDocId = ss.getVendorContractDocId();
				// For a vendor change order that is ready to post, the parent contract is looked
				// up by ID; any lookup exception counts as no parent, and the step is skipped.
				if (contractDocId != null && !contractDocId.isEmpty()) {
					Document parent;
					try {
						parent = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
					} catch (Exception e) {
						parent = null;
					}
					if (parent != null) {
						// Only a parent with PayAppPosted 2 is moved back to 1 and saved.
						if (parent.getItemValueInteger("PayAppPosted") == 2) {
							parent.replaceItemValue("PayAppPosted", 1);
							parent.save(true, false);
						}
					}
				}
			}
		}
		// Action fields are computed last so they see every cleared and reset item.
		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		doc.save(true, false);
		ss.reloadDocument(doc);
	}

	public static void modifyEContract(VendorContract vc) {
		Document doc = vc.getDocumentNonnull();
		String signedName = UserInfo.getUserInfo().getCommonName();
		// The audit date is text in month/day/year form with a 12-hour clock and an AM/PM marker,
		// the same pattern republishOnWeb uses.
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
		LocalDateTime dateTime = LocalDateTime.now();
		String signedDate = dtf.format(dateTime);

		CMSFieldRoutines.appendTextToField(doc, "SignedStatus", "Modify Contract");
		CMSFieldRoutines.appendTextToField(doc, "SignedNames", signedName);
		CMSFieldRoutines.appendTextToField(doc, "SignedDates", signedDate);

		// Signer and attachment items are blanked, while D002S012 and ePublishStatus are left as
		// they were.
		doc.replaceItemValue("SignStatus", "");
		doc.replaceItemValue("ContractSignedBy", "");
		doc.replaceItemValue("ContractSignedDate", "");
		doc.replaceItemValue("ContractSignedEmail", "");
		doc.replaceItemValue("eAttached", "");
		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		doc.save(true, false);
		vc.reloadDocument(doc);
	}

	public static void republishOnWeb(VendorContract vc) {
		Document doc = vc.getDocumentNonnull();

		// Nothing is written unless ContractRoutines.publishReady approves; unlike publishOnWeb,
		// this routine does not repeat the manual checks.
		if (ContractRoutines.publishReady(vc)) {
			ContractRoutines.clearSignatureFields(doc);

			LocalDateTime localDateTime = LocalDateTime.now();
			// One LocalDateTime feeds both the DateTime item, converted through
			// NullUtil.DEFAULT_ZONEID, and the text audit date, so both record the same moment.
			Date date = Date.from(localDateTime.atZone(NullUtil.DEFAULT_ZONEID).toInstant());

			// SignStatus = Out for Signature
			// SignModeSent = Ready to Publish
			// SignModeDate = NOW
			// ePublishStatus -> 2

			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
			Session session = EndeavourUtil.getSession();
			DateTime dateTime = session.createDateTime(date);

			// These are the same status items that publishOnWeb writes, set here after the earlier
			// signature fields were cleared.
			doc.replaceItemValue("D002S012", 1);
			doc.replaceItemValue("SignStatus", "Out for Signature");
			doc.replaceItemValue("SignModeSent", "Ready to Publish");
			doc.replaceItemValue("SignModeDate", dateTime);
			doc.replaceItemValue("ePublishStatus", "2");

			String signedName = UserInfo.getUserInfo().getCommonName();
			CMSFieldRoutines.appendTextToField(doc, "SignedStatus", "Republish on Web");
			CMSFieldRoutines.appendTextToField(doc, "SignedNames", signedName);
			CMSFieldRoutines.appendTextToField(doc, "SignedDates", dtf.format(localDateTime));

			ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
			actionFields.writeToDocument(doc);
			doc.save(true, false);
			vc.reloadDocument(doc);
		}
	}
}
