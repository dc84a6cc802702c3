package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Produces;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;

/**
 * The databases the Domino repositories read, by the name their {@link RepositoryProvider} gives:
 * the database of that key in the current user's session, or in the signer's session for the
 * "...AsSigner" names. Each lookup opens the database anew, in the session of the moment.
 */
@ApplicationScoped
public class RepositoryDatabases {

	/**
	 * The session is fetched on each call, so the database belongs to the session current when it
	 * is produced.
	 */
	private static Database user(final DbKey dbKey) {
		return dbKey.getDatabase(EndeavourUtil.getSession());
	}

	/**
	 * Same database key, opened with the signer's session instead of the user's.
	 */
	private static Database signer(final DbKey dbKey) {
		return dbKey.getDatabase(EndeavourUtil.getSessionAsSigner());
	}

	/**
	 * The qualifier strings must match those on the repositories, e.g. ProjectListEntry.Repository
	 * uses "projectAsSigner".
	 */
	@Produces @RepositoryProvider("project")
	Database project() { return user(DbKey.PROJECT); }

	@Produces @RepositoryProvider("projectAsSigner")
	Database projectAsSigner() { return signer(DbKey.PROJECT); }

	@Produces @RepositoryProvider("ref")
	Database ref() { return user(DbKey.REF); }

	@Produces @RepositoryProvider("contract")
	Database contract() { return user(DbKey.CONTRACT); }

	@Produces @RepositoryProvider("org")
	Database org() { return user(DbKey.ORG); }

	@Produces @RepositoryProvider("orgAsSigner")
	Database orgAsSigner() { return signer(DbKey.ORG); }

	@Produces @RepositoryProvider("empExp")
	Database empExp() { return user(DbKey.EMPEXP); }

	@Produces @RepositoryProvider("empExpAsSigner")
	Database empExpAsSigner() { return signer(DbKey.EMPEXP); }
}
