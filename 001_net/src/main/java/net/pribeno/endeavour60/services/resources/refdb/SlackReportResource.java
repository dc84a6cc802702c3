/*
 * Exposes create, read, update and delete endpoints for Report Publisher to Slack documents, plus
 * an endpoint that sends one report at once. get, post, create and both deletes pass straight to
 * methods inherited from ICMSDocumentResource, which this class configures through getFormClass
 * and getDbKey. publish works from the SlackReports view rather than the stored form: it finds the
 * row for the given DocID and hands that row to ReportPublisherTask.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ReportPublisher;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.tasks.refdb.ReportPublisherTask;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.refdb.SlackReports;
import net.pribeno.endeavour60.views.refdb.SlackReports.SlackReportEntry;

import org.eclipse.jdt.annotation.NonNull;

@Path("/ref/reportPublisher")
public class SlackReportResource implements ICMSDocumentResource<ReportPublisher> {
  /**
   * Supplies ReportPublisher as the form class for the ICMSDocumentResource contract that the
   * inherited document methods belong to.
   */
  @Override
  public Class<@NonNull ReportPublisher> getFormClass() {
    return ReportPublisher.class;
  }

  /**
   * Answers DbKey.REF as this resource's database key, the other half of the interface
   * configuration.
   */
  @Override
  public @NonNull DbKey getDbKey() {
    return DbKey.REF;
  }
  
  @Override
  @GET
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
    summary = "Get the details of a Report Publisher to Slack",
    description = "Get the details of a Report Publisher to Slack")
  public ReportPublisher get(
      @QueryParam("unid") @Parameter(required=true, description="The UNID of the Report Publisher to Slack", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
      @QueryParam("meta") @Parameter(description="Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
    return getForm(unid, meta);
  }
  
  @Override
  @POST
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Operation(
    summary = "Update an existing Report Publisher to Slack",
    description = "Update an existing Report Publisher to Slack")
  public NewDocumentResponse post(
      @FormParam("json") @NotEmpty @Schema(description="The JSON representation of a Report Publisher to Slack") @Parameter(required=true, schema=@Schema(implementation=ReportPublisher.class)) @NonNull String json) throws CMSDocumentException {
    return updateDocument(json);
  }
  
  @Override
  @POST
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Path("/create")
  @Operation(
    summary = "Create a new Report Publisher to Slack",
    description = "Create a new Report Publisher to Slack")
  public NewDocumentResponse create(
      @FormParam("json") @NotEmpty @Schema(description="The JSON representation of a Report Publisher to Slack") @Parameter(required=true, schema=@Schema(implementation=ReportPublisher.class)) @NonNull String json) throws CMSDocumentException {
    return createDocument(json);
  }
  
  @Override
  @DELETE
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}")
  @Operation(
    summary = "Deletes an existing Report Publisher to Slack",
    description = "Deletes an existing Report Publisher to Slack")
  public StatusResponse delete(
      @PathParam("unid") @Parameter(required=true, description="The UNID of the Report Publisher to Slack", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
    return deleteForm(unid);
  }
  
  @Override
  @DELETE
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}/{reason}")
  @Operation(
    summary = "Deletes an existing Report Publisher to Slack with a given reason",
    description = "Deletes an existing Report Publisher to Slack with a given reason")
  public StatusResponse delete(
      @PathParam("unid") @Parameter(required=true, description="The UNID of the Report Publisher to Slack", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
      @PathParam("reason") @Parameter(description="The reason why we are deleting the Report Publisher to Slack", example="Lorem Ipsum") String reason) throws CMSDocumentException {
    // The reason is taken from the last path segment and passed to deleteForm along with the UNID.
    return deleteForm(unid, reason);
  }
  
  @POST
  @Tags({ @Tag(name="Database: Master Records"), @Tag(name="Slack"), @Tag(name="Form: Reporting") })
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/publishReport")
  @Operation(
    summary = "Publish a Report to Slack immediately",
    description = "Publish a Report to Slack immediately")
  public StatusResponse publish(
      @FormParam("docId") @NotEmpty @ValidDocID @Schema(description="The DocID of the Report Publisher to Slack") @Parameter(required=true) @NonNull String docId) {
    // The full SlackReports view is read and searched in memory for the entry whose DocId equals
    // docId. Optional.get throws NoSuchElementException when none matches, so an unknown DocID
    // fails the request instead of reporting success.
    SlackReports view = new SlackReports();
    SlackReportEntry entry = view.getData().stream()
      .filter(viewEntry -> docId.equals(viewEntry.getDocId()))
      .findFirst()
      .get();
    
    // sendReport receives the view entry, not the ReportPublisher form, and success is returned
    // only once it comes back without throwing.
    ReportPublisherTask.sendReport(entry);
    return StatusResponse.success();
  }
}
