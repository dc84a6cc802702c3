package net.pribeno.endeavour60.host.expeddb;

import java.util.List;

import net.pribeno.endeavour60.host.paymentdb.PaymentHost;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

/** What the expediting job tests share (besides the payment tests' helpers): the expediting databases, items, a person on a project. */
abstract class ExpedHost extends PaymentHost {
	protected static Database exped() throws Exception {
		return database("ExpedDB");
	}

	protected static Database extrans() throws Exception {
		return database("ExTransDB");
	}

	/** A new project in ProjectDB on a CSI standard of its own (division 05 Metals), with more items as given; its number. */
	protected static String csiProject(final String prefix, final Object... more) throws Exception {
		// Each call gets its own CSI standard key, so one test's divisions never show in another's
		// lists.
		String no = key(prefix), standard = key("CSI");
		document(database("RefDB"), "CSIDivision", "CSIStandard", standard, "Code", "05", "Name", "Metals");
		set(document(database("ProjectDB"), "Project", "ProjectNo", no, "ProjectName", "Project " + no, "DocID", newId(), "ProjectStatus", "In Progress",
			"CSIStandard", standard), more);
		return no;
	}

	/** A person of their own whose current project is the one given; the name. */
	protected static String person(final String projectNo, final String... menuRights) throws Exception {
		// A unique last name gives each person a name of their own, "CN=Eve <last>/O=local".
		String last = key("Expeditor");
		// LastProject takes the form "<no> - Current". The lists tied to a person read their
		// current project from it.
		return person("CN=Eve " + last + "/O=local", "All", List.of(menuRights), "FirstName", "Eve", "LastName", last, "EmployeeID", key("E"),
			"LastProject", projectNo + " - Current", "DocID", newId());
	}

	/** An expediting item (material) of the project, with the items the form writes; more name/value pairs override them. */
	protected static Document expItem(final String projectNo, final String description, final Object... more) throws Exception {
		// Tests rely on these defaults: area North, 05 - Metals, section 05 12 00, status WS,
		// vendor Acme Steel with a fresh OrgDocID, not critical.
		Document doc = document(exped(), "ExpItem", "ProjectNo", projectNo, "ProjectName", "Project " + projectNo, "DocID", newId(),
			"MaterialArea", "North", "MaterialDivision", "05 - Metals", "MaterialSection", "Structural Steel", "Section", "05 12 00",
			"ExpItemDesc", description, "ExpItemType", "Material", "StatusShort", "WS", "ExpVendorName", "Acme Steel", "OrgDocID", newId(),
			"CriticalItem", "N", "NeedReview", "N");
		return set(doc, more);
	}

	/** A required item (submittal) of an expediting item, with the items the form writes; more name/value pairs override them. */
	protected static Document reqItem(final Document expItem, final String no, final String description, final Object... more) throws Exception {
		// Project, area, division, section, vendor and description are copied from the expediting
		// item. It is linked by its DocID.
		Document doc = document(exped(), "ReqItem", "ProjectNo", expItem.getItemValueString("ProjectNo"), "ProjectName",
			expItem.getItemValueString("ProjectName"), "DocID", newId(), "ExpItemDocID", expItem.getItemValueString("DocID"),
			"ExpItemDesc", expItem.getItemValueString("ExpItemDesc"), "MaterialArea", expItem.getItemValueString("MaterialArea"),
			"MaterialDivision", expItem.getItemValueString("MaterialDivision"), "Section", expItem.getItemValueString("Section"),
			"ExpVendorName", expItem.getItemValueString("ExpVendorName"), "ReqItemNo", no, "ReqItemDesc", description,
			"ReqItemType", "Submittal", "StatusShort", "WS", "ImpactLeadTime", "No", "CriticalItem", "N", "AttachmentsPresent", "N");
		return set(doc, more);
	}

	/**
	 * more holds name/value pairs in turn, so an odd count throws on the last name. A later pair
	 * replaces a default, and the document is saved once after all of them.
	 */
	private static Document set(final Document doc, final Object... more) {
		for(int i = 0; i < more.length; i += 2) {
			doc.replaceItemValue((String)more[i], more[i + 1]);
		}
		doc.save();
		return doc;
	}
}
