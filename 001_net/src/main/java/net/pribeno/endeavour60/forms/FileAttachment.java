/*
 * Holds an attachment's name and its content source, which is either a file path or an open
 * stream. getInputStream opens a new stream from the path when there is one and otherwise returns
 * the stored stream. Serialization writes the name and a URI, first copying stream content into a
 * temporary file. Deserialization restores only the name and a path, so a deserialized instance is
 * either path-backed or has no source.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Objects;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.commons.io.IOUtils;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Represents a file attachment that is associated with a document.
 */
@NonNullByDefault
public class FileAttachment implements Externalizable, AutoCloseable {
 private static final long serialVersionUID = 1L;

 private String name;
 @Hidden
 private transient @Nullable Path path;
 @Hidden
 private final transient @Nullable InputStream is;

 public FileAttachment() {
  name = "";
  is = null;
  path = null;
 }

 public FileAttachment(final Path path) {
  // The name is the last path element, so "/tmp/a/report.pdf" gives "report.pdf".
  this(NullUtil.toString(path.getFileName()), path);
 }

 public FileAttachment(final String name, final Path path) {
  this.name = name;
  this.path = path;
  is = null;
 }

 /**
  * Serializing an instance built this way copies the stream to a temporary file.
  */
 @Deprecated
 public FileAttachment(final String name, final InputStream is) {
  this.name = name;
  this.path = null;
  this.is = is;
 }

 public String getName() {
  return name;
 }

 @Hidden
 public @Nullable Path getPath() {
  return path;
 }

 @Hidden
 public InputStream getInputStream() throws IOException {
  // Local copies let the null analysis follow the checks
  final Path localPath = path;
  final InputStream localIs = is;
  if (localPath != null) {
   return Files.newInputStream(localPath);
  } else if (localIs != null) {
   return localIs;
  } else {
   throw new IllegalStateException("Attachment has no backing file or input stream");
  }
 }

 @Override
 public void close() {
  // Closes only the stored stream; a path-backed attachment holds nothing open.
  IOUtils.closeQuietly(is);
 }

 @Override
 public void writeExternal(@Nullable final ObjectOutput out) throws IOException {
  Objects.requireNonNull(out);
  out.writeObject(name);

  final Path path = this.path;
  final InputStream is = this.is;
  if (path != null) {
   out.writeObject(path.toUri());
  } else if (is != null) {
   // Reads the stream to its end into a new file in the temp directory, named with the class name
   // and ".bin". That file's URI is written in place of the stream.
   final Path tempPath = Files.createTempFile(EndeavourUtil.getTempDirectory(), getClass().getName(), ".bin");
   Files.copy(is, tempPath, StandardCopyOption.REPLACE_EXISTING);
   out.writeObject(tempPath.toUri());
  } else {
   out.writeObject(null); // no URI
  }
 }

 @Override
 public void readExternal(@Nullable final ObjectInput in) throws IOException, ClassNotFoundException {
  Objects.requireNonNull(in);
  name = NullUtil.toString(in.readObject());
  final URI uri = (URI)in.readObject();
  // A null URI restores an attachment with no source. The stream field stays null after reading
  // because the no-argument constructor sets it.
  path = uri == null ? null : Paths.get(uri);
 }
}
