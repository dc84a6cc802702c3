/*
 * Employee record backed by a stored document that also serves as the portal user's data.
 * doLoadDocument fills the fields from a UserInfoData view of the record and from raw items, then
 * calcLocation derives the work address from the physical site, the project or the division, in
 * that order. On save, querySaveDocument logs project moves into locationHistory, doSaveDocument
 * writes only the item groups the current user's menu-access keys allow, and postSaveDocument
 * pushes the photo and the employee to LDAP. Static helpers find employees by name, ID or
 * document, build select lists from views, and apply imported field maps through updateEmployee.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.nosql.mapping.Embeddable;
import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.Ldap;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.UserAccess;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Limits;
import net.pribeno.endeavour60.forms.employee.Certification;
import net.pribeno.endeavour60.forms.employee.CreditCard;
import net.pribeno.endeavour60.forms.employee.Lease;
import net.pribeno.endeavour60.forms.employee.ReportContact;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.userinfo.Options;
import net.pribeno.endeavour60.userinfo.UserData;
import net.pribeno.endeavour60.userinfo.UserInfoData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.empexpdb.CheckRequests;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Item;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * One object is both the editable record (through CMSDocument) and the portal user data
 * (getUserData returns this). The five edit keys listed here are the ones doSaveDocument and
 * postSaveDocument check to decide which item groups are written. The form is "Employee" in the
 * EMPEXP database and is marked not removable.
 */
@SuppressWarnings("nls")
@UsesMenuAccess(editKeyList = { MenuAccessKey.HR_Edit, MenuAccessKey.CertificateRole_Edit,
		MenuAccessKey.LocationRole_Edit, MenuAccessKey.PhotographerRole_Edit,
		MenuAccessKey.ExpenseAdmin_Edit })
@ReferenceDatabases({DbKey.EMPEXP, DbKey.REF})
@FormInfo(formName = "Employee", dbKey = DbKey.EMPEXP, removable = false)
public class Employee extends CMSDocument implements UserData {
	private static final long serialVersionUID = 1L;
	
	// Employee fields
	@Getter
	private String employeeId;
	
	// Set from the "Imported" item when it equals "Y". When true, doSaveDocument skips the HR
	// group (ID, status, home address, company, division, names and dates) even for HR editors.
	@Setter
	@Getter
	private boolean imported;
	
	// setFirstName, setLastName and setMiddleName each rebuild fullName, so the name fields and
	// fullName stay in step.
	@Getter
	private String firstName;
	
	@Getter
	private String lastName;
	
	@Getter
	private String middleName;
	
	@Setter
	@Getter
	private String nameSuffix;
	
	// Derived value, never set directly. It is rebuilt on load, in each name setter and in the HR
	// block of doSaveDocument.
	@Getter
	private String fullName;

	// Held in abbreviated form: getAbbrName is applied on load and by setNotesName. The explicit
	// setNotesName below replaces the setter Lombok would otherwise generate.
	@Getter
	@Setter
	private String notesName;
	
	// Cache that setNotesName resets to null and updateNotesName refills. getCommonName does not
	// read it; it recomputes from notesName and fullName on every call.
	@Getter
	private String commonName;
	
	// Set by setNotesName whenever the name is blanked or changed. doSaveDocument checks and
	// clears it in the HR block, where it triggers updateNotesName and an email refresh from LDAP.
	private boolean notesNameChanged;
	
	@Getter
	@Setter
	@Column("SlackUserID")
	private String slackUserId;
	
	// setStatus keeps active in step: active is true only for the exact value "Active".
	@Getter
	private String status;
	
	// The generated setActive changes only this flag. Use setStatus to change the flag and status
	// together.
	@Getter
	@Setter
	private boolean active;
	
	@Getter
	@Setter
	private String workSiteType;
	
	// Besides load, this is written by calcLocation (project or division branch) and
	// updateDivision. The explicit getter and setter further down replace Lombok's.
	@Getter
	@Setter
	private String workSite;
	
	// When physicalSiteNo resolves to a Location, calcLocation overwrites this with the location's
	// name, and it becomes employeeSite.
	@Getter
	private String physicalSite;
	
	@Getter
	private String physicalSiteNo;
	
	// Derived by calcLocation: physicalSite when physicalSiteNo is non-empty, otherwise workSite.
	// Both updateDivision and setWorkSite also assign it.
	@Getter
	private String employeeSite;
	
	@Getter
	@Setter
	private String workAddress;
	
	@Getter
	private String workCity;
	
	@Getter
	private String workState;
	
	@Getter
	private String workZip;
	
	// Built from workCity, workState and workZip by Organization.buildLocation. The three explicit
	// work setters rebuild it.
	@Getter
	private String workLocation;
	
	// Stored as given. The explicit getter and setter below pass it through PhoneNumbers
	// formatLenient.
	@Getter
	private String workPhone;
	
	@Getter
	private String workFax;
	
	// Stored as a Y/N item through BooleanYNConverter. querySaveDocument sets it to true when the
	// project number changes.
	@Getter
	@Setter
	@Column("NotifyMovement")
	@Convert(BooleanYNConverter.class)
	private boolean notifyMovement;
	
	// Text of the previous project, filled by querySaveDocument when a project move is recorded.
	// It is empty when there was no earlier project or the lookup failed.
	@Getter
	@Setter
	@Column("PreviousEmployeeSite")
	private String previousEmployeeSite;
	
	@Getter
	@Setter
	private String homeAddress;

	@Getter
	private String homeCity;
	
	@Getter
	private String homeState;
	
	@Getter
	private String homeZip;
	
	// Built from homeCity, homeState and homeZip on load, and rebuilt by each of the three home
	// setters.
	@Getter
	private String homeLocation;
	
	// Read and written directly by doLoadDocument and doSaveDocument. getHomePhone formats it on
	// read.
	public String homePhone;
	
	// Like directFax and mobilePhone, this holds the raw item value on load. Their getters and
	// setters format through PhoneNumbers.
	private String directPhone;
	
	private String directFax;
	
	private String mobilePhone;
	
	@Getter
	@Setter
	private String speedDial;
	
	@Getter
	@Setter
	private String jobTitle;
	
	@Getter
	@Setter
	private String department;
	
	// Comes from UserInfoData on load. Its number and name are copied into the inherited companyNo
	// and companyName fields.
	@Getter
	private net.pribeno.endeavour60.userinfo.Company userCompany;
	
	// Set only by updateNotesName: either the placeholder image or an LdapPhoto.xsp URL carrying
	// the URL-encoded common name.
	@Getter
	private String photoUrl;

	@Setter
	@Getter
	private String email;

	// Stored as Y/N. When true, findManager leaves manager, expense manager and the auto fields as
	// they are.
	@Getter
	@Setter
	@Column("StaticManager")
	@Convert(BooleanYNConverter.class)
	private boolean staticManager;

	@Getter
	@Setter
	@Column("StaticExpenseManager")
	@Convert(BooleanYNConverter.class)
	private boolean staticExpenseManager;
	
	// Validated as not empty. Held in abbreviated form by doLoadDocument and setManager.
	@NotEmpty
	@Getter
	private String manager;
	
	// Filled on the first getManagerCn call and reused on later calls.
	@Getter
	private String managerCn;
	
	@Getter
	private String assistant;
	
	@Getter
	private String assistantCn;
	
	// Loaded once by getDirectReports and reused while it is non-null.
	@Getter
	private List<ReportContact> directReports;
	
	// If the "ExpenseManager" item is empty on load, this takes the manager's value.
	@Getter
	private String expenseManager;
	
	// getHireDate returns null when this equals origHireDate, so only a distinct rehire date is
	// shown.
	@Getter
	private Date hireDate;
	
	@Getter
	@Setter
	@SuppressWarnings("null")
	private Date origHireDate;
	
	// On load this is read from the item only for inactive employees; an active employee always
	// loads with null.
	@Setter
	private Date terminationDate;
	
	@Getter
	@Setter
	@SuppressWarnings("null")
	private Date creditedServiceDate;
	
	// Set to null on load. getCreditCardList reloads it on every call, and doSaveDocument saves it
	// only when non-null.
	@Getter
	@Setter
	private List<CreditCard> creditCardList;
	
	// Set to null on load; getLeaseList reloads it on every call.
	@Getter
	private List<Lease> leaseList;
	
	@Getter
	@Setter
	private List<Certification> certificationList;
	
	@Getter
	@Setter
	private String vendorNo;
	
	@Getter
	@Setter
	private double foodAllowance;
	
	@Getter
	@Setter
	private double autoAllowance;

