package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.IScheduleRequest;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.ScheduleRequest;
import net.pribeno.endeavour60.forms.ScheduleRequestData;
import net.pribeno.endeavour60.forms.ScheduleRequestType;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.contract.InsuranceStatus;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines {
	;

	@Nullable
	@SuppressWarnings("null")
	private static Pcoquote copyPcoQuote(Pcoquote quote) throws CMSDocumentException {
		ParentDocumentContext contextDocumentList = new ParentDocumentContext();

		if (EndeavourStrings.isNotEmpty(quote.getPccDocId())) {
			String pcoDocId = quote.getPccDocId();
			if (pcoDocId != null && EndeavourStrings.isNotEmpty(pcoDocId)) {
				PCO pco = CMSDocument.getByDocId(pcoDocId, DbKey.CONTRACT, PCO.class);

				if (pco != null && pco.isLoaded()) {
					try {
						contextDocumentList.addDocument(pco);
					}
					catch (Exception e) {
						// A checked failure while adding the parent is rethrown unchecked. The
						// method then ends without creating a copy.
						throw new RuntimeException(e);
					}

				}

			}

		}

		// A copy is made only when the quote's PCO can be loaded as its parent context. Otherwise
		// the method returns null and nothing is created.
		if (!contextDocumentList.isEmpty()) {
			Pcoquote copiedQuote = new Pcoquote();
			copiedQuote.createDocument(contextDocumentList);

			copiedQuote.setVendorDocID(quote.getVendorDocID());
			copiedQuote.setVendorName(quote.getVendorName());
			copiedQuote.setVendorContractNo(quote.getVendorContractNo());
			copiedQuote.setVendorContractSection(quote.getVendorContractSection());

			copiedQuote.setPccQuoteName(quote.getPccQuoteName());
			copiedQuote.setPccQuoteWorktype(quote.getPccQuoteWorktype());
			copiedQuote.setPccQuoteWorktypeDocID(quote.getPccQuoteWorktypeDocID());
			copiedQuote.setPccQuoteDesc(quote.getPccQuoteDesc());

			// Only the vendor and quote fields are carried over. Amounts and any other items on
			// the original are not copied.
			copiedQuote.saveDocument();
			return copiedQuote;
		}

		return null;
	}

	public static boolean createPaymentSummary(Document docOwnerSummary) {

		Document docPaySum = EndeavourUtil.assertNotEmpty(DbKey.PAYMENT.getDatabase().createDocument(), Document.class, "docPaySum");

		CMSCommonRoutines.setStandardFields(docPaySum, "PaymentSummary");
		// Both source items must exist with at least one value, because the first element is read
		// directly.
		docPaySum.replaceItemValue("OwnerSummaryDocID", docOwnerSummary.getItemValue("DocID").get(0));
		docPaySum.replaceItemValue("ProjectDocId", docOwnerSummary.getItemValue("ProjectDocId").get(0));
		CMSCommonRoutines.setProjectCommonFields(docPaySum);
		ContractAccessRoutines.setReadersField(docPaySum);

		docPaySum.save(true, true);

		return true;
	}

	public static String validateCCR(Document document) {

		return "";
	}

	public static void updateOwnerApprovalStatus(Document document, String sStatus, @Nullable String comments) {

		// The status match ignores case. An unrecognised value changes no fields but still
		// recalculates action fields, saves and updates dependents.
		if ("approved".equals(sStatus.toLowerCase())) { // ok, approved CCR
			document.replaceItemValue("CCROwnerStatus", "Approved");
			document.replaceItemValue("CCROwnerApprovedDate", new Date());
			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
			// Only an approval sets UploadFlag to 1, and only when the profile's AutoPost-CCR is
			// "Approved". Every other owner status resets it to 0, except the buyout statuses,
			// which leave it alone.
			if ("Approved".equals(docUserProfile.getItemValueString("AutoPost-CCR"))) {
				document.replaceItemValue("UploadFlag", 1);
			}
			// A failed history write returns at once. Action fields, the save and the dependent
			// status update are then skipped, and the item changes already made stay unsaved on
			// the document.
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Approved by Owner", comments))
				return;
		}
		else if ("canceled".equals(sStatus.toLowerCase())) { // ok, canceled CCR
			document.replaceItemValue("CCROwnerStatus", "Canceled");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Canceled for Owner", comments))
				return;
		}
		else if ("proposed".equals(sStatus.toLowerCase())) { // ok, proposed CCR
			document.replaceItemValue("CCROwnerStatus", "Proposed");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Proposed for Owner", comments))
				return;
		}
		else if ("received".equals(sStatus.toLowerCase())) { // ok, received CCR
			document.replaceItemValue("CCROwnerStatus", "Received");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);

			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

			// This fails when the profile has no CCROwnerApproval entries, so a CCR cannot be
			// marked Received without configured approvers.
			List<String> vMembers = EndeavourUtil.assertNotEmpty(docUserProfile.getItemValues("CCROwnerApproval", String.class), List.class, "CCROwnerApproval");

			// add approvers to Approvers array
			document.replaceItemValue("Approvers", getProjectRoleMembers(document, vMembers, "Approve"));
			document.replaceItemValue("Approvers", new ArrayList<>(new LinkedHashSet<>(NullUtil.filterNulls(NullUtil.getItemValues(document, "Approvers", String.class)))));

			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Received from Owner", comments))
				return;

		}
		else if ("rejected".equals(sStatus.toLowerCase())) { // ok, rejected CCR
			document.replaceItemValue("CCROwnerStatus", "Rejected");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Rejected by Owner", comments))
				return;
		}
		else if ("buyoutok".equals(sStatus.toLowerCase())) { // ok, buyout authorized
			document.replaceItemValue("CCRBuyoutAuthorized", "Y");
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Buyout Authorized", comments))
				return;
		}
		else if ("buyoutnotok".equals(sStatus.toLowerCase())) { // ok, buyout not authorized
			document.replaceItemValue("CCRBuyoutAuthorized", "N");
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Buyout Not Authorized", comments))
				return;
		}

		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(document);
		actionFields.writeToDocument(document);

		document.save(true, false);

		updateDependentStatus(document);
		return;
	}

	public static Document createOwnerPhaseDocument(Document document) {
		List<String> vPhaseDesc = null;

		View view = DbKey.CONTRACT.getView("(OwnerPhasesForOwnerSummaryDocID)");
		ViewEntryCollection vc = view.getAllEntriesByKey(document.getItemValueString("DocID"));

		String sPhaseNo;

		// Only the first phase copies the owner project description. Later phases leave
		// OwnerPhaseDesc unset.
		if (vc.getCount() == 0) {
			sPhaseNo = "001";
			vPhaseDesc = NullUtil.getItemValues(document, "OwnerProjectDesc", String.class);
		}
		else {
			ViewEntry entry = Objects.requireNonNull(vc.getLastEntry());

			// The last entry in the view carries the highest phase number so far, and column 1
			// holds it as text. An empty column reads as "0", giving "001"; a value of "007" gives
			// "008".
			int iPhaseNo = Integer.parseInt(ViewEntryReader.getColumnValueNonNull(entry, 1, String.class, "0"), 10);
			sPhaseNo = String.format("%03d", iPhaseNo + 1);
		}

		// The new phase is returned unsaved, and the caller must save it. DocID is set from the
		// universal ID so other documents can link to this one by DocID.
		Document docNew = document.getParentDatabase().createDocument();

		docNew.replaceItemValue("Form", "OwnerPhase");
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("DocID"));
		docNew.replaceItemValue("OwnerPhaseNo", sPhaseNo);
		docNew.replaceItemValue("OwnerPhaseDesc", vPhaseDesc);

		return docNew;
	}

	public static void createRequest(IScheduleRequest doc) {
		String projectNo = doc.getProjectNo();
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo(projectNo);
		if (project == null) return;
		ProjectStatus status = project.getStatus();
		// Schedule requests are only created for projects in these active states. An unknown
		// project or any other status returns without touching the document.
		switch (status) {
		case Bidding:
		case In_Progress:
		case Proposed:
		case Internal:
			break;
		default:
			return;
		}

		ScheduleRequest scheduleRequest = new ScheduleRequest();
		scheduleRequest.setRequestNo("New");
		scheduleRequest.setStatus("Open");
		ProjectProfile projectProfile = project.getProjectProfile();
		scheduleRequest.setProjectNo(projectNo);
		scheduleRequest.setProject(projectProfile.getProjectText());
		List<String> schedulerList = projectProfile.getTeamMembers(ProjectTeam.ProjectTeamField.Scheduler);
		// Only the first scheduler on the team is assigned; with none, the field stays unset.
		if (schedulerList != null && !schedulerList.isEmpty()) scheduleRequest.setProjectScheduler(schedulerList.get(0));
		scheduleRequest.setScheduleType(ScheduleRequestType.None);
		ScheduleRequestData requestData = doc.getScheduleRequest();
		scheduleRequest.importData(requestData);

		scheduleRequest.saveDocument();
		// The source document is marked as sent only after the request has been saved, so it
		// carries the new request's DocId.
		doc.setSchedRequestSent(true);
		doc.setSchedRequestDocId(scheduleRequest.getDocId());
		doc.saveDocument();
	}

	public static void modifyNavigationProfile(String string) {
	}

	// The order matters. Totals are validated first, then history and status are saved, then
	// action fields are written and saved, and only then are the child pay items stamped. Any
	// exception from validation aborts the whole submission.
	public static boolean submitSov(VendorContract contract, String comments) {
		validateSoVCostCodes(contract);

		String username = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		ApprovalHistory.addHistory(contract, ApprovalHistory.create("Submit SOV", " ", username, new Date(), comments));

		UserInfo userInfo = UserInfo.getUserInfo();
		String sovStatus;
		// External users submit as "Proposed" and internal users as "Pending". The same value is
		// copied to every pay item below.
		if (userInfo.isExternalUser()) {
			sovStatus = "Proposed";
		}
		else {
			sovStatus = "Pending";
		}

		contract.setVendorSovSubmittedBy(username);
		contract.setVendorSovSubmittedOn(new Date());
		contract.setSovStatus(sovStatus);
		contract.addDocumentComment("Submitted SOV");
		contract.saveDocument();
		Document doc = contract.getDocumentNonnull();

		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);

		boolean success = doc.save(true, false);
		if (!success) throw new RuntimeException("Document failed to save!");

		updateChildSoVStatus(contract, sovStatus);
		// Reloads the wrapper from the document saved above, since the action fields were written
		// to the raw document after contract.saveDocument().
		contract.reloadDocument(doc);
		return true;
	}

	private static void validateSoVCostCodes(VendorContract contract) {

		View view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)");

		ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		nav.setCacheGuidance(400);
		// Both views are categorized by the contract DocID. An empty category stops submission
		// before any history or status is written.
		if (nav.getCount() == 0) throw new IllegalArgumentException("No line items found in the Contract! Contact your Project Manager!");

		double itemAmount =
		        StreamSupport.stream(nav.spliterator(), false)
				        .filter(ViewEntry::isDocument)
				        .mapToDouble(entry -> (Double) entry.getColumnValue("VendorItemAmt", Double.class)).sum();

		View payItemView = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)");

		ViewNavigator payItemNav = payItemView.createViewNavFromCategory(contract.getDocId());
		payItemNav.setCacheGuidance(400);

		if (payItemNav.getCount() == 0) throw new IllegalArgumentException(FormTranslation.formTranslate("VendorContract.error.noPaymentItems"));

		double sovAmount =
		        StreamSupport.stream(payItemNav.spliterator(), false)
				        .filter(ViewEntry::isDocument)
				        .mapToDouble(entry -> (Double) entry.getColumnValue("VendorPayItemAmt", Double.class)).sum();

		// Both totals are turned into currency amounts before comparing, so floating-point noise
		// from summing doubles does not make equal totals look different.
		BigDecimal itemAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(itemAmount));
		BigDecimal sovAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(sovAmount));

		// The payment items must add up exactly to the line items. Any difference either way
		// rejects the submission, and nothing has been written at this point.
		if (sovAmt.compareTo(itemAmt) > 0) throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.exceededAmount"));
		if (sovAmt.compareTo(itemAmt) < 0) throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.moneyToAssign"));

		contract.setVendorPaymentAmt(sovAmount);
	}

	private static void updateChildSoVStatus(VendorContract contract, String status) {
		View view = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)");

		ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		nav.setCacheGuidance(400);

		for (ViewEntry entry : nav) {
			if (entry.isDocument()) {
				Document docPayItem = entry.getDocument();
				docPayItem.replaceItemValue("VendorSOVStatus", status);
				docPayItem.save(true, false);
			}

		}

	}

	// Recomputes every coverage status, the GL day count and the warning flag without saving.
	// Returns true if any of them changed, so the caller knows to save.
	public static boolean setInsuranceStatus(VendorContract doc) {
		int warnDays = 30;
		boolean changed = false;
		for (InsuranceCoverage type : InsuranceCoverage.values()) {
			if (computeInsuranceStatus(doc, type, warnDays)) changed = true;
		}
		// This must run after the loop above, because it reads the GL status that
		// computeInsuranceStatus has just written.
		Date dateGlExpires = InsuranceCoverage.GL.getDate(doc);
		int daysExpiresPrev = doc.getGlDays();
		int daysExpires = daysExpiresPrev;
		if (dateGlExpires == null) daysExpires = 0;
		else if (InsuranceCoverage.GL.getStatus(doc) != InsuranceStatus.Expiring) daysExpires = 0;
		else {
			LocalDate today = LocalDate.now();
			LocalDate expires = EndeavourDates.getLocalDate(dateGlExpires);
			// Days left on the GL coverage are kept only while it is Expiring, and clamp at 0. For
			// example, expiry 12 days from today stores 12, and a date already past stores 0.
			daysExpires = (int) ChronoUnit.DAYS.between(today, expires);
			if (daysExpires < 0) daysExpires = 0;
		}
		if (daysExpiresPrev != daysExpires) {
			doc.setGlDays(daysExpires);
			changed = true;
		}
		// The warning flag is only ever set to "Yes" here, never cleared. A contract whose
		// problems are gone keeps its earlier value.
		String prevWarningList = doc.getWarningList();
		for (InsuranceCoverage type : InsuranceCoverage.values()) {
			InsuranceStatus status = type.getStatus(doc);
			if (status != InsuranceStatus.Current) {
				doc.setWarningList("Yes");
				break;
			}
		}
		if (doc.isContractAddInsured())
			doc.setWarningList("Yes");
		if (doc.isWaiverSub()) /* Waiver of Subrogation */
			doc.setWarningList("Yes");
		if (doc.isInsStatus())
			doc.setWarningList("Yes");

		// A null previous value always counts as a change, even when nothing sets "Yes" and the
		// flag stays null.
		if (prevWarningList == null || !prevWarningList.equals(doc.getWarningList()))
			changed = true;
		return changed;
	}

	/**
	 * Updates an insurance coverage status.
	 *
	 * @param doc      document to update with the new status
	 * @param type     coverage being checked
	 * @param warnDays days left - any less shows a warning
	 * @return true if status has changed
	 */
	public static boolean computeInsuranceStatus(VendorContract doc, InsuranceCoverage type, int warnDays) {
		InsuranceStatus status = type.getStatus(doc);
		double amount = type.getAmount(doc);
		// An amount of -1 means no coverage was entered and 0 means it was waived. Both are
		// settled before the date is read, so a missing date only counts against coverage that has
		// a positive amount.
		if (amount == -1) {
			type.setStatus(doc, InsuranceStatus.None);
		}
		else if (amount == 0) {
			type.setStatus(doc, InsuranceStatus.Waived);
		}
		else {
			Date date = type.getDate(doc);
			if (date == null) {
				type.setStatus(doc, InsuranceStatus.Expired);
			}
			else {
				LocalDate today = LocalDate.now();
				LocalDate expires = EndeavourDates.getLocalDate(date);
				// Whole days from today to expiry, negative once the date has passed. With
				// warnDays 30, 0 days is Expired, 1 to 29 is Expiring and 30 or more is Current.
				int daysUntilExpires = (int) ChronoUnit.DAYS.between(today, expires);
				if (daysUntilExpires < 1)
					type.setStatus(doc, InsuranceStatus.Expired);
				else if (daysUntilExpires < warnDays)
					type.setStatus(doc, InsuranceStatus.Expiring);
				else
					type.setStatus(doc, InsuranceStatus.Current);
			}
		}
		// The status is captured before any change, so this reports whether this call moved it to
		// a different value.
		return status != type.getStatus(doc);
	}

	public static boolean isProjectComplete(CMSDocument doc) {
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		Project profile = projectCache.getProjectByNo(doc.getProjectNo());
		// The project must be in the cache; there is no null check here, unlike createRequest.
		ProjectStatus status = profile.getStatus();
		boolean complete;
		switch (status) {
		case Archived:
		case Complete:
			complete = true;
			break;
		default:
			complete = false;
			break;
		}
		return complete;
	}

	public static boolean hasCoverageEnded(CMSDocument doc) {
		Date date;
		if (doc instanceof VendorContract) {
			VendorContract vendorContract = (VendorContract) doc;
			date = vendorContract.getCoverageEndDate();
		}
		else if (doc instanceof OwnerSummary) {
			OwnerSummary ownerSummary = (OwnerSummary) doc;
			date = ownerSummary.getCoverageEndDate();
		}
		else date = null;
		// A missing end date, or a document type with no coverage date, counts as coverage not
		// ended.
		if (date == null) return false;
		LocalDate today = LocalDate.now();
		LocalDate coverage = Objects.requireNonNull(EndeavourDates.getLocalDate(date));
		// Coverage is still in force on the end date itself and ends from the next day.
		return today.isAfter(coverage);
	}

	public static interface LSCallable {

		void call(CMSDocument doc);
	}

}
