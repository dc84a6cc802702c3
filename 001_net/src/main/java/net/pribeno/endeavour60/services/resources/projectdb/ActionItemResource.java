/*
 * Serves REST endpoints under /projects/actionItem for action item documents in the project
 * database: read, void, create, update, bulk update, external comments and attachments, clearing
 * the external-update flag, a legacy Excel import and the item type list. Most handlers follow one
 * path: load the document with CMSDocument.getByUnid under DbKey.PROJECT, check a state such as
 * isOpen, isRemovable or isUserResponsible, change it, then call saveDocument. The nested
 * ActionItemUpdate is built from the JSON body in multiUpdate and applied to each listed document
 * in turn. Create, update and delete pass to the inherited createDocument, updateDocument and
 * deleteForm; getFormClass and getDbKey report ActionItem.class and DbKey.PROJECT to the
 * interface.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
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
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.actionitem.ActionItemImporter;
import net.pribeno.endeavour60.forms.actionitem.ExcelActionItemImportStatus;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.JsonFieldParser;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

/**
 * ActionItem Database Services
 * 
 */
@Path("/projects/actionItem")
public class ActionItemResource implements ICMSDocumentResource<ActionItem> {
	
	/**
	 * Used for updating multi action items at once
	 */
	public static class ActionItemUpdate {

		/**
		 * Every field is optional, and null means leave unchanged: update() only writes a property
		 * when its value is non-null, lists must also be non-empty and strings must pass
		 * EndeavourStrings.isNotEmpty. So a body with only "area" changes only the area. The same
		 * rule means an empty list or empty string can never clear a property.
		 */
		private LocalDate dueDate;
		private List<String> itemType;
		@ValidDocID
		private String assignedToDocId;
		private List<String> responsible;
		private String area;
		private String section;
		private String status;
		private String resolution;
		private LocalDate completionDate;
		/**
		 * These three flags arrive as text and go through parseBoolean. "yes" or "TRUE" gives
		 * true; any other non-empty text, such as "no", "0" or "1", gives false.
		 */
		private String critical;
		private String impactsCost;
		private String impactsSchedule;

		/**
		 * Applies the set fields to one document and returns true only if something changed and
		 * saveDocument reported success. It returns false at once, writing nothing, when the item
		 * is not editable. It also returns false when no field applied, and then no save is
		 * attempted.
		 */
		public boolean update(final ActionItem actionItem) {
			if(!actionItem.isEditable()) {
				return false;
			}
			boolean update = false;
			if(dueDate != null) {
				actionItem.setDueDate(dueDate);
				update = true;
			}

			if(itemType != null && !itemType.isEmpty()) {
				actionItem.setItemTypeList(itemType);
				update = true;
			}

			final String assignedToDocId = this.assignedToDocId;
			if(assignedToDocId != null && EndeavourStrings.isNotEmpty(assignedToDocId)) {
				// The org entry is resolved from the ORG database, and assignedTo, the company
				// name and the company id are all taken from that one entry, so the three stay in
				// step.
				final OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, assignedToDocId);
				actionItem.setAssignedTo(entry);
				actionItem.setAssignedToCompany(entry.getCompanyName());
				actionItem.setAssignedToCompanyId(entry.getDocId());
				update=true;
			}

			if(responsible != null && !responsible.isEmpty()) {
				actionItem.setResponsible(responsible);
				update = true;
			}

			if(EndeavourStrings.isNotEmpty(area)) {
				actionItem.setArea(area);
				update = true;
			}

			if(EndeavourStrings.isNotEmpty(section)) {
				actionItem.setSection(section);
				update = true;
			}

			if(EndeavourStrings.isNotEmpty(critical)) {
				actionItem.setCritical(parseBoolean(critical));
				update = true;
			}
			
			if(EndeavourStrings.isNotEmpty(impactsCost)) {
				actionItem.setImpactsCost(parseBoolean(impactsCost));
				update = true;
			}
			
			if(EndeavourStrings.isNotEmpty(impactsSchedule)) {
				actionItem.setImpactsSchedule(parseBoolean(impactsSchedule));
				update = true;
			}

