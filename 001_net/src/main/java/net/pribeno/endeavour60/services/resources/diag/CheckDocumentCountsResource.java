/*
 * A diagnostic REST resource that compares, for each database key, the row count of the SQL-side
 * "_doc" table with the document count of the matching NSF database, and streams the result as
 * plain text. Both endpoints check the caller's Administrator role first. They then return a
 * StreamingOutput whose lambda opens the signer session and a new SQL connection only when the
 * response body is written. The root endpoint loops over every DbKey. The keyed endpoint checks
 * one key and, on a mismatch, also lists the UNIDs found on only one side.
 */
package net.pribeno.endeavour60.services.resources.diag;

import jakarta.inject.Inject;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.DarwinoConnectionBean;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.NoteCollection;
import org.garvovo.domino.Session;

@Path("/diag/checkDocumentCounts")
public class CheckDocumentCountsResource {

	@Inject
	private DarwinoConnectionBean darwinoBean;

	@GET
	@Produces(MediaType.TEXT_PLAIN)
	public StreamingOutput get() {
		// The role check runs before the stream is returned, so a caller without the role gets the
		// ForbiddenException response instead of a partial text body.
		assertAdministrator();
		return os -> {
			// Closing the writer through try-with-resources flushes the buffered report lines into
			// the response stream.
			try (PrintWriter w = new PrintWriter(os)) {
				try {
					w.println("Document Count Mismatches:");

					Session session = EndeavourUtil.getSessionAsSigner();
					try (Connection connection = darwinoBean.openNewConnection()) {
						for (DbKey dbKey : DbKey.values()) {
							Optional<String> darwinoDb = dbKey.getDarwinoDbName();
							// Keys without an SQL database name are skipped and leave no line in
							// the report.
							if (darwinoDb.isPresent()) {
								Database db = dbKey.getDatabaseNullable(session);
								if (db != null) {
									// The table name is the SQL database name plus "_doc", so a
									// name "cms" would be queried as cms_doc.
									String sqlQuery = NullUtil.format("select count(unid) from {0}_doc", darwinoDb.get());
									try (PreparedStatement preparedStatement = connection.prepareStatement(sqlQuery)) {
										try (ResultSet resultSet = preparedStatement.executeQuery()) {
											if (resultSet.next()) {
												long sqlCount = resultSet.getLong(1);
												long nsfCount = db.getAllDocuments().getCount();

												if (sqlCount != nsfCount) {
													w.println("- " + dbKey.getKey() + " - " + db.getFilePath() + " - " + darwinoDb.get());
													w.println("--  SQL count: " + sqlCount);
													w.println("--  NSF count: " + nsfCount);
												}
											}
										}
									}
								} else {
									// This line prints the key's toString form, while mismatch
									// lines use getKey.
									w.println("- " + dbKey + " - Unable to open");
								}
							}
						}
					}
					w.println("done");
				} catch (Throwable t) {
					// Any failure is written into the body as a stack trace, so a run that ends
					// this way lacks the closing "done" line.
					t.printStackTrace(w);
				}
			}
		};
	}

	@Path("{dbKey}")
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	public StreamingOutput getDb(@PathParam("dbKey") String dbKeyName) {
		assertAdministrator();
		// The key is resolved from the path segment at request time, before any streaming starts.
		DbKey dbKey = DbKey.valueForKey(dbKeyName);
		return os -> {
			try (PrintWriter w = new PrintWriter(os)) {
				try {
					w.println("Document Count Mismatches:");

					Session session = EndeavourUtil.getSessionAsSigner();
					try (Connection connection = darwinoBean.openNewConnection()) {
						Optional<String> darwinoDb = dbKey.getDarwinoDbName();
						if (darwinoDb.isPresent()) {
							Database db = dbKey.getDatabaseNullable(session);
							if (db != null) {
								String sqlQuery = NullUtil.format("select count(unid) from {0}_doc", darwinoDb.get());
								// Both counts start at zero, so if the count query returns no row
								// they stay equal and no mismatch is reported.
								long sqlCount = 0;
								long nsfCount = 0;

								try (PreparedStatement preparedStatement = connection.prepareStatement(sqlQuery)) {
									try (ResultSet resultSet = preparedStatement.executeQuery()) {
										if (resultSet.next()) {
											sqlCount = resultSet.getLong(1);
											nsfCount = db.getAllDocuments().getCount();
										}
									}
								}

								if (sqlCount != nsfCount) {
									w.println("- " + dbKey.getKey() + " - " + db.getFilePath() + " - " + darwinoDb.get());
									w.println("--  SQL count: " + sqlCount);
									w.println("--  NSF count: " + nsfCount);

									// On a mismatch, list the UNIDs present on only one side
									Set<String> sqlUnids = new HashSet<String>();
									sqlQuery = NullUtil.format("select unid from {0}_doc", darwinoDb.get());
									try (PreparedStatement preparedStatement = connection.prepareStatement(sqlQuery)) {
										try (ResultSet resultSet = preparedStatement.executeQuery()) {
											while (resultSet.next()) {
												// UNIDs are upper-cased on both sides, so "ab12"
												// from SQL and "AB12" from the NSF count as the same
												// document.
												sqlUnids.add(resultSet.getString(1).toUpperCase());
											}
										}
									}

									Set<String> nsfUnids = new HashSet<String>();
									NoteCollection notes = db.createNoteCollection(false);
									// Data notes are selected but profile documents are left out,
									// so only ordinary documents are compared with the SQL rows.
									notes.selectAllDataNotes(true);
									notes.setSelectProfiles(false);
									notes.buildCollection();

									// Iterating the collection yields note IDs, which getUNID
									// turns into UNIDs.
									for (String id : notes) {
										nsfUnids.add(notes.getUNID(id).toUpperCase());
									}

									w.println();
									w.println("Notes not in SQL:");
									Set<String> notInSql = new HashSet<String>();
									notInSql.addAll(nsfUnids);
									// Set difference: with NSF {A,B} and SQL {B,C}, A is listed
									// here and C under "Notes not in NSF".
									notInSql.removeAll(sqlUnids);

									for (String unid : notInSql) {
										w.println(" - " + unid);
									}

									w.println();
									w.println("Notes not in NSF:");
									Set<String> notInNsf = new HashSet<String>();
									notInNsf.addAll(sqlUnids);
									notInNsf.removeAll(nsfUnids);

									for (String unid : notInNsf) {
										w.println(" - " + unid);
									}
								}
							} else {
								w.println("- " + dbKey + " - Unable to open");
							}
						}
					}
					w.println("done");
				} catch (Throwable t) {
					t.printStackTrace(w);
				}
			}
		};
	}

	// The check reads the databases as the signer, so only an Administrator of the reference database may run it
	private static void assertAdministrator() {
		// The role is checked against the REF database's ACL, whichever databases the report then
		// reads.
		if (!CMSFieldRoutines.hasRole(DbKey.REF, ACLRole.Administrator)) {
			throw new ForbiddenException("You must have Administrator access to use this service!"); //$NON-NLS-1$
		}
	}
}
