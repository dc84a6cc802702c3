package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.junit.jupiter.api.Test;

/** The report logos of a company or of its division. */
class LogoResourceTest extends RefFixture {
	/** Attaches a small file holding the text given to the rich text item of the logo size. */
	static void logo(final Document doc, final String item, final String content) throws Exception {
		// A temporary file named like a JPEG, though it holds text.
		Path file = Files.createTempFile("logo", ".jpg");
		Files.writeString(file, content);
		doc.createRichTextItem(item).embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), null);
		doc.save();
	}

	@Test
	void givesTheLogoOfACompanyOrDivision() throws Exception {
		Document company = ref("Company", "CompanyNo", "L71", "CompanyName", "Logo Builders");
		logo(company, "SmallReportLogo", "small logo of L71");
		Document division = ref("Division", "CompanyNo", "L71", "DivisionNo", "10", "DivisionName", "Logo Civil");
		logo(division, "LargeReportLogo", "large logo of L71 10");
		// Without a division, the company's small logo answers. The body is the file's text, so it
		// shows which document answered.
		assertEquals("small logo of L71", get(REF + "logo?companyNo=L71&logoSize=small").body());
		// With a division number, the division's large logo answers.
		assertEquals("large logo of L71 10", get(REF + "logo?companyNo=L71&divisionNo=10&logoSize=large").body());

	}
}
