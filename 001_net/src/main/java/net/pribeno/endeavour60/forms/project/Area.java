/*
 * A project area stored as a document form, holding its status, area number, milestone dates, CSI
 * standard and copied architect and architect-contact details. Each architect change, whether from
 * a picker, a doc ID or an entry, goes through updateArchitectEntry or updateArchitectContactEntry
 * so the copied fields stay consistent. Choosing a different architect clears the contact, so the
 * contact must be set after the architect. On load the picker entries and location are rebuilt
 * from stored items, and on save the entries are written back. New areas take the next free number
 * in the project, and duplicates can be rejected before saving.
 */
package net.pribeno.endeavour60.forms.project;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.Areas;

import org.eclipse.jdt.annotation.Nullable;

@UsesDatabaseRoles(dbKey = DbKey.PROJECT)
@UsesMenuAccess(editKeyList = MenuAccessKey.Projects_Edit)
@FormInfo(dbKey = DbKey.PROJECT, formName = Area.FORM, removable = false)
@Data
@EqualsAndHashCode(callSuper = false)
public class Area extends CMSDocument {
	private static final long serialVersionUID = 1L;
	public static final String FORM = "ProjectArea";
	public static final String DEFAULT_AREA = "Main";

	
	@Column(value = "ProjectAreaStatus")
	@Convert(EnumConverter.class)
	private ProjectStatus status;

	/**
	 * Set by the no-arg constructor, filled in by doSaveValidation when still 0, and forced to 0
	 * by querySaveDocument on the "Project" form.
	 */
	@Column(value = "ProjectAreaNo")
	private int areaNo;

	@NotEmpty
	@Column(value = "ProjectAreaDesc")
	private String description;

	@Column(value = "ProjectAreaSuper")
	private String superintendent;

