/*
 * Serves a project's Spec Book over REST: two multipart POST endpoints attach an uploaded file to
 * the project's expediting summary, and three read endpoints locate that attachment again. All of
 * them resolve the summary through getProjectSummary. That method separates a project number
 * unknown to the project cache (ProjectNotFoundException) from a known project that has no summary
 * yet (DocumentNotFoundException). The upload paths create a new summary in the second case, while
 * the read paths answer 404 in both cases. Import differs from update only in that it first builds
 * the expediting list from the file.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HEAD;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.InputStream;

import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.exception.ProjectNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.expediting.ProjectSummary;
import net.pribeno.endeavour60.forms.expediting.SpecBookImport;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.expeddb.ProjectSummaries;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

/**
 * Resource for handling the Spec Book
 *
 */
@Path("/expediting/specBook")
public class SpecBookResource {
	
	@POST
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Expediting Item")})
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/import")
	@Operation(summary = "Creates an expediting list from a Spec Book for a given project",
			      description = "Creates an expediting list from a Spec Book for a given project")
	@SuppressWarnings("resource")
	public boolean importSpecBook(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException, CMSDocumentException {
		// Both parts are required: an empty projectNo or a missing file part fails inside
		// MimeMultipartParameters before any lookup is made.
		java.nio.file.Path file = null;
		
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		String projectNo = params.getTextNotEmpty("projectNo");
		file = params.getFileNotNull("file");
		
		ProjectSummary doc;
		try {
			// An unknown project becomes a 404, but a known project without a summary gets a fresh
			// ProjectSummary, so the first import for a project still succeeds.
			doc = getProjectSummary(projectNo);
		} catch (ProjectNotFoundException pe) {
			throw new NotFoundException();
		} catch (DocumentNotFoundException de) {
			doc = ProjectSummary.create(projectNo);
		}
		
		SpecBookImport importer = new SpecBookImport();
		// The expediting list is built before the file is attached, so if this call throws, the
		// summary is neither given the file nor saved.
		importer.createExpeditingList(projectNo, file.toFile());
		
		String fileName = EndeavourPaths.getFileName(file);
		doc.uploadFileFromDisk("SpecBook", file, fileName, true);
		
		// Nothing is written until this call, which returns the boolean sent back as the JSON
		// response.
		return FormParsingUtils.saveObject(doc, "");
	}
	
	@POST
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Expediting Item")})
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/update")
	@Operation(summary = "Creates an expediting list from a Spec Book for a given project",
			      description = "Creates an expediting list from a Spec Book for a given project")
	public boolean updateSpecBook(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException, CMSDocumentException {
		// Same flow as importSpecBook with the expediting-list step left out: only the stored Spec
		// Book file on the summary is replaced or added.
		java.nio.file.Path file = null;
		
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		String projectNo = params.getTextNotEmpty("projectNo");
		file = params.getFileNotNull("file");
		
		ProjectSummary doc;
		try {
			doc = getProjectSummary(projectNo);
		} catch (ProjectNotFoundException pe) {
			throw new NotFoundException();
		} catch (DocumentNotFoundException de) {
			doc = ProjectSummary.create(projectNo);
		}
		
		String fileName = EndeavourPaths.getFileName(file);
		doc.uploadFileFromDisk("SpecBook", file, fileName, true);
		
		return FormParsingUtils.saveObject(doc, "");
	}
	
	@GET 
	@Tag(name = "Database: Expediting")
	@Produces("application/pdf")
	@Path("/download/{projectNo}")
	@Operation(summary = "Downloads the Spec Book for a given project", description = "Downloads the Spec Book for a given project")
	public Response getDownload(@NotEmpty @PathParam("projectNo") @Parameter(example = "1917-026", 
			description = "ProjectNo for this Spec Book") @NonNull String projectNo) {
		FileDownload file;
		
		try {
			// Only the first SpecBook attachment is used, and an empty list gives a 404 just like
			// a missing summary does.
			file = getProjectSummary(projectNo).getSpecBook().stream().findFirst().orElseThrow(NotFoundException::new);
		} catch (ProjectNotFoundException | DocumentNotFoundException e) {
			throw new NotFoundException();
		}
		
		Response.ResponseBuilder builder = Response.ok(file.getInputStream());
		// The download name comes only from the project number, so project "1917-026" yields
		// attachment; filename="1917-026_specBook.pdf" whatever name the file was uploaded under.
		String fileName = "attachment; filename=\"" + projectNo + "_specBook.pdf\"";
		// The response type is set to octet-stream even though the method declares
		// application/pdf, and together with the attachment disposition this makes the client save
		// the file.
		builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition", fileName);
		return builder.build();
	}
	
	@HEAD 
	@Tag(name = "Database: Expediting")
	@Produces("application/pdf")
	@Path("/pdf/{projectNo}")
	@Operation(summary = "Shows the Spec Book for a given project", description = "Shows the Spec Book for a given project")
	public Response getHead(@NotEmpty @PathParam("projectNo") @Parameter(example = "1917-026",
			description = "ProjectNo for this Spec Book") @NonNull String projectNo) {
		try {
			// Runs the same lookup as get on the same path and discards the file, so callers can
			// test whether a Spec Book exists (200) or not (404) without the body being streamed.
			getProjectSummary(projectNo).getSpecBook().stream().findFirst().orElseThrow(NotFoundException::new);
		} catch (ProjectNotFoundException | DocumentNotFoundException e) {
			throw new NotFoundException();
		}
		
		return Response.ok().build();
	}
	
	@GET 
	@Tag(name = "Database: Expediting")
	@Produces("application/pdf")
	@Path("/pdf/{projectNo}")
	@Operation(summary = "Shows the Spec Book for a given project", description = "Shows the Spec Book for a given project")
	public InputStream get(@NotEmpty @PathParam("projectNo") @Parameter(example = "1917-026",
							description = "ProjectNo for this Spec Book") @NonNull String projectNo) {
		
		try {
			// Returns the raw stream under the declared application/pdf type with no
			// Content-Disposition header, unlike getDownload.
			return getProjectSummary(projectNo).getSpecBook().stream().findFirst().orElseThrow(NotFoundException::new).getInputStream();
		} catch (ProjectNotFoundException | DocumentNotFoundException e) {
			throw new NotFoundException();
		}
	}
	
	/**
	 * Each call builds a new ProjectSummaries view and scans every entry in order for the first
	 * exact projectNo match. It never returns null: it either returns the summary or throws one of
	 * the two exceptions that callers map to 404 or to creation.
	 */
	private @NonNull ProjectSummary getProjectSummary(String projectNo) {
		ProjectSummaries view = new ProjectSummaries();
		String unid = view.getData().stream().filter(entry -> projectNo.equals(entry.getProjectNo())).map(AbstractDataViewEntry::getUnid).findFirst().orElse(null);
		if (EndeavourStrings.isEmpty(unid)) {
			// The project cache decides which exception is thrown, which is what lets the upload
			// endpoints create a summary only for projects that exist.
			if (ProjectCache.getProjectCache().getProjectByNo(projectNo) == null) {
				throw new ProjectNotFoundException(NullUtil.format("Project not found for projectNo {0}", projectNo));
			} else {
				throw new DocumentNotFoundException(NullUtil.format("Could not find an Expediting Project Summary for projectNo {0}", projectNo));
			}
		}
		// A view entry can still point at a UNID that CMSDocument.get cannot load, and that case
		// is reported like a missing summary.
		return CMSDocument.get(unid, ProjectSummary.class).orElseThrow(() -> new DocumentNotFoundException(NullUtil.format("Could not find an Expediting Project Summary for projectNo {0}", projectNo)));
	}
}
