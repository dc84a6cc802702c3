/*
 * Exposes two multipart endpoints that attach photographs to daily diaries in the project
 * database. The base path creates a Photograph under a diary found by UNID, or by project number
 * and date. The /update path changes the file, area or caption of an existing Photograph. Both
 * read form fields through MimeMultipartParameters, save the Photograph, and answer with FileUtils
 * result JSON carrying the photo link. Each method deletes its uploaded temporary file in a
 * finally block.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.text.ParseException;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.tika.mime.MimeTypeException;

@Path("/projects/uploadDiaryPhoto")
public class UploadDiaryPhotos {

	/**
	 * Serves only as the OpenAPI schema for the create request; post looks the same field names up
	 * in the multipart parameters itself, so renaming a field here changes only the documentation.
	 */
	private static class UploadDiaryPhotoPayload {
		@Schema(description = "The UNID or DocID of an existing Daily Report to add a Photograph; required if diaryDate is empty. Can also be specified as `Unid`", example = "4B8813B7802370D48525861100600C7E") public String unid;
		@Schema(description = "The project number associated with the photo; required if unid is empty", example = "1917-026") public String projectNo;
		@Schema(description = "The date (yyyy-MM-dd) of the diary to attach to; required if unid is empty", example = "yyyy-MM-dd") public String diaryDate;
		@Schema(description = "The area of the photo") public String area;
		@Schema(description = "The caption for the photo") public String caption;
		@Schema(description = "The photo file to upload", required = true) public String file;
	}

	/**
	 * Documentation schema for /update; postUpdate reads these fields by name rather than binding
	 * this class.
	 */
	private static class UploadDiaryPhotoUpdatePayload {
		@Schema(description = "The UNID or DocID of an existing Photograph", example = "4B8813B7802370D48525861100600C7E", required = true) public String unid;
		@Schema(description = "The area of the photo") public String area;
		@Schema(description = "The caption for the photo") public String caption;
		@Schema(description = "The photo file to upload") public String file;
	}


	/**
	 * Handles a multipart request that updates a Photograph.
	 * 
	 * @param multipart the MimeMultipart object of the request.
	 * 
	 * @return a Response object containing the result of the POST request.
	 * 
	 * @throws MimeTypeException if a MimeTypeException is thrown during the Response generation.
	 * @throws MessagingException if a MessagingException is thrown during the Response generation.
	 * @throws IOException if a IOException is thrown during the Response generation.
	 * @throws CMSDocumentException if a CMSDocumentException is thrown during the Response generation.
	 */
    @POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Operation(
		summary="Updates a daily diary photograph",
		description="Updates a daily diary photograph",
		requestBody= @RequestBody(content = @Content(schema = @Schema(implementation = UploadDiaryPhotoUpdatePayload.class)))
		)
	@Path("/update")
	public Response postUpdate(final MimeMultipart multipart) throws MimeTypeException, MessagingException, IOException, CMSDocumentException
	{
		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);
		// Unlike in post, the photograph id is mandatory here; area, caption and file are optional
		// and become null when absent.
		final String unid = params.getTextNotEmpty("unid");
		final String area = params.getText("area").orElse(null);
		final String caption = params.getText("caption").orElse(null);
		final java.nio.file.Path file = params.getFile("file").orElse(null);
		Response response;
		try {
			final Photograph photo = CMSDocument.getByDocIdOrUnid(unid, DbKey.PROJECT, Photograph.class);
			// Each field is only overwritten when supplied, so a request with just a caption keeps
			// the stored image and area; an empty area or caption can't clear a stored value.
			if (file != null) {
				photo.setPhotoFile(file);
			}
			if (EndeavourStrings.isNotEmpty(area)) {
				photo.setArea(area);
			}
			if (EndeavourStrings.isNotEmpty(caption)) {
				photo.setCaption(caption);
			}
			// A false save result is turned into an exception, so success JSON is never built for
			// an unsaved photo; the finally block still runs the cleanup.
			if (!photo.saveDocument()) {
				throw new IllegalStateException("Photograph failed to save!");
			}
			final String fileUrl = photo.getPhotoLink();
			final String json = FileUtils.getResultJson(true, fileUrl);
			response = Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
		} finally {
			// Cleanup errors are logged and swallowed so they neither replace the response nor
			// hide an exception already thrown from the try block.
			try {
				if (file != null) {
					FileUtils.cleanUpTempFiles(file);
				}
			} catch (final Exception e) {
				EndeavourUtil.logException(e);
			}
		}
		return response;
	}

    /**
     * Creates a new Photograph on a diary chosen by id, or by project and date, and returns its
     * link as JSON; area defaults to Main, caption to an empty string, and the file is required.
     */
    @POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Operation(
		summary="Uploads a photo to a daily diary",
		description="Uploads a photo to a daily diary",
		requestBody= @RequestBody(content = @Content(schema = @Schema(implementation = UploadDiaryPhotoPayload.class)))
		)
	public Response post(final MimeMultipart multipart) throws ParseException, MimeTypeException,
			IOException, MessagingException, CMSDocumentException
	{
		final MimeMultipartParameters params = MimeMultipartParameters.get(multipart);
		// The id is accepted under either capitalisation; Unid wins, and unid is only read when
		// Unid is missing or empty.
		String unid = params.getText("Unid").orElse(null);
		if (EndeavourStrings.isEmpty(unid)) {
			unid = params.getText("unid").orElse(null);
		}
		// orElse evaluates its argument eagerly, so the user info is fetched even when projectNo
		// is sent; the user's project number is only used when the field is absent.
		final String projectNo = params.getText("projectNo").orElse(UserInfo.getUserInfo().getProjectNo());
		final String area = params.getText("area").orElse("Main");
		final String caption = params.getText("caption").orElse("");
		final java.nio.file.Path file = params.getFileNotNull("file");
		Response response;
		try {
			final UserInfo userInfo = UserInfo.getUserInfo();
			final String author = userInfo.getFullName();
			final DailyDiary diary;
			// An id takes precedence, and projectNo and diaryDate are then ignored. Otherwise
			// requireNonNull throws if neither request nor user gives a project number, and
			// getDateNotNull demands a diaryDate before getOrCreateDiary finds or makes that day's
			// diary.
			if (unid != null && !unid.isEmpty()) {
				diary = CMSDocument.getByDocIdOrUnid(unid, DbKey.PROJECT, DailyDiary.class);
			} else {
				diary = DailyDiary.getOrCreateDiary(Objects.requireNonNull(projectNo), params.getDateNotNull("diaryDate"));
			}
			final Photograph photo = new Photograph();
			// Project, diary link and date come from the resolved diary, not the request, so a
			// photo added by id matches its diary even if a different projectNo was posted.
			photo.setProjectNo(diary.getProjectNo());
			photo.setDiaryDocId(diary.getDocId());
			photo.setDiaryDate(diary.getDiaryDate());
			photo.setPhotographer(author);
			photo.setPhotoFile(file);
			photo.setArea(area);
			photo.setCaption(caption);
			if (!photo.saveDocument()) {
				throw new IllegalStateException(
						"Photograph failed to save!");
			}
			final String fileUrl = photo.getPhotoLink();
			final String json = FileUtils.getResultJson(true, fileUrl);
			response = Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
		} finally {
			// Because the diary lookup and the save sit inside the try, the temporary file is
			// removed even when a diaryDate is missing or saving fails.
			try {
				if (file != null) {
					FileUtils.cleanUpTempFiles(file);
				}
			} catch (final Exception e) {
				EndeavourUtil.logException(e);
			}
		}
		return response;
	}
}
