/*
 * Returns the HTML rendering of one rich text field of a document found by database path and UNID.
 * It wraps the current ODA session as a NAPI session, opens the database and note through that
 * session, and runs the note's HTML exporter on the named item. The NAPI wrapper is released in a
 * finally block whether or not the export succeeds.
 */
package net.pribeno.endeavour60.services.resources;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.lsxbe.NapiLotusUtil;
import com.darwino.domino.napi.wrap.NSFDatabase;
import com.darwino.domino.napi.wrap.NSFNote;
import com.darwino.domino.napi.wrap.NSFSession;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import lotus.domino.NotesException;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Session;

@Path("docField")
public class DocumentFieldResource {
	public static final String PATH = "docField";

	@GET
	@Tag(name = "Rich Text")
	@Produces("text/html")
	@Path("{dbPath}/{unid}/{fieldName}")
	@Operation(summary = "Get rich text for a field in a document", description = "Return html for a rich text field in a document")
	public String get(@PathParam("dbPath") @Parameter(description = "The database path for this document.", example = "CN=server01.example/O=Acme!!apps/project.nsf") String dbPath,
			@PathParam("unid") @Parameter(description = "The unid for this document.", example = "4B8813B7802370D48525861100600C7E") String unid,
			@PathParam("fieldName") @Parameter(description = "The back end field name for the rich text item you want") String fieldName)
			throws DominoException, NotesException {
		EndeavourUtil.assertNotEmpty(dbPath, this, "dbPath");
		EndeavourUtil.assertNotEmpty(unid, this, "unid");
		EndeavourUtil.assertNotEmpty(fieldName, this, "fieldName");

		// A '+' in the field name path segment is read as a space, as in the attachment endpoints.
		String name = fieldName.replace('+', ' ');
		Session odaSession = EndeavourUtil.getSession();
		// Built from the current ODA session. Every exit path reaches session.free() below,
		// including a failed database or note lookup.
		NSFSession session = NapiLotusUtil.fromLotus(DominoAPI.get(), odaSession, false, false);
		try {
			NSFDatabase database = EndeavourUtil.assertNotEmpty(session.getDatabase(dbPath), this, "database for " + dbPath);

			NSFNote doc = EndeavourUtil.assertNotEmpty(database.getNoteByUNID(unid), this, "document for UNID " + unid);
			// export() returns the whole field as one HTML string, which becomes the text/html
			// response body.
			return doc.createHTMLExporter(name).export();
		} finally {
			// Only the NAPI session is freed; the ODA session stays open
			session.free();
		}
	}
}
