// Stand-in for org.garvovo.nsffile.fs.NSFFileSystemProvider (HCL Domino is not rebuilt): the java.nio file system
// kept in an NSF. The stand-in has no such file system: getOrCreateFileSystem throws UnsupportedOperationException.
package org.garvovo.nsffile.fs;

import java.net.URI;
import java.nio.file.FileSystem;
import java.util.Map;

public class NSFFileSystemProvider {
	public static final NSFFileSystemProvider instance = new NSFFileSystemProvider();

	public FileSystem getOrCreateFileSystem(URI uri, Map<String, ?> env) {
		throw new UnsupportedOperationException("The Domino stand-in has no NSF file system (" + uri + ")");
	}
}
