/*
 * Holds one cost change request line item that is loaded from and saved to a stored document in
 * the CONTRACT database, along with the rules that derive its amounts. Loading reads the typed
 * fields and access flags. Saving first recomputes estimate, net and balance and then writes them
 * back. Changing the rate, percent, units, rate type or item type reruns processRate, which sets
 * itemAmount from the item type's rule and may pull rates from the owner phase document through
 * determineRate. New items copy header values from their parent CCR and take the next free item
 * number. Two nested enums map stored text to rate types and item types.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DecimalConverter4Places;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName = "CCRItem", dbKey = DbKey.CONTRACT)
@UsesRoutineContext
public class CCRItem extends CMSDocument {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Pattern for getItemNoText: it pads to at least three digits, so item 7 becomes "007", while
	 * 1234 stays "1234".
	 */
	private static final String CCR_ITEM_NO_FORMAT = "000"; 

	/**
	 * Not a mapped column; doLoadDocument parses it from "CCRItemNo" and doSaveDocument writes it
	 * back as zero-padded text.
	 */
	private int itemNo;
	@NotEmpty @Column("CCRItemName")
	private String name;
	@Column("CCRItemDesc")
	private String description;
	@Column("CCRItemType")
	private String type;
	/**
	 * Not a mapped column; loaded from "CCRItemRateType" through RateType.fromItemValue, so empty
	 * or unknown text becomes None.
	 */
	private RateType rateType;
	@Column("CCRItemBasis")
	private List<String> itemBasis;
	/**
	 * Stored in "CCRItemBoughtOut" as "Y" or "N"; on load, any value other than "Y" reads as
	 * false.
	 */
	private boolean boughtOut;
	@Column @ValidDocID
	private String ownerSummaryDocId;
	@Column
	private String ownerPhaseNo;
	@Column
	private String ownerPhaseName;
	@ValidDocID
	@Column
	private String ownerPhaseDocId;
	@Column
	private String ccrNo;
	@Column
	private String ccrName;
	@Column @ValidDocID
	private String ccrDocId;
	/**
	 * Stored under the constant's name; if parsing the stored text throws on load, the value falls
	 * back to NA.
	 */
	private CCR.OwnerStatus ccrOwnerStatus;
	@Column @Convert(BooleanYNConverter.class)
	private boolean ccrOwnerApproval;
	@Column("OwnerContractNo")
	private String ownerContractNo;
	@Column("OwnerContractStatus")
	private String ownerContractStatus;
	@Column @ValidDocID
	private String pccDocId;
	@Column
	private String pccNo;
	@Column @ValidDocID
	private String pccQuoteDocId;
	@Currency @Column @Convert(CurrencyConverter.class)
	private double ccrItemQuoteAmt;
	@Column @ValidDocID
	private String vendorDocId;
	@Column
	private String vendorName;
	private CCR.CCRType ccrType;
	@Column
	private String ccrStatus;
	@Column("CCRItemAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double itemAmount;
	@Column("CCRItemEstimateAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double estimateAmount;
	@Column("CCRItemNetAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double netAmount;
	@Column("CCRItemCommittedAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double committedAmount;
	@Column("CCRItemCommittedApprovedAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double approvedAmount;
	@Column("CCRItemOriginalEstAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double originalEstAmount;
	@Column("CCRItemEstChangeAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double estChangeAmount;
	@Column("CCRItemBalanceAmt")
	@Currency @Convert(CurrencyConverter.class)
	private double balanceAmount;
	@Column("CCRItemRate")
	@Currency @Convert(CurrencyConverter.class)
	private double itemRate;
	@Column("CCRItemPercent")
	@Convert(DecimalConverter4Places.class)
	private double itemPercent;
	@Column("CCRItemUnits")
	@Currency @Convert(CurrencyConverter.class)
	private double itemUnits;
	/**
	 * Set from "CCRItemTypeOption" on load; its rule and field prefix decide how processRate and
	 * determineRate compute the amount.
	 */
	CCRItemType itemType;
	private String ccrItemSection;
	/**
	 * Lazily built cache for getItemSectionSelectList; null means it must be rebuilt, and
	 * setItemTypeText clears it because the lookup key includes the type text.
	 */
	private List<SelectOption> itemSectionSelectList;
	@Column @Convert(DocumentDateTimeConverter.class)
	private Date importedDate;
	@Column
	private String importedBy;
	/**
	 * These two flags are not stored; _lsQueryOpen sets them from the routine context each time
	 * the document loads.
	 */
	private boolean projectManager;
	private boolean allowAddEstimate;
	
	public CCRItem() {
		super();
	}

	public CCRItem(final Document document) {
		super(document);
	}

	/**
	 * Binds the current RoutineContext to this document and sets document access before the
	 * options are read. The project manager flag is true if either the project manager option or
	 * the administrator option is enabled.
	 */
	private void _lsQueryOpen(final org.garvovo.domino.Document doc) {
		RoutineContext rc = RoutineContext.current().document(doc);
		rc.setDocumentAccess();
		projectManager = rc.isOptionEnabled(AccessOption.AccessProjectManager)
				|| rc.isOptionEnabled(AccessOption.AccessAdministrator);
		allowAddEstimate = rc.isOptionEnabled(AccessOption.AllowAddEstimate);
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
		// Parsed in base 10, so stored "007" loads as 7.
		itemNo = Integer.parseInt(NullUtil.toString(doc.getItemValueString("CCRItemNo")), 10);
		boughtOut = "Y".equals(doc.getItemValueString("CCRItemBoughtOut"));
		rateType = RateType.fromItemValue(doc.getItemValueString("CCRItemRateType"));
		String itemTypeText = doc.getItemValueString("CCRItemTypeOption");
		itemType = CCRItemType.getItemTypeFromValue(itemTypeText);
		ccrItemSection = doc.getItemValueString("CCRItemSection");
		ccrType = CCR.CCRType.fromText(doc.getItemValueString("CCRType"));
		// Any exception from parsing the owner status, such as one caused by unrecognised text,
		// leaves NA so the rest of the load still completes.
		try {
			ccrOwnerStatus = CCR.OwnerStatus.fromText(doc.getItemValueString("CCROwnerStatus"));
		} catch (Exception e) {
			ccrOwnerStatus = CCR.OwnerStatus.NA;
		}
		// The access flags are computed last, after every field has been read from the document.
		_lsQueryOpen(doc);
	}

	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
		CMSCommonRoutines.setProjectCommonFields(doc);
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Reader access goes to two groups, ProjectManager and GeneralSuper, of the project
		// returned by getProjectNo, and both are written through the ProjectAccess field.
		final CMSDocumentAccess accessMap = CMSDocumentAccess.readers()
			.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.ProjectManager, getProjectNo())
			.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.GeneralSuper, getProjectNo());
		return accessMap;
	}

	@Override
	public void createDocument(final ParentDocumentContext contextDocumentList) {
		// Expects the parent context to hold a CCR and uses the first one. Its header values are
		// copied onto this item so the item carries its own copy of them.
		CCR ccr = NullUtil.unwrapNonNull(contextDocumentList.getDocumentList(CCR.class).findFirst());
		// The number is one past the highest item number already stored for this CCR; see
		// getNextNumber.
		itemNo = getNextNumber(ccr.getDocId());
		ownerPhaseNo = ccr.getOwnerPhaseNo();
		ownerPhaseName = ccr.getOwnerPhaseName();
		ownerPhaseDocId = ccr.getOwnerPhaseDocId();
		ownerSummaryDocId = ccr.getOwnerSummaryDocId();
		ccrNo = ccr.getCCRNoFormatted();
		ccrType = ccr.getType();
		ccrName = ccr.getName();
		ccrDocId = ccr.getDocId();
		ccrStatus = ccr.getStatus();
		ccrOwnerApproval = ccr.isOwnerApprovalRequired();
		ccrOwnerStatus = ccr.getCcrOwnerStatus();
		
		// Selecting ConstructionItem always forces FixedAmount. Because processRate does nothing
		// until the bean is loaded, the amounts below are set directly to zero.
		setItemTypeText(CCRItemType.ConstructionItem.getItemValue());
		itemAmount = 0.;
		ccrItemQuoteAmt = 0.;
		estimateAmount = 0.;
	}
	
	/**
	 * Looks up the entries whose key exactly matches the CCR doc ID. With no entries it returns 1;
	 * if the last entry's "CCRItemNo" is "012", it returns 13.
	 */
	public static int getNextNumber(final String ccrDocId) {
		View view = DbKey.CONTRACT.getView("(CCRItemsForCCRDocIDByCCRItemNo)");
		ViewEntryCollection vc = view.getAllEntriesByKey(ccrDocId, true);
		if (vc == null || vc.getCount() == 0) return 1;
		ViewEntry entry = vc.getLastEntry();
		String ccrNoText = NullUtil.toString(entry.getColumnValue("CCRItemNo", String.class));
		// The last entry holds the highest existing item number
		return Integer.parseInt(ccrNoText, 10) + 1;
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
		// Derived amounts are recomputed before writing so the stored estimate, net and balance
		// match the current inputs.
		computeFields();
		doc.replaceItemValue("CCRItemEstimateAmt", estimateAmount);
		doc.replaceItemValue("CCRItemNetAmt", netAmount);
		doc.replaceItemValue("CCRItemBalanceAmt", balanceAmount);
		// writeToDocument also writes "CCRItemSection" from the user profile. The next line then
		// overwrites it, so the section chosen on this bean is the one stored.
		itemType.writeToDocument(doc);
		doc.replaceItemValue("CCRItemSection", ccrItemSection);
		doc.replaceItemValue("CCRItemNo", getItemNoText());
		doc.replaceItemValue("CCRItemBoughtOut", boughtOut ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$
		doc.replaceItemValue("CCRType", ccrType.getValue());
		// Stored by constant name, which is the form doLoadDocument expects when it parses the
		// value back.
		doc.replaceItemValue("CCROwnerStatus", ccrOwnerStatus.name());
	}
	
	/**
	 * Estimate must be set first because net and balance both read it. Example: original 1000 plus
	 * change 200 gives an estimate of 1200; an item amount of 1500 gives a net of 300; committed
	 * 900 gives a balance of 300.
	 */
	private void computeFields() {
		setEstimateAmount(originalEstAmount + estChangeAmount);
		setNetAmount(itemAmount - estimateAmount);
		setBalanceAmount(estimateAmount - committedAmount);
	}
	
	@Override
	public String getBreadcrumbTitle() {
		return FormTranslation.formTranslate("CCRItem.breadcrumbTitle", getItemNoText());
	}
	
	/**
	 * Assigns the fields directly, without running processRate or computeFields;
	 * setContractAmtToEstAmt goes through the setters and recomputes.
	 */
	public void setContractAmountToEstAmount() {
		itemAmount = estimateAmount;
		rateType = RateType.FixedAmount;
	}
	
	/**
	 * Unknown text maps to None, and processRate treats None like ProjectRate by taking the
	 * default branch.
	 */
	public void setRateType(final String rateType) {
		this.rateType = RateType.fromItemValue(rateType);
		processRate();
	}
	
	/**
	 * Does nothing while isLoaded() is false, so setters called before loading leave the amounts
	 * untouched. typeRule is the first letter of the item type rule, with ' ' as the fallback: 'U'
	 * computes rate times units, and any other letter goes through
	 * ContractRoutines.computeCCRItemAmt. FixedAmount clears rate and percent but keeps the
	 * entered itemAmount.
	 */
	private void processRate() {
		if (!isLoaded()) {
			return;
		}
		char typeRule = itemType == null ? ' ' : CMSFieldRoutines.firstLetter(itemType.getItemTypeRule(), ' ');
		switch (rateType) {
		case FixedAmount:
			itemRate = 0.;
			itemPercent = 0.;
			break;
		// Specified unit rate: rate 25 with 40 units gives an amount of 1000.
		case SpecifyRate:
			if (typeRule == 'U') {
				itemPercent = 0.;
				itemAmount = itemRate * itemUnits;
			} else {
				itemRate = 0.;
				itemAmount = ContractRoutines.computeCCRItemAmt(this).doubleValue();
			}
			break;
		// ProjectRate and None first pull rates from the phase; determineRate may change rateType,
		// but this call still finishes with the default-branch computation. A zero rate or percent
		// gives an amount of 0.
		default:
			determineRate();
			if (typeRule == 'U') {
				if (itemRate == 0.) {
					itemAmount = 0;
				} else {
					itemAmount = itemRate * itemUnits;
				}
			} else {
				if (itemPercent == 0.) {
					itemAmount = 0;
				} else {
					itemAmount = ContractRoutines.computeCCRItemAmt(this).doubleValue();
				}
			}
			break;
		}
	}
	
	/**
	 * Reads the owner phase document and builds its field names from the item type's field prefix;
	 * for Bond these are "BondDesc", "BondRate" and "BondBasis". It returns without changes when
	 * there is no phase doc ID or the phase document cannot be found.
	 */
	private void determineRate() {
		String projectPhaseDocId = ownerPhaseDocId;
		if (projectPhaseDocId == null || EndeavourStrings.isEmpty(projectPhaseDocId)) {
			return;
		}
		org.garvovo.domino.Document phase = DbKey.CONTRACT.getDocumentByDocID(projectPhaseDocId);
		if (phase == null) {
			return;
		}
		String typeField = itemType.getItemTypeField();
		String descField = NullUtil.stringBuilder(typeField).append("Desc").toString();
		String desc = phase.getItemValueString(descField);
		// With no phase description, the type's own item value, such as "Bond", becomes the
		// description.
		if (EndeavourStrings.isEmpty(desc)) {
			String typeOption = itemType.getItemValue();
			desc = typeOption;
		}
		char typeRule = CMSFieldRoutines.firstLetter(itemType.getItemTypeRule(), ' ');
		// Unit rule: a phase rate of zero switches to SpecifyRate so the user supplies the rate,
		// and a nonzero rate clears the percent. In both cases itemRate takes the phase value.
		if (typeRule == 'U') {
			String rateField = NullUtil.stringBuilder(typeField).append("Rate").toString();
			double rate = phase.getItemValueDouble(rateField);
			if (rate == 0.) {
				rateType = RateType.SpecifyRate;
			} else {
				itemPercent = 0.;
			}
			itemRate = rate;
		} else if (typeRule == 'P') {
			String rateField = NullUtil.stringBuilder(typeField).append("Rate").toString();
			double percent = phase.getItemValueDouble(rateField);
			String basisField = NullUtil.stringBuilder(typeField).append("Basis").toString();
			List<String> basis = NullUtil.getItemValues(phase, basisField, String.class);
			if (RateType.ProjectRate.equals(rateType)) {
				itemBasis = basis;
			}
			if (percent == 0.) {
				if (basis == null || basis.isEmpty() || EndeavourStrings.isEmpty(basis.get(0))) {
					rateType = RateType.FixedAmount;
				} else {
					rateType = RateType.SpecifyRate;
				}
			} else {
				itemPercent = percent;
				itemRate = 0.;
			}
		} else {
			itemPercent = 0.;
			itemRate = 0.;
		}
		// The item name is replaced by the phase description only when the item has no
		// name of its own.
		if (name == null || EndeavourStrings.isEmpty(name)) {
			if (EndeavourStrings.isNotEmpty(desc)) {
				name = desc;
			}
		}
	}

	/**
	 * Walks the view category for the CCR doc ID, skipping non-document rows, and loads each item
	 * as a full CCRItem. The cache guidance asks the navigator to read 400 entries per batch.
	 */
	public static List<CCRItem> getItemList(final String ccrDocId) {
		List<CCRItem> itemList = new ArrayList<>();
		View view = DbKey.CONTRACT.getView("(CCRItemsForCCRDocID)");
		ViewNavigator viewNav = view.createViewNavFromCategory(ccrDocId);
		viewNav.setCacheGuidance(400);
		for (ViewEntry viewEntry : viewNav) {
			if (viewEntry.isDocument()) {
				String unid = viewEntry.getUniversalID();
				CCRItem item = CMSDocument.get(unid, CCRItem.class).get();
				itemList.add(item);
			}
		}
		return itemList;
	}

	/**
	 * For example, itemNo 5 gives "005".
	 */
	public String getItemNoText() {
		return new DecimalFormat(CCR_ITEM_NO_FORMAT).format(itemNo);
	}

	public String getCcrItemNoFormat() {
		return CCR_ITEM_NO_FORMAT;
	}

	/**
	 * Returns the translated display text; getRateTypeText returns the raw stored value.
	 */
	public String getRateType() {
		return rateType.getText();
	}
	
	/**
	 * Each of these numeric setters stores the value, recomputes itemAmount through processRate,
	 * and then has ContractRoutines recompute the net amount.
	 */
	public void setItemRate(final double itemRate) {
		this.itemRate = itemRate;
		processRate();
		ContractRoutines.computeCCRItemNet(this);
	}
	
	public void setItemPercent(final double itemPercent) {
		this.itemPercent = itemPercent;
		processRate();
		ContractRoutines.computeCCRItemNet(this);
	}
	
	public void setItemUnits(double itemUnits) {
		this.itemUnits = itemUnits;
		processRate();
		ContractRoutines.computeCCRItemNet(this);
	}
	
	/**
	 * The new rate type is chosen before setItemType because the comparison needs the old type.
	 * ConstructionItem always gets FixedAmount. The same type again gets its default rate type. A
	 * different type gets FixedAmount when an amount is already entered, so the amount survives,
	 * and its default otherwise. For example, changing to Bond with an amount of 500 keeps
	 * FixedAmount and 500. Unknown text maps to Empty, whose default is None.
	 */
	public void setItemTypeText(final String itemTypeText) {
		CCRItemType itemType = CCRItemType.getItemTypeFromValue(itemTypeText);
		itemSectionSelectList = null;

		if (itemType == CCRItemType.ConstructionItem) {
			rateType = RateType.FixedAmount;
		} else if (this.itemType == itemType) {
			rateType = itemType.getItemRateType();
		} else if (itemAmount != 0.0) {
			rateType = RateType.FixedAmount;
		} else {
			rateType = itemType.getItemRateType();
		}

		setItemType(itemType);
		processRate();
		ContractRoutines.computeCCRItemNet(this);
	}
	
	/**
	 * A null type reads as "", the same text the Empty type gives.
	 */
	public String getItemTypeText() {
		if (itemType == null) {
			return "";
		}
		return itemType.getItemValue();
	}
	
	public String getItemTypeRule() {
		return itemType.getItemTypeRule();
	}
	
	/**
	 * None is stored, but the amount and net are not recomputed.
	 */
	public void setRateType(final RateType rateType) {
		this.rateType = rateType;
		if (RateType.None.equals(rateType)) {
			return;
		}
		processRate();
		ContractRoutines.computeCCRItemNet(this);
	}
	
	/**
	 * Empty or unrecognised text maps to None, so nothing is recomputed.
	 */
	public void setRateTypeText(final String rateTypeText) {
		setRateType(RateType.fromItemValue(rateTypeText));
	}
	
	public String getRateTypeText() {
		return rateType.itemValue;
	}

	/**
	 * Builds one option per constant, in declaration order, including None with an empty value.
	 */
	public List<SelectOption> getRateTypeSelectList() {
		List<SelectOption> rateTypeList = new ArrayList<>();
		for (RateType rateType : RateType.values()) {
			SelectOption item = new SelectOption(rateType.getItemValue(), rateType.getText());
			rateTypeList.add(item);
		}
		return rateTypeList;
	}

	public String getCcrTypeText() {
		return ccrType.getValue();
	}

	public String getCcrItemTypeOption() {
		return itemType.getItemValue();
	}
	
	public List<SelectOption> getItemTypeSelectList() {
		return CCRItemType.getSelectList();
	}
	
	/**
	 * The lookup key joins the phase doc ID and the type text with no separator. The view is
	 * refreshed first so that sections saved recently appear. The list is then cached until
	 * setItemTypeText clears it.
	 */
	public List<SelectOption> getItemSectionSelectList() {
		if (itemSectionSelectList == null) {
			itemSectionSelectList = new ArrayList<>();
			View view = DbKey.CONTRACT.getView("(SectionsForOwnerPhaseDocID)");
			view.refresh();
			String key = NullUtil.stringBuilder(ownerPhaseDocId).append(getItemTypeText()).toString();
			ViewNavigator viewNav = view.createViewNavFromCategory(key);
			for (ViewEntry viewEntry : viewNav) {
				String section = NullUtil.toString(viewEntry.getColumnValue("CCRItemSection", String.class));
				SelectOption item = new SelectOption(section);
				itemSectionSelectList.add(item);
			}
		}
		return itemSectionSelectList;
	}
	
	/**
	 * Serializes the section options as a JSON list of Select2Item entries.
	 */
	public String getItemSectionSelectListJson() {
		return EndeavourJson.toJson(Select2Item.createList(getItemSectionSelectList()));
	}
	
	/**
	 * Recomputes totals first on this item's stored document and then on its parent CCR. The bean
	 * reloads from its document only when either call reports a change, so its in-memory values
	 * match the stored totals.
	 */
	public void refreshTotals() {
		boolean updated = false;
		org.garvovo.domino.Document doc = getDocument();
		if (doc != null) {
			if (ContractRoutines.updateCCRItemTotalsDocument(doc)) {
				updated = true;
			}
		}
		String ccrDocId = this.ccrDocId;
		if (ccrDocId != null && !EndeavourStrings.isEmpty(ccrDocId)) {
			if (ContractRoutines.updateCCRTotals(ccrDocId)) {
				updated = true;
			}
		}
		if (updated) {
			loadDocument(getXPagesDocument());
		}
	}

	/**
	 * setRateType(FixedAmount) runs processRate, which clears rate and percent but keeps the
	 * copied amount, and recomputes the net. computeFields then recalculates the estimate, net and
	 * balance.
	 */
	public void setContractAmtToEstAmt() {
		setItemAmount(estimateAmount);
		setRateType(RateType.FixedAmount);
		computeFields();
	}

	public int getItemNo() {
		return itemNo;
	}
	public void setItemNo(int itemNo) {
		this.itemNo = itemNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<String> getItemBasis() {
		return itemBasis;
	}
	public void setItemBasis(List<String> itemBasis) {
		this.itemBasis = itemBasis;
	}
	public boolean isBoughtOut() {
		return boughtOut;
	}
	public void setBoughtOut(boolean boughtOut) {
		this.boughtOut = boughtOut;
	}
	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}
	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}
	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}
	public void setOwnerPhaseNo(String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}
	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}
	public void setOwnerPhaseName(String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}
	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}
	public void setOwnerPhaseDocId(String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
	}
	public String getCcrNo() {
		return ccrNo;
	}
	public void setCcrNo(String ccrNo) {
		this.ccrNo = ccrNo;
	}
	public String getCcrName() {
		return ccrName;
	}
	public void setCcrName(String ccrName) {
		this.ccrName = ccrName;
	}
	public String getCcrDocId() {
		return ccrDocId;
	}
	public void setCcrDocId(String ccrDocId) {
		this.ccrDocId = ccrDocId;
	}
	public CCR.OwnerStatus getCcrOwnerStatus() {
		return ccrOwnerStatus;
	}
	public void setCcrOwnerStatus(CCR.OwnerStatus ccrOwnerStatus) {
		this.ccrOwnerStatus = ccrOwnerStatus;
	}
	public boolean isCcrOwnerApproval() {
		return ccrOwnerApproval;
	}
	public void setCcrOwnerApproval(boolean ccrOwnerApproval) {
		this.ccrOwnerApproval = ccrOwnerApproval;
	}
	public String getOwnerContractNo() {
		return ownerContractNo;
	}
	public void setOwnerContractNo(String ownerContractNo) {
		this.ownerContractNo = ownerContractNo;
	}
	public String getOwnerContractStatus() {
		return ownerContractStatus;
	}
	public void setOwnerContractStatus(String ownerContractStatus) {
		this.ownerContractStatus = ownerContractStatus;
	}
	public String getPccDocId() {
		return pccDocId;
	}
	public void setPccDocId(String pccDocId) {
		this.pccDocId = pccDocId;
	}
	public String getPccNo() {
		return pccNo;
	}
	public void setPccNo(String pccNo) {
		this.pccNo = pccNo;
	}
	public String getPccQuoteDocId() {
		return pccQuoteDocId;
	}
	public void setPccQuoteDocId(String pccQuoteDocId) {
		this.pccQuoteDocId = pccQuoteDocId;
	}
	public double getCcrItemQuoteAmt() {
		return ccrItemQuoteAmt;
	}
	public void setCcrItemQuoteAmt(double ccrItemQuoteAmt) {
		this.ccrItemQuoteAmt = ccrItemQuoteAmt;
	}
	public String getVendorDocId() {
		return vendorDocId;
	}
	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public CCR.CCRType getCcrType() {
		return ccrType;
	}
	public void setCcrType(CCR.CCRType ccrType) {
		this.ccrType = ccrType;
	}
	public String getCcrStatus() {
		return ccrStatus;
	}
	public void setCcrStatus(String ccrStatus) {
		this.ccrStatus = ccrStatus;
	}
	public double getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(double itemAmount) {
		this.itemAmount = itemAmount;
	}
	public double getEstimateAmount() {
		return estimateAmount;
	}
	public void setEstimateAmount(double estimateAmount) {
		this.estimateAmount = estimateAmount;
	}
	public double getNetAmount() {
		return netAmount;
	}
	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}
	public double getCommittedAmount() {
		return committedAmount;
	}
	public void setCommittedAmount(double committedAmount) {
		this.committedAmount = committedAmount;
	}
	public double getApprovedAmount() {
		return approvedAmount;
	}
	public void setApprovedAmount(double approvedAmount) {
		this.approvedAmount = approvedAmount;
	}
	public double getOriginalEstAmount() {
		return originalEstAmount;
	}
	public void setOriginalEstAmount(double originalEstAmount) {
		this.originalEstAmount = originalEstAmount;
	}
	public double getEstChangeAmount() {
		return estChangeAmount;
	}
	public void setEstChangeAmount(double estChangeAmount) {
		this.estChangeAmount = estChangeAmount;
	}
	public double getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public double getItemRate() {
		return itemRate;
	}
	public double getItemPercent() {
		return itemPercent;
	}

	public double getItemUnits() {
		return itemUnits;
	}
	public CCRItemType getItemType() {
		return itemType;
	}
	public void setItemType(CCRItemType itemType) {
		this.itemType = itemType;
	}

	public String getCcrItemSection() {
		return ccrItemSection;
	}

	public void setCcrItemSection(String ccrItemSection) {
		this.ccrItemSection = ccrItemSection;
	}

	public Date getImportedDate() {
		return importedDate;
	}

	public void setImportedDate(Date importedDate) {
		this.importedDate = importedDate;
	}

	public String getImportedBy() {
		return importedBy;
	}

	public void setImportedBy(String importedBy) {
		this.importedBy = importedBy;
	}

	public boolean isProjectManager() {
		return projectManager;
	}

	public void setProjectManager(boolean projectManager) {
		this.projectManager = projectManager;
	}

	public boolean isAllowAddEstimate() {
		return allowAddEstimate;
	}

	public void setAllowAddEstimate(boolean allowAddEstimate) {
		this.allowAddEstimate = allowAddEstimate;
	}
	
	/**
	 * itemValue is the text stored in "CCRItemRateType". Display text comes from the translation
	 * key "Ccritem.RateType." followed by the constant name.
	 */
	public static enum RateType {
		ProjectRate ("Project Rate"),
		SpecifyRate ("Specify Rate"),
		FixedAmount ("Fixed Amount"),
		None		("");
		
		private final String itemValue;
		
		RateType(String itemValue) {
			this.itemValue = itemValue;
		}
		
		public String getText() {
			String key = new StringBuilder("Ccritem.RateType.").append(name()).toString();
			return FormTranslation.formTranslate(key);
		}
		
		public String getItemValue() {
			return itemValue;
		}

		/**
		 * The match is exact and case-sensitive; null, empty or unmatched text gives None.
		 */
		public static RateType fromItemValue(String itemValue) {
			if (itemValue == null || EndeavourStrings.isEmpty(itemValue)) {
				return None;
			}
			for (RateType rateType : RateType.values()) {
				if (itemValue.equals(rateType.itemValue)) {
					return rateType;
				}
			}
			return None;
		}
	}
	
	/**
	 * Each row gives the stored option value, the type, the type group, the rule whose first
	 * letter drives the computation, the default rate type, the phase field prefix used by
	 * determineRate, and the user profile key for the default section. Empty stands for no type or
	 * an unrecognised type.
	 */
	public static enum CCRItemType {
		Empty               ("", "", "", "", RateType.None, "", ""),
		ConstructionItem 	("Construction Item",	"Construction Item",	"Construction",	"Fixed",	RateType.FixedAmount, 	"", ""),
		CleanUp 			("Clean Up",			"Construction Item",	"Requirements",	"Unit",		RateType.ProjectRate, 	"CleanUp", ""),
		WasteRemoval 		("Waste Removal",		"Construction Item",	"Requirements",	"Unit",		RateType.ProjectRate, 	"WasteRemoval", ""),
		PrintingShipping 	("Printing & Shipping",	"Construction Item",	"Requirements",	"Unit",		RateType.ProjectRate, 	"Printing", ""),
		Overhead 			("Overhead",  			"Subtotal Item",		"Insurance",	"Fixed",	RateType.FixedAmount, 	"", "CCRItem-Section-Insurance"),
		LiabilityInsurance	("Liability Insurance", "Subtotal Item",		"Insurance",	"Percent",	RateType.ProjectRate,	"Liability", "CCRItem-Section-Insurance"),
		Subguard 			("Subguard",  			"Subtotal Item",		"Insurance",	"Percent",	RateType.ProjectRate,	"Subguard", "CCRItem-Section-Insurance"),
		CCIP 				("CCIP",  				"Subtotal Item",		"Insurance",	"Percent",	RateType.ProjectRate, 	"CCIP", "CCRItem-Section-Insurance"),
		OCIP 				("OCIP",  				"Subtotal Item",		"Insurance",	"Percent",	RateType.ProjectRate, 	"OCIP", "CCRItem-Section-Insurance"),
		LaborBurden			("Labor Burden", 		"Subtotal Item",		"Insurance",	"Fixed",	RateType.FixedAmount, 	"", "CCRItem-Section-Insurance"),
		Bond 				("Bond",  				"Subtotal Item",		"Bond",			"Percent",	RateType.ProjectRate, 	"Bond", "CCRItem-Section-Bond"),
		SalesTax 			("Sales Tax", 			"Subtotal Item",		"Tax",			"Fixed",	RateType.FixedAmount, 	"", "CCRItem-Section-Tax"),
		RemodelTax 			("Remodel Tax",  		"Subtotal Item",		"Tax",			"Percent",	RateType.ProjectRate, 	"RemodelTax", "CCRItem-Section-Tax"),
		GrossReceiptTax		("Gross Receipt Tax",	"Subtotal Item",		"Tax",			"Percent",	RateType.ProjectRate, 	"ReceiptTax", "CCRItem-Section-Tax"),
		Fee                 ("Fee",                 "Fee Item",             "Fee",          "Percent",  RateType.ProjectRate,   "ContractFee", "");
		
		private final String itemValue;
		private final String itemType;
		private final String itemTypeGroup;
		private final String itemTypeRule;
		private final RateType itemRateType;
		private final String itemTypeField;
		private final String itemSectionKey;

		CCRItemType(String itemValue, String itemType, String itemTypeGroup, String itemTypeRule, RateType itemRateType, String itemTypeField, String itemSectionKey) {
			this.itemValue = itemValue;
			this.itemType = itemType;
			this.itemTypeGroup = itemTypeGroup;
			this.itemTypeRule = itemTypeRule;
			this.itemRateType = itemRateType;
			this.itemTypeField = itemTypeField;
			this.itemSectionKey = itemSectionKey;
		}
		
		/**
		 * The match is exact and case-sensitive; null, empty or unmatched values give Empty.
		 */
		public static CCRItemType getItemTypeFromValue(@Nullable String value) {
			if (value == null || EndeavourStrings.isEmpty(value)) {
				return Empty;
			}
			for (CCRItemType type : CCRItemType.values()) {
				if (value.equals(type.getItemValue())) {
					return type;
				}
			}
			return Empty;
		}

		/**
		 * Falls back to the stored item value when the translation for "Ccritem.Type." plus the
		 * constant name is empty.
		 */
		public String getLabel() {
			if (this.equals(Empty)) {
				return "";
			}
			String key = new StringBuilder("Ccritem.Type.").append(name()).toString();
			String label = FormTranslation.formTranslate(key);
			if (label == null || EndeavourStrings.isEmpty(label)) {
				return getItemValue();
			}
			return label;
		}
		
		/**
		 * Writes every attribute of the type back to the document; "CCRItemSection" comes from
		 * getItemSection.
		 */
		public void writeToDocument(final org.garvovo.domino.Document doc) {
			doc.replaceItemValue("CCRItemType", getItemType());
			doc.replaceItemValue("CCRItemTypeGroup", getItemTypeGroup());
			doc.replaceItemValue("CCRItemTypeRule", getItemTypeRule());
			doc.replaceItemValue("CCRItemTypeField", getItemTypeField());
			doc.replaceItemValue("CCRItemSection", getItemSection());
			doc.replaceItemValue("CCRItemTypeOption", getItemValue());
		}
		
		public String getItemValue() {
			return itemValue;
		}
		
		public String getItemType() {
			return itemType;
		}
		
		public String getItemTypeGroup() {
			return itemTypeGroup;
		}
		
		public String getItemTypeRule() {
			return itemTypeRule;
		}
		
		public RateType getItemRateType() {
			return itemRateType;
		}
		
		public String getItemTypeField() {
			return itemTypeField;
		}
		
		/**
		 * Reads the section name from the user profile item named by itemSectionKey, creating a
		 * new profile on each call. Types without a key, and profile values that come back null,
		 * give "".
		 */
		public String getItemSection() {
			if (itemSectionKey != null && EndeavourStrings.isNotEmpty(itemSectionKey)) {
				UserProfile userProfile = new UserProfile(DbKey.CONTRACT);
				String section = userProfile.getItemValueString(itemSectionKey);
				if (section == null) {
					return "";
				} else {
					return section;
				}
			} else {
				return "";
			}
		}

		/**
		 * Options follow declaration order, so Empty comes first with a blank value and blank
		 * label.
		 */
		public static List<SelectOption> getSelectList() {
			List<SelectOption> itemList = new ArrayList<>();
			for (CCRItemType itemType : CCRItemType.values()) {
				SelectOption item = new SelectOption(itemType.getItemValue(), itemType.getLabel());
				itemList.add(item);
			}
			return itemList;
		}
	}
}
