/*
 * Saves two folders for one project number and a third for another, then checks that the folder
 * list for the first project returns just those two, 0003. Plans first, with their DocID, name,
 * source and custom flag.
 */
package net.pribeno.endeavour60.host.doclibdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The document library folders of a project, with the items the Folder form writes. */
class FoldersResourceTest extends CrmHost {
	@Test
	void listsTheFoldersOfAProject() throws Exception {
		String projectNo = key("FLD");
		String docId = saved("DocLibDB", "Folder", "ProjectNo", projectNo, "FolderNo", 3, "Description", "Plans", "FolderSource", "Standard",
			"FolderType", "0003. Plans").getItemValueString("DocID");
		saved("DocLibDB", "Folder", "ProjectNo", projectNo, "FolderNo", 12, "Description", "Photos", "FolderSource", "Custom", "FolderType", "0012. Photos");
		// A second key call gives another project number, so this folder must not appear among the
		// rows.
		saved("DocLibDB", "Folder", "ProjectNo", key("FLD"), "FolderNo", 1, "Description", "Elsewhere", "FolderSource", "Custom", "FolderType", "0001. Elsewhere");
		List<JsonObject> rows = rows("/docLib/folderList?category=" + projectNo);
		assertEquals(List.of("0003. Plans", "0012. Photos"), rows.stream().map(r -> r.getString("folder")).toList());
		JsonObject plans = rows.get(0);
		assertEquals(List.of(docId, "Plans", "Standard"), List.of(plans.getString("docId"), plans.getString("folderName"), plans.getString("source")));
		assertEquals(3, plans.getInt("folderNo"));
		// The Standard folder reads custom false and the Custom one true.
		assertEquals(List.of(false, true), rows.stream().map(r -> r.getBoolean("custom")).toList());
	}
}
