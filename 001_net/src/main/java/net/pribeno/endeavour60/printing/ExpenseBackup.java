/*
 * Builds one combined PDF of expense backup from expense documents looked up by UNID. print walks
 * unidIdList in order, optionally prepending a one-page cover per document, and then copies each
 * attachment into the output. PDF pages are imported as they are, images are first rendered to a
 * temporary one-page PDF scaled to fit inside the margins, and any other file is embedded as a PDF
 * file attachment. Each attachment is extracted to a temp file that is deleted after use, and a
 * failing attachment is logged and skipped so the rest still print. print reads margins, cover and
 * coverForNoBackup, so set them before calling it.
 */
package net.pribeno.endeavour60.printing;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

public class ExpenseBackup implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Attachment categories returned by getFileType, chosen from the file extension alone.
	 */
	private static final int TYPE_PDF = 1;
	private static final int TYPE_IMAGE = 2;
	private static final int TYPE_OTHER = 0;

	private List<String> unidIdList;
	/**
	 * Margin in points on every side, 36 by default (half an inch); it also bounds the area that
	 * images are scaled to fit.
	 */
	private float margins = 36;
	/**
	 * Cover pages are off by default; with cover on, coverForNoBackup decides whether documents
	 * without attachments still get one.
	 */
	private boolean cover = false;
	private boolean coverForNoBackup = true;
	
	public void print(OutputStream os) throws DocumentException {

		Rectangle pageSize = PageSize.LETTER;
		Document pdfDoc = new Document(pageSize);
		pdfDoc.setMargins(margins, margins, margins, margins);
		// PdfCopy appends whole pages to the caller's stream, which is why images and cover pages
		// are first rendered to temporary PDFs and then imported.
		PdfCopy pdfCopy = new PdfCopy(pdfDoc, os);
		pdfDoc.open();

		Database db = DbKey.EMPEXP.getDatabase();
		try {
			// Printable area for images: letter size is 612 x 792 points, so with 36-point margins
			// this is 540 x 720.
			float maxWidth = pageSize.getWidth() - (margins * 2);
			float maxHeight = pageSize.getHeight() - (margins * 2);

			for (String unid : unidIdList) {

				org.garvovo.domino.Document doc = db.getDocumentByUNID(unid);
				@SuppressWarnings("unchecked")
				Vector<EmbeddedObject> attachmentList = null;
				// get attachments
				RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments");
				// A missing rich-text item and a null embedded-object list both become an empty
				// list, so the cover decision and the loop below need no null checks.
				if (rtItem == null) {
					attachmentList = new Vector<EmbeddedObject>();
				} else {
					attachmentList = rtItem.getEmbeddedObjects();
				}
				if (attachmentList == null) {
					attachmentList = new Vector<EmbeddedObject>();
				}

				// Example: with cover on and coverForNoBackup off, only documents with at least
				// one attachment get a cover.
				if (cover && (coverForNoBackup || attachmentList.size() > 0)) {
					addCoverPage(doc, pdfCopy);
				}
				for (EmbeddedObject eo : attachmentList) {
					try {
						Path attachFile = extractFile(eo);
						try {
							int fileType = getFileType(attachFile);
							switch (fileType) {
							case (TYPE_PDF):
								PdfReader pdfReader = new PdfReader(attachFile.toString());
								try {
									int pageCount = pdfReader.getNumberOfPages();
									// Page numbers start at 1, so every page of the attachment is
									// imported in order.
									for (int k = 1; k <= pageCount; k++) {
										PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, k);
										pdfCopy.addPage(page);
									}
								} finally {
									// Closed and deleted whether or not the import succeeded; the
									// deleteIfExists in the outer finally then finds nothing to
									// remove.
									pdfReader.close();
									Files.delete(attachFile);
								}
								break;
							case (TYPE_IMAGE):
								// convert to pdf in temp
								Path tempPdf = Files.createTempFile(
										EndeavourUtil.getTempDirectory(),
										"pdfPhoto",
										".pdf");
								try {
									Document photoDoc = new Document(pageSize);
									photoDoc.setMargins(margins, margins, margins, margins);
									// createTempFile already made the file, so it is opened and
									// truncated here rather than created.
									try (OutputStream fos = Files.newOutputStream(tempPdf, StandardOpenOption.TRUNCATE_EXISTING)) {
										PdfWriter photoWriter = PdfWriter.getInstance(photoDoc, fos);
										photoDoc.open();
										try {
											Image image = com.lowagie.text.Image.getInstance(attachFile.toString());
											// getScale returns a percentage: a 1080 x 1440 photo
											// in the 540 x 720 area gives 50, while an image that
											// already fits stays at 100.
											float scaleTo = getScale(image.getHeight(), image.getWidth(), maxWidth, maxHeight);
											image.scalePercent(scaleTo);
											photoDoc.add(image);
										} finally {
											// The photo PDF must be closed before it is read back
											// below, and the source image is deleted as soon as it
											// has been rendered.
											photoDoc.close();
											photoWriter.close();
											Files.deleteIfExists(attachFile);
										}
										// The rendered photo PDF holds a single page, so only page
										// 1 is imported.
										PdfReader pdfPhotoReader = new PdfReader(tempPdf.toString());
										PdfImportedPage page = pdfCopy.getImportedPage(pdfPhotoReader, 1);
										pdfCopy.addPage(page);
									}
								} finally {
									Files.deleteIfExists(tempPdf);
								}
								break;
							default:
								try {
									String filePath = attachFile.toString();
									String fileName = EndeavourPaths.getFileName(attachFile);
									// Files that are neither PDF nor image are embedded whole as a
									// document-level attachment, named by
									// EndeavourPaths.getFileName of the extracted temp file.
									PdfFileSpecification pfs = PdfFileSpecification.fileEmbedded(
											pdfCopy,
											filePath,
											fileName,
											null);
									pdfCopy.addFileAttachment(fileName, pfs);
								} finally {
									Files.deleteIfExists(attachFile);
								}
								break;
							}
						} finally {
							Files.deleteIfExists(attachFile);
						}
					} catch (Exception e) {
						EndeavourUtil.logException(e);
					}
				}
			}

		} catch (Exception e) {
			EndeavourUtil.logException(e);
		} finally {
			// Runs even after an earlier failure, so the PDF on the output stream is always closed
			// off.
			pdfDoc.close();
			pdfCopy.close();
		}
	}

	public boolean saveDocument() {
		return true;
	}

	/**
	 * Returns the percentage that fits the image inside maxWidth x maxHeight while keeping its
	 * proportions: each overflowing side gets limit / size x 100, any other side 100, and the
	 * smaller value wins, so images are never enlarged. Example: 1080 wide by 600 high in 540 x
	 * 720 gives 50 and 100, so 50.
	 */
	private float getScale(float photoHeight, float photoWidth, float maxWidth, float maxHeight) {
		float scaleToW;
		float scaleToH;
		float scale;
		if (photoWidth > maxWidth && photoWidth != 0) {
			scaleToW = (maxWidth / photoWidth) * 100;
		} else {
			scaleToW = 100;
		}
		if (photoHeight > maxHeight && photoHeight != 0) {
			scaleToH = (maxHeight / photoHeight) * 100;
		} else {
			scaleToH = 100;
		}
		if (scaleToW > scaleToH) {
			scale = scaleToH;
		} else {
			scale = scaleToW;
		}
		return scale;
	}

	private Path extractFile(EmbeddedObject emObj) {
		try {
			// The attachment's extension is kept so getFileType can classify the extracted temp
			// file; any failure returns null.
			String ext = getFileExt(emObj.getSource());
			Path tempFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "attach", ext);
			emObj.extractFile(tempFile.toString());
			return tempFile;
		} catch (Exception e) {
			return null;
		}
	}

	private String getFileExt(String fileName) {
		try {
			int dotIndex = fileName.lastIndexOf('.');
			// The result includes the dot, e.g. "Scan.PDF" gives ".pdf"; a name without a dot
			// makes substring(-1) throw, and so does a null name, so both give an empty string.
			String ext = fileName.substring(dotIndex).toLowerCase();
			return ext;
		} catch (Exception e) {
			return "";
		}
	}

	private int getFileType(Path file) {
		final String fileName = EndeavourPaths.getFileName(file);
		// Classification uses the lowercased extension only; the file's content is not inspected.
		String ext = getFileExt(fileName).toLowerCase();
		if (".pdf".equals(ext)) {
			return TYPE_PDF;
		} else if (".png".equals(ext)
				|| ".jpg".equals(ext)
				|| ".jpeg".equals(ext)
				|| ".gif".equals(ext)
				|| ".tif".equals(ext)
				|| ".tiff".equals(ext)) {
			return TYPE_IMAGE;
		} else {
			return TYPE_OTHER;
		}
	}

	/**
	 * @return the margins
	 */
	public float getMargins() {
		return margins;
	}

	/**
	 * @param margins the margins to set
	 */
	public void setMargins(float margins) {
		this.margins = margins;
	}

	private void addCoverPage(org.garvovo.domino.Document doc, PdfCopy pdfCopy) throws DocumentException, IOException {
		Path tempFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "coverPage", ".pdf");

		try {
			// Uses the output's page size so the cover matches the other pages.
			Document pdfDoc = new Document(pdfCopy.getPageSize());
			pdfDoc.setMargins(margins, margins, margins, margins);
			try (OutputStream fos = Files.newOutputStream(tempFile, StandardOpenOption.TRUNCATE_EXISTING)) {
				PdfWriter pdfWriter = PdfWriter.getInstance(pdfDoc, fos);
				pdfDoc.open();
				Paragraph newLine = null;
				Chunk chunk;
				Paragraph para;

				// Credit card items take their amount, date and extra description lines from
				// different fields than ordinary expenses.
				boolean creditCard = "CreditCardItem".equals(doc.getItemValueString("Form"));
				
				String projectText = Translation.translate("Printing.ExpenseBackup.coverProject",
						doc.getItemValueString("ProjectNo"),
						doc.getItemValueString("ProjectName"));
				chunk = new Chunk(projectText);
				para = new Paragraph();
				para.add(chunk);
				pdfDoc.add(para);

				// This single blank-line paragraph is reused as the spacer between sections.
				newLine = new Paragraph();
				newLine.add(Chunk.NEWLINE);
				pdfDoc.add(newLine);

				String costCodeText = Translation.translate("Printing.ExpenseBackup.coverCostCode",
						doc.getItemValueString("CostCode"));
				chunk = new Chunk(costCodeText.toString());
				para = new Paragraph();
				para.add(chunk);
				pdfDoc.add(para);
				pdfDoc.add(newLine);

				Paragraph desc = new Paragraph();
				chunk = new Chunk(Translation.translate("Printing.ExpenseBackup.coverDescription"));
				desc.add(chunk);
				desc.add(Chunk.NEWLINE);
				chunk = new Chunk(doc.getItemValueString("Description"));
				desc.add(chunk);
				desc.add(Chunk.NEWLINE);
				if (creditCard) {
					pdfDoc.add(newLine);
					@SuppressWarnings("unchecked")
					Vector<String> chargeDesc = doc.getItemValue("ChargeDescription");
					// Each value of the multi-value ChargeDescription item becomes its own line
					// under the description.
					for (String element : chargeDesc) {
						chunk = new Chunk();
						chunk.append(element);
						desc.add(chunk);
						desc.add(Chunk.NEWLINE);
					}
				}
				pdfDoc.add(desc);

				pdfDoc.add(newLine);
				// The currency and date patterns come from translation strings rather than fixed
				// patterns.
				DecimalFormat df = new DecimalFormat(Translation.translate("chartingCurrencyFormat"));
				String amt;
				if (creditCard) {
					amt = df.format(doc.getItemValueDouble("BilledAmount"));
				} else {
					amt = df.format(doc.getItemValueDouble("Amount"));
				}
				String amountText = Translation.translate("Printing.ExpenseBackup.coverAmount", amt);
				chunk = new Chunk(amountText);
				para = new Paragraph();
				para.add(chunk);
				pdfDoc.add(para);

				pdfDoc.add(newLine);
				SimpleDateFormat sdf = new SimpleDateFormat(Translation.translate("paddedShortDateFormatLongYear"));
				Date date;
				if (creditCard) {
					date = CMSDocumentUtil.getItemValueDate(doc, "ChargeDate", true);
				} else {
					date = CMSDocumentUtil.getItemValueDate(doc, "ExpenseDate", true);
				}
				String dateText = Translation.translate("Printing.ExpenseBackup.coverDate", sdf.format(date));
				chunk = new Chunk(dateText);
				para = new Paragraph();
				para.add(chunk);
				pdfDoc.add(para);
				pdfWriter.flush();
				// The writer must be closed before the temp file is read back as the cover page.
				pdfDoc.close();
				pdfWriter.close();
			}
			PdfReader pdfReader = new PdfReader(tempFile.toString());
			PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, 1);
			pdfCopy.addPage(page);
			pdfReader.close();
		} catch (Exception e) {
			// Any failure while building or importing the cover, such as a date that cannot be
			// formatted, is logged and that document simply gets no cover; the temp file is
			// deleted either way.
			EndeavourUtil.logException(e);
		} finally {
			Files.deleteIfExists(tempFile);
		}

	}

	/**
	 * @return the unidIdList
	 */
	public List<String> getUnidIdList() {
		return unidIdList;
	}

	/**
	 * @param unidIdList the unidIdList to set
	 */
	public void setUnidIdList(List<String> unidIdList) {
		this.unidIdList = unidIdList;
	}

	/**
	 * @return the cover
	 */
	public boolean isCover() {
		return cover;
	}

	/**
	 * @param cover the cover to set
	 */
	public void setCover(boolean cover) {
		this.cover = cover;
	}

	/**
	 * @return the coverForNoBackup
	 */
	public boolean isCoverForNoBackup() {
		return coverForNoBackup;
	}

	/**
	 * @param coverForNoBackup the coverForNoBackup to set
	 */
	public void setCoverForNoBackup(boolean coverForNoBackup) {
		this.coverForNoBackup = coverForNoBackup;
	}

}
