package net.pribeno.endeavour60.forms.admin;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.DataSource;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ReferenceDatabases({DbKey.EMPEXP, DbKey.ORG, DbKey.REF})
@FormInfo(formName=CreditCardInfo.FORM, dbKey=DbKey.EMPEXP, removable=false)
public class CreditCardInfo extends CMSDocument implements DataSource {
	private static final long serialVersionUID = 1L;
	public static final String FORM = "CreditCardInfo";
	
	@Column("Type")
	private String type;
	
	@Column("Identifier")
	private String identifier;
	
	@ValidDocID
	@Column("VendorDocID")
	private String vendorDocId;
	
	@Column("VendorName")
	private String vendorName;

	@Column("VendorAddress")
	private String vendorAddress;
	
	@Column("VendorCity")
	private String vendorCity;
	
	@Column("VendorState")
	private String vendorState;

	@Column("VendorZip")
	private String vendorZip;
	
	// Not a mapped column: it is derived from city, state and zip on load and on every vendor
	// lookup, and it is not written by doSaveDocument.
	private String vendorLocation;
	
	
	@Column("VendorNoList")
	private List<String> vendorNoList;
	
	@Column("Format")
	private String format;
	

	/**
	 * Loads credit card info from the endeavour database for the card type specified
	 * @param type the credit card type
	 * @return the CreditCardInfo if found, otherwise an empty CreditCardInfo
	 */
	static public CreditCardInfo getFromType(final String type) {
		CreditCardInfo creditCardInfo;
		try {
			// Any failure here, including no document matching the type, is caught below and
			// yields an empty CreditCardInfo rather than null.
			View view = DbKey.EMPEXP.getView("(CreditCardInfo)");
			Document doc = view.getFirstDocumentByKey(type, true);
			creditCardInfo = new CreditCardInfo();
			creditCardInfo.loadDocument(net.pribeno.endeavour60.Document.fromLotusDocument(doc));
		} catch (Exception e) {
			creditCardInfo = new CreditCardInfo();
		}
		return creditCardInfo;
	}

	static public CreditCardInfo getFromDocument(final Document doc) {
		CreditCardInfo creditCardInfo = new CreditCardInfo();
		creditCardInfo.loadDocument(net.pribeno.endeavour60.Document.fromLotusDocument(doc));
		return creditCardInfo;
	}
		

	/**
	 * returns a list of credit card from the endeavour database with limited data
	 * @return List of CrediteCardInfo from the endeavour database
	 */
	static public List<CreditCardInfo> getLiteCardList() {
		List<CreditCardInfo> cardList = new ArrayList<>();
		
		try {
			View view = DbKey.EMPEXP.getView("(CreditCardInfo)");
			ViewNavigator viewNav = view.createViewNav();
			// Lets the navigator fetch entries in batches of up to 400 rather than one at a time.
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				// Only view columns 0 (type) and 2 (format) are read. A missing column or null
				// value throws, which ends the loop and returns the cards read so far.
				String type = viewEntry.getColumnValues().get(0).toString();
				String format = viewEntry.getColumnValues().get(2).toString();
				CreditCardInfo item = new CreditCardInfo();
				item.type = type;
				item.format = format;
				// The unid is kept so a full record can later be loaded with the String
				// constructor.
				item.setUnid(viewEntry.getUniversalID());
				cardList.add(item);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return cardList;
	}

	/**
	 * Instanciates a new CreditCardInfo
	 */
	public CreditCardInfo() { }
	
	/**
	 * Instanciates a new CreditCardInfo, and loads the fields from the given documnet
	 * @param document the endeavour document conatining the credit card info
	 */
	public CreditCardInfo(final net.pribeno.endeavour60.Document document) {
		super(document);
	}

	/**
	 * Instanciates a new CreditCardInfo, and loads the fields from the given unid
	 * @param unid the unid of the credit card to load
	 */
	public CreditCardInfo(final String unid) {
		String dbPath = DbKey.EMPEXP.getDatabasePath();
		net.pribeno.endeavour60.Document document = new net.pribeno.endeavour60.Document(unid, dbPath);
		loadDocument(document);
	}
	


	/**
	 * Initialize a document that is not found in the database
	 */
	@Override
	protected void doFailedLoadDocument(net.pribeno.endeavour60.Document doc) {
		vendorNoList = new ArrayList<>();
	}

	/**
	 * Loads the credit card form field values from the database document.  
	 */
	@Override
	protected void doLoadDocument(final Document doc) throws Exception {
		// Company fields are read by hand here, while vendorCity, vendorState and vendorZip are
		// expected to be set already when the location is built.
		companyNo = doc.getItemValueString("CompanyNo");
		companyName = doc.getItemValueString("CompanyName");
		vendorLocation = Organization.buildLocation(vendorCity, vendorState, vendorZip);
	}
	
	
	/**
	 * Gets the credit card type
	 * @return the credit card type
	 */
	public String getType() { return type; }
	
	/**
	 * Sets the credit card type.
	 * @param type the credit card type
	 */
	public void setType(final String type) { this.type = type; }

	
	
	/**
	 * Gets the vendor document id
	 * @return the vendor document id
	 */
	public String getVendorDocId() {
		return vendorDocId;
	}
	
	/**
	 * Sets the vendor document id and loads the vendor details from the organization database.
	 * An empty id clears the vendor information.
	 * @param vendorDocId the vendor document id, or null for no vendor
	 */
	public void setVendorDocId(final String vendorDocId) {
		// Null and empty ids both clear the vendor. An unchanged id skips the organization lookup
		// entirely.
		if (vendorDocId == null || "".equals(vendorDocId)) {
			clearVendor();
		} else if (! vendorDocId.equals(this.vendorDocId)) {
			// Loaded before the id is stored. If the lookup fails, clearVendor blanks the id, and
			// the assignment below then sets it again to the requested value.
			loadVendorInfo(vendorDocId);
			this.vendorDocId = vendorDocId;
		}
	}
	// Reloads vendor details for the current id. Throws when no vendor id is set, instead of
	// clearing anything.
	public void loadVendorInfo() {
		String localVendorDocId = vendorDocId;
		if ((localVendorDocId != null) && (! localVendorDocId.isEmpty())) {
			loadVendorInfo(localVendorDocId);
		} else {
			throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "vendorDocId");
		}		
	}
	
