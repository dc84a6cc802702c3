/*
 * Serves REST endpoints for Required Item documents in the expediting database. Plain read,
 * create, update and delete calls are handed to methods inherited from ICMSDocumentResource. The
 * workflow endpoints load one or more RequiredItem objects through CMSDocument or DbKey.EXPED,
 * change fields, let ExpeditingRoutines recompute derived values, and save. In the submittal
 * handlers the new TransItem is saved before the Required Item's status is touched, so a failed
 * transaction save leaves the Required Item unchanged. Multipart endpoints read their fields and
 * uploaded files through MimeMultipartParameters rather than through JAX-RS parameter binding.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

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
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.TransItem;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.expediting.CloseOutCoverOption;
import net.pribeno.endeavour60.forms.expediting.CloseOutSourceType;
import net.pribeno.endeavour60.forms.expediting.TransItemType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.DocumentItem;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Every handler path below is relative to this root, and the type argument ties the inherited
 * generic document operations to RequiredItem.
 */
@Path("/expediting/reqItem")
public class RequiredItemResource implements ICMSDocumentResource<RequiredItem> {

	public static class TransItemPayload {

		@Schema(description = "The UNID of the Required Item", required = true, example = "4B8813B7802370D48525861100600C7E")
		public String unid;

		/**
		 * The handlers read this part with getFileList, so a request may carry several parts named
		 * "file", and each one becomes a separate attachment.
		 */
		@Schema(description = "The file to upload")
		public String file;

		@Schema(description = "The annotation for the document", example = "Lorem Ipsum")
		public String annotation;

	}

