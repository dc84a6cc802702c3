package net.pribeno.endeavour60.pickers;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Vector;

import lotus.domino.ViewEntry;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

/**
 * Picker row for an organization, contact or contract; equality is by UNID only, ordering is by
 * the display text from toString().
 */
public class OrgEntry implements Serializable, Comparable<OrgEntry> {
	private static final long serialVersionUID = 1L;
	
	// Type values:
	public static final int TYPE_ORGANIZATION = 1;
	public static final int TYPE_CONTACT      = 2;
	public static final int TYPE_CONTRACT     = 3;
	public static final int TYPE_NAME         = 4;
	
	private int type;
	private String unid;
	private String name;
	private String viewName;
	private String contractNo;
	
	protected OrgEntry() {
		this.unid = null;
		this.name = null;
		this.viewName = null;
		this.contractNo = null;
	}
	
	public static OrgEntry newOrgEntry() {
		return new OrgEntry();
	}
	
	/**
	 * Builds an entry from a view row whose column layout depends on filter: column 1 holds the
	 * name and, for filter 2, column 2 holds the contract number. Any failure, including an
	 * unknown layout, yields an empty entry with every field null and type 0.
	 */
	public static OrgEntry newOrgEntry(ViewEntry vEntry, int filter) {
		OrgEntry entry = new OrgEntry();
		try {
			Vector<?> values = vEntry.getColumnValues();
			entry.setUnid(vEntry.getUniversalID());
			switch(filter) {
			// Filters 0 and 1 read the same columns and both produce organizations.
			case Organization.FILTER_ALL:
				entry.setName((String)values.get(1));
				entry.setType(TYPE_ORGANIZATION);
				break;
				
			case Organization.FILTER_PROJECT:
				entry.setName((String)values.get(1));
				entry.setType(TYPE_ORGANIZATION);
				break;
				
			case Organization.FILTER_CONTRACT:
				entry.setName((String)values.get(1));
				entry.setContractNo((String)values.get(2));
				entry.setType(TYPE_CONTRACT);
				break;
				
			case Organization.FILTER_ORG_CONTACT:
				entry.setName((String)values.get(1));
				entry.setType(TYPE_CONTACT);
				break;
			}
		} catch(Exception e) {
			// Discard a partly filled entry so callers never see a UNID without its name.
			entry = new OrgEntry();
		}
		return entry;
	}
	
