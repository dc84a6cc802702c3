/*
 * Exports and imports test data per project as a zip of DXL documents, with one entry per
 * database, for test setups. Both endpoints first check the X-TestKey header against a server
 * environment setting and fail before any body is written if they differ. The export returns a
 * stream that, when written, runs a DQL query for the project in each non-deprecated database and
 * writes the matching documents as "<key>.xml". The import reads such entries back, maps each name
 * to a database key and imports the DXL into that database. getLog supplies a shared logger that
 * is created once.
 */
package net.pribeno.endeavour60.services.resources.test;

import jakarta.annotation.security.PermitAll;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.commons.io.IOUtils;
import org.garvovo.domino.Database;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.DominoQuery;
import org.garvovo.domino.DxlExporter;
import org.garvovo.domino.DxlImporter;
import org.garvovo.domino.Session;

@Path("testSupport")
public class TestScaffoldingResource {

	public static final String HEADER_IMPORTKEY = "X-TestKey";
	public static final String INI_IMPORTKEY = "EndeavourTestKey";

	/**
	 * Holds the lazily created logger, or this reference itself as a marker once creation has
	 * returned null.
	 */
	private static final AtomicReference<Object> log = new AtomicReference<>();

	@Path("export")
	@GET
	@Produces("application/zip")
	public StreamingOutput export(@HeaderParam(HEADER_IMPORTKEY) @NotEmpty
	final String importKey, @QueryParam("projectNo") @NotEmpty final String projectNo) {

		// Access controls - this ensures the importKey matches the given
		// environment key
		final Session sessionAsSigner = EndeavourUtil.getSessionAsSigner();
		final String configuredKey = sessionAsSigner.getEnvironmentString(INI_IMPORTKEY, true);
		// The check runs when the method is called, before the stream is returned, so a wrong or
		// missing key gives a 401 response with no body.
		if (!configuredKey.equals(importKey)) {
			throw new NotAuthorizedException("Illegal test key value");
		}

		final DxlExporter exporter = sessionAsSigner.createDxlExporter();
		exporter.setOmitMiscFileObjects(true);
		exporter.setOmitRichtextAttachments(true);

		final Logger log = getLog();
		// This body runs later, when the runtime writes the response, so the session and exporter
		// are captured here.
		return (final OutputStream os) -> {
			try (final ZipOutputStream zos = new ZipOutputStream(os, StandardCharsets.UTF_8)) {
				zos.setLevel(Deflater.BEST_COMPRESSION);

				for (final DbKey dbKey : DbKey.nonDeprecatedValues()) {
					if (log.isLoggable(Level.FINE)) {
						log.fine(MessageFormat.format("Exporting for {0}", dbKey.getKey()));
					}
					// Databases that cannot be opened, or that have no matching documents, get no
					// entry, so the archive may even be empty.
					Database db = dbKey.getDatabaseNullable(sessionAsSigner);
					if (db == null || !db.isOpen()) {
						if (log.isLoggable(Level.FINE)) {
							log.fine(MessageFormat.format("Unable to open database {0}", dbKey.getKey()));
						}
						continue;
					}

					// Create the DQL query that targets the desired content
					final DominoQuery query = db.createDominoQuery();
					query.setNamedVariable("pid", projectNo);
					final DocumentCollection docs = query.execute("ProjectNo = ?pid");
					if (docs.isEmpty()) {
						continue;
					}
					if (log.isLoggable(Level.FINE)) {
						log.fine(MessageFormat.format("Exporting {0} documents", docs.getCount()));
					}

					// If anything is present, write it as a DXL entry
					zos.putNextEntry(new ZipEntry(dbKey.getKey() + ".xml"));
					// The entry name is the key plus ".xml", which importDxl strips to find the
					// database again; each database's DXL is built fully in memory before it is
					// written.
					final String dxl = exporter.exportDxl(docs);

					zos.write(dxl.getBytes(StandardCharsets.UTF_8));
					zos.closeEntry();
				}
				zos.finish();
			} catch (final Throwable t) {
				// Failures are logged, not rethrown; the response has already started, so the
				// client gets only the bytes written before the failure.
				EndeavourUtil.logException(t);
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, "Exception writing test data", t);
				}
			}
		};
	}

	@PermitAll
	@Path("import")
	@POST
	@Consumes("application/zip")
	@Produces(MediaType.TEXT_PLAIN)
	public StreamingOutput importDxl(@HeaderParam(HEADER_IMPORTKEY) @NotEmpty
	final String importKey, final InputStream zipData) {

		// Access controls - this ensures the importKey matches the given
		// environment key
		final Session sessionAsSigner = EndeavourUtil.getSessionAsSigner();
		final String configuredKey = sessionAsSigner.getEnvironmentString(INI_IMPORTKEY, true);
		if (!configuredKey.equals(importKey)) {
			throw new NotAuthorizedException("Illegal test key value");
		}

		// The import process
		final DxlImporter importer = sessionAsSigner.createDxlImporter();
		// Existing documents are replaced and the rest are created, so the same archive can be
		// imported more than once.
		importer.setDocumentImportOption(DxlImporter.DocumentImportOption.REPLACE_ELSE_CREATE);

		final Logger log = getLog();
		return (final OutputStream os) -> {
			try (final ZipInputStream zis = new ZipInputStream(zipData, StandardCharsets.UTF_8)) {
				for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
					if (entry.isDirectory()) {
						continue;
					}

					final String entryName = entry.getName();
					// A bare ".xml" name is skipped because it would give an empty key; "abc.xml"
					// yields the key "abc".
					if (!entryName.endsWith(".xml") || entryName.length() <= 4) {
						continue;
					}

					final String keyName = entryName.substring(0, entryName.length() - 4);
					final DbKey dbKey = DbKey.valueForKey(keyName);
					final Database database = dbKey.getDatabase(sessionAsSigner);
					if (log.isLoggable(Level.FINE)) {
						log.fine(MessageFormat.format("Importing into {0}", dbKey.getKey()));
					}
					os.write(MessageFormat.format("Importing into {0}", dbKey.getKey()).getBytes());

					// Reading stops at the end of the current entry, because ZipInputStream
					// reports end of stream there until getNextEntry is called.
					final String dxl = IOUtils.toString(zis, StandardCharsets.UTF_8);

					importer.importDxl(dxl, database);
				}
			}

		};

	}

	private static Logger createLogger() {
		return CMSLog.createLogger(TestScaffoldingResource.class);
	}

	/**
	 * Double-checked locking: the value is read again inside the lock so only one thread creates
	 * the logger. A null logger is stored as the marker, so creation is not retried and callers
	 * get null.
	 */
	public static Logger getLog() {
		// Lazily create the logger; the reference itself is stored as a
		// sentinel when no logger could be created
		Object value = TestScaffoldingResource.log.get();
		if (value == null) {
			synchronized (TestScaffoldingResource.log) {
				value = TestScaffoldingResource.log.get();
				if (value == null) {
					final Logger actualValue = TestScaffoldingResource.createLogger();
					value = actualValue == null ? TestScaffoldingResource.log : actualValue;
					TestScaffoldingResource.log.set(value);
				}
			}
		}
		return (value == TestScaffoldingResource.log ? null : (Logger) value);
	}

}
