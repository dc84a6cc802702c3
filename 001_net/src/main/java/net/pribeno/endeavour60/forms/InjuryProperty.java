/*
 * Models an injury or property damage incident report kept as a Domino document in the risk
 * database, with most fields mapped to items through column names and converters. On load, the
 * injury, property, open and claimAssigned flags are recomputed from stored values, and the
 * witness, documentation and attachment lists are read in. Each save writes a DocTitle and the
 * witnesses back to the document. The first save also copies project details, adds an Editors
 * author item and mails a notice to project team recipients. submit() stamps the submission dates
 * and saves; it sends the notice itself only when the document has already been saved.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.TimeOnly;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.incident.Witness;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.DocumentTimeOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.persistence.IntegerZeroAsBlankConverter;
import net.pribeno.endeavour60.references.RiskKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;

/**
 * Backs the Risk Management document forms for an injury or property damage incident.
 */
@FormInfo(formName = { InjuryProperty.FORM_PROPERTY, InjuryProperty.FORM_INJURY }, dbKey = DbKey.RISK, removable = false)
public class InjuryProperty extends CMSDocument {
    private static final long serialVersionUID = 1L;

    // The two form names; setType compares against them ignoring case to set the injury and
    // property flags, and getDocumentFormName returns one of them based on the injury flag.
    public static final String FORM_INJURY = "Injury Report";
    public static final String FORM_PROPERTY = "Property Damage Report";

    // Form name text; changing it through setType keeps the injury and property flags in step with
    // it.
    @NotEmpty
    private String type;

    // Not mapped to items: setType recomputes these flags, while setInjury and setProperty change
    // each one alone without touching type.
    private boolean injury;
    private boolean property;

    // Stored in the Wizard_Done item via BooleanYNConverter; a change from false to true made
    // through setSubmitted runs submit() instead of only storing the value.
    @Column("Wizard_Done")
    @Convert(value = BooleanYNConverter.class)
    private boolean submitted;

    // A non-empty claim id makes checkIfEditable return false, and it sets claimAssigned when the
    // document loads.
    @Column("ClaimDocID")
    @EditAccessSignifier
    @ValidDocID
    private String claimDocId;

    // Assigned only in doLoadDocument, so it reflects claimDocId as it was loaded.
    private boolean claimAssigned;

    // Kept in step with status by setStatus and doLoadDocument; assigning status directly, as
    // doInitialize does, leaves this flag unchanged.
    private boolean open;

    @Column
    @Convert(value = EnumConverter.class)
    @EditAccessSignifier
    private IncidentStatus status;

