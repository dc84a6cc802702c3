/*
 * Renders Lightbox2 controls and a plain panel to markup and compares the exact HTML: a link with
 * gallery and caption attributes, and an optional thumbnail image inside it.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.faces.component.UIPanel;

import net.pribeno.endeavour60.xsp.control.Lightbox2;
import net.pribeno.endeavour60.xsp.control.Lightbox2Renderer;

import org.junit.jupiter.api.Test;

class Lightbox2Test extends XspTest {
	@Test
	void aThumbnailLinksToItsPhotographInTheGallery() throws Exception {
		Lightbox2 photo = new Lightbox2();
		photo.setGroupName("site");
		photo.setCaption("North wall");
		photo.setPhotographLink("/photos/1.jpg");
		photo.setThumbnailLink("/photos/1-small.jpg");
		photo.setThumbnailStyleClass("thumb");
		// The caption fills data-title, alt and title alike, and the thumbnail style class lands
		// on the img.
		assertEquals("<a data-lightbox=\"site\" data-title=\"North wall\" href=\"/photos/1.jpg\"><img src=\"/photos/1-small.jpg\" alt=\"North wall\""
			+ " title=\"North wall\" class=\"thumb\"></img></a>", render(photo, new Lightbox2Renderer()));
	}

	@Test
	void aCaptionWithAnAmpersandIsEscapedOnce() throws Exception {
		Lightbox2 photo = new Lightbox2();
		photo.setGroupName("site");
		photo.setCaption("Wall & roof");
		photo.setPhotographLink("/photos/3.jpg");
		// With no thumbnail link, no img is written, and the ampersand appears as &amp; once, not
		// double-escaped.
		assertEquals("<a data-lightbox=\"site\" data-title=\"Wall &amp; roof\" href=\"/photos/3.jpg\"></a>", render(photo, new Lightbox2Renderer()));
	}

	@Test
	void withoutAThumbnailOnlyTheLinkIsWritten() throws Exception {
		UIPanel link = new UIPanel();
		// A UIPanel with attributes set by name is enough for the renderer, which writes href and
		// writes styleClass as class, with no data- attributes.
		link.getAttributes().put("photographLink", "/photos/2.jpg");
		link.getAttributes().put("styleClass", "lightbox");
		assertEquals("<a href=\"/photos/2.jpg\" class=\"lightbox\"></a>", render(link, new Lightbox2Renderer()));
	}
}
