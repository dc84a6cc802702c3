/*
 * Tests the zip download of picked plan files. Files are named by DocID or note ID, and each one
 * becomes an entry under its attachment name unless that name is already taken.
 */
package net.pribeno.endeavour60.host.plandb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Picked files (by DocID or note ID) as one zip; a file name already used takes the document's UNID in front. */
class DownloadZIPResourceTest extends PlanHost {
	@Test
	void zipsThePickedFiles() throws Exception {
		Document folder = folder(planProject(key("PLZ"), "Depot"), "Structural");
		// Both files have the attachment name plan.pdf, which forces the name clash.
		Document first = file(folder, "S-101", "plan.pdf", new Object[0], "Footings");
		Document second = file(folder, "S-102", "plan.pdf", new Object[0], "Framing");
		HttpResponse<byte[]> response = download(S + "/plans/downloadZIP?ids=" + first.getItemValueString("DocID") + "," + second.getNoteID());
		List<String> names = new ArrayList<>();
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.body()))) {
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				names.add(entry.getName());
			}
		}
		// The first file keeps plain plan.pdf. The second is renamed with its document's UNID and
		// a hyphen in front.
		assertEquals(List.of("plan.pdf", second.getUniversalID() + "-plan.pdf"), names);
	}
}
