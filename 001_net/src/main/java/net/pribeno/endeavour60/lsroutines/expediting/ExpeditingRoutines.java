package net.pribeno.endeavour60.lsroutines.expediting;

import static java.util.Objects.requireNonNull;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.leftPadNumber;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertDefaultIfEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertNotEmpty;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.CloseOutHistory;
import net.pribeno.endeavour60.forms.Company;
import net.pribeno.endeavour60.forms.CompanyDivision;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.ExpeditingPackageItem;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.forms.OrganizationTeamMember;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.RequiredPackageItem;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.TransItem;
import net.pribeno.endeavour60.forms.Transmittal;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.expediting.CloseOutSourceType;
import net.pribeno.endeavour60.forms.expediting.ExpVendorType;
import net.pribeno.endeavour60.forms.expediting.ExpeditingDocument;
import net.pribeno.endeavour60.forms.expediting.ProductData;
import net.pribeno.endeavour60.forms.expediting.StatusShort;
import net.pribeno.endeavour60.forms.expediting.TransItemType;
import net.pribeno.endeavour60.forms.orgdb.ContactInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.notify.Notification;
import net.pribeno.endeavour60.notify.Scheduler;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.references.Key;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.views.expeddb.ProductDataView;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * Routines that are used for Expediting documents.
 *
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ExpeditingRoutines {
	// The enum has no constants; it serves only as a holder for static routines and cannot be
	// instantiated.
	;

	/**
	 * Adjust Delivery Date for all items in the provided Expediting Item List.
	 * The delivery date is adjusted according to the provided 'type' Unit
	 * of measurements and amount
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param type Unit of measurements: Day, Week, Month, Year
	 * @param change Number of 'type' units to be adjusted, 0 means no change
	 */
	public static void adjustDeliveryDateList(final List<String> unidList, final DateChangeType type,
			final int change) {
		// A zero change returns early and avoids saving every item for nothing.
		if (change == 0) {
			return;
		}

		processExpItemList(unidList, expItem -> adjustDeliveryDate(assertNotEmpty(expItem,  ExpeditingRoutines.class, "expItem"),
			type, change));
	}

	/**
	 * Adjust Required Delivery Date in the provided Expediting Item
	 * according to the provided 'type' (Day, Week, Month, Year) and
	 * the amount to change
	 *
	 * @param expItem
	 * @param type
	 * @param change
	 */
	public static void adjustDeliveryDate(final ExpeditingItem expItem, final DateChangeType type,
			final int change) {

		Date reqDelivery = expItem.getDeliveryRequired();
		LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(reqDelivery);
		// The date is shifted by whole units, using LocalDate arithmetic. For example, Jan 31 plus
		// 1 Month gives Feb 28 (Feb 29 in a leap year). A negative change moves the date earlier.
		// An item without a required date is left unchanged.
		if (reqDeliveryDate == null) {
			return;
		}
		switch (type) {
		case Day:
			reqDeliveryDate = reqDeliveryDate.plusDays(change);
			break;
		case Month:
			reqDeliveryDate = reqDeliveryDate.plusMonths(change);
			break;
		case Week:
			reqDeliveryDate = reqDeliveryDate.plusWeeks(change);
			break;
		case Year:
			reqDeliveryDate = reqDeliveryDate.plusYears(change);
			break;
		}
		reqDelivery = EndeavourDates.getDate(reqDeliveryDate);
		expItem.setDeliveryRequired(reqDelivery);
		// Counts and derived dates are recomputed before saving, so the required buyout, submit
		// and fabrication dates follow the new delivery date.
		updateExpItem(expItem);
		expItem.saveDocument();
	}

	/**
	 * Assign provided area to all Expediting Item Documents in the provided list
	 *
	 * @param unidList List of Expediting Items to have area changed
	 * @param area New area to assign to list
	 */
	public static void assignProjectAreaList(final List<String> unidList, final String area) {

		processExpItemList(unidList, expItem -> assignProjectArea(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem"), area));
	}

	/**
	 * Assign provided area to Expediting Item
	 *
	 * @param expItem Expediting Item to have change to the project area
	 * @param area Project Area
	 */
	public static void assignProjectArea(final ExpeditingItem expItem, final String area) {

		expItem.setArea(area);
		expItem.saveDocument();
		updateExpItemDependents(expItem, UpdateAction.Update);
	}

	/**
	 * Update the key fields on the attached Transmittal Item documents and
	 * Transactions for a given Required Item document.
	 *
	 * @param reqItem Required Item that needs to have change cascaded
	 * @param action The action to be taken with the associated docs
	 */
	@SuppressWarnings("unused")
	public static void updateReqItemDependents(final RequiredItem reqItem, final UpdateAction action) {
		final View view = DbKey.EXTRANS.getView("(DocsByReqItem)");
		final String docId = reqItem.getDocId();
		if (isEmpty(docId)) {
			return;
		}
		final ViewEntryCollection vec = view.getAllEntriesByKey(docId, true);

		// Null fields are compared as empty strings, so a transaction holding an empty value is
		// not rewritten.
		final String reqItemNo = assertDefaultIfEmpty(reqItem.getReqItemNo(), "");
		final String reqItemDesc = assertDefaultIfEmpty(reqItem.getDescription(), "");
		final String reqItemType = assertDefaultIfEmpty(reqItem.getType(), "");
		final String reqItemRefNo = assertDefaultIfEmpty(reqItem.getReference(), "");
		final String reqItemArticleNo = assertDefaultIfEmpty(reqItem.getDrawingArticleNo(), "");

		// Transactions are saved only when one of the copied key fields actually differs.
		for (final ViewEntry entry : vec) {
			if (entry.isDocument()) {
				final String unid = assertNotEmpty(entry.getUniversalID(), ExpeditingRoutines.class, "unid");
				final Document doc = DbKey.EXTRANS.getDocumentByUNID(unid);
				TransItem transItem = new TransItem();
				switch (action) {

				case Cancel:
					transItem.reloadDocument(doc);
					cancelTransItem(transItem);
					break;

				case Update:

					transItem.reloadDocument(doc);
					boolean changed = false;
					if (!reqItemNo.equals(transItem.getReqItemNo())) {
						changed = true;
						transItem.setReqItemNo(reqItemNo);
					}
					if (!reqItemDesc.equals(transItem.getReqItemDesc())) {
						changed = true;
						transItem.setReqItemDesc(reqItemDesc);
					}
					if (!reqItemType.equals(transItem.getReqItemType())) {
						changed = true;
						transItem.setReqItemType(reqItemType);
					}
					if (!reqItemRefNo.equals(transItem.getTransRefNo())) {
						changed = true;
						transItem.setTransRefNo(reqItemRefNo);
					}
					if (!reqItemArticleNo.equals(transItem.getReqItemArticleNo())) {
						changed = true;
						transItem.setReqItemArticleNo(reqItemArticleNo);
					}
					if (changed) {
						transItem.saveDocument();
					}
					break;

				case Void:
					transItem.reloadDocument(doc);
					transItem.voidDocument();
					break;

				case Restore:
					// Restore the form directly on the document
					final String form = doc.getItemValueString("OldForm");
					doc.replaceItemValue("Form", form);
					doc.removeItem("OldForm");
					doc.removeItem("DeletedTime");
					doc.save(true, false);
					break;
				}
			}
		}
	}

	/**
	 * Mark the Transaction Item as Canceled.
	 * 	- Set TransItemStatus=Canceled
	 *  - Set OldTransItemStatus=current value of TransItemStatus
	 *
	 * @param transItem
	 */
	public static void cancelTransItem(final TransItem transItem) {
		// The previous status is kept so the cancel can be reversed later.
		transItem.setOldTransItemStatus(transItem.getTransItemStatus());
		transItem.setTransItemStatus("Canceled");
		transItem.saveDocument();

	}

	/**
	 * Update the key fields on the attached documents (Required Items, Transactions
	 * and Product Data) for a given Expediting Item document.
	 *
	 * @param expItem Expediting Item that needs to have change cascaded
	 * @param action The action to be taken with the associated documents
	 */
	public static void updateExpItemDependents(final ExpeditingItem expItem, final UpdateAction action) {
		updateExpItemDependents_ReqItems(expItem, action);
		updateExpItemDependents_TransItems(expItem, action);
		updateExpItemDependents_ProductData(expItem, action);
	}

	/**
	 * Assign Task Item to all Expediting Items in unidList
	 *
	 * @param unidList List of Docs for which Task will be assigned.
	 */
	public static void assignTaskItemList(final List<String> unidList, final Task task, final int adjustTaskDays) {
		processExpItemList(unidList, expItem -> assignTaskItem(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem"), task, adjustTaskDays));
	}

	/**
	 * Save the provided PDF file(s) as an attachment 'CloseOutDocument'
	 * of the provided Required Item document
	 *
	 * @param reqItem RequiredItem Document
	 * @param fileList File List of close-out file(s)
	 * @throws IllegalArgumentException Files must be PDFs in order to be uploaded.
	 * @throws IOException Unable to read file from disk
	 */
	public static void attachCloseOutDocument(final RequiredItem reqItem, final List<Path> fileList)
			throws IOException, IllegalArgumentException {

		// Files are checked one at a time. A non-PDF throws after the earlier PDFs have already
		// been uploaded, but the Required Item is not saved, so the close-out flags stay
		// unchanged.
		if (fileList.isEmpty()) {
			return;
		}
		for (final Path file : fileList) {
			final String fileName = EndeavourPaths.getFileName(file);
			final net.pribeno.endeavour60.forms.FileDownload.FileType type = FileDownload.FileType.fromFile(file);
			if (!FileDownload.FileType.PDF.equals(type)) {
				final String errMsg = FormTranslation.formTranslate("RequiredItem.error.closeOutNotAPdf", fileName);
				throw new IllegalArgumentException(errMsg);
			}
			reqItem.uploadFileFromDisk("CloseOutDocument", file, fileName, false);
		}
		// Any successful upload marks close-out Complete and appends a history entry before
		// saving.
		reqItem.setCloseAttachments(true);

		reqItem.setCloseDisposition("Complete");
		final String comments = Translation.translate("documentAttached");
		reqItem.setCloseOutComments(comments);
		updateCloseDispositionHistory(reqItem);
		reqItem.saveDocument();
	}

	/**
	 * Mark Expediting Item as bought out. Sets all applicable fields and assigns
	 * vendor (subcontractor/supplier) to the provided Expediting Item
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param type A valid Expediting Vendor Type.
	 * @param organization OrganizationInfo from Organization OrganizationSource.
	 * @param contact Contact Person
	 * @param buyoutDate Actual Buyout Date
	 * @param submittalDate Actual Submittal Date. May be empty
	 */
	public static void buyoutExpItemList(final List<String> unidList, final ExpVendorType type,
			final OrganizationInfo organization, @Nullable final ContactInfo contact,
			final Date buyoutDate, @Nullable final Date submittalDate) {

		processExpItemList(unidList, expItem -> buyoutExpItem(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem"), type,
				organization, contact, buyoutDate, submittalDate));
	}


	/**
	 * Mark Expediting Item as bought out. Sets all applicable fields and
	 * assigns vendor (subcontractor/supplier) to the provided Expediting Item
	 *
	 * @param expItem Expediting Item Document
	 * @param type A valid Expediting Vendor Type.
	 * @param org OrganizationInfo from Organization OrganizationSource.
	 * @param contact Contact Person Contact Person
	 * @param buyoutDate Actual Buyout Date
	 * @param submittalDate Actual Submittal Date. May be empty
	 */
	public static void buyoutExpItem(final ExpeditingItem expItem, final ExpVendorType type,
			final OrganizationInfo org, @Nullable final ContactInfo contact,
			final Date buyoutDate, @Nullable final Date submittalDate) {

		expItem.setVendorType(type);
		// The vendor type is stored twice, as the enum value and as its raw item value.
		expItem.setExpVendorTypeInt(type.getItemValue());
		expItem.setContractNo(org.getContractNo());
		expItem.setContractDocId(org.getContractDocId());
		expItem.setContractSection(org.getSection());
		expItem.setVendor(org.getCompanyName());
		expItem.setVendorDocId(org.getOrgDocId());
		expItem.setVendorAddress(org.getAddress());
		expItem.setVendorPhone(org.getPhone());
		expItem.setVendorFax(org.getFax());
		expItem.setVendorCity(org.getCity());
		expItem.setVendorState(org.getState());
		expItem.setVendorZip(org.getZip());
		final List<String> orgRel = org.getRelationship();
		// Relationships are joined with ", ". A null list gives an empty description.
		final String vendorDesc = orgRel == null
				? ""
				: String.join(", ", orgRel);
		expItem.setVendorDescription(vendorDesc);
		// With no contact, the existing vendor contact fields are left as they are.
		if (contact != null) {
			expItem.setVendorContact(contact.getName());
			expItem.setVendorContactDocId(contact.getDocId());
			expItem.setVendorContactEmail(contact.getEmail());
		}
		expItem.setBuyOutActual(buyoutDate);
		expItem.setSubmittalRequired(submittalDate);
		// The contract-submit flag follows whether a submittal date was given.
		if (submittalDate == null) {
			expItem.setMaterialContractSubmit(false);
		}
		else {
			expItem.setMaterialContractSubmit(true);
		}
		// Derived fields are recomputed and the item saved before the change is cascaded to its
		// Required Items, transactions and Product Data, so those copy the saved values.
		updateExpItem(expItem);
		expItem.saveDocument();
		updateExpItemDependents(expItem, UpdateAction.Update);
	}

	/**
	 * For each Required Item attached to Expediting Item, process document
	 * and mark them as canceled, then cancel the Expediting Item.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 */
	public static void cancelExpItemList(final List<String> unidList) {

		processExpItemList(unidList, expItem -> cancelExpItem(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem")));
	}

	/**
	 *  Cancel a single Expediting Item, mark associated Required Items as canceled.
	 *
	 * @param expItem Expediting Item to be canceled
	 */
	public static void cancelExpItem(final ExpeditingItem expItem) {
		final Document doc = expItem.getDocumentNonnull();
		final Session session = doc.getAncestorSession();
		final DateTime now = session.createDateTime(new Date());
		// The original form is kept in OldForm so the item can be uncanceled. Dependents copy this
		// CanceledTime, so it has to be written before the cascade.
		doc.replaceItemValue("OldForm", doc.getItemValueString("Form"));
		doc.replaceItemValue("CanceledTime", now);
		doc.replaceItemValue("Form", "CanceledExpItem");
		doc.save(true, false);

		updateExpItemDependents(expItem, UpdateAction.Cancel);
	}

	/**
	 * For each Required Item in unidList, process document and mark as canceled.
	 * Mark Expediting Item to NOT have this item included.
	 *
	 * @param unidList List of unids of the Required Item documents to be canceled
	 */
	public static void cancelReqItemList(final List<String> unidList) {
		processReqItemList(unidList, reqItem -> {
			try {
				cancelReqItem(assertNotEmpty(reqItem, ExpeditingRoutines.class, "reqItem"));
			} catch (final CMSDocumentException e) {
				EndeavourUtil.logException(e);
				// The checked exception is wrapped, which stops the batch at the first failure.
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Cancel a single Required Item, mark Expediting Item to NOT have
	 * this item included for buyout.
	 *
	 * @param reqItem Required Item to be canceled.
	 * @throws CMSDocumentException  Exp Item Document ID is missing
	 */
	public static void cancelReqItem(final RequiredItem reqItem) throws CMSDocumentException {

		final Document doc = reqItem.getDocumentNonnull();
		final Session session = doc.getAncestorSession();
		final DateTime now = session.createDateTime(new Date());
		doc.replaceItemValue("OldForm", doc.getItemValueString("Form"));
		doc.replaceItemValue("CanceledTime", now);
		doc.replaceItemValue("Form", "CanceledReqItem");
		doc.save(true, false);

		// The transactions are canceled first. The parent Expediting Item is then recounted so the
		// canceled item stops counting as open.
		updateReqItemDependents(reqItem, UpdateAction.Cancel);

		final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
					ExpeditingRoutines.class, "ExpItemDocID");

		ExpeditingItem expItem;
		expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
		if (updateExpItem(expItem)) {
			expItem.saveDocument();
		}
	}

	/**
	 * Clear all 'Contract Submit' values.
	 *
	 * @param unidList List of assets to be processed
	 */
	public static void clearContractSubmitList(final List<String> unidList) {
		processExpItemList(unidList, expItem -> clearContractSubmit(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem")));
	}

	/**
	 * Clear 'Contract Submit' values.
	 *
	 * @param expItem Target Expediting Item
	 */
	public static void clearContractSubmit(final ExpeditingItem expItem) {
		expItem.setMaterialContractSubmit(false);
		updateExpItem(expItem);
		expItem.saveDocument();
	}

	/**
	 * Clear the Material Area for the provided list of Expediting Item documents.
	 * 	Set Material Area (MaterialArea = 'Main')
	 *
	 * @param unidList A list of unids that represent Expediting Items
	 */
	public static void clearMaterialAreaList(final List<String> unidList) {
		processExpItemList(unidList, expItem -> clearMaterialArea(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem")));
	}

	/**
	 * Convenience method to clear one Material Area for a single doc
	 *
	 * @param expItem
	 */
	public static void clearMaterialArea(final ExpeditingItem expItem) {
		expItem.setArea("Main");
		expItem.saveDocument();
		updateExpItemDependents(expItem, UpdateAction.Update);
	}

	/**
	 * Mark Expediting Item as having no Task.
	 *
	 * @param expItem Target Expediting Item
	 */
	public static void clearTaskItem(final ExpeditingItem expItem) {
		expItem.setTaskDocId("");
		expItem.setTaskId("");
		expItem.setTaskDescription("");
		expItem.setTaskAdjustDays(0);
		expItem.setTaskStartDate(null);
		expItem.setTaskProblem(false);
		updateExpItem(expItem);
		expItem.saveDocument();
	}

	/**
	 * Remove any Task links from the provided Expediting Items.
	 *
	 * @param unidList A list of unids to be processed.
	 */
	public static void clearTaskItemList(final List<String> unidList) {
		processExpItemList(unidList, expItem-> clearTaskItem(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem")));
	}

	/**
	 * Copy Expediting Items and associated Required Items to designated package
	 *
	 * @param unidList List of Expediting Item Docs to be copied
	 * @param option Expediting Package for which these items will be assigned.
	 */
	public static void copyActiveToPackage(final List<String> unidList, final String option) {

		// Each selected item becomes a new package item. Only its Required Items that load are
		// copied, and each copy is linked through the new package item's Doc ID.
		processExpItemList(unidList, expItem -> {
			// Create Expediting Package Item
			final ExpeditingPackageItem packageItem = new ExpeditingPackageItem();
			packageItem.setExpPkgOption(option);
			packageItem.setMaterialDivision(expItem.getDivision());
			packageItem.setMaterialSection(expItem.getSection());
			packageItem.setExpItemDesc(expItem.getDescription());
			packageItem.setExpItemType(expItem.getType());
			packageItem.setMaterialApproval(expItem.isApprovalRequired());
			packageItem.setMaterialSubmitTime(expItem.getApprovalTime());
			packageItem.setMaterialFabTime(expItem.getLeadTime());
			packageItem.setComments(expItem.getComments());

			// The package item is saved first so its Doc ID exists before the child items
			// reference it.
			packageItem.saveDocument();

			// Copy active req items to package req items
			final View view = DbKey.EXPED.getView("(ReqItemByExpItem)");
			final ViewNavigator viewNav = view.createViewNavFromCategory(expItem.getDocId());
			viewNav.setCacheGuidance(400);
			for (final ViewEntry entry : viewNav) {
				if (entry.isDocument()) {
					final String unid = entry.getUniversalID();
					final RequiredItem reqItem = getRequiredItem(unid);
					if (reqItem.isLoaded()) {
						final RequiredPackageItem reqPkgItem = new RequiredPackageItem();
						reqPkgItem.setMaterialDivision(reqItem.getDivision());
						reqPkgItem.setMaterialSection(reqItem.getSection());
						reqPkgItem.setExpItemDesc(reqItem.getExpItemDesc());
						reqPkgItem.setExpItemType(reqItem.getExpItemType());
						reqPkgItem.setExpPkgItemDocId(packageItem.getDocId());
						reqPkgItem.setReqItemNo(reqItem.getReqItemNo());
						reqPkgItem.setReqItemDesc(reqItem.getDescription());
						reqPkgItem.setReqItemType(reqItem.getType());
						reqPkgItem.setImpactLeadTime(reqItem.isAffectsLeadTime());
						reqPkgItem.setComments(reqItem.getComments());
						reqPkgItem.saveDocument();
					}
				}
			}
		});
	}

	/**
	 * Copy the list of Expediting Packages to the project expediting
	 *
	 * @param unidList List of Expediting Package Item Docs to be copied.
	 * @param project Project Profile for which these items will be assigned.
	 * @param area Project Area for which these items will be assigned.
	 */
	public static void copyPackageToActive(final List<String> unidList, final ProjectProfile project, final String area) {

		processDocumentList(unidList, DbKey.EXPED, ExpeditingPackageItem.class, pkgItem -> {

			// Create Expediting Item
			final ExpeditingItem expItem = new ExpeditingItem();
			// Each new Expediting Item is created under the project so it inherits the project
			// context. It starts Open and Awaiting Buy-out.
			expItem.createDocument(new ParentDocumentContext().withDocument(project));

			// Assign details to Expediting Item document
			expItem.setArea(area);
			expItem.setDivision(pkgItem.getMaterialDivision());
			expItem.setSection(pkgItem.getMaterialSection());
			expItem.setDescription(pkgItem.getExpItemDesc());
			expItem.setType(pkgItem.getExpItemType());
			expItem.setStatus("Open");
			expItem.setApprovalRequired(pkgItem.isMaterialApproval());
			expItem.setMaterialStatus("Awaiting Buy-out");
			expItem.setApprovalTime(pkgItem.getMaterialSubmitTime());
			expItem.setLeadTime(pkgItem.getMaterialFabTime());
			expItem.setPackageDocId(pkgItem.getDocId());
			final String expComments = pkgItem.getComments();
			if (isNotEmpty(expComments)) {
				expItem.setComments(expComments);
			}

			// It is saved before its Required Items are created, because they take its Doc ID as
			// their parent key.
			expItem.saveDocument();

			final View view = DbKey.EXPED.getView("(ReqPkgItemByExpPkgItem)");
			final ViewNavigator viewNav = view.createViewNavFromCategory(pkgItem.getDocId());
			viewNav.setCacheGuidance(400);
			for (final ViewEntry entry : viewNav) {
				if (entry.isDocument()) {
					final String reqItemPkgUnid = entry.getUniversalID();
					if (reqItemPkgUnid != null) {
						final Document reqPkgDoc = DbKey.EXPED.getDocumentByUNID(reqItemPkgUnid);
						final RequiredPackageItem reqPkgItem = new RequiredPackageItem();
						reqPkgItem.reloadDocument(reqPkgDoc);

						// Create Required item from Required Package Item information
						final RequiredItem reqItem = new RequiredItem();
						reqItem.createDocument(new ParentDocumentContext().withDocument(expItem));
						reqItem.setDivision(pkgItem.getMaterialDivision());
						reqItem.setSection(pkgItem.getMaterialSection());
						reqItem.setExpItemDesc(pkgItem.getExpItemDesc());
						reqItem.setExpItemType(pkgItem.getExpItemType());

						// Assign key fields
						reqItem.setExpItemDocId(expItem.getDocId());
						reqItem.setPackageDocId(reqPkgItem.getDocId());

						// Copy info from Required Package Item to Required Item documents
						reqItem.setReqItemNo(reqPkgItem.getReqItemNo());
						reqItem.setDescription(reqPkgItem.getReqItemDesc());
						reqItem.setType(reqPkgItem.getReqItemType());
						reqItem.setAffectsLeadTime(reqPkgItem.isImpactLeadTime());
						final String reqComments = reqPkgItem.getComments();
						if (isNotEmpty(reqComments)) {
							reqItem.setComments(reqComments);
						}
						reqItem.saveDocument();
					}
				}
			}
		});
	}

	/**
	 * Copy the provided Expediting Package Items, with their Required Package Items,
	 * to the given package option.
	 *
	 * @param unidList List of Expediting Package Item Docs to be copied.
	 * @param option Expediting Package for which the copies will be assigned.
	 */
	public static void copyPackageToPackage(final List<String> unidList, final String option) {

		processDocumentList(unidList, DbKey.EXPED, ExpeditingPackageItem.class, pkgItem ->  {

			final ExpeditingPackageItem newPkgItem = new ExpeditingPackageItem();
			newPkgItem.setExpPkgOption(option);
			newPkgItem.setMaterialDivision(pkgItem.getMaterialDivision());
			newPkgItem.setMaterialSection(pkgItem.getMaterialSection());
			newPkgItem.setExpItemDesc(pkgItem.getExpItemDesc());
			newPkgItem.setExpItemType(pkgItem.getExpItemType());
			newPkgItem.setMaterialApproval(pkgItem.isMaterialApproval());
			newPkgItem.setMaterialSubmitTime(pkgItem.getMaterialSubmitTime());
			newPkgItem.setMaterialFabTime(pkgItem.getMaterialFabTime());
			newPkgItem.setComments(pkgItem.getComments());
			// The new package item is saved first so its Doc ID can be used as the parent key of
			// the copied Required Package Items.
			newPkgItem.saveDocument();

			final View view = DbKey.EXPED.getView("(ReqPkgItemByExpPkgItem)");
			final ViewNavigator viewNav = view.createViewNavFromCategory(pkgItem.getDocId());
			viewNav.setCacheGuidance(400);
			for (final ViewEntry entry : viewNav) {
				if (entry.isDocument()) {
					final String reqItemPkgUnid = entry.getUniversalID();
					if (reqItemPkgUnid != null) {
						final Document reqPkgDoc = DbKey.EXPED.getDocumentByUNID(reqItemPkgUnid);
						final RequiredPackageItem reqPkgItem = new RequiredPackageItem();
						reqPkgItem.reloadDocument(reqPkgDoc);
						final RequiredPackageItem newReqPkgItem = new RequiredPackageItem();
						newReqPkgItem.setMaterialDivision(reqPkgItem.getMaterialDivision());
						newReqPkgItem.setMaterialSection(reqPkgItem.getMaterialSection());
						newReqPkgItem.setExpItemDesc(reqPkgItem.getExpItemDesc());
						newReqPkgItem.setExpItemType(reqPkgItem.getExpItemType());
						newReqPkgItem.setExpPkgItemDocId(newPkgItem.getDocId());
						newReqPkgItem.setReqItemNo(reqPkgItem.getReqItemNo());
						newReqPkgItem.setReqItemDesc(reqPkgItem.getReqItemDesc());
						newReqPkgItem.setReqItemType(reqPkgItem.getReqItemType());
						newReqPkgItem.setImpactLeadTime(reqPkgItem.isImpactLeadTime());
						newReqPkgItem.setComments(reqPkgItem.getComments());
						newReqPkgItem.saveDocument();
					}
				}
			}
		});
	}

	/**
	 * Create a Transaction document for the Required Item, linked to the
	 * optional 'submit-to' Organization.
	 *
	 * @param reqItem Required Item
	 * @param type Transaction Type
	 * @param submitTo 'transmit-to' associated Organization document
	 * @return Transaction just created
	 */
	public static TransItem createFormTransaction(final RequiredItem reqItem,
			final TransItemType type, @Nullable final Organization submitTo) {

		final TransItem transItem = new TransItem();
		transItem.setType(type);

		final ParentDocumentContext context = new ParentDocumentContext();
		// The Required Item is always a parent; the organization is added only when it is present.
		context.addDocument(reqItem);
		if (submitTo != null) {
			context.addDocument(submitTo);
		}
		transItem.createDocument(context);
		return transItem;

	}

	/**
	 * Create a transaction for the Required Item, taking valid inputs from
	 * the View Transaction Dialog
	 *
	 * @param reqItem Required Item for which the transaction is created
	 * @param type Type of Transaction: Received, Refused, etc.
	 * @param sentDate date transaction was actually sent
	 * @param submitTo Organization source to submit to, or null to use the default
	 * @param annotation any annotations for the transaction
	 * @param file New file to attach
	 * @param fileTransactionId Id of Transaction to copy file attachments from
	 * @return A Transaction Item instance
	 * @throws IOException
	 * @throws CMSDocumentException
	 */
	public static TransItem createViewTransaction(final RequiredItem reqItem, final String type,
			final Date sentDate, @Nullable final OrganizationSource submitTo,
			final String annotation, @Nullable final Path file,
			@Nullable final String fileTransactionId)
			throws IOException, CMSDocumentException {

		TransItem transItem = null;
		// The type must be allowed after the Required Item's last transaction action, as listed in
		// validTypes. TransItemType.valueOf throws IllegalArgumentException on an unknown type
		// name.
		if (isValidCreateTransaction(reqItem, type)) {
			final TransItemType transItemType = TransItemType.valueOf(type);
			if (submitTo == null) {
				// Using existing Submit To
				final String orgDocId;
                // With no explicit target, the default recipient depends on the type. Submitted
                // goes to the project architect; Approved, AAN and Rejected go back to the current
                // transmit-to organization; every other type goes to the Required Item's
                // organization.
                if ("Submitted".equals(type)) {
                    final ProjectProfile projectProfile = new ProjectProfile();
                    CMSDocumentUtil.loadSingleField(projectProfile, DbKey.PROJECT,
                    		requireNonNull(reqItem.getProjectDocId()), "architectDocId");
					orgDocId = projectProfile.getArchitectDocId();
				}
				else if ("Approved".equals(type) || "AAN".equals(type) || "Rejected".equals(type)) {
					orgDocId = reqItem.getTransmitDocId();
				}
				else {
					orgDocId = reqItem.getOrgDocId();
				}
				// An organization that cannot be found gives a null target, and the transaction is
				// then created with only the Required Item as parent.
				final Organization defaultSubmitTo = CMSDocument.get(orgDocId, Organization.class).orElse(null);
				transItem = createFormTransaction(reqItem, transItemType, defaultSubmitTo);
			}
			else {
				transItem = createFormTransaction(reqItem, transItemType, submitTo.getOrganization());
			}
			transItem.setDateSent(sentDate);
			transItem.setAnnotation(annotation);
			transItem = processTransaction(reqItem, transItem, type);

			boolean saveAttachments = false;
			// Files copied from an earlier transaction and a newly uploaded file can both be
			// added. The document is saved once, only when something was attached.
			if (fileTransactionId != null && isNotEmpty(fileTransactionId)) {
				final TransItem fileSource = CMSDocument.getByDocId(fileTransactionId, DbKey.EXTRANS, TransItem.class);
				final List<net.pribeno.endeavour60.forms.FileDownload> tfileList = fileSource.getAttachmentFilesList();
				FileDownload.copyFiles(transItem, "ProvidedAttachments", tfileList);
				saveAttachments = true;
			}
			if (file != null) {
				final String fileName = EndeavourPaths.getFileName(file);
				transItem.uploadFileFromDisk("ProvidedAttachments", file, fileName, false);
				saveAttachments = true;
			}
			if (saveAttachments) {
				transItem.saveDocument();
			}
		}
		else {
			final String message = "Error creating transaction " + type + " for Required Item " + reqItem.getDocId();
			EndeavourUtil.logMessage(Level.WARNING, message, new Throwable());
			final String validTypeList = validTypes((TransItemType) DominoItemValueEnum.fromText(type, TransItemType.class))
					.stream().map(Enum::name).collect(Collectors.joining(", "));
			throw new IllegalArgumentException(
					"Before being set to " + type + ", this Required Item must first be one of the following: " + validTypeList);
		}

		// Every successful path then recomputes the Required Item summary and the parent
		// Expediting Item's counts and status.
		updateReqItem(reqItem);
		updateViewDisplayFields(reqItem);
		reqItem.saveDocument();
		final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
					ExpeditingRoutines.class, "ExpItemDocID");
		final ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
		if (updateExpItem(expItem)) {
			expItem.saveDocument();
		}
		return transItem;
	}

	/**
	 *  A list of transaction types that are allowable
	 *  for the current transaction type.
	 *
	 * @param type
	 * @return List of Valid transaction types
	 */
	public static List<TransItemType> validTypes(final TransItemType type) {
		switch (type) {
		case Received:
			return Arrays.asList(TransItemType.None, TransItemType.Incomplete, TransItemType.Refused, TransItemType.Returned);
		case Accepted:
			return Arrays.asList(TransItemType.Received, TransItemType.Incomplete, TransItemType.Refused);
		case Refused:
			return Arrays.asList(TransItemType.Refused, TransItemType.Accepted, TransItemType.Incomplete);
		case Incomplete:
			return Arrays.asList(TransItemType.Received, TransItemType.Accepted, TransItemType.Refused);
		case Submitted:
			return Arrays.asList(TransItemType.Accepted, TransItemType.Rejected);
		case Approved:
			return Arrays.asList(TransItemType.Submitted, TransItemType.AAN, TransItemType.Rejected);
		case AAN:
			return Arrays.asList(TransItemType.Submitted, TransItemType.Approved, TransItemType.Rejected);
		case Rejected:
			return Arrays.asList(TransItemType.Submitted, TransItemType.Approved, TransItemType.AAN);
		case Returned:
			return Arrays.asList(TransItemType.Rejected);
		case Complete:
			return Arrays.asList(TransItemType.Approved, TransItemType.AAN);
		case Acknowledged:
			return Arrays.asList(TransItemType.Complete);
		default:
			return new ArrayList<>();
		}
	}

	/**
	 *  Is type a valid value following the last transmittal action?
	 *
	 * @param reqItem Required Item
	 * @param typeText Type of Transaction
	 * @return True, if action is valid
	 */
	public static boolean isValidCreateTransaction(final RequiredItem reqItem, final String typeText) {

		final String actionText = reqItem.getTransactionAction();
		final TransItemType transactionAction = (TransItemType) DominoItemValueEnum.fromText(actionText, TransItemType.class);
		final TransItemType type = TransItemType.valueOf(typeText);
		// When the stored action text does not match a type, the cast value may be null;
		// contains(null) is then false, so the transaction is refused.
		return validTypes(type).contains(transactionAction);
	}

	/**
	 * Process Required Item and Transaction for a given form.
	 *
	 * @param reqItem Required Item
	 * @param transItem Transaction Item
	 * @param type Transaction type
	 */
	public static TransItem processTransaction(final RequiredItem reqItem,
			TransItem transItem, final String type) throws CMSDocumentException {

		// Submittal numbers are assigned only when SubmittalNumberDigits is positive. A first
		// submittal takes the next number after the project's highest existing one for the
		// transmit-to target, for example "0007" when the highest is "0006" with 4 digits. A
		// resubmittal keeps its number and increments the revision.
		if ("Submitted".equals(type)) {
			transItem.setTransItems(reqItem.getTransItems());
			final int submittalDigits = ExpedKeys.SubmittalNumberDigits.number().orElse(0);
			if (submittalDigits > 0) {
				if (isEmpty(reqItem.getReference())) {
					transItem.setTransRevision(0);
					final View view = DbKey.EXPED.getView("(ReqItemRefNoByProjectTransmitTo)");
					final String key = transItem.getProjectNo() + transItem.getTransmitTo();
					final ViewEntry entry = view.getFirstEntryByKey(key, true);
					if (entry == null) {
						transItem.setTransRefNo(leftPadNumber(1, submittalDigits));
					}
					else {
						final String refNo = ViewEntryReader.getColumnValue(entry, "ReqItemRefNo", String.class);
						int nextRefNo;
						try {
							nextRefNo = Integer.parseInt(NullUtil.toString(refNo), 10) + 1;
						}
						catch (final Exception e) {
							// When the stored reference does not parse, numbering restarts at 1.
							nextRefNo = 1;
						}
						transItem.setTransRefNo(leftPadNumber(nextRefNo, submittalDigits));
					}
				}
				else {
					int nextRefNo;
					try {
						nextRefNo = Integer.parseInt(NullUtil.toString(reqItem.getReference()), 10);
					}
					catch (final Exception e) {
						nextRefNo = 1;
					}
					transItem.setTransRevision(reqItem.getReqItemRevision() + 1);
					transItem.setTransRefNo(leftPadNumber(nextRefNo, submittalDigits));
				}
			}
			// Attaching a submittal cover sheet is optional
			final boolean attachSubmittalCoverSheet = ExpedKeys.Submittal_AttachCoverSheet.yes().orElse(false);
			if (attachSubmittalCoverSheet) {
				reqItem.setReqItemSubmitDate(EndeavourDates.getLocalDate(transItem.getDateSent()));
				reqItem.setReference(transItem.getTransRefNo());
				reqItem.setReqItemRevision(transItem.getTransRevision());
				reqItem.saveDocument();
				final String reportName = ExpedKeys.Submittal_CoverSheet.text()
						.orElseThrow(() -> Key.errorMissingKey(ExpedKeys.Submittal_CoverSheet));
				Path file;
				try {
					file = PrintFormList.printDocument(DbKey.EXPED, "ReqItem",
							reportName, reqItem.getDocId(), reqItem.getProjectNo());
				} catch (final IOException e) {
					throw new UncheckedIOException(e);
				}
				if (file != null && Files.exists(file)) {
					try {
						// The transaction is saved before the upload, presumably so the attachment
						// has a stored document to attach to. The temporary PDF is deleted whether
						// or not the upload succeeds, and any error from that delete is ignored.
						transItem.saveDocument();
						transItem.uploadFileFromDisk("ProvidedAttachments", file, "CoverSheet.pdf", false);
					} catch (final IOException e) {
						throw new RuntimeException(e);
					}
					finally {
						try {
							Files.delete(file);
						} catch (final IOException e) { }
					}
				}
			}
		}
		else if (!"Acknowledged".equals(type)) {

			transItem.setTransItems(reqItem.getTransItems());
		}

		transItem.saveDocument();
		// The notification is sent after the transaction is saved, for every type;
		// sendSubmittalNotify itself filters out the types that do not notify.
		sendSubmittalNotify(reqItem.getDocumentNonnull(), type);
		return transItem;
	}

	/**
	 * Get number of next Transaction for current project.
	 * Next number will be provided even when numbers are missing.
	 *
	 * @param projectDocId Current Project Doc Id
	 * @return Next Trans Item No
	 */
	public static String getNextTransactionNo(final String projectDocId) {

		final View view = DbKey.EXTRANS.getView("(TransactionsForProjectDocID)");
		view.refresh();
		int nextItemNo = 0;
		final ViewNavigator viewNav = view.createViewNavFromCategory(projectDocId);
		viewNav.setCacheGuidance(400);
		if (viewNav.getCount() > 0) {
	    	final ViewEntry entry = viewNav.getLastDocument();
	    	if (entry != null) {
	    		// The view is refreshed first so a transaction saved moments ago is counted; the
	    		// last document in the category is taken as the highest sequence number, so gaps
	    		// in the numbering are never filled.
	    		nextItemNo = Integer.parseInt(entry.getColumnValue("TransItemSeqNo", String.class), 10);
	    	}
		}
    	nextItemNo++;

        // Sequence numbers are zero-padded to five digits, so the last entry 00041 yields "00042".
        // A column value that does not parse as a base-10 integer throws NumberFormatException out
        // of this method.
        return assertNotEmpty(String.format("%05d", nextItemNo), ExpeditingRoutines.class, "nextItemNo");
	}

	/**
	 * Update the Closeout Disposition status and record the comments
	 * for a selection or single Required Item
	 *
	 * @param unidList List of ReqItem UNIDs
	 * @param action Type of disposition action to take.
	 * @param comments Text describing action.
	 */
	public static void updateCloseDispositionList(final List<String> unidList, final String action, final String comments) {
		processReqItemList(unidList, reqItem -> updateCloseDisposition(reqItem, action, comments));
	}

	/**
	 * Update the Closeout Disposition status and record the comments
	 * for the provided RequiredItem document object.
	 *
	 * @param reqItem RequiredItem instance
	 * @param action Type of disposition action to take.
	 * @param comments Text describing action.
	 */
	public static void updateCloseDisposition(final RequiredItem reqItem,
			final String action, final String comments) {

		// Only process submittal or close-out items
		if (reqItem.isSubmittal() || reqItem.isCloseout()) {
			boolean change = false;
			String closeComments = comments;
			switch (action) {
			case "Problem":
				// Problem is recorded only when comments are given; otherwise nothing changes.
				if (isNotEmpty(comments)) {
					reqItem.setCloseOutComments(comments);
					reqItem.setCloseDisposition("Problem");
					updateCloseDispositionHistory(reqItem);
                    reqItem.saveDocument();
                    return;
				}
				break;
			case "Open":
				if (isNotEmpty(reqItem.getCloseDisposition())) {
					reqItem.setCloseDisposition("");
					change = true;
				}
				break;
			case "Ready":
				if (!"Ready To Process".equals(reqItem.getCloseDisposition())) {
					if ("In Transit".equals(reqItem.getCloseDisposition())) {
						// An item arriving from In Transit gets a fixed comment that replaces the
						// caller's comment.
						closeComments = "Received for processing";
					}
					reqItem.setCloseDisposition("Ready To Process");
					change = true;
				}
				break;
			case "Complete":
				if (!"Complete".equals(reqItem.getCloseDisposition())) {
					reqItem.setCloseDisposition("Complete");
					change = true;
				}
				break;
			}
			// Update the close out comments
			if (change || isNotEmpty(closeComments)) {
				reqItem.setCloseOutComments(closeComments);
				updateCloseDispositionHistory(reqItem);
                reqItem.saveDocument();
			}
		}
	}


	/**
	 * Run StatusShort and Icon scripts. This code will update all docs unids that are passed.
	 *
	 * @param unidList List of document UNIDs
	 */
	public static void updateStatusList(final List<String> unidList) {
		processAllDocuments(unidList, ExpeditingRoutines::updateStatus);
	}

	/**
	 * Update Status for a doc.
	 *
	 * @param doc
	 */
	public static void updateStatus(final CMSDocument doc) {
		final String form = doc.getForm();
		if ("ExpItem".equals(form)) {
			final ExpeditingItem expItem = new ExpeditingItem();
			expItem.reloadDocument(doc.getDocumentNonnull());
            // Only ExpItem and ReqItem forms are handled, and each is saved only when a derived
            // field changed. Other forms are ignored.
            if (updateStatusExpItem(expItem)) {
            	expItem.saveDocument();
            }
		}
		else if ("ReqItem".equals(form)) {
			final RequiredItem reqItem = new RequiredItem();
			reqItem.reloadDocument(doc.getDocumentNonnull());
            if (updateStatusReqItem(reqItem)) {
            	reqItem.saveDocument();
            }
		}
	}

	/**
	 * Format the delivery date for exp items with task items associated.
	 *
	 * @param projectDocId
	 */
	public static void updateTaskInfo(final String projectDocId) {
		final View view = DbKey.EXPED.getView("(ExpItemsForProjectDocID-Task)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(projectDocId);
		viewNav.setCacheGuidance(400);

		for (final ViewEntry entry : viewNav) {
			if (entry.isDocument()) {
				boolean changed = false;
				final String unid = assertNotEmpty(entry.getUniversalID(), ExpeditingRoutines.class, "unid");
				final ExpeditingItem expItem;
				try {
					expItem = CMSDocument.getByUnid(unid, DbKey.EXPED, ExpeditingItem.class, true);
				} catch (final CMSDocumentException e) {
					throw new RuntimeException(e);
				}

				// Only items that have no actual delivery date yet are processed
				if (expItem.getDeliveryActual() != null) {
					continue;
				}

				// An item in this view is expected to have a task; an empty TaskDocID throws.
				final String taskDocId = assertNotEmpty(expItem.getTaskDocId(),
							ExpeditingRoutines.class, "TaskDocID");
				Task task;
				try {
					task = CMSDocument.getByDocId(taskDocId, DbKey.PROJECT, Task.class);
				} catch (final Exception e) {
					task = null;
				}

				// When the task cannot be found, the item is flagged as a task problem and left
				// otherwise untouched.
				if (task == null || !task.isLoaded()) {
					expItem.setTaskProblem(true);
					expItem.saveDocument();
					continue;
				}

				changed = false;
				if (expItem.isTaskProblem()) {
					expItem.setTaskProblem(false);
					changed = true;
				}

				final LocalDate expItemStartDate = EndeavourDates.getLocalDate(expItem.getTaskStartDate());
				final LocalDate expItemReqDate = EndeavourDates.getLocalDate(expItem.getDeliveryRequired());

				// The actual start is preferred, with the plan start as a fallback. The required
				// delivery date is that start plus the item's adjust days.
				LocalDate taskStartDate;
				if (task.getActualStart() != null) {
					taskStartDate = task.getActualStart();
				}
				else {
					taskStartDate = task.getPlanStart();
				}

				final int adjustDays = expItem.getTaskAdjustDays();

				LocalDate dateReq;
				if (taskStartDate != null) {
					dateReq = taskStartDate.plusDays(adjustDays);
				}
				else {
					dateReq = null;
				}
				if (!changed) {
					// Missing stored dates force a rewrite even when nothing else differs.
					if (expItemStartDate == null || expItemReqDate == null) {
						changed = true;
					}
					else if (EndeavourDates.isLocalDateNotEqual(expItemStartDate, taskStartDate)) {
						changed = true;
					}
					else if (EndeavourDates.isLocalDateNotEqual(expItemReqDate, dateReq)) {
						changed = true;
					}
				}

				if (changed) {
					expItem.setTaskAdjustDays(adjustDays);
					expItem.setTaskStartDate(EndeavourDates.getDate(taskStartDate));
					expItem.setDeliveryRequired(EndeavourDates.getDate(dateReq));
					updateExpItem(expItem);
					expItem.saveDocument();
				}
			}
		}
	}

	/**
	 * Update the estimated and required delivery age fields from the
	 * dates on the document, without saving it.
	 *
	 * @param expItem
	 * @return true, if a field was changed
	 */
	public static boolean updateStatusExpItem(final ExpeditingItem expItem) {
		boolean changed = false;
		final int estDays;
		final int reqDays;

		if (expItem.getDeliveryActual() != null) {
			// -1 marks a delivered item's estimate age as not applicable, and 0 its required-due
			// age.
			estDays = -1;
			reqDays = 0;
		}
		else {
			final LocalDate estDelDate = EndeavourDates.getLocalDate(expItem.getDeliveryEstimated());
			estDays = (int) EndeavourDates.between(estDelDate, LocalDate.now());
			final LocalDate reqDelDate = EndeavourDates.getLocalDate(expItem.getDeliveryRequired());
			reqDays = (int) EndeavourDates.between(reqDelDate, LocalDate.now());
		}
		if (estDays != expItem.getEstDeliveryAge()) {
			expItem.setEstDeliveryAge(estDays);
			changed = true;
		}
		if (reqDays != expItem.getReqDeliveryDue()) {
			expItem.setReqDeliveryDue(reqDays);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update the close disposition age and attachment flag from the
	 * fields on the document, without saving it.
	 *
	 * @param reqItem
	 * @return true, if a field was changed
	 */
	public static boolean updateStatusReqItem(final RequiredItem reqItem) {

		boolean changed = false;

		// Update item age
		final LocalDate closeDispositionDate = reqItem.getCloseDispositionDate();
		if (closeDispositionDate != null) {
			if ("Complete".equals(reqItem.getCloseDisposition())) {
				// A Complete disposition stops the age at zero. Otherwise the age is the number of
				// days since the disposition date.
				if (reqItem.getCloseDispositionDays() > 0) {
					reqItem.setCloseDispositionDays(0);
					changed = true;
				}
			} else {
				final int days = (int) EndeavourDates.between(closeDispositionDate, LocalDate.now());

				if (days != reqItem.getCloseDispositionDays()) {
					reqItem.setCloseDispositionDays(days);
					changed = true;
				}
			}
		}

		final List<FileDownload> files = FileDownload.getFileList(DbKey.EXPED, reqItem.getDocId(), "Attachments");
		final boolean attachments = (files != null && !files.isEmpty());
		if (attachments != reqItem.isAttachmentsPresent()) {
			reqItem.setAttachmentsPresent(attachments);
			changed = true;
		}
		return changed;
	}

	/**
	 *  Update the Close Disposition info without saving the document.
	 *  Comments longer than 50 characters are shortened in the history.
	 *
	 * @param reqItem
	 */
	public static void updateCloseDispositionHistory(final RequiredItem reqItem) {

		String disposition = reqItem.getCloseDisposition();
		if (isEmpty(disposition)) {
			disposition = "Open";
		}
		final String changedBy = UserInfo.getUserInfo().getCommonName();
		final Date changeDate = new Date();
		String comments = reqItem.getCloseOutComments();
		// History comments are capped at 50 characters: 47 characters of text plus "...". A null
		// comment would throw NullPointerException here.
		if (comments.length() > 50) {
			comments = NullUtil.stringBuilder(comments.substring(0, 47)).append("...").toString();
		}
		final List<CloseOutHistory> history = reqItem.getCloseOutHistory();
		final CloseOutHistory latest = new CloseOutHistory(disposition, changedBy, changeDate, comments);
		// Each call appends a history entry, so it should be called once per actual change.
		history.add(latest);
		reqItem.setCloseOutHistory(history);
		reqItem.setCloseDispositionDate(EndeavourDates.getLocalDate(changeDate));
		reqItem.setCloseDispositionDays(0);
	}

	/**
	 * Update the Task promoted fields for the provided Expediting Item
	 *
	 * @param expItem The Expediting Item document being updated
	 * @param task Task to be linked
	 * @param adjustTaskDays Days adjusting Delivery.
	 */
	public static void assignTaskItem(final ExpeditingItem expItem, final Task task, final int adjustTaskDays) {

		// Get task start date
		final LocalDate startDate;
		LocalDate deliveryRequiredDate;
		if (task.getActualStart() != null) {
			startDate = task.getActualStart();
			deliveryRequiredDate = task.getActualStart();
		}
		else {
			startDate = task.getPlanStart();
			deliveryRequiredDate = task.getPlanStart();
		}
		// The task needs an actual or a plan start; when both are null, plusDays throws
		// NullPointerException.
		deliveryRequiredDate = deliveryRequiredDate.plusDays(adjustTaskDays);

		// Record task processing info in fields
		expItem.setTaskDocId(task.getDocId());
		expItem.setTaskId(task.getTaskId());
		expItem.setTaskDescription(task.getDescription());
		expItem.setTaskProblem(false);
		expItem.setTaskAdjustDays(adjustTaskDays);
		expItem.setTaskStartDate(EndeavourDates.getDate(startDate));
		expItem.setDeliveryRequired(EndeavourDates.getDate(deliveryRequiredDate));

		updateExpItem(expItem);

		expItem.saveDocument();
	}


	/**
	 * Update key fields on Product Datum documents that are dependents
	 * of the given Expediting Item.
	 *
	 * @param expItem Expediting Item document
	 * @param action Update Agent action
	 */
	private static void updateExpItemDependents_ProductData(final ExpeditingItem expItem, final UpdateAction action) {

		final ProductDataView view = new ProductDataView(expItem.getDocId());
		view.getData().stream()
			.filter(entry -> ! entry.isCategory())
			.forEach(entry -> {
				try {
					updateProductData(expItem, action, requireNonNull(entry));
				} catch (final CMSDocumentException e) {
					EndeavourUtil.logException(e);
					throw new RuntimeException(e);
				}
			});
	}

	/**
	 * Update a single Product Data document that is dependent on the provided Expediting Item document.
	 *
	 * @param expItem Expediting Item document
	 * @param action Update Agent action
	 * @param entry Product Data entry (from a view)
	 * @throws CMSDocumentException
	 */
	private static void updateProductData(final ExpeditingItem expItem,
			final UpdateAction action, final ProductDataView.ProductDataEntry entry) throws CMSDocumentException {

		final String expItemDocId = requireNonNull(entry.getDocId());
		final ProductData data = CMSDocument.get(expItemDocId, ProductData.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Product Data for " + expItemDocId));

		switch (action) {
		case Cancel:
		case Void:
			data.voidDocument();
			break;
		case Restore:
			data.restoreDocument();
			break;
		case Update:

			final String sectionNo = NullUtil.toString(expItem.getSectionNo()).trim();
			final String section = NullUtil.toString(expItem.getSection()).trim();
			// The section name is whatever follows the section number plus three separator
			// characters. With sectionNo "0510" and section "0510 - Steel", the result is "Steel".
			// When the section is empty or no longer than that prefix, the name is empty.
			final String sectionName = isEmpty(section) || (sectionNo.length() + 3) >= section.length()
					? ""
					: section.substring(sectionNo.length() + 3);

			data.setSectionNo(sectionNo);
			data.setSectionName(sectionName);
			data.setDivision(expItem.getDivision());
			data.setExpItemDesc(expItem.getDescription());
			data.setArea(expItem.getArea());
			data.setVendorName(expItem.getVendor());
			data.setVendorDocId(expItem.getVendorDocId());
			data.saveDocument();
			break;
		}
	}

	/**
	 * Update key fields on all Required Item documents that are dependents
	 * of the given Expediting Item document.
	 *
	 * @param expItem Expediting Item document
	 * @param action Agent action
	 */
	private static void updateExpItemDependents_ReqItems(final ExpeditingItem expItem, final UpdateAction action) {

		final View view = DbKey.EXPED.getView("(DocsByExpItem)");
		final String docId = expItem.getDocId();
		if (isEmpty(docId)) {
			return;
		}
		final ViewEntryCollection vec = view.getAllEntriesByKey(docId, true);
		for (final ViewEntry entry : vec) {
			if (entry.isDocument()) {
				final Document doc = requireNonNull(entry.getDocument());

				switch (action) {
				case Cancel:
					doc.replaceItemValue("OldForm", "ReqItem");
					// Child Required Items take the cancel time from the parent document, which
					// must already carry it.
					doc.replaceItemValue("CanceledTime", expItem.getDocumentNonnull().getItemValue("CanceledTime"));
					doc.replaceItemValue("Form", "CanceledReqItem");
					doc.save(true, false);
					break;

				case Void:
					doc.replaceItemValue("OldForm", "ReqItem");
					doc.replaceItemValue("DeletedTime", expItem.getDocumentNonnull().getItemValue("DeletedTime"));
					doc.replaceItemValue("Form", "VoidReqItem");
					doc.save(true, false);
					break;

				case Restore:
					final String form = doc.getItemValueString("OldForm");
					doc.replaceItemValue("Form", form);
					doc.removeItem("OldForm");
					doc.removeItem("DeletedTime");
					doc.save(true, false);
					break;

				case Update:
					updateRequiredItem(expItem, doc);
					break;
				}
			}
		}
	}

	/**
	 * Update the provided Required Item document with information
	 * from the parent Expediting Item document.
	 *
	 * @param expItem
	 * @param doc
	 */
	private static void updateRequiredItem(final ExpeditingItem expItem, final Document doc) {

		final Session session = EndeavourUtil.getSession();

		// Updated details to ReqItems for this ExpItem
		doc.replaceItemValue("MaterialArea", expItem.getArea());
		doc.replaceItemValue("MaterialDivision", expItem.getDivision());
		doc.replaceItemValue("MaterialSection", expItem.getSection());
		doc.replaceItemValue("Section", expItem.getSectionNo());
		doc.replaceItemValue("ExpItemType", expItem.getType());
		doc.replaceItemValue("ExpItemDesc", expItem.getDescription());
		doc.replaceItemValue("ExpItemSubDesc", expItem.getExpItemSubDesc());
		doc.replaceItemValue("ExpVendorName", expItem.getVendor());
		doc.replaceItemValue("OrgDocID", expItem.getVendorDocId());

		final Date reqSubmitDate = expItem.getSubmittalRequired();
		if (reqSubmitDate == null) {
			doc.replaceItemValue("MaterialReqSubmitDate", "");
		}
		else {
			final DateTime reqSubmitDateTime = session.createDateTime(reqSubmitDate);
			reqSubmitDateTime.setAnyTime();
			doc.replaceItemValue("MaterialReqSubmitDate", reqSubmitDateTime);
		}

		final Date reqFabDate = expItem.getFabricationRequired();
		if (reqFabDate == null) {
			doc.replaceItemValue("MaterialReqFabDate", "");
		}
		else {
			final DateTime reqFabDateTime = session.createDateTime(reqFabDate);
			reqFabDateTime.setAnyTime();
			doc.replaceItemValue("MaterialReqFabDate", reqFabDateTime);
		}
		doc.replaceItemValue("CriticalItem", expItem.isCriticalItem() ? "Y" : "N");
		doc.replaceItemValue("StatusCriticalIcon", expItem.isCriticalItem() ? "Critical Item" : "");
		if (expItem.isCloseout()) {
			doc.replaceItemValue("ReqItemType", "Close-out Only");
		}

		// Update Close Out Source fields, but only if pointed at the ExpItem Vendor
		final String closeSourceType = doc.getItemValueString("CloseSourceType");
		// Only close-out sources that are empty or already point at the Expediting Item vendor
		// follow vendor changes. Other sources are kept.
		if (isEmpty(closeSourceType) || "Expediting Item Vendor".equals(closeSourceType)) {
			doc.replaceItemValue("CloseSourceType", "Expediting Item Vendor");
			doc.replaceItemValue("CloseSourceDocID", expItem.getVendorDocId());
			doc.replaceItemValue("CloseSourceName", expItem.getVendor());
			doc.replaceItemValue("CloseSourceAddress", expItem.getVendorAddress());
			doc.replaceItemValue("CloseSourceCity", expItem.getVendorCity());
			doc.replaceItemValue("CloseSourceState", expItem.getVendorState());
			doc.replaceItemValue("CloseSourceZip", expItem.getVendorZip());
			doc.replaceItemValue("CloseSourcePhone", expItem.getVendorPhone());
			doc.replaceItemValue("CloseSourceFAX", expItem.getVendorFax());
			doc.replaceItemValue("CloseSourceContact", expItem.getVendorContact());
			doc.replaceItemValue("CloseSourceContactDocID", expItem.getVendorContactDocId());
			doc.replaceItemValue("CloseSourceEmail", expItem.getVendorContactEmail());
		}
		doc.save(true, false);
	}

	/**
	 * Update the key fields on all Transaction Item documents that are dependents
	 * of the given Expediting Item document. Only the Update action changes them.
	 *
	 * @param expItem Expediting Item document
	 * @param action Agent action
	 */
	private static void updateExpItemDependents_TransItems(final ExpeditingItem expItem, final UpdateAction action) {

		final View view = DbKey.EXTRANS.getView("(DocsByExpItem)");
		final String docId = expItem.getDocId();
		if (isEmpty(docId)) {
			return;
		}
		final ViewEntryCollection vec = view.getAllEntriesByKey(docId, true);
		// Only Update touches transactions here. Cancel, void and restore leave them as they are.
		switch (action) {

		case Update:
			for (final ViewEntry entry : vec) {
				if (entry.isDocument()) {
					final Document doc = requireNonNull(entry.getDocument());
					updateTransItem(expItem, doc);
				}
			}
			break;
		}
	}
	/**
	 * Update the provided Transaction Item document with information
	 * from the parent Expediting Item document.
	 *
	 * @param expItem
	 * @param doc
	 */
	private static void updateTransItem(final ExpeditingItem expItem, final Document doc) {
		final Session session = EndeavourUtil.getSession();

		// Update details on this Transaction Item from its ExpItem
		doc.replaceItemValue("MaterialArea", expItem.getArea());
		doc.replaceItemValue("MaterialDivision", expItem.getDivision());
		doc.replaceItemValue("MaterialSection", expItem.getSection());
		doc.replaceItemValue("Section", expItem.getSectionNo());
		doc.replaceItemValue("ExpItemType", expItem.getType());
		doc.replaceItemValue("ExpItemDesc", expItem.getDescription());
		doc.replaceItemValue("ExpItemSubDesc", expItem.getExpItemSubDesc());
		doc.replaceItemValue("ExpVendorName", expItem.getVendor());
		doc.replaceItemValue("OrgDocID", expItem.getVendorDocId());

		final Date reqSubmitDate = expItem.getSubmittalRequired();
		if (reqSubmitDate == null) {
			doc.replaceItemValue("MaterialReqSubmitDate", "");
		}
		else {
			final DateTime reqSubmitDateTime = session.createDateTime(reqSubmitDate);
			reqSubmitDateTime.setAnyTime();
			doc.replaceItemValue("MaterialReqSubmitDate", reqSubmitDateTime);
		}

		final Date reqFabDate = expItem.getFabricationRequired();
		if (reqFabDate == null) {
			doc.replaceItemValue("MaterialReqFabDate", "");
		}
		else {
			final DateTime reqFabDateTime = session.createDateTime(reqFabDate);
			reqFabDateTime.setAnyTime();
			doc.replaceItemValue("MaterialReqFabDate", reqFabDateTime);
		}
		doc.replaceItemValue("CriticalItem", expItem.isCriticalItem() ? "Y" : "N");
		doc.replaceItemValue("StatusCriticalIcon", expItem.isCriticalItem() ? "Critical Item" : "");
		doc.save(true, false);
	}

	/**
	 * Convenience method to find the CSI Standard to be used to determine
	 * the division (based off of the section field)
	 *
	 * @param expItem Expediting Item for which the Standard will be found
	 */
	private static void findCsiStandard (final ExpeditingItem expItem) {

		final View csiView = DbKey.PROJECT.getView("(MaterialAreaLookup)");
		final String projectNo = expItem.getProjectNo();
		final String area = expItem.getArea();
		final String areaKey = NullUtil.stringBuilder(projectNo).append(area).toString();
		final ViewEntry csiEntry = csiView.getFirstEntryByKey(areaKey, true);
		// The lookup expects a matching entry; a project and area pair that is not in the view
		// causes a NullPointerException here.
		final String csiStandard = csiEntry.getColumnValue("$_CSIStandard", String.class);
		expItem.setCsiStandard(csiStandard);
	}

	/**
	 * Update the Counts for Expediting Items. Calculate dates for materials. Update Status.
	 * Returns True if expItem is changed as a result of being processed.
	 *
	 * @param expItem
	 */
	public static boolean updateExpItem(final ExpeditingItem expItem) {

		final String docId = expItem.getDocId();
		boolean changed = false;
		final int currentReqItemCount = expItem.getReqItemCount();
		final int currentLeadTimeItemCount = expItem.getLeadTimeItemCount();
		final int currentOpenItemCount = expItem.getOpenItemCount();
		int reqItemCount = 0;
		int leadTimeItemCount = 0;
		int openItemCount = 0;

		// Get material division/csi standard
		if (!"Main".equals(expItem.getArea())) {
			findCsiStandard(expItem);
		}

		// New documents without a Doc ID have no Required Items yet
		if (isEmpty(docId)) {
			expItem.setReqItemCount(reqItemCount);
			expItem.setLeadTimeItemCount(leadTimeItemCount);
			expItem.setOpenItemCount(openItemCount);
			if (expItem.isMaterial()) {
				determineExpItemDates(expItem);
				determineMaterialApprovalStatus(expItem);
			}
			expItem.setMaterialStatus("Awaiting Buy-out");
			expItem.setStatus("Open");
			updateViewDisplayFields(expItem);
			return true;
		}

		final View view = DbKey.EXPED.getView("(ReqItemByExpItem)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(docId);
		for (final ViewEntry entry : viewNav) {
			// Every entry in the category is counted, including non-document entries.
			reqItemCount++;
			if (entry.isDocument()) {
				entry.setPreferJavaDates(true);
				final String impactLeadTime = entry.getColumnValue("ImpactLeadTime", String.class);
				// Only a column value starting with "Y" counts as a lead-time item; for those,
				// "open" means not yet approved. Any other item is open until it is received and
				// its close-out is marked Complete.
				if (impactLeadTime != null && impactLeadTime.startsWith("Y")) {
					leadTimeItemCount++;
					if (!EndeavourDates.isDate(entry, "ReqItemApprovalDate")) {
						openItemCount++;
					}
				}
				else if (!EndeavourDates.isDate(entry, "ReqItemReceiveDate") &&
						!"Complete".equals(entry.getColumnValue("CloseDisposition", String.class))) {
					openItemCount++;
				}
			}
		}

		if (currentReqItemCount != reqItemCount) {
			expItem.setReqItemCount(reqItemCount);
			changed = true;
		}

		if (currentLeadTimeItemCount != leadTimeItemCount) {
			expItem.setLeadTimeItemCount(leadTimeItemCount);
			changed = true;
		}

		if (currentOpenItemCount != openItemCount) {
			expItem.setOpenItemCount(openItemCount);
			changed = true;
		}

		if (expItem.isMaterial()) {

			// Determine expediting item dates.
			if (determineExpItemDates(expItem)) {
				changed = true;
			}

			// Determine material status if an approval is needed
			if (expItem.isApprovalRequired()) {
				if (determineMaterialApprovalStatus(expItem)) {
					changed = true;
				}
			}
			else if (!"No Approval".equals(expItem.getMaterialStatus())) {
				expItem.setMaterialStatus("No Approval");
				changed = true;
			}
		}

		// Mark as awaiting buy-out when no vendor is assigned and nothing has been delivered
		if (isEmpty(expItem.getVendor()) && expItem.getDeliveryActual() == null &&
				!"Awaiting Buy-out".equals(expItem.getMaterialStatus())) {
			expItem.setMaterialStatus("Awaiting Buy-out");
		}

		// Determine status
		final String currentExpItemStatus = expItem.getStatus();
		// Status precedence: a delivered non-closeout item is At Job; a closeout item with no open
		// Required Items is Closed; everything else is Open.
		if (!expItem.isCloseout() && expItem.getDeliveryActual() != null) {
			if (!"At Job".equals(currentExpItemStatus)) {
				expItem.setStatus("At Job");
				changed = true;
			}
		}
		else if (expItem.isCloseout() && openItemCount == 0) {
			if (!"Closed".equals(currentExpItemStatus)) {
				expItem.setStatus("Closed");
				changed = true;
			}
		}
		else if (!"Open".equals(currentExpItemStatus)) {
			expItem.setStatus("Open");
			changed = true;
		}

		// Update promoted status fields
		if (updateViewDisplayFields(expItem)) {
			changed = true;
		}
		return changed;
	}

	/**
	 * Dispatch method for calculating these promoted view fields.
	 *
	 * @param doc Expeditable Document
	 */
	public static boolean updateViewDisplayFields(final ExpeditingDocument doc) {
		boolean changed = false;

		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			if (statusShort(expItem)) {
				changed = true;
			}
			if (estDeliveryDate(expItem)) {
				changed = true;
			}
			if (approvalDateColor(expItem)) {
				changed = true;
			}
			if (fabDateColor(expItem)) {
				changed = true;
			}
			if (submitDateColor(expItem)) {
				changed = true;
			}
			if (returnDateColor(expItem)) {
				changed = true;
			}
			if (statusIcon(expItem)) {
				changed = true;
			}
			if (statusApprovalIcon(expItem)) {
				changed = true;
			}
			if (statusCriticalIcon(expItem)) {
				changed = true;
			}
			if (statusDelegatedSubmitIcon(expItem)) {
				changed = true;
			}
			if (statusDeferredSubmitIcon(expItem)) {
				changed = true;
			}
		}
		else if (doc instanceof RequiredItem) {
			final RequiredItem reqItem = (RequiredItem) doc;
			if (statusShort(reqItem)) {
				changed = true;
			}
			// Required Items always show a gray delivery date color.
			if (!NotesColor.gray.equals(reqItem.getDeliveryDateColor())) {
				reqItem.setDeliveryDateColor(NotesColor.gray);
				changed = true;
			}
			if (submitDateColor(reqItem)) {
				changed = true;
			}
			if (submitDays(reqItem)) {
				changed = true;
			}
			if (returnDateColor(reqItem)) {
				changed = true;
			}
			if (statusIcon(reqItem)) {
				changed = true;
			}
			if (statusApprovalIcon(reqItem)) {
				changed = true;
			}
			if (statusCriticalIcon(reqItem)) {
				changed = true;
			}
			if (statusScheduleIcon(reqItem)) {
				changed = true;
			}
		}
		return changed;
	}

	/**
	 *  Update schedule icon value.
	 *
	 * @param doc
	 */
	public static boolean statusScheduleIcon (final ExpeditingDocument doc) {

		boolean changed = false;
		String icon = "";
		if (doc instanceof RequiredItem) {
			final RequiredItem reqItem = (RequiredItem) doc;
			if (reqItem.isAffectsLeadTime()) {
				icon = "Impacts Lead Time";
			}
		}
		if (!icon.equals(doc.getStatusScheduleIcon())) {
			doc.setStatusScheduleIcon(icon);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update the submit days. Calculates number of days,
	 * between 'submitTime' AND either the today's date or approval date
	 * If there is no difference between what is in the database and the
	 * number of days, then the DB is not updated.
	 *
	 * @param reqItem Required Item to update
	 * @return Updated in Object, True if the submitDays changes
	 */
	public static boolean submitDays(final RequiredItem reqItem) {

		boolean success = false;
		final int submitDays = reqItem.getReqItemSubmitDays();

		// Submit days count from the submit date to today while the item waits, or from submit to
		// approval once it is approved. Any other status sets -1.
		switch (reqItem.getStatusShort()) {

		case WA:
		case RR:
			final LocalDate today = LocalDate.now();
			final LocalDate submitTime = reqItem.getReqItemSubmitDate();
			if (submitTime != null) {
				final int daysBetween = (int) EndeavourDates.between(submitTime, today);
				if (daysBetween != submitDays) {
					reqItem.setReqItemSubmitDays(daysBetween);
					success = true;
				}
			}
			break;

		case AP:
		case AN:
			final LocalDate approvalTime = reqItem.getReqItemApprovalDate();
			final LocalDate submitTimeA = reqItem.getReqItemSubmitDate();
			if (approvalTime != null && submitTimeA != null) {
				final int daysBetween = (int) EndeavourDates.between(submitTimeA, approvalTime);
				if (daysBetween != submitDays) {
					reqItem.setReqItemSubmitDays(daysBetween);
					success = true;
				}
			}
			break;

		default:
			if (submitDays != -1) {
				reqItem.setReqItemSubmitDays(-1);
				success = true;
			}
			break;
		}

		return success;
	}

	/**
	 * Fills in the checkbox string into the statusDelegatedSubmit field.
	 * If the value is different from before, it is changed by this method
	 * and the method returns true.
	 *
	 * @return true if this changes the statusDelegatedSubmit
	 */
	public static boolean statusDelegatedSubmitIcon(final ExpeditingItem expItem)
	{
		final String icon = expItem.isDelegatedSubmit() ? "Delegated Design Submittal" : "";
		if (!icon.equals(expItem.getDelegatedSubmitIcon())) {
			expItem.setDelegatedSubmitIcon(icon);
			return true;
		}
		return false;
	}

	/**
	 * Fills in the checkbox string into the statusDeferredSubmit field.
	 * If the value is different from before, it is changed by this method
	 * and the method returns true.
	 *
	 * @return true if this changes the statusDeferredSubmit
	 */
	public static boolean statusDeferredSubmitIcon(final ExpeditingItem expItem)
	{
		final String icon = expItem.isDeferredSubmit() ? "Deferred Submittal" : "";
		if (!icon.equals(expItem.getDeferredSubmitIcon())) {
			expItem.setDeferredSubmitIcon(icon);
			return true;
		}
		return false;
	}

	/**
	 * Fill in Status Critical icon field. If the value is
	 * different from before, it is changed by this method and the
	 * method returns true.
	 *
	 * @param doc
	 * @return true if statusCriticalIcon is changed
	 */
	public static boolean statusCriticalIcon(final ExpeditingDocument doc)
	{
		final String icon = doc.isCriticalItem() ? "Critical Item" : "";
		if (!icon.equals(doc.getStatusCriticalIcon())) {
			doc.setStatusCriticalIcon(icon);
			return true;
		}
		return false;
	}

	/**
	 * Fill in Status Approval field. If the value is
	 * different from before, it is changed by this method and the
	 * method returns true.
	 *
	 * @param doc
	 * @return true if statusApprovalIcon is changed
	 */
	public static boolean statusApprovalIcon(final ExpeditingDocument doc) {
		boolean changed = false;
		String icon;

		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			if (!expItem.isMaterial()) {
				icon = "";
			} else if (isNotEmpty(expItem.getMaterialStatus())
					&& !expItem.getMaterialStatus().startsWith("Await")) {
				icon = "Material Approved";
			} else if (!expItem.isApprovalRequired()) {
				icon = "No Approval Required";
			} else if (expItem.isApprovalRequired()
					&& expItem.getLeadTimeItemCount() == 0) {
				icon = "Submittal Required";
			} else {
				icon = "";
			}
		} else if (doc instanceof RequiredItem) {
			final RequiredItem reqItem = (RequiredItem) doc;
			if (reqItem.isSubmittal()) {
				final String status = reqItem.getReqItemStatus();
				// A null status would throw NullPointerException in this switch.
				switch (status) {
				case "AAN":
				case "Approved":
				case "Rejected":
					icon = status;
					break;
				default:
					icon = "Approval Required";
					break;
				}
			} else if (reqItem.isCloseout()) {
				icon = "Close-out Item";
			}
			else {
				icon = "";
			}
		}
		else if (doc instanceof TransItem) {
			final TransItem transItem = (TransItem) doc;
			final TransItemType tiType = transItem.getType();
			final String tiStatus = transItem.getTransItemStatus();
			// Transaction types whose item value starts with R are shown as For Review before the
			// status is considered.
			if (tiType != null && tiType.getItemValue().startsWith("R")) {
				icon = "For Review";
			}
			else if (isNotEmpty(tiStatus) && tiStatus.startsWith("A")) {
				icon = "Approved";
			}
			else if (isNotEmpty(tiStatus) && tiStatus.startsWith("R")) {
				icon = "Rejected";
			}
			else {
				icon = "";
			}
		}
		else {
			icon = "";
		}

		// If different, save to document and return true.
		if (!icon.equals(doc.getStatusApprovalIcon())) {
			doc.setStatusApprovalIcon(icon);
			changed = true;
		}
		return changed;
	}

	/**
	 * Fill in Status icon field. If the value is
	 * different from before, it is changed by this method and the
	 * method returns true.
	 *
	 * @param doc
	 * @return true if statusIcon is changed
	 */
	public static boolean statusIcon(final ExpeditingDocument doc) {
		boolean changed = false;
		String icon;

		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			// A delivered material item always shows as delivered, whatever its buyout state.
			if (expItem.isMaterial() && expItem.getDeliveryActual() != null) {
				icon = "Delivered to Job Site";
			} else if (!expItem.isMaterial()) {
				icon = "";
			} else if (expItem.getBuyOutActual() != null) {
				icon = "In Progress";
			} else {
				icon = "Not Bought-out";
			}
		}
		else {
			icon = "";
		}

		// If different, save to document and return true.
		if (!icon.equals(doc.getStatusIcon())) {
			doc.setStatusIcon(icon);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update the Status Short field. If this value has changed
	 * then update document and return true.  Otherwise return false.
	 *
	 * @param doc
	 * @return true, if Status Short value changes
	 */
	public static boolean statusShort(final ExpeditingDocument doc) {
		boolean changed = false;
		final StatusShort statusShort = StatusShort.get(doc);
		if (! statusShort.equals(doc.getStatusShort())) {
			doc.setStatusShort(statusShort);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update ReturnDateColor field. The rules for this method are
	 * as follows:
	 *    ExpeditingItem  	return plain
	 *    RequiredItem  	return gray
	 *    otherwise			return none
	 *
	 * @param doc RequiredItem or ExpediteItem document Object
	 * @return true, if the return date color has changed
	 */
	public static boolean returnDateColor(final ExpeditingDocument doc) {
		boolean changed = false;
		NotesColor color;
		if (doc instanceof ExpeditingItem)
			color = NotesColor.plain;
		else if (doc instanceof RequiredItem)
			color = NotesColor.gray;
		else
			color = NotesColor.none;
		if (!color.equals(doc.getReturnDateColor())) {
			doc.setReturnDateColor(color);
			changed = true;
		}
		return changed;
	}

	/**
	 * Mark the provided Required Item as Returned. Set transaction info.
	 *
	 * @param reqItem
	 * @param transItem
	 */
	public static void returnReqItem(final RequiredItem reqItem, final TransItem transItem) {
		reqItem.setTransactionAction("Returned");
		reqItem.setTransactionDate(EndeavourDates.getLocalDate(transItem.getDateSent()));
		reqItem.setTransactionAnnotation(transItem.getAnnotation());
		reqItem.setTransactionDocId(transItem.getDocId());
		reqItem.setReqItemStatus("Awaiting Receipt");

		updateReqItem(reqItem);
		reqItem.saveDocument();
		final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
				ExpeditingRoutines.class, "ExpItemDocID");
		ExpeditingItem expItem;
		try {
			expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
		} catch (final CMSDocumentException e) {
			throw new RuntimeException(e);
		}
		if (updateExpItem(expItem)) {
			expItem.saveDocument();
		}

	}

	/**
	 * Create submittal notification for checked transactions.
	 *
	 * @param doc ReqItem document
	 * @param action Transaction action (Refused/Submitted etc.)
	 */
	public static void sendSubmittalNotify(final Document doc, final String action) {

		// Notification only happens when the Notify_Submittals key is on and the action is one of
		// those listed. The recipient is the project manager of the project team found by
		// transmit-to org plus project number.
		final boolean notify = ExpedKeys.Notify_Submittals.yes().orElse(false);
		if (notify) {
			switch (action) {
			case "Complete":
			case "Returned":
			case "Submitted":
			case "Incomplete":
			case "Refused":
				// Find the Project Manager
				final String transmitTo = doc.getItemValueString("TransmitTo");
				final String orgDocId = doc.getItemValueString("TransmitToDocID");
				final String projectNo = doc.getItemValueString("ProjectNo");
				final String teamKey = NullUtil.stringBuilder(orgDocId).append(projectNo).toString();
				final View teamView = DbKey.ORG.getView("(ProjectTeamByOrgProjectNo)");
				final Document teamDoc = teamView.getFirstDocumentByKey(teamKey, true);

				if (teamDoc != null) {
					final String notifyId = teamDoc.getItemValueString("ProjectManagerDocID");
					if (EndeavourStrings.isNotEmpty(notifyId)) {

						final String docId = doc.getItemValueString("DocID");

						final Scheduler scheduler = Scheduler.getScheduler();
						final Notification notification = scheduler.createNotification();
						notification.setMasterDoc("SimpleNotify - SubmittalExternal");
						notification.setSource(DbKey.EXPED.getKey(), docId);
						notification.setOrgDocId(notifyId);
						notification.setProjectNo(projectNo);
						notification.addField("Action", action);
						notification.addField("TransmitTo", transmitTo);
						notification.submit();
					}
				}
				break;
			}
		}
	}

	/**
	 * Set the Actual Delivery Date for all selected ExpItems where the ExpItem
	 * is not a Close-out Only item.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param deliveryDate Actual Delivery Date
	 */
	public static void setActDeliveryDateList(final List<String> unidList, final Date deliveryDate) {

		processExpItemList(unidList, expItem -> setActDeliveryDate(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem"), deliveryDate));
	}

	/**
	 *  Set Actual Delivery Date and clear the estimated delivery date,
	 *  unless the item is a Close-out Only item.
	 *
	 * @param expItem Expediting Item document
	 * @param deliveryDate Actual Delivery Date
	 */
	public static void setActDeliveryDate(final ExpeditingItem expItem, final Date deliveryDate) {

		// Close-out Only items have no delivery, so they are skipped.
		if (!expItem.isCloseout()) {
			expItem.setDeliveryActual(deliveryDate);
			expItem.setDeliveryEstimated(null);
			updateExpItem(expItem);
			expItem.saveDocument();
		}
	}

	/**
	 * Set Contract Submittal Date for all selected Materials Items.
	 *
	 * @param unidList List of Docs for which Contract Submit Date will be set.
	 * @param submitDate The Submit Date.
	 */
	public static void setContractSubmitList(final List<String> unidList, final Date submitDate) {

		processExpItemList(unidList, expItem -> setContractSubmit(assertNotEmpty(expItem, ExpeditingRoutines.class, "expItem"), submitDate));
	}

	/**
	 * Set Contract Submittal Date
	 *
	 * @param expItem Expediting Item Doc for which Contract Submit Date will be set.
	 * @param submitDate The Submit Date.
	 */
	public static void setContractSubmit(final ExpeditingItem expItem, final Date submitDate) {

		if (!expItem.isCloseout()) {
			expItem.setMaterialContractSubmit(true);
			expItem.setSubmittalRequired(submitDate);
			updateExpItem(expItem);
			expItem.saveDocument();
		}
	}

	public static void setCurrentStatus(final ExpeditingItem expItem) {
	}

	/**
	 * Set Actual Fabrication Start Date for all selected Materials
	 *
	 * @param unidList List of Item Docs for which Start Date will be set.
	 * @param startDate Actual Start Date to apply to unid list
	 */
	public static void setFabStartDateList(final List<String> unidList, final Date startDate) {

		processExpItemList(unidList, expItem -> setFabStartDate(expItem, startDate));
	}

	/**
	 * Set Fabrication Start Date for Expediting Item material
	 *
	 * @param expItem Expediting Item Document
	 * @param startDate Actual Start Date to apply to unid list
	 */
	public static void setFabStartDate(final ExpeditingItem expItem, final Date startDate) {

		if (!expItem.isCloseout()) {
			expItem.setFabricationActual(startDate);
			updateExpItem(expItem);
			expItem.saveDocument();
		}
	}

	/**
	 * Set required Delivery Date for all selected Materials Items.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param reqDate Planned Delivery Date
	 */
	public static void setReqDeliveryDateList(final List<String> unidList, final Date reqDate) {

		processExpItemList(unidList, expItem -> setReqDeliveryDate(expItem, reqDate));
	}

	/**
	 * Set required Delivery Date for Expediting Item Material
	 *
	 * @param expItem Expediting Item Document
	 * @param reqDate Planned Delivery Date
	 */
	public static void setReqDeliveryDate(final ExpeditingItem expItem, final Date reqDate) {

		if (!expItem.isCloseout()) {
			expItem.setDeliveryRequired(reqDate);
			updateExpItem(expItem);
			expItem.saveDocument();
		}
	}

	/**
	 * Clear the needs-review flag for all marked ExpItems.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 */
	public static void setReviewList(final List<String> unidList) {

		processExpItemList(unidList, chkBoxExp -> setReview(chkBoxExp));
	}

	/**
	 * Clear the needs-review flag for a given ExpItem.
	 *
	 * @param expItem The Expediting Item documents to be modified
	 */
	public static void setReview(final ExpeditingItem expItem) {
		// The item is saved only when the flag was actually set.
		if (expItem.isNeedReview()) {
			expItem.setNeedReview(false);
			expItem.saveDocument();
		}
	}

	/**
	 * Update SubmitDateColor field. The rules for this method are
	 * as follows:
	 *
	 * ExpeditingItem
	 *  	If approved or actually submitted: Set color=plain
	 *      Else if delivered: Set color=gray
	 *      Else if NPS is empty: Set color=plain
	 *      Else if NPS < today : Set color=red (past due)
	 *      Else if already contract submit: Set color=blue (prescheduled)
	 *      Else: Set color=green (no problem)
	 * RequiredItem
	 *      	Set color=gray
	 * otherwise
	 *      	Set color=none
	 *
	 * @param doc RequiredItem or ExpediteItem document Object
	 * @return true, if the submit date color has changed
	 */
	public static boolean submitDateColor(final ExpeditingDocument doc) {
		boolean changed = false;
		NotesColor color;
		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			// Approved or actually submitted items show plain whatever the dates are. A delivered
			// item shows gray. Otherwise red means the required submit date is already past.
			if (expItem.getMaterialApprovalDate() != null) { // if approved
				color = NotesColor.plain;
			}
			else if (expItem.getSubmittalActual() != null) {
				color = NotesColor.plain;
			}
			else if (expItem.getDeliveryActual() != null) {
				color = NotesColor.gray;
			}
			else if (expItem.getSubmittalRequired() == null) {
				color = NotesColor.plain;
			}
			else {
				final LocalDate today = LocalDate.now();
				final Date reqSubmitTime = expItem.getSubmittalRequired();
				boolean pastDue;
				if (reqSubmitTime != null) {
					final LocalDate reqSubmitDate = EndeavourDates.getLocalDate(reqSubmitTime);
					pastDue = reqSubmitDate.isBefore(today);
				}
				else {
					pastDue = false;
				}
				if (pastDue) {
					color = NotesColor.red;
				}
				else if (expItem.isMaterialContractSubmit()) {
					color = NotesColor.blue;
				}
				else {
					color = NotesColor.green;
				}
			}
		}
		else if (doc instanceof RequiredItem) {
			color = NotesColor.gray;
		}
		else {
			color = NotesColor.none;
		}
		if (!color.equals(doc.getSubmitDateColor())) {
			doc.setSubmitDateColor(color);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update FabDateColor field. The rules for this method are as follows:
	 *
	 * ExpeditingItem
	 * 		If Actual fabrication date is set, set color=plain
	 *      Else if delivered then set color=gray
	 *      Else if NPF is empty then set color=plain
	 *      Else if NPF < today then set color=red (past due)
	 *      Else set color=green
	 * RequiredItem
	 * 		Set color=gray
	 * otherwise
	 * 		Set color=none
	 *
	 * @param doc RequiredItem or ExpediteItem document Object
	 * @return true, if the fabrication date color has changed
	 */
	public static boolean fabDateColor(final ExpeditingDocument doc) {
		boolean changed = false;
		NotesColor color;
		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			// Fabrication started shows plain, delivered shows gray, and a past required
			// fabrication date shows red.
			if (expItem.getFabricationActual() != null) {
				color = NotesColor.plain;
			}
			else if (expItem.getDeliveryActual() != null) {
				color = NotesColor.gray;
			}
			else if (expItem.getFabricationRequired() == null) {
				color = NotesColor.plain;
			}
			else {
				final LocalDate today = LocalDate.now();
				final Date reqFabTime = expItem.getFabricationRequired();
				final LocalDate reqFabDate = EndeavourDates.getLocalDate(reqFabTime);
				if (reqFabDate.isBefore(today)) {
					color = NotesColor.red;
				}
				else {
					color = NotesColor.green;
				}
			}
		}
		else if (doc instanceof RequiredItem) {
			color = NotesColor.gray;
		} else {
			color = NotesColor.none;
		}
		if (!color.equals(doc.getFabDateColor())) {
			doc.setFabDateColor(color);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update ApprovalDateColor field. The rules for this method are as follows:
	 *
	 * ExpeditingItem
	 * 		If Approval Date is set, set color=plain
	 *  	Else set color=green
	 * RequiredItem
	 * 		Set color=gray
	 * otherwise
	 * 		Set color=none
	 *
	 * @param doc RequiredItem or ExpediteItem document Object
	 * @return true, if the approval date color has changed
	 */
	public static boolean approvalDateColor(final ExpeditingDocument doc) {
		boolean changed = false;
		NotesColor color;
		if (doc instanceof ExpeditingItem) {
			final ExpeditingItem expItem = (ExpeditingItem) doc;
			if (expItem.getApprovalDate() != null) {
				color = NotesColor.plain;
			}
			else {
				color = NotesColor.green;
			}
		}
		else if (doc instanceof RequiredItem) {
			color = NotesColor.gray;
		}
		else {
			color = NotesColor.none;
		}
		if (!color.equals(doc.getApprovalDateColor())) {
			doc.setApprovalDateColor(color);
			changed = true;
		}
		return changed;
	}

	/**
	 * Update ExpItem Estimated Delivery Date fields if needed
	 *
	 * @param expItem Expediting Item document Object
	 * @return true, if the values of the delivery date color or date have changed
	 */
	public static boolean estDeliveryDate(final ExpeditingItem expItem) {
		boolean changed = false;
		NotesColor color = null;
		final int BUYOUT_TIME = 14;

		// Delivery has not occurred, but requested delivery is set, and this is a Materials item
		if (expItem.getDeliveryActual() == null && expItem.getDeliveryRequired() != null && expItem.isMaterial()) {

			final LocalDate today = LocalDate.now();
			LocalDate newEstDelivery;

			// Delivery Estimate = Buyout Time + Submit Time + Fabrication Time
			final int fabTime = expItem.getLeadTime();
			final int submitTime = expItem.isApprovalRequired() ? expItem.getApprovalTime() : 0;
			int buyoutTime = BUYOUT_TIME;

			if (expItem.getFabricationActual() != null) {
				newEstDelivery = EndeavourDates.getLocalDate(expItem.getFabricationActual());
				newEstDelivery = newEstDelivery.plusDays(fabTime);
			}
			else if (expItem.getSubmittalActual() != null) {
				LocalDate submitDate = EndeavourDates.getLocalDate(expItem.getSubmittalActual());
				submitDate = submitDate.plusDays(submitTime);
				LocalDate fabStartDate = EndeavourDates.getLocalDate(expItem.getFabricationRequired());
				// Fabrication cannot start before the submittal has returned, and never before
				// today. The estimate is that start plus the lead time.
				if (fabStartDate.isBefore(submitDate)) {
					fabStartDate = submitDate;
				}
				if (fabStartDate.isBefore(today)) {
					fabStartDate = today;
				}
				newEstDelivery = fabStartDate.plusDays(fabTime);
			}
			else if (expItem.getBuyOutActual() != null) {
				LocalDate buyoutDate = EndeavourDates.getLocalDate(expItem.getBuyOutActual());
				buyoutDate = buyoutDate.plusDays(buyoutTime);
				LocalDate submitDate;
				if (expItem.isApprovalRequired()) {
					submitDate = EndeavourDates.getLocalDate(expItem.getSubmittalRequired());
					if (submitDate.isBefore(buyoutDate)) {
						submitDate = buyoutDate;
					}
					if (submitDate.isBefore(today)) {
						submitDate = today;
					}
					submitDate = submitDate.plusDays(submitTime);
				}
				else {
					submitDate = buyoutDate;
				}
				LocalDate fabStartDate = EndeavourDates.getLocalDate(expItem.getFabricationRequired());
				if (fabStartDate.isBefore(submitDate)) {
					fabStartDate = submitDate;
				}
				if (fabStartDate.isBefore(today)) {
					fabStartDate = today;
				}
				newEstDelivery = fabStartDate;
				newEstDelivery = newEstDelivery.plusDays(fabTime);
			}
			else {
				newEstDelivery = today;
				// With no buyout yet, the estimate runs from today: 14 buyout days plus submit
				// days plus fabrication days, and it is never earlier than the required delivery
				// date.
				newEstDelivery = newEstDelivery.plusDays(buyoutTime + submitTime + fabTime);
				final LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(expItem.getDeliveryRequired());
				if (reqDeliveryDate != null && newEstDelivery.isBefore(reqDeliveryDate))
					newEstDelivery = reqDeliveryDate;
			}

			// An estimate is never allowed to fall in the past.
			if (newEstDelivery.isBefore(today)) {
				newEstDelivery = today;
			}

			// Update estimated delivery time color (red or green)
			final Date reqDeliveryTime = expItem.getDeliveryRequired();
			if (reqDeliveryTime == null) {
				color = NotesColor.plain;
			}
			else {
				final LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(reqDeliveryTime);
				// Red means the estimate falls after the required delivery date.
				if (reqDeliveryDate != null && newEstDelivery.isAfter(reqDeliveryDate)) {
					color = NotesColor.red;
				}
				else {
					color = NotesColor.green;
				}
			}
			// The color and the date are saved together, and only when either differs from the
			// stored value.
			if (!color.equals(expItem.getEstDeliveryDateColor())) {
				changed = true;
			}
			else {
				final Date priorEstDeliveryTime = expItem.getDeliveryEstimated();
				if (priorEstDeliveryTime != null) {
					final LocalDate priorEstDeliveryDate = EndeavourDates.getLocalDate(priorEstDeliveryTime);
					if (!newEstDelivery.equals(priorEstDeliveryDate)) {
						changed = true;
					}
				} else if (newEstDelivery != null) {
					changed = true;
				}
			}
			if (changed) {
				expItem.setEstDeliveryDateColor(color);
				expItem.setDeliveryEstimated(EndeavourDates.getDate(newEstDelivery));
			}
		}
		else { // Delivery has occurred or no due date, or not material item
			// When the item is delivered, has no required date, or is not material, the estimate
			// is cleared and both colors reset to plain. The change flag is not raised here.
			if (expItem.getDeliveryEstimated() != null ||
					!NotesColor.plain.equals(expItem.getEstDeliveryDateColor())) {
				expItem.setDeliveryEstimated(null);
				expItem.setEstDeliveryDateColor(NotesColor.plain);
				expItem.setDeliveryDateColor(NotesColor.plain);
			}
		}

		if (expItem.getDeliveryActual() != null) {
			// Delivery has occurred clear any color on request delivery date
			if (!NotesColor.plain.equals(expItem.getDeliveryDateColor())) {
				expItem.setDeliveryDateColor(NotesColor.plain);
				changed = true;
			}
		} else {
			// Delivery has not occurred //
			if (isEmpty(expItem.getTaskDocId())) {
				// no associated Task
				color = NotesColor.blue;
			}
			// Color stays null, and nothing is written, when the item is material with a required
			// date and a task link, or when it falls outside that branch but has a task link.
			if (color != null && !color.equals(expItem.getDeliveryDateColor())) {
				expItem.setDeliveryDateColor(color);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Set deferred submittal flags for the material items in the list.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param checked True, if Deferred Submit should be set on items
	 */
	public static void markExpItemDeferredSubmitList(final List<String> unidList, final boolean checked) {

		processExpItemList(unidList, expItem -> markExpItemDeferredSubmit(expItem, checked));
	}

	/**
	 * Set deferred submittal flag for the provided expediting item
	 *
	 * @param expItem Expediting Item document
	 * @param checked True, if item is to have Deferred Submit Set
	 */
	public static void markExpItemDeferredSubmit(final ExpeditingItem expItem, final boolean checked) {

		if (expItem.isMaterial() && expItem.isDeferredSubmit() != checked) {
			expItem.setDeferredSubmit(checked);
			expItem.saveDocument();
		}
	}

	/**
	 * Set critical flags for the material items in the list.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param checked True, if item is to be marked as critical
	 */
	public static void markExpItemCriticalList(final List<String> unidList, final boolean checked) {

		processExpItemList(unidList, expItem -> markExpItemCritical(expItem, checked));
	}

	/**
	 * Set critical flag for the provided expediting item if it is a material item.
	 *
	 * @param expItem Expediting Item document to be modified
	 * @param checked True, if item is to be marked as critical
	 */
	public static void markExpItemCritical(final ExpeditingItem expItem, final boolean checked) {

		if (expItem.isMaterial() && expItem.isCriticalItem() != checked) {
			expItem.setCriticalItem(checked);
			// The icon is refreshed before saving so the view column matches the flag.
			statusCriticalIcon(expItem);
			expItem.saveDocument();
		}
	}

	/**
	 * Set delegated design submittal flags for the material items in the list.
	 *
	 * @param unidList List of unids of the Expediting Item documents to be modified
	 * @param checked A Boolean indicating if it should be marked or not
	 */
	public static void markExpItemDelegatedSubmitList(final List<String> unidList, final boolean checked) {

		processExpItemList(unidList, expItem -> markExpItemDelegatedSubmit(expItem, checked));
	}

	/**
	 * Set delegated design submittal flag for the provided expediting item
	 * if it is a material item.
	 *
	 * @param expItem Expediting Item document to be modified
	 * @param checked True, if item is to be docked as having delegated submittal
	 */
	public static void markExpItemDelegatedSubmit(final ExpeditingItem expItem, final boolean checked) {

		if (expItem.isMaterial() && expItem.isDelegatedSubmit() != checked) {
			expItem.setDelegatedSubmit(checked);
			statusDelegatedSubmitIcon(expItem);
			expItem.saveDocument();
		}
	}

	/**
	 * Record processing info for items that were approved, not approved
	 * or have a submittal for or not.
	 *
	 * @param expItem Target Material
	 * @return True, if the expediting item was changed by this processing
	 */
	public static boolean determineMaterialApprovalStatus(final ExpeditingItem expItem) {

	    boolean changed = false;

		// Gather current info from expediting item
	    final String currentStatus = expItem.getMaterialStatus();
	    final Date currentBuyoutDate = expItem.getBuyOutActual();
	    final Date currentSubmitDate = expItem.getSubmittalActual();
	    final Date currentApprovalDate = expItem.getMaterialApprovalDate();

	    // Gather info from Required Items for this Expediting Item
	    String newStatus = "";
	    Date newBuyoutDate = null;
	    Date newSubmitDate = null;
	    Date newApprovalDate = null;

	    // Until a vendor is assigned, all statuses should be 'Await Buy-out'
	    final String vendor = expItem.getVendor();
	    if (isNotEmpty(vendor)) {

	    	int submittalCount = 0;
	    	int submittedCount = 0;
	    	int approvedCount = 0;
	    	int aanCount = 0;
	    	LocalDate firstSubmitDate = null;
	    	LocalDate lastApprovalDate = null;
	    	final View view = DbKey.EXPED.getView("(ReqItemByExpItem)");

	    	// Find status
			view.refresh();
			final ViewNavigator viewNav = view.createViewNavFromCategory(expItem.getDocId());
			viewNav.setCacheGuidance(400);
			for (final ViewEntry entry : viewNav) {
				if (entry.isDocument()) {
					final String unid = entry.getUniversalID();
	            	final RequiredItem reqItem = CMSDocument.get(unid, RequiredItem.class).get();
					if (reqItem.isSubmittal() && reqItem.isAffectsLeadTime()) {
						submittalCount++;
						final String reqItemStatus = reqItem.getReqItemStatus();
						final LocalDate submitTime = reqItem.getReqItemSubmitDate();
						if (submitTime != null) {
							submittedCount++;
							final LocalDate submitDate = submitTime;
							if (firstSubmitDate == null || submitDate.isBefore(firstSubmitDate)) {
								firstSubmitDate = submitDate;
							}
							if (isStatusApproved(reqItemStatus)) {
								approvedCount++;

								// Approved status is expected to carry an approval date;
								// requireNonNull throws when it is missing.
								final LocalDate approvalDate = requireNonNull(reqItem.getReqItemApprovalDate());
								if (lastApprovalDate == null || approvalDate.isAfter(lastApprovalDate)) {
									lastApprovalDate = approvalDate;
								}
								if ("AAN".equals(reqItemStatus)) {
									aanCount++;
								}
							}
						} else {
							// Items that were marked approved without having been submitted first
							if (isStatusApproved(reqItemStatus)) {
								submittedCount++;
								approvedCount++;
								final LocalDate approvalDate = requireNonNull(reqItem.getReqItemApprovalDate());
								if (lastApprovalDate == null || approvalDate.isAfter(lastApprovalDate)) {
									lastApprovalDate = approvalDate;
								}
								if ("AAN".equals(reqItemStatus)) {
									aanCount++;
								}
							}
						}
					}
				}
			}

	     	// Calculate new values for current expediting item
	    	if (expItem.getDeliveryActual() != null) {
	    		newStatus = "At Job";
	    	}
	    	else if (submittalCount > 0 && approvedCount == submittalCount) {
	    			// items for approval have been approved
	    		if (lastApprovalDate != null) {
					newApprovalDate = EndeavourDates.getDate(lastApprovalDate);
	    		}
	    		if (aanCount == 0) {
	    			newStatus = "Approved";
	    		}
	    		else {
	    			newStatus = "AAN";
	    		}
	    	}
	    	else if (submittalCount == 0) {
	    		newStatus = "Awaiting Submit";
	    	}
	    	else if (submittalCount == submittedCount) {
	    		newStatus = "Awaiting Approval";
	    	}
	    	else {
	    		newStatus = "Awaiting Submit";
	    	}

	    	// Calculate new buyout date
    		if (currentBuyoutDate != null) {
    			newBuyoutDate = currentBuyoutDate;
    		}
    		else {
    			// A vendor with no recorded buyout date is given today's date as the buyout.
    			newBuyoutDate = new Date();
    		}

	    	if (submittedCount > 0 && firstSubmitDate != null) {
	    		newSubmitDate = EndeavourDates.getDate(firstSubmitDate);
	    	}
	    }
	    else {
	    	newStatus = "Awaiting Buy-out";
	    }

	    // A null current value always counts as a change, so items with no approval date are
	    // flagged as changed on every pass.
	    if (currentStatus == null || !currentStatus.equals(newStatus)) {
	    	changed = true;
	    }
	    else if (currentBuyoutDate == null || !currentBuyoutDate.equals(newBuyoutDate)) {
	    	changed = true;
	    }
	    else if (currentSubmitDate == null || !currentSubmitDate.equals(newSubmitDate)) {
	    	changed = true;
	    }
	    else if (currentApprovalDate == null || !currentApprovalDate.equals(newApprovalDate)) {
	    	changed = true;
	    }
	    if (changed) {
	    	expItem.setMaterialStatus(newStatus);
	    	expItem.setBuyOutActual(newBuyoutDate);
	    	expItem.setSubmittalActual(newSubmitDate);
	    	expItem.setMaterialApprovalDate(newApprovalDate);
	    }
	    return changed;
	}

	/**
	 * Calculates and sets delivery, buyout and ready-to-ship dates.
	 *
	 * @param expItem Materials item to be updated
	 * @return True: date change; False: no date change
	 */
	public static boolean determineExpItemDates(final ExpeditingItem expItem) {

		boolean changed = false;

		// Items that have these date boundaries already set
		LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(expItem.getDeliveryRequired());
		LocalDate reqBuyoutDate = EndeavourDates.getLocalDate(expItem.getBuyOutRequired());
		LocalDate prevReqBuyoutDate = reqBuyoutDate;
		LocalDate reqSubmitDate = EndeavourDates.getLocalDate(expItem.getSubmittalRequired());
		LocalDate prevReqSubmitDate = reqSubmitDate;
		LocalDate reqFabStartDate = EndeavourDates.getLocalDate(expItem.getFabricationRequired());
		LocalDate prevReqFabStartDate = reqFabStartDate;

		final int BUYOUT_TIME = 14;
		int submitTime = expItem.getApprovalTime();
		final int fabTime = expItem.getLeadTime();

		// Update fields if a Material item
		if (reqDeliveryDate != null && expItem.isMaterial()) {

			// Buyout   = Delivery - # of days - # of days of submittal -  # of days of fabrication
			// 					   --or--
			//		  User supplied/calculated date
			// i.e.
			//	  Delivery Time - fabrication days - submittal days - 14 days
			if (expItem.isMaterialContractSubmit()) {
				// With contract submit set, the required submit date is user-supplied and the
				// buyout is 14 days before it. A null submit date here would throw on minusDays.
				reqBuyoutDate = reqSubmitDate; // NPC becomes buyout date
				reqBuyoutDate = reqBuyoutDate.minusDays(BUYOUT_TIME);
			}
			else  {
				if (expItem.isApprovalRequired()) {
					reqSubmitDate = reqDeliveryDate;	// NPS, Buy Out dates are calculated dates
					// Example: delivery on June 30, with 10 approval days and 20 fabrication days,
					// gives a submit date of May 31 and a buyout of May 17.
					reqSubmitDate = reqSubmitDate.minusDays(submitTime).minusDays(fabTime);
					reqBuyoutDate = reqDeliveryDate;
					reqBuyoutDate = reqBuyoutDate.minusDays(BUYOUT_TIME).minusDays(submitTime).minusDays(fabTime);
				}
				else {
					reqSubmitDate = null;
					// With no approval, submit time counts as zero, so the buyout is delivery
					// minus 14 days minus fabrication days.
					submitTime = 0;
					reqBuyoutDate = reqDeliveryDate;
					reqBuyoutDate = reqBuyoutDate.minusDays(BUYOUT_TIME).minusDays(submitTime).minusDays(fabTime);
				}
			}

			// Fabrication start  =  Delivery  - # of days of fabrication
			reqFabStartDate = reqDeliveryDate; // NPF
			reqFabStartDate = reqFabStartDate.minusDays(fabTime);
		}
		else {
			reqBuyoutDate = null;
			reqFabStartDate = null;

			// Required submit date can be set independently of delivery date
			if (!expItem.isMaterialContractSubmit()) {
				reqSubmitDate = null;
			}
		}

	    // Save fields back to document
		if (prevReqBuyoutDate == null || !prevReqBuyoutDate.equals(reqBuyoutDate)) {
			changed = true;
		}
		else if (prevReqSubmitDate == null || !prevReqSubmitDate.equals(reqSubmitDate)) {
			changed = true;
		}
		else if (prevReqFabStartDate == null || !prevReqFabStartDate.equals(reqFabStartDate)) {
			changed = true;
		}
		if (changed) {
			expItem.setDeliveryRequired(EndeavourDates.getDate(reqDeliveryDate));
			expItem.setBuyOutRequired(EndeavourDates.getDate(reqBuyoutDate));
			expItem.setSubmittalRequired(EndeavourDates.getDate(reqSubmitDate));
			expItem.setFabricationRequired(EndeavourDates.getDate(reqFabStartDate));
		}
		return changed;
	}

	/************************
	 * 		Helper Methods
	 ************************/

	/**
	 * Is this a valid 'approval' status?
	 *
	 * @param status Current status of doc
	 * @return True, if status reflects an approved status
	 */
	private static boolean isStatusApproved(@Nullable final String status) {
		return "Approved".equals(status) || "AAN".equals(status);
	}

	private static ExpeditingItem getExpeditingItem(@Nullable final String unid) {
		// Missing documents come back as empty, unloaded instances rather than null, and callers
		// check isLoaded.
		return CMSDocument.get(unid, ExpeditingItem.class).orElseGet(ExpeditingItem::new);
	}

	private static RequiredItem getRequiredItem(@Nullable final String unid) {
		return CMSDocument.get(unid, RequiredItem.class).orElseGet(RequiredItem::new);
	}

	private static TransItem getTransItem(@Nullable final String unid) {
		return CMSDocument.get(unid, TransItem.class).orElseGet(TransItem::new);
	}

	/**
	 * Batch process a selection set of documents.
	 * Try converting UNID to Document, create document if necessary,
	 * then act on all Doc UNIDs in the List Item.
	 *
	 * @param unidList List of unids to be processed
	 * @param action Action applied to each document
	 */
	private static <T extends CMSDocument> void processDocumentList(final List<String> unidList,
			final DbKey dbKey, final Class<T> clazz, final Consumer<T> action) {

		if (unidList.isEmpty()) {
			return;
		}
		for (final String unid : unidList) {
			try {
				T doc;
				// A null or empty unid creates a fresh unsaved document of the class for the
				// action. Reflection failures are ignored silently, and any other failure stops
				// the batch.
				if (unid == null || isEmpty(unid)) {
					doc = clazz.newInstance();
				}
				else {
					doc = CMSDocument.getByUnid(unid, dbKey, clazz, false);
				}
				action.accept(doc);

			} catch (IllegalAccessException | InstantiationException e) {
				// Unable to create a new document
			} catch (final Exception e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}

		}
	}

	private static void processExpItemList(final List<String> unidList, final Consumer<ExpeditingItem> action) {
		if (unidList.isEmpty()) {
			return;
		}
		for (final String unid : unidList) {
			final ExpeditingItem expItem = getExpeditingItem(unid);

			// Unids that do not load are skipped, which also happens for null ones because the
			// getters fall back to an empty unloaded instance.
			if (expItem != null && expItem.isLoaded()) {
				action.accept(expItem);
			}
		}
	}

	private static void processReqItemList(final List<String> unidList, final Consumer<RequiredItem> action) {
		if (unidList.isEmpty()) {
			return;
		}
		for (final String unid : unidList) {
			final RequiredItem reqItem = getRequiredItem(unid);
			if (reqItem != null && reqItem.isLoaded()) {
				action.accept(reqItem);
			}
		}
	}

	/**
	 * Take action for every document passed to this method, regardless of
	 * form type (e.g. ExpitemType or RequiredItemType)
	 *
	 * @param unidList List of unids
	 * @param action Consumer of CMSDocument
	 */
	private static void processAllDocuments(final List<String> unidList, final Consumer<CMSDocument> action) {
		if (unidList.isEmpty()) {
			return;
		}
		for (final String unid : unidList) {
			if (unid != null && isNotEmpty(unid)) {
				try {
					// Documents that fail to load are skipped silently, so the rest of the batch
					// continues.
					final CMSDocument doc = CMSDocument.getByUnid(unid, DbKey.EXPED, CMSDocument.class, false);
					if (doc != null && doc.isLoaded()) {
						action.accept(doc);
					}
				} catch (final CMSDocumentException e) {
					// Skip this document
				}
			}
		}
	}

	/**
	 * Mark the provided Required Item as Rejected and set transaction info.
	 *
	 * @param reqItem
	 * @param transItem
	 */
	public static void rejectReqItem(final RequiredItem reqItem, final TransItem transItem) {

		// Only items awaiting approval can be rejected. The Required Item is not saved here, but
		// the parent Expediting Item is recounted and saved when it changed.
		if ("Awaiting Approval".equals(reqItem.getReqItemStatus())) {
			reqItem.setTransactionAction("Rejected");
			reqItem.setTransactionDate(EndeavourDates.getLocalDate(transItem.getDateSent()));
			reqItem.setTransactionComment(transItem.getAnnotation());
			reqItem.setTransactionDocId(transItem.getDocId());
			reqItem.setReqItemStatus("Rejected");
			reqItem.setReqItemAnnotation(transItem.getAnnotation());
			updateReqItem(reqItem);
			final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
						ExpeditingRoutines.class, "ExpItemDocID");
			ExpeditingItem expItem;
			try {
				expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
			} catch (final CMSDocumentException e) {
				throw new RuntimeException(e);
			}
			if (updateExpItem(expItem)) {
				expItem.saveDocument();
			}
		}
	}

	/**
	 * Void the provided documents.
	 * Code replaces Form and creates OldForm Field
	 *
	 * @param unidList List of unids
	 */
	public static void removeExpItemList(final List<String> unidList) {
		processAllDocuments(unidList, doc -> removeItem(assertNotEmpty(doc, ExpeditingRoutines.class, "doc")));
	}

	/**
	 * Void the selected document. The code replaces the form and records the
	 * old form in an OldForm field; no delete is performed.
	 *
	 * @param document Document being removed
	 */
	public static void removeItem(final CMSDocument document) {
		final Document doc = document.getDocumentNonnull();
		final Session session = doc.getAncestorSession();
		final DateTime now = session.createDateTime(new Date());
		final String form = doc.getItemValueString("Form");
		doc.replaceItemValue("OldForm", form);
		doc.replaceItemValue("DeletedTime", now);
		// The voided form name is "Void" plus the original form, so ExpItem becomes VoidExpItem.
		// Dependents copy DeletedTime, which is why it is set before the cascade.
		doc.replaceItemValue("Form", "Void" + form);

		if ("ExpItem".equals(form)) {
			final ExpeditingItem expItem = getExpeditingItem(doc.getUniversalID());
			updateExpItemDependents(expItem, UpdateAction.Void);
		}
		// The cascade runs before this save. Dependents therefore read DeletedTime from the
		// in-memory document, and the saved form changes last.
		doc.save(true, false);
	}

	/**
	 * Remove Expediting Package items without
	 * changing active project files.  All associated Required
	 * Package Items will also be removed.
	 *
	 * @param unidList List of assets to be processed
	 */
	public static void removeExpPkgItemList(final List<String> unidList) {
		processDocumentList(unidList, DbKey.EXPED, ExpeditingPackageItem.class, pkgItem -> removeExpPkgItem(assertNotEmpty(pkgItem, ExpeditingRoutines.class, "pkgItem")));
	}

	/**
	 * Remove selected Expediting Package item without
	 * changing active project files. All associated Required
	 * Package Items will also be removed.
	 *
	 * @param expPkgItem Expediting Package Item
	 */
	public static void removeExpPkgItem(final ExpeditingPackageItem expPkgItem) {

		// Remove Required Package Items associated with this Expediting Package Item
		final View view = DbKey.EXPED.getView("(ReqPkgItemByExpPkgItem)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(expPkgItem.getDocId());
		viewNav.setCacheGuidance(400);

		// Every entry in the category is voided, including non-document entries. For those, a
		// missing unid makes assertNotEmpty throw.
		for (final ViewEntry entry : viewNav) {
			final String reqPkgItemUnid = assertNotEmpty(entry.getUniversalID(),
				ExpeditingRoutines.class, "reqPkgItemUnid");
			RequiredPackageItem reqPkgItem;
			try {
				reqPkgItem = CMSDocument.getByUnid(reqPkgItemUnid, DbKey.EXPED,
						RequiredPackageItem.class, true);
			} catch (final CMSDocumentException e) {
				throw new RuntimeException(e);
			}
			reqPkgItem.voidDocument();
		}
		expPkgItem.voidDocument();
	}

	/**
	 * Reset field 'ReqItemNo' to value DB suggested value
	 * for all required items for an expediting item, and stamp
	 * the new number on their transactions.
	 *
	 * @param expItem Expediting Item document
	 */

	public static void renumberReqItems (final ExpeditingItem expItem)
	{
		final String fmtString = getReqItemNoFmtString();
		final View transItemView = DbKey.EXTRANS.getView("(TransItemByReqItem)");
		final View view = DbKey.EXPED.getView("(ReqItemByExpItem)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(expItem.getDocId());
		viewNav.setCacheGuidance(400);
		int newReqItemNo = 0;

		for (final ViewEntry entry : viewNav) {
			if (entry.isDocument()) {

				final RequiredItem reqItem = getRequiredItem(entry.getUniversalID());
				newReqItemNo++;
				// Numbers follow the view order and start at 1, for example "0001", "0002" with
				// the default of 4 digits. Only changed items are saved, and their transactions
				// are stamped with the new number.
				final String fmtReqItemNo = String.format(fmtString, newReqItemNo);
				if (!fmtReqItemNo.equals(reqItem.getReqItemNo())) {
					reqItem.setReqItemNo(fmtReqItemNo);
					reqItem.saveDocument();
					final DocumentCollection dc = transItemView.getAllDocumentsByKey(reqItem.getDocId(), true);
					if (dc.getCount() > 0) {
						dc.stampAll("ReqItemNo", fmtReqItemNo);
					}
				}
			}
		}
	}

	/**
	 * Reset field 'ReqItemNo' to value DB suggested value
	 * for all required package items for an expediting package item.
	 *
	 * @param expPkgItem Expediting Package Row
	 */

	public static void renumberReqPkgItems (final ExpeditingPackageItem expPkgItem)
	{
		final String fmtString = getReqItemNoFmtString();
		final View view = DbKey.EXPED.getView("(ReqPkgItemByExpPkgItem)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(expPkgItem.getDocId());
		viewNav.setCacheGuidance(400);
		int reqItemNo = 0;

		for (final ViewEntry entry : viewNav) {
			if (entry.isDocument()) {
				final String unid = assertNotEmpty(entry.getUniversalID(),
								ExpeditingRoutines.class, "unid");
				final RequiredPackageItem reqPkgItem =
						CMSDocument.get(unid, RequiredPackageItem.class).get();
				reqItemNo++;
				final String fmtReqItemNo = String.format(fmtString, reqItemNo);
				if (!fmtReqItemNo.equals(reqPkgItem.getReqItemNo())) {
					reqPkgItem.setReqItemNo(fmtReqItemNo);
					reqPkgItem.saveDocument();
				}
			}
		}
	}

	/**
	 * getReqItemNoFmtString - for setting field 'ReqItemNo' to Database suggested value.
	 *
	 * @return String
	 */
	public static String getReqItemNoFmtString() {
		final int reqItemNoDigits = ExpedKeys.ReqItemNoDigits.number().orElse(4);
		// The digit count comes from ReqItemNoDigits, defaulting to 4, which gives "%04d".
		final String fmtString = new StringBuilder("%0").append(reqItemNoDigits).append("d").toString();
		return assertNotEmpty(fmtString, ExpeditingRoutines.class, "fmtString");
	}

	/**
	 * Format database suggested item numbers.
	 *
	 * @param reqItemNo raw seq number for re-formatting
	 * @return String database suggested item number
	 */
	public static String formatReqItemNo(final int reqItemNo) {
		final String fmtString = getReqItemNoFmtString();
		final String fmtReqItemNo = String.format(fmtString, reqItemNo);
		return assertNotEmpty(fmtReqItemNo, ExpeditingRoutines.class, "fmtReqItemNo");
	}

	/**
	 * Restore all Expediting Items that have been Voided.
	 *
	 * @param unidList List of assets to be processed
	 */
	public static void restoreExpItemList(final List<String> unidList) {
		processAllDocuments(unidList, cmsdoc -> restoreExpItem(assertNotEmpty(cmsdoc, ExpeditingRoutines.class, "cmsdoc")));
	}

	/**
	 * Restore Rows to their previous state so they may be worked on.
	 *
	 * @param cmsdoc Expediting Item document
	 */
	public static void restoreExpItem(final CMSDocument cmsdoc) {
		final Document doc = cmsdoc.getDocumentNonnull();
		final String form = doc.getItemValueString("OldForm");
		doc.replaceItemValue("Form", form);
		doc.removeItem("OldForm");
		doc.removeItem("DeletedTime");
		doc.save(true, false);
		// The form restored from OldForm decides whether dependents are restored too; only ExpItem
		// cascades.
		if ("ExpItem".equals(form)) {
			final ExpeditingItem expItem = getExpeditingItem(doc.getUniversalID());
			updateExpItemDependents(expItem, UpdateAction.Restore);
		}
	}

	/**
	 * Uncancel every document in the list.
	 *
	 * @param unidList List of unids to be processed
	 */
	public static void uncancelDocumentList(final List<String> unidList) {
		processAllDocuments(unidList, ExpeditingRoutines::uncancelDocument);
	}

	/**
	 * Restore Rows to their previous state so they may be worked on.
	 *
	 * @param cmsdoc Document record to be processed
	 */
	public static void uncancelDocument(final CMSDocument cmsdoc) {
		final Document doc = cmsdoc.getDocumentNonnull();
		final String form = doc.getItemValueString("OldForm");
		doc.replaceItemValue("Form", form);
		doc.removeItem("OldForm");
		doc.removeItem("CanceledTime");
		doc.save(true, false);
		// A null OldForm value would throw NullPointerException in this string switch.
		switch (form) {
		case "ExpItem":
			final ExpeditingItem expItem = new ExpeditingItem();
			expItem.reloadDocument(doc);
			uncancelExpItem(expItem);
			break;
		case "ReqItem":
			final RequiredItem reqItem = new RequiredItem();
			reqItem.reloadDocument(doc);
			uncancelReqItem(reqItem);
			break;
		}
	}

	/**
	 * Update the status of this expediting item and associated
	 * Required Items after they have been uncanceled.
	 *
	 * @param expItem Updatable Expediting Item document
	 */
	public static void uncancelExpItem(final ExpeditingItem expItem) {
		if (updateExpItem(expItem)) {
			expItem.saveDocument();
		}
		updateExpItemDependents(expItem, UpdateAction.Restore);
	}

	/**
	 *  Restore Required Items after they have been uncanceled.
	 *  Then update the status of the Expediting Item accordingly.
	 *
	 * @param reqItem Required Item document
	 */
	public static void uncancelReqItem(final RequiredItem reqItem) {

		final String expDocId = assertNotEmpty(reqItem.getExpItemDocId(),
				ExpeditingRoutines.class, "ExpItemDocID");
		final Document expDoc = DbKey.EXPED.getDocumentByDocID(expDocId);

		// A canceled parent Expediting Item is brought back to ExpItem as well, so the restored
		// Required Item has a live parent.
		final String expForm = expDoc.getItemValueString("Form");
		if (!"ExpItem".equals(expForm)) {
			// Spin the parent expItem back to life.
			expDoc.replaceItemValue("Form", "ExpItem");
			expDoc.removeItem("OldForm");
			expDoc.removeItem("CanceledTime");
			expDoc.save(true, false);

			//Set the finished status of the expItem document
			final ExpeditingItem expItem = new ExpeditingItem();
			expItem.reloadDocument(expDoc);
			if (updateExpItem(expItem)) {
				expItem.saveDocument();
			}
		}
		else {
			final ExpeditingItem expItem = new ExpeditingItem();
			expItem.reloadDocument(expDoc);
			if (updateExpItem(expItem)) {
				expItem.saveDocument();
			}
		}
	}

	/**
	 * Undo the last transaction (if possible) for each Required Item in the list.
	 *
	 * @param unidList List of unids to be processed
	 */

	public static void undoTransactionDocumentList(final List<String> unidList) {
		processReqItemList(unidList, t -> {
			try {
				undoTransactionDocument(t);
			} catch (final CMSDocumentException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Undo the last transaction (if possible) by voiding it, unless it is an Approval.
	 *
	 * @param reqItem Updatable Required Item document
	 * @return True: Last transaction voided
	 * 		   False: No changes made
	 */
	public static boolean undoTransactionDocument(final RequiredItem reqItem) throws CMSDocumentException {

		boolean success = false;
		final View view = DbKey.EXTRANS.getView("(TransItemsForReqItemDocID-Submit)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(reqItem.getDocId());
		viewNav.setCacheGuidance(400);
		ViewEntry entry = viewNav.getLastDocument();
		// No transactions means there is nothing to undo.
		if (entry == null) {
			return false;
		}
		final String unid = assertNotEmpty(entry.getUniversalID(), ExpeditingRoutines.class, "unid");
		final TransItem transItem = CMSDocument.getByUnid(unid, DbKey.EXTRANS, TransItem.class, true);

		final TransItemType type = transItem.getType();
		// Approval transactions are never undone. A Submitted transaction steps its revision back,
		// never below 0, before it is voided.
		if (!TransItemType.Approval.equals(type)) {
			// Step the revision back for a submittal
			if (TransItemType.Submitted.equals(type)) {
				final int transRevision = transItem.getTransRevision();
				if (transRevision > 0) transItem.setTransRevision(transRevision - 1);
				else transItem.setTransRevision(0);
			}
			transItem.voidDocument();
			updateReqItem(reqItem);
			updateViewDisplayFields(reqItem);
			reqItem.saveDocument();
			final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
					ExpeditingRoutines.class, "ExpItemDocID");
			final ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
			if (updateExpItem(expItem)) {
				expItem.saveDocument();
			}
            success = true;
		}
		return success;
	}

	/**
	 *  Update the Transactions summary record for the provided Required Item
	 *
	 * @param reqItem Required Item
	 * @return True: Required Item record changed
	 */
	public static boolean updateReqItem(final RequiredItem reqItem) {

		boolean changed = false;
		final View view = DbKey.EXTRANS.getView("(TransItemsForReqItemDocID)");
		view.refresh();

		// Summary data fields for required items
		String transactionAction = "";
		Date transactionDate = null;
		String transactionAnnotation = "";
		String transactionDocId = "";
		String transmitTo = "";
		String transmitToDocId = "";
		String status = "Awaiting Receipt";
	    Date receiveDate = null;
		Date submitDate = null;
		Date firstSubmitDate = null;
		String submitTo = "";
		String submitToDocId = "";
		String refNo = "";
		Date approvalDate = null;
		String approvalComments = "";
		int revision = 0;

		final String docId = reqItem.getDocId();
		// A new Required Item without a Doc ID has its transaction summary reset to the defaults.
		// True is always returned.
		if (isEmpty(docId)) {
			reqItem.setTransItems(0);
			reqItem.setReqItemStatus(status);
			reqItem.setReqItemReceiveDate(EndeavourDates.getLocalDate(receiveDate));
			reqItem.setReqItemFirstSubmitDate(EndeavourDates.getLocalDate(firstSubmitDate));
			reqItem.setReqItemSubmitDate(EndeavourDates.getLocalDate(submitDate));
			reqItem.setReference(refNo);
			reqItem.setReqItemRevision(revision);
			reqItem.setReqItemApprovalDate(EndeavourDates.getLocalDate(approvalDate));
			reqItem.setReqItemAnnotation(approvalComments);
			reqItem.setTransactionAction(transactionAction);
			reqItem.setTransactionDate(EndeavourDates.getLocalDate(transactionDate));
			reqItem.setTransactionAnnotation(transactionAnnotation);
			reqItem.setTransactionDocId(transactionDocId);
			reqItem.setTransmitTo(transmitTo);
			reqItem.setTransmitToDocId(transmitToDocId);
			reqItem.setSubmitTo(submitTo);
			reqItem.setSubmitToDocId(submitToDocId);
			updateViewDisplayFields(reqItem);
			return true;
		}

		final ViewNavigator viewNav = view.createViewNavFromCategory(docId);
		viewNav.setCacheGuidance(400);
		int transItemCount = 0;
		// Transactions are read in view order, and the last non-Review entry sets the summary
		// fields. Because status is overwritten on each entry, the final transaction's type
		// decides it.
		for (final ViewEntry entry : viewNav) {
			transItemCount++;
			final TransItem transItem = getTransItem(entry.getUniversalID());
			final TransItemType transItemType = transItem.getType();

			// Review transactions do not become the last action, but they do pass through the
			// status switch.
			if (!TransItemType.Review.equals(transItemType)) {
				transactionAction = transItemType.getItemValue();
				transactionDate = transItem.getDateSent();
				transactionAnnotation = transItem.getAnnotation();
				transactionDocId = transItem.getDocId();
				// requireNonNull throws when a transaction has no TransmitTo value.
				transmitTo = requireNonNull(transItem.getTransmitTo());
				transmitToDocId = transItem.getTransmitToDocId();
			}
			switch (transItemType) {
			case Received:
			case Refused:
			case Incomplete:
			case Returned:
				status = "Awaiting Receipt";
				break;
			case Accepted:
				receiveDate = transItem.getDateSent();
				if (reqItem.isSubmittal()) {
					status = "Awaiting Submit";
				}
				else {
					status = "Received";
				}
				break;
			case Submitted:
			case Approval:
				status = "Awaiting Approval";
				submitDate = transItem.getDateSent();
				if (firstSubmitDate == null) {
					firstSubmitDate = submitDate;
				}
				submitTo = transmitTo;
				submitToDocId = transmitToDocId;
				refNo = transItem.getTransRefNo();
				revision = transItem.getTransRevision();
				break;
			case Approved:
				status = "Approved";
				approvalDate = transItem.getDateSent();
				break;
			case AAN:
				status = "AAN";
				approvalDate = transItem.getDateSent();
				approvalComments = transItem.getAnnotation();
				break;
			case Rejected:
				status = "Rejected";
				approvalComments = transItem.getAnnotation();
				break;
			case Information:
				// Status is initialized to "Awaiting Receipt" and is never set empty by this
				// switch, so this branch never fires.
				if (isEmpty(status)) {
					status = "Awaiting Receipt";
				}
			}
		}
		// Only the first differing field is tested; when any field differs, every summary field is
		// rewritten.
		if (transItemCount != reqItem.getTransItems()) {
			changed = true;
		}
		else if (!status.equals(reqItem.getReqItemStatus())) {
			changed = true;
		}
		else if (EndeavourDates.isLocalDateNotEqual(EndeavourDates.getLocalDate(receiveDate),
				reqItem.getReqItemReceiveDate())) {
			changed = true;
		}
		else if (EndeavourDates.isLocalDateNotEqual(EndeavourDates.getLocalDate(firstSubmitDate),
				reqItem.getReqItemFirstSubmitDate())) {
			changed = true;
		}
		else if (EndeavourDates.isLocalDateNotEqual(EndeavourDates.getLocalDate(submitDate),
				reqItem.getReqItemSubmitDate())) {
			changed = true;
		}
		else if (!refNo.equals(reqItem.getReference())) {
			changed = true;
		}
		else if (revision != reqItem.getReqItemRevision()) {
			changed = true;
		}
		else if (EndeavourDates.isLocalDateNotEqual(EndeavourDates.getLocalDate(approvalDate),
				reqItem.getReqItemApprovalDate())) {
			changed = true;
		}
		else if (!approvalComments.equals(reqItem.getReqItemAnnotation())) {
			changed = true;
		}
		else if (!transactionAction.equals(reqItem.getTransactionAction())) {
			changed = true;
		}
		else if (EndeavourDates.isLocalDateNotEqual(EndeavourDates.getLocalDate(transactionDate),
				reqItem.getTransactionDate())) {
			changed = true;
		}
		else if (!transactionAnnotation.equals(reqItem.getTransactionAnnotation())) {
			changed = true;
		}
		else if (!transactionDocId.equals(reqItem.getTransactionDocId())) {
			changed = true;
		}
		else if (!transmitTo.equals(reqItem.getTransmitTo())) {
			changed = true;
		}
		else if (!transmitToDocId.equals(reqItem.getTransmitToDocId())) {
			changed = true;
		}
		else if (!submitTo.equals(reqItem.getSubmitTo())) {
			changed = true;
		}
		else if (!submitToDocId.equals(reqItem.getSubmitToDocId())) {
			changed = true;
		}
		if (changed) {
			reqItem.setTransItems(transItemCount);
			reqItem.setReqItemStatus(status);
			reqItem.setReqItemReceiveDate(EndeavourDates.getLocalDate(receiveDate));
			reqItem.setReqItemFirstSubmitDate(EndeavourDates.getLocalDate(firstSubmitDate));
			reqItem.setReqItemSubmitDate(EndeavourDates.getLocalDate(submitDate));
			reqItem.setReference(refNo);
			reqItem.setReqItemRevision(revision);
			reqItem.setReqItemApprovalDate(EndeavourDates.getLocalDate(approvalDate));
			reqItem.setReqItemAnnotation(approvalComments);
			reqItem.setTransactionAction(transactionAction);
			reqItem.setTransactionDate(EndeavourDates.getLocalDate(transactionDate));
			reqItem.setTransactionAnnotation(transactionAnnotation);
			reqItem.setTransactionDocId(transactionDocId);
			reqItem.setTransmitTo(transmitTo);
			reqItem.setTransmitToDocId(transmitToDocId);
			reqItem.setSubmitTo(submitTo);
			reqItem.setSubmitToDocId(submitToDocId);
			updateViewDisplayFields(reqItem);
		}
		return changed;
	}

	/**
	 * Update a transmittal doc with the provided type and organization doc.
	 * This cascade the clears and updates of the transmittal fields.
	 *
	 * @param transmittal Internal/External Transmittal document
	 * @param type Target transmittal type (e.g. Owner, Vendor, etc.)
	 * @param org1 Organization document for the target
	 * @throws CMSDocumentException
	 */
	public static void updateTransmitTo (final Transmittal transmittal, final String type,
			final Organization org1)
			throws CMSDocumentException {

		transmittal.setTransmitToType(type);
		final String projectNo = transmittal.getProjectNo();
		switch (type) {
		case "Subcontractor":
		case "Approver":
		case "Project Directory":
		case "Internal":
		case "Other":
		case "Close-out":
			transmittal.setTransmitTo(org1.getOrganizationName());
			transmittal.setTransmitAddress(org1.getAddress());
			transmittal.setTransmitCity(org1.getCity());
			transmittal.setTransmitState(org1.getStateAbbr());
			transmittal.setTransmitZip(org1.getZip());
			transmittal.setTransmitPhone(org1.getPhone());
			transmittal.setTransmitFax(org1.getFax());
			transmittal.setOrgDocId(org1.getDocId());
			if ("Subcontractor".equals(type)) {
				final View teamView = DbKey.ORG.getView("(ProjectTeamByOrgProjectNo)");
				final String key = NullUtil.stringBuilder(org1.getDocId()).append(projectNo).toString();
				final Document teamDoc = teamView.getFirstDocumentByKey(key, true);
				final OrganizationTeam team = new OrganizationTeam();
				team.reloadDocument(teamDoc);
				final List<OrganizationTeamMember> contractContactList = team.getMembers(OrganizationTeam.Role.ContractContact.name());
				// Subcontractors use the first ContractContact on the organization's team for this
				// project. The other types use the organization's primary contact.
				if (contractContactList == null || contractContactList.isEmpty()) {
					transmittal.setTransmitContact("");
					transmittal.setTransmitContactDocId("");
					transmittal.setTransmitEmail("");
				} else {
					final OrganizationTeamMember contact = contractContactList.get(0);
					transmittal.setTransmitContact(contact.getName());
					transmittal.setTransmitContactDocId(contact.getDocId());
					transmittal.setTransmitEmail(contact.getEmail());
				}
			}
			else {
				transmittal.setTransmitContact(org1.getPrimaryContact());
				transmittal.setTransmitContactDocId(org1.getPrimaryContactDocId());
				transmittal.setTransmitEmail(org1.getPrimaryContactEmail());
			}
			break;

		case "Owner":
			final ProjectProfile project = new ProjectProfile(projectNo);
			transmittal.setTransmitTo(project.getOwnerCompany());
			transmittal.setTransmitAddress(project.getOwnerAddress());
			transmittal.setTransmitCity(project.getOwnerCity());
			transmittal.setTransmitState(project.getOwnerState());
			transmittal.setTransmitZip(project.getOwnerZip());
			transmittal.setTransmitPhone(project.getOwnerPhone());
			transmittal.setTransmitFax(project.getOwnerFax());
			transmittal.setOrgDocId(project.getOwnerDocId());
			transmittal.setTransmitContact(project.getOwnerContact());
			transmittal.setTransmitContactDocId(project.getOwnerContactDocId());
			transmittal.setTransmitEmail(project.getOwnerEmail());
			break;							// ownerCompany

		case "Project Team":
		case "Project Office":

			final ProjectProfile project2 = new ProjectProfile(projectNo);
			transmittal.setTransmitTo(project2.getProjectText());
			transmittal.setOrgDocId("");
			final String divisionDocId = project2.getDivisionDocId();
			if (divisionDocId != null && ! isEmpty(divisionDocId)) {
				final CompanyDivision division = CMSDocument.getByDocId(divisionDocId, DbKey.REF, CompanyDivision.class);
				transmittal.setTransmitAddress(division.getOfficeStreetAddress());
				transmittal.setTransmitCity(division.getOfficeCity());
				transmittal.setTransmitState(division.getOfficeState());
				transmittal.setTransmitZip(division.getOfficeZip());
				transmittal.setTransmitPhone(division.getPhoneNumber());
				transmittal.setTransmitFax(division.getFaxNumber());
			}
			else {
				final String companyDocId = assertNotEmpty(project2.getCompanyDocId(),
						ExpeditingRoutines.class, "CompanyDocID");
				final Company company = CMSDocument.getByDocId(companyDocId, DbKey.REF, Company.class);
				transmittal.setTransmitAddress(company.getOfficeStreetAddress());
				transmittal.setTransmitCity(company.getOfficeCity());
				transmittal.setTransmitState(company.getOfficeState());
				transmittal.setTransmitZip(company.getOfficeZip());
				transmittal.setTransmitPhone(company.getPhoneNumber());
				transmittal.setTransmitFax(company.getFaxNumber());
			}
			final List<String> pmList = project2.getProjectTeam().getMembersCN(ProjectTeam.ProjectTeamField.ProjectManager);
			final String pm = pmList == null || pmList.isEmpty() ? "" : pmList.get(0);
			transmittal.setTransmitContact(pm);
			transmittal.setTransmitContactDocId("");
			// The project manager's common name is also stored as the email, because there is no
			// separate address for it.
			transmittal.setTransmitEmail(pm);
			break;	// projectTeam

		case "Job Site":
			final ProjectProfile project1 = new ProjectProfile(projectNo);
			transmittal.setTransmitTo(project1.getProjectText());
			transmittal.setTransmitAddress(project1.getProjectAddress());
			transmittal.setTransmitCity(project1.getProjectCity());
			transmittal.setTransmitState(project1.getProjectState());
			transmittal.setTransmitZip(project1.getProjectZip());
			transmittal.setTransmitPhone(project1.getProjectPhone());
			transmittal.setTransmitFax(project1.getProjectFax());
			transmittal.setOrgDocId("");
			final List<String> superList = project1.getProjectTeam().getMembersCN(ProjectTeam.ProjectTeamField.Superintendent);
			final String superintendent = superList == null || superList.isEmpty()
					? ""
					: superList.get(0);
			transmittal.setTransmitContact(superintendent);
			transmittal.setTransmitContactDocId("");
			transmittal.setTransmitEmail(superintendent);
			break;							// jobSite

		case "Vendor":
			break;
		}	// switch
	}

	/**
	 * Update the provided ExpediteItem with information from the provided Organization object.
	 *
	 * @param expItem Expediting Item
	 */
	public static void getExpVendor(final ExpeditingItem expItem, @Nullable final OrganizationSource source) {

		// The vendor type has to be set; requireNonNull throws otherwise.
		final ExpVendorType type = requireNonNull(expItem.getVendorType());

		switch (type) {
		case Vendor:

			// With no loaded source, the Vendor and organization types leave the existing vendor
			// fields as they are.
			if (source != null && source.isLoaded()) {
				final VendorContract contract = source.getVendorContract();
				final Organization org = source.getOrganization();
				expItem.setVendor(org.getOrganizationName());
				expItem.setVendorDocId(org.getDocId());
				expItem.setVendorAddress(org.getAddress());
				expItem.setVendorCity(org.getCity());
				expItem.setVendorState(org.getStateAbbr());
				expItem.setVendorZip(org.getZip());
				expItem.setVendorPhone(org.getPhone());
				expItem.setVendorFax(org.getFax());
				expItem.setContractNo(contract.getContractNo());
				expItem.setContractDocId(contract.getDocId());
				expItem.setBuyOutActual(contract.getContractDate());

				final String section = contract.getFirstSection();
				if (isNotEmpty(section)) {
					expItem.setVendorDescription(section);
				}
				else if (isNotEmpty(contract.getVendorContractName())) {
					expItem.setVendorDescription(contract.getVendorContractName());
				}
				else if (contract.isSubContract()) {
					expItem.setVendorDescription("Subcontractor");
				}
				else {
					expItem.setVendorDescription("Supplier");
				}

				expItem.setVendorContact(org.getPrimaryContact());
				expItem.setVendorContactDocId(org.getPrimaryContactDocId());
				expItem.setVendorContactEmail(org.getPrimaryContactEmail());
			}
			break;

		case ProjectDirectory:
		case Internal:
		case Other:

			if (source != null && source.isLoaded()) {
				final Organization org = source.getOrganization();
				expItem.setVendor(org.getOrganizationName());
				expItem.setVendorDocId(org.getDocId());
				expItem.setVendorAddress(org.getAddress());
				expItem.setVendorCity(org.getCity());
				expItem.setVendorState(org.getStateAbbr());
				expItem.setVendorZip(org.getZip());
				expItem.setVendorPhone(org.getPhone());
				expItem.setVendorFax(org.getFax());
				expItem.setContractNo("");	// convenience fields for searching
				expItem.setContractDocId("");
				expItem.setBuyOutActual(new Date());
				final List<String> relationshipList = org.getRelationship();
				if (relationshipList != null && !relationshipList.isEmpty()) {
					expItem.setVendorDescription(relationshipList.get(0));
				}
				else {
					expItem.setVendorDescription("");
				}

				expItem.setVendorContact(org.getPrimaryContact());
				expItem.setVendorContactDocId(org.getPrimaryContactDocId());
				expItem.setVendorContactEmail(org.getPrimaryContactEmail());
			}
			break;

		case OwnerFurnished:
			final ProjectProfile project1 = new ProjectProfile(expItem.getProjectNo());
			expItem.setVendor(project1.getOwnerCompany());
			expItem.setVendorDocId(project1.getOwnerDocId());
			expItem.setVendorAddress(project1.getOwnerAddress());
			expItem.setVendorCity(project1.getOwnerCity());
			expItem.setVendorState(project1.getOwnerState());
			expItem.setVendorZip(project1.getOwnerZip());
			expItem.setVendorPhone(project1.getOwnerPhone());
			expItem.setVendorFax(project1.getOwnerFax());
			expItem.setContractNo("");
			expItem.setContractDocId("");
			expItem.setBuyOutActual(new Date());
			expItem.setVendorDescription(type.getLabel());

			expItem.setVendorContact(project1.getOwnerContact());
			expItem.setVendorContactDocId(project1.getOwnerContactDocId());
			expItem.setVendorContactEmail(project1.getOwnerEmail());
			break;							// ownerCompany

		case ProjectTeam:   // project information:
		case CloseOutDepartment:
		case JobBuy:

			final ProjectProfile project2 = new ProjectProfile(expItem.getProjectNo());
			String orgDocId;
			// CloseOutDepartment without a configured close-out org leaves the item unchanged.
			if (ExpVendorType.CloseOutDepartment == type) {
				orgDocId = project2.getProjectCloseOutDocId();
				if (isEmpty(orgDocId)) {
					return;
				}
			}
			else {
				orgDocId = "";
			}

			expItem.setVendor(project2.getProjectText());
			expItem.setVendorDocId(orgDocId);
			expItem.setVendorAddress(project2.getProjectAddress());
			expItem.setVendorCity(project2.getProjectCity());
			expItem.setVendorState(project2.getProjectState());
			expItem.setVendorZip(project2.getProjectZip());
			expItem.setVendorPhone(project2.getProjectPhone());
			expItem.setVendorFax(project2.getProjectFax());
			expItem.setContractNo("");
			expItem.setContractDocId("");
			expItem.setBuyOutActual(new Date());
			expItem.setVendorDescription(type.getLabel());
			final List<String> pmList = project2.getProjectTeam().getMembersCN(ProjectTeam.ProjectTeamField.ProjectManager);
			final String projectManager = pmList == null || pmList.isEmpty() ? "" : pmList.get(0);
			expItem.setVendorContact(projectManager);
			expItem.setVendorContactDocId("");
			expItem.setVendorContactEmail(projectManager);
			break;

		case None:
			expItem.setVendor("");
			expItem.setVendorDocId("");
			expItem.setVendorAddress("");
			expItem.setVendorCity("");
			expItem.setVendorState("");
			expItem.setVendorZip("");
			expItem.setVendorPhone("");
			expItem.setVendorFax("");
			expItem.setContractNo("");
			expItem.setContractDocId("");
			expItem.setBuyOutActual(null);
			expItem.setVendorDescription("");
			expItem.setVendorContact("");
			expItem.setVendorContactDocId("");
			expItem.setVendorContactEmail("");
			break;
		}
	}

	/**
	 * Update the Close Out Source field with selected String.
	 *
	 * @param reqItem Required Item
	 * @param type CloseOutSourceType
	 * @param source The OrganizationalInfo container holding all required org information.
	 * @throws CMSDocumentException
	 */

	public static void getCloseSource(final RequiredItem reqItem,
			final CloseOutSourceType type, @Nullable final OrganizationSource source)
			throws CMSDocumentException {

		reqItem.setCloseOutSource(type);

		switch(type) {
		case None:
			reqItem.setCloseOutCompany("");
			reqItem.setCloseOutAddress("");
			reqItem.setCloseOutCity("");
			reqItem.setCloseOutState("");
			reqItem.setCloseOutZip("");
			reqItem.setCloseOutPhone("");
			reqItem.setCloseOutFax("");
			reqItem.setCloseSourceDocId("");
			reqItem.setCloseOutContact("");
			reqItem.setCloseSourceContactDocId("");
			reqItem.setCloseOutEmail("");
			reqItem.setCloseOutContractNo("");
			reqItem.setContractDocId("");
			break;

		case Vendor:

			if (source != null && source.isLoaded()) {
				final VendorContract contract = source.getVendorContract();
				final Organization org = source.getOrganization();
				reqItem.setCloseOutCompany(org.getOrganizationName());
				reqItem.setCloseOutAddress(org.getAddress());
				reqItem.setCloseOutCity(org.getCity());
				reqItem.setCloseOutState(org.getStateAbbr());
				reqItem.setCloseOutZip(org.getZip());
				reqItem.setCloseOutPhone(org.getPhone());
				reqItem.setCloseOutFax(org.getFax());
				reqItem.setCloseSourceDocId(org.getDocId());

				final OrganizationTeam team = org.getTeam(contract.getProjectNo());

				final List<OrganizationTeamMember> contactList = team.getMembers(OrganizationTeam.Role.ContractContact.name());
				if (contactList == null || contactList.isEmpty()) {
					reqItem.setCloseOutContact("");
					reqItem.setCloseSourceContactDocId("");
					reqItem.setCloseOutEmail("");
				}
				else {
					final OrganizationTeamMember contact = contactList.get(0);
					reqItem.setCloseOutContact(contact.getName());
					reqItem.setCloseSourceContactDocId(contact.getDocId());
					reqItem.setCloseOutEmail(contact.getEmail());
				}

				reqItem.setCloseOutContractNo(contract.getContractNo());
				reqItem.setContractDocId(contract.getDocId());

			}
			break;

		case ProjectDirectory:
		case Internal:
		case Other:

			if (source != null && source.isLoaded()) {
				final Organization org = source.getOrganization();
				reqItem.setCloseOutCompany(org.getOrganizationName());
				reqItem.setCloseOutAddress(org.getAddress());
				reqItem.setCloseOutCity(org.getCity());
				reqItem.setCloseOutState(org.getStateAbbr());
				reqItem.setCloseOutZip(org.getZip());
				reqItem.setCloseOutPhone(org.getPhone());
				reqItem.setCloseOutFax(org.getFax());
				reqItem.setCloseSourceDocId(org.getDocId());

				reqItem.setCloseOutContact(org.getPrimaryContact());
				reqItem.setCloseSourceContactDocId(org.getPrimaryContactDocId());
				reqItem.setCloseOutEmail(org.getPrimaryContactEmail());
			}
			break;

		case ExpeditingItemVendor:

			final String expItemDocId = assertNotEmpty(reqItem.getExpItemDocId(),
					ExpeditingRoutines.class, "ExpItemDocID");
			final ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);

			reqItem.setCloseOutCompany(expItem.getVendor());
			reqItem.setCloseOutAddress(expItem.getVendorAddress());
			reqItem.setCloseOutCity(expItem.getVendorCity());
			reqItem.setCloseOutState(expItem.getVendorState());
			reqItem.setCloseOutZip(expItem.getVendorZip());
			reqItem.setCloseOutPhone(expItem.getVendorPhone());
			reqItem.setCloseOutFax(expItem.getVendorFax());
			reqItem.setCloseSourceDocId(expItem.getVendorDocId());

			reqItem.setCloseOutContact(expItem.getVendorContact());
			reqItem.setCloseSourceContactDocId(expItem.getVendorContactDocId());
			reqItem.setCloseOutEmail(expItem.getVendorContactEmail());
			reqItem.setCloseOutContractNo(expItem.getContractNo());
			reqItem.setContractDocId(expItem.getContractDocId());
			break;

		case Owner:

			final ProjectProfile project1 = new ProjectProfile(reqItem.getProjectNo());
			reqItem.setCloseOutCompany(project1.getOwnerCompany());
			reqItem.setCloseOutAddress(project1.getOwnerAddress());
			reqItem.setCloseOutCity(project1.getOwnerCity());
			reqItem.setCloseOutState(project1.getOwnerState());
			reqItem.setCloseOutZip(project1.getOwnerZip());
			reqItem.setCloseOutPhone(project1.getOwnerPhone());
			reqItem.setCloseOutFax(project1.getOwnerFax());
			reqItem.setCloseSourceDocId(project1.getOwnerDocId());

			reqItem.setCloseOutContact(project1.getOwnerContact());
			reqItem.setCloseSourceContactDocId(project1.getOwnerContactDocId());
			reqItem.setCloseOutEmail(project1.getOwnerEmail());

			reqItem.setCloseOutContractNo("");
			reqItem.setContractDocId("");
			break;

		case ProjectTeam:   // project team

			final ProjectProfile project2 = new ProjectProfile(reqItem.getProjectNo());
			reqItem.setCloseOutCompany(project2.getProjectText());
			reqItem.setCloseOutAddress(project2.getProjectAddress());
			reqItem.setCloseOutCity(project2.getProjectCity());
			reqItem.setCloseOutState(project2.getProjectState());
			reqItem.setCloseOutZip(project2.getProjectZip());
			reqItem.setCloseOutPhone(project2.getProjectPhone());
			reqItem.setCloseOutFax(project2.getProjectFax());
			reqItem.setCloseSourceDocId("");

			final List<String> pmList = project2.getProjectTeam().getMembersCN(ProjectTeam.ProjectTeamField.ProjectManager);
			final String projectManager = pmList == null || pmList.isEmpty() ? "" : pmList.get(0);
			reqItem.setCloseOutContact(projectManager);
			reqItem.setCloseSourceContactDocId("");
			reqItem.setCloseOutEmail(projectManager);
			reqItem.setCloseOutContractNo("");
			reqItem.setContractDocId("");
			break;

		}
	}

	/**
	 * Look up the CSI division name for the first two characters of the section.
	 *
	 * @param section Section number
	 * @param csiStandard CSI Standard used for the lookup
	 * @return Division name, or empty if there is no section or no division name
	 */
	public static String getDivision(@Nullable final String section,
			@Nullable final String csiStandard) {

		if (section == null || isEmpty(section) || section.length() < 2) {
			return "";
		}
		// The division key is the CSI standard followed by the first two characters of the
		// section. For example, "MF" with "0510" gives "MF05".
		final String sectionKey = section.substring(0, 2);
		final String divisionKey = NullUtil.stringBuilder(csiStandard).append(sectionKey).toString();
		final View view = DbKey.REF.getView("(CSIDivisionLookup)");
		final ViewEntry entry = view.getFirstEntryByKey(divisionKey, true);
		if (entry == null) {
			// A missing division lookup is treated as a configuration error rather than an empty
			// result.
			throw new IllegalStateException(NullUtil.format("Could not find Division {0} for CSI Standard {1}", sectionKey, csiStandard));
		}
		// The division name is read from the third column of the lookup view.
		final String division = (String) entry.getColumnValues().get(2);
		if (division == null || isEmpty(division)) {
			return "";
		}
		else {
			return division;
		}
	}
}
