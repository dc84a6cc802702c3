/*
 * Exposes REST endpoints under /projects/rfi for RFI documents in the project database. The plain
 * read, update, create and delete endpoints hand straight to helpers inherited from
 * ICMSDocumentResource. getFormClass and getDbKey report the RFI form and DbKey.PROJECT to that
 * interface. Submitting and resolving load the RFI by UNID and map the boolean outcome of the
 * RFI's own submit or resolve to a StatusResponse. An older GET-based delete and an HTML field
 * listing sit beside these.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.RFI;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.payload.RFIUpload;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/rfi")
public class RfiResource implements ICMSDocumentResource<RFI> {

	@Override
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the details of an RFI", description="Get the details of an RFI")
	public RFI get(
		@QueryParam("unid") @Parameter(description="The UNID of the RFI", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
		@QueryParam("meta") @Parameter(description="Whether to load additional document metadata") boolean meta
	) throws CMSDocumentException {
		// meta is a primitive boolean query parameter, so leaving it out reads as false.
		return getForm(unid, meta);
	}
	
	@Override
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update an existing RFI", description="Update an existing RFI")
	public NewDocumentResponse post(
		@FormParam("json") @Schema(description="The JSON representation of the RFI") @Parameter(required=true, schema=@Schema(implementation=RFI.class)) @NotEmpty @NonNull String json
	) throws CMSDocumentException {
		// The whole RFI arrives as one JSON string in the json form field. post updates an
		// existing document from it, while create below builds a new one.
		return updateDocument(json);
	}
	
	@Override
	@Path("/create")
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update an existing RFI", description="Update an existing RFI")
	public NewDocumentResponse create(
		@FormParam("json") @Schema(description="The JSON representation of the RFI") @Parameter(required=true, schema=@Schema(implementation=RFI.class)) @NotEmpty @NonNull String json
	) throws CMSDocumentException {
		return createDocument(json);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(summary="Deletes an RFI", description="Deletes an RFI")
	public StatusResponse delete(
		@PathParam("unid") @Schema(description="The UNID of the RFI") @Parameter(example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid
	) throws CMSDocumentException {
		return deleteForm(unid);
	}
	
	/**
	 * Same as the one-argument delete, with a reason taken from the last path segment.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(summary="Deletes an RFI with a given reason", description="Deletes an RFI with a given reason")
	public StatusResponse delete(
		@PathParam("unid") @Schema(description="The UNID of the RFI") @Parameter(example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
		@PathParam("reason") @Schema(description="The reason the RFI is being deleted") @Parameter(example="Lorem Ipsum") String reason
	) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
	
	/**
	 * Kept as a GET that returns a bare boolean. A missing unid fails with a NullPointerException
	 * from requireNonNull, while reason may be absent and is passed on as null.
	 */
	@Deprecated
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean delete_old(
		@QueryParam("unid") String unid,
		@QueryParam("reason") String reason
	) throws CMSDocumentException {
		return FormParsingUtils.deleteForm(DbKey.PROJECT, Objects.requireNonNull(unid), RFI.class, reason);
	}

	/**
	 * Returns an HTML listing of the RFI form's fields rather than JSON.
	 */
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		return FormFieldData.toHtml(RFI.class);
	}
	
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Path("/submit")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Submits an RFI", description="Submits an RFI")
	public StatusResponse submit(
		@QueryParam("unid") @Parameter(description="The UNID of the RFI", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid
	) throws CMSDocumentException {
		RFI rfi = getForm(unid);
		// A false result from submit becomes an unsuccessful status with a fixed English message
		// rather than an exception.
		if (rfi.submit()) {
			return StatusResponse.success();
		} else {
			return StatusResponse.unsuccessful("Error submitting the RFI.");
		}
	}

	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Path("/resolve")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Resolve an RFI", description="Resolve an RFI", requestBody=@io.swagger.v3.oas.annotations.parameters.RequestBody(content=@Content(schema=@Schema(implementation=RFIUpload.class))))
	public StatusResponse resolve(final MimeMultipart body) throws CMSDocumentException, MimeTypeException, MessagingException, IOException {
		// Files are stored before the response text is set and resolve is called. With no file
		// parts, the empty list means nothing is uploaded.
		MimeMultipartParameters params = MimeMultipartParameters.get(body);
		
		String unid = params.getTextNotEmpty("unid");
		RFI rfi = getForm(unid);

		params.getFileList("file").orElseGet(ArrayList::new)
			.forEach(file -> {
				// Every file goes into the ResponseAttachments field under the last segment of its
				// path as its name.
				rfi.uploadFileFromDiskUnchecked("ResponseAttachments", file, file.getFileName().toString(), false);
			});

		String response = params.getTextNotEmpty("comments");

		// The comments part becomes the RFI's response, and resolve decides the outcome reported
		// back.
		rfi.setResponse(response);
		return rfi.resolve() ?
			StatusResponse.success() :
			StatusResponse.unsuccessful("Unable to resolve RFI!");
	}

	/**
	 * Tells ICMSDocumentResource which form type this resource handles.
	 */
	@Override
	public Class<@NonNull RFI> getFormClass() {
		return RFI.class;
	}

	/**
	 * Reports the project database as the database this resource works against.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PROJECT;
	}
	
}
