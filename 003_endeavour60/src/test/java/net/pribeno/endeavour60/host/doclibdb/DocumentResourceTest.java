/*
 * Files a library document in a project folder over HTTP and checks what the server takes from
 * that folder. A project and a numbered Folder are saved, with category references named after the
 * folder type. The folder list must offer that folder, the created document must carry the
 * folder's type and DocID, and the document's category list must merge its chosen category with
 * the folder's.
 */
package net.pribeno.endeavour60.host.doclibdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A library document: filed in a folder (its name and the folder's categories taken from it). */
class DocumentResourceTest extends CrmHost {
	@Test
	void filesADocumentInAFolder() throws Exception {
		String projectNo = key("DOC");
		project(projectNo);
		String folder = saved("DocLibDB", "Folder", "ProjectNo", projectNo, "FolderNo", 7, "Description", "Submittals", "FolderSource", "Standard",
			"FolderType", "0007. Submittals").getItemValueString("DocID");
		// Shop Drawings can reach the category list asserted at the end only through this
		// reference, whose name repeats the folder type exactly.
		references("DocLibDB", "FolderCategories-0007. Submittals", List.of("Shop Drawings", "Product Data"));
		// Each folder option is flattened to value=label, so the one expected entry reads as the
		// folder DocID, an equals sign, and 0007. Submittals.
		assertEquals(List.of(folder + "=0007. Submittals"), structure(get(S + "/docLib/document/folderList?projectNo=" + projectNo)).asJsonArray()
			.stream().map(JsonValue::asJsonObject).map(o -> o.getString("value") + "=" + o.getString("label")).toList());
		HttpResponse<String> response = postJson("/docLib/document/create", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"Document\",\"dated\":\"2026-06-02\","
			+ "\"folderDocId\":\"" + folder + "\",\"description\":\"Door hardware\",\"categories\":[\"Product Data\"],\"subject\":\"Hardware cut sheets\"}");
		String unid = json(response).getString("unid");
		Document doc = database("DocLibDB").getDocumentByUNID(unid);
		assertEquals(List.of("Document", "0007. Submittals", folder), List.of(doc.getItemValueString("Form"), doc.getItemValueString("FolderType"),
			doc.getItemValueString("FolderDocID")));
		JsonObject read = json(get(S + "/docLib/document?unid=" + unid));
		assertEquals("Door hardware", read.getString("description"));
		assertEquals(List.of("General Documents", "Product Data", "Shop Drawings"), structure(get(S + "/docLib/document/categoryList?unid=" + unid))
			.asJsonArray().stream().map(v -> v.asJsonObject().getString("value")).toList());
	}
}
