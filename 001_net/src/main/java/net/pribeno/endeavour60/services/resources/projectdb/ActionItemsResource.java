package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.ResponseBuilder;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Collections;

import net.pribeno.endeavour60.forms.actionitem.ActionItemImporter;
import net.pribeno.endeavour60.forms.actionitem.ImportResult;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.payload.FileUploadPayload;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.ActionItems.ActionItem;

import org.apache.tika.mime.MimeTypeException;

/**
 * REST resource for project action items; all list methods share one pattern and differ only in
 * the filter they force.
 */
@Path("/projects/actionItemList")
public class ActionItemsResource extends BaseViewResource<ActionItems, ActionItem> {

  /**
   * Get a list of critical action items
   * 
   * @param uriInfo {@link UriInfo}
   * @param headers {@link HttpHeaders}
   * @param projectNo an optional project number to restrict items to
   * @param filterList an optional list of filters, separated by the "~" character
   * @param outputType an optional output type
   * @param range an optional range header
   * @param startParam an optional param to indicate the first row to retrieve
   * @param countParam an optional param to indicate the number of results to retrieve
   * @return the JSON list of Action Items
   * @throws NoSuchMethodException
   * @throws InstantiationException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  @Path("/critical")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of critical Action Items", description = "Get a list of critical Action Items")
  @ApiResponse(
      description = "An array of critical action items",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = ActionItem.class))
          )
  )
  public Response getCritical(
      @Context UriInfo uriInfo,
      @Context HttpHeaders headers,
      @QueryParam("projectNo") String projectNo,
      @QueryParam("filters") String filterList,
      @QueryParam("output") String outputType,
      @HeaderParam("Range") String range,
      @QueryParam("start") String startParam,
      @QueryParam("count") String countParam
  ) throws NoSuchMethodException,
  InstantiationException, IllegalAccessException,
  InvocationTargetException {
    // A null or empty projectNo is passed through to the view lookup unchanged.
    ActionItems itemList = ServicesUtil.getViewObject(ActionItems.class, projectNo);
    // Allows entries without a category to appear in the results.
    itemList.setCategoryNullable(true);
    itemList.parseParamFilters(filterList);
    ServiceRequestInfo<ActionItem> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    // Sort and simple search come from the request info, while filters come from the filters
    // parameter.
    itemList.setCustomSort(requestInfo.getDataViewEntryComparator());
    itemList.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());
    // Added last so the critical restriction holds whatever filters the caller supplied.
    itemList.addFilter("critical", "true");
    // Range is taken from the Range header or start/count; the empty list means no extra range
    // values.
    return itemList.toBrowser(
        outputType,
        RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()),
        requestInfo.getTotalFields(),
        null
      );
  }
  
  /**
   * Get a list of punch items
   * 
   * @param uriInfo {@link UriInfo}
   * @param headers {@link HttpHeaders}
   * @param projectNo an optional project number to restrict items to
   * @param filterList an optional list of filters, separated by the "~" character
   * @param outputType an optional output type
   * @param range an optional range header
   * @param startParam an optional param to indicate the first row to retrieve
   * @param countParam an optional param to indicate the number of results to retrieve
   * @return the JSON list of Action Items
   * @throws NoSuchMethodException
   * @throws InstantiationException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  @Path("/punchItems")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of punch items", description = "Get a list of punch items")
  @ApiResponse(
      description = "An array of punch items",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = ActionItem.class))
          )
  )
  public Response getPunchItems(
      @Context UriInfo uriInfo,
      @Context HttpHeaders headers,
      @QueryParam("projectNo") String projectNo,
      @QueryParam("filters") String filterList,
      @QueryParam("output") String outputType,
      @HeaderParam("Range") String range,
      @QueryParam("start") String startParam,
      @QueryParam("count") String countParam
  ) throws NoSuchMethodException,
  InstantiationException, IllegalAccessException,
  InvocationTargetException {
    // Same flow as getCritical; only the forced filter differs.
    ActionItems itemList = ServicesUtil.getViewObject(ActionItems.class, projectNo);
    itemList.setCategoryNullable(true);
    itemList.parseParamFilters(filterList);
    ServiceRequestInfo<ActionItem> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    itemList.setCustomSort(requestInfo.getDataViewEntryComparator());
    itemList.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());
    // Restricts to the "Punch Item" type on top of any caller filters.
    itemList.addFilter("itemType", "Punch Item");
    return itemList.toBrowser(
        outputType,
        RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()),
        requestInfo.getTotalFields(),
        null
      );
  }

  /**
   * Get a list of Action Items of a certain type
   * 
   * @param projectNo an optional project number to restrict items to
   * @param type the type of item
   * @param filterList an optional list of filters, separated by the "~" character
   * @param outputType an optional output type
   * @param range an optional range header
   * @param startParam an optional param to indicate the first row to retrieve
   * @param countParam an optional param to indicate the number of results to retrieve
   * @return the JSON list of Action Items
   * @throws NoSuchMethodException
   * @throws InstantiationException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  @Path("/type/{type}")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of Action Items of a certain type", description = "Get a list of Action Items of a certain type")
  @ApiResponse(
      description = "An array of punch items",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = ActionItem.class))
          )
  )
  public Response getByType(
      @QueryParam("projectNo") @Parameter(
          description = "The project to filter on",
          example = "1917-026"
      ) final String projectNo,
      @PathParam("type") @Schema(description = "The type of Action Item to get") @Parameter(
          required = true,
          example = "TQM"
      ) String type,
      @QueryParam("filters") String filterList,
      @QueryParam("output") String outputType,
      @HeaderParam("Range") String range,
      @QueryParam("start") String startParam,
      @QueryParam("count") String countParam
  ) throws NoSuchMethodException,
  InstantiationException, IllegalAccessException,
  InvocationTargetException {
    // Same flow as getPunchItems with the type taken from the path.
    ActionItems itemList = ServicesUtil.getViewObject(ActionItems.class, projectNo);
    itemList.setCategoryNullable(true);
    itemList.parseParamFilters(filterList);
    ServiceRequestInfo<ActionItem> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    itemList.setCustomSort(requestInfo.getDataViewEntryComparator());
    itemList.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());
    // The path type is used verbatim as the itemType filter value.
    itemList.addFilter("itemType", type);
    return itemList.toBrowser(
        outputType,
        RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()),
        requestInfo.getTotalFields(),
        null
      );
  }
  
  /**
   * Get an Excel template for the given project
   * 
   * @param items - the number of rows to populate
   * @param projectNo - the project to use in populating the area list
   * @return the Excel template
   */
  @Path("/excelTemplate")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item") })
  @Produces(MediaType.APPLICATION_OCTET_STREAM)
  @Operation(summary = "Get an Excel template for use in importing Action Items", description = "Get an Excel template for use in importing Action Items")
  public Response getExcelTemplate(
          @QueryParam("items") @Parameter(
              description = "The number of rows to populate",
              example = "30"
          ) final int items,
          @QueryParam("projectNo") @Parameter(
              description = "The project to use to get the area list for",
              example = "1917-026"
          ) final String projectNo
      ) {
    // The template is only created when the response body is written, not when this method
    // returns.
    StreamingOutput streamingOutput = outputStream -> {
      final java.nio.file.Path tempFile = ActionItemImporter.get()
          .createTemplate(projectNo, items);
      // The temporary file is deleted even if copying to the client fails partway.
      try {
        Files.copy(tempFile, outputStream);
      } finally {
        Files.delete(tempFile);
      }
    };
    
    final ResponseBuilder builder = Response.ok(streamingOutput);
    
    // projectNo goes into the header filename unescaped; with no project the name has no suffix.
    final String fileName = EndeavourStrings.isEmpty(projectNo)
        ? "attachment; filename=\"actionItemTemplate.xlsx\""
        : String.format("attachment; filename=\"actionItemTemplate-%s.xlsx\"", projectNo)
    ;
    builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE)
      .header(HttpHeaders.CONTENT_DISPOSITION, fileName);
            
    return builder.build();
  }
  
  /**
   * Import Action Items from an Excel file, posted in a multipart form as "file"
   * 
   * @param multipart the multipart form request with a project number under the name, "projectNo",
   *            and the file under the name, "file"
   * @return an {@link ImportResult} containing the actionItem documents that were generated from
   *         the import
   * @throws IOException
   * @throws MessagingException
   * @throws MimeTypeException
   */
  @Path("/import")
  @POST
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item") })
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
      summary = "Import Action Items",
      description = "Imports an Excel file as action items into the provided project",
      requestBody = @RequestBody(
          content = @Content(
              schema = @Schema(
                  implementation = FileUploadPayload.class
              )
          )
      )
  )
  public ImportResult importXls(final MimeMultipart multipart)
      throws IOException, MimeTypeException, MessagingException {
    // Missing or empty projectNo, or a missing file part, fails here before any import runs.
    final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);
    final String projectNo = params.getTextNotEmpty("projectNo");
    final java.nio.file.Path file = params.getFileNotNull("file");
    // The uploaded temporary file is always deleted, whether the import succeeds or throws.
    try {
      return new ImportResult(ActionItemImporter.get().importExcelFile(projectNo, file));
    } finally {
      Files.delete(file);
    }
  }
      
}
