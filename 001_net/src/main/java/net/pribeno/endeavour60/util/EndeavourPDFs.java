/*
 * Turns a Domino mail document into one PDF receipt, and also renders a URL straight to PDF.
 * convertEmail asks getHtml for the message HTML. getHtml reads either the MIME tree through
 * _walkMime or rich text through the HTML exporter, and along the way fills a shared attachment
 * set and a list of temp files. The HTML is rendered with PD4ML. PDF and image attachments are
 * then appended as pages through PdfCopy, and the other attachments are embedded as file
 * attachments with PdfStamper. Intermediate temp files are deleted in finally blocks, and the
 * caller owns the returned file.
 */
package net.pribeno.endeavour60.util;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.lsxbe.NapiLotusUtil;
import com.darwino.domino.napi.wrap.NSFDatabase;
import com.darwino.domino.napi.wrap.NSFNote;
import com.darwino.domino.napi.wrap.NSFSession;
import com.ibm.domino.napi.c.BackendBridge;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BadPdfFormatException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import jakarta.servlet.http.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import lotus.domino.NotesException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.MIMEHeader;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Stream;
import org.zefer.pd4ml.PD4ML;

/**
 * A constant-free enum that only holds static methods, so it can't be instantiated.
 */
public enum EndeavourPDFs {
	;

