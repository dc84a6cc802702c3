/*
 * Walks the FilesNeedingThumbnail view of the database named by the constructor path and, for at
 * most MAX_CONVERT_COUNT documents per run, builds an HTML thumbnail from the first attachment in
 * the File rich-text item. The HTML comes from ThumbnailGenerator and is stored as MIME in
 * ThumbnailBody. Any exception falls back to ERROR_HTML and records a flag and stack trace. Every
 * visited document then loses NeedsThumbnail and is saved.
 */
package net.pribeno.endeavour60.plans.task;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.MIMEEntity;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.Stream;
import lotus.domino.View;

import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.plans.util.ThumbnailGenerator;

public class ProcessFilesNeedingThumbnail implements Runnable {
	private static final AtomicReference<Object> log = new AtomicReference<Object>();
	public static final String ERROR_HTML = "<i class='fa fa-file-image-o conversion-error' title='Failed to convert the image'></i>";
	public static final int MAX_CONVERT_COUNT = 10;

	private final String apiPath;

	public ProcessFilesNeedingThumbnail(final String apiPath) {
		this.apiPath = apiPath;
	}

	@Override
	public void run() {
		// Points the thread's context class loader at this class's loader before any Notes or
		// library work, so lookups through the context loader resolve against it.
		AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
			Thread.currentThread().setContextClassLoader(ProcessFilesNeedingThumbnail.class.getClassLoader());
			return null;
		});

		try {
			final Session session = NotesFactory.createSession();
			try {
				final Database database = getDatabase(session, this.apiPath);
				final View filesView = database.getView("FilesNeedingThumbnail");
				// Keeps the view index from refreshing while documents are changed and saved
				// during the walk below.
				filesView.setAutoUpdate(false);

				if (getLog().isLoggable(Level.FINEST)) {
					getLog().finest("Starting thumbnail conversion in " + filesView.getParent().getFilePath());
				}

				int count = 0;
				Document doc = filesView.getFirstDocument();
				// The post-increment admits counts 0 through 9, so ten documents at most; the rest
				// wait for a later run.
				while (doc != null && count++ < MAX_CONVERT_COUNT) {
					try {
						final lotus.domino.RichTextItem files = (lotus.domino.RichTextItem) doc.getFirstItem("File");
						if (files != null) {
							final List<lotus.domino.EmbeddedObject> objects = files.getEmbeddedObjects();

							if (!objects.isEmpty()) {
								// just use the first file, we don't support
								// multiple files
								final lotus.domino.EmbeddedObject eo = objects.get(0);

								if (getLog().isLoggable(Level.FINEST)) {
									getLog().finest("generating thumbnail for file " + eo.getSource());
								}

								String html = ThumbnailGenerator.generateThumbnailHTML(eo);
								if (html == null || html.isEmpty()) {
									html = ERROR_HTML;
								}
								setThumbnailBody(doc, html);
							}
						}
					} catch (final Exception e) {
						// A failed document is flagged, gets the full stack trace as text and the
						// error icon as its thumbnail, and is still cleared and saved below.
						doc.replaceItemValue("ThumbnailConversionFailed", 1);
						final StringWriter writer = new StringWriter();
						final PrintWriter pw = new PrintWriter(writer);
						e.printStackTrace(pw);
						pw.flush();
						writer.flush();
						doc.replaceItemValue("ThumbnailConversionTrace", writer.toString());

						setThumbnailBody(doc, ERROR_HTML);
					}
					// Runs for every visited document, whether converted, failed or without an
					// attachment.
					doc.removeItem("NeedsThumbnail");
					doc.save();

					Document tempDoc = doc;
					// The next document is fetched before the current handle is recycled, because
					// the view needs it to step forward.
					doc = filesView.getNextDocument(doc);
					tempDoc.recycle();
				}

				if (getLog().isLoggable(Level.FINEST)) {
					getLog().finest("done");
				}
			} finally {
				session.recycle();
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes any old ThumbnailBody so a fresh MIME entity can be created under that name. Then
	 * writes html as one UTF-8 text/html part; closeMIMEEntities(true, ...) stores it in the item,
	 * and the caller saves.
	 */
	private void setThumbnailBody(final Document doc, final String html) throws NotesException {
		final String thumbnailItem = "ThumbnailBody";

		if (doc.hasItem(thumbnailItem)) {
			doc.removeItem(thumbnailItem);
		}

		final MIMEEntity mime = doc.createMIMEEntity(thumbnailItem);

		final Session session = doc.getParentDatabase().getParent();
		final Stream stream = session.createStream();

		final byte[] bytes = html.getBytes(Charset.forName("UTF-8"));
		stream.setContents(new ByteArrayInputStream(bytes));

		mime.setContentFromBytes(stream, "text/html; charset=utf-8", MIMEEntity.ENC_NONE);

		doc.closeMIMEEntities(true, thumbnailItem);
	}

	/**
	 * Splits at the first "!!": "srv!!apps/plans.nsf" gives server "srv" and file
	 * "apps/plans.nsf"; without "!!" the whole string is the file path and the server name is
	 * empty.
	 */
	private static Database getDatabase(final Session session, String databasePath) throws NotesException {
		String serverName;
		String filePath;
		final int bangIndex = databasePath.indexOf("!!");
		if (bangIndex > -1) {
			serverName = databasePath.substring(0, bangIndex);
			filePath = databasePath.substring(bangIndex + 2);
		} else {
			serverName = "";
			filePath = databasePath;
		}

		return session.getDatabase(serverName, filePath);
	}

	/**
	 * Double-checked lazy init under the lock; if CMSLog returns null, the reference itself is
	 * stored as a marker, so creation is not retried and null is returned from then on.
	 */
	private static Logger getLog() {
		Object value = log.get();
		if (value == null) {
			synchronized (log) {
				value = log.get();
				if (value == null) {
					final Logger actualValue = CMSLog.createLogger(ProcessFilesNeedingThumbnail.class);
					value = actualValue == null ? log : actualValue;
					log.set(value);
				}
			}
		}

		return value == log ? null : (Logger) value;
	}

}
