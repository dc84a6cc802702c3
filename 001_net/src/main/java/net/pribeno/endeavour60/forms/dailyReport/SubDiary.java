/*
 * Models a per-company, per-area entry under a daily diary in the project database and persists it
 * through the CMSDocument lifecycle hooks. The static factories build unsaved instances from a
 * diary plus an organisation, contract, picker entry or note id, and updateCompany copies company
 * details into the stored fields. On save, querySaveDocument resolves company details again from
 * the contract or organisation id, and doSaveValidation rejects a second entry for the same
 * organisation and area in the same diary. doSaveNewDocument links a new entry to its diary, and
 * postSaveDocument recounts the diary's personnel total when the headcount changed. The QA log is
 * kept non-null and can be written straight to the backend document by saveQaLogs.
 */
package net.pribeno.endeavour60.forms.dailyReport;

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
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.DailyLogs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * A daily report sub diary that is associated with a diary
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.DailyReports_Edit)
@ReferenceDatabases(DbKey.PROJECT)
@FormInfo(formName = "DiarySub", dbKey = DbKey.PROJECT)
@Data
@EqualsAndHashCode(callSuper = false)
public class SubDiary extends CMSDocument implements Comparable<SubDiary> {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty and is filled once by getLog, with either the created Logger or this reference
     * itself, so a failed creation is not retried on later calls.
     */
    private static final AtomicReference<Object> log = new AtomicReference<>();
    /**
     * Matches the formName given in the FormInfo annotation.
     */
    public static final String FORM = "DiarySub";

    /**
     * Number of subdiaries associated with the diary document id
     *
     * @param diaryDocId
     * @return
     */
    public static int getSubDiaryCount(String diaryDocId) {
        // The DailyLogs view is built for the given diary id, so its row count is the number of
        // sub diaries under that diary.
        DailyLogs view = new DailyLogs(diaryDocId);
        return view.getRowCount();
    }

    /**
     * sub daily diaries from the diary docId (synchronously loaded)
     *
     * @param diaryDocId
     * @return
     */
    public static List<SubDiary> getSubDiaryList(String diaryDocId) {
        DailyLogs view = new DailyLogs(diaryDocId);
        // Each view row loads one full document by its unid, and Optional.get throws if a listed
        // document cannot be loaded.
        List<SubDiary> subDiaryList = view.getData().stream().map(entry -> get(entry.getUnid(), SubDiary.class).get())
                .collect(Collectors.toList());
        return subDiaryList;
    }

    /**
     * Double-checked locking creates the logger at most once across threads and returns null when
     * creation failed.
     */
    private static Logger getLog() {
        Object value = log.get();
        if (value == null) {
            synchronized (log) {
                value = log.get();
                if (value == null) {
                    Logger actualValue = CMSLog.createLogger(SubDiary.class);
                    // the reference itself marks a logger that could not be created
                    value = actualValue == null ? log : actualValue;
                    log.set(value);
                }
            }
        }
        // The sentinel is mapped back to null, so callers receive either a Logger or null.
        return (Logger) (value == log ? null : value);
    }

    /**
     * related diary doc id
     */
    @Column("DiaryDocID")
    @ValidDocID
    private String diaryDocId;