	@Getter
	@Setter
	private String autoProjectNo;
	
	@Getter
	@Setter
	private String autoCostCode;
	
	@Getter
	@Setter
	private String expenseNotes;
	
	@Getter	@Setter
	private FileAttachment photoFile;
	
	@Getter	@Setter
	private FileAttachment certAttachment;
	
	// Read from the "CertAttachmentList" item on load and refreshed after each successful upload.
	@Getter
	private List<FileDownload> certAttachmentList;
	
	// Entries are LocationChange objects, whose @Limits annotation declares maxCount 20.
	// querySaveDocument appends one per detected project move.
	@Getter
	@Setter
	@Column
	private List<LocationChange> locationHistory;
	
	@Getter
	@Setter
	@Column("AnnouncementsRead")
	private List<String> announcementsRead;
	
	@Getter
	@Setter
	private String role;
	
	// Taken from UserInfoData on load, together with role, mailUrl, itemsPerPage and the other
	// portal settings below.
	@Getter
	private UserRole userRole;
	
	@Getter
	@Setter
	private String mailUrl;
	
	@Getter
	@Setter
	private int itemsPerPage;
	
	@Getter
	@Setter
	private boolean contractSigner;
	
	// savePortalData writes "PortalLogIn" as "" while this is true and as "Yes" otherwise.
	@Getter
	private boolean firstTime;
	
	// Saved by savePortalData under the item "LastProject"; lastCompanyNo goes to "LastCompany".
	@Getter
	private String lastProjectNo; 
	
	@Getter
	private String lastCompanyNo; 
	
	@Getter
	private String projectAccess;
	
	@Getter
	private Options options;
	
	// Bare instance. updateEmployee uses one to create the backing document and to hold company
	// values during initEmployee.
	public Employee() {
	}

	// Wraps an existing Document. Its fields are filled through the inherited loading path that
	// ends in doLoadDocument.
	public Employee(Document document) {
		super(document);
	}

	/*
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getAccessMap()
	 */
	@Hidden
	@Override
	@SuppressWarnings("nls")
	protected CMSDocumentAccess getAccessMap() {
		// Grants Authors access to the Administrator and EmployeeAdmin ACL roles. These are the
		// same two roles initEmployee writes into the "Authors" item of a newly created record.
		return CMSDocumentAccess.create()
				.addRole(CMSDocumentAccess.AccessField.Authors, ACLRole.Administrator)
				.addRole(CMSDocumentAccess.AccessField.Authors, ACLRole.EmployeeAdmin);
	}

	// Option list for project selection:
	// All projects that have employees
	@SuppressWarnings("null")
	public static List<SelectOption> getJobList() {
		// Builds one option per entry of the "EmpByProject" view, taking column 0 as the project
		// number and resolving it through ProjectCache.
		List<SelectOption> jobList = new ArrayList<SelectOption>();
		try {
			ProjectCache projectCache = ProjectCache.getProjectCache();
			View view = DbKey.EMPEXP.getView("EmpByProject");
			ViewNavigator viewNav = view.createViewNav();
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				String projectNo = (String)viewEntry.getColumnValues().get(0);
				Project project = projectCache.getProjectByNo(projectNo);
				jobList.add(project.getSelectOption());
			}
		} catch (Exception e) {
			// Any exception ends the loop. It is logged, and the options collected up to that
			// point are still returned.
			EndeavourUtil.logException(e);
		}
		
