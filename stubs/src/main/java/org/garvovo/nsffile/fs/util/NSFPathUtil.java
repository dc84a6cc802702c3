// Stand-in for org.garvovo.nsffile.fs.util.NSFPathUtil (HCL Domino is not rebuilt): builds the URI of an NSF file
// system for a user and a database path (nsffilestore://<user>@localhost/<path>).
package org.garvovo.nsffile.fs.util;

import java.net.URI;
import java.net.URISyntaxException;

public enum NSFPathUtil {
	;

	public static URI toFileSystemURI(String userName, String databasePath) throws URISyntaxException {
		return new URI("nsffilestore", userName, "localhost", -1, "/" + databasePath.replace('\\', '/'), null, null);
	}
}
