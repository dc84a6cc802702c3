package net.pribeno.endeavour60.host.printdb;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;

/** What the print tests share: print reports of the PrintDB database. */
abstract class PrintHost extends CrmHost {
	/** A print report (form PrintForm) of the form given of RiskDB, with more items as given; its document. */
	static Document report(final String form, final String type, final String title, final String reportNo, final Object... items) throws Exception {
		Object[] all = Arrays.copyOf(new Object[] {"ReportDatabase", "RiskDB", "ReportForm", form, "Type", type, "Name", title.replace(" ", ""),
			"Title", title, "ReportNum", reportNo}, 12 + items.length);
		System.arraycopy(items, 0, all, 12, items.length);
		return saved("PrintDB", "PrintForm", all);
	}

	/** Posts an HTML form body as the test person; the response as bytes. */
	static HttpResponse<byte[]> bytes(final String path, final String formBody) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(get(S + "/version").uri().resolve(path))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(formBody)).build(),
			HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Attaches to the item a PDF of one page per text given. */
	static void attachPdf(final Document doc, final String item, final String fileName, final String... pages) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		com.lowagie.text.Document text = new com.lowagie.text.Document();
		PdfWriter.getInstance(text, pdf);
		text.open();
		for(int i = 0; i < pages.length; i++) {
			if(i > 0) {
				text.newPage();
			}
			text.add(new Paragraph(pages[i]));
		}
		text.close();
		Path file = Files.write(Files.createTempFile("print", ".pdf"), pdf.toByteArray());
		doc.createRichTextItem(item).embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), fileName);
		doc.save();
	}
}
