/*
 * Loads a company's number, name, DocID, profile admin DocID and vendor numbers from a Domino
 * document into a serializable holder. The document is found either from a reference that carries
 * a database path and UNID, or by DocID in the organization database. Both constructors then copy
 * the items through loadDocument, and getVendorNo picks a vendor number by prefix.
 */
package net.pribeno.endeavour60.userinfo;

import java.io.Serializable;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

public class Company implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String unid;
	private String no;
	private String name;
	private String docId;
	private String profileAdminDocId;
	private List<String> vendorNoList;
	
	/**
	 * Leaves every field null; nothing is loaded.
	 */
	@Deprecated
	public Company() {
	}
	
	public Company( Document document ) {
		super();
		
		Session session = EndeavourUtil.getSession();
		
		// The reference path is made relative to the current database and must not be empty before
		// that database is opened.
		String dbPath = EndeavourUtil.assertNotEmpty(EndeavourPaths.getRelativeDatabasePath(EndeavourUtil.getDatabase(), document.getDbPath()), this, "dbPath"); 
		Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
		org.garvovo.domino.Document doc = db.getDocumentByUNID(document.getUnid());
		loadDocument(doc);
	}
	
	public Company( String docId ) {
		super();
		
		if(docId == null || docId.isEmpty()) {
			throw new IllegalArgumentException("docId cannot be null");
		}

		// Set before the lookup, but loadDocument then replaces it with the document's own DocID
		// item.
		this.docId = docId;
		
		Database db = DbKey.ORG.getDatabase();
		org.garvovo.domino.Document doc = CMSDocumentUtil.getDocumentByDocId(docId, db);
		loadDocument(doc);
	}
	
	protected void loadDocument(org.garvovo.domino.Document doc) {
		this.unid = doc.getUniversalID();
		no = doc.getItemValueString("CompanyNo");
		name = doc.getItemValueString("CompanyName");
		profileAdminDocId = doc.getItemValueString("ProfileAdminDocID");
		vendorNoList = NullUtil.getItemValues(doc, "VendorNumber", String.class);
		docId = doc.getItemValueString("DocID");
	}

	public String getUnid() {
		return unid;
	}
	
	public String getName() {
		return name;
	}

	public String getDocId() {
		return docId;
	}

	public String getProfileAdminDocId() {
		return profileAdminDocId;
	}

	public List<String> getVendorNoList() {
		return vendorNoList;
	}

	public String getNo() {
		return no;
	}
	
	/**
	 * Returns the first vendor number, in list order, that starts with companyNo. For example,
	 * with ["100-A", "200-B"] and "200" it returns "200-B"; with no match it returns null.
	 */
	public String getVendorNo( String companyNo ) {
		for( String vendorNo : vendorNoList ) {
			if( vendorNo.startsWith(NullUtil.toString(companyNo)) )
				return vendorNo;
		}
		return null;
	}
	
}
