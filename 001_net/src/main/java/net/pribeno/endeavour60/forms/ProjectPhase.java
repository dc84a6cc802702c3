/*
 * Maps an owner phase document in the contract database to a form bean. Plain values bind through
 * @Column, while eleven cost options are each held in a ProjectPhaseOption that reads and writes
 * its own group of items, named by prefixing a base name. doInitialize or doLoadDocument must
 * build those options first, because createDocument, doSaveDocument and postSaveDocument all use
 * them. createDocument fills defaults from the parent OwnerSummary, doSaveDocument writes the
 * options, and postSaveDocument creates the owner contract once and passes changed number, name
 * and legal name to child documents. The list getters build choice lists from references, with
 * fixed defaults as a fallback.
 */
package net.pribeno.endeavour60.forms;

import static net.pribeno.endeavour60.beans.FormTranslation.formTranslate;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

/**
 * The form name "OwnerPhase" is the same prefix used by the column names below and by the views
 * this class queries.
 */
@UsesRoutineContext
@FormInfo(dbKey = DbKey.CONTRACT, formName = "OwnerPhase")
@UsesMenuAccess(editKeyList = { MenuAccessKey.ProjectPhase_Edit })
public class ProjectPhase extends CMSDocument {
    private static final long serialVersionUID = 1L;

    // Zero-padded by createDocument, for example "001". It is one of the three values copied into
    // child documents through childFieldMap.
    @Column("OwnerPhaseNo")
    private String number;

    // Also propagated to child documents when it changes, together with number and legalName.
    @NotEmpty
    @Column("OwnerPhaseName")
    private String name;

    // Set in createDocument to the costing method text if one is configured, otherwise to
    // "Allowance" or "Buyout". The same two codes are offered by getCommitMethodSelectList.
    @Column("CommitMethod")
    private String commitMethod;

    // Filled from the owner summary's project description only for the first phase of a summary;
    // later phases start without a description.
    @Column("OwnerPhaseDesc")
    private String description;

    @Column("OwnerPhaseLegalName")
    private String legalName;

    @Column("ccrTotalDescription")
    private String ccrTotalDescription;

    // Stays empty until postSaveDocument creates the owner contract. Its emptiness is the only
    // test for whether a contract still has to be made.
    @Column
    @ValidDocID
    private String ownerContractDocId;

    // Set from the parent OwnerSummary in createDocument, and used as the key when numbering
    // phases of that summary.
    @Column
    @ValidDocID
    private String ownerSummaryDocId;

    @Column
    private String ownerName;

    // The option fields have no @Column; ProjectPhaseOption reads and writes their items. Each
    // stays null until doInitialize or doLoadDocument assigns it.
    private ProjectPhaseOption cleanupOptions;

    private ProjectPhaseOption wasteRemovalOptions;

    private ProjectPhaseOption printingOptions;

    private ProjectPhaseOption liabilityOptions;

    private ProjectPhaseOption subguardOptions;

    private ProjectPhaseOption ocipOptions;

    private ProjectPhaseOption ccipOptions;

    private ProjectPhaseOption bondOptions;

    private ProjectPhaseOption receiptTaxOptions;

    private ProjectPhaseOption remodelTaxOptions;

    private ProjectPhaseOption contractorFeeOptions;

    // Taken from the routine context when a document is loaded; it is not stored as an item.
    private boolean allowAddCcr;

    // Holds item name to value for OwnerPhaseNo, OwnerPhaseName and OwnerPhaseLegalName, as of the
    // last saveFields call. postSaveDocument compares it with the saved document to decide whether
    // children need updating.
    private Map<String, String> childFieldMap;

    @NonNull
    public static List<ProjectPhase> getPhasesForProjectNo(@NonNull String projectNo) {
        // The view is categorised by project number, so each entry in that category becomes one
        // ProjectPhase through the Document constructor.
        View view = DbKey.CONTRACT.getView("(OwnerPhasesForProjectNo)");
        List<ProjectPhase> phaseList = StreamSupport.stream(view.createViewNavFromCategory(projectNo).spliterator(), false)
                                                                .map(Document::fromViewEntry)
                                                                .map(ProjectPhase::new)
                                                                .collect(Collectors.toList());
        return EndeavourUtil.assertNotEmpty(phaseList, ProjectPhase.class, "stream collector output");
    }