	@Override
	@GET
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Produces("application/json")
	@Path("/get")
	@Operation(summary = "Get details of a Required Item", description = "Get details of a Required Item")
	public RequiredItem get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Required Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {

		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Path("/post")
	@Operation(summary = "Updates an existing Required Item", description = "Updates an existing Required Item")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of a Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, schema = @Schema(implementation = RequiredItem.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return updateDocument(json);
	}

	@POST
	@Path("/updateMulti")
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Expediting Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Updates multiple Required Items", description = "Updates multiple Required Items")
	public StatusResponse postMulti(
			@FormParam("idList") @Schema(description = "A comma delimited list of UNID or DocIDs") @io.swagger.v3.oas.annotations.Parameter(required = true) @ValidDocIDList @NonNull String idList,
			@FormParam("json") @Schema(description = "The JSON implementation of the Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, schema = @Schema(implementation = RequiredItem.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return updateMulti(idList, json, null);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Path("/create")
	@Operation(summary = "Creates a new Required Item", description = "Creates a new Required Item")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of a Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, schema = @Schema(implementation = RequiredItem.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	@Path("/fields")
	@GET
	@Produces("text/html")
	public String formFields() {
		return FormFieldData.toHtml(RequiredItem.class);
	}

	@GET
	@Path("/isValidForCreateTransaction")
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Produces("application/json")
	@Operation(summary = "Checks if the Required Item is able to take a given transaction type", description = "Checks if the Required Item is able to take a given transaction type")
	public StatusResponse isValidForCreateTransaction(
			@QueryParam("unid") @Parameter(description = "The UNID of the Required Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("type") @Parameter(description = "The type of transaction", required = true, example = "Received") @NotEmpty @NonNull String type) {
		try {

			final Document doc = DbKey.EXPED.getDocumentByUNID(unid);
			// The expediting database holds several forms, so a UNID of another document type
			// would be wrapped wrongly. The Form item must read exactly "ReqItem".
			if (!"ReqItem".equals(doc.getItemValueString("Form"))) {
				return StatusResponse.unsuccessful("Not a Required Item");
			}
			// reloadDocument binds the already fetched Domino document to the bean, so the
			// document is not looked up a second time.
			final RequiredItem reqItem = new RequiredItem();
			reqItem.reloadDocument(doc);

			if (ExpeditingRoutines.isValidCreateTransaction(reqItem, type)) {
				return StatusResponse.success();
			} else {
				// A refused transaction type gives an unsuccessful status with an empty message.
				// Only exceptions carry detail, through the error branch.
				return StatusResponse.unsuccessful("");
			}
		} catch (final Exception e) {
			return StatusResponse.error(e);
		}
	}

	/**
	 * Describes the multipart body of createTransaction for the OpenAPI schema only.
	 * createTransaction reads each part by the same names from MimeMultipartParameters.
	 */
	private static class CreateTransactionPayload {

		@Schema(description = "Required item DocID", required = true, example = "4B8813B7802370D48525861100600C7E")
		public String reqItemId;

		@Schema(description = "Item type", required = true)
		public String type;

		/**
		 * The schema shows a LocalDate, but the handler reads this part through params.getDate and
		 * turns it into a java.util.Date.
		 */
		@Schema(description = "The date the item was sent", example = "yyyy-MM-dd")
		public LocalDate sentDateText;

		@Schema(description = "DocID of the organization to send the transaction to.  Defaults to the Expediting Vendor or the Project Architect for a type of Submitted.", example = "4B8813B7802370D48525861100600C7E")
		public String otherPartyDocId;

		@Schema(description = "Annotation to add to the item")
		public String annotation;

		@Schema(description = "DocID of a transaction to get attachments from", example = "4B8813B7802370D48525861100600C7E")
		public String transactionId;

		@Schema(description = "The attached file")
		public String file;

	}

	@Path("/createTransaction")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Produces("application/json")
	@Consumes("multipart/form-data")
	@Operation(description = "Creates a new transaction item", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = CreateTransactionPayload.class))))
	@ApiResponse(description = "Successful document-creation response", content = @Content(schema = @Schema(implementation = StatusResponse.class)))
	public NewDocumentResponse createTransaction(MimeMultipart multipart)
			throws MimeTypeException, IOException, MessagingException, CMSDocumentException {

		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);
		// The file is optional. Null is passed on when no "file" part was sent.
		final java.nio.file.Path file = params.getFile("file").orElse(null);

		final String reqItemId = params.getTextNotEmpty("reqItemId");
		// When sentDateText is missing, the current moment is used as the sent date.
		final Date sentDate = params.getDate("sentDateText").orElseGet(Date::new);
		final String otherPartyDocId = params.getText("otherPartyDocId").orElse(null);
		// A missing annotation becomes an empty string. The requireNonNull wrapper satisfies the
		// non-null annotations and does not change the value.
		final String annotation = Objects.requireNonNull(params.getText("annotation").orElse(""));
		final String transactionId = params.getText("transactionId").orElse(null);
		final String type = params.getTextNotEmpty("type");

		// reqItemId must be present and non-empty, and it must resolve to a RequiredItem.
		// Otherwise an IllegalArgumentException is thrown before anything is created.
		final RequiredItem reqItem = CMSDocument.get(reqItemId, RequiredItem.class)
				.orElseThrow(() -> new IllegalArgumentException("reqItemId is blank!"));
		// When the organization is not found, submitTo stays null and createViewTransaction
		// receives no explicit recipient.
		final Organization submitTo = CMSDocument.get(otherPartyDocId, Organization.class).orElse(null);

		final TransItem item = ExpeditingRoutines.createViewTransaction(reqItem, type, sentDate, submitTo, annotation,
				file, transactionId);

		// A TransItem that is not loaded means no document backs it. The warning records the
		// request inputs, with the raw sentDateText or "-No Date-" when it was absent, and the
		// item serialized as JSON for diagnosis.
		if (!item.isLoaded()) {
			final StringBuilder message = new StringBuilder("Invalid TransItem from ReqItemID: ").append(reqItemId)
					.append(", Sent Date: ").append(params.getText("sentDateText").orElse("-No Date-"))
					.append(", Type: ").append(type);
			message.append("\n\n");
			message.append("TransItem: ").append(EndeavourJson.toJson(item));

			// The fresh Throwable is never thrown. It only supplies the current call stack to the
			// log entry.
			EndeavourUtil.logMessage(Level.WARNING, message.toString(), new Throwable());

			// The unsaved item is still returned in the error response, together with a message
			// naming the requested type.
			return NewDocumentResponse.error(item, "Could not create a transaction of type " + type);
		}

		return NewDocumentResponse.create(item);
	}

	@Path("/undoLastTransaction")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Produces("application/json")
	@Operation(summary = "Undoes the last transaction of selected Required Items", description = "Undoes the last transaction of selected Required Items")
	public StatusResponse undoLastTransaction(
			@FormParam("reqItemIdList") @Schema(description = "A list of Required Item UNIDs or DocIDs") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String reqItemIdListText) {

		final List<String> reqItemIdList = EndeavourUtil.assertNotEmpty(
				Arrays.asList(EndeavourStrings.split(reqItemIdListText, ',')), this,
				"reqItemIdList");

		ExpeditingRoutines.undoTransactionDocumentList(reqItemIdList);
		return StatusResponse.success();
	}

	@Path("/updateCloseDisposition/filter")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Gets a list of Required Items that are submittals or closeouts", description = "Gets a list of Required Items that are submittals or closeouts")
	public List<DocumentItem> filterForUpdateCloseDisposition(
			@FormParam("unidList") @Schema(description = "A list of Required Item UNIDs") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListText) {

		final List<DocumentItem> results = new ArrayList<>();

		final String[] unidList = EndeavourStrings.split(unidListText, ',');
		for (final String unid : unidList) {
			// Null entries from the split are skipped rather than looked up.
			if (unid == null) {
				continue;
			}

			final Document doc = DbKey.EXPED.getDocumentByUNID(unid);
			final String formName = doc.getItemValueString("Form");

			if ("ReqItem".equals(formName)) {
				final RequiredItem reqItem = new RequiredItem();
				reqItem.reloadDocument(doc);

				if (reqItem.isSubmittal() || reqItem.isCloseout()) {
					final String label = reqItem.getSection() + " - " + reqItem.getDescription();
					// The UNID is returned exactly as it appeared in the input list and is not
					// trimmed.
					results.add(new DocumentItem().unid(unid).description(label));
				}
			}
		}

		return results;
	}

	@Path("/updateCloseDispositionList")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Perform the specified action on a list of Required Items", description = "Perform the specified action on a list of Required Items")
	public StatusResponse updateCloseDispositionList(
			@FormParam("unidList") @Schema(description = "A list of Required Item UNIDs") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListParam,
			@FormParam("action") @Schema(description = "The action to perform") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "Ready") @NotEmpty @NonNull String action,
			@FormParam("comments") @Schema(description = "Any comments about the action") String commentsParam) {

		final List<String> unidList = EndeavourUtil.assertNotEmpty(
				Arrays.asList(EndeavourStrings.split(unidListParam, ',')), this, "unidList");
		final String comments = commentsParam == null ? "" : commentsParam;

		ExpeditingRoutines.updateCloseDispositionList(unidList, action, comments);

		return StatusResponse.success();
	}

