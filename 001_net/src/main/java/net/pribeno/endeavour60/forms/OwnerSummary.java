/*
 * Models the owner summary record for a project in the contract database, covering contract
 * defaults, lien waiver choices, insurance and bonding agencies, builder's risk and environmental
 * items, and markups and rates. Most fields map straight to document items through @Column. The
 * load and save hooks handle the rest by hand: three booleans stored as marker strings, the
 * cost-code list, four organization picker entries and three attachment lists. querySaveDocument
 * sets an empty insurance type to Standard and then recomputes the warningList and warnBRExpiring
 * flags from the policy dates and the manual references. UI helpers fill select lists from views
 * and references, and the picker setters copy organization or contact details into the flat
 * fields, blanking the dependent contact fields whenever the agency changes.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Registers the form as editable but not removable in the contract database. relatedDocumentFields
 * and relatedDocumentDatabases line up by position and have the same length, so each of the four
 * agency and contact doc-id fields is paired with the org database. Adding another link needs an
 * entry in both arrays.
 */
@UsesRoutineContext
@UsesDatabaseRoles (dbKey = DbKey.CONTRACT, aclOverrideRoles = { ACLRole.Administrator, ACLRole.Safety })
@UsesMenuAccess(editKeyList = MenuAccessKey.OwnerSummary_Edit)
@FormInfo(formName="OwnerSummary",
    dbKey=DbKey.CONTRACT,
    relatedDocumentDatabases= {DbKey.ORG, DbKey.ORG, DbKey.ORG, DbKey.ORG},
    relatedDocumentFields= {"insAgencyDocId", "insContactDocId", "bondAgencyDocId", "bondContactDocId"},
    editable=true,
    removable=false)
public class OwnerSummary extends CMSDocument {
    private static final long serialVersionUID = 1L;

    // Holds the same value as formName in @FormInfo above, so change the two together.
    public static final String FORM = "OwnerSummary";

    // Mapped to the OwnerProjectDesc item instead of an item named after the field, like
    // paymentProcessor's PaymentProcessor item further down.
    @Column("OwnerProjectDesc")
    private String projectDescription;
    @Column
    private String ownerName;
    @Column
    private String legalName;
    @Column
    private String legalType;
    @Column
    private String subcontractCommonNotes;
    // Not a mapped column. doLoadDocument derives it from the LiquidatedDamages item using the
    // marker "Yes", and doSaveDocument writes "Yes" or an empty string back.
    private boolean liquidatedDamages;
    @Column
    private String liquidatedDamagesNotes;
    // Like liquidatedDamages, these two are read and written by hand with their own markers: "Y"
    // for DigitalSignDefault and "Prevailing Wages Apply" for PrevailingWagesDefault. The marker
    // in doLoadDocument and the one in doSaveDocument must stay identical, or a stored true reads
    // back as false.
    private boolean digitalSignDefault;
    private boolean prevailingWagesDefault;
    @Column
    private String projectManualDate;
    @Column
    @ValidDocID
    private String projectManualDocId;
    @Column
    private String shortFormProjectManualDate;
    @Column
    @ValidDocID
    private String shortFormProjectManualDocId;
    @Column
    private String contractInvoicingTerms;
    @Column
    private String contractInvoicingProcedure;
    @Column("PaymentProcessor")
    private String paymentProcessor;
    // The eight waiver ES flags go through BooleanYNConverter, while the other converted flags in
    // this class use BooleanYesNoConverter. The two groups use different converters, so keep each
    // new flag with the converter its stored items already use.
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean partialWaiverFormES;
    @Column
    private String partialWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean finalWaiverFormES;
    @Column
    private String finalWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean ucPartialWaiverFormES;
    @Column
    private String ucPartialWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean ucFinalWaiverFormES;
    @Column
    private String ucFinalWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean partialLowerTierWaiverFormES;
    @Column
    private String partialLowerTierWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean finalLowerTierWaiverFormES;
    @Column
    private String finalLowerTierWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean ucPartialLowerTierWaiverFormES;
    @Column
    private String ucPartialLowerTierWaiverForm;
    @Column
    @Convert(BooleanYNConverter.class)
    private boolean ucFinalLowerTierWaiverFormES;
    @Column
    private String ucFinalLowerTierWaiverForm;
    @Column
    private String insuranceType;
    @Column
    private String insuranceLanguage;
    @Column
    private String insAgency;
    // Picker state that is not persisted. doLoadDocument rebuilds it from insAgencyDocId and
    // setInsAgencyEntry replaces it. It stays null on an object that has not been loaded, a case
    // getInsAgencyCurrent handles.
    private OrgPickerEntry insAgencyEntry;
    @Column
    @ValidDocID
    private String insAgencyDocId;
    @Column
    private String insAgencyAddress;
    @Column
    private String insAgencyCity;
    @Column
    private String insAgencyState;
    @Column
    private String insAgencyZip;
    @Column
    private String insAgencyPhone;
    @Column
    private String insAgencyFax;
    private OrgPickerEntry insContactEntry;
    @Column
    @ValidDocID
    private String insContactDocId;
    @Column
    private String insContact;
    @Column
    private String insContactEmail;
    @Column
    private String insContactFax;
    @Column
    private String insAdmin;
    @Column
    private String insuranceManualDate;
    @Column
    @ValidDocID
    private String insuranceManualDocId;
    @Column
    private String shortFormInsuranceManualDate;
    @Column
    @ValidDocID
    private String shortFormInsuranceManualDocId;
    @Column
    private String ccipInsuranceManualDate;
    @Column
    @ValidDocID
    private String ccipInsuranceManualDocId;
    @Column
    private String ocipInsuranceManualDate;
    @Column
    @ValidDocID
    private String ocipInsuranceManualDocId;
    @Column
    private String ccipGlInsuranceManualDate;
    @Column
    @ValidDocID
    private String ccipGlInsuranceManualDocId;
    @Column
    private String ccipWcGlInsuranceManualDate;
    @Column
    @ValidDocID
    private String ccipWcGlInsuranceManualDocId;
    // Holds the attachments currently on the CCIPAttachments item. It is read at load and reread
    // in doSaveDocument after a successful upload. ccipFile holds the pending upload, which is
    // handed to CMSDocumentUtil.uploadFile on save.
    private List<FileDownload> ccipAttachments;
    private FileAttachment ccipFile;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean ccipAttached;
    @Column
    private String sdiProgramType;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date sdiEnrollmentDate;
    // Follows the same pattern as the CCIP pair, using the SDIAttachments item.
    private List<FileDownload> sdiAttachments;
    private FileAttachment sdiFile;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean sdiAttached;
    @Column
    private String programType;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date ccipEnrollmentDate;
    @Column
    private String certStatus;
    @Column
    private String policyStatus;
    @Column
    private int policyDays;
    // Recomputed by doSaveInsurance each time querySaveDocument runs, as "No", "Yes" or
    // "Complete". A value set through setWarningList does not outlive that call.
    @Column
    private String warningList;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean permitRequired;
    @Column
    private String permitComments;
    @Column
    private String swResponsible;
    @Column
    private String empResponsible;
    @Column
    private String selfInspection;
    @Column
    private String swSub;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date noticeOfIntent;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date permitExpires;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean genDemolition;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean demoPermit;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean envImpactSite;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean demolition;
    @Column
    private String remediate;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean asbestosReport;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean asbestosPermit;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean lead;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean soil;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean otherEnv;
    @Column
    private List<String> otherEnvList;
    @Column
    private String buildingRisk;
    @Column
    private double riskAmount;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean floodCoverage;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean earthquakeCoverage;
    @Column
    private String otherRequirements;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean ownerResponsible;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean certReceived;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date certIssued;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date policyExpDate;
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date coverageEndDate;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean insuranceCertificateAttached;
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean buildersRiskCertificateAttached;
    // Recomputed alongside warningList as "No", "Yes" or "Expired".
    @Column
    private String warnBRExpiring;
    // Follows the same upload pattern as the CCIP pair, using the BuildersRiskCertificate item.
    private List<FileDownload> buildersRiskCertificate;
    private FileAttachment buildersRiskFile;
    @Column
    private String bonding;
    @Column
    private String bondAgency;
    private OrgPickerEntry bondAgencyEntry;
    @Column
    @ValidDocID
    private String bondAgencyDocId;
    @Column
    private String bondAgencyAddress;
    @Column
    private String bondAgencyCity;
    @Column
    private String bondAgencyState;
    @Column
    private String bondAgencyZip;
    @Column
    private String bondAgencyPhone;
    @Column
    private String bondAgencyFax;
    @Column
    private String bondContact;
    private OrgPickerEntry bondContactEntry;
    @Column
    @ValidDocID
    private String bondContactDocId;
    @Column
    private String bondContactEmail;
    @Column
    private String bondContactFax;
    @Column
    private String bondManualDate;
    @Column
    @ValidDocID
    private String bondManualDocId;
    @Column
    private String bondLanguage;
    // Only the no-argument constructor sets the five markups explicitly to 0.0. The Document
    // constructor leaves them to the mapping.
    @Column
    private double materialMarkup;
    @Column
    private double equipmentMarkup;
    @Column
    private double subcontractMarkup;
    @Column
    private double laborMarkup;
    @Column
    private double otherMarkup;
    // Not a mapped column. doLoadDocument reads it from the CostCodeExceptions item as strings,
    // and doSaveDocument writes it back as a text list. It can be a fixed-size list after
    // setCostCodeExceptionsText.
    private List<String> costCodeExceptions;
    @Column
    private double glRate;
    @Column
    private double sdiRate;
    @Column
    private double ccipRate;
    @Column
    private double feeRate;
    // Set during load from whether the current user holds the Safety role on the contract
    // database. It is never written to the document.
    private boolean editInsurance;

