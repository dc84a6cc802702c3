/*
 * Handles single daily log documents (SubDiary) and the bulk creation of logs for a daily report.
 * Reads, updates, creates and deletes go through the ICMSDocumentResource helpers, using SubDiary
 * and the project database. getByDocId looks a log up by DocID instead of UNID. createLogs loads
 * the parent report and creates and saves one log per organisation id under the given area and
 * select type. It then reloads the report's logs and saves the report.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.Arrays;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/dailyLog")
public class DailyLogResource implements ICMSDocumentResource<SubDiary> {

	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Daily Log", description = "Get the details of a Daily Log")
	@Override
	public SubDiary get(
			@Parameter(description = "The UNID of the Daily Log", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam("unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(description = "Whether to load additional document metadata") @QueryParam("meta") boolean meta) throws CMSDocumentException {
		// Looks the log up by UNID; meta controls whether extra document metadata is loaded.
		return getForm(unid, meta);
	}

	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/byDocId")
	@Operation(summary = "Get the details of a Daily Log using a DocID", description = "Get the details of a Daily Log using a DocID")
	public SubDiary getByDocId(
			@Parameter(description = "The DocID of the Daily Log", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam("docId") @NotEmpty @ValidDocID @NonNull String docId) throws CMSDocumentException {
		// requireNonNull meets the non-null parameter contract; getFormClass here always returns
		// SubDiary.class, so it cannot throw.
		return CMSDocument.getByDocId(docId, getDbKey(), Objects.requireNonNull(getFormClass()));
	}

	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Daily Log", description = "Update an existing Daily Log")
	@Override
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of the Daily Log") @Parameter(required=true, schema = @Schema(implementation = SubDiary.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// The JSON form field goes unparsed to the interface's update helper.
		return updateDocument(json);
	}

	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a new Daily Log", description = "Create a new Daily Log")
	@Override
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the Daily Log") @Parameter(required=true, schema = @Schema(implementation = SubDiary.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// Takes the same input as post, routed to the creation helper under /create.
		return createDocument(json);
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Renders an HTML listing of the SubDiary form fields, derived from the class.
		return FormFieldData.toHtml(SubDiary.class);
	}
	
	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Daily Log") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/createLogs")
	@Operation(summary = "Create a series of Daily Logs for a Daily Report under an Area", description = "Create a series of Daily Logs for a Daily Report under an Area")
	public StatusResponse createLogs(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @FormParam("diaryId") @Schema(description = "The DocID of the Daily Report") @NotEmpty @ValidDocID @NonNull String diaryId,
			@Parameter(required = true, example = "Main") @FormParam("area") @Schema(description = "The area to create the Daily Logs under") @NotEmpty @NonNull String area,
			@Parameter(required = true) @FormParam("selectType") @Schema(description = "The select type of an Organization Picker") @NotNull @NonNull OrganizationSelectType type,
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @FormParam("orgIdList") @Schema(description = "A comma delimited list of DocIDs from an Organization Picker") @NotEmpty @ValidDocIDList @NonNull String orgIdListText) throws CMSDocumentException {

		// The parent report is fetched by DocID, not UNID, from the project database before any
		// log is created.
		DailyDiary diary = CMSDocument.getByDocId(diaryId, DbKey.PROJECT, DailyDiary.class);
		// Entries that come back empty from the split are skipped. Repeated ids are not removed by
		// the stream, so each occurrence reaches createSubDiary.
		Arrays.stream( EndeavourStrings.split(orgIdListText, ','))
				.filter(EndeavourStrings::isNotEmpty)
				.forEach(orgId -> {
					// Each log is saved as soon as it is built. If a save throws partway through,
					// the logs already saved remain, and the report is neither reloaded nor saved.
					SubDiary subDiary = SubDiary.createSubDiary(diary, type, orgId, area);
					subDiary.saveDocument();
				});
		// The reload runs only after every log has been saved; then the report itself is saved and
		// its save status returned to the caller.
		diary.reloadSubDiaries();
		return ServicesUtil.saveDocument(diary);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Both delete variants delegate to deleteForm; the second also passes the reason along.
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
	
	@Override
	public Class<@NonNull SubDiary> getFormClass() {
		// Returns the form type the interface helpers work with for this resource.
		return SubDiary.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// Daily logs live in the project database, the same one createLogs reads the parent report
		// from.
		return DbKey.PROJECT;
	}
}