    public ProjectPhase() {
    }

    // Used by getPhasesForProjectNo to wrap each view entry's document.
    public ProjectPhase(final Document document) {
        super(document);
    }

    // Binds the current routine context to the backend document and applies its access settings
    // before reading the AllowAddCCR option. It runs last in doLoadDocument, after the items have
    // been read.
    private void _lsQueryOpen(final org.garvovo.domino.Document doc) {
        RoutineContext rc = RoutineContext.current().document(doc);
        rc.setDocumentAccess();
        allowAddCcr = rc.isOptionEnabled(AccessOption.AllowAddCCR);
    }

    @Override
    protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
        // Each option reads its items by prefixing its base name, for example "Cleanup" gives
        // "CleanupDesc", "CleanupRate" and so on. The names here must match those used in
        // doInitialize.
        cleanupOptions = ProjectPhaseOption.readOption(doc, "Cleanup");
        wasteRemovalOptions = ProjectPhaseOption.readOption(doc, "WasteRemoval");
        printingOptions = ProjectPhaseOption.readOption(doc, "Printing");
        liabilityOptions = ProjectPhaseOption.readOption(doc, "Liability");
        subguardOptions = ProjectPhaseOption.readOption(doc, "Subguard");
        ocipOptions = ProjectPhaseOption.readOption(doc, "OCIP");
        ccipOptions = ProjectPhaseOption.readOption(doc, "CCIP");
        bondOptions = ProjectPhaseOption.readOption(doc, "Bond");
        receiptTaxOptions = ProjectPhaseOption.readOption(doc, "ReceiptTax");
        remodelTaxOptions = ProjectPhaseOption.readOption(doc, "RemodelTax");
        // The base name is "ContractFee", not "ContractorFee", so the items are ContractFeeDesc,
        // ContractFeeRate and so on.
        contractorFeeOptions = ProjectPhaseOption.readOption(doc, "ContractFee");

        // Takes the snapshot of the loaded number, name and legal name that postSaveDocument later
        // compares with the saved document.
        saveFields();

