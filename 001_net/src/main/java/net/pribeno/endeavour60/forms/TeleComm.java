/*
 * Holds one telecommunication record for a project: the subject, date and narrative, the parties
 * on each side, the other side's organization and contact, and COMPANY_COPY_LENGTH copy-to slots.
 * Picking a company through updateCompany copies the organization's name, address, location and
 * doc id into the mapped columns and then clears the contact, so a contact has to be picked after
 * its company. updateContact fills the contact columns in the same way. doLoadDocument rebuilds
 * the picker entries and copy-to slots from stored items, and doSaveDocument writes them back.
 * createDocument fills our side from the current user and from the project's general contractor,
 * which getDefaultGC looks up once and keeps in defaultGc.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

// Telecommunications
@UsesMenuAccess(editKeyList = { MenuAccessKey.Telecommunications_Edit })
@FormInfo(formName = { "TeleComm", "Telecomm" }, dbKey = DbKey.PROJECT)
public class TeleComm extends CMSDocument {

	private static final long serialVersionUID = 1L;

	// Number of copy-to slots; TeleComm_CopyTo uses it both to size a new list and to decide how
	// many numbered items to read.
	public static final int COMPANY_COPY_LENGTH = 4;

	@Column("TeleCommTo")
	private String teleCommName; // basic information from organization
	@Column("TeleCommToAddr")
	private String companyAddr;
	@Column("TeleCommToLocation")
	private String companyLocation;

	@Column("OrgDocID")
	@ValidDocID
	private String orgDocId;
	// Has no @Column: it is saved as the CompanyEntry item by doSaveDocument and rebuilt in
	// doLoadDocument, and @NotNull makes a company required when the form is validated.
	@NotNull
	private OrgPickerEntry companyEntry;

	@Column("TeleCommAttn")
	private String companyContact; // basic information from contact
	@Column("TeleCommAttnPhone")
	private String companyPhone;
	@Column("TeleCommAttnEmail")
	private String companyEmail;

	@Column("ContactDocID")
	@ValidDocID
	private String companyContactDocId;
	// Unlike companyEntry it carries no @NotNull, so a record with no contact still passes
	// validation.
	private OrgPickerEntry contactEntry;

	@NotEmpty
	@Column("TeleCommSubject")
	private String subject;
	@DateOnly
	@NotNull
	@Column("TeleCommDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date teleCommDate;

	@Column("TeleCommNarrative")
	private String narrative;

	@Column("TeleCommUs")
	private String ourParty;

	@Column("TeleCommFrom")
	private String ourOrganization;

	@Column("TeleCommThem")
	private String otherParty;

	@Column("NotifyDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date notifyDate;

	// Not a mapped column; TeleComm_CopyTo reads and writes it under numbered item names.
	private List<TeleComm_CopyTo> copyTo;

	// Cache for getDefaultGC: null means not looked up yet, while "" means the lookup found no
	// name or failed.
	private String defaultGc; // default General Contractor

	public TeleComm() {
		// A new form starts with COMPANY_COPY_LENGTH empty slots, so each slot already exists
		// before any user input.
		copyTo = TeleComm_CopyTo.newList();
	}

	public TeleComm(Document doc) {
		super(doc);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// The entries are rebuilt from the CompanyEntry and ContactEntry items that doSaveDocument
		// writes, together with the matching doc id fields.
		companyEntry = OrgPickerEntry.fromDocument(doc, "CompanyEntry", orgDocId);
		contactEntry = OrgPickerEntry.contactFromDocument(doc, "ContactEntry", companyContactDocId);
		copyTo = TeleComm_CopyTo.readDocument(doc);
	}

	@Override
	public String getFormTitle() {
		// Builds "<short localized date> - <subject>". With no date the title is just the subject,
		// and a null subject is appended as the text "null".
		StringBuilder title = new StringBuilder();
		Date date = getTeleCommDate();
		if (date != null) {
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
			// The Date is turned into a calendar day in NullUtil.DEFAULT_ZONEID, so the shown day
			// is the one in that zone.
			LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			title.append(dtf.format(localDate));
			title.append(" - ");
		}
		title.append(getSubject());

		return title.toString();
	}

	// extraData is ignored; the result is always the stored organization doc id.
	public String getOrganizationDocId(String extraData) {
		return orgDocId;
	}

	public void updateCompany(OrgPicker orgPicker) {
		// Reduces the picker to its single selected entry and hands it to the entry overload.
		OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(orgPicker);
		updateCompany(entry);
	}

	public void updateCompany(OrgPickerEntry entry) {
		// The entry is stored even when null or empty, so getCompanyEntry can return null after a
		// cleared pick.
		companyEntry = entry;
		if (entry == null || entry.isEmpty()) {
			teleCommName = "";
			companyAddr = "";
			companyLocation = "";
			orgDocId = "";
			// Both branches reset the contact, because a contact picked for the previous company
			// no longer fits.
			updateContact(OrgPickerEntry.createEmptyEntry());
		} else {
			// The organization is read through the document behind the picked entry, and its doc
			// id is stored so the entry can be rebuilt on load.
			Organization organization = new Organization(entry.getEndeavourDocument());
			teleCommName = organization.getOrganizationName();
			companyAddr = organization.getAddress();
			companyLocation = organization.getLocation();
			orgDocId = organization.getDocId();
			updateContact(OrgPickerEntry.createEmptyEntry());
		}
	}

	public void updateContact(OrgPicker orgPicker) {
		OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(orgPicker);
		updateContact(entry);
	}

	public void updateContact(OrgPickerEntry entry) {
		contactEntry = entry;
		// A null or empty pick clears every contact field to "" rather than null, so
		// getContactInformation still builds text afterwards.
		if (entry == null || entry.isEmpty()) {
			companyContact = "";
			companyPhone = "";
			companyEmail = "";
			companyContactDocId = "";
		} else {
			Contact contact = new Contact(entry.getEndeavourDocument());
			companyContact = contact.getFullName();
			companyPhone = contact.getPhone();
			companyEmail = contact.getEmail();
			companyContactDocId = contact.getDocId();
		}
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Fills our side for a new record; ourOrganization can end up "" when no general
		// contractor is found.
		ourParty = UserInfo.getUserInfo().getFullName();
		ourOrganization = getDefaultGC();
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// Stored as items so doLoadDocument can rebuild the picker entries from them.
		doc.replaceItemValue("CompanyEntry", companyEntry);
		doc.replaceItemValue("ContactEntry", contactEntry);
		// Writes each copy-to slot under its numbered item names.
		TeleComm_CopyTo.writeDocument(doc, copyTo);
		// OrgDataIncluded is always set to Y
		doc.replaceItemValue("OrgDataIncluded", "Y");
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getTeleCommDate() {
		return teleCommDate;
	}

	public void setTeleCommDate(Date teleCommDate) {
		this.teleCommDate = teleCommDate;
	}

	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	public String getOurParty() {
		return ourParty;
	}

	public void setOurParty(String ourParty) {
		this.ourParty = ourParty;
	}

	public String getOurOrganization() {
		return ourOrganization;
	}

	public void setOurOrganization(String ourOrganization) {
		this.ourOrganization = ourOrganization;
	}

	public String getOtherParty() {
		return otherParty;
	}

	public void setOtherParty(String otherParty) {
		this.otherParty = otherParty;
	}

	public Date getNotifyDate() {
		return notifyDate;
	}

	public void setNotifyDate(Date notifyDate) {
		this.notifyDate = notifyDate;
	}

	public List<TeleComm_CopyTo> getCopyTo() {
		return copyTo;
	}

	public void setCopyTo(List<TeleComm_CopyTo> copyTo) {
		this.copyTo = copyTo;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public String getCompanyLocation() {
		return companyLocation;
	}

	public String getCompanyContact() {
		return companyContact;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public String getCompanyContactDocId() {
		return companyContactDocId;
	}

	public String getDefaultGC() {
		// project's general contractor - e.g. HC-Example Builders
		// return just Example Builders
		if (defaultGc != null) {
			return defaultGc;
		}
		// Whatever the outcome, the result is cached in defaultGc, so a failed or empty lookup is
		// not retried for this form.
		try {
			UserInfo userInfo = UserInfo.getUserInfo();
			String projectNo = userInfo.getProjectNo();
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			org.garvovo.domino.Document profileDoc = project.getDocument();
			String gcName = profileDoc.getItemValueString("ProjectGeneralContractor");
			if (EndeavourStrings.isEmpty(gcName)) {
				defaultGc = "";
			} else {
				// Only the first '-' splits the name: "A-B-C" becomes "B-C", while a name with no
				// dash is kept whole but trimmed.
				int pos = gcName.indexOf('-');
				if (pos >= 0) {
					defaultGc = gcName.substring(pos + 1).trim();
				} else {
					defaultGc = gcName.trim();
				}
			}
		} catch (Exception e) {
			// Any exception along the user, project or profile lookup is logged, and the general
			// contractor is treated as empty.
			EndeavourUtil.logException(e);
			defaultGc = "";
		}
		return defaultGc;
	}

	public boolean isNewDocument() {
		// A record counts as new until it has a UNID, that is, until it has been saved.
		return EndeavourStrings.isEmpty(getUnid());
	}

	public OrgPickerEntry getCompanyEntry() {
		return companyEntry;
	}

	public OrgPickerEntry getContactEntry() {
		return contactEntry;
	}

	public String getCompanyInformation() {
		// A null address yields ""; otherwise address and location are joined on two lines.
		if (companyAddr == null) {
			return "";
		}
		return companyAddr + '\n' + companyLocation;
	}

	public String getContactInformation() {
		// A null email yields "". Otherwise the email is followed by a newline, and a leniently
		// formatted phone is added only when present, so a record with no phone ends in a bare
		// newline.
		if (companyEmail == null) {
			return "";
		}
		StringBuilder info = NullUtil.stringBuilder(companyEmail);
		info.append('\n');
		if (EndeavourStrings.isNotEmpty(companyPhone)) {
			info.append(PhoneNumbers.get().formatLenient(companyPhone));
		}
		return info.toString();
	}

	public String getTeleCommName() {
		return teleCommName;
	}

	public String getOrgDocId() {
		return orgDocId;
	}

}