		return jobList;
	}

	// Returns a select list of employees, in two different sizes depending
	// on the user's role in the portal:
	public static List<SelectOption> getEmployeeSelectList() {
		// Expense users get a blank option plus every employee. Everyone else gets themselves,
		// then their direct reports, then the employees who list them as assistant. Errors are
		// logged and the partial list is returned.
		List<SelectOption> employeeList = new ArrayList<SelectOption>();
		try {
			Database db = DbKey.EMPEXP.getDatabase();
			UserInfo userInfo = UserInfo.getUserInfo();
			UserAccess userAccess = UserAccess.getUserAccess();
			if (userAccess.getValue("Expense")) {
				// Expense users: a blank entry followed by all employees
				View view = db.getView("(EmployeeLookup)");
				// The empty value and label give the select a "no choice" entry ahead of the
				// employees.
				SelectOption blankItem = new SelectOption("", "");
				employeeList.add(blankItem);
				// A null category reads the whole view; in this view the name is column 0 and the
				// ID is column 1.
				employeeList.addAll(readEmpView(view, null, 0, 1));
			} else {
				String userName = userInfo.getFullName();
				// The current user's own entry always comes first, valued by their employee ID.
				SelectOption selfItem = new SelectOption(userInfo.getEmployeeId(), userName);
				employeeList.add(selfItem);
				// Read Direct Reports
				View view = db.getView("(DirectReports)");
				// Only entries under the user's full name as category are read. In this view and
				// in "(Assistants)" the name is column 1 and the ID is column 2. An employee who
				// appears in both views is listed twice.
				employeeList.addAll(readEmpView(view, userName, 1, 2));
				
				// Read Delegated Employees
				View assistantView = db.getView("(Assistants)");
				employeeList.addAll(readEmpView(assistantView, userName, 1, 2));
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return employeeList;
	}
	
	// Turns view entries into SelectOptions whose value is the ID column and whose label is the
	// name column. For example, columns ["x", "Ann Lee", "E100"] with positions 1 and 2 give
	// option ("E100", "Ann Lee").
	private static @NonNull List<SelectOption> readEmpView(View view, String category, int namePos, int idPos) {
		List<SelectOption> empList = new ArrayList<SelectOption>();
		view.setAutoUpdate(false);
		ViewNavigator viewNav;
		// With no category every entry is read; otherwise only the entries under that category are
		// read.
		if (category == null) {
			viewNav = view.createViewNav();
		} else {
			viewNav = view.createViewNavFromCategory(category);
		}
		viewNav.setCacheGuidance(400);
		for (ViewEntry viewEntry : viewNav) {
			List<?> columnValues = viewEntry.getColumnValues();
			String name = (String)columnValues.get(namePos);
			String empId = (String)columnValues.get(idPos);
			SelectOption item = new SelectOption(empId, name);
			empList.add(item);
		}
		return empList;
	}

	// Looks up the first "(EmployeeLookup)" entry for the given name and loads the record by its
	// universal ID. It returns null when there is no match or when any step throws.
	public static Employee getEmployeeFromName(String employeeName) {
		Employee employee;
		try {
			View view = DbKey.EMPEXP.getView("(EmployeeLookup)");
			ViewEntry viewEntry = view.getFirstEntryByKey(employeeName, true);
			if (viewEntry != null) {
				// A missing universal ID throws here; the catch below turns that into a null
				// result.
				String unid = Objects.requireNonNull(viewEntry.getUniversalID());
				employee = CMSDocument.get(unid, Employee.class).get();
			} else {
				employee = null;
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			employee = null;
		}
		
		return employee;
	}

	// Find employee by employee id
	public static Employee getEmployeeFromId(String employeeId) {
		// Same as the two-argument form with logging off: a missing ID returns null silently.
		return getEmployeeFromId(employeeId, false);
	}
	
	public static @Nullable Employee getEmployeeFromId(String employeeId, boolean logError) {
		// Empty IDs and the literal "NoEmployeeID" return null before any view is opened.
		if (EndeavourStrings.isEmpty(employeeId) || "NoEmployeeID".equals(employeeId)) {
			return null;
		}

		Employee employee;
		try {
			@SuppressWarnings("null")
			@NonNull View view = DbKey.EMPEXP.getView("(AllEmployees)");
			ViewEntry viewEntry = view.getFirstEntryByKey(employeeId, true);
			if (viewEntry == null) {
				if (logError) {
					EndeavourUtil.logMessage(Level.WARNING, "Could not find employee " + employeeId, 
							new Throwable());
				}
				return null;
			}
			String unid = Objects.requireNonNull(viewEntry.getUniversalID());
			employee = CMSDocument.get(unid, Employee.class).get();
		} catch (Exception e) {
			// Any failure while looking up or loading the record is logged as SEVERE and gives
			// null.
			EndeavourUtil.logMessage(Level.SEVERE, "Error with employee " + employeeId, e);
			employee = null;
		}
		
		return employee;
	}
	
	public static Employee getEmployeeFromDoc(org.garvovo.domino.Document doc) {
		// Loads by the document's universal ID. There is no catch here, so a failure reaches the
		// caller.
		return CMSDocument.get(doc.getUniversalID(), Employee.class).get();
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// Identity and portal fields come from UserInfoData, built from the XPages document; the
		// rest are read straight from items. The order below matters: names are read before
		// fullName is built, and the site, project and division numbers are read before
		// calcLocation runs.
		UserInfoData userInfoData = UserInfoData.getDataFromDocument(getXPagesDocument());
		this.employeeId = userInfoData.getEmployeeId();
		this.imported = "Y".equals(doc.getItemValueString("Imported"));
		this.firstName = userInfoData.getFirstName();
		this.lastName = userInfoData.getLastName();
		this.middleName = userInfoData.getMiddleName();
		// Uses the first, middle and last names assigned just above.
		this.fullName = generateFullName();
		this.notesName = EndeavourUtil.getAbbrName(userInfoData.getNotesName());
		this.email = userInfoData.getEmail();
		
		this.status = doc.getItemValueString("Status");
		this.active = "Active".equals(status);
		
		this.directPhone = doc.getItemValueString("DirectPhone");
		this.mobilePhone = doc.getItemValueString("MobilePhone");
		this.directFax = doc.getItemValueString("DirectFax");
		this.manager = EndeavourUtil.getAbbrName(doc.getItemValueString("Manager"));
		this.assistant = EndeavourUtil.getAbbrName(doc.getItemValueString("Assistant"));
		this.expenseManager = EndeavourUtil.getAbbrName(doc.getItemValueString("ExpenseManager"));
		// For example, an empty "ExpenseManager" item with Manager "Ann Lee/Org" leaves
		// expenseManager equal to the abbreviated manager.
		if (EndeavourStrings.isEmpty(this.expenseManager)) {
			this.expenseManager = this.manager;
		}
			
		this.workSite = doc.getItemValueString("WorkSite");
		this.physicalSite = doc.getItemValueString("PhysicalSite");
		this.physicalSiteNo = doc.getItemValueString("PhysicalSiteNo");

		this.userCompany = userInfoData.getUserCompany();
		// companyNo and companyName are inherited fields, set here from the user's company rather
		// than from items.
		this.companyNo = userCompany.getNo();
		this.companyName = userCompany.getName();
		
		this.divisionNo = doc.getItemValueString("DivisionNo");
		this.divisionName = doc.getItemValueString("DivisionName");
		this.divisionDocId = doc.getItemValueString("DivisionDocID");
		
		this.projectNo = doc.getItemValueString("ProjectNo");
		this.projectName = doc.getItemValueString("ProjectName");
		
		// Older records may have no DivisionName; the "Location" item is then used as the division
		// name.
		if (EndeavourStrings.isEmpty(this.divisionName)) {
			this.divisionName = doc.getItemValueString("Location");
		}

		// This may overwrite workSite, physicalSite, projectName and the work address fields just
		// loaded from items.
		calcLocation();

		this.homeAddress = doc.getItemValueString("HomeAddress");
		this.homeCity = doc.getItemValueString("HomeCity");
		this.homeState = doc.getItemValueString("HomeState");
		this.homeZip = doc.getItemValueString("HomeZip");
		this.homePhone = doc.getItemValueString("HomePhone");
		// Built from the home fields loaded just above.
		this.homeLocation = Organization.buildLocation(homeCity, homeState, homeZip);
		
		this.jobTitle = doc.getItemValueString("JobTitle");
		
		this.certificationList = Certification.getCertList(doc);
		
		// Load credit cards and leases later, if needed, so that the entire record is not
		// read every time an employee record is referenced
		this.creditCardList = null;
		this.leaseList = null;
		
		// origHireDate, hireDate, terminationDate and creditedServiceDate are read through
		// CMSDocumentUtil.getItemValueDate with true as the third argument.
		this.origHireDate = CMSDocumentUtil.getItemValueDate(doc, "OrigHireDate", true);
		this.hireDate = CMSDocumentUtil.getItemValueDate(doc, "HireDate", true);
		// For active employees any stored termination date is ignored on load.
		if (this.active) {
			this.terminationDate = null;
		} else {
			this.terminationDate = CMSDocumentUtil.getItemValueDate(doc, "TerminationDate", true);
		}
		this.creditedServiceDate = CMSDocumentUtil.getItemValueDate(doc, "CreditedServiceDate", true);
		this.vendorNo = doc.getItemValueString("VendorNo");
		// Allowances pass through EndeavourUtil.getCurrency, the same conversion doSaveDocument
		// uses when writing them back.
		this.foodAllowance = EndeavourUtil.getCurrency(doc.getItemValueDouble("FoodAllowance")).doubleValue();
		this.autoAllowance = EndeavourUtil.getCurrency(doc.getItemValueDouble("AutoAllowance")).doubleValue();
		this.autoProjectNo = doc.getItemValueString("AutoProjectNo");
		this.autoCostCode = doc.getItemValueString("AutoCostCode");
		this.expenseNotes = doc.getItemValueString("ExpenseNotes");

		this.certAttachmentList = FileDownload.getFiles(doc, "CertAttachmentList");

		this.role = userInfoData.getRoleName();
		this.userRole = userInfoData.getUserRole();
		this.mailUrl = userInfoData.getMailUrl();
		this.itemsPerPage = userInfoData.getItemsPerPage();
		this.contractSigner = userInfoData.isContractSigner();
		this.firstTime = userInfoData.isFirstTime();
		this.lastProjectNo = userInfoData.getLastProjectNo();
		this.lastCompanyNo = userInfoData.getLastCompanyNo();
		this.projectAccess = userInfoData.getProjectAccess();
		this.options = userInfoData.getOptions();
	}
	
	@Override
	public String getFormTitle() {
		// Titles the form with the common name, or with the full name when there is none.
		return getEmployeeName();
	}
	
	// Chooses the source of the work address by precedence: a physical site number, then a project
	// number, then a division number, and otherwise it clears everything. For example,
	// physicalSiteNo "12" with projectNo "P7" uses location 12 and ignores the project. Any
	// exception is logged and the work fields are cleared.
	private void calcLocation() {
		try {
			if (EndeavourStrings.isNotEmpty(physicalSiteNo)) {
				Location location = Location.getLocationByNo(physicalSiteNo);
				// If the physical site is set, this overrides the project location:
				if (location != null) {
					this.physicalSite = location.getName();
					this.workAddress = location.getAddress();
					this.workCity = location.getCity();
					this.workState = location.getState();
					this.workZip = location.getZip();
					this.workLocation = Organization.buildLocation(workCity, workState, workZip);
					this.workPhone = location.getPhone();
					this.workFax = location.getFax();
				}
			} else {
				if (EndeavourStrings.isNotEmpty(projectNo)) {
					ProjectCache projectCache = ProjectCache.getProjectCache();
					Project project = projectCache.getProjectByNo(projectNo);
					if (project != null) {
						this.projectName = project.getName();
						// In the project branch workSite is the project's string form. Phone and
						// fax are blanked even when the project is not in the cache.
						this.workSite = project.toString();
	
						this.workAddress = project.getAddress();
						this.workCity = project.getCity();
						this.workState = project.getState();
						this.workZip = project.getZipcode();
						this.workLocation = Organization.buildLocation(workCity, workState, workZip);
					}
					this.workPhone = "";
					this.workFax = "";
				} else if (EndeavourStrings.isNotEmpty(divisionNo)) {
					Location location = Location.getLocationByNo(divisionNo);
					if (location != null) {
						// In the division branch the location name becomes workSite, so it also
						// becomes employeeSite below.
						this.workSite = location.getName();
						this.workAddress = location.getAddress();
						this.workCity = location.getCity();
						this.workState = location.getState();
						this.workZip = location.getZip();
						this.workLocation = Organization.buildLocation(workCity, workState, workZip);
						this.workPhone = location.getPhone();
						this.workFax = location.getFax();
					}
				} else {
					clearLocation();
				}
			}
			
			// The same test as the first branch: a physical site number makes physicalSite the
			// employee site; otherwise workSite is used.
			if (EndeavourStrings.isNotEmpty(physicalSiteNo)) {
				this.employeeSite = physicalSite;
			} else {
				this.employeeSite = workSite;
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			EndeavourUtil.logMessage(Level.WARNING, "Error getting location for Employee: " + employeeId);
			// After the logged error the work fields are cleared, so no half-updated address is
			// left.
			clearLocation();
		}
	}
	
	// Resets the work address fields and employeeSite to empty strings. physicalSite, projectName
	// and the division fields are left alone.
	private void clearLocation() {
		this.workSite = "";
		this.employeeSite = "";
		this.workAddress = "";
		this.workCity = "";
		this.workState = "";
		this.workZip = "";
		this.workLocation = "";
		this.workPhone = "";
		this.workFax = "";
	}
	
	// Returns false when there is no attachment. A record that was never saved is saved first so
	// the file has a document to attach to, and false is returned if that save fails. After the
	// upload the attachment list is re-read and the result of the document save is returned; any
	// exception is logged and gives false.
	public boolean uploadCertAttachment() {
		try {
			if (certAttachment == null) {
				return false;
			}
			org.garvovo.domino.Document doc = getDocument();
			if (doc == null) {
				if (!saveDocument()) {
					return false;
				}
				doc = getDocumentNonnull();
			}
			
			CMSDocumentUtil.uploadFile(doc, "CertAttachmentList", certAttachment);
			certAttachmentList = FileDownload.getFiles(doc, "CertAttachmentList");
			return doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}

	// Update an employee record from a map of Notes fields, creating it if it does not exist
	public static void updateEmployee(Map<String, Object> notesFields) {
		// Load employee record
		@NonNull View view = DbKey.EMPEXP.getView("(AllEmployees)");
		// Looks up the record by the map's "employeeId" value and creates it when it is missing,
		// with the current user as author. Every map entry is then written as an item named by its
		// key, initEmployee derives the dependent items, and the document is saved. This method
		// has no catch, so failures reach the caller.
		Employee emp = new Employee();
		boolean isNewEmployee;
		String employeeId = (String)notesFields.get("employeeId");
		org.garvovo.domino.Document doc = view.getFirstDocumentByKey(employeeId, true);
		if (doc == null) {
			isNewEmployee = true;
			UserInfo userInfo = UserInfo.getUserInfo();
			String author = userInfo.getFullName();
			// emp only creates the document and later holds the company values set by loadCompany;
			// it is not loaded from doc.
			doc = emp.createDocument("Employee", author);
		} else {
			isNewEmployee = false;
		}
		
		for (String fieldName : notesFields.keySet()) {
			Object fieldValue = notesFields.get(fieldName);
			// For example, status "Active" with terminationDate set turns the written value into
			// "", which clears any earlier date.
			if ("terminationDate".equalsIgnoreCase(fieldName)) {
				String status = (String) notesFields.get("status");
				if ("Active".equals(status)) {
					fieldValue = "";
				}
			} else if (!isNewEmployee && "divisionNo".equalsIgnoreCase(fieldName)) {
				// The stored value is read before the replace below overwrites it. For example,
				// old "100" and new "200" set "DivisionChange" to "Y". A non-String new value
				// never equals the stored string, so it also sets the flag.
				String oldValue = doc.getItemValueString(fieldName);
				if (oldValue != null && !oldValue.equals(fieldValue)) {
					doc.replaceItemValue("DivisionChange", "Y");
				}
			}
			doc.replaceItemValue(fieldName, fieldValue);
		}
		
		// Runs after all items are written, so FullName and the company and division data are
		// built from the new values.
		emp.initEmployee(doc, isNewEmployee);
		
		// Save employee record
		doc.save(true, false);
	}
	
	private String generateFullName() {
		// Built from the object's current name fields.
		return generateFullName(firstName, middleName, lastName);
	}
	
	private String generateFullName(org.garvovo.domino.Document doc) {
		// Built from the document's stored name items instead of the object's fields.
		String firstName = doc.getItemValueString("FirstName");
		String lastName = doc.getItemValueString("LastName");
		String middleName = doc.getItemValueString("MiddleName");
		
		return generateFullName(firstName, middleName, lastName);	
	}

	// Joins the names with single spaces and skips an empty middle name. For example, ("Ann", "",
	// "Lee") gives "Ann Lee" and ("Ann", "B", "Lee") gives "Ann B Lee". An empty first name still
	// leaves the leading space.
	public static String generateFullName(String firstName, String middleName, String lastName) {
		StringBuilder fullName = new StringBuilder();
		fullName.append(firstName);
		fullName.append(' ');
		if (EndeavourStrings.isNotEmpty(middleName)) {
			fullName.append(middleName);
			fullName.append(' ');
		}
		fullName.append(lastName);
		return fullName.toString();
	}

	private void initEmployee(org.garvovo.domino.Document doc, boolean isNew) {
		// New records get an "Authors" item holding the two admin roles, marked as an authors
		// field.
		if (isNew) {
			List<String> authorList = new ArrayList<String>();
			authorList.add("[Administrator]");
			authorList.add("[EmployeeAdmin]");
			
			Item item = doc.replaceItemValue("Authors", authorList);
			item.setAuthors(true);
		}
		
		String fullName = generateFullName(doc);
		doc.replaceItemValue("FullName", fullName);
		
		String companyNo = doc.getItemValueString("CompanyNo");
		// loadCompany must succeed first, because it fills companyName and companyDocId, which are
		// written below. An empty number skips the lookup entirely.
		if (EndeavourStrings.isNotEmpty(companyNo) && loadCompany(companyNo)) {
			// The division is refreshed for new records, or when updateEmployee flagged a division
			// change. updateDivision then removes that flag.
			if (isNew || "Y".equals(doc.getItemValueString("DivisionChange"))) {
				updateDivision(doc);
			}
			doc.replaceItemValue("CompanyName", companyName);
			doc.replaceItemValue("CompanyDocID", companyDocId);
		}
	}

	// Look up the company by number and load its name and document ID
	private boolean loadCompany(String companyNo) {
		// Looks up "(CompanyLookup)" in the REF database. On a match it sets the inherited
		// companyName and companyDocId and returns true. With no match both fields keep their
		// previous values and it returns false.
		Database dbRef = DbKey.REF.getDatabase();
		@SuppressWarnings("null")
		@NonNull View companyView = dbRef.getView("(CompanyLookup)");
		org.garvovo.domino.@Nullable Document companyDoc = companyView.getFirstDocumentByKey(companyNo, true);
		if (companyDoc != null) {
			companyName = companyDoc.getItemValueString("CompanyName");
			companyDocId = companyDoc.getItemValueString("DocID");
			return true;
		}
		return false;
	}

	public void updateDivision() {
		// Applies the division to the object's own backing document.
		org.garvovo.domino.Document doc = getDocument();
		updateDivision(doc);
	}
	
	// Runs only when the document has a DivisionNo. It removes the project assignment, then copies
	// the division's location data both into this object and into the document's items. If the
	// number matches no Location, only WorkSite and EmployeeSite are set, from the "Location"
	// item. Errors are logged.
	public void updateDivision(org.garvovo.domino.Document doc) {
		try {
			String divisionNo = doc.getItemValueString("DivisionNo");
			if (EndeavourStrings.isNotEmpty(divisionNo)) {
				doc.removeItem("DivisionChange");
				// Removing ProjectNo means the next calcLocation takes the division branch,
				// provided no physical site number is set.
				doc.removeItem("ProjectNo");
				Location location = Location.getLocationByNo(divisionNo);
				if (location == null) {
					this.workSite = doc.getItemValueString("Location");
					this.employeeSite = workSite;
					doc.replaceItemValue("WorkSite", employeeSite);
					doc.replaceItemValue("EmployeeSite", employeeSite);
				} else {
					doc.replaceItemValue("DivisionName", location.getName());
					doc.replaceItemValue("DivisionDocID", location.getDocId());
					
					this.workSite = location.getName();
					this.employeeSite = workSite;
					this.workAddress = location.getAddress();
					this.workCity = location.getCity();
					this.workState = location.getState();
					this.workZip = location.getZip();
					this.workPhone = location.getPhone();
					this.workFax = location.getFax();

					doc.replaceItemValue("WorkSite", workSite);				
					doc.replaceItemValue("EmployeeSite", employeeSite);				
					doc.replaceItemValue("WorkAddress", workAddress);				
					doc.replaceItemValue("WorkCity", workCity);				
					doc.replaceItemValue("WorkState", workState);				
					doc.replaceItemValue("WorkZip", workZip);				
					doc.replaceItemValue("WorkPhone", workPhone);				
					doc.replaceItemValue("WorkFax", workFax);				
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}
	
	@Override
	protected boolean querySaveDocument() {
		// Records a project move before saving. It acts when projectNo is set and differs from the
		// stored ProjectNo, or when nothing is stored yet. For example, stored "P1" and current
		// "P2" append an entry with P1's text, set notifyMovement, and set previousEmployeeSite to
		// that text. It always returns true, so the save is never vetoed.
		if (EndeavourStrings.isNotEmpty(projectNo)) {
			org.garvovo.domino.Document doc = getDocument();
			// A record with no document yet has no previous project, so the empty string is used.
			String prevProjectNo = (doc == null ? "" : doc.getItemValueString("ProjectNo"));
			if (EndeavourStrings.isEmpty(prevProjectNo) || !prevProjectNo.equals(projectNo)) {
				ProjectCache projectCache = ProjectCache.getProjectCache();
				try {
					String prevProjectText = EndeavourStrings.isEmpty(prevProjectNo) ? "" : 
									projectCache.getProjectByNo(prevProjectNo).getProjectText();
					locationHistory = (locationHistory == null) ? new ArrayList<LocationChange>() : locationHistory;
					locationHistory.add(new LocationChange(prevProjectText));
					
					notifyMovement = true;
					if (EndeavourStrings.isEmpty(prevProjectNo)) {
						previousEmployeeSite = "";
					} else {
						previousEmployeeSite = prevProjectText;
					}
				} catch (Exception e) {
					previousEmployeeSite = "";
				}
			}
		}
		
		return true;
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// Each group below is guarded by its own menu-access key, so a user holding none of the
		// keys writes nothing. The order matters within the HR group, where the notes name refresh
		// can change email before Email is written.
		Session session = EndeavourUtil.getSession();
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean hrRoleEdit = menuAccess.getValue(MenuAccessKey.HR_Edit);
		boolean certificateRoleEdit = menuAccess.getValue(MenuAccessKey.CertificateRole_Edit);
		boolean locationRoleEdit = menuAccess.getValue(MenuAccessKey.LocationRole_Edit);
		boolean expenseAdminRoleEdit = menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);

		if (certificateRoleEdit) {
			Certification.saveCerts(doc, certificationList);
			// The attachment list is re-read only when uploadFile reports that it uploaded
			// something.
			if (CMSDocumentUtil.uploadFile(doc, "CertAttachmentList", certAttachment)) {
				certAttachmentList = FileDownload.getFiles(doc, "CertAttachmentList");
			}
		}
		
		// HR fields are only written for employees that were not imported
		if (!imported && hrRoleEdit) {
			doc.replaceItemValue("EmployeeID", employeeId);
			doc.replaceItemValue("Status", status);
			doc.replaceItemValue("HomeAddress", homeAddress);
			doc.replaceItemValue("HomeCity", homeCity);
			doc.replaceItemValue("HomeState", homeState);
			doc.replaceItemValue("HomeZip", homeZip);
			doc.replaceItemValue("HomePhone", homePhone);
						
			doc.replaceItemValue("CompanyNo", companyNo);
			doc.replaceItemValue("CompanyName", companyName);

			doc.replaceItemValue("DivisionNo", divisionNo);
			doc.replaceItemValue("DivisionName", divisionName);
			
			doc.replaceItemValue("FirstName", firstName);
			doc.replaceItemValue("MiddleName", middleName);
			doc.replaceItemValue("LastName", lastName);
			// Rebuilt here so the FullName item matches the name items written just above.
			fullName = generateFullName();
			doc.replaceItemValue("FullName", fullName);
			// Each date item is written date-only through setAnyTime. A null date is written as an
			// empty string, which clears the item.
			if (this.origHireDate == null) {
				doc.replaceItemValue("OrigHireDate", "");
			} else {
				DateTime dt1 = session.createDateTime(origHireDate);
				dt1.setAnyTime();
				doc.replaceItemValue("OrigHireDate", dt1);
			}
			
			if (this.hireDate == null) {
				doc.replaceItemValue("HireDate", "");
			} else {
				DateTime dt2 = session.createDateTime(hireDate);
				dt2.setAnyTime();
				doc.replaceItemValue("HireDate", dt2);
			}
			
			// The termination date is written to the "TerminationDate" item, which doLoadDocument
			// reads back on load.
			if (this.terminationDate == null) {
				doc.replaceItemValue("TerminationDate", "");
			} else {
				DateTime dt3 = session.createDateTime(terminationDate);
				dt3.setAnyTime();
				doc.replaceItemValue("TerminationDate", dt3);
			}
		}

		// Unlike the group above, this one also applies to imported employees.
		if (hrRoleEdit) { 
			doc.replaceItemValue("JobTitle", jobTitle);
			EndeavourUtil.logMessage(Level.FINEST, "Email received from client: " + email);
			// updateNotesName(true) can replace email with the LDAP "mail" value, so it must run
			// before the Email item is written below.
			if (notesNameChanged) {
				updateNotesName();
				notesNameChanged = false;
				EndeavourUtil.logMessage(Level.FINER, "Email received from ldap: " + email);
			} else {
				EndeavourUtil.logMessage(Level.FINEST, "Email not changed");
			}
			doc.replaceItemValue("NotesName", notesName);
			doc.replaceItemValue("Manager", manager);
			doc.replaceItemValue("Assistant", assistant);
			doc.replaceItemValue("DirectPhone", directPhone);
			doc.replaceItemValue("MobilePhone", mobilePhone);
			doc.replaceItemValue("DirectFax", directFax);
			doc.replaceItemValue("Email", email);
			if (this.creditedServiceDate == null) {
				doc.replaceItemValue("CreditedServiceDate", "");
			} else {
				DateTime csdt = session.createDateTime(creditedServiceDate);
				csdt.setAnyTime();
				doc.replaceItemValue("CreditedServiceDate", csdt);
			}
		}
		
		// Writes the division, the site and the work address exactly as held on the object,
		// without recalculating them.
		if (locationRoleEdit) {
			doc.replaceItemValue("DivisionNo", divisionNo);
			doc.replaceItemValue("DivisionName", divisionName);
			doc.replaceItemValue("DivisionDocID", divisionDocId);
			
			doc.replaceItemValue("PhysicalSite", physicalSite);
			doc.replaceItemValue("PhysicalSiteNo", physicalSiteNo);
			doc.replaceItemValue("WorkSite", workSite);
			doc.replaceItemValue("EmployeeSite", employeeSite);
			doc.replaceItemValue("WorkAddress", workAddress);
			doc.replaceItemValue("WorkCity", workCity);
			doc.replaceItemValue("WorkState", workState);
			doc.replaceItemValue("WorkZip", workZip);
			doc.replaceItemValue("WorkPhone", workPhone);
			doc.replaceItemValue("WorkFax", workFax);
			
			if (EndeavourStrings.isNotEmpty(projectNo)) {
				String prevProjectNo = doc.getItemValueString("ProjectNo");
				if (!EndeavourStrings.isEmpty(prevProjectNo) && !prevProjectNo.equals(projectNo)) {
					// Settings are kept when the employee changes project
				}
			}
			// ProjectNo and ProjectName are written even when projectNo is empty.
			doc.replaceItemValue("ProjectNo", projectNo);
			doc.replaceItemValue("ProjectName", projectName);
		}
		
		if (expenseAdminRoleEdit) {
			// If vendorNo changed, need to update all check requests for this employee
			String oldVendorNo = doc.getItemValueString("VendorNo");
			// The old vendor number must be read before the replace below. Propagation needs a
			// non-empty employee ID and vendor number, and a value different from the stored one.
			if (EndeavourStrings.isNotEmpty(employeeId) && EndeavourStrings.isNotEmpty(vendorNo) && !vendorNo.equals(oldVendorNo)) {
				CheckRequests crView = new CheckRequests(employeeId);
				// Only check requests that have an upload flag of 2 or more
				crView.setCustomFilter(new BaseViewCustomFilter() {
					@Override
					public boolean isFiltered(@NonNull DataViewEntry dataViewEntry) {
						CheckRequests.CheckRequestEntry entry = (CheckRequests.CheckRequestEntry)dataViewEntry;
						// For example, an upload flag of 1 returns true and flag 2 returns false.
						return entry.getUploadFlag().intValue() < 2;
					}
				});
				
				// Each remaining check request gets the new vendor number and is saved one at a
				// time.
				for (CheckRequests.CheckRequestEntry crEntry : crView.getData()) {
					EmployeeCheckRequest checkRequest = new EmployeeCheckRequest(crEntry.getDocument());
					checkRequest.setVendorNo(vendorNo);
					checkRequest.saveDocument();
				}
			}
			doc.replaceItemValue("VendorNo", vendorNo);
			doc.replaceItemValue("FoodAllowance", EndeavourUtil.getCurrency(foodAllowance));
			doc.replaceItemValue("AutoAllowance", EndeavourUtil.getCurrency(autoAllowance));
			doc.replaceItemValue("AutoProjectNo", autoProjectNo);
			doc.replaceItemValue("AutoCostCode", autoCostCode);
			doc.replaceItemValue("ExpenseNotes", expenseNotes);
			// The list is non-null only if getCreditCardList ran during this session, so an
			// untouched list is not saved.
			if (creditCardList != null) {
				CreditCard.saveCreditCardList(creditCardList);
			}
		}
		
		// Either HR or expense-admin access is enough to change the expense manager.
		if (hrRoleEdit || expenseAdminRoleEdit) {
			doc.replaceItemValue("ExpenseManager", expenseManager);
		}
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		// New records default to status "Active" when none is set. A non-empty company number also
		// loads the company name and document ID.
		String status = this.status;
		if (EndeavourStrings.isEmpty(status)) {
			this.status = "Active";
		}
		String companyNo = this.companyNo;
		if (EndeavourStrings.isNotEmpty(companyNo)) {
			loadCompany(companyNo);
		}
	}
	
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Runs after the save. Photographer access with a pending photo updates the LDAP photo. HR
		// access, or any non-empty notes name, syncs the employee to LDAP. For example, a
		// photographer-only user editing a record that has a notes name triggers both.
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean hrRoleEdit = menuAccess.getValue(MenuAccessKey.HR_Edit);
		boolean photographerRoleEdit = menuAccess.getValue(MenuAccessKey.PhotographerRole_Edit);
		
		if (photographerRoleEdit || hrRoleEdit) {
			Ldap ldap = Ldap.getLdap();
	
			if (photographerRoleEdit && photoFile != null) {
				ldap.updatePhoto(this);
			}

			if (hrRoleEdit || EndeavourStrings.isNotEmpty(notesName)) {
				ldap.syncEmployee(this);
			}
		}
	}
	
	// Writes only the two auto-expense items and saves the document directly, without the role
	// checks in doSaveDocument. A missing document or failed save is logged and gives false.
	public boolean saveAutoDefaults() {
		try {
			org.garvovo.domino.Document doc = getDocumentNonnull();
			doc.replaceItemValue("AutoProjectNo", autoProjectNo);
			doc.replaceItemValue("AutoCostCode", autoCostCode);
			return doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
	
	// ******************************* 
	// Accessors and exposed methods
	// *******************************

    public void setEmployeeId(String employeeId) {
        // Blanking an existing ID logs a warning naming the acting user. For a new non-null ID,
        // child documents are restamped while the old ID is still in the field; for example, "E1"
        // to "E2" stamps "E2" on every document keyed "E1". updateChildDocuments ignores empty
        // IDs, so blanking or a first assignment restamps nothing.
        if (EndeavourStrings.isEmpty(employeeId) && EndeavourStrings.isNotEmpty(this.employeeId)) {
			UserInfo userInfo = UserInfo.getUserInfo();
        	String actorName = userInfo.getFullName();
        	EndeavourUtil.logMessage(Level.WARNING, actorName + " setting the ID of " + this.employeeId + " to blank!");
        }
        if (employeeId != null && !employeeId.equals(this.employeeId)) {
            updateChildDocuments(employeeId, this.employeeId);
        }
        this.employeeId = employeeId;
    }
    
	// Returns the common name, or the full name when there is none
    @SuppressWarnings("null")
	public String getEmployeeName() {
		// Falls back to the full name when there is no common name.
		String cn = getCommonName();
		if (EndeavourStrings.isEmpty(cn)) {
			return getFullName();
		}
		return cn;
	}


	public void setFirstName(String firstName) {
		// Each name setter rebuilds fullName from the current three parts.
		this.firstName = firstName;
		this.fullName = generateFullName();
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
		this.fullName = generateFullName();
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
		this.fullName = generateFullName();
	}

	public void updateNotesName() {
		// The no-argument form also refreshes email from LDAP.
		updateNotesName(true);
	}
	
	@SuppressWarnings("null")
	public void updateNotesName(boolean updateEmail) {
		// An empty notes name gives the placeholder photo and leaves commonName and email
		// untouched. Otherwise commonName is cached and the photo URL is built from its
		// URL-encoded form, with the placeholder used if encoding fails. When updateEmail is true,
		// email is replaced by the LDAP "mail" value for that common name.
		if (EndeavourStrings.isEmpty(notesName)) {
			photoUrl = "no_photo_sm.jpg";
		} else {
			commonName = getCommonName();

			try {
				String encodedName = EndeavourStrings.urlEncode(commonName);
				photoUrl = "LdapPhoto.xsp?NotesName=" + encodedName;
			} catch (Exception e) {
				photoUrl = "no_photo_sm.jpg";
			}

			if (updateEmail) {
				Ldap ldap = Ldap.getLdap();
				setEmail(ldap.getLdapField(commonName, "mail"));
			}
		}
	}

	public void setNotesName(String notesName) {
		// Blanking a set name logs a warning naming the acting user. The cached commonName is
		// always reset. The comparison uses the argument as given, before abbreviation, so a long
		// form of the stored name counts as a change and sets notesNameChanged.
		if (EndeavourStrings.isEmpty(notesName) && EndeavourStrings.isNotEmpty(this.notesName)) {
			UserInfo userInfo = UserInfo.getUserInfo();
        	String actorName = userInfo.getFullName();
        	EndeavourUtil.logMessage(Level.WARNING, actorName + " setting NotesName of " + this.notesName + " to blank!");
        }
		this.commonName = null;
		if (EndeavourStrings.isEmpty(notesName)) {
			this.notesName = "";
			this.notesNameChanged = true;
		} else if (!notesName.equals(this.notesName)) {
			this.notesName = EndeavourUtil.getAbbrName(notesName);
			this.notesNameChanged = true;
		} else {
			this.notesName = EndeavourUtil.getAbbrName(notesName);
		}
	}
	
	public void setStatus(String status) {
		// The only setter that keeps active matched to status.
		this.status = status;
		this.active = "Active".equals(status);
 	}
	
	public void setWorkCity(String workCity) {
		// Each work address setter rebuilds workLocation from all three parts.
		this.workCity = workCity;
		this.workLocation = Organization.buildLocation(workCity, workState, workZip);
	}

	public void setWorkState(String workState) {
		this.workState = workState;
		this.workLocation = Organization.buildLocation(workCity, workState, workZip);
	}

	public void setWorkZip(String workZip) {
		this.workZip = workZip;
		this.workLocation = Organization.buildLocation(workCity, workState, workZip);
	}

	public String getWorkPhone() {
		// Phone and fax values are formatted by formatLenient both on read and on write, so values
		// loaded unformatted from items are formatted when shown.
		return PhoneNumbers.get().formatLenient(workPhone);
	}
	public void setWorkPhone(String workPhone) {
		this.workPhone = PhoneNumbers.get().formatLenient(workPhone);
	}

	public String getWorkFax() {
		return PhoneNumbers.get().formatLenient(workFax);
	}
	public void setWorkFax(String workFax) {
		this.workFax = PhoneNumbers.get().formatLenient(workFax);
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
		this.homeLocation = Organization.buildLocation(homeCity, homeState, homeZip);
	}

	public void setHomeState(String homeState) {
		this.homeState = homeState;
		this.homeLocation = Organization.buildLocation(homeCity, homeState, homeZip);
	}

	public void setHomeZip(String homeZip) {
		this.homeZip = homeZip;
		this.homeLocation = Organization.buildLocation(homeCity, homeState, homeZip);
	}

	public String getHomePhone() {
		return PhoneNumbers.get().formatLenient(homePhone);
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = PhoneNumbers.get().formatLenient(homePhone);
	}

	public String getDirectPhone() {
		return PhoneNumbers.get().formatLenient(directPhone);
	}
	public void setDirectPhone(String directPhone) {
		this.directPhone = PhoneNumbers.get().formatLenient(directPhone);
	}

	public String getDirectFax() {
		return PhoneNumbers.get().formatLenient(directFax);
	}
	public void setDirectFax(String directFax) {
		this.directFax = PhoneNumbers.get().formatLenient(directFax);
	}

	public String getMobilePhone() {
		return PhoneNumbers.get().formatLenient(mobilePhone);
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = PhoneNumbers.get().formatLenient(mobilePhone);
	}

	@Override
	public void setCompanyNo(String companyNo) {
		// Also loads the company name and document ID. An unknown number leaves the previous name
		// in place.
		this.companyNo = companyNo;
		loadCompany(companyNo);
	}

	@Override
	public void setDivisionNo(String divisionNo) {
		// The recalculation only uses the division when physicalSiteNo and projectNo are both
		// empty.
		this.divisionNo = divisionNo;
		calcLocation();
	}

	// Returns null if not entered or the same as the original hire date
	public Date getHireDate() {
		// For example, hire and original hire both on the same date give null; a later rehire date
		// is returned as is.
		if (this.hireDate == null || hireDate.equals(origHireDate)) {
			return null;
		}
		return hireDate;
	}
	public void setHireDate(Date hireDate) {
		this.hireDate = hireDate;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}
	public void setTerminationDate(Date terminationDate) {
		this.terminationDate = terminationDate;
	}

	public List<CreditCard> getCreditCardList() {
		// Reloads on every call and replaces the field, so an item added by addCreditCard lasts
		// only until the next call.
		creditCardList = CreditCard.getCreditCardList(this);
		return creditCardList;
	}
	
	// Returns the common name from the Notes name, or the legal name if there is none
	public static String getEffectiveName(String notesName, String legalName) {
 		// For example, a notes name with common name "Ann Lee" returns "Ann Lee". An empty notes
 		// name returns legalName.
 		String commonName = EndeavourUtil.getCommonName(notesName);
 		if (EndeavourStrings.isEmpty(commonName)) {
 			return legalName;
 		}
 		return commonName;
	}
	
	// Common name from the Notes name, falling back to the full name
	@SuppressWarnings("null")
    public String getCommonName() {
		// Computed on each call and not taken from the commonName field.
		String commonName = getEffectiveName(notesName, fullName);
		return commonName;
	}
	
	public String getLdapName() {
		Ldap ldap = Ldap.getLdap();
		return getLdapName(ldap);
	}

	@SuppressWarnings("null")
	public String getLdapName(Ldap ldap) {
		String cn = getCommonName();
		// Builds a distinguished name of the form "cn=<common name>,<LDAP root>".
		return NullUtil.format("cn={0},{1}", cn, ldap.getLdapRoot());
	}

	public String getWorkSite() {
		return workSite;
	}

	public void setWorkSite(String workSite) {
		// employeeSite changes only when no project is set, and a non-empty physicalSite wins over
		// workSite. For example, with an empty project and physicalSite "Yard", setWorkSite("HQ")
		// leaves employeeSite "Yard".
		this.workSite = workSite;
		if (projectNo == null || "".equals(projectNo)) {
			if (!(physicalSite == null || "".equals(physicalSite))) {
				employeeSite = physicalSite;
			} else {
				employeeSite = workSite;
			}
		}
	}

	public void setManager(String manager) {
		// Manager, assistant and expense manager are all stored abbreviated.
		this.manager = EndeavourUtil.getAbbrName(manager);
	}
	public void setAssistant(String assistant) {
		this.assistant = EndeavourUtil.getAbbrName(assistant);
	}
	public void setExpenseManager(String expenseManager) {
		this.expenseManager = EndeavourUtil.getAbbrName(expenseManager);
	}
	
	@SuppressWarnings("null")
	public String getManagerCn() {
		// Computed once from manager and cached; setManager does not reset the cache.
		if (managerCn == null) {
			@Nullable final String notesName = manager;
 			managerCn = EndeavourUtil.getCommonName(notesName);
		}
		return managerCn;
	}

	@SuppressWarnings("null")
	public String getAssistantCn() {
		if (assistantCn == null) {
			@Nullable final String notesName = assistant;
 			assistantCn = EndeavourUtil.getCommonName(notesName);
		}
		return assistantCn;
	}

	public List<ReportContact> getDirectReports() {
		// Loaded once from "(DirectReports)" under this employee's common name. If reading fails
		// the partial list is kept, and because the field is now non-null, it is not reloaded.
		if (directReports == null) {
			directReports = new ArrayList<ReportContact>();
			try {
				Database db = DbKey.EMPEXP.getDatabase();
				View directReportsView = db.getView("(DirectReports)");
				ViewNavigator viewNav = directReportsView.createViewNavFromCategory(getCommonName());
                viewNav.setCacheGuidance(400);
				for (ViewEntry viewEntry : viewNav) {
					ReportContact contact = new ReportContact(viewEntry);
					directReports.add(contact);
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
			}
		}
		return directReports;
	}

	@SuppressWarnings("null")
	public String getEmailLink() {
		// Returns "" for an empty email, otherwise a mailto link.
		if (EndeavourStrings.isEmpty(email)) {
			return "";
		}
		return "mailto:" + email;
	}
	
	public String getCompany() {
		// Formats as "number - name", for example "10 - Main".
		StringBuilder company = new StringBuilder();
		company.append(companyNo);
		company.append(" - ");
		company.append(companyName);
		return company.toString();
	}
	
	public String getDivision() {
		StringBuilder division = new StringBuilder();
		division.append(divisionNo);
		division.append(" - ");
		division.append(divisionName);
		return division.toString();
	}
	
	public CreditCard createCreditCard() {
		return CreditCard.create(this);
	}
	
	public void addCreditCard(CreditCard creditCard) {
		// Refreshes the list from storage first so the add goes into the current list.
		getCreditCardList();
		creditCardList.add(creditCard);
    }
	
	public Lease createLease() {
		return Lease.createLease(this);
	}

	public void addLease(Lease lease) {
		getLeaseList();
		leaseList.add(lease);
    }
	
	@SuppressWarnings("null")
	public void updateProjectNo(String projectNo) {
		// findManager runs with the new number before the field changes. The location is then
		// recalculated with the new project.
		if (!EndeavourStrings.isEmpty(projectNo) && !projectNo.equals(this.projectNo)) {
			findManager(projectNo);
		}
		this.projectNo = projectNo;
		calcLocation();
    }
	
	// Sets the manager from the current project's general superintendent
	@SuppressWarnings("null")
	public String findManager() {
		// Uses the current projectNo.
		return findManager(this.projectNo);
	}
	
	@SuppressWarnings("null")
	public String findManager(String projectNo) {
		try {
			if (!isStaticManager() && EndeavourStrings.isNotEmpty(projectNo)) {
				ProjectCache projectCache = ProjectCache.getProjectCache();
				Project project = projectCache.getProjectByNo(projectNo);
				if (project != null) {
					ProjectProfile profile = project.getProjectProfile();
					List<String> genSuperList = profile.getProjectTeam().getMembers(ProjectTeam.ProjectTeamField.GeneralSuper);
					if (genSuperList == null || genSuperList.isEmpty()) {
						// Noop
					} else {
						String generalSuper = genSuperList.get(0);
						if (EndeavourStrings.isNotEmpty(generalSuper)) {
							setManager(generalSuper);
							setExpenseManager(generalSuper);
						}
					}

					// Set autoProjectNo to selected project
					setAutoProjectNo(projectNo);
					String autoCostCodeText = getAutoCostCode();
					if (EndeavourStrings.isNotEmpty(autoCostCodeText)) {
						CostCode autoCostCode = CostCode.fromText(autoCostCodeText);
						CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
						CostCodeKey costCodeKey = new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo);
						List<CostCode> costCodeList = costCodeCache.getCostCodeList(costCodeKey);
						// Membership depends on CostCode equality between the parsed text and the
						// cached entries.
						if (!costCodeList.contains(autoCostCode)) {
							setAutoCostCode("");
						}
					}
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
			
		// Reload name, role, site and assistant from the stored document
		org.garvovo.domino.Document doc = getDocument();
		if (doc != null) {
			setNotesName(doc.getItemValueString("NotesName"));
			setRole(doc.getItemValueString("PortalRole"));
			setPhysicalSiteNo(doc.getItemValueString("PhysicalSiteNo"));
			setAssistant(doc.getItemValueString("Assistant"));
		}
		return manager;
	}
	
	public void setPhysicalSiteNo(String divisionNo) {
		// Stores the value as the physical site number and recalculates the work address from it.
		this.physicalSiteNo = divisionNo;
		calcLocation();
	}
	
	public List<SelectOption> getOfficeList() {
		// Offices come from Location's select list, not from this record.
		return Location.getLocationSelectList();
	}

	public boolean isNotesNameSet() {
		return EndeavourStrings.isNotEmpty(notesName);
	}

	public boolean isProjectSet() {
		return EndeavourStrings.isNotEmpty(projectNo);
	}

	public boolean isManager(String managerName) {
		// Compares the manager's common name with the given name exactly; no manager means false.
		String manager = getManagerCn();
		if (EndeavourStrings.isEmpty(manager)) {
			return false;
		}
		return manager.equals(managerName);
	}
	
	public boolean isEmpManager() {
		UserInfo userInfo = UserInfo.getUserInfo();
		// True when the signed-in user's full name is this employee's manager.
		return isManager(userInfo.getFullName());
	}
	
	public boolean isSelf() {
		UserInfo userInfo = UserInfo.getUserInfo();
		// True when the signed-in user's full name equals this employee's common name.
		return userInfo.getFullName().equals(getCommonName());
	}
	
	public boolean isAutoAllowanceEnabled() {
		// Any positive allowance enables the auto allowance; zero or a negative value does not.
		return autoAllowance > 0;
	}
	

	// Additional local methods
	///////////////////////////
	
	// Change all documents referencing the old employee ID to the new one.
	@SuppressWarnings("null")
	public void updateChildDocuments(String newEmployeeId, String oldEmployeeId) {
		// Stamps the new ID onto every document that "(DocumentsByEmployeeId)" lists under the old
		// ID. An empty old or new ID does nothing, and errors are logged.
		if (EndeavourStrings.isEmpty(newEmployeeId) || EndeavourStrings.isEmpty(oldEmployeeId)) {
			return;
		}
		try {
			View view = DbKey.EMPEXP.getView("(DocumentsByEmployeeId)");
			DocumentCollection dc = view.getAllDocumentsByKey(oldEmployeeId, true);
			dc.stampAll("EmployeeID", newEmployeeId);
		} catch (Exception e){
			EndeavourUtil.logException(e);
		}
    }
	
	public void removeCreditCard(CreditCard creditCard) {
		try {
			// A failure to void is only logged; the card is still removed from the freshly
			// reloaded list below.
			creditCard.voidDocument();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		getCreditCardList();
		creditCardList.remove(creditCard);
	}

	public List<Lease> getLeaseList() {
		// Reloads on every call, like getCreditCardList.
		leaseList = Lease.getLeaseList(this);
		return leaseList;
	}

	public double getLeaseMonthlyAmount() {
		// Sums only active leases and passes the total through getCurrency. For example, active
		// 500.25 and 300.10 with one inactive lease give 800.35. The three methods below follow
		// the same pattern for deposits, payments and balance.
		double amount = 0.0;
		List<Lease> leaseList = getLeaseList();
		for (Lease lease : leaseList) {
			if (lease.isActive()) {
				amount += lease.getMonthlyAmount();
			}
		}
		return EndeavourUtil.getCurrency(amount).doubleValue();
	}

	public double getLeaseTotalDeposit() {
		double amount = 0.0;
		List<Lease> leaseList = getLeaseList();
		for (Lease lease : leaseList) {
			if (lease.isActive()) {
				amount += lease.getTotalDeposit();
			}
		}
		return EndeavourUtil.getCurrency(amount).doubleValue();
	}
	
	public double getLeaseDepositPayments() {
		double amount = 0.0;
		List<Lease> leaseList = getLeaseList();
		for (Lease lease : leaseList) {
			if (lease.isActive()) {
				amount += lease.getDepositPayments();
			}
		}
		return EndeavourUtil.getCurrency(amount).doubleValue();
	}

	public double getLeaseDepositBalance() {
		double amount = 0.0;
		List<Lease> leaseList = getLeaseList();
		for (Lease lease : leaseList) {
			if (lease.isActive()) {
				amount += lease.getDepositBalance();
			}
		}
		return EndeavourUtil.getCurrency(amount).doubleValue();
	}
	
	public String getAutoProject() {
		// An empty auto project number gives "". Otherwise the text comes from the cached project.
		if (EndeavourStrings.isEmpty(autoProjectNo)) {
			return "";
		}
		ProjectCache projectCache = ProjectCache.getProjectCache();
		return projectCache.getProjectByNo(autoProjectNo).getProjectText();
	}

    public String getContractSignerText() {
        // Y and N form of contractSigner. The setter accepts "y" as well as "Y"; anything else
        // means false.
        return contractSigner ? "Y" : "N";
    }

    public void setContractSignerText(String signerText) {
        contractSigner = "Y".equalsIgnoreCase(signerText);
    }

	@SuppressWarnings("null")
	public List<SelectOption> getRoleNameList() {
		// Lists the "$RoleName" column of the INTERNALDASHBOARD "(RoleNames)" view, using each
		// role name as both value and label, with "" when the column is missing.
		List<SelectOption> itemList = new ArrayList<SelectOption>();
		View view = DbKey.INTERNALDASHBOARD.getView("(RoleNames)");
		ViewNavigator viewNav = view.createViewNav();
		viewNav.setCacheGuidance(400);
		for (ViewEntry viewEntry : viewNav) {
			if (viewEntry != null) { // Skip null entries
				String roleName = ViewEntryReader.getColumnValue(viewEntry, "$RoleName", String.class, "");
				SelectOption item = new SelectOption(roleName, roleName);
				itemList.add(item);
			}
		}
		return itemList;
	}

	// *******************
	// UserData methods
	// *******************
	
	@Override
	public String getRoleName() {
		// The role name loaded from UserInfoData, or set through setRole.
		return role;
	}

	@Override
	public boolean isProfileAdmin() {
		// An employee record never reports profile admin rights.
		return false;
	}

	@Override
	public String getUserName() {
		// The portal user name is the common name.
		return getCommonName();
	}

	@Override
	public boolean savePortalData() {
        // Writes only the portal preference items and saves directly. The document must already
        // exist.
        org.garvovo.domino.Document doc = getDocumentNonnull();
        doc.replaceItemValue("ItemsPerPage", itemsPerPage);
        doc.replaceItemValue("LastProject", lastProjectNo);
        doc.replaceItemValue("LastCompany", lastCompanyNo);
        // The login flag is stored inverted: "Yes" once the first visit is over, "" before that.
        doc.replaceItemValue("PortalLogIn", firstTime ? "" : "Yes");
		return doc.save(true, false);
	}

	@Override
	@SuppressWarnings("null")
	public UserData getUserData() {
		// The employee itself serves as the user data.
		return this;
	}

	public String getEmployeeSiteInformation() {
		// Three lines: site name, street address, then city, state and zip.
		return NullUtil.stringBuilder(employeeSite).append('\n').append(workAddress).append('\n').append(workLocation)
				.toString();
	}

	public boolean isEmploymentInfoAvailable() {
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		// HR readers and this employee's manager can see employment details.
		return menuAccess.getValue(MenuAccessKey.HR) || isEmpManager();
	}

	public boolean isExpenseInfoAvailable() {
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		// Expense admins, the manager and the employee themselves can see expense details.
		return menuAccess.getValue(MenuAccessKey.ExpenseAdmin) || isEmpManager() || isSelf();
	}

	// One entry of locationHistory, stored through the "LocationChange" and "LocationChangeDate"
	// columns. The date is stored date-only through DocumentDateOnlyConverter.
	@Embeddable
	@Limits(maxCount=20)
	public static class LocationChange implements Serializable {
		private static final long serialVersionUID = 1L;

		@Column("LocationChange")
		@Getter
		@Setter
		private String location;
		
		@Column("LocationChangeDate")
		@Convert(DocumentDateOnlyConverter.class)
		@Getter
		@Setter
		private Date date;
		
		public LocationChange() {
		}
		
		public LocationChange(String location) {
			// The entry is stamped with the moment it is created, which is when querySaveDocument
			// detects the move.
			this.location = location;
			this.date = new Date();
		}
		
		@Override
		public boolean equals(Object o) {
		    // Compares location and date, treating two nulls as equal. canEqual lets a subclass
		    // refuse equality in both directions.
		    if (o == this) return true;
		    if (!(o instanceof LocationChange)) return false;
		    LocationChange other = (LocationChange) o;
		    if (!other.canEqual((Object)this)) return false;
		    Object this$location = this.getLocation();
		    Object other$location = other.getLocation();
		    if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
		    Object this$date = this.getDate();
		    Object other$date = other.getDate();
		    if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
		    return true;
		}
		protected boolean canEqual(Object other) {
		    return other instanceof LocationChange;
		}
		public int hashCode() {
		    // Starts at 1 and folds in each field with prime 59, using 43 for null. For example,
		    // both fields null give (1*59+43)*59+43 = 6061.
		    int PRIME = 59;
		    int result = 1;
		    Object $location = this.getLocation();
		    result = result * PRIME + ($location == null ? 43 : $location.hashCode());
		    Object $date = this.getDate();
		    result = result * PRIME + ($date == null ? 43 : $date.hashCode());
		    return result;
		}
		public String toString() {
		    // Shows both fields, for example "Employee.LocationChange(location=P1, date=...)".
		    return "Employee.LocationChange(location=" + this.getLocation() + ", date=" + this.getDate() + ")";
		}
	}

	/*
	 * @see net.pribeno.endeavour60.forms.CMSDocument#doInitialize()
	 */
	@Override
	protected void doInitialize() {
		// New records start with the certification list that Certification.getCertList builds when
		// given no document.
		certificationList = Certification.getCertList(null);
	}
}
