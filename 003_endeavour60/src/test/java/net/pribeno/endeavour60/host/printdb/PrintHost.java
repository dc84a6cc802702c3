package net.pribeno.endeavour60.host.printdb;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;

/** What the print tests share: print reports of the PrintDB database. */
abstract class PrintHost extends CrmHost {
	/** A print report (form PrintForm) of the form given of RiskDB, with more items as given; its document. */
	static Document report(final String form, final String type, final String title, final String reportNo, final Object... items) throws Exception {
		// Twelve fixed entries, six name/value pairs, with the extra items copied after them from
		// index 12. Name is the title without spaces: "Issue Package" gives "IssuePackage".
		Object[] all = Arrays.copyOf(new Object[] {"ReportDatabase", "RiskDB", "ReportForm", form, "Type", type, "Name", title.replace(" ", ""),
			"Title", title, "ReportNum", reportNo}, 12 + items.length);
		System.arraycopy(items, 0, all, 12, items.length);
		return saved("PrintDB", "PrintForm", all);
	}

	/** Posts an HTML form body as the test person; the response as bytes. */
	static HttpResponse<byte[]> bytes(final String path, final String formBody) throws Exception {
		// The form body is sent as UTF-8 bytes.
		return send(USER, "POST", path, "application/x-www-form-urlencoded", formBody.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofByteArray());
	}
}
