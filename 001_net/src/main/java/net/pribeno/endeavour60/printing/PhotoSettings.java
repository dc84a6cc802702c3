package net.pribeno.endeavour60.printing;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.Serializable;

import lombok.Data;

/**
 * Page layout of the photograph pages: page size and orientation, margins in points, font sizes,
 * the date format of the footer and whether pages are numbered.
 */
@Data
public class PhotoSettings implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A page size name known to PageSize, e.g. "LETTER" or "A4". */
	private String pageSize = "LETTER";
	private boolean landscape;
	/**
	 * 36 points is half an inch at 72 points per inch.
	 */
	private float marginLeft = 36f;
	private float marginRight = 36f;
	private float marginTop = 36f;
	private float marginBottom = 36f;
	private float captionFontSize = 12f;
	private float footerFontSize = 8f;
	private String dateFormat = "MM/dd/yyyy";
	private boolean pageNumbersUsed = true;

	/**
	 * The named page size, turned on its side when landscape.
	 */
	public Rectangle getActualPageSize() {
		final Rectangle size = PageSize.getRectangle(pageSize);
		// rotate swaps width and height, e.g. LETTER at 612 x 792 points becomes 792 x 612.
		return landscape ? size.rotate() : size;
	}
}
