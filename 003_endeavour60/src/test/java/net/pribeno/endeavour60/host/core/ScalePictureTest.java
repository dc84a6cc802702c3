/*
 * Attaches a 400 by 200 PNG to a photograph document. The test expects the picture service to
 * scale it so the longer edge equals maxEdge, keeping the aspect ratio: 400 becomes 100 and 200
 * becomes 50. Without maxEdge the size is left alone.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ScalePictureTest extends CoreTest {
	@Test
	void scalesTheLongerEdge() throws Exception {
		String unid = document(database("ProjectDB"), "Photograph", "DocID", newId(), "ProjectNo", "4711-004").getUniversalID();
		attach("ProjectDB", unid, "Site.png", png(400, 200));
		// The file is asked for as site.PNG although it was attached as Site.png, so the lookup
		// must ignore case.
		var response = bytes(SERVICES + "/picture?dbKey=ProjectDB&unid=" + unid + "&fileName=site.PNG&maxEdge=100");
		BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(response.body()));
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		// no maxEdge: the picture as it is, as JPEG
		assertEquals(400, ImageIO.read(new ByteArrayInputStream(bytes(SERVICES + "/picture?dbKey=ProjectDB&unid=" + unid + "&fileName=Site.png").body())).getWidth());
	}
}