	/**
	 * Returns a temp PDF path that the caller must delete. Checked failures while reading the
	 * document surface from getHtml as RuntimeException.
	 */
	public static Path convertEmail(final Document emailDoc, final String itemName) throws DocumentException, IOException {
		Path pdfFile = null;
		Path stage2File = null;
		Path pdfFileAttach = null;

		// Gathers the inline images and MIME attachment files written while building the HTML; the
		// outer finally deletes them whichever branch runs.
		final Collection<Path> tempFiles = new HashSet<>();

		try {
			// Ordered by base file name, then by extracted file, so attachments sharing a name
			// are all kept.
			final Collection<Attachment> attachmentList = new TreeSet<>();

			// Must run before the isEmpty check below, because it is what fills attachmentList.
			// The result passes through NullUtil.toString because _getHtmlMime can return null.
			final String html = NullUtil.toString(getHtml(emailDoc, itemName, attachmentList, tempFiles));

			final PD4ML pd4ml = new PD4ML();
			pdfFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "emailReceipt", ".pdf");
			try (OutputStream os = Files.newOutputStream(pdfFile, StandardOpenOption.TRUNCATE_EXISTING);
					StringReader r = new StringReader(html)) {
				pd4ml.render(r, os);
			}

			if (!attachmentList.isEmpty()) {
				try {
					pdfFileAttach = Files.createTempFile(EndeavourUtil.getTempDirectory(), "emailAttachments", ".pdf");
					try (OutputStream attachFos = Files.newOutputStream(pdfFileAttach)) {
						final PdfReader pdfReader;
						try (InputStream is = Files.newInputStream(pdfFile)) {
							pdfReader = new PdfReader(pdfFile.toString());
						}
						// Every appended page, image pages included, takes the size of the
						// rendered email's first page.
						final Rectangle pageSize = pdfReader.getPageSize(1);
						final com.lowagie.text.Document pdfDocument = new com.lowagie.text.Document(pageSize);
						final PdfCopy pdfCopier = new PdfCopy(pdfDocument, attachFos);

						pdfDocument.addCreationDate();
						pdfDocument.open();

						try {
							// The rendered email comes first, followed by the attachments in the
							// set's sorted order.
							addPdf(pdfReader, pdfCopier);

							for (Attachment attach : attachmentList) {
								final String ext = attach.getFileExt();
								final Path attachFile = attach.getFile();
								// Only .pdf and .jpg/.jpeg/.png become pages here; every other
								// extension is left for the embedding pass below.
								if (isPdf(ext)) {
									try (InputStream is = Files.newInputStream(attachFile)) {
										final PdfReader attachReader = new PdfReader(is);
										addPdf(attachReader, pdfCopier);
									}
								} else if (isImage(ext)) {
									addPhoto(pageSize, attachFile, pdfCopier);
								}

							}

						} finally {
							// The document is closed before the copier, which finishes writing the
							// merged file to attachFos.
							pdfDocument.close();
							pdfCopier.close();
						}
					}

					// Second pass: the merged PDF is reopened and stamped into a new file, which
					// embeds each attachment that was not turned into pages.
					final PdfReader stage2Reader;
					try (InputStream stage2Is = Files.newInputStream(pdfFileAttach)) {
						stage2Reader = new PdfReader(stage2Is);
					}
					stage2File = Files.createTempFile(EndeavourUtil.getTempDirectory(), "receipt", ".pdf");
					try (OutputStream stage2Fos = Files.newOutputStream(stage2File, StandardOpenOption.TRUNCATE_EXISTING)) {
						PdfStamper pdfStamper = new PdfStamper(stage2Reader, stage2Fos);
						PdfWriter pdfWriter = pdfStamper.getWriter();

						for (Attachment attachment : attachmentList) {
							Path file = attachment.getFile();
							String ext = attachment.getFileExt();
							if (isAttachment(ext)) {
								String filePath = Objects.requireNonNull(file.toString());
								String fileName = EndeavourPaths.getFileName(file);
								// With null passed for the bytes, the library reads the content
								// from filePath. The display name is the temp file's name.
								PdfFileSpecification pfs = PdfFileSpecification.fileEmbedded(pdfWriter, filePath, fileName, null);
								// The description is the attachment's base name without its
								// extension.
								pdfWriter.addFileAttachment(attachment.getFileName(), pfs);
							}
						}

						pdfStamper.close();
					}
				} finally {
					// Deletes every extracted attachment file once both passes have finished or
					// one has failed.
					attachmentList.forEach(Attachment::close);
				}

			} else {
				// With no attachments, the rendered email becomes the result. A fresh temp name is
				// reserved and the file is moved into it, so the later deleteIfExists(pdfFile)
				// finds nothing to remove.
				stage2File = Files.createTempFile(EndeavourUtil.getTempDirectory(), "receipt", ".pdf");
				Files.deleteIfExists(stage2File);
				Files.move(pdfFile, stage2File, StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			if (pdfFileAttach != null) {
				Files.deleteIfExists(pdfFileAttach);

			}
			if (pdfFile != null) {
				Files.deleteIfExists(pdfFile);

			}
			// A failure to delete one of these is swallowed, so a leftover file can't replace the
			// result or an exception already in flight.
			tempFiles.forEach(t -> {
				try {
					Files.deleteIfExists(t);
				} catch (IOException e) {
					// Nothing to be done
				}
			});
		}

		return stage2File;
	}

	/**
	 * Copies each cookie's name and value into PD4ML so the page is fetched with the caller's
	 * session. cookieList must not be null; an empty array renders without cookies.
	 */
	public static void convertURL(final URI url, final Cookie[] cookieList, final OutputStream os) throws IOException {
		final PD4ML pd4ml = new PD4ML();
		for (Cookie cookie : cookieList) {
			pd4ml.setCookie(cookie.getName(), cookie.getValue());
		}

		pd4ml.render(url.toURL(), os);
	}

	/**
	 * MIME content takes priority. A missing item or a non-rich-text item yields "". Rich text
	 * first collects the document's attachments and then exports HTML.
	 */
	private static String getHtml(final Document doc, final String itemName, final Collection<Attachment> attachmentList, final Collection<Path> tempFiles) {
		try {
			// start with MIME
			if (doc.getMIMEEntity(itemName) != null) {
				return _getHtmlMime(doc, itemName, attachmentList, tempFiles);
			} else if (!EndeavourDominoUtil.hasItem(doc, itemName)) {
				return "";
			} else {
				Item item = doc.getFirstItem(itemName);
				if (item.getTypeEx() != Item.Type.RICHTEXT) {
					return "";
				} else {
					findAttachments(doc, attachmentList);

					return _getHtmlComposite(doc, itemName, attachmentList, tempFiles);
				}
			}
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown as they are, so that only checked ones are wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String _getHtmlComposite(final Document doc, final String itemName, final Collection<Attachment> attachmentList,
			final Collection<Path> tempFiles) throws DominoException, NotesException {
		// The lotus session, database and document are bridged to NAPI wrappers. The nested
		// finally blocks free the note, then the database, then the session.
		NSFSession session = NapiLotusUtil.fromLotus(DominoAPI.get(), doc.getAncestorSession(), false, false);
		try {
			NSFDatabase database = NapiLotusUtil.fromLotus(session, doc.getParentDatabase());
			try {
				long hNote = BackendBridge.getDocumentHandleRW(doc);
				NSFNote note = database.getNoteByHandle(hNote, false);
				try {
					// Now we export the document itself.
					return note.createHTMLExporter(itemName)
							.inlineImageHandler((iname, format, data) -> {
								try {
									// Each inline image goes to a temp file whose extension is the
									// exporter's format, for example "png" gives ".png". The file
									// is registered in tempFiles for deletion, and its file URI is
									// returned as the image source.
									Path imageFile = Files.createTempFile(EndeavourUtil.getTempDirectory(),
											EndeavourPDFs.class.getSimpleName(), '.' + format);
									tempFiles.add(imageFile);
									try (OutputStream os = Files.newOutputStream(imageFile, StandardOpenOption.TRUNCATE_EXISTING);
											WritableByteChannel channel = Channels.newChannel(os)) {
										channel.write(data);
									}
									return imageFile.toUri().toString();
								} catch (IOException e) {
									throw new UncheckedIOException(e);
								}
							})
							.inlineAttachmentHandler((databaseName, unid, fileName, actualFileName) -> "")
							.export();
				} finally {
					note.free();
				}
			} finally {
				database.free();
			}
		} finally {
			session.free();
		}
	}

	private static String _getHtmlMime(final Document doc, final String itemName, final Collection<Attachment> attachmentList, final Collection<Path> tempFiles)
			throws Exception {
		MIMEEntity entity = doc.getMIMEEntity(itemName);
		if (entity == null) {
			return null;
		}
		// Slot 0 receives the first HTML body and slot 1 the first plain-text body.
		String[] bodies = new String[2];
		Map<String, Path> extractedImages = new HashMap<>();
		_walkMime(entity, bodies, attachmentList, extractedImages, tempFiles);

		// Without an HTML part, the plain text is XML-escaped inside a pre block; if there is
		// neither part, the result is an empty pre.
		if (bodies[0] == null) {
			return "<pre>" + EndeavourStrings.xmlEncode(NullUtil.toString(bodies[1])) + "</pre>"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			org.jsoup.nodes.Document htmlDoc = Jsoup.parse(bodies[0]);
			for (Element img : htmlDoc.getElementsByTag("img")) { //$NON-NLS-1$
				String src = img.attr("src"); //$NON-NLS-1$
				if (EndeavourStrings.isNotEmpty(src) && src.startsWith("cid:")) { //$NON-NLS-1$
					// For example, src "cid:logo@x" gives the key "logo@x", which matches a part
					// whose Content-ID was "<logo@x>".
					String cid = src.substring(4);
					// References with no extracted image keep their original src.
					if (extractedImages.containsKey(cid)) {
						img.attr("src", Objects.requireNonNull(extractedImages.get(cid)).toUri().toString()); //$NON-NLS-1$
					}
				}
			}

			return htmlDoc.toString();
		}
	}

	/**
	 * Walks the MIME tree depth-first, parent before children. Body parts are stored, inline parts
	 * are saved as images by Content-ID, and attachment parts are saved as files; all written
	 * files go to tempDirs.
	 */
	private static void _walkMime(final MIMEEntity entity, final String[] bodies, final Collection<Attachment> attachmentList,
			final Map<String, Path> extractedImages, final Collection<Path> tempDirs) throws NotesException, IOException {
		@SuppressWarnings({ "deprecation", "removal" })
		final String primaryType = entity.getContentType();
		final String subType = entity.getContentSubType();
		final Path tempDir = EndeavourUtil.getTempDirectory();

		// TODO handle fragments
		if (bodies[0] == null && "text".equals(primaryType) && "html".equals(subType)) { //$NON-NLS-1$ //$NON-NLS-2$
			// Only the first text/html and the first text/plain found in walk order are kept. A
			// later one falls through to the disposition checks.
			entity.decodeContent();
			bodies[0] = entity.getContentAsText();
		} else if (bodies[1] == null && "text".equals(primaryType) && "plain".equals(subType)) { //$NON-NLS-1$ //$NON-NLS-2$
			entity.decodeContent();
			bodies[1] = entity.getContentAsText();
		} else {
			MIMEHeader contentDisposition = entity.getNthHeader("Content-Disposition"); //$NON-NLS-1$
			// A part with no Content-Disposition, or with a value other than inline or attachment,
			// is not saved, but its children are still walked below.
			if (contentDisposition != null) {
				if ("inline".equals(contentDisposition.getHeaderVal())) { //$NON-NLS-1$
					MIMEHeader contentId = entity.getNthHeader("Content-ID"); //$NON-NLS-1$
					if (contentId != null) {
						String cid = contentId.getHeaderVal();
						// The angle brackets are stripped so the key matches the bare "cid:" form
						// used in img src.
						if (cid.startsWith("<") && cid.endsWith(">")) { //$NON-NLS-1$ //$NON-NLS-2$
							cid = cid.substring(1, cid.length() - 1);
						}
						// The suffix comes from the MIME subtype, so image/png gives ".png".
						Path tempImage = Files.createTempFile(tempDir, EndeavourPDFs.class.getSimpleName() + "-mimeimage", '.' + subType); //$NON-NLS-1$
						tempDirs.add(tempImage);
						// The decoded bytes are written into the temp file through a Domino Stream
						// opened on its path.
						try (Stream stream = EndeavourUtil.getSession().createStream()) {
							stream.open(tempImage.toString());
							entity.decodeContent();
							entity.getContentAsBytes(stream);
						}
						extractedImages.put(cid, tempImage);
					}
				} else if ("attachment".equals(contentDisposition.getHeaderVal())) { //$NON-NLS-1$
					Path tempAtt = Files.createTempFile(tempDir, EndeavourPDFs.class.getSimpleName() + "-mimeimage", '.' + subType); //$NON-NLS-1$
					tempDirs.add(tempAtt);
					try (Stream stream = EndeavourUtil.getSession().createStream()) {
						stream.open(tempAtt.toString());
						entity.decodeContent();
						entity.getContentAsBytes(stream);
					}
					// Surrounding quotes are removed from the filename. A missing name becomes the
					// current millis plus ".dat", which counts as a non-page attachment and is
					// embedded.
					String fileName = contentDisposition.getParamVal("filename"); //$NON-NLS-1$
					if (EndeavourStrings.isEmpty(fileName)) {
						fileName = System.currentTimeMillis() + ".dat"; //$NON-NLS-1$
					} else if (fileName.startsWith("\"") && fileName.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
						fileName = fileName.substring(1, fileName.length() - 1);
					}
					attachmentList.add(new Attachment(fileName, tempAtt));
				}
			}
		}

		// Children are walked whatever happened to the parent, so parts nested inside multipart
		// containers are still reached.
		for (MIMEEntity child = entity.getFirstChildEntity(); child != null; child = child.getNextSibling()) {
			_walkMime(child, bodies, attachmentList, extractedImages, tempDirs);
		}
	}

	/**
	 * Renders the image onto a one-page in-memory PDF of the given size, then copies that page
	 * into the merged output through addPdf.
	 */
	private static void addPhoto(final Rectangle pageSize, final Path attachment, final PdfCopy pdfCopier)
			throws DocumentException, MalformedURLException, IOException {
		com.lowagie.text.Document photoDoc = new com.lowagie.text.Document(pageSize);
		// The four 36-point margins match the 72 points subtracted from each dimension below.
		photoDoc.setMargins(36, 36, 36, 36);
		ByteArrayOutputStream photoOs = new ByteArrayOutputStream();
		PdfWriter photoWriter = PdfWriter.getInstance(photoDoc, photoOs);
		try {
			photoWriter.setStrictImageSequence(true);
			photoDoc.open();

			Image image = Image.getInstance(attachment.toString());

			float maxWidth = pageSize.getWidth() - 72;
			float maxHeight = pageSize.getHeight() - 72;

			// The image is scaled by a percentage so that it fits both dimensions while keeping
			// its aspect ratio.
			float scaleTo = getScale(image.getHeight(), image.getWidth(), maxHeight, maxWidth);

			image.scalePercent(scaleTo);

			photoDoc.add(image);
		} finally {
			photoDoc.close();
			photoWriter.close();
		}

		photoOs.flush();

		ByteArrayInputStream photoIs = new ByteArrayInputStream(photoOs.toByteArray());
		PdfReader photoReader = new PdfReader(photoIs);
		addPdf(photoReader, pdfCopier);
	}

	/**
	 * Copies pages 1 to N of the reader in order (PDF pages are 1-based) and returns how many were
	 * added.
	 */
	private static int addPdf(final PdfReader reader, final PdfCopy writer) throws BadPdfFormatException, IOException {
		int pagesAdded = 0;

		final int photoPageCount = reader.getNumberOfPages();

		for (int j = 1; j <= photoPageCount; j++) {
			PdfImportedPage pip = writer.getImportedPage(reader, j);
			writer.addPage(pip);
			pagesAdded++;
		}

		return pagesAdded;
	}

	/**
	 * Returns a percentage: 100 for images that already fit, otherwise the smaller of the two fit
	 * ratios. For example, on a 612 by 792 page the limits are 540 by 720, and a 1080 by 720 image
	 * gives width 50 and height 100, so the result is 50.
	 */
	private static float getScale(final float photoHeight, final float photoWidth, float maxHeight, float maxWidth) {
		final float scaleToW;
		// An image exactly as large as the limit stays at 100, since only a strictly larger
		// dimension is scaled.
		if (photoWidth > maxWidth && photoWidth != 0) {
			scaleToW = maxWidth / photoWidth * 100;
		} else {
			scaleToW = 100;
		}

		final float scaleToH;
		if (photoHeight > maxHeight && photoHeight != 0) {
			scaleToH = maxHeight / photoHeight * 100;
		} else {
			scaleToH = 100;
		}

		final float scale;
		if (scaleToW > scaleToH) {
			scale = scaleToH;
		} else {
			scale = scaleToW;
		}

		return scale;
	}

	/**
	 * Attachments are gathered from both the document and its Body item; an object found in both
	 * would produce two entries with the same name, both of which are kept.
	 */
	private static void findAttachments(final Document doc, final Collection<Attachment> attachmentList) throws IOException {
		for (EmbeddedObject emObj : doc.getEmbeddedObjects()) {
			if (emObj.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
				Attachment attachment = new Attachment(emObj);
				attachmentList.add(attachment);
			}
		}

		// Now let's find some from the Body field
		final Item item = doc.getFirstItem("Body"); //$NON-NLS-1$
		if (item instanceof RichTextItem) {
			RichTextItem rtItem = (RichTextItem) item;
			if (rtItem != null) {
				for (EmbeddedObject emObj : rtItem.getEmbeddedObjects()) {
					if (emObj.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
						Attachment attachment = new Attachment(emObj);
						attachmentList.add(attachment);
					}
				}
			}
		}
	}

	private static boolean isPdf(final String ext) {
		return ".pdf".equalsIgnoreCase(ext); //$NON-NLS-1$
	}

	private static boolean isImage(final String ext) {
		return ".jpg".equalsIgnoreCase(ext) || ".jpeg".equalsIgnoreCase(ext) || //$NON-NLS-1$ //$NON-NLS-2$
				".png".equalsIgnoreCase(ext); //$NON-NLS-1$
	}

	/**
	 * Anything that is neither a PDF nor one of the three image extensions, for example .gif or
	 * .docx, is embedded rather than rendered.
	 */
	private static boolean isAttachment(final String ext) {
		return !isPdf(ext) && !isImage(ext);
	}

	/**
	 * Owns one extracted temp file and deletes it on close. Instances order by base name and then
	 * by file path.
	 */
	private static class Attachment implements AutoCloseable, Comparable<Attachment> {
		private String fileName;
		private String fileExt;
		private final Path file;

		public Attachment(final EmbeddedObject emObj) throws IOException {
			final String sourceFileName = emObj.getSource();
			// The name is split at the last dot, so "report.final.pdf" gives the name
			// "report.final" and the extension ".pdf". A name with no dot gets the extension
			// ".file".
			final int dotPos = sourceFileName.lastIndexOf('.');
			if (dotPos < 0) {
				fileName = sourceFileName;
				fileExt = ".file"; //$NON-NLS-1$
			} else {
				fileExt = sourceFileName.substring(dotPos);
				fileName = sourceFileName.substring(0, dotPos);
			}

			// The base name and extension become the temp file's prefix and suffix, so the
			// extension check later sees the real type.
			file = Files.createTempFile(EndeavourUtil.getTempDirectory(), fileName, fileExt);
			emObj.extractFile(file.toString());
		}

		public Attachment(final String sourceFileName, final Path file) {
			final int dotPos = sourceFileName.lastIndexOf('.');
			if (dotPos < 0) {
				fileName = sourceFileName;
				fileExt = ".file"; //$NON-NLS-1$
			} else {
				fileExt = sourceFileName.substring(dotPos);
				fileName = sourceFileName.substring(0, dotPos);
			}

			this.file = file;
		}

		/**
		 * The IOException is rethrown unchecked so that close fits forEach.
		 */
		@Override
		public void close() {
			try {
				Files.deleteIfExists(file);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public String getFileName() {
			return fileName;
		}

		public String getFileExt() {
			return fileExt;
		}

		public Path getFile() {
			return file;
		}

		@Override
		public int compareTo(final Attachment o) {
			// Falling back to the path keeps two attachments with equal names from collapsing into
			// one entry in a TreeSet.
			final int result = NullUtil.toString(fileName).compareTo(NullUtil.toString(o.getFileName()));
			return result != 0 ? result : file.compareTo(o.getFile());
		}
	}
}
