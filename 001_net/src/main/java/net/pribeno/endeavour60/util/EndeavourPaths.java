/*
 * Converts between database API paths of the form "server!!file" and plain file paths, and builds
 * service URLs for attachments and document fields from them. The "!!" separator ties the helpers
 * together: getApiPath and getRelativeDatabasePath add a server prefix, while extractDbFilePath,
 * stripDbPath and stripSameServer remove it. Attachment URLs flow from the file-URL parsers
 * through generateAttachmentUrl into buildUrl. Every URL is joined with concat so that each pair
 * of segments shares exactly one delimiter. URL building reads the current RuntimeEnvironment for
 * the servlet context path, so the results depend on that runtime state.
 */
package net.pribeno.endeavour60.util;

import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.ServicesUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for static
 * helpers.
 */
public enum EndeavourPaths {
  ;

  
  /**
   * Returns everything after the first "!!", or the input unchanged when there is none; for
   * example "srv!!apps/a.nsf" gives "apps/a.nsf". Unlike stripDbPath, it keeps backslashes, and a
   * null argument throws NullPointerException from indexOf.
   */
  public static String extractDbFilePath(final String apiPath) {
    final int bangIndex = apiPath.indexOf("!!");
    return bangIndex > -1 ? apiPath.substring(bangIndex+2) : apiPath;
  }
  
  /**
   *  looks up the path based on the server
   *  @param context - the database whose server is used
   *  @param apiPath - the path so far
   * 
   */
  public static String getRelativeDatabasePath(final Database context, final String apiPath) {
    // When the runtime treats every database as local, no server prefix is added at all.
    if (RuntimeEnvironment.current().isAssumeAllDatabasesLocal()) {
      return apiPath;
    }
    
    final String localServerName = EndeavourUtil.cleanServerName(context.getParent(), context.getServer());
    
    final String dbPath;
    // An existing "!!" means the path already names a server, so it is left alone, and an empty
    // cleaned server name also leaves it bare; otherwise server "Srv1" and "a.nsf" give
    // "Srv1!!a.nsf".
    if (!apiPath.contains("!!") && EndeavourStrings.isNotEmpty(localServerName)) {
      dbPath = localServerName + "!!" + apiPath;
    } else {
      dbPath = apiPath;
    }
    return dbPath;
  }
	
  /**
   * Returns the API path of the provided Database
   * 
   * @param database
   *          the db to get the path for
   * @return the API-path of the provided db
   */
  public static String getApiPath(final Database database) {
    final String server = EndeavourUtil.cleanServerName(database.getParent(), database.getServer());
    final String filePath = database.getFilePath();
    // Callers get the "server!!file" form only when the database has a non-empty cleaned server
    // name.
    if (EndeavourStrings.isEmpty(server)) {
      return filePath;
    } else {
      return server + "!!" + filePath;
    }
  }
  
  /**
   * Removes a leading "<server>!!" prefix only when it names the server from the session's
   * ServerName environment value. It tries the name as stored, then the canonical form, then the
   * abbreviated form, each compared case-insensitively. Null input gives null, and any other
   * prefix, or no ServerName, leaves the path unchanged.
   */
  public static String stripSameServer(final Session session, final String apiPath) {
    if (apiPath == null) {
      return null;
    }
    final String serverName = session.getEnvironmentString("ServerName", true); //$NON-NLS-1$
    if (EndeavourStrings.isNotEmpty(serverName)) {
      if (apiPath.toLowerCase().startsWith(serverName.toLowerCase() + "!!")) { //$NON-NLS-1$
        // The cut uses the length of the form that matched, so it lands just after its "!!"; for
        // example "srv" against "SRV!!x.nsf" gives "x.nsf".
        return apiPath.substring(serverName.length() + 2);
      } else {
        final String dn = EndeavourUtil.getCanonicalName(serverName);
        if (apiPath.toLowerCase().startsWith(dn.toLowerCase() + "!!")) { //$NON-NLS-1$
          return apiPath.substring(dn.length() + 2);
        } else {
          final String abbrev = EndeavourUtil.getAbbrName(serverName);
          if (apiPath.toLowerCase().startsWith(abbrev.toLowerCase() + "!!")) { //$NON-NLS-1$
            return apiPath.substring(abbrev.length() + 2);
          }
        }
      }
    }
    return apiPath;
  }
  
  @NonNull
  public static String concat(final char delim, final String... parts) {
    // Null or zero parts yield the empty string, and a single part is returned as is, with null
    // turned into "".
    if (parts == null || parts.length == 0) {
      return ""; //$NON-NLS-1$
    }
    String path = parts[0];
    // Parts are folded left to right through concatInternal; for example, concat('/', "/ctx/",
    // "/a", "b") gives "/ctx/a", then "/ctx/a/b".
    for (int i = 1; i < parts.length; i++) {
      path = concatInternal(path, parts[i], delim);
    }
    
    return NullUtil.toString(path);
  }
  
  public static @NonNull String concat(final String... parts) {
    return concat('/',  parts);
  }
	  
