/*
 * Exposes REST endpoints under /projects/qaLog that read and edit the QA log held inside a daily
 * log document (SubDiary) in the project database. Each write endpoint loads the SubDiary by UNID
 * and walks from its QaLog to a category and then to a question by their text. It changes that
 * part and then saves the whole SubDiary, so no change is kept unless the save step runs. The
 * category and answer lists come from a fresh QaLog and the QaAnswer enum, not from any document.
 * setAnswer alone takes multipart input, which may carry a file that becomes an attachment and is
 * deleted from temp storage afterwards.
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
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.dailyReport.QaAttachment;
import net.pribeno.endeavour60.forms.dailyReport.QaCategory;
import net.pribeno.endeavour60.forms.dailyReport.QaLog;
import net.pribeno.endeavour60.forms.dailyReport.QaQuestion;
import net.pribeno.endeavour60.forms.dailyReport.QaQuestion.QaAnswer;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.ResourceUtils;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/qaLog")
public class QaLogResource {
	
	/**
	 * Removes one attachment from one question. The lookups go category, then question, then
	 * attachment, and any miss throws a RuntimeException before anything is changed or saved.
	 */
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/removeAttachment")
	@Operation(summary="Removes a named attachment from a QA Log", description="Removes a named attachment from a QA Log")
	public StatusResponse removeAttachment(
		@FormParam("category") @Schema(description="The category the question is associated with") @Parameter(required=true, example="Lorem Ipsum") @NotEmpty @NonNull String categoryText,
		@FormParam("question") @Schema(description="The question the attachment is associated with") @Parameter(required=true, example="Lorem Ipsum") @NotEmpty @NonNull String questionText,
		@FormParam("unid") @Schema(description="The UNID of the Daily Log") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
		@FormParam("attachment") @Schema(description="The name of the attachment") @Parameter(required=true, example="Lorem Ipsum") @NotEmpty @NonNull String attachmentText
	) throws CMSDocumentException {
		SubDiary sD = Optional.of(CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true))
			.orElseThrow(() -> new IllegalStateException("Could not find the daily log."));
		QaLog log = sD.getQaLog();
		QaCategory category = log.getCategory(categoryText);
		if (category == null) {
			throw new RuntimeException("Could not find the QA Category.");
		}
		QaQuestion question = category.getQuestion(questionText);
		if (question == null) {
			throw new RuntimeException("Could not find the QA Question.");
		}
		QaAttachment attachment = question.getAttachment(attachmentText);
		if (attachment != null) {
			log.removeAttachment(category, question, attachment);
		} else {
			throw new RuntimeException("Could not find the QA Attachment.");
		}
		// Saving happens only after the removal, and ServicesUtil.saveDocument turns the save
		// outcome into the returned StatusResponse.
		return ServicesUtil.saveDocument(sD);
	}
	
	/**
	 * Loads by UNID. If the SubDiary's getQaLog returns null, map yields an empty Optional and the
	 * caller receives a new empty QaLog rather than null.
	 */
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get details of a QA Log", description="Get details of a QA Log")
	public QaLog get(
		@QueryParam("unid") @Parameter(description="The UNID of the Daily Log", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid
	) throws CMSDocumentException {
		return Optional.of(CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true))
			.map(SubDiary::getQaLog)
			.orElseGet(QaLog::new);
	}
	
	@Path("/docId")
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the details of a QA Log given the Daily Log's DocID", description="Get the details of a QA Log given the Daily Log's DocID")
	public QaLog getDocId(
		@QueryParam("docId") @Parameter(description="The DocID of the Daily Log", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String docId
	) throws CMSDocumentException {
		// getByDocIdOptional is empty when no document matches. Either that or a null QaLog gives
		// a new empty QaLog, so an unknown DocID still answers with an empty log instead of an
		// error.
		return CMSDocument.getByDocIdOptional(docId, DbKey.PROJECT, SubDiary.class)
			.map(SubDiary::getQaLog)
			.orElseGet(QaLog::new);
	}

	@Path("/answerList")
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of possible answers to a QA Log Question", description="Get a list of possible answers to a QA Log Question")
	public List<QaAnswer> getAnswerList() {
		// Lists every QaAnswer constant in declaration order. The list is fixed-size and backed by
		// the array from values().
		return Arrays.asList(QaAnswer.values());
	}

	/**
	 * Used only to describe the multipart body of setAnswer in the OpenAPI document. setAnswer
	 * reads the same part names through MimeMultipartParameters, and this class is never
	 * instantiated here.
	 */
	private static class SetAnswerPayload {
		@Schema(description="The UNID of the document to modify", required=true, example="4B8813B7802370D48525861100600C7E")
		public String unid;
		@Schema(description="The category of the question", required=true)
		public String category;
		@Schema(description="The question to answer", required=true)
		public String question;
		@Schema(description="The answer to set", required=true)
		public String answer;
		@Schema(description="Any notes to attach to the answer")
		public String notes;
		/**
		 * Documented as a string, but setAnswer reads this part as an uploaded file held at a
		 * temporary path.
		 */
		@Schema(description="A file upload to attach to the answer")
		public String file;
	}

	@Path("/setAnswer")
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Sets the answer to a QA question",
		requestBody=@io.swagger.v3.oas.annotations.parameters.RequestBody(
			content=@Content(
				schema=@Schema(
					implementation=SetAnswerPayload.class
				)
			)
		)
	)
	public Response setAnswer(final MimeMultipart body) throws MimeTypeException, IOException, MessagingException, CMSDocumentException {
		// Declared outside the try so the finally block can delete the uploaded temp file however
		// the method exits.
		java.nio.file.Path file = null;
		try {
			MimeMultipartParameters params = MimeMultipartParameters.get(body);
			String unid = params.getTextNotEmpty("unid");
			String categoryText = params.getTextNotEmpty("category");
			String questionText = params.getTextNotEmpty("question");
			String answerText = params.getTextNotEmpty("answer");
			// A missing notes part becomes an empty string, so answering without notes overwrites
			// any notes already on the question.
			String notes = params.getText("notes").orElse("");
			file = params.getFile("file").orElse(null);
			
			SubDiary sD = Optional.of(CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true))
				.orElseThrow(() -> new IllegalStateException("Could not locate subdiary")); 
			QaAttachment attachment = null;
			// The attachment is created on the underlying document only when a file was sent, and
			// before the QA log is touched.
			if (file != null) {
				String fileName = EndeavourPaths.getFileName(file);
				attachment = QaAttachment.createAttachmentWithFile(
					sD.getXPagesDocument(),
					file,
					fileName
				);
				attachment.getUrl();
			}
			// The QA log is read only after this reload, so it comes from the reloaded document
			// and not from state held before the attachment was created.
			sD.reloadDocument();

			QaLog log = sD.getQaLog();
			QaCategory category = log.getCategory(categoryText);
			QaQuestion question = category.getQuestion(questionText);
			// Answer and notes are both replaced on every call, while an attachment, if any, is
			// added to the question.
			question.setAnswer(answerText);
			question.setNotes(notes);
			if (attachment != null) {
				question.addAttachment(attachment);
			}
			// On a successful save the body is a generic success response. When a file was
			// attached, the body is instead the attachment serialised to JSON. A failed save
			// returns a translated error response rather than throwing.
			if (sD.saveDocument()) {
				if (attachment == null) {
					return ResourceUtils.createSuccessResponse();
				} else {
					String json = EndeavourJson.toJson(attachment);
					return Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
				}
			} else {
				String errMsg = Translation.getTranslation().getValue("failToSaveDoc");
				return ResourceUtils.createErrorResponse(errMsg);
			}
		} finally {
			// Runs on success, on a failed save and on exceptions alike.
			if (file != null) {
				FileUtils.cleanUpTempFiles(file);
			}
		}
	}
	
	/**
	 * Adds a category of QA questions. A name already present returns an unsuccessful status
	 * without saving, and a false result from addQaQuestions also skips the save. The document is
	 * written only when questions were added.
	 */
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/addCategory")
	@Operation(summary="Add a QA Category to a Daily Log", description="Add a QA Category to a Daily Log")
	public StatusResponse addCategory(
		@FormParam("unid") @Schema(description="The UNID of the Daily Log") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
		@FormParam("category") @Schema(description="The category to add") @Parameter(required=true) @NotEmpty @NonNull String category
	) throws CMSDocumentException {
		SubDiary sD = Optional.of(CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true))
			.orElseThrow(() -> new IllegalStateException("Could not locate subdiary")); 

		QaLog log = sD.getQaLog();
		if (log.hasCategory(category)) { 
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("DailyLog.qaCatAlreadyExists", category));
		}
		
		if (log.addQaQuestions(category)) {
			return ServicesUtil.saveDocument(sD);
		} else {
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("DailyLog.errorAddingCategory", category));
		}
	}
	
	/**
	 * Unlike addCategory, each failure here throws a RuntimeException with a translated message
	 * instead of returning an unsuccessful status. The failures are an absent category and a
	 * failed save.
	 */
	@POST
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/removeCategory")
	@Operation(summary="Removes a category of QA questions from a Daily Log", description="Removes a category of QA questions from a Daily Log")
	public Response removeCategory(
		@FormParam("unid") @Schema(description="The UNID of the Daily Log") @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
		@FormParam("category") @Schema(description="The category to add") @Parameter(required=true) @NotEmpty @NonNull String categoryText
	) throws CMSDocumentException {
		SubDiary sD = Optional.of(CMSDocument.getByUnid(unid, DbKey.PROJECT, SubDiary.class, true))
			.orElseThrow(() -> new IllegalStateException("Could not locate subdiary")); 

		QaLog log = sD.getQaLog();
		if (!log.hasCategory(categoryText)) {
			String errMsg = FormTranslation.getTranslation().format("DailyLog.categoryNotAdded", categoryText);
			throw new RuntimeException(errMsg);
		}
		// The log is given a new QaCategory built from the text, not the instance it holds, so
		// removal depends on how QaLog matches categories.
		QaCategory category = new QaCategory(categoryText);
		log.removeCategory(category);
		
		if (sD.saveDocument()) {
			return ResourceUtils.createSuccessResponse();
		} else {
			String errMsg = Translation.getTranslation().getValue("failToSaveDoc");
			throw new RuntimeException(errMsg);
		}
	}
	
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: QA Log")
	})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/categoryList")
	@Operation(summary="Get a list of available categories", description="Get a list of available categories")
	public List<String> getCategoryList() {
		// A fresh QaLog is used only for its category list, so the result does not depend on any
		// document.
		return new QaLog().getCategoryList();
	}
	
}
