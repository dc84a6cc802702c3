package net.pribeno.endeavour60.services.util;

/**
 * Constants used by Services bean implementations.
 */
public interface ServicesConstants {

	/*
	 * ---------------------------------------------
	 * Tags
	 * ---------------------------------------------
	 */

	/** Tag for attachment operations. */
	public static final String TAG_ATTACHMENTS = "Attachments";

	/** Tag for DocuSign operations. */
	public static final String TAG_DOCUSIGN = "DocuSign";

	/** Tag for external portal operations. */
	public static final String TAG_EXTERNALPORTAL = "External Portal";

	/** Tag for form access operations. */
	public static final String TAG_ACCESS = "Access";

	/** Tag for document approval operations. */
	public static final String TAG_APPROVAL = "Approval";

	/** Tag for operations on awaiting action records. */
	public static final String TAG_AWAITINGACTION = "Awaiting Action";

	/** Tag for comment operations. */
	public static final String TAG_COMMENTS = "Comments";

	/** Tag for rich text field operations. */
	public static final String TAG_RICHTEXT = "Rich Text";

	/** Tag for miscellaneous operations. */
	public static final String TAG_MISC = "Miscellaneous";

	/** Tag for email operations. */
	public static final String TAG_EMAIL = "Email";

	/** Tag for document Excel operations. */
	public static final String TAG_EXCEL = "Excel";

	/** Tag for icon operations. */
	public static final String TAG_ICON = "Icon";

	/** Tag for mobile app operations. */
	public static final String TAG_MOBILE = "Mobile";

	/** Tag for translation operations. */
	public static final String TAG_TRANSLATION = "Translation";

	/** Tag for user-related operations. */
	public static final String TAG_USER = "User";

	/** Tag for filter data operations. */
	public static final String TAG_FILTEROPTIONS = "Filter Options";

	/** Tag related to cost codes. */
	public static final String TAG_COSTCODES = "Cost Codes";

	/** Tag related to cost report. */
	public static final String TAG_COSTREPORT = "Cost Report";

	/** Tag related to CSI Categories. */
	public static final String TAG_CSICATEGORY = "CSI Category";

	/** Tag used for document library operations. */
	public static final String TAG_DOCUMENTLIBRARY = "Document Library";

	/** Tag used for Closeout Items. */
	public static final String TAG_CLOSEOUT = "Closeout";

	/** Tag used for To Dos. */
	public static final String TAG_TODOS = "Todos";

	/** Tag used for Google Maps functionality. */
	public static final String TAG_GOOGLEMAPS = "Google Maps";

	/** Tag for the Address Book. */
	public static final String TAG_ADDRESSBOOK = "Address Book";

	/** Tag for lien waiver operations. */
	public static final String TAG_WAIVER = "Lien Waiver";

	/** Tag for user management. */
	public static final String TAG_USERMANAGEMENT = "User Management";

	/** Tag for Nvoice Pay related operations. */
	public static final String TAG_NVOICEPAY = "NVoice Pay";

	/** Tag for Converge related operations. */
	public static final String TAG_CONVERGE = "Converge";

	/** Tag for Tech Support related operations. */
	public static final String TAG_TECHSUPPORT = "Tech Support";

	/** Tag for Slack related operations. */
	public static final String TAG_SLACK = "Slack";

	/** Tag for Vendor Contract form. */
	public static final String TAG_VENDORCONTRACT = "Form: Vendor Contract";

	/** Tag for Vendor Item form. */
	public static final String TAG_VENDORITEM = "Form: Vendor Item";

	/** Tag for Owner Contract form. */
	public static final String TAG_OWNERCONTRACT = "Form: Owner Contract";

	/** Tag for Owner Summary form. */
	public static final String TAG_OWNERSUMMARY = "Form: Owner Summary";

	/** Tag for Owner Phase form. */
	public static final String TAG_PROJECTPHASE = "Form: Owner Phase";

	/** Tag for Announcement form. */
	public static final String TAG_ANNOUNCEMENT = "Form: Announcement";

	/** Tag for Reporting form. */
	public static final String TAG_REPORTING = "Form: Reporting";

	/** Tag for Daily Report form. */
	public static final String TAG_DAILYREPORT = "Form: Daily Report";

	/** Tag for QA Log form. */
	public static final String TAG_QALOG = "Form: QA Log";

	/** Tag for Field Check List form. */
	public static final String TAG_FIELDCHECKLIST = "Form: Field Check List";

	/** Tag for Daily Log form. */
	public static final String TAG_DAILYLOG = "Form: Daily Log";

	/** Tag for Area Diary form. */
	public static final String TAG_AREADIARY = "Form: Area Diary";

	/** Tag for Photograph form. */
	public static final String TAG_PHOTOGRAPH = "Form: Photograph";

	/** Tag for Documentation form. */
	public static final String TAG_DOCUMENTATION = "Form: Documentation";

	/** Tag for Reference form. */
	public static final String TAG_REFERENCE = "Form: Reference";

	/** Tag for Schedule form. */
	public static final String TAG_SCHEDULE = "Form: Schedule";