	@Deprecated
	public static String generateAttachmentUrl(final String dbPath, final String unid, final String attachmentName, final String displayName, final String queryString) {
	  if (EndeavourStrings.isEmpty(dbPath)) {
	    throw new IllegalArgumentException("dbPath cannot be empty");
	  }
	  // A path with a known DbKey takes the key-based route. Only that route checks unid and
	  // attachmentName for emptiness, while the raw-path route passes them straight to buildUrl.
	  final Optional<DbKey> dbKey = DbKey.valueForPath(dbPath);
	  if (dbKey.isPresent()) {
	    // we are good then, run through the other method
	    return generateAttachmentUrl(dbKey.get(), unid, attachmentName, displayName, queryString);
	  }
	  // If we get here, the DBKey is not found; this is a special condition where we need to use the path for the database
	  return buildUrl(null, dbPath, unid, attachmentName, displayName, queryString);
	}
	
	/**
	 * Generates an attachment URL.
	 * 
	 * @param dbKey the DbKey for the database
	 * @param unid the UNID to link to
	 * @param attachmentName the attachment name
	 * @param displayName the optional alternate display name
	 * @param queryString the optional query String
	 * @return the generated URL string
	 */
	public static String generateAttachmentUrl(final DbKey dbKey, final String unid, final String attachmentName, final String displayName, final String queryString) {
	  // A null key throws NullPointerException with this message, and an empty unid or attachment
	  // name throws IllegalArgumentException before any URL is built.
	  Objects.requireNonNull(dbKey, "dbKey cannot be empty");
	  if (EndeavourStrings.isEmpty(unid)) {
      throw new IllegalArgumentException("unid cannot be empty");
    } else if (EndeavourStrings.isEmpty(attachmentName)) {
      throw new IllegalArgumentException("attachmentName cannot be empty");
    }
	  return buildUrl(dbKey, null, unid, attachmentName, displayName, queryString);
	}
	
	@SuppressWarnings("nls")
  public static String fileUrlToAttachmentUrlView(final String fileUrl) {
    if(EndeavourStrings.isEmpty(fileUrl)) {
      return "";
    }
    
    final int delim = fileUrl.indexOf("/0/");
    final String dbPath = fileUrl.substring(1, delim);
    
    final String unid = fileUrl.substring(delim+3, delim+3+32);
    final String fileName = fileUrl.substring(delim+3+32+"/$FILE/".length());
    
    final String context = ServicesUtil.getBaseServiceUrl();
    
    // The leading "/" is a String, so it selects concat(String...) and becomes the first part,
    // which makes the result start with a slash even when the context is empty.
    final String url = concat("/", context, "/endeavourservices60", "/attachment", EndeavourStrings.urlEncode(dbPath), EndeavourStrings.urlEncode(unid), EndeavourStrings.urlEncode(fileName));
    
    return url;
  }
	
	/**
	 * Uses the same offsets as fileUrlToAttachmentUrlView, but the db path must map to a DbKey or
	 * IllegalArgumentException is thrown. It also splits a "?query" and an optional "/displayName"
	 * off the name. For example, "x.pdf/Report.pdf?open" gives attachment "x.pdf", display name
	 * "Report.pdf" and query "?open".
	 */
	public static String fileUrlToAttachmentUrl(final String fileUrl) {
	  if(EndeavourStrings.isEmpty(fileUrl)) {
	    return ""; //$NON-NLS-1$
	  }
	  
	  final int delim = fileUrl.indexOf("/0/"); //$NON-NLS-1$
	  
	  final String dbPath = fileUrl.substring(1, delim);
	  final DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
	  
	  final String unid = fileUrl.substring(delim+3, delim+3+32);
	  final String fileName = fileUrl.substring(delim+3+32+"/$FILE/".length()); //$NON-NLS-1$
	  
	  final int qIndex = fileName.indexOf("?"); //$NON-NLS-1$
	  String queryString = null;
	  String newFileName = fileName;
	  if(qIndex > 0) {
	    queryString = fileName.substring(qIndex);
	    newFileName = fileName.substring(0, qIndex);
	  }
	  String displayName = null;
	  final int slash = newFileName.indexOf('/');
    if (slash > -1) {
      displayName = newFileName.substring(slash+1);
      newFileName = newFileName.substring(0, slash);
    }
	  
	  return generateAttachmentUrl(dbKey, unid, newFileName, displayName, queryString);
	}
	