	@Path("/updateCloseDisposition")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Perform the specified action on a Required Item", description = "Perform the specified action on a Required Item")
	public StatusResponse updateCloseDisposition(
			@FormParam("unid") @Schema(description = "The UNID of the Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@FormParam("action") @Schema(description = "The action to perform") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "Ready") @NotEmpty @NonNull String action,
			@FormParam("comments") @Schema(description = "Any comments about the action") String commentsParam)
			throws CMSDocumentException {

		// A null comments field is normalized to an empty string, as in the list variant.
		final String comments = commentsParam == null ? "" : commentsParam;
		final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

		ExpeditingRoutines.updateCloseDisposition(reqItem, action, comments);
		return StatusResponse.success();
	}

	@Path("/setCloseOutPrintingOption")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Set the close out printing option on selected Required Items", description = "Set the close out printing option on selected Required Items")
	public StatusResponse setClosePrintOption(
			@FormParam("unidList") @Schema(description = "A list of Required Item UNIDs") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListText,
			@FormParam("coverOption") @Schema(description = "The Cover Option to set") @NotNull @NonNull CloseOutCoverOption coverOption)
			throws CMSDocumentException {

		final String[] unidList = EndeavourStrings.split(unidListText, ',');
		for (final String unid : unidList) {
			if (unid == null) {
				continue;
			}

			final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

			// The enum values are compared by identity. Repeating a call with the same option
			// performs no saves.
			if (reqItem.getCloseCoverOption() != coverOption) {
				reqItem.setCloseCoverOption(coverOption);
				reqItem.saveDocument();
			}
		}

		return StatusResponse.success();
	}

	@Path("/setCloseSource")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Sets the closeout source on a list of Required Items", description = "Sets the closeout source on a list of Required Items")
	public StatusResponse setCloseSource(
			@FormParam("unidList") @Schema(description = "The list of Required Item UNIDs") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListText,
			@FormParam("closeSourceType") @Schema(description = "The source of the vendor") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "Expediting Item Vendor") @NotEmpty @NonNull String typeText,
			@FormParam("orgDocId") @Schema(description = "The DocID of the Vendor") @io.swagger.v3.oas.annotations.Parameter(example = "4B8813B7802370D48525861100600C7E") String orgDocId,
			@FormParam("contactDocId") @Schema(description = "The DocID of the Vendor's Contact") @io.swagger.v3.oas.annotations.Parameter(example = "4B8813B7802370D48525861100600C7E") String contactDocId)
			throws CMSDocumentException {

		final String[] unidList = EndeavourStrings.split(unidListText, ',');
		// Unrecognized select text maps to None, which then falls to the default branch and yields
		// no organization source.
		CloseOutSourceType type = CloseOutSourceType.fromSelect(typeText);
		if (type == null) {
			type = CloseOutSourceType.None;
		}

		final OrganizationSource source;
		if (orgDocId != null && !orgDocId.isEmpty()) {
			// Vendor looks up a VendorContract in the contract database. ProjectDirectory,
			// Internal and Other look up an Organization in the organization database. Both are
			// assignable to OrganizationSource. Every other type, such as None or Owner, gets a
			// null source even when orgDocId is given.
			source = (switch (type) {
			case Vendor -> CMSDocument.getByDocId(orgDocId, DbKey.CONTRACT, VendorContract.class);

			case ProjectDirectory, Internal, Other -> CMSDocument.getByDocId(orgDocId, DbKey.ORG, Organization.class);

			default -> null;
			});
		} else {
			source = null;
		}

		final Contact contact;
		// For ProjectTeam no Contact document is looked up. The raw contactDocId is written into
		// the item inside the loop instead.
		if (type == CloseOutSourceType.ProjectTeam) {
			contact = null;
		} else if (contactDocId != null && !contactDocId.isEmpty()) {
			// The contact is resolved once from the organization database and shared by every item
			// in the list.
			contact = CMSDocument.getByDocId(contactDocId, DbKey.ORG, Contact.class);
		} else {
			contact = null;
		}

		for (final String unid : unidList) {
			if (unid == null) {
				continue;
			}

			final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

			// ExpeditingRoutines applies the resolved type and source to the item before the
			// contact fields are set.
			ExpeditingRoutines.getCloseSource(reqItem, type, source);

			// ProjectTeam stores the supplied contactDocId value as given in both the close-out
			// contact and email fields, and clears the organization contact ID.
			if (type == CloseOutSourceType.ProjectTeam) {
				reqItem.setCloseOutContact(contactDocId);
				reqItem.setCloseOutEmail(contactDocId);
				reqItem.setOrgContactDocId("");
			} else {
				// When no contact ID was supplied for other types, the item's existing contact
				// fields are kept.
				if (contact != null) {
					reqItem.updateContact(contact);
				}
			}

			// Each item is saved inside the loop, so an exception on a later UNID leaves the
			// earlier items already saved.
			reqItem.saveDocument();
		}

		return StatusResponse.success();
	}