    @NotEmpty
    @Column("InjuredName")
    private String injuredName;
    // Accident date and time are held in two items with date-only and time-only converters;
    // getFormTitle and doSaveDocument use only the date.
    @DateOnly
    @NotNull
    @Column("DateAccident")
    @Convert(value = DocumentDateOnlyConverter.class)
    private Date dateAccident;
    @TimeOnly
    @NotNull
    @Column("TimeAccident")
    @Convert(value = DocumentTimeOnlyConverter.class)
    private Date timeAccident;
    @DateOnly
    @NotNull
    @Column("DateReported")
    @Convert(value = DocumentDateOnlyConverter.class)
    private Date dateReported;
    @Column("LocAccident")
    private String locAccident;
    @Column("IncidentNotification")
    private String incidentNotification;
    @NotEmpty
    @Column("AccidentDescription")
    private String accidentDescription;
    @Column("ProjectSuper")
    private String projectSuper;
    // submit() sets this to the current date, and doLoadDocument uses it as a fallback when
    // LastSubmitted is missing.
    @DateOnly
    @Column("DateSubmitBySuper")
    @Convert(value = DocumentDateOnlyConverter.class)
    private Date dateSubmitBySuper;
    @Column("SafetyDirector")
    private String safetyDirector;
    @DateOnly
    @Column("DateSafetyDir")
    @Convert(value = DocumentDateOnlyConverter.class)
    private Date dateSafetyDir;
    // Read from the document on each load and written back by doSaveDocument; addWitness appends
    // to it, so it relies on doInitialize or a load having created the list.
    private List<Witness> witnessList;
    // Fetched by document id on load; no setter exists, and nothing in this class saves it.
    private List<Documentation> docList;
    @Column("LastSubmitted")
    @Convert(value = DocumentDateTimeConverter.class)
    private Date lastSubmitted;
    @Column("InjuredParty")
    @Convert(value = EnumConverter.class)
    private InjuredParty injuredParty;
    @Column("InjuredEmployer")
    private String injuredEmployer;
    @Column("InjuredAddress")
    private String injuredAddress;
    @Column("InjuredCity")
    private String injuredCity;
    @Column("InjuredState")
    private String injuredState;
    @Column("InjuredZip")
    private String injuredZip;
    @Column("InjuredPhone")
    private String injuredPhone;
    @Column("InjuredSex")
    private String injuredSex;
    // A primitive int, so it is never null; conversion to and from the item goes through
    // IntegerZeroAsBlankConverter.
    @Column("InjuredAge")
    @Convert(value = IntegerZeroAsBlankConverter.class)
    private int injuredAge;
    @Column("InjuryDescription")
    private String injuryDescription;
    // Reduced to its first character on load, or set to "F" when empty.
    @Column("Treatment")
    private String treatment;
    @Column("UseReqEquip")
    private String useReqEquip;
    @Column("ProtectEquip")
    private String protectEquip;
    @Column("ActionPlan")
    private String actionPlan;
    @Column("ListOfParties")
    private String listOfParties;
    // Read from the "Attachments" item on load; there is no setter.
    private List<FileDownload> attachmentList;

    public InjuryProperty() {
        super();
    }

    public InjuryProperty(Document document) {
        super(document);
    }

    // Using setStatus and setType instead of direct assignment keeps open true and injury true
    // (with property false) on the new incident.
    public static InjuryProperty createIncident() {
        InjuryProperty injuryProperty = new InjuryProperty();
        injuryProperty.setStatus(IncidentStatus.OPEN);
        injuryProperty.setType(FORM_INJURY);
        return injuryProperty;
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        // fix up dependent fields after automatic loading
        setType(getForm());
        // Recomputed here as setStatus would do, since the loaded status did not pass through that
        // setter.
        open = status == IncidentStatus.OPEN;
        claimAssigned = EndeavourStrings.isNotEmpty(claimDocId);

        // When the LastSubmitted item is absent, the supervisor submit date stands in, so
        // getLastSubmittedText can still show a date.
        if (lastSubmitted == null) {
            lastSubmitted = dateSubmitBySuper;
        }

        // These lists are rebuilt from the loaded document, replacing any list held in memory.
        witnessList = Witness.getWitnesses(doc);
        docList = Documentation.getDocumentList(getDocId());
        attachmentList = FileDownload.getFiles(doc, "Attachments");

        // For example, a stored "Xyz" becomes "X", and an empty value becomes "F".
        if (EndeavourStrings.isEmpty(treatment)) {
            treatment = "F";
        } else {
            treatment = treatment.substring(0, 1);
        }

        // An empty required equipment answer is treated as "N", so isReqEquipUsed() returns false.
        if (EndeavourStrings.isEmpty(useReqEquip)) {
            useReqEquip = "N";
        }
    }