	/**
	 * Looks the UNID up in the organization database first and falls back to the contract
	 * database. An empty UNID, or one found in neither, yields an empty entry.
	 */
	public static OrgEntry newOrgEntry(String unid) {
		OrgEntry entry = new OrgEntry();
		try {
			Document dbDoc = DbKey.ORG.getDocumentByUNIDNullable(unid);
			if(dbDoc == null) {
				// Not found in organization database, may be a contract.
				Document contractDocument = DbKey.CONTRACT.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, "OrgEntry.newOrgEntry", "unid"));
				// The vendor name field goes into contractNo and the contract number into name,
				// the reverse of the setter names, so getViewName() here gives "<VendorName> -
				// <VendorContractNo>".
				entry.setContractNo(contractDocument.getItemValueString("VendorName"));
				entry.setName(contractDocument.getItemValueString("VendorContractNo"));
				entry.setType(TYPE_CONTRACT);
			} else {
				String form = dbDoc.getItemValueString("Form");
				if("Contact".equalsIgnoreCase(form)) {
					entry.setName(dbDoc.getItemValueString("FullName"));
					entry.setType(TYPE_CONTACT);
				} else {
					entry.setName(dbDoc.getItemValueString("CompanyName"));
					entry.setType(TYPE_ORGANIZATION);
				}
			}
			// Set last so a lookup failure leaves no UNID behind.
			entry.setUnid(unid);
		} catch(Exception e) {
			entry = new OrgEntry();
		}
		
		return entry;
	}
	
	/**
	 * Display text for a view row without building an entry. For filter 2 it gives "<column 2> -
	 * <column 1>", e.g. "C-17 - Acme". It returns null and logs when the row cannot be read.
	 */
	public static String getViewName(ViewEntry vEntry, int filter) {
		String name;
		try {
			Vector<?> values = vEntry.getColumnValues();
			switch(filter) {
			case Organization.FILTER_CONTRACT:
				String vendorNo = (String)values.get(2);
				String vendorName = (String)values.get(1);
				StringBuilder strName = new StringBuilder();
				strName.append(vendorNo).append(" - ").append(vendorName);
				name = strName.toString();
				break;
				
			default:
				name = (String)values.get(1);
			}
		} catch(Exception e) {
			EndeavourUtil.logException(e);
			name = null;
		}
		return name;
	}
	
	/**
	 * Get the UNID for the organization document in Organization.nsf
	 * <ul>
	 * <li>For a TYPE_CONTRACT, return the UNID of the organization referenced
	 * by the VendorDocID in the contract document.</li>
	 * <li>For any other type, just return the UNID.</li>
	 * </ul>
	 * @return Organization UNID
	 */
	public String getOrgDbUnid() {
		String orgUnid;
		switch(type) {
		case TYPE_CONTRACT:
			orgUnid = this.getOrganizationUnid();
			break;
			
		default:
			orgUnid = this.getUnid();
		}

		return orgUnid;
	}
	
	/**
	 * For a TYPE_CONTACT entry, return the UNID of the organization referenced
	 * by the OrgDocID in the contact document.<br>
	 * For a TYPE_CONTRACT entry, return the UNID of the organization referenced
	 * by the VendorDocID in the contract document.<br>
	 * For any other entry, just return the UNID.
	 */
	public String getOrganizationUnid() {
		String orgUnid;
		// Each lookup failure, such as a missing document or an empty reference field, results in
		// null rather than an exception.
		switch(type) {
		case TYPE_CONTACT:
			try {
				Database orgDatabase = DbKey.ORG.getDatabase();
				Document contactDocument = DbKey.ORG.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
				String docId = contactDocument.getItemValueString("OrgDocID");
				if(docId == null || docId.isEmpty()) {
					throw EndeavourUtil.errorUnexpectedEmpty(this, "OrgDocID");
				}
				Document orgDocument = CMSDocumentUtil.getDocumentByDocId(docId, orgDatabase);
				orgUnid = orgDocument.getUniversalID();
			} catch(Exception e) {
				orgUnid = null;
			}
			break;

		case TYPE_CONTRACT:
			try {
				Document contractDocument = DbKey.CONTRACT.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
				String docId = contractDocument.getItemValueString("VendorDocID");
				if(docId == null || docId.isEmpty()) {
					throw EndeavourUtil.errorUnexpectedEmpty(this, "VendorDocID");
				}
				Database orgDatabase = DbKey.ORG.getDatabase();
				Document orgDocument = CMSDocumentUtil.getDocumentByDocId(docId, orgDatabase);
				orgUnid = orgDocument.getUniversalID();
			} catch(Exception e) {
				orgUnid = null;
			}
			break;

		default:
			orgUnid = this.getUnid();
		}

		return orgUnid;
	}
	
	/**
	 * For a TYPE_CONTRACT entry, return the organization referenced
	 * in the contract document.<br>
	 * For any other entry, return the document with the UNID
	 * from the Organization.nsf database.
	 * @return Document for the organization.
	 */
	public Document getOrgDbDocument() {
		Document orgDocument;
		try {
			Database orgDatabase = DbKey.ORG.getDatabase();
			switch(type) {
			case TYPE_CONTRACT:
				Database contractDatabase = DbKey.CONTRACT.getDatabase();
				Document contractDocument = contractDatabase.getDocumentByUNID(unid);
				String docId = contractDocument.getItemValueString("VendorDocID");
				if(docId == null || docId.isEmpty()) {
					throw EndeavourUtil.errorUnexpectedEmpty(this, "VendorDocID");
				}
				orgDocument = CMSDocumentUtil.getDocumentByDocId(docId, orgDatabase);
				break;

			default:
				orgDocument = orgDatabase.getDocumentByUNID(unid);
			}
		} catch(Exception e) {
			EndeavourUtil.logException(e);
			orgDocument = null;
		}
		
		return orgDocument;
	}
	
	/**
	 * For a TYPE_CONTACT entry, get the OrgDocID, and find the org document
	 * using this document ID.<br>
	 * For a TYPE_CONTRACT entry, get the VendorDocID, and find the org document
	 * using this document ID.<br>
	 * For any other entry, return the org document from Organization.nsf.
	 * @return Organization document
	 */
	public Document getOrganization() {
		Document orgDocument;
		try {
			Database orgDatabase = DbKey.ORG.getDatabase();
			switch(type) {
			case TYPE_CONTACT:
				Document contactDocument = orgDatabase.getDocumentByUNID(unid);
				String docId = contactDocument.getItemValueString("OrgDocID");
				if(docId == null || docId.isEmpty()) {
					throw EndeavourUtil.errorUnexpectedEmpty(contactDocument, "OrgDocID");
				}
				orgDocument = CMSDocumentUtil.getDocumentByDocId(docId, orgDatabase);
				break;
				
			case TYPE_CONTRACT:
				Database contractDatabase = DbKey.CONTRACT.getDatabase();
				Document contractDocument = contractDatabase.getDocumentByUNID(unid);
				String vendorDocId = contractDocument.getItemValueString("VendorDocID");
				if(vendorDocId == null || vendorDocId.isEmpty()) {
					throw EndeavourUtil.errorUnexpectedEmpty(contractDocument, "VendorDocID");
				}
				orgDocument = CMSDocumentUtil.getDocumentByDocId(vendorDocId, orgDatabase);
				break;
				
			default:
				orgDocument = orgDatabase.getDocumentByUNID(unid);
			}
		} catch(Exception e) {
			orgDocument = null;
		}
		
		return orgDocument;
	}
	
	/**
	 * Get document for the entry. The document may be either
	 * from Organization.nsf, or contract document.
	 * @return The document.
	 */
	public Document getDocument() {
		Document document;
		try {
			switch(type) {
			case TYPE_CONTRACT:
				document = DbKey.CONTRACT.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
				break;
				
			default:
				document = DbKey.ORG.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
			}
		} catch(Exception e) {
			document = null;
		}
		return document;
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getName() {
		return name;
	}

	/**
	 * The setters keep viewName in step with name and contractNo. Fields must go through them, or
	 * getViewName() goes stale.
	 */
	public void setName(String name) {
		this.name = name;
		this.generateViewName();
	}
	
	public String getContractNo() {
		return contractNo;
	}
	
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
		this.generateViewName();
	}
	
	/**
	 * "C-17" plus "Acme" gives "C-17 - Acme"; with no contract number, the view name is just the
	 * name.
	 */
	private void generateViewName() {
		if(contractNo == null) {
			this.viewName = name;
		} else {
			StringBuilder viewName = new StringBuilder();
			viewName.append(contractNo).append(" - ").append(name);
			this.viewName = viewName.toString();
		}
	}

	public String getViewName() {
		return viewName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Return true if obj is an instance of OrgEntry, and the UNID's
	 * are either both missing or equal.
	 */
	@Override
	@SuppressFBWarnings(value="HE_EQUALS_USE_HASHCODE",
			justification="This is fine - the class isn't used in a case where this matters.")
	public boolean equals(Object obj) {
		boolean result;
		if(obj == null) {
			result = false;
		} else if(obj instanceof OrgEntry) {
			OrgEntry otherOrgEntry = (OrgEntry)obj;
			// Two entries without a UNID count as equal even if their names differ.
			if((unid == null) && (otherOrgEntry.unid == null)) {
				result = true;
			} else if(unid == null) {
				result = false;
			} else if(unid.equals(otherOrgEntry.unid)) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public String toString() {
		String result;
		if(contractNo == null) {
			result = name;
		} else {
			StringBuilder strName = new StringBuilder();
			strName.append(contractNo).append(" - ").append(name);
			result = strName.toString();
		}
		return NullUtil.toString(result);
	}

	@Override
	public int compareTo(OrgEntry orgEntry) {
		int result;
		if(orgEntry == null) {
			result = -1;
		} else {
			String myName = this.toString();
			String otherName = orgEntry.toString();
			result = myName.compareTo(otherName);
		}
		return result;
	}
}
