/*
 * Serves REST endpoints over the CCR item list of the contract database: they reorder and renumber
 * the list, set the section or bought-out flag on chosen items, and create new items. New items
 * come from three sources: the "Auto" flags on the CCR's phase document, selected PCO quotes, or
 * an uploaded Excel file passed to BudgetImporter. Each created CCRItem is attached under the CCR
 * through a ParentDocumentContext. Where cost data exists, a child Estimate is attached under the
 * item the same way, and afterwards the ContractRoutines total updates are run against the CCR.
 * Reordering and renumbering delegate to an anonymous MoveRow built on each request for the given
 * category.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CCRItem.CCRItemType;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Estimate;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.contract.BudgetImporter;
import net.pribeno.endeavour60.forms.contract.BudgetImporter.ImportType;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.MoveRow;
import net.pribeno.endeavour60.views.contractdb.CcrItems;
import net.pribeno.endeavour60.views.contractdb.CcrItems.CcrItemEntry;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

/**
 * Typed over the CcrItems view and its CcrItemEntry rows; the methods below add actions on that
 * list.
 */
@Path("/contracts/ccrItemList/byCCR")
public class CcrItemsResource extends BaseViewResource<CcrItems, CcrItems.CcrItemEntry> {

	@GET
	@Path("/moveRow")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Operation(summary = "Move a CCR Item up or down in the list", description = "Move a CCR Item up or down in the list")
	public StatusResponse move(
			@QueryParam("category") @NotEmpty @Parameter(description = "The CCRDocID or the OwnerContractDocID for the CCR Item list", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String category,
			@QueryParam("unid") @Parameter(description = "The UNID of the CCR Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("direction") @Parameter(description = "The direction to move the CCR Item", required = true, example = "Up") @NotNull MoveRow.Direction direction) {
		// The MoveRow reads the list for this category through getData, which builds a new
		// CcrItems view every time it is called.
		MoveRow<CcrItemEntry> moveRow = getMoveRow(category);
		return moveRow.move(unid, direction);
	}

	@GET
	@Path("/renumber")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Operation(summary = "Renumber of the CCR Items in the list", description = "Renumber of the CCR Items in the list")
	public StatusResponse renumber(
			@QueryParam("category") @NotEmpty @Parameter(description = "The CCRDocID or the OwnerContractDocID for the CCR Item list", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String category) {
		MoveRow<CcrItemEntry> moveRow = getMoveRow(category);
		return moveRow.renumber();
	}

	/**
	 * Binds the generic MoveRow logic to CCR items: the contract database, the CCRItemNo field,
	 * item numbers parsed from each entry, and three-digit formatting when numbers are written
	 * back.
	 */
	private MoveRow<CcrItemEntry> getMoveRow(String category) {
		return new MoveRow<CcrItemEntry>() {

			@Override
			public DbKey getDbKey() {
				return DbKey.CONTRACT;
			}

			@Override
			public String getIndexFieldName() {
				return "CCRItemNo";
			}

			@Override
			public int getEntryNumber(CcrItemEntry entry) {
				// Parsed as base-10, so "007" gives 7; a value that is not a plain decimal integer
				// makes parseInt throw NumberFormatException.
				return Integer.parseInt(NullUtil.toString(entry.getItemNo()), 10);
			}

			@Override
			public List<CcrItemEntry> getData() {
				CcrItems ccrItems = new CcrItems(category);
				return ccrItems.getData();
			}

			@Override
			public String formatNumber(int number) {
				// Zero-pads to at least three digits: 7 gives "007" and 42 gives "042", while 1234
				// keeps all four digits as "1234".
				return String.format("%03d", number);
			}
		};
	}

	@POST
	@Path("/setItemCategory")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Set the category of one or more CCR Items", description = "Set the category of one or more CCR Items")
	public StatusResponse setItemCategory(
			@FormParam("section") @NotEmpty @Schema(description = "The section to set", example = "Concrete") @Parameter(required = true, example = "Concrete") String section,
			@FormParam("unidList") @NotEmpty @ValidDocIDList @Schema(description = "A comma delimited list of CCR Item unids", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String unidListText) {

		// Counts items whose save returned false; the loop keeps going past a failure, so every
		// listed item is attempted.
		int saveFailures = 0;

		String[] unidList = EndeavourStrings.split(unidListText, ',');
		for (String unid : unidList) {
			CCRItem ccrItem = CMSDocument.get(unid, CCRItem.class).get();
			ccrItem.setCcrItemSection(section);
			if (!ccrItem.saveDocument()) {
				saveFailures++;
			}
		}

		// Items that did save stay saved; the translated message carries the failure count, so 2
		// failed saves out of 5 reports 2.
		if (saveFailures > 0) {
			String errMsg = FormTranslation.formTranslate("Ccritem.Error.itemsDidNotSave", saveFailures);
			throw new RuntimeException(errMsg);
		}

		return StatusResponse.success();
	}

	@GET
	@Path("/addStandardItems")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Operation(summary = "Add the standard list of CCR Items for the phase", description = "Add the standard list of CCR Items for the phase")
	public StatusResponse addStandardItems(
			@QueryParam("ccrUnid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the CCR", required = true, example = "4B8813B7802370D48525861100600C7E") String ccrUnid) {

		// Repeats the @NotEmpty rule in code, so a call that skips bean validation still fails on
		// an empty UNID.
		if (ccrUnid == null || ccrUnid.isEmpty()) {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "ccrUnid");
		}

		CCR ccr = CMSDocument.get(ccrUnid, CCR.class).get();
		// The owner phase document holds the per-type flags and defaults read below, so a CCR
		// without a phase is rejected.
		String phaseDocId = ccr.getOwnerPhaseDocId();
		if (phaseDocId == null || phaseDocId.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(this, "PhaseDocID");
		}
		org.garvovo.domino.Document phaseDoc = CMSDocumentUtil.getDocumentByDocId(phaseDocId, DbKey.CONTRACT);

		int count = 0;

		// Phase field names are built by suffixing the type's field name: a prefix X gives XAuto,
		// XDesc, XCostPhase, XCostCode, XCostType and XCostDesc. An item is created only when
		// XAuto is exactly "Yes".
		for (CCRItemType itemType : CCRItemType.values()) {
			String itemTypeFieldName = itemType.getItemTypeField();

			// If phase item is required, create it
			String fieldName = NullUtil.stringBuilder(itemTypeFieldName).append("Auto").toString();
			if ("Yes".equals(phaseDoc.getItemValueString(fieldName))) {
				CCRItem ccrItem = new CCRItem();
				// The CCR is registered as parent before createDocument, so the new item is
				// created under that CCR before any of its fields are set.
				ParentDocumentContext context = new ParentDocumentContext();
				context.addDocument(ccr);
				ccrItem.createDocument(context);

				ccrItem.setItemTypeText(itemType.getItemValue());
				ccrItem.setItemUnits(0);
				String descFieldName = NullUtil.stringBuilder(itemTypeFieldName).append("Desc").toString();
				ccrItem.setName(phaseDoc.getItemValueString(descFieldName));

				// Item types whose group does not begin with 'G' are flagged as bought out.
				if ('G' != CMSFieldRoutines.firstLetter(itemType.getItemTypeGroup(), ' ')) {
					ccrItem.setBoughtOut(true);
				}

				// The save result is not checked, and count goes up even when the save fails.
				ccrItem.saveDocument();

				count++;

				// Generate a default estimate
				if (EndeavourStrings.isNotEmpty(itemTypeFieldName)) {
					String fld2 = NullUtil.stringBuilder(itemTypeFieldName).append("CostPhase").toString();
					String fld2Value = phaseDoc.getItemValueString(fld2);
					if (EndeavourStrings.isNotEmpty(fld2Value)) {

						Estimate estimate = new Estimate();

						ParentDocumentContext estimateContext = new ParentDocumentContext();
						estimateContext.addDocument(ccrItem);
						estimate.createDocument(estimateContext);

						String costPhase = phaseDoc.getItemValueString(fld2);
						estimate.setCostPhase(costPhase);

						String costCodeFieldName = NullUtil.stringBuilder(itemTypeFieldName).append("CostCode")
								.toString();
						String costCode = phaseDoc.getItemValueString(costCodeFieldName);
						estimate.setCostCode(costCode);

						String costTypeFieldName = NullUtil.stringBuilder(itemTypeFieldName).append("CostType")
								.toString();
						String costType = phaseDoc.getItemValueString(costTypeFieldName);
						estimate.setCostType(costType);

						String costDescFieldName = NullUtil.stringBuilder(itemTypeFieldName).append("CostDesc")
								.toString();
						String costDesc = phaseDoc.getItemValueString(costDescFieldName);
						estimate.setCostDesc(costDesc);

						// Copies the item's amount as it stands after the save. Only "Unit" rule
						// types also get a quantity and the "EA" unit, and since units were set to
						// 0 above, that quantity is 0.
						estimate.setCostAmt(ccrItem.getItemAmount());

						if ("Unit".equals(ccrItem.getItemType().getItemTypeRule())) {
							estimate.setCostQty(ccrItem.getItemUnits());
							estimate.setCostUnit("EA");
						}

						estimate.saveDocument();

						// Update the CCR item and CCR totals
						String ccrItemDocId = EndeavourUtil.assertNotEmpty(ccrItem.getDocId(), this, "CCRItemDocID");
						ContractRoutines.updateCCRItemTotals(ccrItemDocId);
						String ccrDocId = EndeavourUtil.assertNotEmpty(ccr.getDocId(), this, "CCRDocID");
						ContractRoutines.updateCCRTotals(ccrDocId);

					}

				}
			}

			// This block sits inside the item-type loop. Once any item has been created, each
			// later pass reloads the CCR by UNID and recomputes its item amounts, item totals and
			// CCR totals.
			if (count > 0) {
				org.garvovo.domino.Document ccrDoc = DbKey.CONTRACT.getDocumentByUNID(ccrUnid);

				ContractRoutines.updateCCRItemsAmtDocument(ccrDoc);
				ContractRoutines.updateCCRItemTotalsDocument(ccrDoc);
				ContractRoutines.updateCCRTotalsDocument(ccrDoc);
			}
		}

		return StatusResponse.success();
	}

	@POST
	@Path("/importPccItems")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Import CCR Items from a PCO Quote", description = "Import CCR Items from a PCO Quote")
	public StatusResponse importPccItems(
			@FormParam("ccrUnid") @NotEmpty @ValidDocID @Schema(description = "The UNID of the CCR", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String ccrUnid,
			@FormParam("pccQuoteUnidList") @NotEmpty @ValidDocIDList @Schema(description = "A comma delimited list of PCO Quote UNIDs", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String pccQuoteUnidListText)
			throws CMSDocumentException {

		CCR ccr = CMSDocument.getByUnid(ccrUnid, DbKey.CONTRACT, CCR.class, true);

		int count = 0;

		String[] pccItemUnidList = EndeavourStrings.split(pccQuoteUnidListText, ',');
		for (String pccItemUnid : pccItemUnidList) {
			// Null entries from the split are skipped; every other entry is loaded as a PCO quote.
			if (pccItemUnid != null) {

				Pcoquote pcoquote = CMSDocument.getByUnid(pccItemUnid, DbKey.CONTRACT, Pcoquote.class, true);

				CCRItem ccrItem = new CCRItem();

				ParentDocumentContext context = new ParentDocumentContext();
				context.addDocument(ccr);
				ccrItem.createDocument(context);

				// Links the item back to its quote, PCC number and PCC document. The section is
				// taken from the quote's work type.
				ccrItem.setPccQuoteDocId(pcoquote.getDocId());
				ccrItem.setPccNo(pcoquote.getPccNo());
				ccrItem.setPccDocId(pcoquote.getPccDocId());

				ccrItem.setCcrItemSection(pcoquote.getPccQuoteWorktype());
				ccrItem.setVendorName(pcoquote.getVendorName());
				ccrItem.setVendorDocId(pcoquote.getVendorDocID());

				ccrItem.setCcrItemQuoteAmt(pcoquote.getPccQuoteAmt());

				ccrItem.setName(pcoquote.getPccQuoteName());
				ccrItem.setDescription(pcoquote.getPccQuoteDesc());

				// Only items whose CCR type is Owner carry the quote amount as their item amount.
				// With a quote of 500, the net is 500 − 500 = 0 for Owner items and 0 − 500 = −500
				// for all others; the balance starts at the full 500.
				if (CCR.CCRType.Owner.equals(ccrItem.getCcrType())) {
					ccrItem.setItemAmount(pcoquote.getPccQuoteAmt());
				} else {
					ccrItem.setItemAmount(0.0);
				}

				ccrItem.setCommittedAmount(0.0);
				ccrItem.setBalanceAmount(pcoquote.getPccQuoteAmt());

				ccrItem.setNetAmount(ccrItem.getItemAmount() - ccrItem.getCcrItemQuoteAmt());

				ccrItem.saveDocument();

				// The quote is pointed back at the CCR and the new item after the item has been
				// saved.
				pcoquote.setCcrNo(ccr.getCCRNoFormatted());
				pcoquote.setCcrDocId(ccr.getDocId());
				pcoquote.setCcrItemDocId(ccrItem.getDocId());
				pcoquote.saveDocument();

				count++;

				// Generate a default estimate
				if (EndeavourStrings.isNotEmpty(pcoquote.getCostPhase())) {

					Estimate estimate = new Estimate();

					ParentDocumentContext estimateContext = new ParentDocumentContext();
					estimateContext.addDocument(ccrItem);
					estimate.createDocument(estimateContext);

					estimate.setCostPhase(pcoquote.getCostPhase());
					estimate.setCostCode(pcoquote.getCostCode());
					estimate.setCostType(pcoquote.getCostType());
					estimate.setCostDesc(pcoquote.getCostDesc());

					estimate.setCostUnit("LS");
					estimate.setCostAmt(pcoquote.getPccQuoteAmt());
					estimate.setCostQty(100);

					estimate.saveDocument();

				}
			}
		}

		// Totals are recomputed once, after the whole list. Only the item totals and CCR totals
		// are refreshed here, not the item amounts that addStandardItems also updates.
		if (count > 0) {
			org.garvovo.domino.Document ccrDoc = DbKey.CONTRACT.getDocumentByUNID(ccrUnid);

			ContractRoutines.updateCCRItemTotalsDocument(ccrDoc);
			ContractRoutines.updateCCRTotalsDocument(ccrDoc);
		}

		return StatusResponse.success();
	}

	/**
	 * Describes the multipart fields for the OpenAPI request body only; importSpreadsheet reads
	 * the parts itself through MimeMultipartParameters.
	 */
	private static class ImportSpreadsheetPayload {
		@Schema(description = "The UNID of the CCR", required = true, example = "4B8813B7802370D48525861100600C7E")
		public String ccrUnid;

		@Schema(description = "The Excel file", required = true)
		public String file;

		@Schema(description = "OriginalBudget or Items", required = true)
		public ImportType importType;
	}

	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("/importSpreadsheet")
	@Operation(summary = "Import an Excel sheet of CCR Items", description = "Import an Excel sheet of CCR Items", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = ImportSpreadsheetPayload.class))))
	public StatusResponse importSpreadsheet(MimeMultipart bimp) throws CMSDocumentException {

		MimeMultipartParameters params;
		try {
			// Parsing failures of the multipart body are wrapped in CMSDocumentException and
			// thrown.
			params = MimeMultipartParameters.get(bimp);
		} catch (MimeTypeException | MessagingException | IOException e) {
			throw new CMSDocumentException(e);
		}

		String ccrUnid = params.getTextNotEmpty("ccrUnid");
		String importTypeText = params.getTextNotEmpty("importType");
		java.nio.file.Path file = params.getFileNotNull("file");
		if (importTypeText == null || importTypeText.isEmpty()) {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "importType");
		}
		// The text must match an ImportType constant name exactly, case included; otherwise
		// valueOf throws IllegalArgumentException.
		ImportType importType = ImportType.valueOf(importTypeText);

		CCR ccr = CMSDocument.getByUnid(ccrUnid, DbKey.CONTRACT, CCR.class, true);

		BudgetImporter budgetImport = new BudgetImporter(ccr, importType);
		try {
			// Format and I/O errors are logged and returned as an error status instead of being
			// thrown; any other exception propagates.
			budgetImport.importExcelFile(file);
		} catch (InvalidFormatException | IOException e) {
			EndeavourUtil.logException(e);
			return StatusResponse.error(e);
		}

		return StatusResponse.success();
	}

	@POST
	@Path("/buyOut")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Set the Buy Out flag on a list of CCR Items", description = "Set the Buy Out flag on a list of CCR Items")
	public StatusResponse buyOut(
			@FormParam("unidList") @NotEmpty @ValidDocIDList @Schema(description = "A comma delimited list of CCR Items", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String unidListText,
			@FormParam("buyOut") @NotEmpty @NotEmpty @Schema(description = "If the items should be marked as bought out or not", example = "true") @Parameter(required = true, example = "true") String buyOutText)
			throws CMSDocumentException {

		String[] unidList = EndeavourStrings.split(unidListText, ',');
		// Only "true", in any case, gives true; anything else, such as "yes" or "1", gives false
		// and clears the flag on every listed item.
		boolean buyOut = Boolean.parseBoolean(buyOutText);
		for (String unid : unidList) {
			// Null and empty entries are skipped, and the save result is not checked.
			if (unid != null && !unid.isEmpty()) {
				CCRItem ccrItem = CMSDocument.getByUnid(unid, DbKey.CONTRACT, CCRItem.class, true);
				ccrItem.setBoughtOut(buyOut);
				ccrItem.saveDocument();
			}
		}

		return StatusResponse.success();
	}

}
