package net.pribeno.endeavour60.printing;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page events of a QA log: keeps the height of the text written on the current page, so the
 * photographs are scaled to the room left; it starts again at 0 on each new page.
 */
public class QaLogEvents extends PdfPageEventHelper {
	private float textHeight;

	@Override
	public void onStartPage(final PdfWriter writer, final Document document) {
		// Reset at every page start, so the height counts only text on the current page.
		textHeight = 0f;
	}

	public void addTextHeight(final float height) {
		// The sum holds only if callers report every block they write on the page.
		textHeight += height;
	}

	public float getTextHeight() {
		return textHeight;
	}
}