        _lsQueryOpen(doc);
    }

    @Override
    protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
        // Runs only for a new document, so the project common fields are stamped once, at
        // creation.
        CMSCommonRoutines.setProjectCommonFields(doc);
    }

    @Override
    protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
        // Each option writes its eight items under its own prefix. A null option here would throw
        // NullPointerException, so the options must have been built by load or initialize.
        cleanupOptions.saveDocument(doc);
        wasteRemovalOptions.saveDocument(doc);
        printingOptions.saveDocument(doc);
        liabilityOptions.saveDocument(doc);
        subguardOptions.saveDocument(doc);
        ocipOptions.saveDocument(doc);
        ccipOptions.saveDocument(doc);
        bondOptions.saveDocument(doc);
        receiptTaxOptions.saveDocument(doc);
        remodelTaxOptions.saveDocument(doc);
        contractorFeeOptions.saveDocument(doc);

    }

    @Override
    public void createDocument(ParentDocumentContext parentDocuments) {
        // The parent context must contain an OwnerSummary; only the first one is used. Without
        // one, no phase can be created.
        OwnerSummary ownerSummary = NullUtil.unwrap(parentDocuments.getDocumentList(OwnerSummary.class).findFirst());
        if(ownerSummary == null) {
            throw new IllegalStateException("Could not find parent OwnerSummary");
        }

        String projectNo = ownerSummary.getProjectNo();
        setProjectNo(projectNo);
        ownerSummaryDocId = ownerSummary.getDocId();

        // Numbers the new phase from the existing phases of the same owner summary. With none, it
        // starts at "001". Otherwise it takes the second column of the last entry in view order
        // and adds one, for example "007" gives 7 and then "008".
        View view = DbKey.CONTRACT.getView("(OwnerPhasesForOwnerSummaryDocID)");
        ViewEntryCollection vc = view.getAllEntriesByKey(ownerSummaryDocId);

        if (vc == null || vc.getCount() == 0) {
            number = "001";
            description = ownerSummary.getProjectDescription();
        } else {
            // A null last entry or a null column value throws NullPointerException, and a column
            // that is not a decimal number throws NumberFormatException. The result is one above
            // the highest number only if the view sorts by phase number.
            ViewEntry entry = Objects.requireNonNull(vc.getLastEntry());
            String sPhaseNo = (String) entry.getColumnValues().get(1);
            int iPhaseNo = Integer.parseInt(Objects.requireNonNull(sPhaseNo), 10);
            // %03d pads to at least three digits without capping, so 999 becomes "1000".
            number = String.format("%03d", iPhaseNo + 1);
        }

        // Picks the default commit method. A non-empty costing method wins, for example
        // "Allowance" is used as given. Otherwise "Allowance" is chosen when an allowance default
        // cost phase is configured, and "Buyout" when it is not.
        String costingMethod = ContractKeys.CostingMethod.text().orElse("");
        if(EndeavourStrings.isNotEmpty(costingMethod)) {
            commitMethod = costingMethod;
        } else {
            String defaultCostPhase = ContractKeys.CostPhaseDefault_Allowance.text().orElse("");
            if(EndeavourStrings.isEmpty(defaultCostPhase)) {
                commitMethod = "Buyout";
            } else {
                commitMethod = "Allowance";
            }
        }
        
        // Default option descriptions come from the translation table. They overwrite whatever
        // description the options held, which is null for options made by createOption.
        FormTranslation translation = FormTranslation.getTranslation();
        cleanupOptions.description = translation.getValue("ProjectPhase.cleanUpDescDefault");
        wasteRemovalOptions.description = translation.getValue("ProjectPhase.wasteRemovalDescDefault");
        printingOptions.description = translation.getValue("ProjectPhase.printingDescDefault");
        liabilityOptions.description = translation.getValue("ProjectPhase.liabilityDescDefault");
        subguardOptions.description = translation.getValue("ProjectPhase.subguardDescDefault");
        ocipOptions.description = translation.getValue("ProjectPhase.ocipDescDefault");
        ccipOptions.description = translation.getValue("ProjectPhase.ccipDescDefault");
        bondOptions.description = translation.getValue("ProjectPhase.bondDescDefault");
        receiptTaxOptions.description = translation.getValue("ProjectPhase.receiptTaxDescDefault");
        remodelTaxOptions.description = translation.getValue("ProjectPhase.remodelTaxDescDefault");
        contractorFeeOptions.description = translation.getValue("ProjectPhase.contractFeeDescDefault");
    }

    @Override
    @Hidden
    protected CMSDocumentAccess getAccessMap() {
        // Reader access is derived from the project number, so it must be set; createDocument sets
        // it before the first save.
        return CMSDocumentAccess.readers(getProjectNo());
    }

    @Override
    protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        // Create the related owner contract if there is none yet
        if (EndeavourStrings.isEmpty(ownerContractDocId)) {
            // The contract is built from this phase's current values. A failed save stops the
            // whole post-save with an exception, before any child update.
            OwnerContract contract = ContractRoutines.createOwnerContract(this);
            if (!contract.saveDocument()) {
                throw new RuntimeException("Error creating owner contract!");
            }
            // The contract id is kept both in the field and in the backend item, and the document
            // is saved again so the new item is stored. The next save then skips this block.
            ownerContractDocId = contract.getDocId();
            doc.replaceItemValue("OwnerContractDocID", ownerContractDocId);
            doc.save(true, false);
        }

        // After saveFields the map always has three entries, even when their values are null, so
        // this check passes for loaded and initialised documents alike.
        Map<String, String> fieldMap = EndeavourUtil.assertNotEmpty(childFieldMap, this, "fieldMap");
        if (CMSCommonRoutines.haveFieldsChanged(doc, fieldMap)) {
            // The snapshot is refreshed from the current fields before children are updated, so
            // the next save compares against these values.
            saveFields();

            // Read again because saveFields replaced the map with a new instance.
            fieldMap = EndeavourUtil.assertNotEmpty(childFieldMap, this, "fieldMap");
            CMSCommonRoutines.updateChildDocuments(doc, fieldMap, DbKey.CONTRACT.getDatabase());
        }
    }

    // Builds a new map on every call; the keys are the item names of the three fields that child
    // documents copy.
    private void saveFields() {
        childFieldMap = new HashMap<>();
        childFieldMap.put("OwnerPhaseNo", number);
        childFieldMap.put("OwnerPhaseName", name);
        childFieldMap.put("OwnerPhaseLegalName", legalName);
    }

    @Override
    public String getBreadcrumbTitle() {
        // The breadcrumb shows the phase number, which is "001" style after createDocument.
        return formTranslate("ProjectPhase.breadcrumbTitle", getNumber());
    }

    // Uses the "Insurance" basis reference. If it is missing or empty, only Construction and
    // Requirements are offered.
    public List<SelectOption> getInsuranceBasisOptionList() {
        List<String> results = getBasisOptionList("Insurance");
        if(results == null || results.isEmpty()) {
            return Arrays.asList(new SelectOption("Construction", formTranslate("ProjectPhase.selectLabel.construction")),
                                 new SelectOption("Requirements", formTranslate("ProjectPhase.selectLabel.requirements")));
        }

        return getOptionSelectList(results);
    }

    // Uses the "Bond" basis reference. The defaults add Insurance, so a bond can be based on
    // insurance costs.
    public List<SelectOption> getBondBasisOptionList() {
        List<String> results = getBasisOptionList("Bond");
        if(results == null || results.isEmpty()) {
            return Arrays.asList(new SelectOption("Construction", formTranslate("ProjectPhase.selectLabel.construction")),
                                 new SelectOption("Requirements", formTranslate("ProjectPhase.selectLabel.requirements")),
                                 new SelectOption("Insurance", formTranslate("ProjectPhase.selectLabel.insurance")));
        }

        return getOptionSelectList(results);
    }

    // Uses the "Tax" basis reference. The defaults cover every other cost kind, including Fee, but
    // never Tax itself.
    public List<SelectOption> getTaxBasisOptionList() {
        List<String> results = getBasisOptionList("Tax");
        if(results == null || results.isEmpty()) {
            return Arrays.asList(new SelectOption("Construction", formTranslate("ProjectPhase.selectLabel.construction")),
                                 new SelectOption("Requirements", formTranslate("ProjectPhase.selectLabel.requirements")),
                                 new SelectOption("Liability", formTranslate("ProjectPhase.selectLabel.liability")),
                                 new SelectOption("Subguard", formTranslate("ProjectPhase.selectLabel.subguard")),
                                 new SelectOption("OCIP", formTranslate("ProjectPhase.selectLabel.ocip")),
                                 new SelectOption("CCIP", formTranslate("ProjectPhase.selectLabel.ccip")),
                                 new SelectOption("Bond", formTranslate("ProjectPhase.selectLabel.bond")),
                                 new SelectOption("Fee", formTranslate("ProjectPhase.selectLabel.fee")));
        }

        return getOptionSelectList(results);
    }

    public List<SelectOption> getFeeBasisOptionList() {
        // Reads the "Fee" basis reference, so a configured fee list replaces the fee defaults.
        List<String> results = getBasisOptionList("Fee");
        // Mirrors the tax defaults with Tax in place of Fee, so neither list offers itself as its
        // own basis.
        if(results == null || results.isEmpty()) {
            return Arrays.asList(new SelectOption("Construction", formTranslate("ProjectPhase.selectLabel.construction")),
                                 new SelectOption("Requirements", formTranslate("ProjectPhase.selectLabel.requirements")),
                                 new SelectOption("Liability", formTranslate("ProjectPhase.selectLabel.liability")),
                                 new SelectOption("Subguard", formTranslate("ProjectPhase.selectLabel.subguard")),
                                 new SelectOption("OCIP", formTranslate("ProjectPhase.selectLabel.ocip")),
                                 new SelectOption("CCIP", formTranslate("ProjectPhase.selectLabel.ccip")),
                                 new SelectOption("Bond", formTranslate("ProjectPhase.selectLabel.bond")),
                                 new SelectOption("Tax", formTranslate("ProjectPhase.selectLabel.tax")));
        }

        return getOptionSelectList(results);
    }

    // Builds the reference key from the basis name, for example "Tax" gives
    // "OwnerPhase-TaxBasisOptions".
    private List<String> getBasisOptionList(String reference) {
        String key = "OwnerPhase-"+reference+"BasisOptions";
        return References.getReferences().getReferenceAsList(DbKey.CONTRACT, key);
    }

    // Turns reference entries into choices. "Label|Value" with exactly two tokens becomes value
    // Value and label Label, each trimmed. For example "Construction Cost | Construction" gives
    // value "Construction" with label "Construction Cost". Any other entry is used whole as both
    // value and label.
    private List<SelectOption> getOptionSelectList(List<String> options) {

        List<SelectOption> selectResults = new ArrayList<>();
        for(String result : options) {
            SelectOption item;
            // indexOf must be greater than 0, so an entry starting with '|' is kept whole.
            // StringTokenizer skips empty tokens, so "a||b" still splits into two, while "a|"
            // gives one token and "a|b|c" gives three, and both are kept whole.
            if(result.indexOf('|') > 0) {
                StringTokenizer strTokens = new StringTokenizer(result, "|");
                if(strTokens.countTokens() == 2) {
                    String label = EndeavourStrings.trim(strTokens.nextToken());
                    String value = EndeavourStrings.trim(strTokens.nextToken());
                    item = new SelectOption( value, label );
                } else {
                    item = new SelectOption( result, result );
                }
            } else {
                item = new SelectOption( result, result );
            }
            selectResults.add(item);
        }
        return selectResults;
    }

    // Shown only when an allowance default cost phase is configured. Without one, the select list
    // would offer only Buyout.
    public boolean isCommitMethodShown() {
        String defaultCostPhase = ContractKeys.CostPhaseDefault_Allowance.text().orElse("");
        return EndeavourStrings.isNotEmpty(defaultCostPhase);
    }

    // Allowance comes first when it is available; Buyout is always offered and is always last.
    public List<SelectOption> getCommitMethodSelectList() {
        List<SelectOption> itemList = new ArrayList<>();
        FormTranslation translation = FormTranslation.getTranslation();

        String defaultCostPhase = ContractKeys.CostPhaseDefault_Allowance.text().orElse("");
        if(EndeavourStrings.isNotEmpty(defaultCostPhase)) {
            itemList.add(new SelectOption("Allowance", translation.getValue("ProjectPhase.commitMethod.allowance")));
        }

        itemList.add(new SelectOption("Buyout", translation.getValue("ProjectPhase.commitMethod.buyout")));

        return itemList;
    }

    @Override
    protected void doInitialize() {
        // New options start with an empty cost and an empty basis list, so the first save clears
        // the cost items; a phase made from JSON keeps these unless the JSON gives its own.
        cleanupOptions = ProjectPhaseOption.createOption("Cleanup");
        wasteRemovalOptions = ProjectPhaseOption.createOption("WasteRemoval");
        printingOptions = ProjectPhaseOption.createOption("Printing");
        liabilityOptions = ProjectPhaseOption.createOption("Liability");
        subguardOptions = ProjectPhaseOption.createOption("Subguard");
        ocipOptions = ProjectPhaseOption.createOption("OCIP");
        ccipOptions = ProjectPhaseOption.createOption("CCIP");
        bondOptions = ProjectPhaseOption.createOption("Bond");
        receiptTaxOptions = ProjectPhaseOption.createOption("ReceiptTax");
        remodelTaxOptions = ProjectPhaseOption.createOption("RemodelTax");
        contractorFeeOptions = ProjectPhaseOption.createOption("ContractFee");
        // Gives new documents a snapshot too, holding null values, so the check in
        // postSaveDocument passes on the first save.
        saveFields();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommitMethod() {
        return commitMethod;
    }

    public void setCommitMethod(final String commitMethod) {
        this.commitMethod = commitMethod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getCcrTotalDescription() {
        return ccrTotalDescription;
    }

    public void setCcrTotalDescription(final String ccrTotalDescription) {
        this.ccrTotalDescription = ccrTotalDescription;
    }

    public String getOwnerContractDocId() {
        return ownerContractDocId;
    }

    public void setOwnerContractDocId(String ownerContractDocId) {
        this.ownerContractDocId = ownerContractDocId;
    }

    public String getOwnerSummaryDocId() {
        return ownerSummaryDocId;
    }

    public void setOwnerSummaryDocId(final String ownerSummaryDocId) {
        this.ownerSummaryDocId = ownerSummaryDocId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(final String ownerName) {
        this.ownerName = ownerName;
    }

    public ProjectPhaseOption getCleanupOptions() {
        return cleanupOptions;
    }

    public void setCleanupOptions(ProjectPhaseOption cleanupOptions) {
        this.cleanupOptions = cleanupOptions;
    }

    public ProjectPhaseOption getWasteRemovalOptions() {
        return wasteRemovalOptions;
    }

    public void setWasteRemovalOptions(ProjectPhaseOption wasteRemovalOptions) {
        this.wasteRemovalOptions = wasteRemovalOptions;
    }

    public ProjectPhaseOption getPrintingOptions() {
        return printingOptions;
    }

    public void setPrintingOptions(ProjectPhaseOption printingOptions) {
        this.printingOptions = printingOptions;
    }

    public ProjectPhaseOption getLiabilityOptions() {
        return liabilityOptions;
    }

    public void setLiabilityOptions(ProjectPhaseOption liabilityOptions) {
        this.liabilityOptions = liabilityOptions;
    }

    public ProjectPhaseOption getSubguardOptions() {
        return subguardOptions;
    }

    public void setSubguardOptions(ProjectPhaseOption subguardOptions) {
        this.subguardOptions = subguardOptions;
    }

    public ProjectPhaseOption getOcipOptions() {
        return ocipOptions;
    }

    public void setOcipOptions(ProjectPhaseOption ocipOptions) {
        this.ocipOptions = ocipOptions;
    }

    public ProjectPhaseOption getCcipOptions() {
        return ccipOptions;
    }

    public void setCcipOptions(ProjectPhaseOption ccipOptions) {
        this.ccipOptions = ccipOptions;
    }

    public ProjectPhaseOption getBondOptions() {
        return bondOptions;
    }

    public void setBondOptions(ProjectPhaseOption bondOptions) {
        this.bondOptions = bondOptions;
    }

    public ProjectPhaseOption getReceiptTaxOptions() {
        return receiptTaxOptions;
    }

    public void setReceiptTaxOptions(ProjectPhaseOption receiptTaxOptions) {
        this.receiptTaxOptions = receiptTaxOptions;
    }

    public ProjectPhaseOption getRemodelTaxOptions() {
        return remodelTaxOptions;
    }

    public void setRemodelTaxOptions(ProjectPhaseOption remodelTaxOptions) {
        this.remodelTaxOptions = remodelTaxOptions;
    }

    public ProjectPhaseOption getContractorFeeOptions() {
        return contractorFeeOptions;
    }

    public void setContractorFeeOptions(ProjectPhaseOption contractorFeeOptions) {
        this.contractorFeeOptions = contractorFeeOptions;
    }

    public boolean isAllowAddCcr() {
        return allowAddCcr;
    }

    public void setAllowAddCcr(boolean allowAddCcr) {
        this.allowAddCcr = allowAddCcr;
    }

    // One cost option of a phase. baseFieldName prefixes every item it uses: Desc, Rate, Basis,
    // Auto, CostPhase, CostCode, CostType and CostDesc. The cost string joins phase, code and
    // description for editing, and saveDocument splits it back into its parts.
    public static class ProjectPhaseOption implements Serializable {
        private static final long serialVersionUID = 1L;

        private String baseFieldName;
        private String description;
        private double rate;
        private List<String> basis;
        /**
         * Stored as the item value "Yes" when true and as an empty string when false.
         */
        private boolean auto;
        private String costPhase;
        private String costCode;
        private String costType;
        private String costDescription;
        /**
         * On save this string decides the cost items. costPhase, costCode and costDescription are
         * re-derived from it and overwrite their earlier values.
         */
        private String cost;

        /**
         * A new option has a null description, rate 0, an empty basis list and auto off. Its empty
         * cost makes saveDocument blank all four cost items.
         */
        public static ProjectPhaseOption createOption(String baseFieldName) {
            ProjectPhaseOption option = new ProjectPhaseOption();
            option.baseFieldName = baseFieldName;
            option.cost = "";
            option.basis = new ArrayList<>();

            return option;
        }

        /**
         * Reads every item under this option's prefix, for example base "Bond" reads BondDesc,
         * BondRate, BondBasis and the rest.
         */
        public static ProjectPhaseOption readOption(org.garvovo.domino.Document doc, String baseFieldName) {
            ProjectPhaseOption option = new ProjectPhaseOption();
            option.baseFieldName = baseFieldName;
            option.description = doc.getItemValueString(option.getDescriptionFieldName());
            option.rate = doc.getItemValueDouble(option.getRateFieldName());
            option.basis = NullUtil.getItemValues(doc, NullUtil.toString(option.getBasisFieldName()), String.class);
            // Only the exact value "Yes" turns auto on; any other text, including "yes", leaves it
            // off.
            option.auto = "Yes".equals(doc.getItemValueString(option.getAutoFieldName()));
            option.costPhase = doc.getItemValueString(option.getCostPhaseFieldName());
            option.costCode = doc.getItemValueString(option.getCostCodeFieldName());
            option.costType = doc.getItemValueString(option.getCostTypeFieldName());
            option.costDescription = doc.getItemValueString(option.getCostDescriptionFieldName());

            // An empty cost phase means no cost is chosen. Otherwise the parts are joined as
            // phase, dash, code, space, description; for example "01", "100" and "Site cleanup"
            // give "01-100 Site cleanup". costType is read but is not part of this string.
            if(EndeavourStrings.isEmpty(option.costPhase)) {
                option.cost = "";
            } else {
                option.cost = NullUtil.format("{0}-{1} {2}", option.costPhase, option.costCode, option.costDescription);
            }

            return option;
        }

        public void saveDocument(org.garvovo.domino.Document doc) {
            doc.replaceItemValue(getDescriptionFieldName(), description);
            doc.replaceItemValue(getRateFieldName(), rate);
            doc.replaceItemValue(getBasisFieldName(), basis);
            doc.replaceItemValue(getAutoFieldName(), auto ? "Yes" : "");

            // Splits at the first '-' and the first space: "01-100 Site cleanup" gives phase "01",
            // code "100" and description "Site cleanup". The string must contain a '-' before its
            // first space, or substring throws StringIndexOutOfBoundsException. A phase containing
            // '-' or a code containing a space would split in the wrong place.
            if(EndeavourStrings.isNotEmpty(cost)) {
                int dashPos = cost.indexOf('-');
                costPhase = cost.substring(0, dashPos);

                int spacePos = cost.indexOf(' ');
                costCode = cost.substring(dashPos+1, spacePos);
                costDescription = cost.substring(spacePos+1);

                doc.replaceItemValue(getCostPhaseFieldName(), costPhase);
                doc.replaceItemValue(getCostCodeFieldName(), costCode);
                doc.replaceItemValue(getCostTypeFieldName(), "M");    // Cost type is always written as "M"
                doc.replaceItemValue(getCostDescriptionFieldName(), costDescription);
            } else {
                doc.replaceItemValue(getCostPhaseFieldName(), "");
                doc.replaceItemValue(getCostCodeFieldName(), "");
                doc.replaceItemValue(getCostTypeFieldName(), "");
                doc.replaceItemValue(getCostDescriptionFieldName(), "");
            }
        }

        /**
         * Each name getter appends a fixed suffix to the base name, for example "Cleanup" gives
         * "CleanupDesc". Changing a suffix changes which item is read and written.
         */
        public String getDescriptionFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("Desc").toString();
        }

        public String getRateFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("Rate").toString();
        }

        public String getAutoFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("Auto").toString();
        }

        public String getBasisFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("Basis").toString();
        }

        public String getCostPhaseFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("CostPhase").toString();
        }

        public String getCostCodeFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("CostCode").toString();
        }

        public String getCostTypeFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("CostType").toString();
        }

        /**
         * The cost description uses the suffix "CostDesc", which keeps it apart from the option's
         * own "Desc" item.
         */
        public String getCostDescriptionFieldName() {
            return NullUtil.stringBuilder(baseFieldName).append("CostDesc").toString();
        }

        public String getBaseFieldName() {
            return baseFieldName;
        }

        public void setBaseFieldName(String baseFieldName) {
            this.baseFieldName = baseFieldName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public List<String> getBasis() {
            return basis;
        }

        public void setBasis(List<String> basis) {
            this.basis = basis;
        }

        public boolean isAuto() {
            return auto;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        public String getCostPhase() {
            return costPhase;
        }

        public void setCostPhase(String costPhase) {
            this.costPhase = costPhase;
        }

        public String getCostCode() {
            return costCode;
        }

        public void setCostCode(String costCode) {
            this.costCode = costCode;
        }

        public String getCostType() {
            return costType;
        }

        public void setCostType(String costType) {
            this.costType = costType;
        }

        public String getCostDescription() {
            return costDescription;
        }

        public void setCostDescription(String costDescription) {
            this.costDescription = costDescription;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }
    }

}
