/*
 * Serves REST endpoints for pay items stored in the contract database. The single-document get,
 * update, create and delete routes hand off to methods inherited from ICMSDocumentResource, which
 * take the form type and database from getFormClass and getDbKey. The bulk routes split a comma
 * list of UNIDs and work through it in order, stopping at the first failure without undoing the
 * items already handled. The contract-level routes create or void VendorPayItem documents under a
 * ParentDocumentContext that holds the contract, then recompute the contract's payment totals
 * through ContractRoutines. The CSI category routes read a reference view filed under the CSI
 * standard of a project found by its number.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.forms.VendorPayItem;
import net.pribeno.endeavour60.forms.contract.PayItem;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.ExcelImportResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.Workbook;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * The generic argument PayItem and the two overrides at the end of the class set what every
 * inherited document operation here parses and where it writes.
 */
@Path("/contracts/payItem")
public class VendorPayItemResource implements ICMSDocumentResource<PayItem> {
  
  
  @Override
  @GET
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
      summary = "Get the details of a Pay Item",
      description = "Get the details of a Pay Item"
  )
  public @NonNull PayItem get(@QueryParam("unid") @Parameter(description = "The UNID of the Pay Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
      throws CMSDocumentException
  {
    // The meta flag is passed straight to the inherited loader, which decides what extra metadata
    // to add.
    return getForm(unid, meta);
  }
  
  
  @Override
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
      summary = "Update an existing Pay Item",
      description = "Update an existing Pay Item"
  )
  public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of a Pay Item", implementation = PayItem.class) @Parameter(required = true, schema = @Schema(implementation = PayItem.class)) @NotEmpty @NonNull String json)
      throws CMSDocumentException
  {
    // The POST route on the base path updates an existing pay item. New ones go through /create,
    // even though both routes accept the same JSON form field.
    return updateDocument(json);
  }
  
  
  @Override
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/create")
  @Operation(
      summary = "Create a new Pay Item",
      description = "Create a new Pay Item"
  )
  public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of a Pay Item", implementation = PayItem.class) @Parameter(required = true, schema = @Schema(implementation = PayItem.class)) @NotEmpty @NonNull String json)
      throws CMSDocumentException
  {
    // This works like post, but the inherited createDocument makes a new pay item from the JSON
    // instead of updating one.
    return createDocument(json);
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/createMultiple")
  @Operation(
      summary = "Create several Pay Items at a time",
      description = "Create several Pay Items at a time"
  )
  @ApiResponse(description = "A list of UNIDs of the newly created Pay Items")
  public @NonNull StatusResponse createMulti(@FormParam("json") @Schema(description = "The JSON representation of a Pay Item", implementation = PayItem.class) @Parameter(required = true, schema = @Schema(implementation = PayItem.class)) @NotEmpty @NonNull String json, @FormParam("count") @Schema(description = "The number of Pay Items to create", example = "7") @Parameter(required = true, example = "7") @NonNull Integer count)
      throws CMSDocumentException
  {
    // The JSON is used as the template for every copy, and count is passed on unchanged.
    // requireNonNull meets the null analysis, because getFormClass does not promise a non-null
    // Class.
    return FormParsingUtils.createMultipleFromJson(json, Objects.requireNonNull(getFormClass()), count);
  }
  
  
  @Override
  @DELETE
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}")
  @Operation(
      summary = "Deletes an existing Pay Item",
      description = "Deletes an existing Pay Item"
  )
  public @NonNull StatusResponse delete(@PathParam("unid") @Parameter(description = "The UNID of the Pay Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
      throws CMSDocumentException
  {
    return deleteForm(unid);
  }
  
  
  @Override
  @DELETE
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}/{reason}")
  @Operation(
      summary = "Deletes an existing Pay Item with a given reason",
      description = "Deletes an existing Pay Item with a given reason"
  )
  public @NonNull StatusResponse delete(@PathParam("unid") @Parameter(description = "The UNID of the Pay Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam("reason") @Parameter(description = "The reason why we are deleting the Pay Item", example = "Lorem Ipsum") String reason)
      throws CMSDocumentException
  {
    return deleteForm(unid, reason);
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteMultiple")
  @Operation(
      summary = "Deletes a list of select Pay Items",
      description = "Deletes a list of select Pay Items"
  )
  public @NonNull StatusResponse deleteMulti(@FormParam("unidList") @Schema(description = "A comma delmited list of Pay Item UNIDs", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList)
      throws CMSDocumentException
  {
    // Empty entries from doubled or trailing commas are skipped, so "A,,B," deletes only A and B.
    for (String unid : EndeavourStrings.split(unidList, ',')) {
      if (EndeavourStrings.isNotEmpty(unid)) {
        boolean deleteForm = FormParsingUtils.deleteForm(DbKey.CONTRACT, Objects.requireNonNull(unid), PayItem.class);
        // Processing stops at the first failure. For "A,B,C" where B fails, A stays deleted, C is
        // not touched, and the message names B.
        if (!deleteForm) {
          return StatusResponse.unsuccessful("Error deleting item " + unid);
        }
      }
    }
    return StatusResponse.success();
  }
  
  
  @GET
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "CSI Category")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/csiCategoryList")
  @Operation(
      summary = "Get a CSI Category List for a project",
      description = "Get a CSI Category List for a project"
  )
  public @NonNull List<String> getCsiCategoryList(@QueryParam("projectNo") @Parameter(description = "The project number to filter by", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo)
  {
    // The project's CSI standard is the category key in the reference view, so projects on
    // different standards get different lists.
    String csiStandard = ProjectCache.getProjectCache().getProjectByNo(projectNo).getCsiStandard();
    
    View csiCategoryView = DbKey.REF.getView("(CSICategorySelect-Payment)");
    // The navigator covers only the entries under that category, not the whole view.
    ViewNavigator viewNav = csiCategoryView.createViewNavFromCategory(csiStandard);
    // This hints how many entries the navigator should buffer per read, to cut round trips while
    // the loop walks the view.
    viewNav.setCacheGuidance(400);
    
    List<@NonNull String> csiCategoryList = new ArrayList<>();
    for (ViewEntry entry : viewNav) {
      // The second column (index 1) holds the category text. The cast assumes that column gives a
      // String.
      String category = (String)entry.getColumnValues().get(1);
      csiCategoryList.add(category);
    }
    return csiCategoryList;
  }
  
  
  @GET
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "CSI Category")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/csiCategoryList/select2")
  @Operation(
      summary = "Get a CSI Category List for a project appropriate for a select widget",
      description = "Get a CSI Category List for a project appropriate for a select widget"
  )
  public @NonNull List<Select2Item> getCsiCategoryListSelect2(@QueryParam("projectNo") @Parameter(description = "The project number to query", example = "1917-026") @NotEmpty @NonNull String projectNo, @QueryParam("search") @Parameter(description = "The search string to filter on", example = "Lorem Ipsum") String search)
  {
    // This reuses the plain list route, so the same project lookup and view read apply here.
    List<@NonNull String> csiCategoryList = getCsiCategoryList(projectNo);
    
    List<Select2Item> selectList = new ArrayList<>();
    for (String category : csiCategoryList) {
      // A null or empty search returns every category. Otherwise the match is a case-insensitive
      // substring, so "conc" matches "Concrete".
      if (EndeavourStrings.isEmpty(search) || EndeavourStrings.containsIgnoreCase(category, search)) {
        selectList.add(Select2Item.createFromText(category));
      }
    }
    return selectList;
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/setCsiCategory")
  public @NonNull StatusResponse setCsiCategory(@FormParam("csiCategory") @Schema(description = "The CSI Category to set", example = "Concrete") @Parameter(required = true, example = "Concrete") @NotEmpty @NonNull String csiCategory, @FormParam("payItemList") @Schema(description = "A comma-delimited list of UNIDs of pay items", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListText)
      throws CMSDocumentException
  {
    // Unlike the view routes, this one loads each pay item as a VendorPayItem so it can change one
    // field and save.
    String[] unidList = EndeavourStrings.split(unidListText, ',');
    for (String unid : unidList) {
      if (unid != null) {
        VendorPayItem payItem = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorPayItem.class, true);
        // UNIDs whose documents do not load are skipped silently, and the response does not report
        // them.
        if (payItem.isLoaded()) {
          payItem.setCsiCategory(csiCategory);
          
          boolean success = payItem.saveDocument();
          if (!success) {
            // Processing stops at the first failed save. Items saved earlier keep the new
            // category.
            return StatusResponse.unsuccessful(Translation.translate("saveFailedArg", unid));
          }
        }
      }
    }
    return StatusResponse.success();
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/importExcel")
  @Operation(
      summary = "Import a previously upload excel spreadsheet from /excel/upload",
      description = "Import a previously upload excel spreadsheet. The sheet should have the Description as the first column, the Amount as the second column, and optionally the CSI Category as the third column. It will delete the Excel file on the server on completion."
  )
  public @NonNull StatusResponse importSpreadsheet(@FormParam("contractId") @Schema(description = "UNID of a contract document", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String contractUnid, @FormParam("excelId") @Schema(description = "The UNID of the previously uploaded excel sheet, see /excel/upload", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String excelId, @FormParam("sheetList") @Schema(description = "A comma delimited list of excel sheet names to use. Use the first sheet if left empty", example = "Sheet 1") @Parameter(example = "Sheet 1") String sheetListText)
      throws IllegalAccessException, InstantiationException
  {
    List<@NonNull String> sheetList;
    // When no sheet names are given, null is passed on. The endpoint description says the first
    // sheet is then used.
    if (EndeavourStrings.isEmpty(sheetListText)) {
      sheetList = null;
    } else {
      sheetList = Arrays.asList(EndeavourStrings.split(sheetListText, ','));
    }
    // The stream is opened before the try, so the finally block only guards the import itself.
    InputStream is = ExcelImportResource.getInputStream(excelId);
    try {
      PayItem.importExcel(is, contractUnid, sheetList);
    } catch (EncryptedDocumentException | CMSDocumentException | IOException e) {
      return StatusResponse.error(e);
    } finally {
      // The uploaded file is deleted whether the import succeeds or fails, so a retry needs a new
      // upload and a new excelId.
      ExcelImportResource.deleteExcelFile(excelId);
    }
    return StatusResponse.success();
  }
  
  
  @GET
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Path("/importExcel/example")
  @Produces(MediaType.APPLICATION_OCTET_STREAM)
  public @NonNull Response getExampleSpreadsheet() {
    // The template has only the two required headers. The optional CSI Category column from the
    // import description is left out.
    Workbook workbook = ExcelImportResource.createTemplate(Arrays.asList("Description", "Amount"));
    return ExcelImportResource.streamWorkbook(workbook, "SoVTemplate.xlsx");
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Vendor Contract")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/useLineItems")
  @Operation(
      summary = "Use Pay Items for a Vendor Contract's Schedule of Values",
      description = "Use Pay Items for a Vendor Contract's Schedule of Values"
  )
  public @NonNull StatusResponse useLineItems(@FormParam("contractDocId") @Schema(description = "DocID of a contract document", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String contractDocId)
      throws CMSDocumentException
  {
    // The contract is looked up by DocID, not UNID. If it fails to load, the request is rejected
    // before anything is created.
    VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);
    if (!contract.isLoaded()) {
      throw EndeavourUtil.errorIllegalArgumentType(this, "contractDocId", "Error loading contract");
    }
    
    // The context holds the contract as parent, so each pay item created below is linked to it.
    ParentDocumentContext context = new ParentDocumentContext();
    context.addDocument(contract);
    
    View view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)");
    // The view is categorized by parent DocID, so only this contract's vendor items are walked.
    ViewNavigator viewNav = view.createViewNavFromCategory(contractDocId);
    viewNav.setCacheGuidance(400);
    
    // An empty contract fails here, before any pay item is created or any total changes.
    if (viewNav.getCount() == 0) {
      throw new IllegalStateException("No line items present!");
    }
    
    for (ViewEntry entry : viewNav) {
      // Category and total rows in the navigator are skipped. Only real vendor item documents are
      // copied.
      if (entry.isDocument()) {
        Document doc = entry.getDocument();
        VendorItem item = new VendorItem();
        item.reloadDocument(doc);
        
        VendorPayItem payItem = new VendorPayItem();
        payItem.createDocument(context);
        String description = item.getVendorItemDesc();
        if (EndeavourStrings.isEmpty(description)) {
          description = "";
        } else if (description.length() > 45) {
          description = description.substring(0, 44);
        }
        payItem.setVendorPayItemDesc(description);
        // A new pay item starts with its whole amount as balance to finish, and with work done,
        // percent complete and retainage set to zero.
        payItem.setVendorPayItemAmt(item.getVendorItemAmt());
        payItem.setVendorPayItemBalanceToFinishAmt(item.getVendorItemAmt());
        payItem.setCostPhase(item.getCostPhase());
        payItem.setCostCode(item.getCostCode());
        payItem.setCostType(item.getCostType());
        payItem.setCostDesc(item.getCostDesc());
        payItem.setVendorPayItemTotalWorkDoneAmt(0.0);
        payItem.setVendorPayItemWorkDonePercent(0.0);
        payItem.setVendorPayItemRetainageAmt(0.0);
        boolean saved = payItem.saveDocument();
        if (!saved) {
          // Pay items saved before the failure remain, and the contract totals are not recomputed
          // on this path.
          throw new CMSDocumentException("Failed to save new pay item!", new Throwable(), payItem);
        }
      }
    }
    // Totals are recomputed once, after every line item has been copied, and the routine's result
    // becomes the response status.
    return new StatusResponse(ContractRoutines.updateContractPaymentTotalsDocument(contract));
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Pay Item")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteAll")
  @Operation(
      summary = "Remove all Pay Items from a Vendor Contract",
      description = "Remove all Pay Items from a Vendor Contract"
  )
  public @NonNull StatusResponse deleteAllItems(@FormParam("contractDocId") @Schema(description = "DocID of a contract document", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String contractDocId)
  {
    View view = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)");
    // The true flag asks for an exact key match, so only pay items whose parent DocID equals
    // contractDocId are picked up.
    DocumentCollection dc = view.getAllDocumentsByKey(contractDocId, true);
    for (Document doc : dc) {
      // Documents are voided with a fixed reason rather than removed, and each one found is
      // voided.
      CMSDocumentUtil.voidDocument(doc, "User Requested");
    }
    // Totals are recomputed from the DocID alone, since no contract object is loaded on this
    // route.
    return new StatusResponse(ContractRoutines.updateVendorContractPaymentTotals(contractDocId));
  }
  
  
  @POST
  @Tags({
      @Tag(name = "Database: Contracts"),
      @Tag(name = "Form: Vendor Contract")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/addStandardItems")
  @Operation(
      summary = "Add standard Pay Items to a Vendor Contract",
      description = "Add standard Pay Items to a Vendor Contract"
  )
  public @NonNull StatusResponse addStandardItems(@FormParam("contractDocId") @Schema(description = "DocID of a contract document", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String contractDocId)
      throws CMSDocumentException
  {
    VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);
    ParentDocumentContext context = new ParentDocumentContext();
    context.addDocument(contract);
    // Only the first standard code DocID in the contract's list decides which standard items are
    // added.
    List<@NonNull String> standardCodeDocIdList = contract.getStandardCodeDocId();
    if (standardCodeDocIdList == null || standardCodeDocIdList.isEmpty()) {
      return StatusResponse.error(new IllegalStateException("No Standard Items available!"));  
    }
    String stdCodeDocId = standardCodeDocIdList.get(0);
    if (stdCodeDocId == null || stdCodeDocId.isEmpty()) {
      return StatusResponse.error(new IllegalStateException("Empty StandardCodeDocID"));  
    }
    
    //  Get the VendorItem cost field values
    View vendorItemView = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocId)");
    // The first vendor item of the contract supplies the cost phase, code, type and description
    // that every new pay item will share.
    Document vendorItemDoc = vendorItemView.getFirstDocumentByKey(contractDocId, true);
    String costPhase, costCode, costType, costDesc;
    if(vendorItemDoc != null) {
      VendorItem vendorItem = new VendorItem();
      vendorItem.reloadDocument(vendorItemDoc);
      costPhase = vendorItem.getCostPhase();
      costCode = vendorItem.getCostCode();
      costType = vendorItem.getCostType();
      costDesc = vendorItem.getCostDesc();
    } else {
      // With no vendor item, the cost fields come from the contract. The phase uses the configured
      // default or "01" when none is set, the code is the contract number, the type is "S", and
      // the description is the vendor name.
      costPhase = ContractKeys.DefaultPhase_Subcontract.text().orElse("01");
      costCode = contract.getContractNo();
      costType = "S";
      costDesc = contract.getVendorName();
    }
    View view = DbKey.CONTRACT.getView("(StandardPayItemsForStandardCodeDocID)");
    ViewNavigator viewNav = view.createViewNavFromCategory(stdCodeDocId);
    viewNav.setCacheGuidance(400);
    // This returns before any pay item is created when the standard code has no items under it.
    if (viewNav.getCount() < 1) {
      return StatusResponse.error(new IllegalStateException("No Standard Items available!"));  
    }
    
    for (ViewEntry entry : viewNav) {
      // Each standard item gives only its WorkDesc and CSICategory values. All amounts start at
      // zero for the user to fill in.
      Document stdCode = entry.getDocument();
      VendorPayItem payItem = new VendorPayItem();
      payItem.createDocument(context);
      payItem.setVendorPayItemDesc(stdCode.getItemValueString("WorkDesc"));
      payItem.setVendorPayItemAmt(0.0);
      payItem.setCsiCategory(stdCode.getItemValueString("CSICategory"));
      payItem.setCostPhase(costPhase);
      payItem.setCostCode(costCode);
      payItem.setCostType(costType);
      payItem.setCostDesc(costDesc);
      payItem.setVendorPayItemTotalWorkDoneAmt(0.0);
      payItem.setVendorPayItemWorkDonePercent(0.0);
      payItem.setVendorPayItemBalanceToFinishAmt(0.0);
      payItem.setVendorPayItemRetainageAmt(0.0);
      boolean saved = payItem.saveDocument();
      if (!saved) {
        // Items saved earlier in the loop remain, and the contract totals are not recomputed on
        // this path.
        return StatusResponse.error(new RuntimeException("Failed to save new pay item!"));  
      }
    }
    // Totals are recomputed once, after all standard items are saved.
    return new StatusResponse(ContractRoutines.updateContractPaymentTotalsDocument(contract));
  }
  
  
  
  @Override
  public Class<@NonNull PayItem> getFormClass() {
    return PayItem.class;
  }
  
  
  @Override
  public @NonNull DbKey getDbKey() {
    return DbKey.CONTRACT;
  }
  
}
