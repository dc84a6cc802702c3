package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A project's spec book: attached to its expediting summary (made if missing), then served as a download and as the PDF; 404 where there is none. */
class SpecBookResourceTest extends ExpedHost {
	@Test
	void keepsAndServesTheSpecBook() throws Exception {
		String project = project("SPB"), pdf = "%PDF-1.4 spec book of " + project;
		assertEquals(404, get(SERVICES + "/expediting/specBook/pdf/" + project).statusCode());
		HttpResponse<String> response = multipartAs(USER, "/expediting/specBook/update", "projectNo", project, "file=specs.pdf", pdf);
		assertEquals("true", response.body(), response.body());
		assertEquals(1, rows("/expediting/projectSummaryList").stream().filter(r -> project.equals(r.getString("projectNo"))).count());
		assertEquals(pdf, get(SERVICES + "/expediting/specBook/pdf/" + project).body());
		response = get(SERVICES + "/expediting/specBook/download/" + project);
		assertEquals(pdf, response.body());
		assertTrue(response.headers().firstValue("Content-Disposition").orElse("").contains(project + "_specBook.pdf"), response.headers().toString());
		assertEquals(404, get(SERVICES + "/expediting/specBook/pdf/" + key("NOPRJ")).statusCode());
	}
}
