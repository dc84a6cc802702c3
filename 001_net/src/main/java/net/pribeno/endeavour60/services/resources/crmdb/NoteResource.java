/*
 * Serves CRM Note documents over REST. Read, update, create and delete pass through the default
 * helpers of ICMSDocumentResource, and two extra endpoints give an HTML field listing and an email
 * import. The import loads one Opportunity first. For each listed email UNID, it builds a Note
 * from the mail's headers, saves it, attaches a PDF of the body and the mail's file attachments,
 * and saves again. Only emails that finish both saves are counted, and an error on one email is
 * logged before the loop moves to the next.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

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

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.HtmlToPdf;
import net.pribeno.endeavour60.UserEmail;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.forms.crm.Note;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;

@Path("/crm/note")
public class NoteResource implements ICMSDocumentResource<Note> {

	/**
	 * The JSON result of the email import: count is the number of Notes fully created, and success
	 * is derived from count when the object is built.
	 */
	public static class ImportEmailResponse {
		private int count;
		private boolean success;
		
		/**
		 * success is true only when at least one email was imported; count 0 gives false and count
		 * 2 gives true. The setters can later change either field on its own.
		 */
		public ImportEmailResponse(int count) {
			this.count = count;
			this.success = count > 0;
		}
		
		/**
		 * @return the count
		 */
		public int getCount() {
			return count;
		}
		/**
		 * @param count the count to set
		 */
		public void setCount(int count) {
			this.count = count;
		}
		/**
		 * @return the success
		 */
		public boolean isSuccess() {
			return success;
		}
		/**
		 * @param success the success to set
		 */
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}
	
	public NoteResource() {
		// No-Op
	}

	/**
	 * Handles GET /crm/note?unid=...; meta defaults to false when absent.
	 */
	@Override
	@GET
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get details of a CRM Note", description = "Get details of a CRM Note")
	public Note get(
			@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the CRM Note", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {

		return getForm(unid, meta);
	}

	/**
	 * Updates a Note from the JSON text in the json field of a form-encoded POST.
	 */
	@Override
	@POST
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing CRM Note", description = "Update an existing CRM Note")
	public NewDocumentResponse post(
			@FormParam("json") @NotEmpty @Schema(description = "JSON representation of the CRM Note") @Parameter(required = true, schema = @Schema(implementation = Note.class)) @NonNull String json)
			throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * POST /crm/note/create builds a new Note from the same json form field.
	 */
	@Override
	@POST
	@Path("/create")
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Creates a new CRM Note", description = "Creates a new CRM Note")
	public NewDocumentResponse create(
			@FormParam("json") @NotEmpty @Schema(description = "JSON representation of the CRM Note") @Parameter(required = true, schema = @Schema(implementation = Note.class)) String json)
			throws CMSDocumentException {

		return createDocument(json);
	}
	
	/**
	 * Returns an HTML page describing Note's fields, which FormFieldData builds from the class
	 * alone.
	 */
	@GET
	@Path("/fields")
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		return FormFieldData.toHtml(Note.class);
	}
	
	/**
	 * The form field opportunity holds one UNID, and emailList holds comma-separated email UNIDs,
	 * so "A1...,B2..." yields two imports. Failures outside the per-email try, such as loading the
	 * Opportunity, end the whole request rather than being counted.
	 */
	@POST
	@Path("/importEmail")
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Import emails creating Notes for Opportunities", description = "Import emails creating Notes for Opportunities")
	public ImportEmailResponse createEmails(
			@FormParam("opportunity") @Schema(description = "The UNID of an Opportunity") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String opportunityUnid,
			@FormParam("emailList") @Schema(description = "A comma delimited list of Email UNIDs") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String emailUnidListText)
		throws IOException, CMSDocumentException {
		
		int count = 0;
		
		// This runs before the loop and outside the try, so an exception here fails the request
		// instead of being logged per email.
		Opportunity opportunity = CMSDocument.getByUnid(opportunityUnid, DbKey.CRM, Opportunity.class, true);
		UserEmail userEmail = new UserEmail();
		String[] emailList = EndeavourStrings.split(emailUnidListText, ',');
		for (String emailUnid : emailList) {
			// Declared per email and outside the try, so the finally block can delete the PDF even
			// when a later step throws.
			java.nio.file.Path tempFile = null;
			try {
				Document doc = userEmail.getEmailDocument(emailUnid);
				// Makes date items come back as java dates, so that PostedDate can be read with
				// Date.class below.
				doc.setPreferJavaDates(true);
				Note note = new Note();
				LocalDate postedDate = EndeavourDates.getLocalDate(doc.getItemValue("PostedDate", Date.class));
				note.setDated(postedDate);
				note.setOpportunityDocId(opportunity.getDocId());
				// Every imported note gets the single category Email.
				note.setCategoryList(Arrays.asList("Email"));
				note.setFrom(doc.getItemValueString("From"));
				note.setSendTo(NullUtil.getItemValues(doc,  "SendTo", String.class));
				note.setSubject(doc.getItemValueString("Subject"));
				// Attachments are added only after this first save succeeds. If it returns false,
				// the email is skipped and not counted.
				if (note.saveDocument()) {
					// The body is rendered to PDF without attachments, because the loop below
					// copies each file attachment separately.
					tempFile= HtmlToPdf.create().includeAttachments(false).outputFileName("noteEmail").fromNotesDocument(doc, "Body");
					Document noteDocument = note.getDocumentNonnull();
					// The PDF is stored in the note's Attachments item as Email.pdf, whatever name
					// the temporary file has.
					CMSDocumentUtil.uploadFileFromDisk(noteDocument, "Attachments", tempFile, "Email.pdf", false);
					@SuppressWarnings("unchecked")
					List<EmbeddedObject> attachmentList = doc.getAttachments();
					if (attachmentList != null && !attachmentList.isEmpty()) {
						for (EmbeddedObject attachment : attachmentList) {
							// Only file attachments are copied; null entries and other embedded
							// object types are skipped.
							if (attachment != null && attachment.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
								// Each attachment is extracted to a temporary path on disk and
								// then uploaded under its source name.
								java.nio.file.Path attFile = FileUtils.getTempFile(attachment.getSource(), emailUnid);
								attachment.extractFile(attFile.toString());
								CMSDocumentUtil.uploadFileFromDisk(noteDocument, "Attachments", attFile, attachment.getSource(), false);
							}
						}
					}
					// The second save persists the attachments added to noteDocument. count rises
					// only when this save also succeeds, so a note saved once but failing here is
					// not counted.
					if (note.saveDocument(noteDocument)) {
						count++;
					}
				}
			} catch(Exception e) {
				// Any failure for this email, including a failed load of the mail itself, is
				// logged, and the loop continues with the next UNID.
				EndeavourUtil.logException(e);
			} finally {
				// tempFile stays null when the failure came before the PDF was created, and then
				// there is nothing to delete.
				if (tempFile != null) {
					Files.deleteIfExists(tempFile);
				}
			}
		}
		
		return new ImportEmailResponse(count);
	}
	
	/**
	 * Handles DELETE /crm/note/{unid}; a second path segment selects the reason overload below.
	 */
	@Override
	@DELETE
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a CRM Note", description = "Deletes a CRM Notes")
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the CRM Note") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {

		return deleteForm(unid);
	}

	/**
	 * The reason comes from the path, so it must be a single non-empty segment to match.
	 */
	@Override
	@DELETE
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Note") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a CRM Note with a given reason", description = "Deletes a CRM Note with a given reason")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the CRM Note") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason the CRM Note is being deleted") String reason)
			throws CMSDocumentException {

		return deleteForm(unid, reason);
	}

	/**
	 * The form type this resource reports to ICMSDocumentResource.
	 */
	@Override
	public Class<@NonNull Note> getFormClass() {
		return Note.class;
	}

	/**
	 * Notes live in the CRM database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CRM;
	}
}