			// Status, resolution and completion date are gated by isEditStatus. Without that right
			// they are skipped silently, while the other fields above may still be saved.
			if(actionItem.isEditStatus()) {
				if(EndeavourStrings.isNotEmpty(status)) {
					final ActionItem.ActionItemStatus actionItemStatus = ActionItem.ActionItemStatus.fromString(status);
					actionItem.setStatus(actionItemStatus);

					// Closing stamps today's date as the completion date, and any other status
					// clears it. An explicit completionDate below is applied afterwards, so it can
					// replace today's date in the same call.
					if(ActionItem.ActionItemStatus.CLOSED.equals(actionItemStatus)) {
						actionItem.setCompletionDate(LocalDate.now());
					} else {
						actionItem.setCompletionDate(null);
					}
					
					update = true;
				}
				
				if(EndeavourStrings.isNotEmpty(resolution)) {
					final String prevResolution = actionItem.getResolution();					
					// A new resolution is appended, not replaced. An existing "Checked valve" plus
					// "Replaced seal" becomes "Checked valve\nReplaced seal".
					if(prevResolution == null || prevResolution.isEmpty()) {
						actionItem.setResolution(resolution);
					} else {
						final String newResolution = NullUtil.stringBuilder(prevResolution)
							.append('\n').append(resolution)
							.toString();
						actionItem.setResolution(newResolution);
					}
					update = true;
				}

				// isOpen is read after any status change above. A request that closes the item and
				// sends a date keeps that date; a request that reopens it ignores the date.
				if(completionDate != null && !actionItem.isOpen()) {
					actionItem.setCompletionDate(completionDate);
					update = true;
				}
			}

			// All changes are written with a single save, and only when at least one field
			// applied.
			return update ? actionItem.saveDocument() : false;
		}
		
