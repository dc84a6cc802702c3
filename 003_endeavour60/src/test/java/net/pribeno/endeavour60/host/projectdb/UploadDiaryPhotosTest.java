/*
 * Uploads a site photo as a multipart form by a user holding the daily report edit role, then
 * checks in the project database that a daily report exists for that date, that the photo document
 * points at it with the area, the photographer and two attachments, and that a second call changes
 * the caption found by UNID.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.junit.jupiter.api.Test;

/** A photo uploaded from the site: filed under the day's report (made when missing) with its picture and a thumbnail; then re-captioned. */
class UploadDiaryPhotosTest extends ProjectHost {
	@Test
	void filesAPhotoUnderTheDaysReport() throws Exception {
		String projectNo = key("UDP");
		project(projectNo, "Harbor Clinic");
		String editor = person(projectNo, "DailyReports_Edit");
		HttpResponse<String> response = multipartAs(editor, "/projects/uploadDiaryPhoto", "projectNo", projectNo, "diaryDate", "2026-03-04", "area", "Tower",
			"caption", "Crane pick", "file", Map.entry("crane.png", png(40, 30)));
		// The body is passed as the failure message so a refused upload shows why.
		assertEquals(200, response.statusCode(), response.body());
		View diaries = projectDb().getView("(DiariesByDate)");
		// Refreshed before the lookup so the documents the request just saved are in the view's
		// index.
		diaries.refresh();
		// The key joins the project number to the date as MM/dd/yyyy: "2026-03-04" is looked up as
		// projectNo + "03/04/2026".
		Document diary = diaries.getDocumentByKey(projectNo + "03/04/2026", true);
		View photos = projectDb().getView("(Photographs-Export)");
		photos.refresh();
		// The project number is new to this test, so the first photo under it is the one just
		// uploaded.
		Document photo = photos.getAllDocumentsByKey(projectNo, true).getFirstDocument();
		// The photo is tied to the report by copying the report's DocID into DiaryDocID.
		assertEquals(diary.getItemValueString("DocID"), photo.getItemValueString("DiaryDocID"));
		assertEquals("Tower", photo.getItemValueString("MaterialArea"));
		// Checked with contains: the stored photographer only has to include the user's common
		// name.
		assertTrue(photo.getItemValueString("Photographer").contains(common(editor)), photo.getItemValueString("Photographer"));
		// The original file plus a thumbnail named with a "thumb" prefix; names sorted because
		// attachment order is not fixed.
		assertEquals(List.of("crane.png", "thumbcrane.png"), photo.getAttachmentNames().stream().sorted().toList());

		// The update names the photo by its UNID and sends only the new caption.
		response = multipartAs(editor, "/projects/uploadDiaryPhoto/update", "unid", photo.getUniversalID(), "caption", "Crane pick, east");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("Crane pick, east", projectDb().getDocumentByUNID(photo.getUniversalID()).getItemValueString("Caption"));
	}
}
