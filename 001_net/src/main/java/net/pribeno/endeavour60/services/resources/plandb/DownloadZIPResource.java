/*
 * Streams a ZIP archive holding every file attached to the rich-text "File" item of each requested
 * plan document, for a GET with comma-separated ids. The StreamingOutput lambda writes the archive
 * only when the framework writes the response body. Document lookups and attachment reads
 * therefore happen after get has returned. Entry names are tracked across all documents, so a
 * repeated name is made distinct.
 */
package net.pribeno.endeavour60.services.resources.plandb;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path(DownloadZIPResource.PATH)
public class DownloadZIPResource {

	public static final String PATH = "/plans/downloadZIP";
	
	@GET
	@Produces("application/zip")
	public Response get(@QueryParam("ids") @NotEmpty @NonNull String idsParam) {
		String[] ids = idsParam.split(",");
		return Response.ok()
				.header("Content-Disposition", "attachment; filename=download.zip")
				.entity((StreamingOutput) out -> {
					// Case-insensitive, so "Plan.pdf" followed by "PLAN.PDF" counts as a repeat,
					// and the second entry gets the document UNID prefix.
					Set<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
					try (ZipOutputStream zos = new ZipOutputStream(out, StandardCharsets.UTF_8)) {
						for(String noteId: ids) {
							Document doc;
							// An id that passes the UNID check is looked up by document id, and
							// any other id is treated as a note id.
							if(EndeavourStrings.isUnid(noteId)) {
								doc = DbKey.PLAN.getDocumentByDocID(NullUtil.toString(noteId));
							} else {
								doc = DbKey.PLAN.getDatabase().getDocumentByID(noteId);
							}
							RichTextItem fileItem = (RichTextItem)doc.getFirstItem("File");
							List<EmbeddedObject> eos = fileItem.getEmbeddedObjects();
							for(EmbeddedObject obj: eos) {
								String name = obj.getSource();
								// Prefix duplicate file names with the document UNID to keep entries distinct
								if(usedNames.contains(name)) {
									name = doc.getUniversalID() + '-' + name;
								}
								usedNames.add(name);
								ZipEntry entry = new ZipEntry(name);
								// Each entry is closed before the next putNextEntry. Closing the
								// zip stream at the end of the try finishes the archive.
								zos.putNextEntry(entry);
								try(InputStream is = obj.getInputStream()) {
									EndeavourUtil.copyStream(is, zos);
								}
								zos.closeEntry();
							}
						}
						
					}
				})
				.build();
	}
}
