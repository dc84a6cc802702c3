/*
 * Adds three GET endpoints under /contracts/vendorItemList that change vendor item documents in
 * the contracts database, alongside the list view inherited from BaseViewResource. setCcrItem
 * copies a CCR item's phase, CCR and item fields onto a vendor item, then picks a commit method
 * and a fallback amount. It saves, may create estimates or update the commit code through
 * ContractRoutines, and then recomputes the CCR item and CCR totals. setAllowance finds or creates
 * one estimate per listed cost code under the vendor item. clearCcrItem voids the vendor item's
 * estimates and blanks its link fields.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;

import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Estimate;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.contractdb.VendorItems;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@Path("/contracts/vendorItemList")
public class VendorItemsResource extends BaseViewResource<VendorItems,VendorItems.VendorItemEntry> {

	@GET
	@Tags({@Tag(name="Database: Contracts"),@Tag(name="Form: Vendor Item")})
	@Path("/setCcrItem")
	@Operation(summary = "Associate a CCR Item to a Vendor Item", description = "Associate a CCR Item to a Vendor Item")

	public StatusResponse setCcrItem(

			@QueryParam("vendorItemUnid") @Parameter(description="The UNID of the vendor item to modify", example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull
			final String vendorItemUnid,

			@QueryParam("ccrItemUnid") @Parameter(description="The UNID of the CCR item to associate it with", example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull
			final String ccrItemUnid


			) throws CMSDocumentException {

		// The CCR item is only read; every change below is written to the vendor item.
		CCRItem ccrItem = CMSDocument.getByUnid(ccrItemUnid, DbKey.CONTRACT, CCRItem.class, true);
		VendorItem vendorItem = CMSDocument.getByUnid(vendorItemUnid, DbKey.CONTRACT, VendorItem.class, true);

		vendorItem.setOwnerPhaseNo(ccrItem.getOwnerPhaseNo());
		vendorItem.setOwnerPhaseDocId(ccrItem.getOwnerPhaseDocId());
		vendorItem.setOwnerPhaseName(ccrItem.getOwnerPhaseName());
		// Buyout is the default. It becomes Allowance only when an allowance phase default key is
		// set and the owner phase document's CommitMethod is anything other than Buyout, compared
		// ignoring case.
		vendorItem.setCommitMethod("Buyout");
		String allowancePhaseDefault = ContractKeys.CostPhaseDefault_Allowance.text().orElse("");
		if(EndeavourStrings.isNotEmpty(allowancePhaseDefault)) {
			String ownerPhaseDocId = vendorItem.getOwnerPhaseDocId();
			if(ownerPhaseDocId!=null && !ownerPhaseDocId.isEmpty()) {
				Document phaseDoc = CMSDocumentUtil.getDocumentByDocId(ownerPhaseDocId, DbKey.CONTRACT);
				if(!"Buyout".equalsIgnoreCase(phaseDoc.getItemValueString("CommitMethod"))) {
					vendorItem.setCommitMethod("Allowance");
				}
			}
		}
		vendorItem.setCcrDocId(ccrItem.getCcrDocId());
		vendorItem.setCcrNo(ccrItem.getCcrNo());
		vendorItem.setCcrName(ccrItem.getCcrName());
		vendorItem.setCcrStatus(ccrItem.getCcrStatus());
		vendorItem.setCcrType(ccrItem.getCcrType());
		vendorItem.setCcrItemDocId(ccrItem.getDocId());
		vendorItem.setCcrItemNo(ccrItem.getItemNoText());
		vendorItem.setCcrItemName(ccrItem.getName());
		// The description is filled only when empty: with the CCR item's name if the item has no
		// description, otherwise with its description minus a trailing " Allowance", so "Lighting
		// Allowance" becomes "Lighting".
		if(EndeavourStrings.isEmpty(vendorItem.getVendorItemDesc())) {
			if(EndeavourStrings.isEmpty(ccrItem.getDescription())) {
				vendorItem.setVendorItemDesc(ccrItem.getName());
			} else {
				String desc = ccrItem.getDescription();
				if(desc.endsWith(" Allowance")) {
					desc = desc.substring(0, desc.lastIndexOf(" Allowance")).trim();
				}
				vendorItem.setVendorItemDesc(desc);
			}
		}

		// A nonzero amount already on the vendor item is kept. Otherwise the first nonzero of the
		// estimate, quote and contract amounts, less the committed amount, is used: estimate 0,
		// quote 5000 and committed 1200 give 3800. If all three are zero, the amount stays 0.
		if(vendorItem.getVendorItemAmt()==0.0) {
			double estimateAmt = ccrItem.getEstimateAmount();
			double quoteAmt = ccrItem.getCcrItemQuoteAmt();
			double contractAmt = ccrItem.getItemAmount();
			double committedAmt = ccrItem.getCommittedAmount();
			if(estimateAmt!=0.0) {
				vendorItem.setVendorItemAmt(estimateAmt - committedAmt);
			} else if(quoteAmt!=0.0) {
				vendorItem.setVendorItemAmt(quoteAmt - committedAmt);
			} else if(contractAmt!=0.0) {
				vendorItem.setVendorItemAmt(contractAmt - committedAmt);
			} // leave at 0.00

		}

		// Save before creating estimates.
		vendorItem.saveDocument();

		// When the backing document is null, the commit code and estimate steps are skipped, but
		// the totals below are still updated.
		Document vendorItemDoc = vendorItem.getDocument();

		if(vendorItemDoc!=null) {
			// The default commit code is written to the raw document, so that document is saved a
			// second time on its own.
			ContractRoutines.setDefaultCommitCode(vendorItemDoc);
			vendorItemDoc.save(true, false);

			// Estimates are handled only for Allowance items, and only when
			// VendorItem_AutoCreateEstimate is yes; an absent setting counts as no.
			if("Allowance".equals(vendorItem.getCommitMethod()) &&
					Objects.requireNonNull(ContractKeys.VendorItem_AutoCreateEstimate.yes().orElse(false)).booleanValue()) {
				// Allowance cost codes are looked up by the CCR item DocID with "Allowance"
				// appended.
				String codeKey = vendorItem.getCcrItemDocId() + "Allowance";
				CostCode.Repository costCodes = EndeavourUtil.resolveBean(CostCode.Repository.class).get();
				int count = (int)costCodes.findForCCRItemDocID(ViewQuery.query().key(codeKey, true)).count();
				// Exactly one matching cost code creates the vendor item estimates; zero or
				// several matches only update the commit code.
				switch(count) {
					case 0:
						// Just Update Vendor item Commit Code to match Estimate code
						ContractRoutines.updateVendorItemCommitCodeEstimate(vendorItemDoc);
						break;
					case 1:
						ContractRoutines.createVendorItemEstimates(vendorItemDoc);
						break;
					default:
						ContractRoutines.updateVendorItemCommitCodeEstimate(vendorItemDoc);
				}
			}
		} // null vendorItemDoc

		// CCR item totals are recomputed before CCR totals, and assertNotEmpty checks each DocID
		// copied from the CCR item before it is passed on.
		ContractRoutines.updateCCRItemTotals(EndeavourUtil.assertNotEmpty(vendorItem.getCcrItemDocId(), this, "CCRItemDocID"));
		ContractRoutines.updateCCRTotals(EndeavourUtil.assertNotEmpty(vendorItem.getCcrDocId(), this, "CCRDocID"));

		return StatusResponse.success();
	}

	/**
	 * Cost-codes a vendor item by reusing or creating an Estimate child for each listed code. The
	 * vendor item amount, negated, goes only to the first code, and later codes get 0: an amount
	 * of 2500 with three codes gives -2500, 0 and 0.
	 */
	@GET
	@Tags({@Tag(name="Database: Contracts"),@Tag(name="Form: Vendor Item")})
	@Path("/setAllowance")
	@Operation(summary = "Cost code a Vendor Item", description = "Cost code a Vendor Item")
	public StatusResponse setAllowance(
			@QueryParam("vendorItemUnid") @NotEmpty @ValidDocID @Parameter(description="The UNID of the vendor item to modify", example="4B8813B7802370D48525861100600C7E") @NonNull final String vendorItemUnid,
			@QueryParam("costCodeUnidList") @NotEmpty @ValidDocIDList @Parameter(description="A comma-separated lists of Cost Code UNIDs", example="4B8813B7802370D48525861100600C7E") final String costCodeUnidListText) throws CMSDocumentException {
		VendorItem vendorItem = CMSDocument.getByUnid(vendorItemUnid, DbKey.CONTRACT, VendorItem.class, true);

		double costAmt = vendorItem.getVendorItemAmt() * -1.0;
		String docId = vendorItem.getDocId();

		// Null entries produced by the split are skipped in the loop below.
		String[] costCodeUnidList = EndeavourStrings.split(costCodeUnidListText,',');

		View estimateView = DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");

		for(String costCodeUnid:costCodeUnidList){
			if(costCodeUnid!=null) {
				Estimate costCode = CMSDocument.getByUnid(costCodeUnid, DbKey.CONTRACT, Estimate.class, true);
				// Refreshing the view on each pass lets the match search see an estimate saved for
				// an earlier code in this loop.
				estimateView.refresh();
				Estimate estimate = new Estimate();
				DocumentCollection estimateDc = estimateView.getAllDocumentsByKey(docId, true); // Only Vendor Item Estimates for actual document.

				for(Document estimateDoc:estimateDc) {
					estimate.reloadDocument(estimateDoc);
					// A match needs equal cost phase, code and type. Any miss replaces estimate
					// with a fresh unloaded one, so after the loop it is loaded only when a match
					// was found.
					if( estimate.getCostPhase().equals(costCode.getCostPhase())  &&
							estimate.getCostCode().equals(costCode.getCostCode())   &&
							estimate.getCostType().equals(costCode.getCostType())  ) {
						break; // break before estimate is reset
					}
					// Otherwise, reset to a new element
					estimate = new Estimate();
				}
				// With no match, a new estimate is created with the vendor item as its parent and
				// is given the key fields; a matched estimate keeps its own keys.
				if(!estimate.isLoaded()) {
					ParentDocumentContext context = new ParentDocumentContext();
					context.addDocument(vendorItem);
					estimate.createDocument(context);
					estimate.setCostPhase(costCode.getCostPhase());
					estimate.setCostCode(costCode.getCostCode());
					estimate.setCostType(costCode.getCostType());
					estimate.setEstimateType(costCode.getEstimateType());
				}
				// Description, quantity and unit are refreshed from the cost code on both new and
				// reused estimates.
				estimate.setCostDesc(costCode.getCostDesc());
				estimate.setCostQty(costCode.getCostQty());
				estimate.setCostUnit(costCode.getCostUnit());
				estimate.setCostAmt(costAmt);

				estimate.saveDocument();
				costAmt = 0.0; // Only apply amount to first Cost Code.
			} // null costCodeUnid
		} // for each costCodeUnid

		return StatusResponse.success();
	}

	/**
	 * Every estimate under the vendor item is voided by stamping its Form as Void, then the owner
	 * phase, CCR, commit method and cost fields are blanked and saved.
	 */
	@GET
	@Tags({@Tag(name="Database: Contracts"),@Tag(name="Form: Vendor Item")})
	@Path("/clearCcrItem")
	@Operation(summary = "Unassociate a Vendor Item from a CCR Item",
	description = "Unassociate a Vendor Item from a CCR Item also removing all associated Estimates")
	public StatusResponse clearCcrItem(
			@QueryParam("vendorItemUnid") @Parameter(description="The UNID of the vendor item to modify", example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull
			final String vendorItemUnid
			) throws CMSDocumentException {

		VendorItem vendorItem = CMSDocument.getByUnid(vendorItemUnid, DbKey.CONTRACT, VendorItem.class, true);

		String docId = vendorItem.getDocId();
		View view = DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");
		DocumentCollection dc = view.getAllDocumentsByKey(docId, true);
		dc.stampAll("Form", "Void");

		// Both DocIDs are read before blanking, so the former CCR item and CCR can still have
		// their totals recomputed after the save.
		String ccrDocId = vendorItem.getCcrDocId();
		String ccrItemDocId = vendorItem.getCcrItemDocId();

		vendorItem.setOwnerPhaseNo("");
		vendorItem.setOwnerPhaseName("");
		vendorItem.setOwnerPhaseDocId("");
		vendorItem.setCcrNo("");
		vendorItem.setCcrName("");
		vendorItem.setCcrDocId("");
		vendorItem.setCcrItemDocId("");
		vendorItem.setCcrItemNo("");
		vendorItem.setCcrItemName("");
		vendorItem.setCcrItemAmt(0.0);
		vendorItem.setCommitMethod("");
		vendorItem.setCostPhase("");
		vendorItem.setCostCode("");
		vendorItem.setCostType("");
		vendorItem.setCostDesc("");
		vendorItem.setCostQty(0.0);
		vendorItem.setCostUnit("");
		vendorItem.saveDocument();

		// Totals are refreshed only for links the item actually had, so blank IDs are skipped.
		if(ccrItemDocId!=null && !ccrItemDocId.isEmpty()) {
			ContractRoutines.updateCCRItemTotals(ccrItemDocId);
		}
		if(ccrDocId!=null && !ccrDocId.isEmpty()) {
			ContractRoutines.updateCCRTotals(ccrDocId);
		}
		return StatusResponse.success();
	}
}