    // Finds the first document filed under projectNo in the (OwnerSummariesForProjectNo) view and
    // loads it by its universal id. An empty projectNo, or no match, returns a fresh unsaved
    // OwnerSummary. That object's project number comes from the session user info through the
    // constructor, not from the argument. If several documents share the category, only the first
    // is used.
    public static @NonNull OwnerSummary getByProjectNo(String projectNo) {
        if (EndeavourStrings.isEmpty(projectNo)) {
            return new OwnerSummary();
        }
        View view = DbKey.CONTRACT.getView("(OwnerSummariesForProjectNo)");
        ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
        ViewEntry viewEntry = viewNav.getFirstDocument();
        if (viewEntry == null) {
            return new OwnerSummary();
        }
        String unid = viewEntry.getUniversalID();
        return CMSDocument.get(unid, OwnerSummary.class).get();
    }

    // Reads the $LastModified column from the first view entry for projectNo without loading the
    // document. Unlike getByProjectNo, there is no early return for an empty projectNo. A missing
    // summary is logged at FINE with a fresh Throwable, so the log carries the caller's stack
    // trace, and null is returned.
    public static Date getLastModified(String projectNo) {
        View view = DbKey.CONTRACT.getView("(OwnerSummariesForProjectNo)");
        ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
        ViewEntry viewEntry = viewNav.getFirstDocument();
        if (viewEntry == null) {
            EndeavourUtil.logMessage(Level.FINE, "Could not find owner summary for project " + projectNo, new Throwable());
            return null;
        }
        // Asks the entry to return date columns as java.util.Date so the Date.class read below can
        // match. The current time is passed as the fallback when the column yields nothing.
        viewEntry.setPreferJavaDates(true);
        return ViewEntryReader.getColumnValueNonNull(viewEntry, "$LastModified", Date.class, new Date());
    }

    // Builds an empty summary bound to the project in the current user's session. UserInfo must
    // therefore be available whenever this runs, including on the fallback paths of
    // getByProjectNo.
    public OwnerSummary() {
        super();
        materialMarkup = 0.0;
        equipmentMarkup = 0.0;
        subcontractMarkup = 0.0;
        laborMarkup = 0.0;
        otherMarkup = 0.0;
        // Starts with a mutable empty list, so a new record is saved with an empty
        // CostCodeExceptions item rather than hitting the null branch.
        costCodeExceptions = new ArrayList<>();
        String projectNo = UserInfo.getUserInfo().getProjectNo();
        setProjectNo(projectNo);
    }

    // Wraps an existing document. Unlike the no-argument constructor, it sets no markups,
    // cost-code list or project number itself.
    public OwnerSummary(Document document) {
        super(document);
    }

    @Override
    protected void doInitialize() {
        // Seeds the payment processor from the PaymentProcessorDefault reference, falling back to
        // an empty string when the reference has no text.
        paymentProcessor = ReferenceKeys.PaymentProcessorDefault.text().orElse("");
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
        liquidatedDamages = CMSDocumentUtil.getBooleanValue(doc, "LiquidatedDamages", "Yes");
        digitalSignDefault = CMSDocumentUtil.getBooleanValue(doc, "DigitalSignDefault", "Y");
        prevailingWagesDefault = CMSDocumentUtil.getBooleanValue(doc, "PrevailingWagesDefault", "Prevailing " +
            "Wages Apply");
        // Each of the four org links becomes a picker entry. A non-empty doc id is resolved
        // against the org database, and a null or empty id gives an empty entry. After a load,
        // none of the four entries is null. The ids read here are the mapped column values, so
        // those must already be populated for the entries to match the document.
        String insuranceAgencyDocId = this.insAgencyDocId;
        if (insuranceAgencyDocId != null && EndeavourStrings.isNotEmpty(insuranceAgencyDocId)) {
            insAgencyEntry = OrgPickerEntry.fromDocId(DbKey.ORG, insuranceAgencyDocId);
        }
        else {
            insAgencyEntry = OrgPickerEntry.createEmptyEntry();
        }
        String insuranceContactDocId = this.insContactDocId;
        if (insuranceContactDocId != null && EndeavourStrings.isNotEmpty(insuranceContactDocId)) {
            insContactEntry = OrgPickerEntry.fromDocId(DbKey.ORG, insuranceContactDocId);
        }
        else {
            insContactEntry = OrgPickerEntry.createEmptyEntry();
        }
        String bondingAgencyDocId = this.bondAgencyDocId;
        if (bondingAgencyDocId != null && EndeavourStrings.isNotEmpty(bondingAgencyDocId)) {
            bondAgencyEntry = OrgPickerEntry.fromDocId(DbKey.ORG, bondingAgencyDocId);
        }
        else {
            bondAgencyEntry = OrgPickerEntry.createEmptyEntry();
        }
        String bondingContactDocId = this.bondContactDocId;
        if (bondingContactDocId != null && EndeavourStrings.isNotEmpty(bondingContactDocId)) {
            bondContactEntry = OrgPickerEntry.fromDocId(DbKey.ORG, bondingContactDocId);
        }
        else {
            bondContactEntry = OrgPickerEntry.createEmptyEntry();
        }
        // Replaces the list set by the no-argument constructor with the item's values read as
        // strings.
        costCodeExceptions = NullUtil.getItemValues(doc, "CostCodeExceptions", String.class);
        // The item names read here must match the ones doSaveDocument uploads to, or a new upload
        // would never appear in these lists.
        ccipAttachments = FileDownload.getFiles(doc, "CCIPAttachments");
        sdiAttachments = FileDownload.getFiles(doc, "SDIAttachments");
        buildersRiskCertificate = FileDownload.getFiles(doc, "BuildersRiskCertificate");
        // Evaluated on each load, so a change in the user's roles takes effect the next time the
        // record is loaded.
        editInsurance = CMSFieldRoutines.hasRole(DbKey.CONTRACT, ACLRole.Safety);
    }

    @Override
    protected boolean querySaveDocument() {
        if (EndeavourStrings.isEmpty(insuranceType)) {
            insuranceType = "Standard";
        }
        doSaveInsurance();
        return true;
    }

