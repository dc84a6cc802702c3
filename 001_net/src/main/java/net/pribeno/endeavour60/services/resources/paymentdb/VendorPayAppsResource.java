/*
 * Serves REST endpoints for Vendor PayApps in the payments database. One GET lists the PayApps for
 * a contract, and POST endpoints link or unlink invoices from a Purchase PayApp, refresh a Vendor
 * PayApp's continuation items, or set its billing dates. Linking writes the Purchase PayApp DocID
 * and PayApp number onto each Invoice. It then stamps that DocID on the invoice's detail
 * documents, found through a view keyed by invoice DocID, and finally recomputes and saves the
 * Purchase PayApp's totals. Where a save result is checked, a failure yields an unsuccessful
 * StatusResponse with the translated "saveFailed" message.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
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
import jakarta.ws.rs.core.Response;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.payapp.Invoice;
import net.pribeno.endeavour60.lsroutines.payments.PaymentRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PurchaseAppRoutines;
import net.pribeno.endeavour60.lsroutines.payments.VendorPayAppRoutines;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.paymentdb.VendorPayApps;
import net.pribeno.endeavour60.views.paymentdb.VendorPayApps.VendorPayAppEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;

@Path("/payments/vendorPayAppList")
public class VendorPayAppsResource extends BaseViewResource<VendorPayApps, VendorPayAppEntry> {

  /**
   * Lists the PayApps of one Vendor Contract; the query parameter carries annotations that require
   * a non-empty, valid DocID.
   */
  @Path("/forContract")
  @GET
  @Tags({@Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application")})
  @Produces("application/json")
  @Operation(description = "Get a list of Vendor PayApps for a Vendor Contract",
      summary = "Get a list of Vendor PayApps for a Vendor Contract")
  @ApiResponse(
      description = "An array of Vendor PayApps",
      content = @Content(
          mediaType = "application/json",
          array = @ArraySchema(schema = @Schema(implementation = VendorPayAppEntry.class))))
  public Response getForContract(@QueryParam("docId") @Parameter(description = "The DocID of the Vendor Contract", required = true,
      example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull final String docId) throws SecurityException,
          NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
    // Builds the VendorPayApps view object for the given contract DocID.
    VendorPayApps itemList = ServicesUtil.getViewObject(VendorPayApps.class, docId);
    // Request info comes from the injected URI info and headers and is typed to VendorPayAppEntry
    // rows.
    ServiceRequestInfo<VendorPayAppEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    // Filters from the request are applied to the view object before toBrowser renders it, so the
    // response holds the filtered entries.
    itemList.parseParamFilters(requestInfo.getFilterList());
    return itemList.toBrowser(requestInfo);
  }

  @Path("/removeInvoices")
  @POST
  @Tags({@Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application")})
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(description = "Removes invoices from a Purchase PayApp but does not remove the invoices themselves.",
      summary = "Removes invoices from a Purchase PayApp")
  public StatusResponse removeInvoices(
      @FormParam("purAppDocId") @Schema(description = "The DocID of the Purchase PayApp") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull final String purAppDocId,
      @FormParam("invoiceUnidList") @Schema(description = "A comma delimited list of invoice UNIDs") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull final String invoiceUnidListText)
      throws CMSDocumentException {
    // The Purchase PayApp is looked up before any invoice is changed; its totals are recomputed
    // only after every listed invoice has been handled.
    Document purApp = DbKey.PAYMENT.getDocumentByDocID(purAppDocId);
    // Detail documents of an invoice are found in this view by the invoice's DocID, with exact key
    // matching.
    View view = DbKey.PAYMENT.getView("(InvoiceDetailByInvoiceDocId)");
    // Example: "A1,B2" yields two UNIDs, handled in order; null elements are skipped.
    String[] invoiceUnidList = EndeavourStrings.split(invoiceUnidListText, ',');
    for (String unid : invoiceUnidList) {
      if (unid != null) {
        Invoice invoice = CMSDocument.getByUnid(unid, DbKey.PAYMENT, Invoice.class, true);
        // Blanking both fields detaches the invoice from the PayApp; the invoice document itself
        // stays in the database.
        invoice.setPurAppDocId("");
        invoice.setVendorPayAppNo("");
        // A failed save ends the request at once; invoices unlinked earlier in the loop stay
        // unlinked, and the PayApp totals are not recomputed.
        if (!invoice.saveDocument()) {
          return StatusResponse.unsuccessful(Translation.translate("saveFailed"));
        }
        String invoiceDocId = invoice.getDocId();
        // Blanks PurAppDocId on every detail document of this invoice so that they no longer point
        // at the Purchase PayApp.
        DocumentCollection dc = view.getAllDocumentsByKey(invoiceDocId, true);
        dc.stampAll("PurAppDocId", "");
      }
    }
    // Totals are recomputed once after the loop, then the Purchase PayApp is saved, and that save
    // result decides the response.
    PurchaseAppRoutines.recomputePurchaseApplicationTotals(purApp);
    return purApp.save(true, false) ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
  }

  @Path("/addInvoices")
  @POST
  @Tags({@Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application")})
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(description = "Add selected invoices to a Purchase PayApp", summary = "Add selected invoices to a Purchase PayApp")
  public StatusResponse addInvoices(
      @FormParam("purAppDocId") @Schema(description = "The DocID of the Purchase PayApp") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull final String purAppDocId,
      @FormParam("invoiceUnidList") @Schema(description = "A comma delimited list of Invoice UNIDs") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull final String invoiceUnidListText)
      throws CMSDocumentException {
    Document purApp = DbKey.PAYMENT.getDocumentByDocID(purAppDocId);
    // The PayApp number is read once from the Purchase PayApp and copied onto every invoice that
    // is added.
    String payAppNo = purApp.getItemValueString("VendorPayAppNo");
    View view = DbKey.PAYMENT.getView("(InvoiceDetailByInvoiceDocId)");
    String[] invoiceUnidList = EndeavourStrings.split(invoiceUnidListText, ',');
    for (String unid : invoiceUnidList) {
      if (unid != null) {
        Invoice invoice = CMSDocument.getByUnid(unid, DbKey.PAYMENT, Invoice.class, true);
        invoice.setPurAppDocId(purAppDocId);
        invoice.setVendorPayAppNo(payAppNo);
        // If one invoice fails to save, the method returns early, so invoices linked before it
        // stay linked and the PayApp totals are not recomputed.
        if (invoice.saveDocument()) {
          // The invoice DocID is read only after a successful save and is used to find the
          // invoice's detail documents and stamp them with the PayApp DocID.
          String invoiceDocId = invoice.getDocId();
          DocumentCollection dc = view.getAllDocumentsByKey(invoiceDocId, true);
          dc.stampAll("PurAppDocId", purAppDocId);
        } else {
          return StatusResponse.unsuccessful(Translation.translate("saveFailed"));
        }
      }
    }
    // Reached only when every listed invoice saved, so the totals run over the full set of newly
    // linked invoices.
    PurchaseAppRoutines.recomputePurchaseApplicationTotals(purApp);
    return purApp.save(true, false) ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
  }

  @Path("/refreshContinuationItems")
  @POST
  @Tags({@Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application")})
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(description = "Refresh the Continuation Items of a Vendor PayApp",
      summary = "Refresh the Continuation Items of a Vendor PayApp")
  public StatusResponse refreshContinuationItems(
      @FormParam("unid") @Schema(description = "The UNID of the Vendor PayApp") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull final String unid) {
    // The Vendor PayApp is fetched by UNID.
    Document payApp = DbKey.PAYMENT.getDocumentByUNID(unid);
    // Totals run last, after the continuation items and contract change orders have been reloaded,
    // and the document is saved only once at the end.
    VendorPayAppRoutines.refreshContinueItems(payApp);
    VendorPayAppRoutines.loadContractChangeOrders(payApp);
    PaymentRoutines.payAppTotals(payApp);
    return payApp.save(true, false) ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
  }

  @Path("/setBillingDates")
  @POST
  @Tags({@Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application")})
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(description = "Set the PayApp Date and Period Date of a PayApp",
      summary = "Set the PayApp Date and Period Date of a PayApp")
  public StatusResponse setBillingDates(
      @FormParam("unid") @Schema(description = "The UNID of the Vendor PayApp") @Parameter(required = true,
          example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull final String unid,
      @FormParam("payAppDate") @Schema(description = "The PayApp Date") @Parameter(required = true,
          example = "yyyy-MM-dd") @NotEmpty @NonNull final String payAppDateText,
      @FormParam("periodDate") @Schema(description = "The Period Date") @Parameter(required = true,
          example = "yyyy-MM-dd") @NotEmpty @NonNull final String periodDateText)
      throws CMSDocumentException {
    // Loaded through the VendorPayApp form class so that its date setters and saveBillingDates can
    // be used.
    VendorPayApp payApp = CMSDocument.getByUnid(unid, DbKey.PAYMENT, VendorPayApp.class, true);
    // Both texts are parsed before either setter runs; the API example gives the expected format
    // as yyyy-MM-dd.
    Date payAppDate = FormParsingUtils.parseDate(payAppDateText);
    Date periodDate = FormParsingUtils.parseDate(periodDateText);
    payApp.setVendorPayAppDate(payAppDate);
    payApp.setVendorPayAppPeriodDate(periodDate);
    // The outcome of saveBillingDates is not examined, so the response is success whenever no
    // exception escapes.
    payApp.saveBillingDates();

    return StatusResponse.success();
  }
}
