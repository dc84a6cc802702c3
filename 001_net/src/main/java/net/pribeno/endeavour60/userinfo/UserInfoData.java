/*
 * Builds a user record either from an Employee or Contact document or, for a server identity, from
 * a name alone. getDataFromDocument opens the referenced document and reads a different set of
 * items for each form. Employees get their company from the same document reference and their
 * project access from a role view. Contacts get their company by organization DocID and a role
 * derived from relationship keywords. Each document-based record also gets an Options bound to the
 * document's UNID, and records are filled once by the factories and then only read.
 */
package net.pribeno.endeavour60.userinfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

public class UserInfoData implements UserData, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These names are compared case-insensitively with the document's Form item to choose how the
	 * document is read.
	 */
	public static enum UserInfoDataSource {
		Employee, Contact
	}
	
	private String unid;
	private String docId;
	private String userName;
	private String notesName;
	private String fullName;
	private String firstName;
	private String middleName;
	private String lastName;
	private int itemsPerPage;
	private boolean firstTime;
	private String lastProjectNo;
	private String lastCompanyNo;
	private UserRole userRole;
	private String roleName;
	private Company userCompany;
	private boolean profileAdmin; 
	private String email;
	private String projectAccess;
	private String mailUrl;
	private boolean contractSigner;
	private String employeeId;
	private Options options;
	
	/**
	 * Private, so records come only from the static factories.
	 */
	private UserInfoData() {
		super();
	}
	
	public static UserInfoData getDataFromDocument( Document document ) {
		UserInfoData data = new UserInfoData();
		
		Session session = EndeavourUtil.getSession();
		String dbPath = EndeavourPaths.getRelativeDatabasePath(EndeavourUtil.getDatabase(), document.getDbPath()); 
		Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
		org.garvovo.domino.Document doc = db.getDocumentByUNID(document.getUnid());
		// Checks that the document was found before any item is read, naming the UNID and database
		// path.
		EndeavourUtil.assertNotEmpty(doc, UserInfoData.class, NullUtil.format("doc {0} in DB {1}", document.getUnid(), document.getDbPath()));
		
		data.unid = document.getUnid();
		data.docId = doc.getItemValueString("DocID");
		
		String form = doc.getItemValueString("Form");
		// A document with an empty or unmatched Form keeps only its UNID and DocID; every other
		// field stays at its default (null, 0 or false), and options stays null.
		if( !EndeavourStrings.isEmpty(form) ) {
			if( form.equalsIgnoreCase( UserInfoDataSource.Employee.name() ) ) {
				data.firstName = doc.getItemValueString("FirstName");
				data.middleName = doc.getItemValueString("MiddleName");
				data.lastName = doc.getItemValueString("LastName");
				
				data.fullName = Employee.generateFullName(data.firstName, data.middleName, data.lastName);
				data.notesName = doc.getItemValueString("NotesName");
				data.userName = Employee.getEffectiveName(data.notesName, data.fullName);
				data.mailUrl = doc.getItemValueString("PortalMailUrl");
				data.itemsPerPage = doc.getItemValueInteger("ItemsPerPage");
				// An ItemsPerPage that reads as 0 falls back to 20 per page.
				if( data.itemsPerPage == 0 ) {
					data.itemsPerPage = 20;
				}
				data.contractSigner = "Y".equals( doc.getItemValueString("ContractSigner") );
				// Only the exact text "Yes" marks a returning user; empty or any other value means
				// first time.
				data.firstTime = !"Yes".equals(doc.getItemValueString("PortalLogIn"));
				
				String project = doc.getItemValueString("LastProject");
				if( EndeavourStrings.isNotEmpty(project) ) {
					// LastProject keeps only the text before the first " - ", so "1234 - Tower"
					// gives "1234"; without the separator the whole value is used.
					int pos = project.indexOf(" - ");
					if( pos >= 0 ) {
						data.lastProjectNo = project.substring(0, project.indexOf(" - "));						
					} else {
						data.lastProjectNo = project;
					}
				}

				String company = doc.getItemValueString("LastCompany");
				if( EndeavourStrings.isNotEmpty(company) ) {
					data.lastCompanyNo = company;
				}
				
				data.roleName = doc.getItemValueString("PortalRole");
				data.userRole = UserRole.fromString(data.roleName);
				// The employee's company is loaded from the same document reference, so Company
				// reads its company items from this employee document.
				data.userCompany = new Company( document );
				View roleView = DbKey.INTERNALDASHBOARD.getView(session, "(RoleNames)");
				// The role name is the lookup key. With no matching entry, projectAccess stays
				// null and only a FINER log line is written.
				ViewEntry roleViewEntry = roleView.getFirstEntryByKey(data.roleName, true);
				if( roleViewEntry == null ) {
					data.projectAccess = null;
					EndeavourUtil.logMessage(Level.FINER, "No role (" + data.roleName + ") found for " + data.userName);

				} else {
					data.projectAccess = roleViewEntry.getColumnValue("$ProjectAccess", String.class);
				}
				data.employeeId = doc.getItemValueString("EmployeeID");
				if( EndeavourStrings.isEmpty(data.employeeId) ) {
					data.employeeId = "NoEmployeeID";
				}
				data.email = doc.getItemValueString("Email");
				// Options read INTERNAL fields from the employee database using this document's
				// UNID.
				data.options = new Options(Options.OptionsSource.INTERNAL, doc.getUniversalID());
			} else if( form.equalsIgnoreCase( UserInfoDataSource.Contact.name() ) ) {
				data.firstName = doc.getItemValueString("FirstName");
				// Contacts store the middle part of the name in MiddleInitial rather than
				// MiddleName.
				data.middleName = doc.getItemValueString("MiddleInitial");
				data.lastName = doc.getItemValueString("LastName");
				
				data.fullName = Employee.generateFullName(data.firstName, data.middleName, data.lastName);
				data.notesName = doc.getItemValueString("InternetUserName");
				String externalDomain = Objects.requireNonNull(RefKeys.WebExternalDomain.text().orElse(""));
				// The external domain is appended after a slash unless the name already ends with
				// it, so "jdoe" with domain "Ext" becomes "jdoe/Ext". When no domain is configured
				// it is empty, every name ends with it, and nothing is appended.
				if(EndeavourStrings.isNotEmpty(data.notesName) && !data.notesName.endsWith(externalDomain)) {
					data.notesName = NullUtil.stringBuilder(data.notesName).append('/').append(externalDomain).toString();
				}

				// The generated full name is preferred; the login name is used only when that full
				// name is empty.
				data.userName = EndeavourStrings.isEmpty(data.fullName) ? data.notesName : data.fullName;
				data.email = doc.getItemValueString("MailAddress");
				// Email falls back from MailAddress to InternetAddress to Email, taking the first
				// non-empty one.
				if( EndeavourStrings.isEmpty(data.email) ) {
					data.email = doc.getItemValueString("InternetAddress");
				}		
				if( EndeavourStrings.isEmpty(data.email) ) {
					data.email = doc.getItemValueString("Email");
				}								
				String orgDocId = doc.getItemValueString("OrgDocID");
				// The company is looked up by the contact's OrgDocID; Company rejects an empty
				// DocID with IllegalArgumentException.
				data.userCompany = new Company( orgDocId );
				data.itemsPerPage = doc.getItemValueInteger("ItemsPerPage");
				if( data.itemsPerPage == 0 ) {
					data.itemsPerPage = 20;
				}
				data.firstTime = !"Yes".equals(doc.getItemValueString("PortalLogIn"));
				
				String project = doc.getItemValueString("LastProject");
				if( EndeavourStrings.isNotEmpty(project) ) {
					int pos = project.indexOf(" - ");
					if( pos >= 0 ) {
						data.lastProjectNo = project.substring(0, project.indexOf(" - "));						
					} else {
						data.lastProjectNo = project;
					}
				}

				// Contacts have no employee ID, and lastCompanyNo, mailUrl and contractSigner are
				// left at their defaults.
				data.employeeId = "NoEmployeeID";
				// load the Relationship in from Organization if it's blank in Contact
				List<String> relationshipList = doc.getItemValues("Relationship", String.class);
				if( relationshipList == null || relationshipList.isEmpty() ) {
					relationshipList = Contact.getOrganizationRelationshipList(orgDocId);
				}
				// With no relationship on either the contact or its organization, no role can be
				// derived, so building the record fails.
				if( relationshipList == null || relationshipList.isEmpty() ) {
					throw new IllegalStateException("Relationship for Contact and Organization is empty! DocID: " + data.docId);
				}

				// The checks run in this order and the first match wins. A list with both "Vendor"
				// and "Architect" maps to Architect, and a list with none of the listed keywords
				// maps to Other.
				if( relationshipList.contains("Owner")  ||  relationshipList.contains("Client")
						 ||  relationshipList.contains("Prospect") ) {
					data.roleName =	"Owner";
				} else if( relationshipList.contains("Architect")  ||  relationshipList.contains("Engineer") 
						 ||  relationshipList.contains("Architect/Engineer") ) {
					data.roleName =	"Architect";
				} else if( relationshipList.contains("Subcontractor") ) {
					data.roleName =	"Subcontractor";
				} else if( relationshipList.contains("Supplier")  ||  relationshipList.contains("Vendor") ) {
					data.roleName =	"Vendor";
				} else {
					data.roleName =	"Other";
				}
				data.userRole = UserRole.fromString(data.roleName);
				// Options read EXTERNAL fields from the organization database using this contact's
				// UNID.
				data.options = new Options(Options.OptionsSource.EXTERNAL, doc.getUniversalID());
			}
		}
		
		return data;
	}

	/**
	 * Builds a record for a server name without any document: role SERVER, no company, no options,
	 * no project access and 20 items per page, with unid and docId left null.
	 */
	public static UserData getDataFromServerName( String name ) {
		UserInfoData data = new UserInfoData();
		
		data.employeeId = "0";
		data.firstName = "";
		data.middleName = "";
		data.lastName = "";
		// Full name and user name both use the common-name form of the server name, while
		// notesName keeps the abbreviated form.
		data.fullName = EndeavourUtil.getCommonName(name);
		data.notesName = EndeavourUtil.getAbbrName(name);
		data.userName = EndeavourUtil.getCommonName(name);
		data.mailUrl = "";
		data.itemsPerPage = 20;
		data.contractSigner = false;
		data.firstTime = false;
		data.lastProjectNo = "";
		data.lastCompanyNo = "";
		data.roleName = UserRole.SERVER.name();
		data.userRole = UserRole.SERVER;
		data.userCompany = null;
		data.projectAccess = null;
		data.email = "";	
		data.options = null;
		return data;
	}
	
	public String getUnid() {
		return unid;
	}

	public String getDocId() {
		return docId;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public String getLastProjectNo() {
		return lastProjectNo;
	}

	public String getUserName() {
		return userName;
	}

	public UserRole getUserRole() {
		return userRole;
	}

	public String getRoleName() {
		return roleName;
	}

	public Company getUserCompany() {
		return userCompany;
	}

	public boolean isProfileAdmin() {
		return profileAdmin;
	}

	public String getEmail() {
		return email;
	}

	public String getProjectAccess() {
		return projectAccess;
	}

	public String getMailUrl() {
		return mailUrl;
	}

	public boolean isContractSigner() {
		return contractSigner;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	@Override
	public boolean savePortalData() {
		return false;
	}

	@Override
	public UserData getUserData() {
		// Returns this instance, which serves as its own user data.
		return this;
	}

	public String getNotesName() {
		return notesName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public Options getOptions() {
		return options;
	}

	@Override
	public String getLastCompanyNo() {
		// Set only for employees with a non-empty LastCompany; empty for server records and null
		// otherwise.
		return lastCompanyNo;
	}
}
