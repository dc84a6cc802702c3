/*
 * Exposes create, read, update and delete of single daily report documents, plus lookup lists for
 * the report form. The document operations delegate to the getForm, updateDocument, createDocument
 * and deleteForm helpers from ICMSDocumentResource. getFormClass and getDbKey return
 * DailyDiary.class and DbKey.PROJECT for the interface's use. The weather and status endpoints
 * return enum constants that a client can use to fill its choice lists.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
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

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/dailyDiary")
public class DailyDiaryResource implements ICMSDocumentResource<DailyDiary> {
	

	@GET
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Daily Report", description = "Get the details of a Daily Report")
	@Override
	public DailyDiary get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Daily Report", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		// meta is passed straight through and decides whether extra metadata is loaded with the
		// document.
		return getForm(unid, meta);
	}

	@POST
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Daily Report", description = "Update an existing Daily Report")
	@Override
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of a Daily Report") @Parameter(required=true, schema = @Schema(implementation = DailyDiary.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// The raw JSON string goes unparsed to the interface's update helper; the response type is
		// the same one create returns.
		return updateDocument(json);
	}

	@POST
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a new Daily Report", description = "Create a new Daily Report")
	@Override
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of a Daily Report") @Parameter(required=true, schema = @Schema(implementation = DailyDiary.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// Takes the same JSON input as post, but is routed under /create to the creation helper.
		return createDocument(json);
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Renders an HTML description of the DailyDiary form fields, built from the class passed
		// in rather than from any stored document.
		return FormFieldData.toHtml(DailyDiary.class);
	}
	
	/**
	 * Choice lists for the weather fields. Each new instance builds its lists from the current
	 * enum constants in declaration order, so adding a constant changes the output without edits
	 * here. The fields are public and also have getters.
	 */
	static public class WeatherValues implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<DailyDiary.Precipitation> precipitation = Arrays.asList(DailyDiary.Precipitation.values());
		public List<DailyDiary.WeatherCondition> conditions = Arrays.asList(DailyDiary.WeatherCondition.values());
		public List<DailyDiary.CloudCover> cloudCover = Arrays.asList(DailyDiary.CloudCover.values());
		public List<DailyDiary.Precipitation> getPrecipitation() {
			return precipitation;
		}
		public List<DailyDiary.WeatherCondition> getConditions() {
			return conditions;
		}
		public List<DailyDiary.CloudCover> getCloudCover() {
			return cloudCover;
		}
	}

	@GET
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/weatherValues")
	@Operation(summary = "Get a list of possible weather values for use in a Daily Report", description = "Get a list of possible weather values for use in a Daily Report")
	public WeatherValues getWeather() {
		// A fresh WeatherValues is built per request, so the lists reflect the enums as they
		// currently are.
		return new WeatherValues();
	}

	@GET
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/statusValues")
	@Operation(summary = "Get a list of possible statuses for a Daily Report", description = "Get a list of possible statuses for a Daily Report")
	public List<DailyDiary.DiaryStatus> getStatusValues() {
		// Statuses are listed in enum declaration order, in the fixed-size list returned by
		// Arrays.asList.
		return Arrays.asList(DailyDiary.DiaryStatus.values());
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
	public Class<@NonNull DailyDiary> getFormClass() {
		// Returns the form type this resource handles.
		return DailyDiary.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// Daily reports are held in the project database.
		return DbKey.PROJECT;
	}
}
