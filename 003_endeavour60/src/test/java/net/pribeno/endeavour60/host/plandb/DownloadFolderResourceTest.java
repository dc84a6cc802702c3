/*
 * Tests the folder download, which returns a project's whole plan tree as one zip. The project
 * becomes a root directory named from its number and name, every folder becomes a directory entry,
 * and every file becomes an entry inside its folder's directory.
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

/** A project's plans as one zip: its folders as directories, each file's attachment named after the file. */
class DownloadFolderResourceTest extends PlanHost {
	@Test
	void zipsTheFoldersAndFilesOfAProject() throws Exception {
		String projectNo = key("PLZ");
		Document project = planProject(projectNo, "Harbor Clinic");
		Document architectural = folder(project, "Architectural");
		file(architectural, "A-101", "A-101.pdf", new Object[0], "Floor plan");
		// The file's name differs from its attachment's base name, so its entry is expected as
		// "Site plan - C-001.pdf". A-101, whose name matches, keeps just "A-101.pdf".
		file(architectural, "Site plan", "C-001.pdf", new Object[0], "Site");
		file(folder(architectural, "Details"), "A-501", "A-501.pdf", new Object[0], "Details");
		HttpResponse<byte[]> response = download(S + "/plans/downloadFolder/" + project.getUniversalID());
		List<String> names = new ArrayList<>();
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.body()))) {
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				names.add(entry.getName());
			}
		}
		// The root directory is the project number and the project name joined by " - ".
		String root = projectNo + " - Harbor Clinic/";
		// The names are sorted before comparing, so only the set of entries is checked, not their
		// order in the zip. Directory entries end in a slash.
		assertEquals(List.of(root + "Architectural/", root + "Architectural/A-101.pdf", root + "Architectural/Details/", root + "Architectural/Details/A-501.pdf",
			root + "Architectural/Site plan - C-001.pdf"), names.stream().sorted().toList());
	}
}
