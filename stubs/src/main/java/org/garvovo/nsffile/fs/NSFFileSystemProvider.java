// Stand-in for org.garvovo.nsffile.fs.NSFFileSystemProvider (HCL Domino is not rebuilt): the java.nio file system
// kept in an NSF. The stand-in keeps it in a folder on disk instead: <domino.data>/<database path>.files/ (or, with
// no data folder set, <java.io.tmpdir>/domino-files/<database path>/). Its paths are the default file system's
// paths in that folder; "/" is the folder itself.
package org.garvovo.nsffile.fs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.WatchService;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.nio.file.spi.FileSystemProvider;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.garvovo.domino.impl.Host;

public class NSFFileSystemProvider {
	public static final NSFFileSystemProvider instance = new NSFFileSystemProvider();

	public FileSystem getOrCreateFileSystem(URI uri, Map<String, ?> env) {
		String db = Host.normalize(uri.getPath());
		Path root = Host.dataFolder() != null ? Host.dataFolder().resolve(db + ".files") : Paths.get(System.getProperty("java.io.tmpdir"), "domino-files", db);
		try {
			Files.createDirectories(root);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Folder(root.toAbsolutePath());
	}

	private static final class Folder extends FileSystem {
		private final Path root;
		private final FileSystem fs = FileSystems.getDefault();

		Folder(Path root) {
			this.root = root;
		}

		@Override
		public Path getPath(String first, String... more) {
			Path p = root;
			p = p.resolve(Host.normalize(first));
			for (String m : more) p = p.resolve(Host.normalize(m));
			return p.normalize();
		}

		@Override
		public FileSystemProvider provider() {
			return fs.provider();
		}

		@Override
		public void close() {
		}

		@Override
		public boolean isOpen() {
			return true;
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		@Override
		public String getSeparator() {
			return "/";
		}

		@Override
		public Iterable<Path> getRootDirectories() {
			return Collections.singleton(root);
		}

		@Override
		public Iterable<FileStore> getFileStores() {
			return fs.getFileStores();
		}

		@Override
		public Set<String> supportedFileAttributeViews() {
			return fs.supportedFileAttributeViews();
		}

		@Override
		public PathMatcher getPathMatcher(String syntaxAndPattern) {
			return fs.getPathMatcher(syntaxAndPattern);
		}

		@Override
		public UserPrincipalLookupService getUserPrincipalLookupService() {
			return fs.getUserPrincipalLookupService();
		}

		@Override
		public WatchService newWatchService() throws IOException {
			return fs.newWatchService();
		}
	}
}
