/*
 * Checks the photo zip of a date range. It holds a folder named by the project number, one PNG per
 * photo named by its diary day and a running number, and a captions.txt that maps each file path
 * to its caption.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

/** A zip of a project's photos of a date range: one file per photo named by its day and number, and the captions. */
class PhotoDownloadTest extends ProjectHost {
	@Test
	void zipsThePhotosOfTheDays() throws Exception {
		String projectNo = key("PHD");
		project(projectNo, "Harbor Clinic");
		photograph(diary(projectNo, "2026-03-02"), "Footings");
		photograph(diary(projectNo, "2026-03-03"), "Columns");
		photograph(diary(projectNo, "2026-03-06"), "Deck");
		// The range 2026-03-02 to 2026-03-03 takes in both ends and leaves out the photo of
		// 2026-03-06.
		byte[] zip = download("/projects/photoDownload/dateRange", "projectNo", projectNo, "startDate", "2026-03-02", "endDate", "2026-03-03", "addCaptions", "true");
		List<String> names = new ArrayList<>();
		String captions = "";
		try(ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for(ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				names.add(entry.getName());
				byte[] content = in.readAllBytes();
				if(entry.getName().endsWith("captions.txt")) {
					captions = new String(content);
				}
			}
		}
		// The number runs across the whole zip, not per day, so the second day's photo is _2; the
		// entries must come in exactly this order.
		assertEquals(List.of(projectNo + "/", projectNo + "/2026-03-02_1.png", projectNo + "/2026-03-03_2.png", projectNo + "/captions.txt"), names);
		assertTrue(captions.contains(projectNo + "/2026-03-02_1.png: Footings") && captions.contains(projectNo + "/2026-03-03_2.png: Columns"), captions);
	}
}
