/*
 * Serves the REST API for Safety Violation forms in the risk database: reading, updating, creating
 * and deleting one form by UNID, plus an HTML field listing, fixed select lists and a violator
 * email. Most endpoints hand their arguments straight to helpers such as getForm, updateDocument,
 * createDocument and deleteForm. These are not declared here, so they come from
 * ICMSDocumentResource, and getFormClass and getDbKey supply that interface with the
 * SafetyViolation class and DbKey.RISK. The deprecated GET delete instead calls FormParsingUtils
 * directly with the same key and class. The class holds no fields, so each request stands alone.
 */
package net.pribeno.endeavour60.services.resources.riskdb;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.SafetyViolation;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * SafetyViolationResource.java
 * The REST endpoint for working with Safety Violation
 */
@Path("/projects/safetyViolation")
public class SafetyViolationResource implements ICMSDocumentResource<@NonNull SafetyViolation> {

  /**
   * Reads one form by UNID. meta is a primitive boolean query parameter, so when the caller omits
   * it, it arrives as false.
   */
  @SuppressWarnings("nls")
  @GET
  @Operation
      (summary = "Get the details of a Safety Violation", description = "Get the details of a Safety Violation")
  @Produces(MediaType.APPLICATION_JSON)
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  @Override
  public SafetyViolation get(
          @QueryParam("unid")
          @Parameter(description = "The UNID of the Safety Violation", required = true, example="4B8813B7802370D48525861100600C7E")
          @NotEmpty
          @ValidDocID
          @NonNull
          String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
  throws CMSDocumentException {
    return getForm(unid, meta);
  }

  /**
   * Update and create both read the same form-encoded "json" field. This one sits at the base path
   * and updates, and create is told apart only by its /create sub-path.
   */
  @SuppressWarnings("nls")
  @POST
  @Operation
      (summary = "Update an existing Safety Violation", description = "Update an existing Safety Violation")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  @Override
  public NewDocumentResponse post(
          @FormParam("json")
          @Schema(description = "The JSON representation of the Safety Violation")
          @Parameter(
                  required = true,
                  schema = @Schema(implementation = SafetyViolation.class)
          )
          @NotEmpty
          @NonNull
          String json) throws CMSDocumentException {
    // The JSON string is handed on exactly as received.
    return updateDocument(json);
  }

  @SuppressWarnings("nls")
  @POST
  @Operation
      (summary = "Create a new Safety Violation", description = "Create a new Safety Violation")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Path("/create")
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  @Override
  public NewDocumentResponse create(
          @FormParam("json")
          @Schema(description = "The JSON representation of the Safety Violation")
          @Parameter(
                  required = true,
                  schema = @Schema(implementation = SafetyViolation.class)
          )
          @NotEmpty
          @NonNull
          String json) throws CMSDocumentException {
    // Takes the same input as post but goes to the creation helper rather than the update one.
    return createDocument(json);
  }

  /**
   * Older GET form of delete kept beside the DELETE endpoints. It returns a bare boolean instead
   * of a StatusResponse and has none of the validation annotations on its parameters.
   */
  @SuppressWarnings("nls")
  @GET
  @Deprecated
  @Path("/delete")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean delete_old(@QueryParam("unid") String unid, @QueryParam("reason") String reason)
  throws CMSDocumentException {
    // requireNonNull throws NullPointerException when the unid query parameter is absent. reason
    // is passed through as is and may be null.
    return FormParsingUtils.deleteForm(DbKey.RISK, Objects.requireNonNull(unid), SafetyViolation.class, reason);
  }

  /**
   * Deletes without a reason. A path with a second segment maps to the overload below instead.
   */
  @SuppressWarnings("nls")
  @DELETE
  @Operation
      (summary = "Deletes an existing Safety Violation", description = "Deletes an existing Safety Violation")
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}")
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  @Override
  public StatusResponse delete(
          @PathParam("unid")
          @Parameter(description = "The UNID of the Safety Violation", required = true, example="4B8813B7802370D48525861100600C7E")
          @NotEmpty
          @ValidDocID
          @NonNull
          String unid) throws CMSDocumentException {
    return deleteForm(unid);
  }