	@Path("/getVendorInfo")
	@GET
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Produces("application/json")
	@Operation(summary = "Get information about the vendor", description = "Get information about the vendor")
	public OrganizationInfo getVendorInfo(
			@QueryParam("type") @Schema(description = "The CloseOutSourceType") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "Expediting Item Vendor") @NotEmpty @NonNull String type,
			@QueryParam("docId") @Schema(description = "The DocID of the Vendor, Required Item, or something else depending on the type") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull String docId)
			throws CMSDocumentException {

		final CloseOutSourceType sourceType = CloseOutSourceType.fromSelect(type);

		final OrganizationInfo info;
		switch (sourceType) {
		case Vendor -> info = OrganizationInfo.getContract(docId);
		case Owner -> info = OrganizationInfo.getOwner(docId);
		case ProjectDirectory, Internal, Other -> info = OrganizationInfo.get(docId);
		case ProjectTeam -> info = OrganizationInfo.getProject(docId);

		// The type is read through a chain: the Required Item gives its Expediting Item, which
		// gives either a contract or a vendor.
		case ExpeditingItemVendor -> {
			final RequiredItem reqItem = CMSDocument.getByDocId(docId, DbKey.EXPED, RequiredItem.class);
			// A Required Item without an Expediting Item reference fails here instead of giving
			// empty vendor information.
			final String expItemDocId = EndeavourUtil.assertNotEmpty(reqItem.getExpItemDocId(), this, "ExpItemDocID");

			final ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);

			final String contractDocId = expItem.getContractDocId();
			// The contract is preferred over the vendor. For example, an empty contract ID and a
			// vendor ID of "ABC" lead to OrganizationInfo.get("ABC"). Each break leaves the case
			// block as soon as info is assigned.
			if (contractDocId != null && !contractDocId.isEmpty()) {
				info = OrganizationInfo.getContract(contractDocId);
				break;
			}

			final String vendorDocId = expItem.getVendorDocId();
			if (vendorDocId != null && !vendorDocId.isEmpty()) {
				info = OrganizationInfo.get(vendorDocId);
				break;
			}

			// When neither a contract nor a vendor is set, the no-argument get is used, the same
			// fallback as the default branch.
			info = OrganizationInfo.get();
		}
		// Types without their own branch, for example None, fall back to the no-argument info.
		default -> info = OrganizationInfo.get();
		}

		return info;
	}

	@Path("/sendSubmittal")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item"), @Tag(name = "External Portal") })
	@Consumes("multipart/form-data")
	@Produces("application/json")
	@Operation(summary = "Send a submittal", description = "Send a submittal", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = TransItemPayload.class))))
	public NewDocumentResponse sendSubmittal(MimeMultipart multipart)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);

		final String unid = params.getTextNotEmpty("unid");
		final String annotation = params.getText("annotation").orElse("");

		final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

		// Create the Transaction Item
		final TransItem transItem = TransItem.create(reqItem, TransItemType.Received);
		transItem.setAnnotation(annotation);
		// The transaction is saved once before the attachments are uploaded. The result of the
		// second save, after the uploads, decides whether the Required Item is changed.
		transItem.saveDocument();

		// Add the attachments
		params.getFileList("file").orElseGet(ArrayList::new).forEach(file -> {
			// Every uploaded part named "file" is stored in the ProvidedAttachments field under
			// its own file name.
			transItem.uploadFileFromDiskUnchecked("ProvidedAttachments", file, file.getFileName().toString(), false);
		});

		if (transItem.saveDocument()) {
			reqItem.setReqItemStatus("Awaiting Receipt");
			// Both routines run after the status is set, so the recomputed fields and the view
			// display fields see "Awaiting Receipt".
			ExpeditingRoutines.updateReqItem(reqItem);
			ExpeditingRoutines.updateViewDisplayFields(reqItem);

			if (reqItem.saveDocument()) {
				// Reloading makes the response reflect the stored transaction, including the saved
				// attachments.
				transItem.reloadDocument();
				return NewDocumentResponse.create(transItem);
			} else {
				// When the Required Item fails to save, the transaction document already exists.
				// The error names the Required Item's UNID through the "saveFailedArg"
				// translation.
				return NewDocumentResponse.error(reqItem,
						Translation.translate("saveFailedArg", reqItem.getUnid()));
			}
		} else {
			return NewDocumentResponse.error(transItem,
					Translation.translate("saveFailedArg", transItem.getUnid()));
		}
	}

	@Path("/approve")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item"), @Tag(name = "External Portal") })
	@Consumes("multipart/form-data")
	@Produces("application/json")
	@Operation(summary = "Approve a submittal", description = "Approve a submittal", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = TransItemPayload.class))))
	public StatusResponse approve(MimeMultipart multipart)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);

		final String unid = params.getTextNotEmpty("unid");
		final String annotation = params.getText("annotation").orElse("");

		final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

		// Create the Transaction Item
		final TransItemType type = EndeavourStrings.isEmpty(annotation) ? TransItemType.Approved : TransItemType.AAN;
		final TransItem transItem = TransItem.create(reqItem, type);
		transItem.setAnnotation(annotation);
		transItem.saveDocument();

		// Add the attachments
		params.getFileList("file").orElseGet(ArrayList::new).forEach(file -> {
			transItem.uploadFileFromDiskUnchecked("ProvidedAttachments", file, file.getFileName().toString(), false);
		});

		final StatusResponse tiStatus = ServicesUtil.saveDocument(transItem);
		if (!tiStatus.isSuccess()) {
			// The Required Item is left untouched when the transaction with its attachments could
			// not be saved.
			return tiStatus;
		}

		// The status text is the chosen transaction type's item value, so it differs between
		// Approved and AAN.
		reqItem.setReqItemStatus(type.getItemValue());
		ExpeditingRoutines.updateReqItem(reqItem);
		ExpeditingRoutines.updateViewDisplayFields(reqItem);

		final StatusResponse riStatus = ServicesUtil.saveDocument(reqItem);
		if (!riStatus.isSuccess()) {
			return riStatus;
		}

		// The Required Item is already saved at this point, so a missing Expediting Item reference
		// throws after the status change is stored.
		final String expItemDocId = Objects.requireNonNull(reqItem.getExpItemDocId());
		final ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);

		// The Expediting Item is saved only when updateExpItem returns true.
		if (ExpeditingRoutines.updateExpItem(expItem)) {
			final StatusResponse eiStatus = ServicesUtil.saveDocument(expItem);
			if (!expItem.saveDocument()) {
				return eiStatus;
			}
		}

		// On success the response is the Required Item's save status, not the Expediting Item's.
		return riStatus;
	}

	@Path("/reject")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item"), @Tag(name = "External Portal") })
	@Consumes("multipart/form-data")
	@Produces("application/json")
	@Operation(summary = "Reject a submittal", description = "Reject a submittal", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = TransItemPayload.class))))
	public StatusResponse reject(MimeMultipart multipart)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);

		final String unid = params.getTextNotEmpty("unid");
		final String annotation = params.getText("annotation").orElse("");

		final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

		// Create the Transaction Item
		final TransItemType type = TransItemType.Rejected;
		final TransItem transItem = TransItem.create(reqItem, type);
		transItem.setAnnotation(annotation);
		transItem.saveDocument();

		// Add the attachments
		params.getFileList("file").orElseGet(ArrayList::new).forEach(file -> {
			transItem.uploadFileFromDiskUnchecked("ProvidedAttachments", file, file.getFileName().toString(), false);
		});

		final StatusResponse tiStatus = ServicesUtil.saveDocument(transItem);
		if (!tiStatus.isSuccess()) {
			return tiStatus;
		}

		reqItem.setReqItemStatus(type.getItemValue());
		ExpeditingRoutines.updateReqItem(reqItem);
		ExpeditingRoutines.updateViewDisplayFields(reqItem);

		// The response is the result of saving the Required Item after its status and derived
		// fields are recomputed.
		return ServicesUtil.saveDocument(reqItem);
	}

	@Path("/review")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item"), @Tag(name = "External Portal") })
	@Consumes("multipart/form-data")
	@Produces("application/json")
	@Operation(summary = "Review a submittal", description = "Review a submittal", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = TransItemPayload.class))))
	public StatusResponse review(MimeMultipart multipart)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);

		final String unid = params.getTextNotEmpty("unid");
		final String annotation = params.getText("annotation").orElse("");

		if (EndeavourStrings.isNotEmpty(annotation)) {
			final RequiredItem reqItem = CMSDocument.getByUnid(unid, DbKey.EXPED, RequiredItem.class, true);

			// The reviewer name and company come from the calling user's UserInfo, not from the
			// request.
			final UserInfo userInfo = UserInfo.getUserInfo();
			reqItem.setExternalReviewedBy(userInfo.getFullName());
			reqItem.setExternalReviewedByCompany(userInfo.getCompanyName());
			// LocalDate.now uses the server's default time zone, so the recorded date is the
			// server's calendar day.
			reqItem.setExternalReviewedOn(LocalDate.now());
			reqItem.setExternalReviewed(true);
			reqItem.setExternalReviewComment(annotation);

			// Add the attachments
			params.getFileList("file").orElseGet(ArrayList::new).forEach(file -> {
				// Review files go to ExternalReviewAttachments, separate from the
				// ProvidedAttachments used by transactions.
				reqItem.uploadFileFromDiskUnchecked("ExternalReviewAttachments", file, file.getFileName().toString(),
						false);
			});

			return ServicesUtil.saveDocument(reqItem);

		} else {
			return StatusResponse.unsuccessful("A comment is required for review");
		}
	}

	@Path("/acknowledge")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Acknowledge a submittal", description = "Acknowledge a submittal")
	public StatusResponse acknowledge(
			@FormParam("unid") @Schema(description = "A comma delimited list of UNIDs or DocIDs of Required Items") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		// The acknowledgement value is computed once, outside the loop. requireNonNull only
		// satisfies the non-null contract of isValidCreateTransaction.
		final String ackType = Objects.requireNonNull(TransItemType.Acknowledged.getItemValue());

		for (final String unid : EndeavourStrings.split(unidList, ',')) {
			final RequiredItem reqItem = CMSDocument.get(unid.trim(), RequiredItem.class).orElse(null);

			if (reqItem == null || !ExpeditingRoutines.isValidCreateTransaction(reqItem, ackType)) {
				continue;
			}

			// Create the Transaction Item
			final TransItem transItem = TransItem.create(reqItem, TransItemType.Acknowledged);

			if (!ServicesUtil.saveDocument(transItem).isSuccess()) {
				throw new IllegalStateException("Could not save Transaction Item: " + transItem.getDocId());
			}

			// Unlike sendSubmittal, no status is set here. Any change comes from updateReqItem
			// after the new transaction exists.
			ExpeditingRoutines.updateReqItem(reqItem);

			if (!ServicesUtil.saveDocument(reqItem).isSuccess()) {
				throw new IllegalStateException("Could not save Required Item: " + reqItem.getDocId());
			}
		}

		return StatusResponse.success();
	}

	@Path("/submitForIntReview")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Submit a submittal for internal review", description = "Submit a submittal for internal review")
	public StatusResponse submitForIntReview(
			@FormParam("unid") @Schema(description = "A comma delimited list of UNIDs or DocIDs of Required Items") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList) {

		for (final String unid : EndeavourStrings.split(unidList, ',')) {
			final RequiredItem reqItem = CMSDocument.get(unid.trim(), RequiredItem.class).orElse(null);

			if (reqItem == null || !reqItem.isNeedReview() || reqItem.isInternalReviewPending()) {
				continue;
			}

			reqItem.setInternalReviewPending(true);
			reqItem.saveDocument();
		}

		return StatusResponse.success();
	}

	@Path("/completeInternalReview")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Complete an internal review for a submittal", description = "Complete an internal review for a submittal")
	public StatusResponse completeInternalReview(
			@FormParam("unid") @Schema(description = "A comma delimited list of UNIDs or DocIDs of Required Items") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList) {

		for (final String unid : EndeavourStrings.split(unidList, ',')) {
			final RequiredItem reqItem = CMSDocument.get(unid.trim(), RequiredItem.class).orElse(null);

			// Items not flagged for review are skipped, so a pending flag on such an item is left
			// as it is.
			if (reqItem == null || !reqItem.isNeedReview()) {
				continue;
			}

			reqItem.setNeedReview(false);
			reqItem.setInternalReviewPending(false);
			reqItem.saveDocument();
		}

		return StatusResponse.success();
	}

	@Path("/flagForInternalReview")
	@POST
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Flag a submittal for internal review", description = "Flag a submittal for internal review")
	public StatusResponse flagForInternalReview(
			@FormParam("unid") @Schema(description = "A comma delimited list of UNIDs or DocIDs of Required Items") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidList) {

		for (final String unid : EndeavourStrings.split(unidList, ',')) {
			final RequiredItem reqItem = CMSDocument.get(unid.trim(), RequiredItem.class).orElse(null);

			if (reqItem == null || reqItem.isNeedReview()) {
				continue;
			}

			reqItem.setNeedReview(true);
			reqItem.saveDocument();
		}

		return StatusResponse.success();
	}

	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Deletes a Required Item", description = "Deletes a Required Item")
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {

		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item") })
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	@Operation(summary = "Deletes a Required Item with a given reason", description = "Deletes a Required Item with a given reason")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Required Item") @io.swagger.v3.oas.annotations.Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason the Required Item is being deleted") String reason)
			throws CMSDocumentException {

		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull RequiredItem> getFormClass() {
		return RequiredItem.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EXPED;
	}
}
