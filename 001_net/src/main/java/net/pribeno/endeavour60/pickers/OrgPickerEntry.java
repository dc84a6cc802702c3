/*
 * Builds a serializable summary of an organization, vendor contract or contact document for a
 * picker, and converts it to and from a select option value. Static factories read a Domino
 * document's Form item to choose a type, load a few fields into a form object and copy them into a
 * new entry. The manager-document factories prefer an entry already stored in a named item;
 * otherwise they look the document up by doc ID and add the manager's project to the organization
 * or contact that was found. An empty entry means "nothing selected" and gives an empty select
 * option. Instance getters reopen the underlying document, organization or contact when called.
 */
package net.pribeno.endeavour60.pickers;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

public class OrgPickerEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String NO_COMPONENT_ID = "None";

	/**
	 * Ties each entry type to the database holding its documents; contacts live in the
	 * organization database, so CONTACT shares DbKey.ORG with ORGANIZATION.
	 */
	public enum OrgEntryType {
		ORGANIZATION(DbKey.ORG),
		CONTRACT(DbKey.CONTRACT),
		CONTACT(DbKey.ORG);

		private final DbKey dbKey;

		OrgEntryType(DbKey dbKey) {
			this.dbKey = dbKey;
		}

		public DbKey getDbKey() {
			return dbKey;
		}


		/**
		 * Matches the Form item without regard to case, so "vendorcontract" gives CONTRACT; any
		 * other form, null included, throws IllegalArgumentException.
		 */
		public static OrgEntryType fromForm(String form) {
			if("Organization".equalsIgnoreCase(form)) {
				return ORGANIZATION;
			}
			if("VendorContract".equalsIgnoreCase(form)) {
				return CONTRACT;
			}
			if("Contact".equalsIgnoreCase(form)) {
				return CONTACT;
			}
			throw new IllegalArgumentException("No such type found for form " + form);
		}
	}

	private OrgEntryType type;
	/**
	 * Holds the key string of the type's DbKey; setType sets it and getDbKey turns it back into a
	 * DbKey.
	 */
	private String dbKey;
	private String unid;
	private String docId;
	private String name; // name of the org, the vendor or the contact
	private String companyName; // for organizations: this is the org; otherwise the company name.
	private String orgDocId; // used to look up the organization for VendorContract and Contact.
	private String email;
	private String contractNo;
	private String contractDocId;
	private String contractSection;

	/**
	 * True only for entries made by createEmptyEntry; such entries carry no UNID, and
	 * getSelectOption and getDocument check this flag first.
	 */
	private boolean empty;

	// use static functions to create
	@Deprecated
	public OrgPickerEntry() {
		// Defaults to CONTRACT, so empty entries also report CONTRACT and the contract database
		// key.
		this.setType(OrgEntryType.CONTRACT);
		this.empty = false;
	}

	static public @NonNull OrgPickerEntry createEmptyEntry() {
		OrgPickerEntry entry = new OrgPickerEntry();
		entry.empty = true;
		return entry;
	}

	/**
	 * The option value must be a String in the format fromValue parses; any other value type fails
	 * the cast.
	 */
	public static OrgPickerEntry fromSelectOption(SelectOption item) {
		return fromValue((String) item.getValue());
	}

	public static @NonNull OrgPickerEntry fromDocId(@NonNull DbKey dbKey, @NonNull String docId) {
		Document doc = dbKey.getDocumentByDocID(docId);
		return fromDocument(doc);
	}

	/**
	 * Returns null rather than an empty entry when the database can't be opened; a missing
	 * document still gives an empty entry through fromDocument.
	 */
	public static @Nullable OrgPickerEntry fromUnid(@NonNull DbKey dbKey, @NonNull String unid) {
		Database db = dbKey.getDatabaseNullable();
		if(db == null) {
			return null;
		}
		Document doc = db.getDocumentByUNID(unid);
		return OrgPickerEntry.fromDocument(doc);
	}

	/**
	 * A readable entry stored in the manager's item wins, and any read failure counts as no entry.
	 * Otherwise the contact is loaded by doc ID from the org database. If the manager has a
	 * ProjectNo, the project is added to the contact's list and saved, and that project's cache is
	 * cleared. Errors while adding are ignored, so an entry is still built.
	 */
	public static @NonNull OrgPickerEntry contactFromDocument(Document orgPickerManager, String orgPickEntry, String contactDocId) {
		OrgPickerEntry entry = null;
		if(EndeavourDominoUtil.hasItem(orgPickerManager,orgPickEntry)) {
			try {
				entry = orgPickerManager.getItemValue(orgPickEntry,OrgPickerEntry.class);
			} catch(Exception e) {
				entry = null;
			}
		}
		if(entry == null) {
			if(contactDocId != null && ! EndeavourStrings.isEmpty(contactDocId)) {
				DbKey dbKey = DbKey.ORG;
				Document doc = dbKey.getDocumentByDocID(contactDocId);
				Contact contact = OrgPickerEntry.loadContact(doc);
				if(contact != null) {
					String projectNo = orgPickerManager.getItemValueString("ProjectNo");
					if(EndeavourStrings.isNotEmpty(projectNo)) {
						String projectName = orgPickerManager.getItemValueString("ProjectName");
						String project = NullUtil.stringBuilder(projectNo).append(" - ").append(projectName).toString();
						try {
							List<String> projectList = contact.getProjectList();
							// The project is matched as "<no> - <name>", for example "1234 -
							// Bridge", by exact string, so the same number with a different name
							// counts as a new project.
							if(projectList == null || projectList.isEmpty() || ! projectList.contains(project)) {
								// Reloads from doc before adding, because loadContact filled only
								// the seven fields it lists.
								contact.reloadDocument(doc);
								contact.addProject(projectNo, projectName);
								contact.saveDocument();
								ProjectCache projectCache = ProjectCache.getProjectCache();
								projectCache.clearCache(projectNo);
							}
						} catch(Exception e) {
							/* don't care if it doesn't work */
						}
					}
				}
				// If loadContact failed, fromContact turns the null into an empty entry.
				entry = OrgPickerEntry.fromContact(contact);
			} else {
				// Reached when there is no stored entry and no contact doc ID.
				entry = createEmptyEntry();
			}
		}
		return entry;
	}
	/**
	 * A stored entry in the item is returned at once and no project is added. Otherwise
	 * contractDocId is tried first as an organization doc ID, then as a contract doc ID. The
	 * manager's project is then added to that organization, or to the contract's vendor
	 * organization.
	 */
	public static @NonNull OrgPickerEntry fromDocument(@NonNull Document orgPickerManager, String orgPickEntry, String contractDocId) {
		OrgPickerEntry entry;
		if(EndeavourDominoUtil.hasItem(orgPickerManager,orgPickEntry)) {
			try {
				// requireNonNull turns a stored null into an exception, so a null stored value
				// falls through to the lookup just as a failed read does.
				entry = Objects.requireNonNull(orgPickerManager.getItemValue(orgPickEntry,OrgPickerEntry.class));
				return entry;
			} catch(Exception e) {
				/* continue */
			}
		}
		if(contractDocId == null || EndeavourStrings.isEmpty(contractDocId)) {
			return createEmptyEntry();
		}
		net.pribeno.endeavour60.forms.Organization org = null;
		VendorContract contract = null;
		Document orgDoc;
		
		try {
			// An IllegalStateException from the lookup is handled like a failed load: org stays
			// null and the contract database is tried next.
			orgDoc = DbKey.ORG.getDocumentByDocID(contractDocId);
			org = OrgPickerEntry.loadOrganization(orgDoc);
		} catch(IllegalStateException ise) {
			orgDoc = null;
			org = null;
		}
		if(org == null) {
			/* no organization with that docId, so look for a contract instead */
			try {
				Document doc = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
				contract = OrgPickerEntry.loadVendorContract(doc);
			} catch(IllegalStateException ise) {
				contract = null;
			}
			// fromVendorContract returns an empty entry for null, so an ID found in neither
			// database gives an empty entry.
			entry = fromVendorContract(contract);
		} else {
			entry = fromOrganization(org);
		}
		
		String projectNo = orgPickerManager.getItemValueString("ProjectNo");
		if(EndeavourStrings.isNotEmpty(projectNo)) {
			String projectName = orgPickerManager.getItemValueString("ProjectName");
			if(org != null && orgDoc != null) {
				addProject(org,projectNo,projectName);
			} else if(contract != null) {
				/* the project goes to the contract's vendor organization */
				try {
					// A missing vendor doc ID raises NullPointerException here, which is caught
					// below with lookup failures, so no project is added.
					String vendorDocId = Objects.requireNonNull(contract.getVendorDocId());
					orgDoc = DbKey.ORG.getDocumentByDocID(vendorDocId);
					org = OrgPickerEntry.loadOrganization(orgDoc);
				} catch(IllegalStateException | NullPointerException ise) {
					org = null;
				}
				if(org != null) {
					addProject(org,projectNo,projectName);
				}
			}
		}
		return entry;
	}

	/**
	 * Takes the first entry in the (Organizations) view whose key matches toFind and reads the doc
	 * ID from the second column (index 1); no match or a null column gives an empty entry.
	 */
	public static @NonNull OrgPickerEntry findOrganizationByName(@NonNull String toFind) {
		DbKey dbKey = DbKey.ORG;
		String viewPath="(Organizations)";
		View view = dbKey.getView(viewPath);
		ViewEntry entry = view.getFirstEntryByKey(toFind,true);
		if(entry == null) {
			return createEmptyEntry();
		}
		String docId = (String) entry.getColumnValues().get(1);
		if(docId != null) {
			return fromDocId(DbKey.ORG, docId);
		}
		return createEmptyEntry();
	}

	/**
	 * Loads only the name, email and project list; a CMSDocumentException gives null, which
	 * fromOrganization turns into an empty entry.
	 */
	private static net.pribeno.endeavour60.forms.Organization loadOrganization(@NonNull Document doc) {
		net.pribeno.endeavour60.forms.Organization org = new net.pribeno.endeavour60.forms.Organization();
		try {
			CMSDocumentUtil.loadFieldList(org, doc, Arrays.asList("organizationName","email","projectList"));
		} catch(CMSDocumentException e) {
			org = null;
		}
		return org;
	}

	/**
	 * Loads only vendor name, vendor doc ID, contract number and section; a load failure gives
	 * null.
	 */
	private static VendorContract loadVendorContract(@NonNull Document doc) {
		VendorContract contract = new VendorContract();
		try {
			CMSDocumentUtil.loadFieldList(contract, doc, Arrays.asList("vendorName","vendorDocId","contractNo","section"));
		} catch(CMSDocumentException e) {
			contract = null;
		}
		return contract;
	}

	private static Contact loadContact(@NonNull Document doc) {
		Contact contact = new Contact();
		try {
			CMSDocumentUtil.loadFieldList(contact, doc, Arrays.asList("firstName","middleInitial","lastName","organizationName","orgDocId","email","projectList"));
			contact.generateFullName();
		} catch(CMSDocumentException e) {
			contact = null;
		}
		return contact;
	}

	/**
	 * Does nothing when "<no> - <name>" is already listed; otherwise reloads the org, which was
	 * loaded with only three fields, before ProjectRelated adds the project.
	 */
	private static void addProject(net.pribeno.endeavour60.forms.Organization org, String projectNo, String projectName) {
		List<String> projectList = org.getProjectList();
		String project = NullUtil.stringBuilder(projectNo).append(" - ").append(projectName).toString();
		if(projectList == null || projectList.isEmpty() || ! projectList.contains(project)) {
			org.reloadDocument();
			ProjectRelated.addProjectToDocument(org, projectNo, projectName);
		}
	}

	/**
	 * For an organization, orgDocId is its own doc ID, and its name fills both name and
	 * companyName.
	 */
	public static @NonNull OrgPickerEntry fromOrganization(net.pribeno.endeavour60.forms.Organization organization) {
		if(organization == null) {
			return createEmptyEntry();
		}
		OrgPickerEntry entry = new OrgPickerEntry();
		entry.setType(OrgEntryType.ORGANIZATION);

		entry.docId = organization.getDocId();
		entry.unid = organization.getUnid();

		entry.name = organization.getOrganizationName();
		entry.companyName = organization.getOrganizationName();
		entry.orgDocId = organization.getDocId();
		entry.email = organization.getEmail();

		return entry;
	}

	public static @NonNull OrgPickerEntry fromVendorContract(VendorContract contract) {
		if(contract == null) {
			return createEmptyEntry();
		}
		OrgPickerEntry entry = new OrgPickerEntry();
		entry.setType(OrgEntryType.CONTRACT);

		entry.docId = contract.getDocId();
		entry.unid = contract.getUnid();

		// The vendor name serves as both name and companyName, and contractDocId repeats the
		// contract's own docId.
		entry.name = contract.getVendorName();
		entry.companyName = entry.name;
		entry.orgDocId = contract.getVendorDocId();
		entry.contractNo = contract.getContractNo();
		entry.contractDocId = contract.getDocId();
		// Only the first section is kept, so ["A","B"] gives "A", and a null or empty list gives
		// "".
		List<String> sectionList = contract.getSection();
		if(sectionList == null || sectionList.isEmpty()) {
			entry.contractSection = "";
		} else {
			entry.contractSection = sectionList.get(0); // assumes there was only one thing selected
		}
		return entry;
	}

	public static @NonNull OrgPickerEntry fromContact(Contact contact) {
		if(contact == null) {
			return createEmptyEntry();
		}
		OrgPickerEntry entry = new OrgPickerEntry();
		entry.setType(OrgEntryType.CONTACT);

		entry.docId = contact.getDocId();
		entry.unid = contact.getUnid();

		entry.name = contact.getFullName();
		entry.companyName = contact.getOrganizationName();
		// For a contact, orgDocId holds its organization's docId, so getOrganization looks up
		// the contact's organization.
		entry.orgDocId = contact.getOrgDocId();
		entry.email = contact.getEmail();
		return entry;
	}

	/*
	Parses a select value: a database letter ('C' for contracts, 'O' for the org database)
	followed by the 32-character document UNID.
	 */
	public static OrgPickerEntry fromValue(String value) {
		// An empty value gives an empty entry, matching the "" value that getSelectOption produces
		// for empty entries.
		if(EndeavourStrings.isEmpty(value)) {
			return createEmptyEntry();
		}
		Session session = EndeavourUtil.getSession();
		// The first character selects the database: 'C' for contracts, 'O' for the org database;
		// contact values also use 'O' because contacts live there. Any other letter throws.
		char dbLetter = value.charAt(0);
		Database db = null;
		switch(dbLetter) {
		case 'C':
			db = DbKey.CONTRACT.getDatabase(session);
			break;
		case 'O':
			db = DbKey.ORG.getDatabase(session);
			break;
		default:
			throw new IllegalArgumentException("No valid database found for " + dbLetter);
		}
		// Characters 1 through 32 form the UNID, so for "O" plus 32 characters the whole tail is
		// used and anything after index 32 is dropped.
		String unid = value.substring(1,33);
		Document doc = db.getDocumentByUNID(unid);
		return fromDocument(doc);
	}
	/**
	 * A null doc gives an empty entry; an unknown form throws from fromForm before the switch is
	 * reached.
	 */
	public static @NonNull OrgPickerEntry fromDocument(@Nullable Document doc) {
		if(doc == null) {
			return createEmptyEntry();
		}
		String form = doc.getItemValueString("Form");
		OrgEntryType type = OrgEntryType.fromForm(form);
		OrgPickerEntry entry;
		switch(type) {
		case ORGANIZATION:
			entry = OrgPickerEntry.fromOrganization(loadOrganization(doc));
			break;
		case CONTRACT:
			entry = OrgPickerEntry.fromVendorContract(loadVendorContract(doc));
			break;
		case CONTACT:
			entry = OrgPickerEntry.fromContact(loadContact(doc));
			break;
		default:
			throw new IllegalArgumentException("Invalid form passed! " + form);
		}
		return entry;
	}

	@Hidden
	public VendorContract getVendorContract() {
		// Only contract entries with a non-blank UNID load a contract; every other case returns
		// null.
		if(type == OrgEntryType.CONTRACT) {
			String unid = this.unid;
			if(EndeavourStrings.isEmpty(unid)) {
				return null;
			}
			
			VendorContract doc = CMSDocument.get(unid,VendorContract.class).get();
			return doc;
		}
		return null;
	}

	public OrgEntryType getType() {
		return type;
	}

	/**
	 * Keeps type and the stored db key string in step; type must be non-null.
	 */
	public void setType(OrgEntryType type) {
		this.dbKey = type.getDbKey().getKey();
		this.type = type;
	}

	public DbKey getDbKey() {
		return DbKey.valueForKey(dbKey);
	}

	public String getUnid() {
		return unid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getOrgDocId() {
		return orgDocId;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getContractDocId() {
		return contractDocId;
	}

	public String getContractSection() {
		return contractSection;
	}

	public String getName() {
		return name;
	}

	public String getDocId() {
		return docId;
	}

	/**
	 * Contract entries don't load an email from the contract, so on first call this reads the
	 * vendor organization's MailAddress item and caches it in the field. A missing org document
	 * caches "", while a blank orgDocId returns "" without caching.
	 */
	public String getEmail() {
		String email = this.email;
		OrgEntryType type = this.type;
		if(type == OrgEntryType.CONTRACT && email == null) {
			DbKey dbKey = DbKey.ORG;
			String orgDbPath = dbKey.getDatabasePath();
			String orgDocId = this.orgDocId;
			if(orgDocId == null || EndeavourStrings.isEmpty(orgDocId)) {
				return "";
			}
			Document doc = CMSDocumentUtil.getDocumentByDocId(orgDocId, orgDbPath);
			if(doc == null) {
				this.email = "";
			} else {
				this.email = doc.getItemValueString("MailAddress");
			}
		}
		return this.email;
	}

	public boolean isEmpty() {
		return this.empty;
	}

	@Hidden
	public String getSelectValue() {
		// Returns only the value part: "C" or "O" plus the upper-case UNID, or "" for an empty
		// entry.
		return this.getSelectOption().getValue().toString();
	}

	@Hidden
	public OrgPicker.PickerType getPickerType() {
		// Organizations fall to the default branch and map to PROJECT_DIRECTORY.
		switch(type) {
		case CONTRACT:
			return OrgPicker.PickerType.CONTRACT_LIST;
		case CONTACT:
			return OrgPicker.PickerType.CONTACT_LIST;
		default:
			return OrgPicker.PickerType.PROJECT_DIRECTORY;
		}
	}

	/**
	 * The label is {@code contractNo - companyName} for contracts and the name otherwise. The value is the
	 * database letter followed by the upper-case UNID, so the document type is embedded in it as well.
	 */
	@Hidden
	public SelectOption getSelectOption() {
		Object value;
		String label;
		if(this.isEmpty()) {
			value = "";
			label = "";
		} else {
			// Every non-empty entry needs a UNID here; upper-casing it keeps values in one case.
			String unidUpper = unid.toUpperCase();
			switch(type) {
			case CONTRACT:
				// For example contractNo "K-17" and company "North Works" give "K-17 - North
				// Works".
				label = NullUtil.stringBuilder(contractNo).append(" - ").append(companyName).toString();
				value = "C" + unidUpper;
				break;
			default:
				label = name;
				value = "O" + unidUpper;
				break;
			}
		}
		return new SelectOption(value,label);
	}

	@Hidden
	public String getDbPath() {
		return getDbKey().getDatabasePath();
	}

	@Hidden
	public net.pribeno.endeavour60.Document getEndeavourDocument() {
		// assertNotEmpty requires a non-empty dbPath from the entry's db key before the document
		// reference is built.
		return new net.pribeno.endeavour60.Document(this.unid, EndeavourUtil.assertNotEmpty(getDbPath(),this,"dbPath"));
	}

	@Hidden
	public Contact getContact() {
		// Non-contact entries and blank UNIDs get a new blank Contact instead of null.
		switch(type) {
		case CONTACT:
			if(EndeavourStrings.isEmpty(unid)) {
				return new Contact();
			}
			return new Contact(getEndeavourDocument());
		default:
			return new Contact();
		}
	}

	@Hidden
	public net.pribeno.endeavour60.forms.Organization getOrganization() {
		net.pribeno.endeavour60.forms.Organization organization;
		// For contracts and contacts, orgDocId points to the vendor's or the contact's
		// organization; an organization entry opens its own document by UNID.
		switch(type) {
		case CONTRACT:
		case CONTACT:
			/* in this case, the UNID is the UNID of the contract or the contact, not the organization. */
			String orgDocId = getOrgDocId();
			if(EndeavourStrings.isEmpty(orgDocId) || orgDocId == null) {
				organization = new net.pribeno.endeavour60.forms.Organization();
			} else {
				organization = CMSDocument.get(orgDocId,net.pribeno.endeavour60.forms.Organization.class).get();
			}
			break;
		default:
			if(EndeavourStrings.isEmpty(unid)) {
				organization = new net.pribeno.endeavour60.forms.Organization();
			} else {
				organization = new net.pribeno.endeavour60.forms.Organization(getEndeavourDocument());
			}
		}
		return organization;
	}

	@Hidden
	public Document getDocument() {
		// Empty entries give null; otherwise the database is opened from the db key's path and the
		// document is fetched by UNID.
		if(isEmpty()) {
			return null;
		}
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(session, EndeavourUtil.assertNotEmpty(getDbPath(),this,"dbPath"));
		Document doc = db.getDocumentByUNID(unid);
		return doc;
	}
}