  /**
   * Here the reason comes from the second path segment, whereas delete_old reads it from a query
   * parameter.
   */
  @SuppressWarnings("nls")
  @DELETE
  @Operation
      (summary = "Deletes an existing Safety Violation with a given reason", description = "Deletes an existing Safety Violation with a given reason")
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{unid}/{reason}")
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  @Override
  public StatusResponse delete(
          @PathParam("unid")
          @Parameter(description = "The UNID of the Safety Violation", required = true, example="4B8813B7802370D48525861100600C7E")
          @NotEmpty
          @ValidDocID
          @NonNull
          String unid, @PathParam("reason") @Parameter(description = "The reason why we are deleting the Safety Violation", example="Lorem Ipsum")
          String reason) throws CMSDocumentException {
    return deleteForm(unid, reason);
  }

  /**
   * Returns an HTML rendering of the SafetyViolation form's fields, built by FormFieldData. Unlike
   * the other endpoints, it carries no OpenAPI annotations.
   */
  @Path("/fields")
  @SuppressWarnings("nls")
  @GET
  @Produces(MediaType.TEXT_HTML)
  public String formFields() {
    return FormFieldData.toHtml(SafetyViolation.class);
  }

  /**
   * A class to return select option lists needed for Safety Violation
   */
  public static class TypeLists implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Action type choices, filled by the constructor in a fixed order.
     */
    private List<SelectOption> actionTypeList;
    /**
     * Time-dismissed choices, built from timeDismissedValueList in the constructor.
     */
    private List<SelectOption> timeList;

    /**
     * Builds both lists fresh on every construction, with three options each in the order given.
     * Each SelectOption receives the same string for both constructor arguments, for example
     * "Verbal Notice" twice.
     */
    public TypeLists() {
      actionTypeList = new ArrayList<>();
      List<String> actionTypeValueList = Arrays.asList("Verbal Notice", "1st Written Notice", "2nd Written Notice");
      for (String actionTypeValue: actionTypeValueList) {
        SelectOption actionType = new SelectOption(actionTypeValue, actionTypeValue);
        actionTypeList.add(actionType);
      }

      timeList = new ArrayList<>();
      List<String> timeDismissedValueList = Arrays.asList("24 Hours", "Permanent", "Not Dismissed");
      for (String tdValue: timeDismissedValueList) {
        SelectOption td = new SelectOption(tdValue, tdValue);
        timeList.add(td);
      }
    }

    public List<SelectOption> getActionTypeList() {
      return actionTypeList;
    }

    /**
     * Setters replace the list reference rather than changing its contents.
     */
    public void setActionTypeList(List<SelectOption> actionTypeList) {
      this.actionTypeList = actionTypeList;
    }

    public List<SelectOption> getTimeList() {
      return timeList;
    }

    public void setTimeList(List<SelectOption> timeList) {
      this.timeList = timeList;
    }

  }

  /**
   * Action Type and Time Dismissed lists
   *
   * @return TypeLists
   */
  @SuppressWarnings("nls")
  @GET
  @Operation
      (summary = "Get the action type and time dismissed lists suitable for select widgets", description = "Get the action type and time dismissed lists suitable for select widgets")
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/typeLists")
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  public TypeLists getTypeLists() {
    // A new instance per request, so the lists are rebuilt on each call and a change to one
    // response never reaches another.
    return new TypeLists();
  }

  @POST
  @Operation
      (summary = "Send a standard email to the violator of the Safety Violation", description = "Send a standard email to the violator of the Safety Violation")
  @Path("/sendEmail")
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Tags({@Tag(name = "Database: Risk Management"), @Tag(name = "Form: Safety Violation")})
  public StatusResponse sendEmail(
          @FormParam("unid")
          @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
          @Schema(description = "The UNID of the Safety Violation")
          @NotEmpty
          @ValidDocID
          @NonNull
          String unid) throws CMSDocumentException {
    // Loads the form through the single-argument getForm overload, which, like the two-argument
    // one used by get, comes from the interface.
    SafetyViolation violation = getForm(unid);
    // An empty violator address is reported as a failure without any attempt to send.
    if (EndeavourStrings.isEmpty(violation.getViolatorEmail())) {
      return StatusResponse.unsuccessful("The Violator's email is empty!");
    }
    // The form's sendEmail reports its outcome as a boolean, which is mapped onto the two
    // StatusResponse results.
    if (violation.sendEmail()) {
      return StatusResponse.success();
    } else {
      return StatusResponse.unsuccessful("An error has occurred in sending the email!");
    }
  }

  @Override
  @SuppressWarnings("null")
  public @NonNull Class<@NonNull SafetyViolation> getFormClass() {
    return SafetyViolation.class;
  }

  /**
   * Every form served here lives in the risk database, the same key that delete_old passes
   * directly.
   */
  @Override
  public @NonNull DbKey getDbKey() {
    return DbKey.RISK;
  }


}
