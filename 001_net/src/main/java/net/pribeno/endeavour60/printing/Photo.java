/*
 * Renders the photographs of one diary entry into a PDF, one photo per page. It walks the view
 * category keyed by the diary document ID and extracts each photo's first embedded object to a
 * temp file. The photo is scaled to the space left after a header line (project number and name)
 * and a caption, then header, image and caption are added in that order. A footer draws the diary
 * date at bottom left and, if enabled, the page number at bottom right. The returned value is one
 * more than the number of photos printed.
 */
package net.pribeno.endeavour60.printing;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ReferenceDatabases({ DbKey.PROJECT })
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int printDiaryPhotosToStream(
			String diaryDocId,
			@NonNull Database db,
			PhotoSettings settings,
			OutputStream os) throws DocumentException, IOException {
		Font captionFont = FontFactory.getFont("Helvetica", settings.getCaptionFontSize());
		Font footerFont = FontFactory.getFont("Helvetica", settings.getFooterFontSize());

		Rectangle pageSize = settings.getActualPageSize();
		Document doc = new Document(pageSize);
		doc.setMargins(settings.getMarginLeft(),
				settings.getMarginRight(),
				settings.getMarginTop(),
				settings.getMarginBottom());
		PdfWriter pdfWriter = PdfWriter.getInstance(doc, os);
		// Strict image sequence keeps each image in the order it was added relative to the text,
		// so header, photo and caption stay together.
		pdfWriter.setStrictImageSequence(true);
		doc.addCreationDate();
		doc.addAuthor(Translation.translate("Printing.Photo.creator"));
		doc.addTitle(Translation.translate("Printing.Photo.title"));
		doc.open();
		// Area inside the margins; each image is fitted to it after subtracting the text height.
		float maxWidth = pageSize.getWidth() - settings.getMarginLeft() - settings.getMarginRight();
		float maxHeight = pageSize.getHeight() - settings.getMarginTop() - settings.getMarginBottom();

		DateTimeFormatter dtf = DateTimeFormatter.ofPattern(Objects.requireNonNull(settings.getDateFormat()));
		
		int pageNumber = 1;
		try {
			View view = EndeavourUtil.getView(db, "(Web-PhotographsByDiaryDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(diaryDocId);
			viewNav.setCacheGuidance(100);
			for (ViewEntry photoEntry : viewNav) {
				Path tempFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "Photograph", ".jpg");
				String tempFilePath = tempFile.toString();
				try {
					org.garvovo.domino.Document photoDoc = photoEntry.getDocument();
					String projectNo = photoDoc.getItemValueString("ProjectNo");
					String projectName = photoDoc.getItemValueString("ProjectName");
					String captionText = photoDoc.getItemValueString("Caption");
					StringBuilder headerText = new StringBuilder();
					headerText.append(projectNo);
					headerText.append(" ");
					headerText.append(projectName);
					Paragraph header = new Paragraph(headerText.toString(), captionFont);
					Paragraph caption = new Paragraph(captionText, captionFont);
					// The height reserved for text is the two paragraph leadings added together,
					// i.e. one line each for header and caption.
					float textHeight = header.getLeading() + caption.getLeading();
					RichTextItem rtItem = (RichTextItem) photoDoc.getFirstItem("Photograph");
					EmbeddedObject eo = rtItem.getEmbeddedObjects().get(0);
					eo.extractFile(tempFilePath);
					Image image = com.lowagie.text.Image.getInstance(tempFilePath);
					// This getScale takes the height limit before the width limit, the reverse of
					// the one in ExpenseBackup.
					float scaleTo = getScale(image.getHeight(), image.getWidth(), maxHeight - textHeight, maxWidth);
					image.scalePercent(scaleTo);
					doc.add(header);
					doc.add(image);
					doc.add(caption);
					PdfContentByte pcb = pdfWriter.getDirectContent();
					try {
						// Any failure reading or formatting the date, such as a missing value,
						// just leaves the date off this page.
						Date photoDate = CMSDocumentUtil.getItemValueDate(photoDoc, "DiaryDate", false);
						String photoDateText = dtf.format(Objects.requireNonNull(EndeavourDates.getLocalDate(photoDate)));
						pcb.beginText();
						pcb.setFontAndSize(footerFont.getBaseFont(), footerFont.getSize());
						// Footer text is drawn directly on the page at the bottom margin, outside
						// the flowed document content.
						pcb.setTextMatrix(doc.left(),doc.bottom());
						pcb.showText(photoDateText);
						pcb.endText();
					} catch (Exception e) {
						// don't add anything if there is no date
					}
					if (settings.isPageNumbersUsed()) {
						pcb.beginText();
						pcb.setFontAndSize(footerFont.getBaseFont(), footerFont.getSize());
						pcb.setTextMatrix(doc.right(),doc.bottom());
						// showTextAligned places the right-aligned page number at the right margin
						// itself, so the text matrix set above does not position it.
						pcb.showTextAligned(PdfContentByte.ALIGN_RIGHT,
								Translation.translate("Printing.Photo.pageFooter", pageNumber),
								doc.right(), 
								doc.bottom(), 
								0);
						pcb.endText();
					}
					// Each photo gets its own page; pageNumber then refers to the next page.
					doc.newPage();
					pageNumber++;
				} finally {
					// The temp image is deleted even when this photo fails, though the exception
					// still ends the whole print.
					Files.deleteIfExists(tempFile);
				}
			}

		} finally {
			// Runs even when a photo fails, so the PDF on the caller's stream is always closed
			// off.
			doc.close();
			pdfWriter.close();
		}
		return pageNumber;
	}

	// Parameters run height, width, height limit, width limit. Example: a 2000-wide by 1500-high
	// photo with limits of 500 wide and 600 high gives 25 and 40, so 25; images are never
	// enlarged.
	private float getScale(float photoHeight, float photoWidth, float maxHeight, float maxWidth) {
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

}