    @Override
    public String getFormTitle() {
        // A document with no unid has not been saved, so it gets the translated new-incident title
        // instead of type, date and name.
        if (EndeavourStrings.isEmpty(getUnid())) {
            return FormTranslation.formTranslate("InjuryProperty.newIncident");
        }
        // Builds type + " - (" + date + ") " + injured name, with the date in the default locale's
        // medium style, or the translated noDate text when there is no accident date.
        StringBuilder title = new StringBuilder();
        title.append(getType());
        title.append(" - (");
        Date date = getDateAccident();

        if (date != null) {
            DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
            // Throws if the date utility returns null for a non-null date, so the title never
            // shows "null".
            LocalDate localDate = Objects.requireNonNull(EndeavourDates.getLocalDate(date));
            title.append(dtf.format(localDate));
        } else {
            title.append(FormTranslation.formTranslate("InjuryProperty.noDate"));
        }
        title.append(") ");
        title.append(getInjuredName());

        return title.toString();
    }

    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
        UserInfo userInfo = UserInfo.getUserInfo();
        // The current user's full name becomes one of the document editors.
        String author = userInfo.getFullName();
        ProjectCache projectCache = ProjectCache.getProjectCache();
        // Project details are looked up by project number, so that number must resolve in the
        // project cache before the first save.
        Project project = projectCache.getProjectByNo(getProjectNo());

        doc.replaceItemValue("ProjectAddress", project.getAddress());
        doc.replaceItemValue("ProjectLocation", project.getLocation());
        doc.replaceItemValue("ProjectID", project.getProjectText());

        // The creator and the "[Safety]" entry go into Editors, and setAuthors(true) makes it a
        // Domino Authors item, which grants edit access to the names and roles it lists.
        List<Object> editorList = Arrays.asList(author, "[Safety]");
        Item editorItem = doc.replaceItemValue("Editors", editorList);
        editorItem.setAuthors(true);

        // The notice goes out once on first save; its boolean result is not used.
        sendNotice(doc);
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        // DocTitle is the injured name, followed by a space and the accident date in MM/dd/yyyy
        // form when that date is set.
        StringBuilder docTitle = NullUtil.stringBuilder(injuredName);

        if (dateAccident != null) {
            docTitle.append(' ');
            docTitle.append(EndeavourDates.formatDate(dateAccident, "MM/dd/yyyy"));
        }
        doc.replaceItemValue("DocTitle", docTitle.toString());