		/** true if string is yes or true */
		private boolean parseBoolean(final String text) {
			return "yes".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text);
		}

		public LocalDate getDueDate() {
			return dueDate;
		}
		
		public List<String> getItemType() {
			return itemType;
		}
		
		public String getAssignedToDocId() {
			return assignedToDocId;
		}
		
		public List<String> getResponsible() {
			return responsible;
		}
		
		public String getArea() {
			return area;
		}
		
		public String getSection() {
			return section;
		}
		
		public String getStatus() {
			return status;
		}
		
		public String getResolution() {
			return resolution;
		}
		
		public LocalDate getCompletionDate() {
			return completionDate;
		}
		
		public String getCritical() {
			return critical;
		}
		
		public String getImpactsCost() {
			return impactsCost;
		}
		
		public String getImpactsSchedule() {
			return impactsSchedule;
		}
		
		public void setDueDate(final LocalDate dueDate) {
			this.dueDate = dueDate;
		}
		
		public void setItemType(final List<String> itemType) {
			this.itemType = itemType;
		}
		
		public void setAssignedToDocId(final String assignedToDocId) {
			this.assignedToDocId = assignedToDocId;
		}
		
		public void setResponsible(final List<String> responsible) {
			this.responsible = responsible;
		}
		
		public void setArea(final String area) {
			this.area = area;
		}
		
		public void setSection(final String section) {
			this.section = section;
		}
		
		public void setStatus(final String status) {
			this.status = status;
		}
		
		public void setResolution(final String resolution) {
			this.resolution = resolution;
		}
		
		public void setCompletionDate(final LocalDate completionDate) {
			this.completionDate = completionDate;
		}
		
		public void setCritical(final String critical) {
			this.critical = critical;
		}
		
		public void setImpactsCost(final String impactsCost) {
			this.impactsCost = impactsCost;
		}
		
		public void setImpactsSchedule(final String impactsSchedule) {
			this.impactsSchedule = impactsSchedule;
		}

		@Override
		public boolean equals(final Object o) {
			if(o == this) {
				return true;
			}
			if(!(o instanceof ActionItemUpdate)) {
				return false;
			}
			final ActionItemUpdate other = (ActionItemUpdate) o;
			if(!other.canEqual(this)) {
				return false;
			}
			// Compares all twelve fields. canEqual is called on the other object so that a
			// subclass overriding it is unequal to the base type in both directions.
			return Objects.equals(getDueDate(), other.getDueDate())
				&& Objects.equals(getItemType(), other.getItemType())
				&& Objects.equals(getAssignedToDocId(), other.getAssignedToDocId())
				&& Objects.equals(getResponsible(), other.getResponsible())
				&& Objects.equals(getArea(), other.getArea())
				&& Objects.equals(getSection(), other.getSection())
				&& Objects.equals(getStatus(), other.getStatus())
				&& Objects.equals(getResolution(), other.getResolution())
				&& Objects.equals(getCompletionDate(), other.getCompletionDate())
				&& Objects.equals(getCritical(), other.getCritical())
				&& Objects.equals(getImpactsCost(), other.getImpactsCost())
				&& Objects.equals(getImpactsSchedule(), other.getImpactsSchedule());
		}

		/**
		 * A subclass that overrides this to require its own type keeps equals symmetric.
		 */
		protected boolean canEqual(final Object other) {
			return other instanceof ActionItemUpdate;
		}

		@Override
		public int hashCode() {
			// Folds the same twelve fields that equals compares, in the same order, using
			// multiplier 59 and 43 for null. Equal updates therefore always hash alike.
			int result = 1;
			result = result * 59 + hashOf(getDueDate());
			result = result * 59 + hashOf(getItemType());
			result = result * 59 + hashOf(getAssignedToDocId());
			result = result * 59 + hashOf(getResponsible());
			result = result * 59 + hashOf(getArea());
			result = result * 59 + hashOf(getSection());
			result = result * 59 + hashOf(getStatus());
			result = result * 59 + hashOf(getResolution());
			result = result * 59 + hashOf(getCompletionDate());
			result = result * 59 + hashOf(getCritical());
			result = result * 59 + hashOf(getImpactsCost());
			result = result * 59 + hashOf(getImpactsSchedule());
			return result;
		}

		/** hash of a field value, 43 when null */
		private static int hashOf(final Object value) {
			return value == null ? 43 : value.hashCode();
		}

		@Override
		public String toString() {
			return "ActionItemResource.ActionItemUpdate(dueDate=" + getDueDate() + ", itemType=" + getItemType()
				+ ", assignedToDocId=" + getAssignedToDocId() + ", responsible=" + getResponsible()
				+ ", area=" + getArea() + ", section=" + getSection() + ", status=" + getStatus()
				+ ", resolution=" + getResolution() + ", completionDate=" + getCompletionDate()
				+ ", critical=" + getCritical() + ", impactsCost=" + getImpactsCost()
				+ ", impactsSchedule=" + getImpactsSchedule() + ")";
		}
		
	}

	/**
	 * Ignores the requested type and returns the raw text through NullUtil.toString. It is an
	 * inner class, so every instance is tied to a resource instance.
	 */
	public class ActionItemParser implements JsonFieldParser {
		@Override
		public Object getValue(final Class<?> type, final String rawValue) {
			return NullUtil.toString(rawValue);
		}
	}

	@Override
	@GET
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of an Action Item", description = "Get the details of an Action Item")
	public ActionItem get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Action Item", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, 
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) {
		// A missing document surfaces as a plain RuntimeException, not a not-found status.
		final ActionItem actionItem = getActionItem(unid);
		if (!actionItem.isLoaded()) {
			throw new RuntimeException("Document not found");
		}
		// The results of these calls are discarded. They run on the instance before it is returned
		// for JSON output, and the metadata call runs only when meta=true.
		actionItem.getStatusSelectList();
		actionItem.getItemTypeSelectList();
		if (meta) {
			actionItem.getDocMeta();
		}
		return actionItem;
	}

	/**
	 * Returns the ActionItem fields as HTML suitable for scripting
	 */
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Lists the ActionItem form fields as HTML built by FormFieldData from the class.
		return FormFieldData.toHtml(ActionItem.class);
	}

	@DELETE
	@Override
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Action Item with a given reason", description = "Deletes an Action Item with a given reason")
	@Path("/{unid}/{reason}")
	/** Void Document */
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Action Item") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, 
			@PathParam("reason") @Schema(description = "The reason the Action Item is being deleted") String reason) throws CMSDocumentException {
		// This variant passes the path's reason segment to deleteForm; the single-segment path
		// below calls deleteForm with no reason.
		return deleteForm(unid, reason);
	}

	@DELETE
	@Override
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Action Item", description = "Deletes an Action Item")
	@Path("/{unid}")
	/** Void Document */
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Action Item") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@POST
	@Deprecated
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/delete")
	/** Void Document */
	public boolean removeItemOld(
			@FormParam("unid") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException, IllegalAccessException {
		// Legacy form-post delete. It either voids the document and returns true, or throws
		// IllegalAccessException with a translated message that includes the current user's full
		// name. It never returns false.
		final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
		if(actionItem.isRemovable()) {
			actionItem.voidDocument();
			return true;
		} else {
			throw new IllegalAccessException(
				FormTranslation.formTranslate("ActionItem.removeNotAllowed", UserInfo.getUserInfo().getFullName()));
		}
	}

	/**
	 * Determines if an ActionItem should be able to be deleted.
	 */
	@GET
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/isDeletable")
	@Operation(summary = "Check if an Action Item is able to be deleted", description = "Check if an Action Item is able to be deleted")
	public boolean isDeletable(@QueryParam("unid") @NonNull String unid) throws CMSDocumentException {
		// Runs the same isRemovable check as removeItemOld, without voiding anything.
		final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
		return actionItem.isRemovable();
	}
	
	@Override
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Creates a new Action Item", description = "Creates a new Action Item")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the new Action Item") @Parameter(required=true, schema = @Schema(implementation = ActionItem.class))  @NotEmpty @NonNull String json) throws CMSDocumentException {
		// The new document arrives as the "json" form field and goes to the inherited
		// createDocument unchanged.
		return createDocument(json);
	}

	@Override
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Updates an existing Action Item", description = "Updates an existing Action Item")
	public NewDocumentResponse post(
			@FormParam("actionItemJson") @NotEmpty @Schema(description = "The JSON representation of the Action Item") @Parameter(required=true, schema = @Schema(implementation = ActionItem.class)) @NonNull String actionItemJson) throws CMSDocumentException {
		// The edited document arrives in the "actionItemJson" form field and goes to the inherited
		// updateDocument.
		return updateDocument(actionItemJson);
	}

	@POST
	@Path("/importExcel")
	@Produces(MediaType.APPLICATION_JSON)
	@Deprecated
	@Hidden
	public int importExcel(
			final MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
		final MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		// Uses the "projectNo" part when present, otherwise the current user's project number. If
		// neither exists, requireNonNull throws a NullPointerException.
		final String projectNo = params.getText("projectNo").orElseGet(() -> Objects.requireNonNull(UserInfo.getUserInfo().getProjectNo()));
		final java.nio.file.Path file = params.getFile("file").orElse(null);
		// With no "file" part, nothing is imported and the result is 0.
		if(file != null) {
			final List<ExcelActionItemImportStatus> resultList = ActionItemImporter.get().importExcelFile(Objects.requireNonNull(projectNo), file);
			try {
				// Returns the number of rows reported as successful; three rows with one failure
				// gives 2. The finally block deletes the uploaded temporary file once the count
				// has been taken.
				return resultList.stream().mapToInt(item -> item.isSuccess() ? 1 : 0).sum();
			} finally {
				Files.delete(file);
			}
		}
		return 0;
	}

	@GET
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/typeList")
	@Operation(summary = "Get a list of Action Item types suitable for a select widget", description = "Get a list of Action Item types suitable for a select widget")
	public List<SelectOption> getItemTypeList() {
		// Returns the item type options ready for a select widget.
		return ActionItem.createItemTypeSelectList();
	}
	
	/**
	 *  Get ActionItem document by unid
	 */
	private ActionItem getActionItem(final String unid) {
		// Callers must check isLoaded on the result, as get() does, before trusting its fields.
		return CMSDocument.get(unid, ActionItem.class).get();
	}
	
	/**
	 * Update multiple action items at once.
	 * 
	 * @return The number updated
	 */
	@Path("/multiUpdate")
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update multiple action items at once", description = "Update multiple action items at once")
	@ApiResponse(description="The number of items successfully updated")
	public int multiUpdate(
			@FormParam("unidList") @Schema(description = "A comma delimited list of Action Item UNIDs") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList,
			@FormParam("data") @Schema(description = "The data to update") @Parameter(required=true, schema = @Schema(implementation = ActionItemUpdate.class))  @NotEmpty @NonNull String data) throws CMSDocumentException {
		// The JSON is parsed once and must not be empty, and the same update is then applied to
		// each id split from the comma list. Null entries from the split are skipped. Only items
		// that update() reports as saved are counted: for "A,B,C" where B is not editable, the
		// result is 2 if A and C save. Each item saves on its own, so an exception while loading a
		// later id stops the loop but keeps the earlier saves.
		int updateCount = 0;

		final ActionItemUpdate updateData = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(data, ActionItemUpdate.class), getClass(), "updateData" );
		for(final String unid : EndeavourStrings.split(unidList, ',')) {
			if(unid != null) {
				final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
				if(updateData.update(actionItem)) {
					updateCount++;
				}
			}
		}

		return updateCount;
	}
	
	@Path("/addExternalComment")
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item"), @Tag(name = "External Portal")})
	@Consumes(value = MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Add an external comment to an Action Item", description = "Add an external comment to an Action Item")
	public StatusResponse addExtComment(
			@FormParam("unid") @Schema(description = "The UNID of the Action Item") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, 
			@FormParam("comment") @Schema(description = "The comment") @Parameter(required=true, example="Lorem Ipsum") @NotEmpty @NonNull String comment) throws CMSDocumentException {
		
		// Comments are refused on a closed item with an IllegalStateException.
		final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
		if(!actionItem.isOpen()) {
			throw new IllegalStateException("The Action Item is Closed.");
		}
		
		// When the poster is an external user, the item is flagged as externally updated and saved
		// again. The response reflects only postComment's result, not that second save.
		final boolean updated = actionItem.postComment(comment);
		if (updated && UserInfo.getUserInfo().isExternalUser()) {
			actionItem.setExternalUpdate(true);
			actionItem.saveDocument();
		}
		
		return updated ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed")); 
	}
	
	/** Used only for documentation purposes */
	@SuppressWarnings("unused")
	private static class AddExternalAttachmentPayload {
		/**
		 * Documents the two multipart parts that addExtAttachment reads, "file" and "unid", for
		 * the API description.
		 */
		@Schema(description = "The file to upload", required=true)
		public String file;
		
		@Schema(description = "The UNID of the document to attach to", required=true, example="4B8813B7802370D48525861100600C7E")
		public String unid;
	}
	
	@Path("/addExternalAttachment")
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item"), @Tag(name = "External Portal")})
	@Consumes(value = MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Imports an Excel file as action items into the provided project", 
			requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = AddExternalAttachmentPayload.class))))
	public List<FileDownload> addExtAttachment(
			final MimeMultipart bimp) throws CMSDocumentException {
		// unid starts as null so the wrapping exception can carry it. If parsing fails before the
		// "unid" part is read, the exception holds null.
		String unid = null;
		final MimeMultipartParameters params;
		
		try {
			params = MimeMultipartParameters.get(bimp);
			unid = params.getTextNotEmpty("unid");
		} catch (final MimeTypeException | MessagingException | IOException e) {
			throw new CMSDocumentException(e, unid, DbKey.PROJECT);
		}
		
		// The open check runs before the file part is read, so no upload happens for a closed
		// item.
		final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
		if(!actionItem.isOpen()) {
			throw new IllegalStateException("The Action Item is Closed.");
		}
		
		final java.nio.file.Path file = params.getFileNotNull("file");
		// The file is stored in the "ExtAttachments" area of the document identified by unid in
		// the project database.
		final List<FileDownload> fileList = FileUtils.uploadFile(DbKey.PROJECT, unid, "ExtAttachments", file, false);

		// The external-update flag is set only when the upload returned at least one file and the
		// caller is an external user.
		if (fileList != null && !fileList.isEmpty() && UserInfo.getUserInfo().isExternalUser()) {
			actionItem.setExternalUpdate(true);
			actionItem.saveDocument();			
		}

		return fileList;
	}
	
	@Path("/markUpdateRead")
	@POST
	@Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Action Item"), @Tag(name = "External Portal")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Mark an Action Item as someone having read the external update", description = "Mark an Action Item as someone having read the external update")
	public StatusResponse markUpdateRead(
			@FormParam("unid") @Schema(description = "The UNID of the Action Item") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		
		final ActionItem actionItem = CMSDocument.getByUnid(unid, DbKey.PROJECT, ActionItem.class, true);
		// Only a responsible user may clear the external-update flag. Anyone else gets an
		// unsuccessful response naming the responsible entries joined by commas, such as
		// ["userA","userB"] giving "userA,userB".
		if(actionItem.isUserResponsible()) {
			actionItem.setExternalUpdate(false);
			return actionItem.saveDocument() ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));			
		}

		return StatusResponse.unsuccessful(
				FormTranslation.formTranslate("ActionItem.error.onlyResponsibleMayMarkRead", actionItem.getResponsible().stream()
						.collect(Collectors.joining(","))));
	}

	@Override
	public Class<@NonNull ActionItem> getFormClass() {
		// Reports the form type to the interface.
		return ActionItem.class;
	}

	@Override
	@NonNull
	public DbKey getDbKey() {
		// Reports the project database to the interface; the handlers above also pass
		// DbKey.PROJECT directly.
		return DbKey.PROJECT;
	}

}