    /**
     * diary date
     */
    @NotNull
    @Column("DiaryDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date diaryDate;

    /**
     * related contract for subcontractor
     */
    @Monitored(fieldGroup="Contract")
    @Column("ContractDocID")
    @ValidDocID
    private String contractDocId;

    /**
     * related contract number for subcontractor
     */
    @Column("ContractNo")
    private String contractNo;

    /**
     * contract section for subcontractor
     */
    @Column("ContractSection")
    private String contractSection;

    /**
     * combination of subcontractor with contract number
     */
    private String subcontractor;

    /**
     * subcontractor name
     */
    @Column("DiarySub")
    private String subcontractorName;

    /**
     * organization doc id
     */
    @NotEmpty
    @Monitored(fieldGroup="Organization")
    @Column("OrgDocID")
    @ValidDocID
    private String orgDocId;

    /**
     * Organization or contract
     */
    private OrgPickerEntry companyEntry;

    /**
     * description of work
     */
    @Column("DiarySubText")
    private String description;

    /**
     * contract section
     */
    @Column("DiarySubSection")
    private String section;

    /**
     * area name
     */
    @NotEmpty
    @Column("MaterialArea")
    private String area;

    /**
     * number of people on site (used in total)
     */
    @Monitored(fieldGroup="People")
    @Column("DiarySubPers")
    private int peopleOnSite;

    /**
     * transient attribute for whether this is a new document
     */
    private boolean newSubDiary;

    /**
     * qa logs
     */
    @Column("QALog")
    private QaLog qaLog;

    /**
     * Constructor
     */
    public SubDiary() {
        super();
    }

    /**
     * Constructor as CMSDocument
     *
     * @param baseDoc
     */
    public SubDiary(Document baseDoc) {
        super(baseDoc);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        // A blank area defaults to "Main", the same default the list factories use.
        if (EndeavourStrings.isEmpty(area)) {
            area = "Main";
        }

        // rebuild the company entry from the document
        companyEntry = OrgPickerEntry.fromDocument(doc, "CompanyEntry", orgDocId);
        // For contract "C-12" and name "Acme" this gives "C-12 - Acme". With no contract number it
        // gives just "Acme", or an empty string if the name is null.
        if (EndeavourStrings.isEmpty(contractNo)) {
            subcontractor = NullUtil.toString(subcontractorName);
        } else {
            subcontractor = NullUtil.stringBuilder(contractNo).append(" - ").append(subcontractorName).toString();
        }

        // A document without a stored log gets an empty one. A stored log has its categories,
        // question authors and attachments set up again after loading.
        if (qaLog == null) {
            qaLog = new QaLog();
        } else {
            qaLog.resortCategories();
            qaLog.setQuestionAuthors();
            qaLog.rebuildAttachments();
        }

    }

    @Override
    protected boolean querySaveDocument() {
        // For a saved document with an unchanged contract, the company is resolved again only if
        // the Organization group changed. A new document, or any contract change, goes through
        // updateContract. Returns true in every case, so this hook never vetoes a save.
        if (isSavedToDisk() && !isFieldGroupChanged("Contract")) {
            if (isFieldGroupChanged("Organization")) {
                updateOrganization();
            }
        } else {
            updateContract();
        }
        return true;
    }

    /**
     * A contract id takes precedence: its entry from the CONTRACT database overwrites the name,
     * organisation and contract fields. Without one, the organisation id is used instead.
     */
    private void updateContract() {
        String contractDocId = getContractDocId();
        if (contractDocId != null && !contractDocId.isEmpty()) {
            OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT, contractDocId);
            updateCompany(entry);
        } else {
            updateOrganization();
        }
    }