        // Witnesses are written back on every save, so edits to witnessList are persisted here.
        Witness.saveWitnesses(doc, witnessList);
    }

    // Returns true only when at least one recipient is found and the mail has been saved or sent;
    // with no recipients it builds nothing and returns false.
    private boolean sendNotice(org.garvovo.domino.Document doc) {
        // Requires projectDocId to be set; requireNonNull throws otherwise.
        ProjectTeam projectTeam = ProjectTeam.getByDocId(Objects.requireNonNull(projectDocId));
        // Recipients come from the Incident_Email_New key list (null when that key has no list),
        // resolved by the project team into names.
        List<String> mailTo = projectTeam.parseNames((List) RiskKeys.Incident_Email_New.list().orElse(null));

        if (!mailTo.isEmpty()) {
            Database db = DbKey.RISK.getDatabase();
            org.garvovo.domino.Document mail = db.createDocument();
            // The body date format comes from a translation key, so it follows the user's language
            // settings.
            String dateFormat = Translation.translate("paddedShortDateFormatLongYear");
            String subject = FormTranslation.formTranslate("InjuryProperty.mailSubject", getProjectText());

            // build body

            RichTextItem body = mail.createRichTextItem("Body");
            body.appendText("Injury to ");
            body.appendText(getInjuredName());
            body.appendText(" on ");

            // Any failure to format the accident date, including a null date, yields the text
            // "Unknown Time" in its place.
            try {
                body.appendText(EndeavourDates.formatDate(getDateAccident(), dateFormat));
            } catch (Exception e) {
                body.appendText("Unknown Time");
            }

            body.addNewLine(2);
            body.appendText("Accident Description :");
            body.addNewLine();
            body.appendText(getAccidentDescription());

            // The doc link is added only when a document is passed in; submit passes getDocument()
            // for saved incidents.
            if (doc != null) {
                body.addNewLine(2);
                body.appendDocLink(doc);
            }

            body.compact();

            // Setting the form to Memo lets the created document act as a mail memo.
            mail.replaceItemValue("Form", "Memo");

            mail.replaceItemValue("Subject", subject);
            mail.replaceItemValue("SendTo", mailTo);

            // in test mode the mail is only saved, not sent
            boolean test = Objects.requireNonNull(RiskKeys.Incident_Email_Test.yes().orElse(false));
            if (test) {
                // In test mode the memo is saved into the risk database and not sent.
                mail.save(true, false);
            } else {
                mail.send();
            }

            return true;
        }

        return false;
    }


    // Appends a blank witness row for the user to fill in; witnessList must already exist.
    public void addWitness() {
        Witness witness = new Witness();
        witnessList.add(witness);
    }

    // Appends a witness with the given name, phone and other details; these are stored when the
    // document is next saved.
    public void addWitness(String name, String phone, String other) {
        Witness witness = new Witness();
        witness.setName(name);
        witness.setPhone(phone);
        witness.setOther(other);
        witnessList.add(witness);
    }

    // Only the exact value "Y" counts as used; "y", null or any other text returns false.
    public boolean isProtEquipUsed() {
        return "Y".equals(protectEquip);
    }

    // Returns a new mutable list copied from the "States" reference array, so callers can change
    // it without affecting the reference data.
    public List<String> getStateList() {
        References references = References.getReferences();
        return new ArrayList<>(Arrays.asList(references.getReferenceAsArray(DbKey.REF, "States")));
    }

    // For example, "injury report" sets injury true and property false; text matching neither form
    // name sets both to false.
    public void setType(String type) {
        this.type = type;
        injury = FORM_INJURY.equalsIgnoreCase(type);
        property = FORM_PROPERTY.equalsIgnoreCase(type);
    }

    // Keeps the open flag equal to status == OPEN.
    public void setStatus(IncidentStatus status) {
        this.status = status;
        open = status == IncidentStatus.OPEN;
    }

    public boolean isReqEquipUsed() {
        return "Y".equals(useReqEquip);
    }

    //========================= new methods for incident UI =================================

    public boolean isClaimAssigned() {
        return claimAssigned;
    }

    public boolean isOpen() {
        return open;
    }

    public List<FileDownload> getAttachmentList() {
        return attachmentList;
    }

    public static String getInjuryForm() {
        return FORM_INJURY;
    }

    public static String getPropertyForm() {
        return FORM_PROPERTY;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        // Only a change from false to true calls submit(), which also saves and may send mail;
        // every other case just stores the value, so repeating true does not notify again.
        if ((!this.submitted) && submitted) {
            submit();
        } else {
            this.submitted = submitted;
        }
    }

    // Returns an empty string when there is no submission date; otherwise a translated message
    // with the date passed as its argument.
    public String getLastSubmittedText() {
        if (lastSubmitted == null) {
            return "";
        }
        return FormTranslation.formTranslate("InjuryProperty.lastSubmitted", lastSubmitted);

    }

    /**
     * Commit for this object.
     *
     * @return <code>true</code> if successful
     */
    public boolean submit() {
        // An unsaved document gets its notice from doSaveNewDocument during the save below.
        if (EndeavourStrings.isNotEmpty(getUnid())) {
            // For a saved document the notice is sent before the dates below are set; its body
            // uses only the name, accident date and description.
            sendNotice(getDocument());
        }
        // The dates and the submitted flag are set before saveDocument so that this save persists
        // them.
        dateSubmitBySuper = new Date();
        lastSubmitted = new Date();
        submitted = true;

        // Returns the result of saveDocument.
        return saveDocument();
    }

    /**
     * This is the form name stored in the open/notes document. As
     * multiple forms are supported it is selected based on the value of
     * the injury flag.
     *
     * @return the form name that could be used in design
     */
    @Override
    public String getDocumentFormName() throws Exception {
        // Any false injury flag, including a type that matches neither form name, yields the
        // property form name.
        if (injury) {
            return getInjuryForm();
        } else {
            return getPropertyForm();
        }
    }

    @Override
    protected void doInitialize() {
        // Defaults for a new object: property report, open status, internal employee and an empty
        // witness list; injury and the open flag are left as they were.
        property = true;
        status = IncidentStatus.OPEN;
        injuredParty = InjuredParty.INTERNAL_EMPLOYEE;
        witnessList = new ArrayList<Witness>();
    }

    @Override
    protected boolean checkIfEditable() {
        // Reads claimDocId and status directly, so the result follows the current values even when
        // the cached claimAssigned and open flags are out of date.
        return EndeavourStrings.isEmpty(claimDocId) && (status == IncidentStatus.OPEN);
    }

    // Each party maps to the text stored in the document item; NONE stores an empty string and is
    // the default.
    public enum InjuredParty implements DominoItemValueEnum<InjuredParty> {

        INTERNAL_EMPLOYEE("Internal Employee"),
        SUBCONTRACTOR_EMPLOYEE("Subcontractor Employee"),
        PUBLIC("Public"),
        NONE("");

        private final String itemValue;

        private InjuredParty(String itemValue) {
            this.itemValue = itemValue;
        }

        /**
         * Returns an <code>InjuredParty</code> enum constant based on the text provided. This could be
         * the enum name itself or the value for this enum as stored in a Lotus Notes document. An
         * IllegalArgumentException will be thrown if the name is not associated with an enum.
         *
         * @param text the name or stored item value for this enum constant.
         * @return the injured party with this name or item value, or <code>null</code> if the text is empty
         */
        public static InjuredParty fromText(String text) {
            // Empty text returns null before the loop, so NONE is matched only by its name, as in
            // fromText("none").
            if (EndeavourStrings.isEmpty(text)) {
                return null;
            }

            // Matches by enum name or by stored text, ignoring case: "public" gives PUBLIC and
            // "Subcontractor Employee" gives SUBCONTRACTOR_EMPLOYEE.
            for (InjuredParty party : values()) {
                if (party.name().equalsIgnoreCase(text) || party.toText().equalsIgnoreCase(text)) {
                    return party;
                }
            }
            throw new IllegalArgumentException("No injured party type found for " + text);
        }

        public String toText() {
            return itemValue;
        }

        @Override
        public String getItemValue() {
            return itemValue;
        }

        @Override
        public @NonNull InjuredParty getDefault() {
            return NONE;
        }
    }

    public String getType() {
        return type;
    }

    public boolean isInjury() {
        return injury;
    }

    // Changes only this flag; type and property are not updated, and getDocumentFormName follows
    // this flag.
    public void setInjury(boolean injury) {
        this.injury = injury;
    }

    public boolean isProperty() {
        return property;
    }

    // Changes only this flag; getDocumentFormName does not read it.
    public void setProperty(boolean property) {
        this.property = property;
    }

    public IncidentStatus getStatus() {
        return status;
    }

    public String getInjuredName() {
        return injuredName;
    }

    public void setInjuredName(String injuredName) {
        this.injuredName = injuredName;
    }

    public Date getDateAccident() {
        return dateAccident;
    }

    public void setDateAccident(Date dateAccident) {
        this.dateAccident = dateAccident;
    }

    public Date getTimeAccident() {
        return timeAccident;
    }

    public void setTimeAccident(Date timeAccident) {
        this.timeAccident = timeAccident;
    }

    public Date getDateReported() {
        return dateReported;
    }

    public void setDateReported(Date dateReported) {
        this.dateReported = dateReported;
    }

    public String getLocAccident() {
        return locAccident;
    }

    public void setLocAccident(String locAccident) {
        this.locAccident = locAccident;
    }

    public String getIncidentNotification() {
        return incidentNotification;
    }

    public void setIncidentNotification(String incidentNotification) {
        this.incidentNotification = incidentNotification;
    }

    public String getAccidentDescription() {
        return accidentDescription;
    }

    public void setAccidentDescription(String accidentDescription) {
        this.accidentDescription = accidentDescription;
    }

    public String getProjectSuper() {
        return projectSuper;
    }

    public void setProjectSuper(String projectSuper) {
        this.projectSuper = projectSuper;
    }

    public Date getDateSubmitBySuper() {
        return dateSubmitBySuper;
    }

    public void setDateSubmitBySuper(Date dateSubmitBySuper) {
        this.dateSubmitBySuper = dateSubmitBySuper;
    }

    public String getSafetyDirector() {
        return safetyDirector;
    }

    public void setSafetyDirector(String safetyDirector) {
        this.safetyDirector = safetyDirector;
    }

    public Date getDateSafetyDir() {
        return dateSafetyDir;
    }

    public void setDateSafetyDir(Date dateSafetyDir) {
        this.dateSafetyDir = dateSafetyDir;
    }

    public List<Witness> getWitnessList() {
        return witnessList;
    }

    // The list passed in is held as it is and is later used by addWitness and doSaveDocument.
    public void setWitnessList(List<Witness> witnessList) {
        this.witnessList = witnessList;
    }

    public List<Documentation> getDocList() {
        return docList;
    }

    public Date getLastSubmitted() {
        return lastSubmitted;
    }

    // Also set by submit() and by the load fallback to dateSubmitBySuper.
    public void setLastSubmitted(Date lastSubmitted) {
        this.lastSubmitted = lastSubmitted;
    }

    public InjuredParty getInjuredParty() {
        return injuredParty;
    }

    public void setInjuredParty(InjuredParty injuredParty) {
        this.injuredParty = injuredParty;
    }

    public String getInjuredEmployer() {
        return injuredEmployer;
    }

    public void setInjuredEmployer(String injuredEmployer) {
        this.injuredEmployer = injuredEmployer;
    }

    public String getInjuredAddress() {
        return injuredAddress;
    }

    public void setInjuredAddress(String injuredAddress) {
        this.injuredAddress = injuredAddress;
    }

    public String getInjuredCity() {
        return injuredCity;
    }

    public void setInjuredCity(String injuredCity) {
        this.injuredCity = injuredCity;
    }

    public String getInjuredState() {
        return injuredState;
    }

    public void setInjuredState(String injuredState) {
        this.injuredState = injuredState;
    }

    public String getInjuredZip() {
        return injuredZip;
    }

    public void setInjuredZip(String injuredZip) {
        this.injuredZip = injuredZip;
    }

    public String getInjuredPhone() {
        return injuredPhone;
    }

    public void setInjuredPhone(String injuredPhone) {
        this.injuredPhone = injuredPhone;
    }

    public String getInjuredSex() {
        return injuredSex;
    }

    public void setInjuredSex(String injuredSex) {
        this.injuredSex = injuredSex;
    }

    public int getInjuredAge() {
        return injuredAge;
    }

    public void setInjuredAge(int injuredAge) {
        this.injuredAge = injuredAge;
    }

    public String getInjuryDescription() {
        return injuryDescription;
    }

    public void setInjuryDescription(String injuryDescription) {
        this.injuryDescription = injuryDescription;
    }

    public String getTreatment() {
        return treatment;
    }

    // Stored as given; only the next load reduces it to its first character.
    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getUseReqEquip() {
        return useReqEquip;
    }

    // isReqEquipUsed reads this value and counts only "Y" as used.
    public void setUseReqEquip(String useReqEquip) {
        this.useReqEquip = useReqEquip;
    }

    public String getProtectEquip() {
        return protectEquip;
    }

    // isProtEquipUsed reads this value and counts only "Y" as used.
    public void setProtectEquip(String protectEquip) {
        this.protectEquip = protectEquip;
    }

    public String getActionPlan() {
        return actionPlan;
    }

    public void setActionPlan(String actionPlan) {
        this.actionPlan = actionPlan;
    }

    public String getListOfParties() {
        return listOfParties;
    }

    public void setListOfParties(String listOfParties) {
        this.listOfParties = listOfParties;
    }

}
