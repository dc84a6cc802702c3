package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A delivery on a daily report: the supplier picked from the directory is resolved to its company, the area defaults to Main. */
class ProjectDeliveryResourceTest extends ProjectHost {
	@Test
	void recordsADeliveryFromAPickedSupplier() throws Exception {
		String projectNo = key("DEL");
		project(projectNo, "Harbor Clinic");
		Document org = organization("Acme Steel");
		// orgDocId is posted as O followed by the organization's UNID. The read returns the
		// organization's DocID and company name, so the service resolves the UNID.
		HttpResponse<String> response = postJson("/projects/delivery/create", "{\"projectNo\":\"" + projectNo + "\",\"diaryDate\":\"2026-12-02\","
			+ "\"orgDocId\":\"O" + org.getUniversalID() + "\",\"description\":\"W12x26 beams\"}");
		JsonObject delivery = json(get(SERVICES + "/projects/delivery?unid=" + json(response).getString("unid")));
		assertEquals("Acme Steel", delivery.getString("supplierName"));
		assertEquals(org.getItemValueString("DocID"), delivery.getString("orgDocId"));
		// No area is posted, so the delivery takes Main.
		assertEquals("Main", delivery.getString("area"));
	}
}
