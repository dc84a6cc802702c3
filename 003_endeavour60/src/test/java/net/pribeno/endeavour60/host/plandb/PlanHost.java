package net.pribeno.endeavour60.host.plandb;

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

/** What the plan tests share: the plans database's projects, folders and files (folders and files are responses to their parent). */
abstract class PlanHost extends CrmHost {
	static Document planProject(final String projectNo, final String name) throws Exception {
		return saved("PlanDB", "Project", "ProjectNo", projectNo, "ProjectName", name);
	}

	static Document folder(final Document parent, final String name) throws Exception {
		return child(parent, "Folder", "Name", name);
	}

	/** A file under the parent with its attachment (a PDF of one page per text given) in the item File. */
	static Document file(final Document parent, final String name, final String fileName, final Object[] items, final String... pages) throws Exception {
		Object[] all = Arrays.copyOf(new Object[] {"Name", name}, 2 + items.length);
		System.arraycopy(items, 0, all, 2, items.length);
		Document file = child(parent, "File", all);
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
		Path path = Files.write(Files.createTempDirectory("plan").resolve(fileName), pdf.toByteArray());
		file.createRichTextItem("File").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", path.toString(), fileName);
		file.save();
		return file;
	}

	private static Document child(final Document parent, final String form, final Object... items) throws Exception {
		Document doc = saved("PlanDB", form, items);
		doc.makeResponse(parent);
		doc.save();
		return doc;
	}

	/** Gets a download as the test person. */
	static HttpResponse<byte[]> download(final String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(get(S + "/version").uri().resolve(path))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8))).build(),
			HttpResponse.BodyHandlers.ofByteArray());
	}
}
