package net.pribeno.endeavour60.host.plandb;

import java.net.http.HttpResponse;
import java.util.Arrays;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.garvovo.domino.Document;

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
		// Items are name/value pairs after Name, so items must hold an even count. For example,
		// two extra items give 2 + 4 = 6 entries.
		Object[] all = Arrays.copyOf(new Object[] {"Name", name}, 2 + items.length);
		System.arraycopy(items, 0, all, 2, items.length);
		Document file = child(parent, "File", all);
		attachPdf(file, "File", fileName, pages);
		return file;
	}

	private static Document child(final Document parent, final String form, final Object... items) throws Exception {
		Document doc = saved("PlanDB", form, items);
		// The response link is set after the document is first saved, so it is saved again to
		// store the link.
		doc.makeResponse(parent);
		doc.save();
		return doc;
	}

	/** Gets a download as the test person. */
	static HttpResponse<byte[]> download(final String path) throws Exception {
		// A GET has no content type and no body.
		return send(USER, "GET", path, null, null, HttpResponse.BodyHandlers.ofByteArray());
	}
}
