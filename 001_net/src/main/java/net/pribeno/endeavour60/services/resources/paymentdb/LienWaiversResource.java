/*
 * Exposes REST endpoints that change one lien waiver document in the payment database and build a
 * PDF print URL for it, on top of the generic view resource for the LienWaivers view. Each waiver
 * endpoint loads the document by UNID through CMSDocument.getByUnid and applies one change. The
 * status and problem endpoints then save and turn the save result into a StatusResponse. The print
 * path runs getWaiverUrl, then getWaiverReport, which picks a report field from the linked owner
 * summary in the contract database, then getPrintUrl, which assembles the query string.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.math.BigDecimal;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourPrint;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.paymentdb.LienWaivers;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/payments/lienWaiverList")
/**
 * 
 * @see LienWaivers
 */
public class LienWaiversResource extends BaseViewResource<LienWaivers, LienWaivers.LienWaiverEntry> {
	/**
	 * @param unid Waiver UNID to update
	 * @param statusText The waiver status
	 * @return A status response
	 * @throws CMSDocumentException
	 * @see LienWaiver.WaiverStatus
	 */
	@Path("/setWaiverStatus")
	@GET
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Lien Waiver") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Operation(summary = "Set the status of a waiver", description = "Set the status of a waiver")
	public StatusResponse setWaiverStatus( //
		@QueryParam("unid") @Parameter(description = "The UNID of the waiver", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, //
		@QueryParam("status") @Parameter(description = "The waiver status", required = true, example = "Open") @NotEmpty @NonNull String statusText //
	) throws CMSDocumentException {
		LienWaiver.WaiverStatus status = LienWaiver.WaiverStatus.fromText(statusText);
		LienWaiver waiver = CMSDocument.getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
	
		// Any status other than Conditional, Open or Received reaches default, so the waiver is
		// saved unchanged and success is still returned.
		switch(status) {
			case Conditional: waiver.waiverReceiveConditional(); break;
			case Open: waiver.waiverOpen(); break;
			case Received: waiver.waiverReceiveUnconditional(); break;
			default: break;
		}
		
		// A failed save is reported as an unsuccessful response carrying the translated
		// "saveFailed" text rather than as an exception.
		return waiver.saveDocument() ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
	}

	/**
	 * @param unid Waiver UNID to update
	 * @param problem Problem to describe
	 * @return A status response
	 * @throws CMSDocumentException
	 */
	@Path("/setWaiverProblem")
	@POST
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Lien Waiver") })
	@Consumes(value = MediaType.APPLICATION_FORM_URLENCODED)
	@Produces({ MediaType.APPLICATION_JSON })
	@Operation(summary = "Mark a waiver as having a problem", description = "Mark a waiver as having a problem")
	public StatusResponse setWaiverProblem( //
		@FormParam("unid") @Schema(description = "The UNID of the waiver") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, //
		@FormParam("problem") @Schema(description = "A description of the waiver's problem") @Parameter(required = true, example = "") @NotEmpty @NonNull String problem //
	) throws CMSDocumentException {
		LienWaiver waiver = CMSDocument.getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
		waiver.waiverProblem(problem);
		
		return waiver.saveDocument() ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
	}

	/**
	 * @param unid Waiver UNID to update
	 * @param type Type of attachments to remove (Conditional / Unconditional)
	 * @return A status response
	 * @throws CMSDocumentException
	 */
	@Path("/removeWaiverAttachments")
	@GET
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Lien Waiver") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Operation(summary = "Removes any attached PDF waivers", description = "Removes any attached PDF waivers")
	public StatusResponse removeAttachments(
		@QueryParam("unid") @Parameter(description = "The UNID of the waiver", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, //
		@QueryParam("type") @Parameter(description = "The type of attachments to remove", required = true, example = "Conditional") @NotEmpty @NonNull String type //
	) throws CMSDocumentException {
		LienWaiver waiver = CMSDocument.getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
		// Only the exact, case-sensitive "Conditional" takes this branch; "conditional",
		// "Unconditional" or any other text removes the unconditional attachments.
		if ("Conditional".equals(type)) {
			waiver.waiverRemoveConditionalAttachments();
		} else {
			waiver.waiverRemoveUnconditionalAttachments();
		}
		
		// Success is returned without calling saveDocument here, whatever the removal did.
		return StatusResponse.success();
	}
	
	@Path("/getWaiverUrl")
	@GET
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Lien Waiver") })
	@Produces({ MediaType.TEXT_PLAIN })
	@Operation(summary = "Get the print URL of the waiver", description = "Get the print URL of the waiver")
	public String getWaiverUrl( //
		@QueryParam("unid") @Parameter(description = "The UNID of the waiver", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, //
		@QueryParam("conditional") @Parameter(description = "A boolean if the waiver is conditional or unconditional", example = "true") String condParam //
	) throws CMSDocumentException {
		// A missing or empty parameter means unconditional; parseBoolean is true only for "true"
		// in any case, so "1" or "yes" also mean unconditional.
		boolean conditional = EndeavourStrings.isEmpty(condParam) ? false : Boolean.parseBoolean(condParam);
		LienWaiver waiver = CMSDocument.getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
		String projectNo = waiver.getProjectNo();
		// The waiver's own DocID, not the request UNID, keys both the report lookup and the URL.
		String waiverId = EndeavourUtil.assertNotEmpty(waiver.getDocId(), this, "DocID");
		return getWaiverUrl(waiverId, projectNo, conditional);
	}
	
	/**
	 * Static, so other code can build a waiver URL without a resource instance; it fixes the
	 * database key to PAYMENT and the form name to "LienWaiver".
	 */
	public static String getWaiverUrl(@NonNull String docId, String projectNo, boolean conditional) {
		String printServer = EndeavourPrint.getBirtServer();
		String reportName = getWaiverReport(docId, conditional);
		
		return getPrintUrl(printServer, DbKey.PAYMENT.getKey(), "LienWaiver", reportName, docId, projectNo);
	}
	
	/**
	 * The report key is dbKey, formName and reportName joined by '~' and URL-encoded as one value,
	 * e.g. "K~LienWaiver~R" becomes a single ReportKey parameter.
	 */
	public static String getPrintUrl(String printServer, String dbKey, String formName, String reportName, String docId, String projectNo) {
		StringBuilder printUrl = new StringBuilder();
		StringBuilder reportKey = new StringBuilder();
		reportKey.append(dbKey);
		reportKey.append('~');
		reportKey.append(formName);
		reportKey.append('~');
		reportKey.append(reportName);
		
		String encodedReportKey = EndeavourStrings.urlEncode(reportKey.toString());
		
		printUrl.append(printServer);
		printUrl.append("?ReportKey=");
		printUrl.append(encodedReportKey);
		printUrl.append("&PDocID=");
		printUrl.append(docId);
		printUrl.append("&PProjectNo=");
		printUrl.append(projectNo);
		printUrl.append("&CacheMiss=");
		// The current time in milliseconds makes every URL distinct, so an earlier PDF is not
		// served from a cache; ".pdf" ends up inside this value, and "#zoom=100" is a fragment
		// read by the PDF viewer.
		printUrl.append(System.currentTimeMillis());
		printUrl.append(".pdf#zoom=100");
		
		return printUrl.toString();
	}
	
	/**
	 * Returns the report name stored on the owner contract summary, chosen from whether the waiver
	 * is final or partial, lower tier or not, and conditional or not. For example, a non-SwornItem
	 * waiver with BalanceToFinish 0.00 and conditional false reads field "UCFinalWaiverForm".
	 */
	public static String getWaiverReport(@NonNull String docId, boolean conditional) {
		Document waiver = DbKey.PAYMENT.getDocumentByDocID(docId);
		String ownerSummaryId = waiver.getItemValueString("OwnerSummaryDocId");
		
		// With no linked owner summary the report name is empty, and getPrintUrl still builds a
		// URL with it.
		if (ownerSummaryId == null || ownerSummaryId.isEmpty()) { return ""; }
		
		Document contractSummary = DbKey.CONTRACT.getDocumentByDocID(ownerSummaryId);
		String form = waiver.getItemValueString("Form");
		String key;
		
		// Case-insensitive, so any casing of "SwornItem" counts as lower tier; a missing Form
		// value goes to the else branch.
		if ("SwornItem".equalsIgnoreCase(form)) {
			BigDecimal amount = BigDecimal.valueOf(waiver.getItemValueDouble("SwornItemFinishAmt"));
			// Both sides are scaled to 2 because BigDecimal.equals also compares scale:
			// valueOf(0.0) has scale 1 and would not equal ZERO. After rounding, 0.004 becomes
			// 0.00 and counts as final, while 0.005 becomes 0.01 and counts as partial.
			amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
			if (BigDecimal.ZERO.setScale(2, BigDecimal.ROUND_HALF_UP).equals(amount)) {
				key = "FinalLowerTier";
			} else {
				key = "PartialLowerTier";
			}
		} else {
			BigDecimal amount = BigDecimal.valueOf(waiver.getItemValueDouble("BalanceToFinish"));
			amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
			if (BigDecimal.ZERO.setScale(2, BigDecimal.ROUND_HALF_UP).equals(amount)) {
				key = "Final";
			} else {
				key = "Partial";
			}
		}
		
		// Unconditional waivers take the "UC" prefix, so "PartialLowerTier" becomes
		// "UCPartialLowerTier".
		if (!conditional) {
			key = new StringBuilder("UC").append(key).toString();
		}
		
		String fieldName = NullUtil.stringBuilder(key).append("WaiverForm").toString();
		return contractSummary.getItemValueString(fieldName);
	}
}
