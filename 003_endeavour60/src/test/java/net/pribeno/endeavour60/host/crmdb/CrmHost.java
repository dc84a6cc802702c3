package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.fail;

import jakarta.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;

/** What the CRM, risk, print, plan, projections and document library tests share. */
public abstract class CrmHost extends HostTest {
	/**
	 * Short alias for the services path used by the lists below.
	 */
	protected static final String S = SERVICES;

	/** Saves a document of the form with a new DocID in the database of the key; the document. */
	protected static Document saved(final String dbKey, final String form, final Object... items) throws Exception {
		// Two slots are added at the end for DocID and a new id; for example, 4 items become 6,
		// with DocID at index 4 and its value at index 5.
		Object[] all = Arrays.copyOf(items, items.length + 2);
		all[items.length] = "DocID";
		all[items.length + 1] = newId();
		return document(database(dbKey), form, all);
	}

	/** The stored document of a DocID. */
	protected static Document stored(final String dbKey, final String docId) throws Exception {
		// Looked up in (DocIDs) with an exact key match.
		return database(dbKey).getView("(DocIDs)").getDocumentByKey(docId, true);
	}

	/** The document rows (no categories) of a list. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		return rows(get(S + path));
	}

	/** The row of a list whose column has the value, or null. */
	protected static JsonObject find(final String path, final String name, final String value) throws Exception {
		// getString with a null default skips rows that lack the column instead of throwing; value
		// must not be null.
		return rows(path).stream().filter(o -> value.equals(o.getString(name, null))).findFirst().orElse(null);
	}

	/**
	 * Like find, but a missing row fails the test, naming the path and the column.
	 */
	protected static JsonObject row(final String path, final String name, final String value) throws Exception {
		JsonObject row = find(path, name, value);
		// fail never returns; its generic return type lets it stand in the conditional.
		return row == null ? fail("no row " + name + "=" + value + " in " + path) : row;
	}

	/** The CRM's lost statuses (as the CRM's references give them), set once for every test. */
	protected static void crmReferences() throws Exception {
		// Lost and Dead count as lost; the historical statuses add Complete.
		references("CRMDB", "LostStatuses", List.of("Lost", "Dead"));
		references("CRMDB", "HistoricalStatus", List.of("Lost", "Dead", "Complete"));
	}

	/** An opportunity (form Project) of CRMDB with the items its form writes, the team Test User's; its document. */
	protected static Document opportunity(final String name, final String status, final Object... items) throws Exception {
		// The defaults are 9 name-value pairs in 18 slots, and the array is widened by the items
		// given; for example, 4 items give 22 slots.
		Object[] all = Arrays.copyOf(new Object[] {"ProjectName", name, "ProjectStatus", status, "ProjectCity", "Austin", "ProjectState", "TX",
			"PercentChance", 0.5, "ProjectedAmt", 2500000.0, "BuildingType", List.of("Office", "Retail"), "SrProjectManager", List.of(USER),
			"ProjectTeam", List.of(USER)}, 18 + items.length);
		// The items given are placed after the defaults.
		System.arraycopy(items, 0, all, 18, items.length);
		return saved("CRMDB", "Project", all);
	}

	/** Calls the program as another person (password PASSWORD): a GET, or with a content type a call with that body. */
	protected static HttpResponse<String> as(final String user, final String method, final String path, final String contentType, final String body)
		throws Exception {
		// A null body stays null rather than becoming empty bytes.
		return send(user, method, path, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofString());
	}

	/** A person of their own: directory entry (with the items given), employee record and a portal role with the menu rights given; their name. */
	protected static String person(final List<String> menuRights, final Object... items) throws Exception {
		// The common name from key() is also the last name, so the directory entry and the
		// employee record share it.
		String common = key("Crm"), name = person("CN=" + common + "/O=local", "Project Team", menuRights, "FirstName", "Crm", "LastName", common, "DocID", newId());
		// Extra items go onto the directory entry afterwards, which is found by a formula search
		// on FullName.
		if(items.length > 0) {
			Document person = server().getDatabase("", "names.nsf").search("FullName = \"" + name + "\"").getFirstDocument();
			// Items must come as name-value pairs; an odd count runs past the end of the array.
			for(int i = 0; i < items.length; i += 2) {
				person.replaceItemValue((String)items[i], items[i + 1]);
			}
			person.save();
		}
		return name;
	}

	/** A project in progress (ProjectDB) at 100 Main St, Austin; its document. */
	protected static Document project(final String projectNo) throws Exception {
		return saved("ProjectDB", "Project", "ProjectNo", projectNo, "ProjectName", "Project " + projectNo, "ProjectStatus", "In Progress", "Mobilized", "Y",
			"ProjectAddress1", "100 Main St", "ProjectCity", "Austin", "ProjectState", "TX", "ProjectZip", "78701");
	}

	/** A person of their own (directory entry, employee record with more items as given) whose current project is the one given; their name. */
	protected static String onProject(final String projectNo, final Object... employeeItems) throws Exception {
		String common = key("Crm");
		// The 4 default pairs fill 8 slots and the items follow; LastProject reads, for example,
		// "P-7 - Current".
		Object[] all = Arrays.copyOf(new Object[] {"FirstName", "Crm", "LastName", common, "LastProject", projectNo + " - Current", "DocID", newId()},
			8 + employeeItems.length);
		System.arraycopy(employeeItems, 0, all, 8, employeeItems.length);
		// Unlike person(List, ...), no role is given (null) and no menu rights.
		return person("CN=" + common + "/O=local", null, List.of(), all);
	}

	/** The document rows of a list as the person given sees it. */
	protected static List<JsonObject> rowsAs(final String user, final String path) throws Exception {
		return rows(as(user, "GET", S + path, null, null));
	}

	/** Attaches to the item a PDF of one page per text given. */
	protected static void attachPdf(final Document doc, final String item, final String fileName, final String... pages) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		com.lowagie.text.Document text = new com.lowagie.text.Document();
		// The writer is attached before open so the pages are written into pdf.
		PdfWriter.getInstance(text, pdf);
		text.open();
		for(int i = 0; i < pages.length; i++) {
			// A new page before every text but the first gives one page per text.
			if(i > 0) {
				text.newPage();
			}
			text.add(new Paragraph(pages[i]));
		}
		// The PDF bytes are complete only after close.
		text.close();
		// A fresh temporary directory per call lets the file keep the name given without clashing.
		Path file = Files.write(Files.createTempDirectory("pdf").resolve(fileName), pdf.toByteArray());
		doc.createRichTextItem(item).embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), fileName);
		// Saved so the attachment is stored with the document.
		doc.save();
	}
}