    // Sets warningList and warnBRExpiring by walking a fixed order of checks, where the first
    // matching case wins. Both flags start at "No", and that default stands when no case matches.
    // For example, a Standard policy expiring well beyond the window, with a certificate issue
    // date and an insurance manual doc id, ends with "No" and "No".
    private void doSaveInsurance() {
        warningList = "No";
        warnBRExpiring = "No";
        // Project completion overrides every date check and sets warningList to "Complete".
        if (ContractRoutines.isProjectComplete(this)) {
            warningList = "Complete";
            warnBRExpiring = "No";
        }
        else if (policyExpDate == null) {
            warningList = "Yes";
            warnBRExpiring = "Expired";
        }
        else {
            // The warning window in days comes from the CertificateExpiration reference, or 7 when
            // the reference is absent. With a window of 7 and a policy ending 5 days from today,
            // warningDate falls 2 days after expiry, so the window branch below sets "Yes" and
            // "Yes".
            int daysToExpire = Objects.requireNonNull(ContractKeys.CertificateExpiration.number().orElse(Integer.valueOf(7)));
            LocalDate today = LocalDate.now();
            LocalDate warningDate = LocalDate.now().plusDays(daysToExpire);
            LocalDate policyExpires = EndeavourDates.getLocalDate(policyExpDate);

            // Ended coverage clears both flags and skips every later check, including the missing
            // certificate issue date.
            if (ContractRoutines.hasCoverageEnded(this)) {
                warningList = "No";
                warnBRExpiring = "No";
            }
            else if (certIssued == null) {
                warningList = "Yes";
                warnBRExpiring = "No";
            }
            else if (policyExpires != null && (today.isAfter(policyExpires) || today.isEqual(policyExpires))) {
                warningList = "Yes";
                warnBRExpiring = "Expired";
            }
            else if (policyExpires != null && (warningDate.isAfter(policyExpires) || warningDate.isEqual
                (policyExpires))) {
                warningList = "Yes";
                warnBRExpiring = "Yes";
            }
            else if (EndeavourStrings.isEmpty(insuranceManualDocId)) {
                warningList = "Yes";
                warnBRExpiring = "No";
            }
            else if (!"Standard".equals(insuranceType)) {
                if (ccipEnrollmentDate == null) {
                    warningList = "Yes";
                    warnBRExpiring = "No";
                }
                else if ("CCIP".equals(insuranceType)) {
                    if (EndeavourStrings.isEmpty(ccipInsuranceManualDocId)) {
                        warningList = "Yes";
                        warnBRExpiring = "No";
                    }
                }
                else if ("OCIP".equals(insuranceType)) {
                    if (EndeavourStrings.isEmpty(ocipInsuranceManualDocId)) {
                        warningList = "Yes";
                        warnBRExpiring = "No";
                    }
                }
                else if ("CCIPGL".equals(insuranceType)) {
                    if (EndeavourStrings.isEmpty(ccipGlInsuranceManualDocId)) {
                        warningList = "Yes";
                        warnBRExpiring = "No";
                    }
                }
            }
        }
    }