	/** Tag for CCR form. */
	public static final String TAG_CCR = "Form: CCR";

	/** Tag for CCR Item form. */
	public static final String TAG_CCRITEM = "Form: CCR Item";

	/** Tag for Estimate form. */
	public static final String TAG_ESTIMATE = "Form: Estimate";

	/** Tag for Manual form. */
	public static final String TAG_MANUAL = "Form: Manual";

	/** Tag for PCO form. */
	public static final String TAG_PCO = "Form: PCO";

	/** Tag for PCO Quote form. */
	public static final String TAG_PCOQUOTE = "Form: PCO Quote";

	/** Tag for PCO Quote Item form. */
	public static final String TAG_PCOQUOTEITEM = "Form: PCO Quote Item";

	/** Tag for T&M Journal form. */
	public static final String TAG_TMJOURNAL = "Form: T&M Journal";

	/** Tag for T&M Journal Item form. */
	public static final String TAG_TMJOURNALITEM = "Form: T&M Journal Item";

	/** Tag for Pay Item form. */
	public static final String TAG_PAYITEM = "Form: Pay Item";

	/** Tag for CRM Note form. */
	public static final String TAG_CRMNOTE = "Form: CRM Note";

	/** Tag for CRM Task form. */
	public static final String TAG_CRMTASK = "Form: CRM Task";

	/** Tag for Opportunity form. */
	public static final String TAG_OPPORTUNITY = "Form: Opportunity";

	/** Tag for Batch form. */
	public static final String TAG_BATCH = "Form: Batch";

	/** Tag for Employee Check Request form. */
	public static final String TAG_EMPCHECKREQUEST = "Form: Employee Check Request";

	/** Tag for Expense Item form. */
	public static final String TAG_EXPENSEITEM = "Form: Expense Item";

	/** Tag for Credit Card Charge form. */
	public static final String TAG_CREDITCARDCHARGE = "Form: Credit Card Charge";

	/** Tag for Credit Card form. */
	public static final String TAG_CREDITCARD = "Form: Credit Card";

	/** Tag for Employee form. */
	public static final String TAG_EMPLOYEE = "Form: Employee";

	/** Tag for Lease form. */
	public static final String TAG_LEASE = "Form: Lease";

	/** Tag for Monthly Report form. */
	public static final String TAG_MONTHLYREPORT = "Form: Monthly Report";

	/** Tag for Trip Log form. */
	public static final String TAG_TRIPLOG = "Form: Trip Log";

	/** Tag for Delivery form. */
	public static final String TAG_DELIVERY = "Form: Delivery";

	/** Tag for Expediting Item form. */
	public static final String TAG_EXPEDITINGITEM = "Form: Expediting Item";

	/** Tag for Required Item form. */
	public static final String TAG_REQUIREDITEM = "Form: Required Item";

	/** Tag for Expediting Package form. */
	public static final String TAG_EXPEDITINGPACKAGE = "Form: Expediting Package";

	/** Tag for Transaction form. */
	public static final String TAG_TRANSACTION = "Form: Transaction";

	/** Tag for Transmittal form. */
	public static final String TAG_TRANSMITTAL = "Form: Transmittal";

	/** Tag for Dumpster form. */
	public static final String TAG_DUMPSTER = "Form: Dumpster";

	/** Tag for Pull Request form. */
	public static final String TAG_PULLREQUEST = "Form: Pull Request";

	/** Tag for Field Invoice form. */
	public static final String TAG_FIELDINVOICE = "Form: Field Invoice";

	/** Tag for Purchase Order form. */
	public static final String TAG_PURCHASEORDER = "Form: Purchase Order";

	/** Tag for Purchase Request form. */
	public static final String TAG_PURCHASEREQUEST = "Form: Purchase Request";

	/** Tag for Organization form. */
	public static final String TAG_ORGANIZATION = "Form: Organization";

	/** Tag for Contact form. */
	public static final String TAG_CONTACT = "Form: Contact";

	/** Tag for Project Team form. */
	public static final String TAG_PROJECTTEAM = "Form: Project Team";

	/** Tag for Vendor Payment Application form. */
	public static final String TAG_VENDORPAYAPP = "Form: Vendor Payment Application";

	/** Tag for Action Item form. */
	public static final String TAG_ACTIONITEM = "Form: Action Item";

	/** Tag for Meeting form. */
	public static final String TAG_MEETING = "Form: Meeting";

	/** Tag for Project Profile form. */
	public static final String TAG_PROJECTPROFILE = "Form: Project Profile";

	/** Tag for Project Area form. */
	public static final String TAG_MATERIALAREA = "Form: Project Area";

	/** Tag for RFI form. */
	public static final String TAG_RFI = "Form: RFI";

	/** Tag for Task form. */
	public static final String TAG_TASK = "Form: Task";

	/** Tag for Receipt form. */
	public static final String TAG_RECEIPT = "Form: Receipt";

	/** Tag for Incident form. */
	public static final String TAG_INCIDENT = "Form: Incident";

	/** Tag for Risk Notice form. */
	public static final String TAG_RISKNOTICE = "Form: Risk Notice";