	private void loadVendorInfo(final @NonNull String vendorDocId) {
		if ((vendorDocId != null) && (! vendorDocId.isEmpty())) {
			try {
				String orgDbPath = DbKey.ORG.getDatabasePath();
				Document orgDoc = CMSDocumentUtil.getDocumentByDocId(vendorDocId, orgDbPath);
				//company business information
				this.vendorName = orgDoc.getItemValueString("CompanyName");
				this.vendorAddress = orgDoc.getItemValueString("OfficeStreetAddress");
				vendorCity = orgDoc.getItemValueString("OfficeCity");
				vendorState = orgDoc.getItemValueString("OfficeState");
				// Keeps only the text before " - ". For "TX - Texas" this gives "TX". With no " -
				// " in the value, indexOf returns -1 and substring throws, which clears the whole
				// vendor.
				vendorState = vendorState.substring(0, vendorState.indexOf(" - "));
				this.vendorZip = orgDoc.getItemValueString("OfficeZip");
				this.vendorLocation = Organization.buildLocation(vendorCity, vendorState, vendorZip);
				// On success this replaces the vendor number list. clearVendor leaves the list
				// unchanged.
				this.vendorNoList = NullUtil.getItemValues(orgDoc, "VendorNumber", String.class);
			} catch (Exception e) {
				// Any lookup or parsing failure blanks every vendor field and empties vendorNoList.
				clearVendor();
				this.vendorNoList = new ArrayList<>();
			}
		} else {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "vendorDocId");
		}
	}
	
	private void clearVendor() {
		this.vendorDocId = "";
		this.vendorName = "";
		this.vendorAddress = "";
		vendorCity = "";
		vendorState = "";
		this.vendorZip = "";
		this.vendorLocation = "";
	}

	@Override
	public String getCompanyNo() { return companyNo; }
	
	@Override
	public void setCompanyNo(final String companyNo) {
		// An empty number clears both number and name. An unchanged number skips the REF lookup.
		if (EndeavourStrings.isEmpty(companyNo)) {
			this.companyNo = "";
			this.companyName = "";
		} else if (! companyNo.equals(this.companyNo)) {
			loadCompanyInfo(companyNo);
			this.companyNo = companyNo;
		}
	}
	


	public void loadCompanyInfo() {
		loadCompanyInfo(companyNo);
	}
	
	private void loadCompanyInfo(final String companyNo) {
		try {
			View view = DbKey.REF.getView("Companies");
			ViewEntry viewEntry = view.getFirstEntryByKey(companyNo, true);
			// Column 2 of the "Companies" view holds the name. If no entry matches, the exception
			// is only logged and companyName keeps its earlier value.
			companyName = (String) viewEntry.getColumnValues().get(2);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}



	public String getVendorName() {
		return vendorName;
	}

	public String getVendorAddress() {
		return vendorAddress;
	}

	public String getVendorCity() {
		return vendorCity;
	}

	public String getVendorState() {
		return vendorState;
	}

	public String getVendorZip() {
		return vendorZip;
	}
	
	public String getVendorLocation() { return vendorLocation; }


	@Override
	public String getCompanyName() {
		return companyName;
	}

	
	public String getFormat() {
		return format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}
	
	public List<String> getVendorNoList() { return vendorNoList; }
	
	// Returns the first vendor number that begins with the company number. For example, with
	// company "12", "12345" matches. Returns "" when there is no company number or no match.
	public String getVendorNo() {
		String companyNo = this.companyNo;
		if ((companyNo != null) && (! companyNo.isEmpty())) {
			for (String vendorNo : vendorNoList) {
				if (vendorNo.startsWith(companyNo)) {
					return vendorNo;
				}
			}
		}
		return "";
	}

	
	public String getIdentifier() { return identifier; }

	public void setIdentifier(final String identifier) { this.identifier = identifier; }
	
	
	
	/**
	 * Saves the credit card form field values to the database document.  
	 */
	@Override
	protected void doSaveDocument(final Document doc) throws Exception {
		doc.replaceItemValue("Type", type);
		doc.replaceItemValue("Format", format);
		doc.replaceItemValue("Identifier", identifier);
		doc.replaceItemValue("CompanyNo", companyNo);
		doc.replaceItemValue("CompanyName", companyName);
		doc.replaceItemValue("VendorDocID", vendorDocId);
		doc.replaceItemValue("VendorName", vendorName);
		doc.replaceItemValue("VendorAddress", vendorAddress);
		doc.replaceItemValue("VendorCity", vendorCity);
		doc.replaceItemValue("VendorState", vendorState);
		doc.replaceItemValue("VendorZip", vendorZip);
		// vendorLocation is not saved, because it is rebuilt from city, state and zip each time
		// the document is loaded.
		doc.replaceItemValue("VendorNoList", vendorNoList);
	}

	@Override
	public List<String> validateForm() {
		List<String> errorList = new ArrayList<>();
		return errorList;
	}


	// Gives new records an empty vendor number list so that getVendorNo can iterate it.
	@Override
	protected void doInitialize() {
		vendorNoList = new ArrayList<>();
	}

	

}