    // Writes the values that the column mapping does not cover. The three boolean markers here
    // must match the strings doLoadDocument checks for.
    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        // Update document fields
        doc.replaceItemValue("LiquidatedDamages", liquidatedDamages ? "Yes" : "");
        doc.replaceItemValue("DigitalSignDefault", digitalSignDefault ? "Y" : "");
        doc.replaceItemValue("PrevailingWagesDefault", prevailingWagesDefault ? "Prevailing Wages Apply" : "");
        // The first value replaces the item and the rest are appended to its text list, so
        // ["A","B","C"] is stored as a three-entry text list. A null or empty list stores an empty
        // string.
        if (costCodeExceptions != null && !costCodeExceptions.isEmpty()) {
            Item ccExceptionItem = doc.replaceItemValue("CostCodeExceptions", costCodeExceptions.get(0));
            for (int i = 1; i < costCodeExceptions.size(); i++) {
                ccExceptionItem.appendToTextList(costCodeExceptions.get(i));
            }
        }
        else {
            doc.replaceItemValue("CostCodeExceptions", "");
        }
        // Stamps the record's own doc id into OwnerSummaryDocID on every save.
        doc.replaceItemValue("OwnerSummaryDocID", getDocId());
        // uploadFile is called with each pending file field as it stands. Only when it returns
        // true is the matching list reread from the document, so the getters show the new
        // attachment right after saving.
        if (CMSDocumentUtil.uploadFile(doc, "CCIPAttachments", ccipFile)) {
            ccipAttachments = FileDownload.getFiles(doc, "CCIPAttachments");
        }
        if (CMSDocumentUtil.uploadFile(doc, "SDIAttachments", sdiFile)) {
            sdiAttachments = FileDownload.getFiles(doc, "SDIAttachments");
        }
        if (CMSDocumentUtil.uploadFile(doc, "BuildersRiskCertificate", buildersRiskFile)) {
            buildersRiskCertificate = FileDownload.getFiles(doc, "BuildersRiskCertificate");
        }
    }

    @Override
    public String getBreadcrumbTitle() {
        // The breadcrumb text comes from the form translation key, not from any field of this
        // record.
        return FormTranslation.formTranslate("OwnerSummary.breadcrumbTitle");
    }

    // Turning the flag on while the notes are empty fills them from the LiquidatedDamagesNotes
    // reference, or an empty string if that reference is unset. Existing notes are kept. Turning
    // the flag off leaves the notes untouched.
    public void setLiquidatedDamages(boolean liquidatedDamages) {
        if (liquidatedDamages && EndeavourStrings.isEmpty(liquidatedDamagesNotes)) {
            liquidatedDamagesNotes = ContractKeys.LiquidatedDamagesNotes.text().orElse("");
        }
        this.liquidatedDamages = liquidatedDamages;
    }

    public List<String> getProjectManualList() {
        // Each manual list getter in this class only chooses the manual type string passed to
        // getManualList.
        return getManualList("Project");
    }

    public List<String> getShortFormProjectManualList() {
        return getManualList("Short Form Project");
    }

    // Collects formatted manual dates from the (ManualsForProjectDocIDManualType) view for this
    // project and the given manual type. The result is a list of date labels, not doc ids.
    private List<String> getManualList(String manualType) {
        List<String> itemList = new ArrayList<String>();
        View view = DbKey.CONTRACT.getView("(ManualsForProjectDocIDManualType)");
        String projectDocId = getProjectDocId();
        if (EndeavourStrings.isEmpty(projectDocId)) {
            // With no stored project doc id, the project is looked up by number through the
            // project cache. That number is this record's projectNo or, if null, the session
            // user's.
            String projectNo = (this.projectNo == null) ? UserInfo.getUserInfo().getProjectNo() : this.projectNo;
            projectDocId = ProjectCache.getProjectCache().getProjectByNo(projectNo).getDocId();
        }
        // The category key is the project doc id followed directly by the manual type with no
        // separator. For example, doc id X1 and type Bond give X1Bond.
        String key = NullUtil.stringBuilder(projectDocId).append(manualType).toString();
        ViewNavigator viewNav = view.createViewNavFromCategory(key);
        viewNav.setCacheGuidance(400);
        // Labels use the translated paddedShortDateFormatLongYear pattern in the US locale.
        // Entries whose date column is empty are skipped, so the list can have fewer items than
        // the view category has entries.
        String dateFormat = Translation.translate("paddedShortDateFormatLongYear");
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        for (ViewEntry viewEntry : viewNav) {
            if (viewEntry != null) {
                Date manualDate = ViewEntryReader.getColumnValue(viewEntry, 1, Date.class);
                if (manualDate != null) {
                    String label = sdf.format(manualDate);
                    itemList.add(label);
                }
            }
        }
        return itemList;
    }

    // Stores the terms without refreshing the procedure text.
    public void setContractInvoicingTerms(String contractInvoicingTerms) {
        setContractInvoicingTerms(contractInvoicingTerms, false);
    }

    // When refreshTerms is true, the procedure text is reloaded from references to match the
    // terms, and empty terms blank both fields. When false, only the terms change and the
    // procedure keeps its current text.
    public void setContractInvoicingTerms(String contractInvoicingTerms, boolean refreshTerms) {
        if (refreshTerms) {
            if (EndeavourStrings.isEmpty(contractInvoicingTerms)) {
                this.contractInvoicingProcedure = "";
                this.contractInvoicingTerms = "";
            }
            else {
                // The procedure lines come from the reference named ContractInvoicingTerms- plus
                // the terms and are joined with CRLF. For example, terms Net30 read the key
                // ContractInvoicingTerms-Net30.
                String procedureKey = new StringBuilder("ContractInvoicingTerms-").append(contractInvoicingTerms).toString();
                List<String> procedure = References.getReferences().getReferenceAsList(DbKey.CONTRACT, procedureKey);
                String procedureText = String.join("\r\n", procedure);
                contractInvoicingProcedure = procedureText;
                this.contractInvoicingTerms = contractInvoicingTerms;
            }
        }
        else {
            this.contractInvoicingTerms = contractInvoicingTerms;
        }
    }

    // Starts from the ContractInvoicingTerms reference list, or a new list when there is none. It
    // appends the current terms if missing, so a stored value that is no longer in the reference
    // still shows as an option. Null current terms are not added.
    public List<String> getContractInvoicingTermList() {
        List<String> termList = ContractKeys.ContractInvoicingTerms.list().orElseGet(ArrayList::new);
        if (contractInvoicingTerms != null && !termList.contains(contractInvoicingTerms)) {
            termList.add(contractInvoicingTerms);
        }
        return termList;
    }

    // Returns the waiver names from the print database's (LienWaiversByType) view under the given
    // type category, skipping entries whose name column is null.
    private List<String> getWaiverList(String type) {
        List<String> waiverList = new ArrayList<>();
        View view = DbKey.PRINT.getView("(LienWaiversByType)");
        ViewNavigator viewNav = view.createViewNavFromCategory(type);
        viewNav.setCacheGuidance(400);
        for (ViewEntry viewEntry : viewNav) {
            if (viewEntry != null) {
                String waiverName = ViewEntryReader.getColumnValue(viewEntry, 1, String.class);
                if (waiverName != null) {
                    waiverList.add(waiverName);
                }
            }
        }
        return waiverList;
    }

    // The eight waiver list getters differ only in the category string they pass, and each pairs
    // by name with one waiver form field.
    public List<String> getPartialWaiverFormList() {
        return getWaiverList("ConditionalPartial");
    }

    public List<String> getFinalWaiverFormList() {
        return getWaiverList("ConditionalFinal");
    }

    public List<String> getUCPartialWaiverFormList() {
        return getWaiverList("UnconditionalPartial");
    }

    public List<String> getUCFinalWaiverFormList() {
        return getWaiverList("UnconditionalFinal");
    }

    public List<String> getPartialLowerTierWaiverFormList() {
        return getWaiverList("ConditionalLower-Partial");
    }

    public List<String> getFinalLowerTierWaiverFormList() {
        return getWaiverList("ConditionalLower-Final");
    }

    public List<String> getUCPartialLowerTierWaiverFormList() {
        return getWaiverList("UnconditionalLower-Partial");
    }

    public List<String> getUCFinalLowerTierWaiverFormList() {
        return getWaiverList("UnconditionalLower-Final");
    }

    public void setInsuranceType(String insuranceType) {
        // Stores the type without reloading the insurance language.
        setInsuranceType(insuranceType, false);
    }

    // When refreshLanguage is true, the insurance language is reloaded from references, and an
    // empty type blanks both fields. When false, only the type changes.
    public void setInsuranceType(String insuranceType, boolean refreshLanguage) {
        if (refreshLanguage) {
            if (EndeavourStrings.isEmpty(insuranceType)) {
                this.insuranceLanguage = "";
                this.insuranceType = "";
            }
            else {
                // The reference key is InsuranceLanguage- plus the type, so CCIP reads
                // InsuranceLanguage-CCIP. Lines are joined with a plain newline, unlike the CRLF
                // used for invoicing procedures, and a null or empty reference blanks the
                // language.
                String insKey = "InsuranceLanguage-" + insuranceType;
                List<String> insLang = References.getReferences().getReferenceAsList(DbKey.CONTRACT, insKey);
                if (insLang == null || insLang.isEmpty()) {
                    this.insuranceLanguage = "";
                }
                else {
                    this.insuranceLanguage = String.join("\n", insLang);
                }
                this.insuranceType = insuranceType;
            }
        }
        else {
            this.insuranceType = insuranceType;
        }
    }

    // These four strings are the ones doSaveInsurance compares against. A type added here gets no
    // manual doc id check there.
    public List<String> getInsuranceTypeList() {
        return Arrays.asList("Standard", "CCIP", "OCIP", "CCIPGL");
    }

    // Turns the picker's single selection into an entry and applies it through setInsAgencyEntry,
    // so all the field updates follow that method's rules.
    public void setInsAgencyPicker(OrgPicker orgPicker) {
        String selected = orgPicker.getSingleSelected();
        OrgPickerEntry entry = OrgPickerEntry.fromValue(selected);
        setInsAgencyEntry(entry);
    }

    // A null or empty entry blanks every insurance agency and contact field. Otherwise the
    // organization's name, id, address, city, state abbreviation, zip, phone and fax are copied
    // in. Both branches blank the contact fields and insAdmin, so choosing any agency drops the
    // contact. insContactEntry itself is left unchanged.
    public void setInsAgencyEntry(OrgPickerEntry entry) {
        if (entry == null || entry.isEmpty()) {
            insAgencyEntry = OrgPickerEntry.createEmptyEntry();
            insAgency = "";
            insAgencyDocId = "";
            insAgencyAddress = "";
            insAgencyCity = "";
            insAgencyState = "";
            insAgencyZip = "";
            insAgencyPhone = "";
            insAgencyFax = "";
            insContact = "";
            insContactDocId = "";
            insContactEmail = "";
            insContactFax = "";
            insAdmin = "";
        }
        else {
            this.insAgencyEntry = entry;
            Organization org = entry.getOrganization();
            insAgency = org.getOrganizationName();
            insAgencyDocId = org.getDocId();
            insAgencyAddress = org.getAddress();
            insAgencyCity = org.getCity();
            insAgencyState = org.getStateAbbr();
            insAgencyZip = org.getZip();
            insAgencyPhone = org.getPhone();
            insAgencyFax = org.getFax();
            insContact = "";
            insContactDocId = "";
            insContactEmail = "";
            insContactFax = "";
            insAdmin = "";
        }
    }

    /**
     * Value for current insurance organization if selecting a different one
     */
    public List<String> getInsAgencyCurrent() {
        // The entry is null when doLoadDocument has not run, as on a new record. In that case an
        // empty entry's select value is returned instead.
        if (insAgencyEntry == null) {
            return Arrays.asList(OrgPickerEntry.createEmptyEntry().getSelectValue());
        }
        else {
            return Arrays.asList(insAgencyEntry.getSelectValue());
        }
    }

    /**
     * Value for current insurance contact if selecting a different one
     */
    public List<String> getInsContactCurrent() {
        // Covers the same unloaded case as getInsAgencyCurrent, for the contact picker.
        if (insContactEntry == null) {
            return Arrays.asList(OrgPickerEntry.createEmptyEntry().getSelectValue());
        }
        else {
            return Arrays.asList(insContactEntry.getSelectValue());
        }
    }

    // Returns the street line and a location line built from city, state and zip. With no street
    // address it returns a single empty string, even if city or zip are set.
    public List<String> getInsAgencyAddressLong() {
        if (EndeavourStrings.isEmpty(insAgencyAddress)) {
            return Arrays.asList("");
        }
        String location = Organization.buildLocation(insAgencyCity, insAgencyState, insAgencyZip);
        return Arrays.asList(insAgencyAddress, location);
    }

    // Turns the picker's single selection into an entry and applies it through setInsContactEntry.
    public void setInsContactPicker(OrgPicker orgPicker) {
        String selected = orgPicker.getSingleSelected();
        OrgPickerEntry entry = OrgPickerEntry.fromValue(selected);
        setInsContactEntry(entry);
    }

    // A null or empty entry blanks the four contact fields. Otherwise the contact's full name, id,
    // email and fax are copied in. Unlike the agency setter, it leaves insAdmin and the agency
    // fields alone.
    public void setInsContactEntry(OrgPickerEntry entry) {
        if (entry == null || entry.isEmpty()) {
            insContactEntry = OrgPickerEntry.createEmptyEntry();
            insContact = "";
            insContactDocId = "";
            insContactEmail = "";
            insContactFax = "";
        }
        else {
            this.insContactEntry = entry;
            Contact contact = entry.getContact();
            insContact = contact.getFullName();
            insContactDocId = contact.getDocId();
            insContactEmail = contact.getEmail();
            insContactFax = contact.getFax();
        }
    }

    public List<String> getInsuranceManualList() {
        // The five insurance manual getters pass types ending in Insurance. Only the Insurance,
        // CCIP, OCIP and CCIPGL doc ids are checked by doSaveInsurance.
        return getManualList("Insurance");
    }

    public List<String> getShortFormInsuranceManualList() {
        return getManualList("Short Form Insurance");
    }

    public List<String> getCcipInsuranceManualList() {
        return getManualList("CCIP Insurance");
    }

    public List<String> getOcipInsuranceManualList() {
        return getManualList("OCIP Insurance");
    }

    public List<String> getCcipGlInsuranceManualList() {
        return getManualList("CCIPGL Insurance");
    }


    public void setBonding(String bonding) {
        // Stores the bonding type without reloading the bond language.
        setBonding(bonding, false);
    }

    // When refreshLanguage is true, the bond language is reloaded for the new type, and an empty
    // type blanks both fields. When false, only the type changes.
    public void setBonding(String bonding, boolean refreshLanguage) {
        if (refreshLanguage) {
            if (EndeavourStrings.isEmpty(bonding)) {
                this.bonding = "";
                this.bondLanguage = "";
            }
            else {
                // The reference key is Bonding Language- plus the type, with a space in the
                // prefix, unlike the other reference keys here. When the reference is null, empty,
                // or has a blank first line, the translated default bonding language is used, so a
                // non-empty type never leaves bondLanguage blank after a refresh.
                String langKey = "Bonding Language-" + bonding;
                List<String> langList = References.getReferences().getReferenceAsList(DbKey.CONTRACT, langKey);
                String language;
                if (langList == null || langList.isEmpty() || EndeavourStrings.isEmpty(langList.get(0))) {
                    language = FormTranslation.formTranslate("OwnerSummary.defaultBondingLanguage");
                }
                else {
                    language = String.join("\n", langList);
                }
                this.bonding = bonding;
                this.bondLanguage = language;
            }
        }
        else {
            this.bonding = bonding;
        }
    }

    public List<String> getBondingList() {
        // These are the bonding options offered in the list. setBonding itself accepts any string.
        return Arrays.asList("Standard", "Subguard");
    }

    /**
     * Value for current bonding organization if selecting a different one
     */
    public List<String> getBondAgencyCurrent() {
        // Covers the same unloaded case as getInsAgencyCurrent, for the bonding agency picker.
        if (bondAgencyEntry == null) {
            return Arrays.asList(OrgPickerEntry.createEmptyEntry().getSelectValue());
        }
        else {
            return Arrays.asList(bondAgencyEntry.getSelectValue());
        }
    }

    // Turns the picker's single selection into an entry and applies it through setBondAgencyEntry.
    public void setBondAgencyPicker(OrgPicker orgPicker) {
        String selected = orgPicker.getSingleSelected();
        OrgPickerEntry entry = OrgPickerEntry.fromValue(selected);
        setBondAgencyEntry(entry);
    }

    // Follows the same rules as setInsAgencyEntry for the bonding group. The contact fields are
    // blanked in both branches and bondContactEntry is kept. There is no admin field on this side.
    public void setBondAgencyEntry(OrgPickerEntry entry) {
        if (entry == null || entry.isEmpty()) {
            bondAgencyEntry = OrgPickerEntry.createEmptyEntry();
            bondAgency = "";
            bondAgencyDocId = "";
            bondAgencyAddress = "";
            bondAgencyCity = "";
            bondAgencyState = "";
            bondAgencyZip = "";
            bondAgencyPhone = "";
            bondAgencyFax = "";
            bondContact = "";
            bondContactDocId = "";
            bondContactEmail = "";
            bondContactFax = "";
        }
        else {
            this.bondAgencyEntry = entry;
            Organization org = entry.getOrganization();
            bondAgency = org.getOrganizationName();
            bondAgencyDocId = org.getDocId();
            bondAgencyAddress = org.getAddress();
            bondAgencyCity = org.getCity();
            bondAgencyState = org.getStateAbbr();
            bondAgencyZip = org.getZip();
            bondAgencyPhone = org.getPhone();
            bondAgencyFax = org.getFax();
            bondContact = "";
            bondContactDocId = "";
            bondContactEmail = "";
            bondContactFax = "";
        }
    }

    // A blank street address gives one empty string, otherwise the result is street plus a city,
    // state and zip line, the same as the insurance address.
    public List<String> getBondAgencyAddressLong() {
        if (EndeavourStrings.isEmpty(bondAgencyAddress)) {
            return Arrays.asList("");
        }
        String location = Organization.buildLocation(bondAgencyCity, bondAgencyState, bondAgencyZip);
        return Arrays.asList(bondAgencyAddress, location);
    }

    /**
     * Value for current bonding contact if selecting a different one
     */
    public List<String> getBondContactCurrent() {
        // Covers the same unloaded case as getInsAgencyCurrent, for the bonding contact picker.
        if (bondContactEntry == null) {
            return Arrays.asList(OrgPickerEntry.createEmptyEntry().getSelectValue());
        }
        else {
            return Arrays.asList(bondContactEntry.getSelectValue());
        }
    }

    // Turns the picker's single selection into an entry and applies it through
    // setBondContactEntry.
    public void setBondContactPicker(OrgPicker orgPicker) {
        String selected = orgPicker.getSingleSelected();
        OrgPickerEntry entry = OrgPickerEntry.fromValue(selected);
        setBondContactEntry(entry);
    }

    // A null or empty entry blanks the four bonding contact fields. Otherwise the contact's full
    // name, id, email and fax are copied in, leaving the agency fields untouched.
    public void setBondContactEntry(OrgPickerEntry entry) {
        if (entry == null || entry.isEmpty()) {
            bondContactEntry = OrgPickerEntry.createEmptyEntry();
            bondContact = "";
            bondContactDocId = "";
            bondContactEmail = "";
            bondContactFax = "";
        }
        else {
            this.bondContactEntry = entry;
            Contact contact = entry.getContact();
            bondContact = contact.getFullName();
            bondContactDocId = contact.getDocId();
            bondContactEmail = contact.getEmail();
            bondContactFax = contact.getFax();
        }
    }

    public List<String> getBondManualList() {
        // Uses the manual type Bond, so the view category is the project doc id followed directly
        // by Bond.
        return getManualList("Bond");
    }

    // Joins the list with commas and no spaces, so ["100","200"] gives 100,200. A null list gives
    // an empty string.
    public String getCostCodeExceptionsText() {
        if (costCodeExceptions == null) {
            return "";
        }
        return String.join(",", costCodeExceptions);
    }

    // Splits the text on commas into the fixed-size list that Arrays.asList returns, so add or
    // remove calls on getCostCodeExceptions afterwards throw UnsupportedOperationException.
    // doSaveDocument only reads the list.
    public void setCostCodeExceptionsText(String costCodeExceptions) {
        this.costCodeExceptions = Arrays.asList(EndeavourStrings.split(costCodeExceptions, ','));
    }

    // Accepts either a list or a single value
    public void setOtherEnvList(Object otherEnvList) {
        // A List is stored as is through an unchecked cast, so its elements are not checked to be
        // strings. Any other object is wrapped in a new one-element list holding its toString.
        // Null throws NullPointerException at the toString call.
        if (otherEnvList instanceof List) {
            this.otherEnvList = (List)otherEnvList;
        }
        else {
            this.otherEnvList = new ArrayList<>();
            this.otherEnvList.add(otherEnvList.toString());
        }
    }

    public boolean isEditGeneral() {
        // Reflects the base editable state. Insurance editing is controlled separately by
        // editInsurance.
        return isEditable();
    }

    @Override
    public String getFormTitle() {
        // The title translation receives the project text as its argument.
        return FormTranslation.formTranslate("OwnerSummary.formTitle", getProjectText());
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalType() {
        return legalType;
    }

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public String getSubcontractCommonNotes() {
        return subcontractCommonNotes;
    }

    public void setSubcontractCommonNotes(String subcontractCommonNotes) {
        this.subcontractCommonNotes = subcontractCommonNotes;
    }

    // Reads the plain flag. Its setter above may also fill the notes.
    public boolean isLiquidatedDamages() {
        return liquidatedDamages;
    }

    public String getLiquidatedDamagesNotes() {
        return liquidatedDamagesNotes;
    }

    public void setLiquidatedDamagesNotes(String liquidatedDamagesNotes) {
        this.liquidatedDamagesNotes = liquidatedDamagesNotes;
    }

    public boolean isDigitalSignDefault() {
        return digitalSignDefault;
    }

    public void setDigitalSignDefault(boolean digitalSignDefault) {
        this.digitalSignDefault = digitalSignDefault;
    }

    public boolean isPrevailingWagesDefault() {
        return prevailingWagesDefault;
    }

    public void setPrevailingWagesDefault(boolean prevailingWagesDefault) {
        this.prevailingWagesDefault = prevailingWagesDefault;
    }

    public String getProjectManualDate() {
        return projectManualDate;
    }

    public void setProjectManualDate(String projectManualDate) {
        this.projectManualDate = projectManualDate;
    }

    public String getProjectManualDocId() {
        return projectManualDocId;
    }

    public void setProjectManualDocId(String projectManualDocId) {
        this.projectManualDocId = projectManualDocId;
    }

    public String getShortFormProjectManualDate() {
        return shortFormProjectManualDate;
    }

    public void setShortFormProjectManualDate(String shortFormProjectManualDate) {
        this.shortFormProjectManualDate = shortFormProjectManualDate;
    }

    public String getShortFormProjectManualDocId() {
        return shortFormProjectManualDocId;
    }

    public void setShortFormProjectManualDocId(String shortFormProjectManualDocId) {
        this.shortFormProjectManualDocId = shortFormProjectManualDocId;
    }

    // The terms field has two setters above, and only the two-argument form with true refreshes
    // the procedure.
    public String getContractInvoicingTerms() {
        return contractInvoicingTerms;
    }

    public String getContractInvoicingProcedure() {
        return contractInvoicingProcedure;
    }

    // Stores procedure text directly, without the reference lookup that setContractInvoicingTerms
    // does.
    public void setContractInvoicingProcedure(String contractInvoicingProcedure) {
        this.contractInvoicingProcedure = contractInvoicingProcedure;
    }

    // On a new record this holds the PaymentProcessorDefault text set in doInitialize, unless
    // changed later.
    public String getPaymentProcessor() {
        return paymentProcessor;
    }

    public void setPaymentProcessor(String paymentProcessor) {
        this.paymentProcessor = paymentProcessor;
    }

    public boolean isPartialWaiverFormES() {
        return partialWaiverFormES;
    }

    public void setPartialWaiverFormES(boolean partialWaiverFormES) {
        this.partialWaiverFormES = partialWaiverFormES;
    }

    public String getPartialWaiverForm() {
        return partialWaiverForm;
    }

    public void setPartialWaiverForm(String partialWaiverForm) {
        this.partialWaiverForm = partialWaiverForm;
    }

    public boolean isFinalWaiverFormES() {
        return finalWaiverFormES;
    }

    public void setFinalWaiverFormES(boolean finalWaiverFormES) {
        this.finalWaiverFormES = finalWaiverFormES;
    }

    public String getFinalWaiverForm() {
        return finalWaiverForm;
    }

    public void setFinalWaiverForm(String finalWaiverForm) {
        this.finalWaiverForm = finalWaiverForm;
    }

    public boolean isUcPartialWaiverFormES() {
        return ucPartialWaiverFormES;
    }

    public void setUcPartialWaiverFormES(boolean ucPartialWaiverFormES) {
        this.ucPartialWaiverFormES = ucPartialWaiverFormES;
    }

    public String getUcPartialWaiverForm() {
        return ucPartialWaiverForm;
    }

    public void setUcPartialWaiverForm(String ucPartialWaiverForm) {
        this.ucPartialWaiverForm = ucPartialWaiverForm;
    }

    public boolean isUcFinalWaiverFormES() {
        return ucFinalWaiverFormES;
    }

    public void setUcFinalWaiverFormES(boolean ucFinalWaiverFormES) {
        this.ucFinalWaiverFormES = ucFinalWaiverFormES;
    }

    public String getUcFinalWaiverForm() {
        return ucFinalWaiverForm;
    }

    public void setUcFinalWaiverForm(String ucFinalWaiverForm) {
        this.ucFinalWaiverForm = ucFinalWaiverForm;
    }

    public boolean isPartialLowerTierWaiverFormES() {
        return partialLowerTierWaiverFormES;
    }

    public void setPartialLowerTierWaiverFormES(boolean partialLowerTierWaiverFormES) {
        this.partialLowerTierWaiverFormES = partialLowerTierWaiverFormES;
    }

    public String getPartialLowerTierWaiverForm() {
        return partialLowerTierWaiverForm;
    }

    public void setPartialLowerTierWaiverForm(String partialLowerTierWaiverForm) {
        this.partialLowerTierWaiverForm = partialLowerTierWaiverForm;
    }

    public boolean isFinalLowerTierWaiverFormES() {
        return finalLowerTierWaiverFormES;
    }

    public void setFinalLowerTierWaiverFormES(boolean finalLowerTierWaiverFormES) {
        this.finalLowerTierWaiverFormES = finalLowerTierWaiverFormES;
    }

    public String getFinalLowerTierWaiverForm() {
        return finalLowerTierWaiverForm;
    }

    public void setFinalLowerTierWaiverForm(String finalLowerTierWaiverForm) {
        this.finalLowerTierWaiverForm = finalLowerTierWaiverForm;
    }

    public boolean isUcPartialLowerTierWaiverFormES() {
        return ucPartialLowerTierWaiverFormES;
    }

    public void setUcPartialLowerTierWaiverFormES(boolean ucPartialLowerTierWaiverFormES) {
        this.ucPartialLowerTierWaiverFormES = ucPartialLowerTierWaiverFormES;
    }

    public String getUcPartialLowerTierWaiverForm() {
        return ucPartialLowerTierWaiverForm;
    }

    public void setUcPartialLowerTierWaiverForm(String ucPartialLowerTierWaiverForm) {
        this.ucPartialLowerTierWaiverForm = ucPartialLowerTierWaiverForm;
    }

    public boolean isUcFinalLowerTierWaiverFormES() {
        return ucFinalLowerTierWaiverFormES;
    }

    public void setUcFinalLowerTierWaiverFormES(boolean ucFinalLowerTierWaiverFormES) {
        this.ucFinalLowerTierWaiverFormES = ucFinalLowerTierWaiverFormES;
    }

    public String getUcFinalLowerTierWaiverForm() {
        return ucFinalLowerTierWaiverForm;
    }

    public void setUcFinalLowerTierWaiverForm(String ucFinalLowerTierWaiverForm) {
        this.ucFinalLowerTierWaiverForm = ucFinalLowerTierWaiverForm;
    }

    // After querySaveDocument, an empty type reads back as Standard.
    public String getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceLanguage() {
        return insuranceLanguage;
    }

    // Stores language text directly. setInsuranceType with refresh overwrites it from references.
    public void setInsuranceLanguage(String insuranceLanguage) {
        this.insuranceLanguage = insuranceLanguage;
    }

    public String getInsAgency() {
        return insAgency;
    }

    public void setInsAgency(String insAgency) {
        this.insAgency = insAgency;
    }

    // Null before a load, and an empty entry rather than null after doLoadDocument or a picker
    // change.
    public OrgPickerEntry getInsAgencyEntry() {
        return insAgencyEntry;
    }

    public String getInsAgencyDocId() {
        return insAgencyDocId;
    }

    // Sets only the id, leaving insAgencyEntry and the copied details as they were until the next
    // load or picker change.
    public void setInsAgencyDocId(String insAgencyDocId) {
        this.insAgencyDocId = insAgencyDocId;
    }

    public String getInsAgencyAddress() {
        return insAgencyAddress;
    }

    public void setInsAgencyAddress(String insAgencyAddress) {
        this.insAgencyAddress = insAgencyAddress;
    }

    public String getInsAgencyCity() {
        return insAgencyCity;
    }

    public void setInsAgencyCity(String insAgencyCity) {
        this.insAgencyCity = insAgencyCity;
    }

    public String getInsAgencyState() {
        return insAgencyState;
    }

    public void setInsAgencyState(String insAgencyState) {
        this.insAgencyState = insAgencyState;
    }

    public String getInsAgencyZip() {
        return insAgencyZip;
    }

    public void setInsAgencyZip(String insAgencyZip) {
        this.insAgencyZip = insAgencyZip;
    }

    public String getInsAgencyPhone() {
        return insAgencyPhone;
    }

    public void setInsAgencyPhone(String insAgencyPhone) {
        this.insAgencyPhone = insAgencyPhone;
    }

    public String getInsAgencyFax() {
        return insAgencyFax;
    }

    public void setInsAgencyFax(String insAgencyFax) {
        this.insAgencyFax = insAgencyFax;
    }

    public OrgPickerEntry getInsContactEntry() {
        return insContactEntry;
    }

    public String getInsContactDocId() {
        return insContactDocId;
    }

    // Sets only the id, so insContactEntry still reflects the previous contact until the next
    // load.
    public void setInsContactDocId(String insContactDocId) {
        this.insContactDocId = insContactDocId;
    }

    public String getInsContact() {
        return insContact;
    }

    public void setInsContact(String insContact) {
        this.insContact = insContact;
    }

    public String getInsContactEmail() {
        return insContactEmail;
    }

    public void setInsContactEmail(String insContactEmail) {
        this.insContactEmail = insContactEmail;
    }

    public String getInsContactFax() {
        return insContactFax;
    }

    public void setInsContactFax(String insContactFax) {
        this.insContactFax = insContactFax;
    }

    // Blanked by setInsAgencyEntry whenever the agency is set or cleared.
    public String getInsAdmin() {
        return insAdmin;
    }

    public void setInsAdmin(String insAdmin) {
        this.insAdmin = insAdmin;
    }

    public String getInsuranceManualDate() {
        return insuranceManualDate;
    }

    public void setInsuranceManualDate(String insuranceManualDate) {
        this.insuranceManualDate = insuranceManualDate;
    }

    // An empty value makes doSaveInsurance warn once the policy is outside the expiry window.
    public String getInsuranceManualDocId() {
        return insuranceManualDocId;
    }

    public void setInsuranceManualDocId(String insuranceManualDocId) {
        this.insuranceManualDocId = insuranceManualDocId;
    }

    public String getShortFormInsuranceManualDate() {
        return shortFormInsuranceManualDate;
    }

    public void setShortFormInsuranceManualDate(String shortFormInsuranceManualDate) {
        this.shortFormInsuranceManualDate = shortFormInsuranceManualDate;
    }

    public String getShortFormInsuranceManualDocId() {
        return shortFormInsuranceManualDocId;
    }

    public void setShortFormInsuranceManualDocId(String shortFormInsuranceManualDocId) {
        this.shortFormInsuranceManualDocId = shortFormInsuranceManualDocId;
    }

    public String getCcipInsuranceManualDate() {
        return ccipInsuranceManualDate;
    }

    public void setCcipInsuranceManualDate(String ccipInsuranceManualDate) {
        this.ccipInsuranceManualDate = ccipInsuranceManualDate;
    }

    // Checked by doSaveInsurance only when the insurance type is CCIP.
    public String getCcipInsuranceManualDocId() {
        return ccipInsuranceManualDocId;
    }

    public void setCcipInsuranceManualDocId(String ccipInsuranceManualDocId) {
        this.ccipInsuranceManualDocId = ccipInsuranceManualDocId;
    }

    public String getOcipInsuranceManualDate() {
        return ocipInsuranceManualDate;
    }

    public void setOcipInsuranceManualDate(String ocipInsuranceManualDate) {
        this.ocipInsuranceManualDate = ocipInsuranceManualDate;
    }

    // Checked by doSaveInsurance only when the insurance type is OCIP.
    public String getOcipInsuranceManualDocId() {
        return ocipInsuranceManualDocId;
    }

    public void setOcipInsuranceManualDocId(String ocipInsuranceManualDocId) {
        this.ocipInsuranceManualDocId = ocipInsuranceManualDocId;
    }

    public String getCcipGlInsuranceManualDate() {
        return ccipGlInsuranceManualDate;
    }

    public void setCcipGlInsuranceManualDate(String ccipGlInsuranceManualDate) {
        this.ccipGlInsuranceManualDate = ccipGlInsuranceManualDate;
    }

    // Checked by doSaveInsurance only when the insurance type is CCIPGL.
    public String getCcipGlInsuranceManualDocId() {
        return ccipGlInsuranceManualDocId;
    }

    public void setCcipGlInsuranceManualDocId(String ccipGlInsuranceManualDocId) {
        this.ccipGlInsuranceManualDocId = ccipGlInsuranceManualDocId;
    }

    public String getCcipWcGlInsuranceManualDate() {
        return ccipWcGlInsuranceManualDate;
    }

    public void setCcipWcGlInsuranceManualDate(String ccipWcGlInsuranceManualDate) {
        this.ccipWcGlInsuranceManualDate = ccipWcGlInsuranceManualDate;
    }

    // Not checked by doSaveInsurance, unlike the CCIP, OCIP and CCIPGL manual ids.
    public String getCcipWcGlInsuranceManualDocId() {
        return ccipWcGlInsuranceManualDocId;
    }

    public void setCcipWcGlInsuranceManualDocId(String ccipWcGlInsuranceManualDocId) {
        this.ccipWcGlInsuranceManualDocId = ccipWcGlInsuranceManualDocId;
    }

    public List<FileDownload> getCcipAttachments() {
        return ccipAttachments;
    }

    public void setCcipAttachments(List<FileDownload> ccipAttachments) {
        this.ccipAttachments = ccipAttachments;
    }

    public FileAttachment getCcipFile() {
        return ccipFile;
    }

    // The pending file is passed to uploadFile on the next save, and a successful upload refreshes
    // ccipAttachments.
    public void setCcipFile(FileAttachment ccipFile) {
        this.ccipFile = ccipFile;
    }

    public boolean isCcipAttached() {
        return ccipAttached;
    }

    // This flag is stored through BooleanYesNoConverter and is not updated by the upload code in
    // doSaveDocument.
    public void setCcipAttached(boolean ccipAttached) {
        this.ccipAttached = ccipAttached;
    }

    public String getSdiProgramType() {
        return sdiProgramType;
    }

    public void setSdiProgramType(String sdiProgramType) {
        this.sdiProgramType = sdiProgramType;
    }

    public Date getSdiEnrollmentDate() {
        return sdiEnrollmentDate;
    }

    public void setSdiEnrollmentDate(Date sdiEnrollmentDate) {
        this.sdiEnrollmentDate = sdiEnrollmentDate;
    }

    public List<FileDownload> getSdiAttachments() {
        return sdiAttachments;
    }

    public void setSdiAttachments(List<FileDownload> sdiAttachments) {
        this.sdiAttachments = sdiAttachments;
    }

    public FileAttachment getSdiFile() {
        return sdiFile;
    }

    public void setSdiFile(FileAttachment sdiFile) {
        this.sdiFile = sdiFile;
    }

    public boolean isSdiAttached() {
        return sdiAttached;
    }

    public void setSdiAttached(boolean sdiAttached) {
        this.sdiAttached = sdiAttached;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    // A null date makes doSaveInsurance warn for any non-Standard insurance type that reaches the
    // document checks.
    public Date getCcipEnrollmentDate() {
        return ccipEnrollmentDate;
    }

    public void setCcipEnrollmentDate(Date ccipEnrollmentDate) {
        this.ccipEnrollmentDate = ccipEnrollmentDate;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public int getPolicyDays() {
        return policyDays;
    }

    public void setPolicyDays(int policyDays) {
        this.policyDays = policyDays;
    }

    public String getWarningList() {
        return warningList;
    }

    // Overwritten by doSaveInsurance on the next querySaveDocument call.
    public void setWarningList(String warningList) {
        this.warningList = warningList;
    }

    public boolean isPermitRequired() {
        return permitRequired;
    }

    public void setPermitRequired(boolean permitRequired) {
        this.permitRequired = permitRequired;
    }

    public String getPermitComments() {
        return permitComments;
    }

    public void setPermitComments(String permitComments) {
        this.permitComments = permitComments;
    }

    public String getSwResponsible() {
        return swResponsible;
    }

    public void setSwResponsible(String swResponsible) {
        this.swResponsible = swResponsible;
    }

    public String getEmpResponsible() {
        return empResponsible;
    }

    public void setEmpResponsible(String empResponsible) {
        this.empResponsible = empResponsible;
    }

    public String getSelfInspection() {
        return selfInspection;
    }

    public void setSelfInspection(String selfInspection) {
        this.selfInspection = selfInspection;
    }

    public String getSwSub() {
        return swSub;
    }

    public void setSwSub(String swSub) {
        this.swSub = swSub;
    }

    public Date getNoticeOfIntent() {
        return noticeOfIntent;
    }

    public void setNoticeOfIntent(Date noticeOfIntent) {
        this.noticeOfIntent = noticeOfIntent;
    }

    public Date getPermitExpires() {
        return permitExpires;
    }

    public void setPermitExpires(Date permitExpires) {
        this.permitExpires = permitExpires;
    }

    public boolean isGenDemolition() {
        return genDemolition;
    }

    public void setGenDemolition(boolean genDemolition) {
        this.genDemolition = genDemolition;
    }

    public boolean isDemoPermit() {
        return demoPermit;
    }

    public void setDemoPermit(boolean demoPermit) {
        this.demoPermit = demoPermit;
    }

    public boolean isEnvImpactSite() {
        return envImpactSite;
    }

    public void setEnvImpactSite(boolean envImpactSite) {
        this.envImpactSite = envImpactSite;
    }

    public boolean isDemolition() {
        return demolition;
    }

    public void setDemolition(boolean demolition) {
        this.demolition = demolition;
    }

    public String getRemediate() {
        return remediate;
    }

    public void setRemediate(String remediate) {
        this.remediate = remediate;
    }

    public boolean isAsbestosReport() {
        return asbestosReport;
    }

    public void setAsbestosReport(boolean asbestosReport) {
        this.asbestosReport = asbestosReport;
    }

    public boolean isAsbestosPermit() {
        return asbestosPermit;
    }

    public void setAsbestosPermit(boolean asbestosPermit) {
        this.asbestosPermit = asbestosPermit;
    }

    public boolean isLead() {
        return lead;
    }

    public void setLead(boolean lead) {
        this.lead = lead;
    }

    public boolean isSoil() {
        return soil;
    }

    public void setSoil(boolean soil) {
        this.soil = soil;
    }

    public boolean isOtherEnv() {
        return otherEnv;
    }

    public void setOtherEnv(boolean otherEnv) {
        this.otherEnv = otherEnv;
    }

    // May be the same List object a caller passed to setOtherEnvList, since that list is assigned,
    // not copied.
    public List<String> getOtherEnvList() {
        return otherEnvList;
    }

    public String getBuildingRisk() {
        return buildingRisk;
    }

    public void setBuildingRisk(String buildingRisk) {
        this.buildingRisk = buildingRisk;
    }

    public double getRiskAmount() {
        return riskAmount;
    }

    public void setRiskAmount(double riskAmount) {
        this.riskAmount = riskAmount;
    }

    public boolean isFloodCoverage() {
        return floodCoverage;
    }

    public void setFloodCoverage(boolean floodCoverage) {
        this.floodCoverage = floodCoverage;
    }

    public boolean isEarthquakeCoverage() {
        return earthquakeCoverage;
    }

    public void setEarthquakeCoverage(boolean earthquakeCoverage) {
        this.earthquakeCoverage = earthquakeCoverage;
    }

    public String getOtherRequirements() {
        return otherRequirements;
    }

    public void setOtherRequirements(String otherRequirements) {
        this.otherRequirements = otherRequirements;
    }

    public boolean isOwnerResponsible() {
        return ownerResponsible;
    }

    public void setOwnerResponsible(boolean ownerResponsible) {
        this.ownerResponsible = ownerResponsible;
    }

    public boolean isCertReceived() {
        return certReceived;
    }

    public void setCertReceived(boolean certReceived) {
        this.certReceived = certReceived;
    }

    // A null date makes doSaveInsurance warn, unless the project is complete, the policy date is
    // missing, or coverage has ended.
    public Date getCertIssued() {
        return certIssued;
    }

    public void setCertIssued(Date certIssued) {
        this.certIssued = certIssued;
    }

    // A null date makes doSaveInsurance report "Yes" and "Expired" for any project that is not
    // complete.
    public Date getPolicyExpDate() {
        return policyExpDate;
    }

    public void setPolicyExpDate(Date policyExpDate) {
        this.policyExpDate = policyExpDate;
    }

    public Date getCoverageEndDate() {
        return coverageEndDate;
    }

    public void setCoverageEndDate(Date coverageEndDate) {
        this.coverageEndDate = coverageEndDate;
    }

    public boolean isInsuranceCertificateAttached() {
        return insuranceCertificateAttached;
    }

    public void setInsuranceCertificateAttached(boolean insuranceCertificateAttached) {
        this.insuranceCertificateAttached = insuranceCertificateAttached;
    }

    public boolean isBuildersRiskCertificateAttached() {
        return buildersRiskCertificateAttached;
    }

    public void setBuildersRiskCertificateAttached(boolean buildersRiskCertificateAttached) {
        this.buildersRiskCertificateAttached = buildersRiskCertificateAttached;
    }

    public String getWarnBRExpiring() {
        return warnBRExpiring;
    }

    // Overwritten by doSaveInsurance on the next querySaveDocument call, as with warningList.
    public void setWarnBRExpiring(String warnBRExpiring) {
        this.warnBRExpiring = warnBRExpiring;
    }

    // Reloaded from the BuildersRiskCertificate item at load and after a successful upload.
    public List<FileDownload> getBuildersRiskCertificate() {
        return buildersRiskCertificate;
    }

    public void setBuildersRiskCertificate(List<FileDownload> buildersRiskCertificate) {
        this.buildersRiskCertificate = buildersRiskCertificate;
    }

    public FileAttachment getBuildersRiskFile() {
        return buildersRiskFile;
    }

    // The pending builder's risk upload consumed by doSaveDocument.
    public void setBuildersRiskFile(FileAttachment buildersRiskFile) {
        this.buildersRiskFile = buildersRiskFile;
    }

    // Set only through the setBonding overloads above.
    public String getBonding() {
        return bonding;
    }

    public String getBondAgency() {
        return bondAgency;
    }

    public void setBondAgency(String bondAgency) {
        this.bondAgency = bondAgency;
    }

    // Null before a load, and never null after doLoadDocument or setBondAgencyEntry.
    public OrgPickerEntry getBondAgencyEntry() {
        return bondAgencyEntry;
    }

    public String getBondAgencyDocId() {
        return bondAgencyDocId;
    }

    // Sets only the id. bondAgencyEntry and the copied agency details keep their old values.
    public void setBondAgencyDocId(String bondAgencyDocId) {
        this.bondAgencyDocId = bondAgencyDocId;
    }

    public String getBondAgencyAddress() {
        return bondAgencyAddress;
    }

    public void setBondAgencyAddress(String bondAgencyAddress) {
        this.bondAgencyAddress = bondAgencyAddress;
    }

    public String getBondAgencyCity() {
        return bondAgencyCity;
    }

    public void setBondAgencyCity(String bondAgencyCity) {
        this.bondAgencyCity = bondAgencyCity;
    }

    public String getBondAgencyState() {
        return bondAgencyState;
    }

    public void setBondAgencyState(String bondAgencyState) {
        this.bondAgencyState = bondAgencyState;
    }

    public String getBondAgencyZip() {
        return bondAgencyZip;
    }

    public void setBondAgencyZip(String bondAgencyZip) {
        this.bondAgencyZip = bondAgencyZip;
    }

    public String getBondAgencyPhone() {
        return bondAgencyPhone;
    }

    public void setBondAgencyPhone(String bondAgencyPhone) {
        this.bondAgencyPhone = bondAgencyPhone;
    }

    public String getBondAgencyFax() {
        return bondAgencyFax;
    }

    public void setBondAgencyFax(String bondAgencyFax) {
        this.bondAgencyFax = bondAgencyFax;
    }

    public String getBondContact() {
        return bondContact;
    }

    public void setBondContact(String bondContact) {
        this.bondContact = bondContact;
    }

    public OrgPickerEntry getBondContactEntry() {
        return bondContactEntry;
    }

    public String getBondContactDocId() {
        return bondContactDocId;
    }

    // Sets only the id. bondContactEntry keeps the previous contact until the next load or picker
    // change.
    public void setBondContactDocId(String bondContactDocId) {
        this.bondContactDocId = bondContactDocId;
    }

    public String getBondContactEmail() {
        return bondContactEmail;
    }

    public void setBondContactEmail(String bondContactEmail) {
        this.bondContactEmail = bondContactEmail;
    }

    public String getBondContactFax() {
        return bondContactFax;
    }

    public void setBondContactFax(String bondContactFax) {
        this.bondContactFax = bondContactFax;
    }

    public String getBondManualDate() {
        return bondManualDate;
    }

    public void setBondManualDate(String bondManualDate) {
        this.bondManualDate = bondManualDate;
    }

    public String getBondManualDocId() {
        return bondManualDocId;
    }

    public void setBondManualDocId(String bondManualDocId) {
        this.bondManualDocId = bondManualDocId;
    }

    public String getBondLanguage() {
        return bondLanguage;
    }

    // Stores text directly. setBonding with refresh overwrites it from references or with the
    // translated default.
    public void setBondLanguage(String bondLanguage) {
        this.bondLanguage = bondLanguage;
    }

    public double getMaterialMarkup() {
        return materialMarkup;
    }

    // Defaults to 0.0 on a new record, like the other four markups.
    public void setMaterialMarkup(double materialMarkup) {
        this.materialMarkup = materialMarkup;
    }

    public double getEquipmentMarkup() {
        return equipmentMarkup;
    }

    public void setEquipmentMarkup(double equipmentMarkup) {
        this.equipmentMarkup = equipmentMarkup;
    }

    public double getSubcontractMarkup() {
        return subcontractMarkup;
    }

    public void setSubcontractMarkup(double subcontractMarkup) {
        this.subcontractMarkup = subcontractMarkup;
    }

    public double getLaborMarkup() {
        return laborMarkup;
    }

    public void setLaborMarkup(double laborMarkup) {
        this.laborMarkup = laborMarkup;
    }

    public double getOtherMarkup() {
        return otherMarkup;
    }

    public void setOtherMarkup(double otherMarkup) {
        this.otherMarkup = otherMarkup;
    }

    // Returns the list by reference. It can be fixed-size after setCostCodeExceptionsText, or null
    // on an unloaded record built from a Document.
    public List<String> getCostCodeExceptions() {
        return costCodeExceptions;
    }

    // A null or empty list is saved as an empty CostCodeExceptions item.
    public void setCostCodeExceptions(List<String> costCodeExceptions) {
        this.costCodeExceptions = costCodeExceptions;
    }

    public double getGlRate() {
        return glRate;
    }

    public void setGlRate(double glRate) {
        this.glRate = glRate;
    }

    public double getSdiRate() {
        return sdiRate;
    }

    public void setSdiRate(double sdiRate) {
        this.sdiRate = sdiRate;
    }

    public double getCcipRate() {
        return ccipRate;
    }

    public void setCcipRate(double ccipRate) {
        this.ccipRate = ccipRate;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    // Reflects the Safety role check made at load time.
    public boolean isEditInsurance() {
        return editInsurance;
    }

    // Overrides the role-derived value for this instance only. It is not saved and is reset on the
    // next load.
    public void setEditInsurance(boolean editInsurance) {
        this.editInsurance = editInsurance;
    }

}