	/** Tag for Safety Violation form. */
	public static final String TAG_SAFETYVIOLATION = "Form: Safety Violation";

	/** Tag for Continue Item form. */
	public static final String TAG_CONTINUEITEM = "Form: Continue Item";

	/** Tag for Sworn Item form. */
	public static final String TAG_SWORNITEM = "Form: Sworn Item";

	/** Tag for Pay Sub form. */
	public static final String TAG_PAYSUB = "Form: Pay Sub";

	/** Tag for Telecommunications form. */
	public static final String TAG_TELECOMM = "Form: Telecommunications";

	/** Tag for Payment Invoice form. */
	public static final String TAG_PAYMENTINVOICE = "Form: Payment Invoice";

	/** Tag for Product Data form. */
	public static final String TAG_PRODUCTDATA = "Form: Product Data";

	/** Tag for Safety Inspection form. */
	public static final String TAG_SAFETYINSPECTION = "Form: Safety Inspection";

	/** Tag for Backcharge form. */
	public static final String TAG_BACKCHARGE = "Form: Back Charge";

	/** Tag for Issue form. */
	public static final String TAG_ISSUE = "Form: Issue";

	/** Tag for Schedule Request form. */
	public static final String TAG_REQUEST = "Form: Schedule Request";

	/** Tag for Project Schedule form. */
	public static final String TAG_PROJSCHEDULE = "Form: Project Schedule";

	/** Tag for Check Request form. */
	public static final String TAG_CHECKREQUEST = "Form: Check Request";

	/** Tag for Work Order form. */
	public static final String TAG_WORKORDER = "Form: Work Order";

	/** Tag for Credit Card Statement form. */
	public static final String TAG_CCSTATEMENT = "Form: CC Statement";

	/** Tag for Contracts database operations. */
	public static final String TAG_CONTRACTDB = "Database: Contracts";

	/** Tag for Project database operations. */
	public static final String TAG_PROJECTDB = "Database: Projects";

	/** Tag for CRM database operations. */
	public static final String TAG_CRMDB = "Database: CRM";

	/** Tag for Employee Expense database operations. */
	public static final String TAG_EMPEXPDB = "Database: Employees and Expense";

	/** Tag for Expediting database operations. */
	public static final String TAG_EXPEDDB = "Database: Expediting";

	/** Tag for Field database operations. */
	public static final String TAG_FIELDDB = "Database: Project Expenses";

	/** Tag for Organization database operations. */
	public static final String TAG_ORGDB = "Database: Organizations";

	/** Tag for Payment database operations. */
	public static final String TAG_PAYMENTDB = "Database: Payments";

	/** Tag for Receipt database operations. */
	public static final String TAG_RECEIPTDB = "Database: Receipts";

	/** Tag for Reference database operations. */
	public static final String TAG_REFDB = "Database: Master Records";

	/** Tag for Risk database operations. */
	public static final String TAG_RISKDB = "Database: Risk Management";

	/** Tag for Project Schedule database operations. */
	public static final String TAG_PROJSCHED = "Database: Project Schedules";

	/*
	 * ----------------------------------------------------
	 * Example values.
	 * ----------------------------------------------------
	 */

	/** An example document unid used with services. */
	public static final String EXAMPLE_DOCID = "4B8813B7802370D48525861100600C7E";

	/** An example document unid used with services. */
	public static final String EXAMPLE_UNID = "4B8813B7802370D48525861100600C7E";

	/** An example db key. */
	public static final String EXAMPLE_DBKEY = "ProjectDB";

	/** An example db path. */
	public static final String EXAMPLE_DATABASEPATH = "CN=dev03.server.example/O=ExampleOrg!!cms60/cmsproj.nsf";

	/** An example project number. */
	public static final String EXAMPLE_PROJECTNO = "1917-026";

	/** An example project area. */
	public static final String EXAMPLE_AREA = "Main";

	/** An example CSI category. */
	public static final String EXAMPLE_CSICATEGORY = "Concrete";

	/** An example date pattern. */
	public static final String EXAMPLE_DATE = "yyyy-MM-dd";

	/** An example date time pattern. */
	public static final String EXAMPLE_ISODATE = "yyyy-MM-ddThh:mm:ss.000-06:00"; // Time Zone here is US Central

	/** Lorem Ipsum - useful for generating example subject and body. */
	public static final String EXAMPLE_LOREMIPSUM = "Lorem Ipsum";

	/** Example of a number. */
	public static final String EXAMPLE_NUMBER = "1234.56";

	/*
	 * ------------------------------
	 * Content types.
	 * ------------------------------
	 */

	public static final String TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

	/**
	 * Word document content type, used as a response media type where a service returns a .docx
	 * body.
	 */
	public static final String TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

	/**
	 * PDF content type for services that stream a PDF document back to the client.
	 */
	public static final String TYPE_PDF = "application/pdf";

	/**
	 * JPEG content type; the standard registered name is "image/jpeg", not "image/jpg".
	 */
	public static final String TYPE_JPG = "image/jpeg";

}
