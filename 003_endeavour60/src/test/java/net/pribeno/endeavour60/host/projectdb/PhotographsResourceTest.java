/*
 * Checks the photograph lists of a project. First come the days with their photo counts, then the
 * photos of one day with their captions and the links to their picture and thumbnail. Finally it
 * checks that a picture link returns the attached bytes.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's photographs: the days with their photo counts, and the photos of a day with their picture and thumbnail, whose links fetch them. */
class PhotographsResourceTest extends ProjectHost {
	@Test
	void listsThePhotosByDay() throws Exception {
		String projectNo = key("PHL");
		Document monday = diary(projectNo, "2026-03-02"), tuesday = diary(projectNo, "2026-03-03");
		photograph(monday, "North wall");
		photograph(monday, "Slab pour");
		photograph(tuesday, "Roof deck");
		List<JsonObject> days = list("/projects/photographList/" + projectNo).getValuesAs(JsonObject.class);
		// Two photos on Monday and one on Tuesday give the counts 2 and 1, in day order.
		assertEquals(List.of(2, 1), days.stream().map(o -> o.getInt("photos")).toList(), days.toString());
		List<JsonObject> photos = list("/projects/photographList/" + projectNo + "/2026-03-02").getValuesAs(JsonObject.class);
		// The captions are sorted because the order of photos within a day is not part of the
		// check.
		assertEquals(List.of("North wall", "Slab pour"), photos.stream().map(o -> o.getString("caption")).sorted().toList());
		JsonObject wall = photos.stream().filter(o -> o.getString("caption").equals("North wall")).findFirst().get();
		// File names come from the caption with spaces turned into underscores, and the
		// thumbnail's name carries a thumb prefix.
		assertTrue(wall.getString("photoUrl").contains("/North_wall.png?Open"), wall.toString());
		assertTrue(wall.getString("thumbnailUrl").contains("/thumbNorth_wall.png?Open"), wall.toString());
		String link = wall.getString("photoUrl");
		HttpResponse<byte[]> photo = send(USER, "GET", link, null, null, HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, photo.statusCode(), link + ": " + new String(photo.body(), StandardCharsets.UTF_8));
		// The link must return the bytes that photograph attached, unchanged.
		assertArrayEquals(png(40, 30), photo.body());
	}
}
