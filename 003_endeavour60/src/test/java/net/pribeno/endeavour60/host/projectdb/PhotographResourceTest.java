/*
 * Takes one daily-report photo through the photograph service. It reads the photo, then saves a
 * new caption as a person with the DailyReports_Edit right. It then turns the picture and
 * thumbnail a quarter turn, and finally deletes the photo.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;

import javax.imageio.ImageIO;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.junit.jupiter.api.Test;

/** A daily report's photograph: read, re-captioned, turned a quarter clockwise (picture and thumbnail), deleted. */
class PhotographResourceTest extends ProjectHost {
	/**
	 * Fetches the document again by UNID, so the attachment decoded is the saved one and not that
	 * of the photo object the test holds.
	 */
	private static BufferedImage picture(final Document photo, final String fileName) throws Exception {
		EmbeddedObject file = projectDb().getDocumentByUNID(photo.getUniversalID()).getAttachment(fileName);
		try(var in = file.getInputStream()) {
			return ImageIO.read(new ByteArrayInputStream(in.readAllBytes()));
		}
	}

	@Test
	void editsAndTurnsAPhoto() throws Exception {
		String projectNo = key("PHO");
		project(projectNo, "Harbor Clinic");
		Document photo = photograph(diary(projectNo, "2026-03-02"), "East wall");
		String unid = photo.getUniversalID();
		JsonObject read = json(get(SERVICES + "/projects/photograph?unid=" + unid));
		assertEquals("Ann Lee", read.getString("photographer"));

		String editor = person(projectNo, "DailyReports_Edit");
		// Posts the JSON that was read back as the form field json, with only the caption changed.
		HttpResponse<String> response = as(editor, "/projects/photograph", "json", read.toString().replace("East wall", "East wall, level 2"));
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("East wall, level 2", projectDb().getDocumentByUNID(unid).getItemValueString("Caption"));

		response = form(SERVICES + "/projects/photograph/rotate", "unidList", unid);
		assertEquals(200, response.statusCode(), response.body());
		// The picture starts 40 wide and 30 high, so after a quarter turn it is 30 wide and 40
		// high; the thumbnail is turned as well.
		BufferedImage turned = picture(photo, "East_wall.png");
		assertEquals(30, turned.getWidth());
		assertEquals(40, turned.getHeight());
		assertEquals(30, picture(photo, "thumbEast_wall.png").getWidth());

		assertTrue(json(deleteAs(editor, "/projects/photograph/" + unid + "/Blurred")).getBoolean("success"));
		// Deleting keeps the document and sets its Form to Void, so it can still be fetched by
		// UNID.
		assertEquals("Void", projectDb().getDocumentByUNID(unid).getItemValueString("Form"));
	}
}