    private void updateOrganization() {
        String orgDocId = getOrgDocId();
        if (orgDocId != null && !orgDocId.isEmpty()) {
            // A 33-character value is parsed directly with fromValue. Any other length is looked
            // up as a document id in the ORG database.
            if( orgDocId.length()==33) {
                OrgPickerEntry entry = OrgPickerEntry.fromValue(orgDocId);
                updateCompany(entry);
            } else {
                OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, orgDocId);
                updateCompany(entry);
            }
        } else {
            // With no organisation id, the empty entry makes updateCompany clear every company
            // field to empty strings.
            updateCompany(OrgPickerEntry.createEmptyEntry());
        }
    }

    @Override
    public String getFormTitle() {
        // Requires diaryDate to be set; it is converted to a local date in the default zone and
        // formatted in the JVM's medium locale style.
        DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
        LocalDate localDate = getDiaryDate().toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();

        StringBuilder title = new StringBuilder();
        // Example result: "<date> - Acme (C-12)". The parenthesised part appears only when a
        // contract number is present.
        title.append(dtf.format(localDate)).append(" - ").append(getCompanyName());
        if (EndeavourStrings.isNotEmpty(getContractNo())) {
            title.append(" (").append(getContractNo()).append(")");
        }
        return title.toString();
    }


    public String getItemTitle() {
        StringBuilder title = new StringBuilder();
        // Example result: "Main - Acme (Contract C-12)". Without a contract number it is just
        // "Main - Acme".
        title.append(getArea()).append(" - ").append(getSubcontractorName());
        String contractNo = getContractNo();
        if (EndeavourStrings.isNotEmpty(contractNo)) {
            title.append(" (Contract ").append(contractNo).append(")");
        }
        return title.toString();
    }

    public boolean isRecentlyCreated() {
        // An entry counts as recently created while its description is empty, and compareTo sorts
        // such entries first.
        return EndeavourStrings.isEmpty(description);
    }

    public boolean removeQaAttachment(QaCategory category, QaQuestion question, QaAttachment attachment) {
        // removeAttachment returns the log that replaces the field, and that log is then written
        // straight to the document.
        qaLog = qaLog.removeAttachment(category, question, attachment);
        // resave the logs to the document
        return saveQaLogs();
    }

    public boolean saveQaLogs() {
        // Writes to the backend document and saves it directly, so this CMSDocument's own save
        // hooks and validation are not run by this call. Any exception is logged and reported as
        // false.
        org.garvovo.domino.Document doc = getDocumentNonnull();
        try {
            // replace the item directly in the document
            doc.replaceItemValue("QALog", qaLog);
            return doc.save(true, false);
        } catch (Exception e){
            EndeavourUtil.logException(e);
            return false;
        }
    }

    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        try {
            // The first DailyDiary in the parent context supplies the diary id and project number.
            // Any failure leaves both unset for documentCreation to fill.
            DailyDiary dailyDiary = contextDocumentList.getFirstDocument(DailyDiary.class);
            if (dailyDiary != null) {
                diaryDocId = dailyDiary.getDocId();
                setProjectNo(dailyDiary.getProjectNo());
            }
        }
        catch (Exception e) {
            // ignored: the diary fields stay unset
        }
    }

    /**
     * A missing date defaults to now. Without a diary id, the diary for this project and date is
     * fetched or created. With a diary id but no project number, only projectNo is loaded from
     * that diary. Either way the entry is marked new.
     */
    private void documentCreation() throws CMSDocumentException {
        String diaryDocId;
        if (diaryDate == null) {
            diaryDate = new Date();
        }
        diaryDocId  = this.diaryDocId;
        String projectNo = getProjectNo();
        if (EndeavourStrings.isEmpty(diaryDocId)) {
            DailyDiary dailyDiary = DailyDiary.getOrCreateDiary(projectNo, diaryDate);
            this.diaryDocId = dailyDiary.getDocId();
        } else if (EndeavourStrings.isEmpty(projectNo) &&  (diaryDocId != null) && EndeavourStrings.isNotEmpty(diaryDocId)) {
            DailyDiary dailyDiary = new DailyDiary();
            CMSDocumentUtil.loadFieldList(dailyDiary, DbKey.PROJECT, diaryDocId, Arrays.asList(new String[] { "projectNo" }), false);
            setProjectNo(dailyDiary.getProjectNo());
        }
        newSubDiary = true;
    }

    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
        try {
            documentCreation();
            // The project number may have just been read from the diary, after createDocument
            // wrote the project and access items, so they are written again.
            setProject(doc, getProjectNo());
            setAccess(doc);
        } catch (CMSDocumentException e) {
            EndeavourUtil.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        // Only update the diary if the people on site have changed
        if( isFieldGroupChanged("People")) {
            // An existing entry always triggers a recount, so a change from 5 to 0 people is
            // reflected in the total. A new entry triggers one only if it has at least one person,
            // since 0 would add nothing.
            if (!newSubDiary || this.peopleOnSite>0) {
                // A diary id is required here; assertNotEmpty rejects an empty value before the
                // lookup.
                String diaryDocId = EndeavourUtil.assertNotEmpty(this.diaryDocId, this, "DiaryDocID");
                DailyDiary diary = CMSDocument.get(diaryDocId, DailyDiary.class)
                        .orElseThrow(() -> new IllegalStateException("Could not find Diary " + diaryDocId));
                // The diary recomputes its total from its sub diaries and is saved as a separate
                // document.
                diary.totalPersonnelOnSite();
                diary.saveDocument();
            }
        }
    }


    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        // The count is written on every save so that views can show whether QA logs exist.
        doc.replaceItemValue("QALogCategoryCount", getQaLogCategoryCount());
    }

    @Override
    protected boolean doSaveValidation() {
        String orgDocId = this.orgDocId;
        String area = this.area;
        // first do standard error checks
        if (EndeavourStrings.isEmpty(orgDocId) || EndeavourStrings.isEmpty(area)) {
            if (EndeavourStrings.isEmpty(orgDocId)) {
                if( getLog().isLoggable(Level.FINEST)) getLog().finest("doSaveValidation failed for empty orgDocId");
                EndeavourUtil.addMessage(Level.SEVERE,
                        FormTranslation.formTranslate("dailyReport.SubDiary.error.vendorRequired"), null);
            }
            if (EndeavourStrings.isEmpty(area)) {
                if( getLog().isLoggable(Level.FINEST)) getLog().finest("doSaveValidation failed for empty area");
                EndeavourUtil.addMessage(Level.SEVERE,
                        FormTranslation.formTranslate("dailyReport.SubDiary.error.areaRequired"), null);
            }
        }
        else {
            // The refresh makes recently saved entries visible, and the navigator covers only this
            // diary's category.
            final View subDiaryView = DbKey.PROJECT.getView("(DiarySubLookup2)");
            subDiaryView.refresh();

            final ViewNavigator subDiaryViewNav = subDiaryView.createViewNavFromCategory(getDiaryDocId());
            for (ViewEntry subDiaryViewEntry : subDiaryViewNav) {
                @Nullable String subOrgDocId = subDiaryViewEntry.getColumnValue("OrgDocID", String.class);
                @Nullable String subArea = subDiaryViewEntry.getColumnValue("MaterialArea", String.class);
                String subUnid = subDiaryViewEntry.getUniversalID();
                // check each item and return if a single match is found
                if (subOrgDocId != null && subArea != null &&
                        subOrgDocId.equals(orgDocId) && subArea.equals(area) && !subUnid.equalsIgnoreCase(getUnid())) {

                    String errorMessage = FormTranslation.formTranslate("dailyReport.SubDiary.error.duplicateEntry", subcontractorName, this.area);
                    EndeavourUtil.addMessage(Level.SEVERE, errorMessage, null);
                    if( getLog().isLoggable(Level.FINEST))
                        getLog().finest("doSaveValidation failed for message " + errorMessage);
                    return false; // only one error at a time.
                }
            }
            return true;
        }
        return false;
    }

    public static @NonNull List<SubDiary> createSubDiariesFromNoteIds(DailyDiary dailyDiary, List<String> noteIdList, String areaName) {
        List<SubDiary> results = new ArrayList<>();
        // A blank area name becomes "Main" for every entry created in this call.
        String area = EndeavourStrings.isEmpty(areaName) ? "Main" : areaName;
        Database db = DbKey.ORG.getDatabase();
        for (String noteId : noteIdList) {
            // Note ids are resolved in the ORG database. Entries whose save fails are left out of
            // the result without any message here.
            org.garvovo.domino.Document doc = db.getDocumentByID(noteId);
            OrgPickerEntry orgEntry = OrgPickerEntry.fromDocument(doc);
            SubDiary subDiary = createSubDiary(dailyDiary, orgEntry, area);
            if (subDiary.saveDocument()) {
                subDiary.resetDocument();
                results.add(subDiary);
            }
        }
        return results;
    }

    /**
     * create a list of subdaily diary from a selected organisations with associated contracts
     *
     * @param dailyDiary
     * @param orgList
     * @param areaName
     * @return
     */
    public static @NonNull List<SubDiary> createSubDiaries(DailyDiary dailyDiary, List<OrgPickerEntry> orgList, String areaName) {
        List<SubDiary> results = new ArrayList<>();
        String area = EndeavourStrings.isEmpty(areaName) ? "Main" : areaName;
        for (OrgPickerEntry org : orgList) {
            // Each picker entry becomes one saved sub diary. Only entries that saved are returned,
            // so the result can be shorter than orgList.
            SubDiary subDiary = createSubDiary(dailyDiary, org, area);
            if (subDiary.saveDocument()) {
                subDiary.resetDocument();
                results.add(subDiary);
            }
        }
        return results;
    }

    /**
     * creates a sub daily log from subcontractor (org or no vendor) and contract organisation
     *
     * @param dailyDiary
     * @param org
     * @param area
     * @return
     */
    public static SubDiary createSubDiary(DailyDiary dailyDiary, OrgPickerEntry org, String area) {
        String diaryDocId =dailyDiary.getDocId();
        SubDiary subDiary = new SubDiary();
        // updateCompany fills the company fields first. The block below then sets the contract
        // fields again from the same entry when it has a contract number.
        subDiary.updateCompany(org);
        subDiary.setProjectNo(dailyDiary.getProjectNo());

        subDiary.diaryDocId = diaryDocId;
        subDiary.diaryDate = dailyDiary.getDiaryDate();
        subDiary.area = area;
        // A new entry starts with 0 people, so postSaveDocument will not recount the diary when it
        // is first saved.
        subDiary.peopleOnSite= 0;
        final String contractNo = org.getContractNo();
        if (EndeavourStrings.isNotEmpty(contractNo)) {
            subDiary.contractNo = contractNo;
            subDiary.contractDocId = org.getContractDocId();
            subDiary.contractSection = org.getContractSection();
            subDiary.section = org.getContractSection();
            subDiary.section = org.getContractSection();
        }
        return subDiary;
    }

    /**
     * creates a sub daily diary
     * @param diary
     * @param selectType
     * @param orgId
     * @param area
     * @return
     */
    public static SubDiary createSubDiary(DailyDiary diary, OrganizationSelectType selectType, String orgId, String area)
    {
        SubDiary subDiary = new SubDiary();
        subDiary.setProjectNo(diary.getProjectNo());
        subDiary.setDiaryDocId(diary.getDocId());
        subDiary.setDiaryDate(diary.getDiaryDate());
        subDiary.setArea(area);
        subDiary.setPeopleOnSite(0);

        // ContractList stores the id as a contract id, and every other select type stores it as an
        // organisation id. Names stay blank until save, where querySaveDocument resolves them for
        // the new document.
        switch( selectType) {
        case ContractList:
            // selected a contract company
            subDiary.setContractDocId(orgId);
            break;
        default:
            // assume selected a company
            subDiary.setOrgDocId(orgId);
            break;
        }
        return subDiary;
    }

    /**
     * handle the organisation or contract doc
     *
     * @param diary
     * @param doc
     * @param area
     * @return
     */
    public static SubDiary createSubDiary(DailyDiary diary, OrganizationSource doc, String area) {
        SubDiary subDiary = new SubDiary();
        subDiary.setProjectNo(diary.getProjectNo());
        subDiary.setDiaryDocId(diary.getDocId());
        subDiary.setDiaryDate(diary.getDiaryDate());
        subDiary.setArea(area);
        subDiary.setPeopleOnSite(0);

        // A null source gives an entry with every company field set to an empty string, not null.
        if (doc == null) {
            // create an empty report for filling in on the edit form (subDiary only)
            subDiary.setContractNo("");
            subDiary.setContractSection("");
            subDiary.setContractDocId("");
            subDiary.setSubcontractorName("");
            subDiary.setOrgDocId("");
            subDiary.setSubcontractor("");
        }
        else if (doc.isVendorContract()) {
            final VendorContract contract = doc.getVendorContract();
            // not a self subcontracting organisation, based on a contract
            subDiary.setContractNo(contract.getContractNo());
            final List<String> sectionList = contract.getSection();
            // Only the contract's first section is used, and a null or empty section list gives
            // "".
            String section = sectionList != null && !sectionList.isEmpty() ? sectionList.get(0) : "";
            subDiary.setContractSection(section);
            subDiary.setSection(section);
            subDiary.setContractDocId(contract.getDocId());
            subDiary.setSubcontractorName(contract.getVendorName());
            subDiary.setOrgDocId(contract.getVendorDocId());

            // Example result: contract "C-12" with vendor "Acme" gives "C-12 - Acme".
            final String subText = contract.getContractNo() + " - " + contract.getVendorName();
            subDiary.setSubcontractor(subText);
        }
        else {
            final Organization org = doc.getOrganization();
            // assume a self-subcontracting organisation
            subDiary.setContractNo("");
            subDiary.setContractSection("");
            subDiary.setContractDocId("");
            subDiary.setSubcontractorName(org.getOrganizationName());
            subDiary.setOrgDocId(org.getDocId());
            // the orgName as the vendorName etc
            subDiary.setSubcontractor(org.getOrganizationName());
        }
        return subDiary;
    }

    public void updateCompany(OrgPickerEntry entry) {
        // A null or empty entry clears every company field to "". An entry without a contract
        // number sets the name and organisation but leaves the previous contract fields unchanged.
        if( entry!=null && !entry.isEmpty()) {
            companyEntry = entry;
            this.subcontractorName = entry.getCompanyName();
            this.orgDocId = entry.getOrgDocId();
            final String contractNo = entry.getContractNo();
            if (EndeavourStrings.isNotEmpty(contractNo)) {
                this.contractNo = contractNo;
                contractDocId = entry.getContractDocId();
                contractSection = entry.getContractSection();
                this.section = entry.getContractSection();
                // Example result: "C-12" and "Acme" give "C-12 Acme", separated by a single space.
                this.subcontractor = NullUtil.format("{0} {1}", this.contractNo, this.subcontractorName);
            } else {
                subcontractor = NullUtil.toString(subcontractorName);
            }
        }
        else {
            companyEntry = OrgPickerEntry.createEmptyEntry();
            this.contractNo = "";
            this.contractSection = "";
            this.contractDocId = "";
            this.subcontractorName = "";
            this.orgDocId = "";
            this.subcontractor = "";
        }
    }

    /**
     * Shows if there are QA logs in this subdiary in a column by having a category count
     *
     * @return
     */
    public int getQaLogCategoryCount() {
        // Requires qaLog to be non-null and returns the size of its question list.
        return qaLog.getQuestionList().size();
    }

    public int getQaQuestionCount() {
        // Counts every question across the whole log.
        return qaLog.getAllQuestions().size();
    }
    /**
     * expose company name as property
     *
     * @return company name
     */
    @Override
    public String getCompanyName() {
        return subcontractorName;
    }

    /**
     * contract company name or vendor name if no contract
     *
     * @return company name or contract company name
     */
    public String getCompany() {
        return subcontractor;
    }

    public boolean isTasksEnabled() {
        // Tasks are enabled only when the ProjectManagementSoftware project key has non-empty
        // text.
        String softwareUsed = ProjectKeys.ProjectManagementSoftware.text().orElse(null);
        return EndeavourStrings.isNotEmpty(softwareUsed);
    }

    @Override
    public int compareTo(SubDiary o) {
        // Entries are ordered recently created first, then by area, then by subcontractor name.
        // The other entry's nulls become strings, but this entry's area and name must be non-null.
        if (isRecentlyCreated() != o.isRecentlyCreated()) {
            return isRecentlyCreated() ? -1 : 1;
        }
        int areaCompare = area.compareTo(NullUtil.toString(o.area));
        if (areaCompare == 0) {
            return subcontractorName.compareTo(NullUtil.toString(o.subcontractorName));
        }
        return areaCompare;
    }

    @Override
    protected void doInitialize() {
        // A new document starts with an empty QA log, which keeps the QA count getters from
        // failing.
        qaLog = new QaLog();
    }

}
