/*
 * Holds one request-for-information record in the project database, mapping its fields to document
 * items through the column and converter annotations and filling derived fields in the CMSDocument
 * hooks it overrides. doInitialize sets empty defaults, doLoadDocument rebuilds the picker
 * entries, attachment lists, copy slots and resolve permission, querySaveDocument and
 * doSaveNewDocument fill defaults and recompute the number and day counts, and doSaveDocument
 * writes the items the annotations do not cover. Status moves from DRAFT to OPEN through submit,
 * and from OPEN to RESOLVED or RETURNED through resolve, depending on whether the user is internal
 * or external. The issued-to company and contact are copied into plain fields from the org picker
 * entries, and each company change blanks the contact, so the contact has to be set after the
 * company. Up to five extra recipients live in the nested CopySent list, stored in numbered item
 * slots 2 to 6.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.notify.Scheduler;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewNavigator;

/**
 * The three reference keys match the ProjectKeys lookups used here: RFISentMethods fills the
 * send-method choices, TransmitFrom is copied onto new documents and DefaultRFIResponseTime sets
 * the default due date.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.RFIs_Edit)
@ReferenceDatabases({DbKey.PROJECT, DbKey.ORG})
@ReferenceKeys({"RFISentMethods", "TransmitFrom", "DefaultRFIResponseTime"})
@FormInfo(formName = RFI.FORM, dbKey = DbKey.PROJECT, removable = false)
public class RFI extends CMSDocument implements IScheduleRequest {
	private static final long serialVersionUID = 1L;
	public static final String FORM = "RFI";
	// Pad width used by getNextRfiNo; formatRfiNo uses its own four-zero pattern, so both have to
	// change together.
	public static final int RFI_NO_LENGTH = 4;

	public enum RfiStatus implements DominoItemValueEnum<RfiStatus> {
		DRAFT, OPEN, RESOLVED, RETURNED;
		/**
		 * Matches the constant name ignoring case, so "open" and "OPEN" both give OPEN; null or
		 * unknown text falls back to DRAFT, because equalsIgnoreCase(null) is false for every
		 * constant.
		 */
		public static RfiStatus fromText(final String text) {
			for (var status : RfiStatus.values()) {
				if (status.name().equalsIgnoreCase(text)) {
					return status;
				}
			}
			return DRAFT;
		}

		/**
		 * CSS classes for the status icon; RESOLVED and RETURNED are told apart only by the green
		 * and red colour classes.
		 */
		public String getIconStyleClass() {
			switch (this) {
			case DRAFT:
				return "far fa-file";
			case OPEN:
				return "far fa-arrow-right blue";
			case RESOLVED:
				return "far fa-check green";
			case RETURNED:
				return "far fa-arrow-right red";
			default:
				return "far fa-file";
			}
		}

		@Override
		public String toString() {
			// Lower-cases the constant name before capitalizing, so the text shown and stored is
			// the capitalized word rather than the upper-case constant; a null result becomes an
			// empty string.
			final var text = EndeavourStrings.capitalize(name().toLowerCase(Locale.US));
			return text == null ? "" : text;
		}

		@Override
		public String getItemValue() {
			// The item value written to the document is the display text, and fromText can read it
			// back because it ignores case.
			return toString();
		}

		@Override
		public @NonNull RfiStatus getDefault() {
			return RfiStatus.DRAFT;
		}

	}

	@Getter
	@Setter
	@ToString
	@EqualsAndHashCode
	public static class CopySent implements Serializable {
		private static final long serialVersionUID = 1L;
		private Date dateSent; // NOSONAR - CopySent implements Serializable
		private String company;
		/** Must be one of: Project Directory, General Contractor, Legacy, or Other */
		private String copyChoice;
		private String companyDocId;
		private String copyTo;
		private String copyToDocId;
		private String title;
		private String email;
		private String projectDocId;

		public CopySent() {

		}

		/**
		 * Appends the slot number to the base item name, for example RFIDateS and 3 give
		 * RFIDateS3.
		 */
		private static String getIndexedField(final @NonNull String baseFieldName, final int i) {
			return new StringBuilder(baseFieldName).append(i)
					.toString();
		}

		/**
		 * A null document gives an empty list, which doInitialize relies on for new RFIs; any
		 * other document always gives exactly five entries, one per slot from 2 to 6, even when a
		 * slot is blank.
		 */
		public static List<CopySent> fromDocument(org.garvovo.domino.@Nullable Document doc) {
			if (doc == null) {
				return new ArrayList<>();
			}
			// Asks the document for java.util.Date values so the getItemValue call below can
			// request Date.class.
			doc.setPreferJavaDates(true);
			final List<CopySent> copiesSent = new ArrayList<>();
			for (int i = 2; i <= 6; i++) {
				final var copySent = new CopySent();
				final @Nullable Date dateSent = doc.getItemValue(getIndexedField("RFIDateS", i), Date.class);
				copySent.dateSent = dateSent;
				copySent.copyChoice = doc.getItemValueString(getIndexedField("RFICopyChoice", i));
				copySent.companyDocId = doc.getItemValueString(getIndexedField("RFICopyDocID", i));
				copySent.company = doc.getItemValueString(getIndexedField("RFICopyCompany", i));
				// Legacy logic
				if (EndeavourStrings.isEmpty(copySent.copyChoice) && EndeavourStrings.isNotEmpty(copySent.company)) {
					copySent.copyChoice = "Legacy";

				} else if (EndeavourStrings.isEmpty(copySent.copyChoice)
						|| "Project Directory".equalsIgnoreCase(copySent.copyChoice)) {
					copySent.copyChoice = "Project Directory";
				} else {
					if ("General Contractor".equalsIgnoreCase(copySent.copyChoice)) {
						copySent.copyChoice = "General Contractor";
					} else {
						copySent.copyChoice = "Other";
					}
				}
				copySent.copyTo = doc.getItemValueString(getIndexedField("RFICopy", i));
				copySent.copyToDocId = doc.getItemValueString(getIndexedField("RFICopyContactDocID", i));
				copySent.title = doc.getItemValueString(getIndexedField("RFITo", i));
				copySent.email = doc.getItemValueString(getIndexedField("RFIEmail", i));
				// The project ID comes from the parent document, not from a numbered slot, so
				// every entry shares it; setCopyChoice needs it to find the project profile.
				copySent.projectDocId = doc.getItemValueString("ProjectDocID");
				copiesSent.add(copySent);
			}
			return copiesSent;
		}

		/**
		 * Writes list entries into slots starting at 2, one slot per entry in list order.
		 * fromDocument reads back only slots 2 to 6, so only the first five entries round-trip.
		 */
		public static void toDocument(final List<CopySent> copySentList, final org.garvovo.domino.Document doc) {
			int i = 2;
			final var session = EndeavourUtil.getSession();
			for (var copySent : copySentList) {

				if (copySent.getDateSent() == null) {
					doc.replaceItemValue(getIndexedField("RFIDateS", i), "");
				} else {
					// A dated slot is stored as a date-only value, because setAnyTime drops the
					// time part; a missing date clears the item with an empty string.
					final var dateTime = session.createDateTime(copySent.getDateSent());
					dateTime.setAnyTime();
					doc.replaceItemValue(getIndexedField("RFIDateS", i), dateTime);
				}

				doc.replaceItemValue(getIndexedField("RFICopyDocID", i), copySent.companyDocId);

				// The choice is stored only when a company document ID is present. On reload, a
				// slot with a company name but no ID comes back as Legacy, and one with neither
				// comes back as Project Directory.
				if (EndeavourStrings.isEmpty(copySent.companyDocId)) {
					doc.replaceItemValue(getIndexedField("RFICopyChoice", i), "");
				} else {
					doc.replaceItemValue(getIndexedField("RFICopyChoice", i), copySent.copyChoice);
				}
				doc.replaceItemValue(getIndexedField("RFICopyCompany", i), copySent.company);

				doc.replaceItemValue(getIndexedField("RFICopy", i), copySent.copyTo);
				doc.replaceItemValue(getIndexedField("RFICopyContactDocID", i), copySent.copyToDocId);
				doc.replaceItemValue(getIndexedField("RFITo", i), copySent.title);
				doc.replaceItemValue(getIndexedField("RFIEmail", i), copySent.email);
				i++;
			} // for
		} // toDocument

		/**
		 * @param copyChoice the copyChoice to set
		 */
		public void setCopyChoice(String copyChoice) {
			// Only an actual change to exactly "General Contractor" (case-sensitive here) triggers
			// the lookup. The company name is taken from the project's dbaname, then the GC
			// division name, then the GC name. The first two cases use the division document ID
			// and the last uses the GC document ID. If no project is found, company and
			// companyDocId keep their old values.
			if (!Objects.equals(this.copyChoice, copyChoice) && "General Contractor".equals(copyChoice)) {
				final var project = CMSDocument
						.getData(getProjectDocId(), ProjectProfile.class,
								Arrays.asList("dbaname", "gcDivisionName", "gcDivisionDocId", "gcName", "gcDocId"))
						.orElse(null);
				if (project != null) {
					final var dbaname = project.getDbaname();
					final var divisionName = project.getGcDivisionName();
					if (EndeavourStrings.isNotEmpty(dbaname)) {
						this.company = dbaname;
						this.companyDocId = project.getGcDivisionDocId();
					} else if (EndeavourStrings.isNotEmpty(divisionName)) {
						this.company = divisionName;
						this.companyDocId = project.getGcDivisionDocId();
					} else {
						this.company = project.getGcName();
						this.companyDocId = project.getGcDocId();
					}
				}
			}
			this.copyChoice = copyChoice;
		}

		public void setCompanyDocId(String companyDocId) {
			// Looks up the organization name only when the ID really changes and the choice is
			// neither General Contractor nor Legacy, since those choices set the company text
			// another way. An empty ID blanks the company, and an ID with no matching organization
			// leaves the old name in place.
			if (!Objects.equals(this.companyDocId, companyDocId) && !"General Contractor".equalsIgnoreCase(copyChoice)
					&& !"Legacy".equalsIgnoreCase(copyChoice)) {
				if (EndeavourStrings.isEmpty(companyDocId)) {
					this.company = "";
				} else {
					final var org = CMSDocument
							.getData(companyDocId, Organization.class, Arrays.asList("organizationName"))
							.orElse(null);
					if (org != null) {
						this.company = org.getOrganizationName();
					}
				}
			}
			this.companyDocId = companyDocId;
		}

		public void setCopyTo(String copyTo) {
			// For General Contractor the entered text also becomes the email address, and title
			// and contact ID are cleared; for Legacy only the contact ID is cleared. Both run on
			// every call, changed or not.
			if ("General Contractor".equalsIgnoreCase(copyChoice)) {
				title = "";
				copyToDocId = "";
				email = copyTo;
			} else if ("Legacy".equalsIgnoreCase(copyChoice)) {
				copyToDocId = "";
			}
			this.copyTo = copyTo;
		}

		public void setCopyToDocId(String copyToDocId) {
			// A changed contact ID, outside the General Contractor choice, refreshes name, title
			// and email from the Contact document, or blanks all three when the ID is empty; an ID
			// with no matching contact leaves them unchanged.
			if (!Objects.equals(this.copyToDocId, copyToDocId) && !"General Contractor".equalsIgnoreCase(copyChoice)) {
				if (EndeavourStrings.isEmpty(copyToDocId)) {
					this.copyTo = "";
					this.title = "";
					this.email = "";
				} else {
					final var contact = CMSDocument.getData(copyToDocId, Contact.class,
							Arrays.asList("fullName", "jobTitle", "email")).orElse(null);
					if (contact != null) {
						this.copyTo = contact.getFullName();
						this.title = contact.getJobTitle();
						this.email = contact.getEmail();
					}
				}
			}
			this.copyToDocId = copyToDocId;
		}

	}

	@NotEmpty
	@Column("RFInum")
	private String rfiNo;
	@NotNull
	@Column("RFIDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date issueDate;
	@Column("RFIDueDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date dueDate;
	@NotEmpty
	@Column("RFIAuthor")
	private String rfiAuthor;
	@Column("RFIStatus")
	@Convert(EnumConverter.class)
	@EditAccessSignifier
	private RfiStatus status;
	// Derived from status in doLoadDocument and not mapped to an item, so it is stale after
	// setStatus until the next load.
	private String statusIcon;
	@NotEmpty
	@Column("RFISubject")
	private String subject;
	@NotEmpty
	@Column("MaterialArea")
	private String area;
	@Column("Location")
	private String location;
	@Column("RFIImpact")
	private List<String> impact;
	@Column("RFIRequest")
	private String request;
	@Column("RFISuggestion")
	private String suggestion;
	// Read from the RequestAttachments item on load and refreshed after an upload;
	// requestAttachment holds a pending upload that doSaveDocument writes.
	private List<FileDownload> requestAttachmentList;
	private FileAttachment requestAttachment;
	@Column("SubmittedBy")
	private String submittedBy;
	@Column("RFISubmittedDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date submittedDate;
	@Column("RFIResolveDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date resolutionDate;
	@Column("RFIResolveMethod")
	private String received;
	@Column("RFIResponse")
	private String response;
	private List<FileDownload> responseAttachmentList;
	private FileAttachment responseAttachment;
	@Column("RFIIssuedTo")
	private String issuedTo;
	@NotNull
	private OrgPickerEntry issuedToEntry;
	@Column("RFISent1")
	private String methodSent;
	@Column("RFIIssuedCompany")
	private String issuedToCompany;
	@Column("OrgDocID")
	private String issuedToCompanyId;
	@Column("RFIIssuedAddress")
	private String issuedToAddress;
	@Column("RFIIssuedCity")
	private String issuedToCity;
	@Column("RFIIssuedState")
	private String issuedToState;
	@Column("RFIIssuedZip")
	private String issuedToZip;
	// Derived from city, state and zip by rebuildLocation and not stored as its own item.
	private String issuedToLocation;
	@Column("RFIIssuedPhone")
	private String issuedToPhone;
	@Column("RFIIssuedFax")
	private String issuedToFax;
	@Column("RFIIssuedWho")
	private String issuedToContact;
	@Column("RFIIssuedWhoDocID")
	private String issuedToContactId;
	private OrgPickerEntry issuedToContactEntry;
	@Column("RFIIssuedWhoTitle")
	private String issuedToTitle;
	@Column("RFIIssuedWhoEmail")
	private String issuedToEmail;
	// Read and written through CopySent in item slots 2 to 6, not through a column annotation.
	private List<CopySent> copiesSentTo;

	@Column("SchedRequestSent")
	@Convert(BooleanYNConverter.class)
	private boolean schedRequestSent;
	@Column("SchedRequestDocID")
	@ValidDocID
	private String schedRequestDocId;
	// Recomputed by calculateDays on every save, counting the issue day itself.
	@Column("DaysOpen")
	private int daysOpen;
	// -1 while unresolved, otherwise the days since resolution, capped at 14.
	@Column("DaysResolved")
	private int daysResolved;
	// Choice list for the send method, each entry a "translated label|value" pair, filled in
	// doInitialize.
	private List<String> methodsToSend;
	// Computed on load from user type, role, status and editability, and cleared after a
	// successful resolve.
	private boolean ableToResolve;

	public RFI() {
	}

	public RFI(final Document document) {
		super(document);
	}

	private String createEntry(final String labelKey, final String value) {
		// Joins the translated label and the stored value with a pipe, for example the email key
		// with "E-Mail" gives "<translated text>|E-Mail".
		return FormTranslation.formTranslate(labelKey) + '|' + value;
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		// Older documents without an area are shown as Main, the same default new RFIs get.
		if (EndeavourStrings.isEmpty(area)) {
			area = "Main";
		}
		// Requires status to be set by the time loading runs, since calling getIconStyleClass on a
		// null status fails.
		statusIcon = status.getIconStyleClass();

		// RequestAttachments, ResponseAttachments
		requestAttachmentList = FileDownload.getFiles(doc, "RequestAttachments");
		responseAttachmentList = FileDownload.getFiles(doc, "ResponseAttachments");

		// Any failure while reading a picker entry falls back to an empty entry, so the form still
		// loads.
		try {
			issuedToEntry = OrgPickerEntry.fromDocument(doc, "IssuedToEntry", issuedToCompanyId);
		} catch (Exception e) {
			issuedToEntry = OrgPickerEntry.createEmptyEntry();
		}
		try {
			issuedToContactEntry = OrgPickerEntry.contactFromDocument(doc, "IssuedToContactEntry", issuedToContactId);
		} catch (Exception e) {
			issuedToContactEntry = OrgPickerEntry.createEmptyEntry();
		}
		// Rebuilt here because the location text is not stored with the document.
		rebuildLocation();
		copiesSentTo = CopySent.fromDocument(doc);
		final var userInfo = UserInfo.getUserInfo();
		// Internal users may resolve an OPEN RFI they can edit; external users only when their
		// role is ARCHITECT and the RFI is OPEN.
		if (userInfo.isInternalUser()) {
			ableToResolve = status == RfiStatus.OPEN && isEditable();
		} else {
			final var userRole = userInfo.getUserRole();
			ableToResolve = UserRole.ARCHITECT.equals(userRole) && status == RfiStatus.OPEN;
		}
	}

	@Override
	public String getFormTitle() {
		return getRfiNo() + " - " + getSubject();
	}

	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) {
		rfiNo = formatRfiNo();
		calculateDays();
		// Writes an RFIEditor item holding "#", the project number and "ext", and flags it as an
		// Authors item, so that entry gets edit rights on the document.
		Item rfiEditor = doc.replaceItemValue("RFIEditor", "#" + getProjectNo() + "ext");
		rfiEditor.setAuthors(true);
		doc.replaceItemValue("TransmitFrom", ProjectKeys.TransmitFrom.text()
				.orElse(""));
	}

	/**
	 * Fill in any default values at save.
	 */
	@Override
	protected boolean querySaveDocument() {
		// Defaults are filled only before the first save, so later saves never overwrite an
		// author, dates or number a user has changed.
		if (!isSavedToDisk()) {
			if (status == null) {
				this.status = RfiStatus.DRAFT;
			}

			if (EndeavourStrings.isEmpty(rfiAuthor)) {
				rfiAuthor = UserInfo.getUserInfo()
						.getCommonName();
			}

			if (EndeavourStrings.isEmpty(area)) {
				area = "Main";
			}
			if (this.issueDate == null) {
				this.issueDate = new Date();
			}
			if (this.dueDate == null) {
				// Due date is today plus the project's default response time; with no key set the
				// offset is 0 and the RFI is due today. For example, 7 gives a due date one week
				// from today.
				final int responseTimeInDays = ProjectKeys.DefaultRFIResponseTime.number()
						.orElse(0);
				LocalDate dueDateCal = LocalDate.now()
						.plusDays(responseTimeInDays);
				this.dueDate = EndeavourDates.getDate(dueDateCal);
			}
			if (EndeavourStrings.isEmpty(rfiNo)) {
				rfiNo = getNextRfiNo();
			}
			// With no company chosen yet, the project's architect becomes the default recipient,
			// which also blanks any contact fields.
			if (EndeavourStrings.isEmpty(this.issuedToCompanyId)) {
				loadArchitect();
			}

		} // isSavedToDisk

		// Runs on every save, so a number typed as "12" is stored as "0012", and the day counters
		// stay current.
		rfiNo = formatRfiNo();
		calculateDays();
		return true;
	}

	/**
	 * @return The RFI No. in the required format.
	 */
	private String formatRfiNo() {
		final var rfiNo = this.rfiNo;
		if ((rfiNo == null) || EndeavourStrings.isEmpty(rfiNo)) {
			return "";
		}
		// DecimalFormat "0000" pads to at least four digits without cutting longer ones: 7 gives
		// 0007 and 12345 stays 12345. Text that is not a number makes parseInt throw
		// NumberFormatException.
		final var print9 = new DecimalFormat("0000");
		return print9.format(Integer.parseInt(rfiNo, 10));

	}

	// The +1 counts the start day itself, so a difference of 0 from between gives 1 day open. An
	// open RFI counts up to today, and a resolved one counts up to its resolution date.
	private void calculateDays() {

		if (issueDate == null) {
			daysOpen = 0;
		} else if (resolutionDate == null) {
			LocalDate startDate = EndeavourDates.getLocalDate(issueDate);
			daysOpen = (int) EndeavourDates.between(startDate, LocalDate.now()) + 1;
		} else {
			LocalDate startDate = EndeavourDates.getLocalDate(issueDate);
			LocalDate endDate = EndeavourDates.getLocalDate(resolutionDate);
			daysOpen = (int) EndeavourDates.between(startDate, endDate) + 1;
		}
		if (resolutionDate == null) {
			daysResolved = -1;
		} else {
			LocalDate startDate = EndeavourDates.getLocalDate(resolutionDate);
			daysResolved = (int) EndeavourDates.between(startDate, LocalDate.now()) + 1;
			// Caps the count at 14: a difference of 20 gives 21, which becomes 14.
			daysResolved = daysResolved > 14 ? 14 : daysResolved;
		}

	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) {

		// Keeps the issue date in slot 1 of the RFIDateS series, next to the CopySent slots 2 to
		// 6; without a date the item is cleared with an empty string.
		if (issueDate == null) {
			doc.replaceItemValue("RFIDateS1", "");
		} else {
			setDate(doc, "RFIDateS1", this.issueDate);
		}

		doc.replaceItemValue("IssuedToEntry", issuedToEntry);
		doc.replaceItemValue("IssuedToContactEntry", issuedToContactEntry);

		CopySent.toDocument(copiesSentTo, doc);
		// The attachment lists are re-read only when an upload actually happened, so the shown
		// lists match the document.
		boolean uploaded = CMSDocumentUtil.uploadFile(doc, "RequestAttachments", requestAttachment);
		if (uploaded) {
			requestAttachmentList = FileDownload.getFiles(doc, "RequestAttachments");
		}
		uploaded = CMSDocumentUtil.uploadFile(doc, "ResponseAttachments", responseAttachment);
		if (uploaded) {
			responseAttachmentList = FileDownload.getFiles(doc, "ResponseAttachments");
		}

	}

	// External users return the RFI: it becomes RETURNED with their name, today's date and method
	// Web, and a notification is submitted for the project. Internal users set RESOLVED and
	// today's resolution date. Returns the save result, and clears ableToResolve only when the
	// save succeeds.
	public boolean resolve() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		if (userInfo.isExternalUser()) {
			final var author = userInfo.getFullName();
			submittedBy = author;
			submittedDate = new Date();
			status = RfiStatus.RETURNED;
			received = "Web";
			final var scheduler = Scheduler.getScheduler();
			final var notification = scheduler.createNotification("SimpleNotify - RFISubmitExternal",
					DbKey.PROJECT.getKey(), getDocId());
			notification.setProjectNo(getProjectNo());
			notification.submit();
		} else {
			status = RfiStatus.RESOLVED;
			resolutionDate = new Date();
		}
		if (saveDocument()) {
			this.ableToResolve = false;
			return true;
		} else {
			return false;
		}
	}

	// Sets up a new draft in the current user's project with the same defaults querySaveDocument
	// fills, so the form shows them before the first save; the architect becomes the default
	// recipient.
	public void create() {
		final var userInfo = UserInfo.getUserInfo();
		final String author = userInfo.getFullName();
		final String projectNo = userInfo.getProjectNo();
		final int responseTimeInDays = ProjectKeys.DefaultRFIResponseTime.number()
				.orElse(0);
		setDocumentDbKey(DbKey.PROJECT);
		setProjectNo(projectNo);
		status = RfiStatus.DRAFT;
		rfiAuthor = author;
		area = "Main";
		issueDate = new Date();
		LocalDate dueDateCal = LocalDate.now()
				.plusDays(responseTimeInDays);
		dueDate = EndeavourDates.getDate(dueDateCal);
		rfiNo = getNextRfiNo();
		loadArchitect();
	}

	// With no project number the series starts at 1. Otherwise the number comes from the first
	// entry of the project's category in the (Web-RFIs) view, read from column 4 with "0" as
	// default, plus one. For example, "0012" gives 13, then padded to RFI_NO_LENGTH.
	private String getNextRfiNo() {
		final String projectNo = getProjectNo();
		final int nextRFINo;
		if (EndeavourStrings.isEmpty(projectNo)) {
			nextRFINo = 1;
		} else {
			final View rfiView = DbKey.PROJECT.getView("(Web-RFIs)");
			final ViewNavigator rfiViewNav = rfiView.createViewNavFromCategory(projectNo);
			rfiViewNav.setCacheGuidance(400);
			if (rfiViewNav.getCount() > 0) {
				final var lastRfiEntry = Objects.requireNonNull(rfiViewNav.getFirst());
				final var lastRFINum = ViewEntryReader.getColumnValueNonNull(lastRfiEntry, 4, String.class, "0");
				nextRFINo = Integer.parseInt(lastRFINum, 10) + 1;
			} else {
				nextRFINo = 1;
			}
		}
		return EndeavourStrings.leftPadNumber(nextRFINo, RFI_NO_LENGTH);
	}

	// Maps stored status text to its icon classes for list views; unknown text gives the DRAFT
	// icon through fromText.
	public static String getListIcon(final String status) {
		return RfiStatus.fromText(status)
				.getIconStyleClass();
	}

	// Call after any change to city, state or zip; the setters for those three fields do so.
	private void rebuildLocation() {
		this.issuedToLocation = Organization.buildLocation(issuedToCity, issuedToState, issuedToZip);
	}

	/**
	 * Retrieve the architect from the project.
	 */
	@SuppressWarnings("TypeMayBeWeakened")
	public void loadArchitect() {
		final var orgDbPath = DbKey.ORG.getDatabasePath();
		final var projectProfile = new ProjectProfile(getProjectNo(), getDocumentDbKey());
		try {
			final var archId = projectProfile.getArchitectDocId();
			if (archId == null || EndeavourStrings.isEmpty(archId)) {
				updateIssuedTo(OrgPickerEntry.createEmptyEntry());
			} else {
				final org.garvovo.domino.Document architectDoc = CMSDocumentUtil.getDocumentByDocId(archId, orgDbPath);
				var entry = OrgPickerEntry.fromDocument(architectDoc);
				updateIssuedTo(entry);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			updateIssuedTo(OrgPickerEntry.createEmptyEntry());
		}
		// The contact is loaded after the company because updateIssuedTo blanks every contact
		// field.
		try {
			final var archContactId = projectProfile.getArchitectContactDocId();
			if (archContactId == null || EndeavourStrings.isEmpty(archContactId)) {
				updateIssuedToContact(OrgPickerEntry.createEmptyEntry());
			} else {
				final org.garvovo.domino.Document architectContactDoc = CMSDocumentUtil
						.getDocumentByDocId(archContactId, orgDbPath);
				var entry = OrgPickerEntry.fromDocument(architectContactDoc);
				updateIssuedToContact(entry);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			updateIssuedToContact(OrgPickerEntry.createEmptyEntry());
		}
	}

	// Same as loadArchitect but with the project owner, and it returns without changing anything
	// when the RFI has no project number.
	public void loadOwner() {
		if (EndeavourStrings.isEmpty(getProjectNo())) {
			return;
		}
		final var orgDbPath = DbKey.ORG.getDatabasePath();
		final var projectProfile = new ProjectProfile(getProjectNo(), getDocumentDbKey());
		try {
			final var ownerId = projectProfile.getOwnerDocId();
			if (ownerId == null || EndeavourStrings.isEmpty(ownerId)) {
				updateIssuedTo(OrgPickerEntry.createEmptyEntry());
			} else {
				final var ownerDoc = CMSDocumentUtil.getDocumentByDocId(ownerId, orgDbPath);
				OrgPickerEntry entry = OrgPickerEntry.fromDocument(ownerDoc);
				updateIssuedTo(entry);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			updateIssuedTo(OrgPickerEntry.createEmptyEntry());
		}
		// Must follow the company update, since updateIssuedTo clears the contact fields.
		try {
			final String ownerContactId = projectProfile.getOwnerContactDocId();
			if (ownerContactId == null || EndeavourStrings.isEmpty(ownerContactId)) {
				updateIssuedToContact(OrgPickerEntry.createEmptyEntry());
			} else {
				final var ownerContactDoc = CMSDocumentUtil.getDocumentByDocId(ownerContactId, orgDbPath);
				OrgPickerEntry entry = OrgPickerEntry.fromDocument(ownerContactDoc);
				updateIssuedToContact(entry);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			updateIssuedToContact(OrgPickerEntry.createEmptyEntry());
		}
	}

	public String getRfiNo() {
		return rfiNo;
	}

	public void setRfiNo(final String rfiNo) {
		this.rfiNo = rfiNo;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(final Date issueDate) {
		this.issueDate = issueDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(final Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getRfiAuthor() {
		return rfiAuthor;
	}

	public void setRfiAuthor(final String rfiAuthor) {
		this.rfiAuthor = rfiAuthor;
	}

	public RfiStatus getStatus() {
		return status;
	}

	// Fails on a null status, like the icon lookup in doLoadDocument.
	public String getStatusText() {
		return status.toString();
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getArea() {
		return area;
	}

	public void setArea(final String area) {
		this.area = area;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public List<String> getImpact() {
		return impact;
	}

	public void setImpact(final List<String> impact) {
		this.impact = impact;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(final String request) {
		this.request = request;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(final String suggestion) {
		this.suggestion = suggestion;
	}

	public FileAttachment getRequestAttachment() {
		return requestAttachment;
	}

	public void setRequestAttachment(final FileAttachment requestAttachment) {
		this.requestAttachment = requestAttachment;
	}

	public Date getResolutionDate() {
		return resolutionDate;
	}

	public void setResolutionDate(final Date resolutionDate) {
		this.resolutionDate = resolutionDate;
	}

	public String getReceived() {
		return received;
	}

	public void setReceived(final String received) {
		this.received = received;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(final String response) {
		this.response = response;
	}

	public FileAttachment getResponseAttachment() {
		return responseAttachment;
	}

	public void setResponseAttachment(final FileAttachment responseAttachment) {
		this.responseAttachment = responseAttachment;
	}

	public String getIssuedTo() {
		return issuedTo;
	}

	public void setIssuedTo(final String issuedTo) {
		this.issuedTo = issuedTo;
	}

	public String getMethodSent() {
		return methodSent;
	}

	public void setMethodSent(final String methodSent) {
		this.methodSent = methodSent;
	}

	public String getIssuedToCompany() {
		return issuedToCompany;
	}

	public void setIssuedToCompany(final String issuedToCompany) {
		this.issuedToCompany = issuedToCompany;
	}

	public String getIssuedToCompanyId() {
		return issuedToCompanyId;
	}

	public void setIssuedToCompanyId(final String issuedToCompanyId) {
		// Empty clears the company. A value exactly 33 characters long is parsed with
		// OrgPickerEntry.fromValue, and any other value is looked up as a document ID in the
		// project database. In every case updateIssuedTo then refreshes the company fields and
		// blanks the contact, so set the contact ID after this one.
		if (EndeavourStrings.isEmpty(issuedToCompanyId)) {
			this.issuedToEntry = OrgPickerEntry.createEmptyEntry();
		} else if (issuedToCompanyId.length() == 33) {
			this.issuedToEntry = OrgPickerEntry.fromValue(issuedToCompanyId);
		} else {
			this.issuedToEntry = OrgPickerEntry.fromDocId(DbKey.PROJECT, issuedToCompanyId);
		}
		updateIssuedTo(this.issuedToEntry);
	}

	public String getIssuedToPhone() {
		return issuedToPhone;
	}

	public void setIssuedToPhone(final String issuedToPhone) {
		this.issuedToPhone = issuedToPhone;
	}

	public String getIssuedToFax() {
		return issuedToFax;
	}

	public void setIssuedToFax(final String issuedToFax) {
		this.issuedToFax = issuedToFax;
	}

	public String getIssuedToContact() {
		return issuedToContact;
	}

	public void setIssuedToContact(final String issuedToContact) {
		this.issuedToContact = issuedToContact;
	}

	public String getIssuedToContactId() {
		return issuedToContactId;
	}

	public void setIssuedToContactId(final String issuedToContactId) {
		// Same three-way choice as setIssuedToCompanyId, but feeding updateIssuedToContact, which
		// throws IllegalArgumentException when no Contact matches the ID.
		if (EndeavourStrings.isEmpty(issuedToContactId)) {
			this.issuedToContactEntry = OrgPickerEntry.createEmptyEntry();
		} else if (issuedToContactId.length() == 33) {
			this.issuedToContactEntry = OrgPickerEntry.fromValue(issuedToContactId);
		} else {
			this.issuedToContactEntry = OrgPickerEntry.fromDocId(DbKey.PROJECT, issuedToContactId);
		}
		updateIssuedToContact(this.issuedToContactEntry);
	}

	public String getIssuedToTitle() {
		return issuedToTitle;
	}

	public void setIssuedToTitle(final String issuedToTitle) {
		this.issuedToTitle = issuedToTitle;
	}

	public String getIssuedToEmail() {
		return issuedToEmail;
	}

	public void setIssuedToEmail(final String issuedToEmail) {
		this.issuedToEmail = issuedToEmail;
	}

	public List<FileDownload> getRequestAttachmentList() {
		return requestAttachmentList;
	}

	public List<FileDownload> getResponseAttachmentList() {
		return responseAttachmentList;
	}

	public List<String> getMethodsToSend() {
		return methodsToSend;
	}

	public Date getSubmittedDate() {
		return submittedDate;
	}

	public void setSubmittedDate(final Date submittedDate) {
		this.submittedDate = submittedDate;
	}

	public List<CopySent> getCopiesSentTo() {
		return copiesSentTo;
	}

	public String getIssuedToAddress() {
		return issuedToAddress;
	}

	public String getIssuedToCity() {
		return issuedToCity;
	}

	public String getIssuedToState() {
		return issuedToState;
	}

	public String getIssuedToZip() {
		return issuedToZip;
	}

	public String getIssuedToLocation() {
		return issuedToLocation;
	}

	// Empty or null email gives an empty string, so the page can hide the link.
	public String getIssuedToEmailLink() {
		if (EndeavourStrings.isEmpty(this.issuedToEmail)) {
			return "";
		}
		return new StringBuilder("mailto:").append(this.issuedToEmail)
				.toString();
	}

	// Joins with a bare comma and no space; null or empty gives an empty string.
	public String getImpactsString() {
		final var impact = this.impact;
		if (impact == null || impact.isEmpty()) {
			return "";
		}
		return String.join(",", impact);
	}

	public String getSubmittedBy() {
		return submittedBy;
	}

	public boolean isAbleToResolve() {
		return ableToResolve;
	}

	/**
	 * @return the statusIcon
	 */
	public String getStatusIcon() {
		return statusIcon;
	}

	public OrgPickerEntry getIssuedToEntry() {
		return issuedToEntry;
	}

	// Wraps the entry's select value in a one-element list for the picker control; a null entry is
	// shown as an empty entry's value.
	public List<String> getIssuedToEntrySelection() {
		final List<String> resultList = new ArrayList<>();
		if (this.issuedToEntry == null) {
			resultList.add(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		} else {
			resultList.add(this.issuedToEntry.getSelectValue());
		}
		return resultList;
	}

	public OrgPickerEntry getIssuedToContactEntry() {
		return issuedToContactEntry;
	}

	public List<String> getIssuedToContactEntrySelection() {
		final List<String> resultList = new ArrayList<>();
		if (this.issuedToContactEntry == null) {
			resultList.add(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		} else {
			resultList.add(this.issuedToContactEntry.getSelectValue());
		}
		return resultList;
	}

	// Picker callback; resolves the picker's single entry and applies it like the other overloads.
	public void updateIssuedTo(final OrgPicker orgPicker, final String[] selectedIds) {

		updateIssuedTo(orgPicker);
	}

	public void updateIssuedTo(final OrgPicker orgPicker) {

		final var entry = OrgPickerUtil.getSingleEntry(orgPicker);
		updateIssuedTo(entry);
	}

	// Copies company, address, city, state, zip, phone and fax from the entry's organization, or
	// blanks them all for an empty entry. Both branches blank the contact fields, because a
	// contact belongs to the company. The entry must not be null.
	public void updateIssuedTo(final OrgPickerEntry entry) {
		this.issuedToEntry = entry;
		if (this.issuedToEntry.isEmpty()) {
			issuedToCompanyId = "";
			issuedToCompany = "";
			issuedToAddress = "";
			issuedToCity = "";
			issuedToState = "";
			issuedToZip = "";
			issuedToPhone = "";
			issuedToFax = "";
			rebuildLocation();
			issuedToContactId = "";
			issuedToContact = "";
			issuedToTitle = "";
			issuedToEmail = "";
		} else {
			final var organization = new Organization(this.issuedToEntry.getEndeavourDocument());
			issuedToCompanyId = organization.getDocId();
			issuedToCompany = organization.getOrganizationName();
			issuedToAddress = organization.getAddress();
			issuedToCity = organization.getCity();
			issuedToState = organization.getStateAbbr();
			issuedToZip = organization.getZip();
			issuedToPhone = organization.getPhone();
			issuedToFax = organization.getFax();
			rebuildLocation();
			issuedToContactId = "";
			issuedToContact = "";
			issuedToTitle = "";
			issuedToEmail = "";
		}
	}

	public void updateIssuedToContact(final OrgPicker orgPicker, final String[] selectedIds) {
		updateIssuedToContact(orgPicker);
	}

	public void updateIssuedToContact(final OrgPicker orgPicker) {
		final var entry = OrgPickerUtil.getSingleEntry(orgPicker);
		updateIssuedToContact(entry);
	}

	// An empty entry blanks the contact fields. Otherwise the Contact is fetched by the entry's
	// document ID and its name, title and email are copied, and the contact and the RFI's project
	// number are passed to ProjectRelated.addProjectToDocument. A missing contact throws
	// IllegalArgumentException.
	public void updateIssuedToContact(final OrgPickerEntry entry) {
		this.issuedToContactEntry = entry;
		if (entry.isEmpty()) {
			issuedToContactId = "";
			issuedToContact = "";
			issuedToTitle = "";
			issuedToEmail = "";
		} else {
			final var contactDocId = entry.getDocId();
			final var contact = CMSDocument.get(contactDocId, Contact.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find Contact for DocID " + contactDocId));
			issuedToContactId = contact.getDocId();
			issuedToContact = contact.getFullName();
			issuedToTitle = contact.getJobTitle();
			issuedToEmail = contact.getEmail();
			ProjectRelated.addProjectToDocument(contact, getProjectNo());
		}
	}

	/**
	 * @return a List containing 1 String, which is the current value of the
	 *         issuedToContactEntry OrgPickerEntry.
	 */
	public List<String> getIssuedToContactCurrent() {
		final List<String> values = new ArrayList<>();
		values.add(getIssuedToContactEntry().getSelectValue());
		return values;
	}

	public void setCopiesSentTo(final List<CopySent> copiesSentTo) {
		this.copiesSentTo = copiesSentTo;
	}

	/**
	 * Convert the draft RFI from status DRAFT to OPEN.
	 *
	 * @return true if successful, false if the RFI's status is not DRAFT or an
	 *         error happens.
	 */
	public boolean submit() {
		// Only a DRAFT is opened and saved; any other status returns false without saving.
		if (status == RfiStatus.DRAFT) {
			this.status = RfiStatus.OPEN;
			return saveDocument();
		}
		return false;
	}

	@Override
	public ScheduleRequestData getScheduleRequest() {
		// Builds the schedule request from the RFI's own fields, for example source "RFI 0012"
		// with the issue date as request date and the due date as required date.
		final var data = new ScheduleRequestData();
		final String source = "RFI " + getRfiNo();
		data.setRequestDate(getIssueDate());
		data.setRequiredDate(getDueDate());
		data.setDescription(getSubject());
		data.setMaterialArea(getArea());
		data.setNarrative(getRequest());
		data.setSource(source);
		data.setSourceDocId(getDocId());
		data.setScheduleUsage("RFI");
		return data;
	}

	public boolean isSchedRequestSent() {
		return schedRequestSent;
	}

	@Override
	public void setSchedRequestSent(final boolean schedRequestSent) {
		this.schedRequestSent = schedRequestSent;
	}

	public String getSchedRequestDocId() {
		return schedRequestDocId;
	}

	@Override
	public void setSchedRequestDocId(final String schedRequestDocId) {
		this.schedRequestDocId = schedRequestDocId;
	}

	public String getIssuedToInformation() {
		// Produces three lines: address, location, then the phone formatted leniently, with the
		// phone line left empty when there is no number.
		final var info = NullUtil.stringBuilder(issuedToAddress);
		info.append('\n');
		info.append(issuedToLocation);
		info.append('\n');
		if (EndeavourStrings.isNotEmpty(issuedToPhone)) {
			info.append(PhoneNumbers.get()
					.formatLenient(issuedToPhone));
		}
		return info.toString();
	}

	public String getIssuedToContactInformation() {
		// Email and title on two lines; StringBuilder appends a null field as the text null.
		final var info = new StringBuilder();
		info.append(this.issuedToEmail);
		info.append('\n');
		info.append(this.issuedToTitle);
		return info.toString();
	}

	@Override
	protected boolean doSaveValidation() {
		final var rfiNo = getRfiNo();
		// Rejects a number that is not an integer with a translated error message and stops the
		// save.
		if (!EndeavourStrings.isInteger(rfiNo)) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("RFI.error.rfiNoMustBeANumber"), null,
					true);
			return false;
		}
		return true;
	}

	/**
	 * @return the daysOpen
	 */
	public int getDaysOpen() {
		return daysOpen;
	}

	/**
	 * @param daysOpen the daysOpen to set
	 */
	public void setDaysOpen(final int daysOpen) {
		this.daysOpen = daysOpen;
	}

	/**
	 * @return the daysResolved
	 */
	public int getDaysResolved() {
		return daysResolved;
	}

	/**
	 * @param daysResolved the daysResolved to set
	 */
	public void setDaysResolved(final int daysResolved) {
		this.daysResolved = daysResolved;
	}

	public void setStatus(RfiStatus status) {
		this.status = status;
	}

	public void setStatusIcon(String statusIcon) {
		this.statusIcon = statusIcon;
	}

	public void setRequestAttachmentList(List<FileDownload> requestAttachmentList) {
		this.requestAttachmentList = requestAttachmentList;
	}

	public void setSubmittedBy(String submittedBy) {
		this.submittedBy = submittedBy;
	}

	public void setResponseAttachmentList(List<FileDownload> responseAttachmentList) {
		this.responseAttachmentList = responseAttachmentList;
	}

	public void setIssuedToEntry(OrgPickerEntry issuedToEntry) {
		this.issuedToEntry = issuedToEntry;
	}

	public void setIssuedToAddress(String issuedToAddress) {
		this.issuedToAddress = issuedToAddress;
	}

	public void setIssuedToCity(String issuedToCity) {
		// Each of city, state and zip rebuilds the location text, so setIssuedToLocation's value
		// lasts only until the next of these calls.
		this.issuedToCity = issuedToCity;
		rebuildLocation();
	}

	public void setIssuedToState(String issuedToState) {
		this.issuedToState = issuedToState;
		rebuildLocation();
	}

	public void setIssuedToZip(String issuedToZip) {
		this.issuedToZip = issuedToZip;
		rebuildLocation();
	}

	public void setIssuedToLocation(String issuedToLocation) {
		this.issuedToLocation = issuedToLocation;
	}

	public void setIssuedToContactEntry(OrgPickerEntry issuedToContactEntry) {
		this.issuedToContactEntry = issuedToContactEntry;
	}

	public void setMethodsToSend(List<String> methodsToSend) {
		this.methodsToSend = methodsToSend;
	}

	public void setAbleToResolve(boolean ableToResolve) {
		this.ableToResolve = ableToResolve;
	}

	@Override
	protected void doInitialize() {
		// Uses the project's RFISentMethods key when present; otherwise falls back to eight
		// built-in methods, each stored as "translated label|value".
		methodsToSend = ProjectKeys.RFISentMethods.list()
				.orElseGet(() -> {
					List<String> methodList = new ArrayList<>();
					methodList.add(createEntry("RFI.sendMethods.email", "E-Mail"));
					methodList.add(createEntry("RFI.sendMethods.fax", "FAX"));
					methodList.add(createEntry("RFI.sendMethods.mail", "Mail"));
					methodList.add(createEntry("RFI.sendMethods.meeting", "Meeting"));
					methodList.add(createEntry("RFI.sendMethods.memo", "Memo"));
					methodList.add(createEntry("RFI.sendMethods.phone", "Phone"));
					methodList.add(createEntry("RFI.sendMethods.verbal", "Verbal"));
					methodList.add(createEntry("RFI.sendMethods.web", "Web"));
					return methodList;
				});

		// A null document makes fromDocument return an empty list, so a new RFI starts with no
		// copy slots, and the pickers and attachment lists start empty rather than null.
		copiesSentTo = CopySent.fromDocument(null);
		issuedToEntry = OrgPickerEntry.createEmptyEntry();
		issuedToContactEntry = OrgPickerEntry.createEmptyEntry();
		responseAttachmentList = new ArrayList<>();
		requestAttachmentList = new ArrayList<>();
	}

	@Override
	protected boolean checkIfEditable() {
		// Internal users can always edit; external users only when their role is ARCHITECT and the
		// RFI is OPEN, which is also when they may resolve it.
		final UserInfo userInfo = UserInfo.getUserInfo();
		if (userInfo.isExternalUser()) {
			final var userRole = userInfo.getUserRole();
			return UserRole.ARCHITECT.equals(userRole) && getStatus() == RfiStatus.OPEN;
		}
		return true;
	}

	@Override
	public void createDocument(final ParentDocumentContext contextDocumentList) {
		// The parent document context is not used.
		create();
	}

}