	public static String generateFieldUrl(final String dbPath, final String unid, final String fieldName, final String queryString) {
	  if (EndeavourStrings.isEmpty(dbPath)) {
      throw new IllegalArgumentException("dbPath cannot be empty");
    } else if (EndeavourStrings.isEmpty(unid)) {
      throw new IllegalArgumentException("unid cannot be empty");
    } else if (EndeavourStrings.isEmpty(fieldName)) {
      throw new IllegalArgumentException("fieldName cannot be empty");
    }
	  
	  // If the runtime uses the database as URL context and the servlet context is empty or "/",
	  // the db file path becomes the context, with its server prefix dropped and backslashes
	  // turned to slashes; for example, "srv!!apps\\a.nsf" gives "/apps/a.nsf".
	  String context = RuntimeEnvironment.current().getServletContextPath();
		if(RuntimeEnvironment.current().isUsesDatabaseUrlContext() && (EndeavourStrings.isEmpty(context) || "/".equals(context))) { //$NON-NLS-1$
		  context = "/" + extractDbFilePath(dbPath).replace('\\', '/'); //$NON-NLS-1$
		}
		
		// The path segment first gets the current database's server prefix if it needs one, and is
		// then stripped again when that server is the one this session runs on.
		String urlDbPath = dbPath;
		final Database database = EndeavourUtil.getDatabase();
		if (database != null) {
		  urlDbPath = getRelativeDatabasePath(database, urlDbPath);
		}
		urlDbPath = stripSameServer(EndeavourUtil.getSession(), urlDbPath);
		
		final StringBuilder url = new StringBuilder();
		url.append(concat("/", context, "/endeavourservices60", "docField", EndeavourStrings.urlEncode(urlDbPath), EndeavourStrings.urlEncode(unid), EndeavourStrings.urlEncode(fieldName)));
		// A "?" is inserted only when the query string does not already start with one.
		if (EndeavourStrings.isNotEmpty(queryString)) {
			if (!queryString.startsWith("?")) { //$NON-NLS-1$
				url.append("?"); //$NON-NLS-1$
			}
			url.append(queryString);
		}
		
    return url.toString();
	}
	
	/**
	 * Null becomes "", everything up to and including the first "!!" is dropped, and backslashes
	 * become forward slashes; for example, "srv!!dir\\a.nsf" gives "dir/a.nsf".
	 */
	public static String stripDbPath(final String path) {
    String filePath = NullUtil.toString(path);
    final int posBangBang = filePath.indexOf("!!");
    if (posBangBang >= 0) {
      filePath = filePath.substring(posBangBang + 2);
    }
    return filePath.replace('\\', '/');
  }
	
	public static @NonNull String getFileName(final Path file) {
    if (file == null) {
      throw new IllegalArgumentException("file must not be null!");
    }
    final Path fileName = file.getFileName();
    // Path.getFileName returns null for a path with no name elements, such as a root, and that
    // case is rejected here.
    if (fileName == null) {
      throw new IllegalArgumentException("fileName must not be null!");
    }
    return Objects.requireNonNull(fileName.toString());
  }
	
	/**
   * Builds the URL for the attachment
   * 
   * @param dbKey the DbKey for the database, null for legacy URLs
   * @param dbPath the DbPath for the database, null for new style URLs
   * @param unid the UNID to link to
   * @param attachmentName the attachment name
   * @param displayName the optional alternate display name
   * @param queryString the optional query String
   * @return the generated URL string
   */
  private static String buildUrl(@Nullable final DbKey dbKey, @Nullable final String dbPath, final String unid, final String attachmentName, final String displayName, final String queryString) {
    String context = RuntimeEnvironment.current().getServletContextPath();
    // Only the DbKey form can replace an empty or "/" context with the key's database path; the
    // raw-path form keeps the servlet context as it is.
    if(RuntimeEnvironment.current().isUsesDatabaseUrlContext() && (EndeavourStrings.isEmpty(context) || "/".equals(context))) { //$NON-NLS-1$
      if (dbKey != null) {
        final String dbPathPart = dbKey.getDatabasePath();
        context = "/" + dbPathPart.replace('\\', '/'); //$NON-NLS-1$
      }
    }
    
    // The URL carries either the key string or the raw path as its database segment.
    final String dbPart = dbKey == null ? dbPath : dbKey.getKey();
    
    String url = concat("/", context, "/endeavourservices60", "/attachment", EndeavourStrings.urlEncode(dbPart), EndeavourStrings.urlEncode(unid), EndeavourStrings.urlEncode(attachmentName));
    // The display name becomes an extra path segment only when it differs from the attachment
    // name, ignoring case.
    if(EndeavourStrings.isNotEmpty(displayName) && !EndeavourStrings.equalsIgnoreCase(attachmentName, displayName)) {
      // Add on the display name
      url = concat(url, EndeavourStrings.urlEncode(displayName));
    }
    if (EndeavourStrings.isNotEmpty(queryString)) {
      if (!queryString.startsWith("?")) { //$NON-NLS-1$
        url += "?"; //$NON-NLS-1$
      }
      url += queryString;
    }
    return url;
  }
	
  /**
   * An empty side yields the other side; otherwise exactly one delimiter is kept at the join, so
   * ("a/", "/b") gives "a/b". The charAt calls rely on both sides having passed the emptiness
   * checks.
   */
  private static String concatInternal(final String first, final String second, final char delimiter) {
    if (EndeavourStrings.isEmpty(first)) {
      return second;
    } else if (EndeavourStrings.isEmpty(second)) {
      return first;
    } else {
      final StringBuilder result = new StringBuilder();
      if (first.charAt(first.length()-1) == delimiter) {
        result.append(first, 0, first.length()-1);
      } else {
        result.append(first);
      }
      result.append(delimiter);
      if (second.charAt(0) == delimiter) {
        result.append(second, 1, second.length());
      } else {
        result.append(second);
      }
      
      return result.toString();
    }
  }
  
  
}