	@Column(value = "ProjectDrawingsDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date drawingsReceived;

	@Column(value = "ProjectBidDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date bidDate;

	@Column(value = "ProjectProceedDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date proceedDate;

	@Column(value = "ProjectStartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date startDate;

	@Column(value = "ProjectFixtureDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date turnOverDate;

	@Column(value = "ProjectCofODate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date certOfOccupancy;

	@Column(value = "ProjectOpeningDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date grandOpening;

	@Column(value = "ProjectFinishDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date finishDate;

	@Column
	private P6Schedule p6Schedule;

	/**
	 * Not a column: doLoadDocument rebuilds it from the "ProjectArchitectEntry" item and
	 * doSaveDocument writes it back.
	 */
	private @Nullable OrgPickerEntry architectEntry;

	@Column(value = "ProjectArchitect")
	private String architect;

	/**
	 * The "Architect" field group is checked in querySaveDocument to decide whether the copied
	 * architect fields are refreshed.
	 */
	@Monitored(fieldGroup = "Architect")
	@ValidDocID
	@Column(value = "ProjectArchDocID")
	private String architectDocId;

	@Column(value = "ProjectArchAddr")
	private String architectAddr;

	@Column(value = "ProjectArchCity")
	private String architectCity;

	@Column(value = "ProjectArchState")
	private String architectState;

	@Column(value = "ProjectArchStateName")
	private String architectStateName;

	/**
	 * Not persisted; it is derived from city, state and zip on load and in updateArchitectEntry.
	 */
	private String architectLocation;

	@Column(value = "ProjectArchZip")
	private String architectZip;

	@Column(value = "ProjectArchPhone")
	private String architectPhone;

	@Column(value = "ProjectArchFax")
	private String architectFax;

	/**
	 * Like architectEntry, it is kept in the "ProjectArchitectContactEntry" item rather than in a
	 * column.
	 */
	private OrgPickerEntry architectContactEntry;

	@Column(value = "ProjectArchContact")
	private String architectContact;

	@Monitored(fieldGroup = "ArchitectContact")
	@ValidDocID
	@Column(value = "ProjectArchContactDocID")
	private String architectContactDocId;

	@Column(value = "ProjectArchEmail")
	private String architectEmail;

	@Column(value = "ProjectArchContTitle")
	private String architectTitle;

	@Column(value = "CSIStandard")
	private String csiStandard;
	
	/**
	 * Wraps an existing document, so areaNo comes from the stored item and the Areas view is not
	 * queried.
	 */
	public Area(Document document) {
		super(document);
	}
	
	/**
	 * A new area queries the Areas view for its project. Existing numbers 1, 2 and 5 give 6, and
	 * no areas give 1.
	 */
	public Area() {
		areaNo = getNextAreaNo();
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// The entries are rebuilt before the location and state name, which rely only on the
		// loaded address columns.
		architectEntry = OrgPickerEntry.fromDocument(doc, "ProjectArchitectEntry", architectDocId);
		architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
		// Fills in the state name when only the abbreviation was stored.
		if (EndeavourStrings.isEmpty(architectStateName) && EndeavourStrings.isNotEmpty(architectState)) {
			architectStateName = References.getReferences().getStateName(architectState);
		}
		architectContactEntry = OrgPickerEntry.contactFromDocument(doc, "ProjectArchitectContactEntry", architectContactDocId);
		
		
		if (EndeavourStrings.isEmpty(csiStandard)) {
			// Loads only the csiStandard field of the parent project; a missing project falls
			// through to the reference default.
			ProjectProfile project = getData(projectDocId, ProjectProfile.class, Arrays.asList("csiStandard")).orElse(null);
			csiStandard = getDefaultCsiStandard(project);
		} 
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Uses the first ProjectProfile in the context to copy the project number and default
		// architect into the new area.
		ProjectProfile project = contextDocumentList.getFirstDocument(ProjectProfile.class);
		csiStandard = getDefaultCsiStandard(project);
		if (project != null) {
			
			setProjectNo(project.getProjectNo());

			String architectId = project.getArchitectDocId();
			if (architectId != null && EndeavourStrings.isNotEmpty(architectId)) {
				OrgPickerEntry archEntry = OrgPickerEntry.fromDocId(DbKey.ORG, architectId);
				updateArchitectEntry(archEntry);
				
				String architectContactId = project.getArchitectContactDocId();
				// Kept inside the architect branch because updateArchitectEntry clears the contact
				// when the architect changes, so the contact has to be applied after it.
				if (architectContactId != null && EndeavourStrings.isNotEmpty(architectContactId)) {
					OrgPickerEntry contactEntry = OrgPickerEntry.fromDocId(DbKey.ORG, architectContactId);
					updateArchitectContactEntry(contactEntry);
				}
			}
		}
	}
	
	/**
	 * Resolution order is the project's own non-empty value, then the CSIStandardDefault reference
	 * text, then the literal "1995".
	 */
	private String getDefaultCsiStandard(ProjectProfile project) {
		if (project == null) {
			return ReferenceKeys.CSIStandardDefault.text().orElse("1995");
		}

		String projectCsiStandard = project.getCsiStandard();
		if (EndeavourStrings.isEmpty(projectCsiStandard)) {
			return ReferenceKeys.CSIStandardDefault.text().orElse("1995");			
		}
		
		return projectCsiStandard;
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		OrgPickerUtil.setEntry(doc, "ProjectArchitectEntry", architectEntry);
		OrgPickerUtil.setEntry(doc, "ProjectArchitectContactEntry", architectContactEntry);
	}

	@Override
	protected boolean doSaveValidation() {
		// Numbers are checked only when the RequiredProjectAreaNo reference is yes; a missing
		// setting counts as false.
		boolean requireAreaNo = ReferenceKeys.RequiredProjectAreaNo.yes().orElse(false);
		if (requireAreaNo) {
			Areas areas = new Areas(projectNo);
			List<Areas.AreaEntry> areaList = areas.getData();
			if (!"Project".equals(getForm()) && areaNo == 0) {
				// Areas 2 and 4 give 5; an empty list gives max() empty, so 0 + 1 = 1.
				areaNo = areaList.stream().mapToInt(area -> area.getAreaNo()).max().orElse(0) + 1;
			}
			for (Areas.AreaEntry area : areaList) {
				// The area's own entry is skipped by UNID, so re-saving with an unchanged number
				// passes. A match adds a severe message and stops the save.
				if (areaNo == area.getAreaNo() && !area.getUnid().equals(getUnid())) {
					EndeavourUtil.addMessage(Level.SEVERE, Translation.translate("Project.Area.numberInUse", areaNo), null);
					return false;
				}
			}
		}

		return true;
	}
	
	@Override
	protected boolean querySaveDocument() {
		// Re-reads the architect from the organization database so the copied address and phone
		// reflect the current record. An empty ID clears the architect, and with it the contact.
		if (isSavedToDisk() || isFieldGroupChanged("Architect")) {
			String architectId = architectDocId;
			if (architectId != null && !EndeavourStrings.isEmpty(architectId)) {
				OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, architectId);
				updateArchitectEntry(entry);
			} else {
				OrgPickerEntry entry = OrgPickerEntry.createEmptyEntry();
				updateArchitectEntry(entry);
			}
		}
		
		// Runs after the architect block, which may already have blanked architectContactDocId; in
		// that case the contact ends up empty as well.
		if (isSavedToDisk() || isFieldGroupChanged("ArchitectContact")) {
			String architectContactId = architectContactDocId;
			if (architectContactId != null && !EndeavourStrings.isEmpty(architectContactId)) {
				OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, architectContactId);
				updateArchitectContactEntry(entry);
			} else {
				OrgPickerEntry entry = OrgPickerEntry.createEmptyEntry();
				updateArchitectContactEntry(entry);
			}
		}
		
		// Areas on the "Project" form are always saved with number 0.
		if ("Project".equals(getForm())) {
			areaNo = 0;
		}
		
		return true;
	}

	@Override
	public String getFormTitle() {
		// A blank description is replaced by the translated "new area" text, giving for example
		// "Main - " followed by the status label.
		String name = getDescription();
		if (EndeavourStrings.isEmpty(name)) {
			name = FormTranslation.formTranslate("Area.newArea");
		}
		return name + " - " + getStatusText();
	}

	private int getNextAreaNo() {
		int nextAreaNo = 1;
		// Falls back to the user's current project when this document has no project number yet.
		String projectNo = getProjectNo();
		if (EndeavourStrings.isEmpty(projectNo)) {
			projectNo = UserInfo.getUserInfo().getProjectNo();
		}
		Areas areas = new Areas(projectNo);
		List<Areas.AreaEntry> areaList = areas.getData();
		for (Areas.AreaEntry area : areaList) {
			// Keeps one more than the highest number seen, so gaps below the maximum are never
			// reused.
			if (nextAreaNo <= area.getAreaNo()) {
				nextAreaNo = area.getAreaNo() + 1;
			}
		}
		return nextAreaNo;
	}
	
	public String getStatusText() {
		return status.getLabel();
	}

	public String getStatusField() {
		return status.name();
	}
	
	public void setStatusField(String statusText) {
		// Converts the stored item text back to a ProjectStatus through the shared enum lookup.
		status = (ProjectStatus) DominoItemValueEnum.fromText(statusText, ProjectStatus.class);
	}

	public void updateArchitect(OrgPicker picker) {
		OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateArchitectEntry(entry);
	}

	/**
	 * A null or empty entry blanks every copied field and the contact, and stores an empty entry
	 * instead of null so later getSelectValue calls still work.
	 */
	public void updateArchitectEntry(OrgPickerEntry entry) {
		if (entry == null || entry.isEmpty()) {
			architect = "";
			architectAddr = "";
			architectCity = "";
			architectFax = "";
			architectPhone = "";
			architectState = "";
			architectStateName = "";
			architectZip = "";
			architectLocation = "";
			updateArchitectContact(null);
			architectDocId = "";
			architectEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			architect = entry.getCompanyName();
			Organization org = entry.getOrganization();
			architectAddr = org.getAddress();
			architectCity = org.getCity();
			architectFax = org.getFax();
			architectPhone = org.getPhone();
			architectState = org.getStateAbbr();
			// The state name is looked up again here rather than copied from the organization.
			architectStateName = References.getReferences().getStateName(architectState);
			architectZip = org.getZip();
			architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
			// The contact is kept only when the same organization is chosen again; a different one
			// clears it. The comparison is made before architectEntry is replaced.
			if (!OrgPickerUtil.equals(architectEntry, entry)) {
				updateArchitectContact(null);
			}
			architectDocId = entry.getDocId();
			architectEntry = entry;
		}
	}

	public void updateArchitectContact(OrgPicker picker) {
		OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateArchitectContactEntry(entry);
	}

	/**
	 * Mirrors updateArchitectEntry for the contact: empty input blanks the name, email, title and
	 * doc ID.
	 */
	public void updateArchitectContactEntry(OrgPickerEntry entry) {
		if (entry == null || entry.isEmpty()) {
			architectContact = "";
			architectEmail = "";
			architectTitle = "";
			architectContactDocId = "";
			architectContactEntry = OrgPickerEntry.createEmptyEntry();			
		} else {
			architectContact = entry.getName();
			architectEmail = entry.getEmail();
			architectContactDocId = entry.getDocId();
			architectTitle = entry.getContact().getJobTitle();
			architectContactEntry = entry;			
		}
	}

	/**
	 * Lazily replaces a null entry with an empty one and returns its select value as a one-item
	 * list for the picker.
	 */
	public List<String> getSelectedArchitect() {
		OrgPickerEntry architectEntry = this.architectEntry;
		if (architectEntry == null) {
			this.architectEntry = architectEntry = OrgPickerEntry.createEmptyEntry();
		}
		return Arrays.asList(architectEntry.getSelectValue());
	}

	public List<String> getSelectedArchitectContact() {
		OrgPickerEntry architectContactEntry = this.architectContactEntry;
		if (architectContactEntry == null) {
			this.architectContactEntry = architectContactEntry = OrgPickerEntry.createEmptyEntry();
		}
		return Arrays.asList(architectContactEntry.getSelectValue());
	}

	/**
	 * For example "CA" with state name "California" gives "CA - California"; without a name only
	 * "CA" is returned.
	 */
	public String getArchitectStateText() {
		if (EndeavourStrings.isEmpty(architectState)) {
			return "";
		}
		
		StringBuilder text = NullUtil.stringBuilder(architectState);
		if (EndeavourStrings.isNotEmpty(architectStateName)) {
			text.append(" - ");
			text.append(architectStateName);
		}
		return text.toString();
	}
	
	/**
	 * An empty address gives "" instead of a bare "mailto:" link.
	 */
	public String getArchitectEmailLink() {
		if (EndeavourStrings.isEmpty(architectEmail)) {
			return "";
		}
		
		return "mailto:" + architectEmail;
	}
	
	/**
	 * Resolves the organization only when the ID actually changes, so setting the same ID again
	 * does not trigger a lookup. The last line stores the value exactly as given, overriding the
	 * "" set by the clearing path.
	 */
	public void setArchitectDocId(String architectDocId) {
		if (architectDocId == null || architectDocId.isEmpty()) {
			updateArchitectEntry(OrgPickerEntry.createEmptyEntry());
		} else if (!architectDocId.equals(this.architectDocId)) {
			OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, architectDocId);
			updateArchitectEntry(entry);
		}
		this.architectDocId = architectDocId;
	}
	
	/**
	 * Same rules as setArchitectDocId, applied to the contact fields.
	 */
	public void setArchitectContactDocId(String architectContactDocId) {
		if (architectContactDocId == null || architectContactDocId.isEmpty()) {
			updateArchitectContactEntry(OrgPickerEntry.createEmptyEntry());
		} else if (!architectContactDocId.equals(this.architectContactDocId)) {
			OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, architectContactDocId);
			updateArchitectContactEntry(entry);
		}
		this.architectContactDocId = architectContactDocId;
	}
	
	@Override
	protected void doInitialize() {
		// New areas start in the Bidding status.
		status = ProjectStatus.Bidding;
	}
	
}
