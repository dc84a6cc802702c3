/*
 * Shared base for company records: it maps a company's DBA flag and name, organisation document
 * id, three address blocks, contact details and legal identity onto document items, and it carries
 * three logo attachment lists. Most fields are bound through @Column and filled by the mapping
 * layer. The logo lists and the inherited company number, name and id are filled by hand in
 * doLoadDocument from the underlying Domino document. Calls to setProjectNo leave the object
 * unchanged, so a company never takes a project number that way.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.List;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

public abstract class AbstractCompany extends CMSDocument
{
	private static final long serialVersionUID = 1L;

	// whether the company is "doing business as" another name
	@Column
	@Convert(BooleanYesNoConverter.class)
	private boolean dba;
	
	@Column
	private String dbaName;
	
	@Column
	@ValidDocID	private String orgDocId;
	
	// business addresses
	@Column
	private String officeStreetAddress;
	
	@Column
	private String officeCity;
	
	@Column
	private String officeState;
	
	@Column
	private String officeStateName;
	
	@Column
	private String officeZip;
	
	@Column
	private String officeLocation;
	
	
	/**
	 * The mail block mirrors the office block part for part (street, city, state, state name, zip,
	 * location), each part in its own item.
	 */
	@Column
	private String mailStreetAddress;
	
	@Column
	private String mailCity;
	
	@Column
	private String mailState;
	
	@Column
	private String mailStateName;
	
	@Column
	private String mailZip;
	
	@Column
	private String mailLocation;
	
	
	/**
	 * The accounting block has the same six parts as the office and mail blocks, so a change to
	 * one block's shape usually needs the same change in the other two.
	 */
	@Column
	private String acctStreetAddress;
	
	@Column
	private String acctCity;
	
	@Column
	private String acctState;
	
	@Column
	private String acctStateName;
	
	@Column
	private String acctZip;
	
	@Column
	private String acctLocation;
	
	/**
	 * Phone, Fax and EmailAddress are explicit item names that differ from the Java field names,
	 * so renaming these fields leaves stored items untouched, while changing the annotation values
	 * would stop existing documents from being read into them.
	 */
	@Column("Phone")
	private String phoneNumber;
	
	@Column("Fax")
	private String faxNumber;

	@Column
	private String website;
	
	@Column("EmailAddress")
	private String email;
	
	@Column
	private String legalName;
	
	@Column
	private String legalType;
	
	private List<FileDownload> smallReportLogo;
	private List<FileDownload> largeReportLogo;
	private List<FileDownload> webLogo;

	public AbstractCompany()
	{
		super();
	}

	public AbstractCompany(Document document)
	{
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception
	{
		// Each logo list is read from its own attachment item on the Domino document through
		// FileDownload.getFiles.
		smallReportLogo = FileDownload.getFiles(doc, "SmallReportLogo");
		largeReportLogo = FileDownload.getFiles(doc, "LargeReportLogo");
		webLogo = FileDownload.getFiles(doc, "WebLogo");
		
		// These three fields are inherited rather than declared here; they are copied straight
		// from the CompanyNo, CompanyName and DocID items as strings, so the company identifies
		// itself from its own document.
		companyNo = doc.getItemValueString("CompanyNo");
		companyName = doc.getItemValueString("CompanyName");
		companyDocId = doc.getItemValueString("DocID");
	}
	
	/**
	 * Overridden with an empty body, so a project number passed in is dropped and any inherited
	 * project-number state keeps its previous value.
	 */
	@Override
	public void setProjectNo(String projectNo)
	{
		// companies ignore project numbers
	}
	
	
	/*
	 * Getters & Setters
	 */
	public boolean isDba()
	{
		return dba;
	}

	public String getDbaName()
	{
		return dbaName;
	}

	public String getOrgDocId()
	{
		return orgDocId;
	}

	public String getOfficeStreetAddress()
	{
		return officeStreetAddress;
	}

	public String getOfficeCity()
	{
		return officeCity;
	}

	public String getOfficeState()
	{
		return officeState;
	}

	public String getOfficeStateName()
	{
		return officeStateName;
	}

	public String getOfficeZip()
	{
		return officeZip;
	}

	public String getOfficeLocation()
	{
		return officeLocation;
	}

	public String getMailStreetAddress()
	{
		return mailStreetAddress;
	}

	public String getMailCity()
	{
		return mailCity;
	}

	public String getMailState()
	{
		return mailState;
	}

	public String getMailStateName()
	{
		return mailStateName;
	}

	public String getMailZip()
	{
		return mailZip;
	}

	public String getMailLocation()
	{
		return mailLocation;
	}

	public String getAcctStreetAddress()
	{
		return acctStreetAddress;
	}

	public String getAcctCity()
	{
		return acctCity;
	}

	public String getAcctState()
	{
		return acctState;
	}

	public String getAcctStateName()
	{
		return acctStateName;
	}

	public String getAcctZip()
	{
		return acctZip;
	}

	public String getAcctLocation()
	{
		return acctLocation;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getFaxNumber()
	{
		return faxNumber;
	}

	public String getWebsite()
	{
		return website;
	}

	public String getEmail()
	{
		return email;
	}

	public String getLegalName()
	{
		return legalName;
	}

	public String getLegalType()
	{
		return legalType;
	}

	/**
	 * Returns the field's list reference itself, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<FileDownload> getSmallReportLogo()
	{
		return smallReportLogo;
	}

	public List<FileDownload> getLargeReportLogo()
	{
		return largeReportLogo;
	}

	public List<FileDownload> getWebLogo()
	{
		return webLogo;
	}

	public void setDba(boolean dba)
	{
		this.dba = dba;
	}

	public void setDbaName(String dbaName)
	{
		this.dbaName = dbaName;
	}

	public void setOrgDocId(String orgDocId)
	{
		this.orgDocId = orgDocId;
	}

	public void setOfficeStreetAddress(String officeStreetAddress)
	{
		this.officeStreetAddress = officeStreetAddress;
	}

	public void setOfficeCity(String officeCity)
	{
		this.officeCity = officeCity;
	}

	public void setOfficeState(String officeState)
	{
		this.officeState = officeState;
	}

	public void setOfficeStateName(String officeStateName)
	{
		this.officeStateName = officeStateName;
	}

	public void setOfficeZip(String officeZip)
	{
		this.officeZip = officeZip;
	}

	public void setOfficeLocation(String officeLocation)
	{
		this.officeLocation = officeLocation;
	}

	public void setMailStreetAddress(String mailStreetAddress)
	{
		this.mailStreetAddress = mailStreetAddress;
	}

	public void setMailCity(String mailCity)
	{
		this.mailCity = mailCity;
	}

	public void setMailState(String mailState)
	{
		this.mailState = mailState;
	}

	public void setMailStateName(String mailStateName)
	{
		this.mailStateName = mailStateName;
	}

	public void setMailZip(String mailZip)
	{
		this.mailZip = mailZip;
	}

	public void setMailLocation(String mailLocation)
	{
		this.mailLocation = mailLocation;
	}

	public void setAcctStreetAddress(String acctStreetAddress)
	{
		this.acctStreetAddress = acctStreetAddress;
	}

	public void setAcctCity(String acctCity)
	{
		this.acctCity = acctCity;
	}

	public void setAcctState(String acctState)
	{
		this.acctState = acctState;
	}

	public void setAcctStateName(String acctStateName)
	{
		this.acctStateName = acctStateName;
	}

	public void setAcctZip(String acctZip)
	{
		this.acctZip = acctZip;
	}

	public void setAcctLocation(String acctLocation)
	{
		this.acctLocation = acctLocation;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public void setFaxNumber(String faxNumber)
	{
		this.faxNumber = faxNumber;
	}

	public void setWebsite(String website)
	{
		this.website = website;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setLegalName(String legalName)
	{
		this.legalName = legalName;
	}

	public void setLegalType(String legalType)
	{
		this.legalType = legalType;
	}

	/**
	 * Stores the given list as is; passing null puts the logo back to its unloaded state.
	 */
	public void setSmallReportLogo(List<FileDownload> smallReportLogo)
	{
		this.smallReportLogo = smallReportLogo;
	}

	public void setLargeReportLogo(List<FileDownload> largeReportLogo)
	{
		this.largeReportLogo = largeReportLogo;
	}

	public void setWebLogo(List<FileDownload> webLogo)
	{
		this.webLogo = webLogo;
	}
}
