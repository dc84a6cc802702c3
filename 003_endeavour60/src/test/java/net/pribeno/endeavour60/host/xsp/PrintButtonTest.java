/*
 * Renders the print button from report definitions stored in the print database. Each PrintForm
 * document whose report database and form name match the button becomes a menu entry labelled
 * Title (Name). A Form-type button links each entry to the printing service with the document id
 * and the report's universal id. A View-type button calls a page script with the report id for the
 * selected documents. With no matching report, nothing is rendered.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.pribeno.endeavour60.xsp.control.PrintButton;
import net.pribeno.endeavour60.xsp.renderkit.PrintButtonRenderer;

import org.junit.jupiter.api.Test;

class PrintButtonTest extends XspTest {
	@Test
	void theFormsReportsAreOfferedForTheDocument() throws Exception {
		// document creates the definition from alternating item names and values; its universal id
		// is what the link carries as ReportID.
		String unid = document(database("PrintDB"), "PrintForm", "ReportDatabase", "ContractDB", "FormName", "PrintTestContract",
			"Name", "VC01", "Title", "Subcontract", "ReportNo", "1").getUniversalID();
		PrintButton button = button("Form");
		// The & between the query parameters is written escaped, as &amp; inside the href.
		button.setDocId("DOC-1");
		assertEquals("<div class=\"btn-group\"><button class=\"btn btn-warning dropdown-toggle\" data-toggle=\"dropdown\" aria-haspopup=\"true\" id=\"print\">"
			+ "<i class=\"far fa-print text-adjacent\"></i><span>Print</span><i class=\"fas fa-caret-down\" style=\"margin-left:3px;\"></i></button>"
			+ "<ul class=\"dropdown-menu pull-right\" aria-labelledby=\"print\"><li><a href=\"/endeavour/Endeavour.nsf/endeavourservices60/printing/form?DocID=DOC-1&amp;ReportID="
			+ unid + "\" target=\"_blank\">Subcontract (VC01)</a></li></ul></div>", render(button, new PrintButtonRenderer()));
	}

	@Test
	void aViewPrintsTheSelectedDocumentsAndNoReportsNoButton() throws Exception {
		document(database("PrintDB"), "PrintForm", "ReportDatabase", "ContractDB", "FormName", "PrintTestLog", "Name", "L2", "Title", "Log", "ReportNo", "2");
		// Summary (L1), report 1, is expected before the entry created first with report 2, so the
		// menu order does not follow creation.
		String unid = document(database("PrintDB"), "PrintForm", "ReportDatabase", "ContractDB", "FormName", "PrintTestLog", "Name", "L1", "Title", "Summary", "ReportNo", "1").getUniversalID();
		PrintButton button = button("View");
		// A given style class is placed before btn and takes the place of the btn-warning that the
		// form button shows.
		button.setStyleClass("btn-primary");
		String html = render(button, new PrintButtonRenderer());
		assertTrue(html.contains("<button class=\"btn-primary btn dropdown-toggle\""), html);
		assertTrue(html.contains("<li><a onclick=\"printSelectedDocuments('" + unid + "');\">Summary (L1)</a></li><li><a onclick"), html);
		// A fresh request makes the empty body come from this button alone.
		open("/home.xsp", Map.of());
		PrintButton none = button("View");
		none.setFormName("PrintTestNothing");
		assertEquals("", render(none, new PrintButtonRenderer()));
	}

	private static PrintButton button(final String type) {
		PrintButton button = new PrintButton();
		button.setId("print");
		button.setPrintType(type);
		button.setDbKey("ContractDB");
		// Each type gets the form name that its test's report definitions use.
		button.setFormName(type.equals("Form") ? "PrintTestContract" : "PrintTestLog");
		return button;
	}
}
