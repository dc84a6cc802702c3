package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeFilter;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.VendorItems;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@UsesRoutineContext
@FormInfo(formName = "VendorItem", dbKey = DbKey.CONTRACT)
public class VendorItem extends CMSDocument {
	private static final long serialVersionUID = 1L;

	public static List<VendorItem> getVendorContractLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForVendorContractDocID)", reqItemDocId);
	}

	public static List<VendorItem> getPCCLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForPCCDocID)", reqItemDocId);
	}

	public static List<VendorItem> getPCCItemLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForPCCItemDocID)", reqItemDocId);
	}

	public static List<VendorItem> getCCRLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForCCRDocID)", reqItemDocId);
	}

	public static List<VendorItem> getCCRItemLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForCCRItemDocID)", reqItemDocId);
	}

	public static List<VendorItem> getOwnerPhaseLog(final String reqItemDocId) {
		return _getTransactionLog("(VendorItemsForOwnerPhaseDocID)", reqItemDocId);
	}

	/**
	 * Shared lookup behind the public log getters. An empty document ID returns an empty list
	 * without touching the view.
	 */
	private static List<VendorItem> _getTransactionLog(final @NonNull String viewName, final String reqItemDocId) {
		List<VendorItem> itemList = new ArrayList<>();
		if (EndeavourStrings.isEmpty(reqItemDocId)) {
			return itemList;
		}
		try {
			View view = DbKey.CONTRACT.getView(viewName);
			// The document ID is used as the view category, so only entries under that category
			// are walked.
			ViewNavigator viewNav = view.createViewNavFromCategory(reqItemDocId);
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				String unid = Objects.requireNonNull(viewEntry.getUniversalID());
				VendorItem vendorItem = CMSDocument.get(unid, VendorItem.class).get();
				itemList.add(vendorItem);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			itemList = new ArrayList<>();
		}
		// The view navigator returns entries in view order and this reverses them. On any failure
		// the list is emptied first, so callers get an empty list rather than a partial one.
		Collections.reverse(itemList);
		return itemList;
	}

	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column
	@ValidDocID
	private String vendorParentDocId;

	@Column
	@ValidDocID
	private String vendorContractDocId;

	@Column
	private String vendorContractNo;

	@Column
	private String vendorContractName;

	@Column
	private List<String> vendorContractSection;

	@Column
	private String vendorChgOrderNo;

	@Column
	private String vendorName;

	@Column
	@ValidDocID
	private String vendorDocId;

	@Column
	private String vendorContractType;

	@Column
	private String vendorNo;

	@Column
	private String vendorContractStatus;

	@Column
	@ValidDocID
	private String ownerPhaseDocId;

	@Column
	private String ownerPhaseNo;

	@Column
	private String ownerPhaseName;

	private String ownerPhase;

	@Column
	@ValidDocID
	private String ccrDocId;

	@Column
	private String ccrNo;

	@Column
	private String ccrName;

	@Column
	@Convert(BooleanYNConverter.class)
	private boolean ccrOwnerApproval;

	private CCR.OwnerStatus ccrOwnerStatus;

	@Column
	@ValidDocID
	private String ccrItemDocId;

	@Column
	private String ccrItemNo;

	@Column
	private String ccrItemName;

	@Column
	private String ccrStatus;

	private CCR.CCRType ccrType;

	@Column
	private double ccrItemAmt;

	@Column
	@ValidDocID
	private String pccQuoteDocId;

	@Column
	@NotNull
	@NotEmpty
	private String vendorItemNo;

	@Column
	@NotNull
	@NotEmpty
	private String vendorItemDesc;

	@Column
	private String vendorItemUm;

	@Column
	private double vendorItemUnits;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double vendorItemUnitCost;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	@Monitored(fieldGroup = "Amounts")
	private double vendorItemAmt;

	@Column
	private String costPhase;

	@Column
	private String costCode;

	@Column
	private String costType;

	@Column
	private String costDesc;

	@Column
	private double costQty;

	@Column
	private String costUnit;

	@Column
	private String commitCode;

	@Column
	private String commitMethod;

	@Column("BackChargeDocID")
	@ValidDocID
	private String backChargeDocId;

	/**
	 * Initialize a newly created vendor item object
	 */
	public VendorItem() {
	}

	/**
	 * Initialize a vendor item object
	 *
	 * @param document the loaded Domino document
	 */
	public VendorItem(final Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
		// load computed fields here
		ccrType = CCR.CCRType.fromText(doc.getItemValueString("CCRType"));
		// The "no~name~docId" form is rebuilt after load. Unlike buildOwnerPhase it does not blank
		// the value when a part is empty, so a partly empty phase still yields separators.
		ownerPhase = NullUtil.stringBuilder(ownerPhaseNo).append('~').append(ownerPhaseName).append('~')
				.append(ownerPhaseDocId).toString();
		ccrOwnerStatus = CCR.OwnerStatus.fromText(doc.getItemValueString("CCROwnerStatus"));
		String ccrItemDocId = this.ccrItemDocId;
		if (ccrItemDocId != null && EndeavourStrings.isNotEmpty(ccrItemDocId)) {
			try {
				// if vendor item is attached to CCR Item, set the value
				// in the view scope to force selection of the CCR Item document
				org.garvovo.domino.Document ccrItem = DbKey.CONTRACT.getDocumentByDocID(ccrItemDocId);
				String ccrItemUnid = ccrItem.getUniversalID();
				// Putting the CCR Item's UNID in the view scope makes the dialog preselect it.
				// Lookup failures are ignored so loading never fails on this step.
				EndeavourUtil.getViewScope().put("dlgSelectedCCRDocId", ccrItemUnid);
			} catch (Exception ex) {
				// do nothing
			}
		}
	}

	@Override
	public void createDocument(final ParentDocumentContext contextDocumentList) {
		// load vendor contract - may be a change order
		VendorContract vendorContract = contextDocumentList.getDocumentList(VendorContract.class)
				.filter(VendorContract::isChangeOrder).findFirst().orElse(null);
		if (vendorContract == null) {
			vendorContract = contextDocumentList.getFirstDocument(VendorContract.class);
			if (vendorContract == null || !vendorContract.isLoaded()) {
				contextDocumentList.debug(Level.WARNING);
				String errMsg = FormTranslation.formTranslate("VendorContract.error.noParentVendorContract");
				throw new IllegalStateException(errMsg);
			}
		}

		String parentDocId = vendorContract.getDocId();

		// load the existing vendor items of the parent contract
		VendorItems vendorItemView = new VendorItems(parentDocId);
		List<VendorItems.VendorItemEntry> vendorItemList = vendorItemView.getData();

		// the costing method decides whether values are copied from the previous vendor item
		String costingMethod = ContractKeys.CostingMethod.text().orElse("");
		boolean usePrevious;
		// Only the "Cost Code" and "Buyout" costing methods copy fields from the last existing
		// vendor item.
		switch (costingMethod) {
			case "Cost Code":
			case "Buyout":
				usePrevious = true;
				break;
			default:
				usePrevious = false;
				break;
		}

		// initialize item number
		if (vendorItemList.isEmpty()) {
			setVendorItemNo("001");
		} else {
			// The next item number comes from the last entry in the view. With three digits, "007"
			// is expected to become "008"; an empty or missing last number restarts at "001".
			VendorItems.VendorItemEntry vendorItemEntry = vendorItemList.get(vendorItemList.size() - 1);
			String lastItemNo = vendorItemEntry.getItemNo();
			if (lastItemNo == null || EndeavourStrings.isEmpty(lastItemNo)) {
				setVendorItemNo("001");
			} else {
				String nextItemNo = CMSCommonRoutines.stringPlusOne(lastItemNo, 3);
				setVendorItemNo(nextItemNo);
			}
		}

		// initialize parent and contract document IDs
		final String projectNo = vendorContract.getProjectNo();
		setProjectNo(projectNo);
		setOwnerSummaryDocId(vendorContract.getOwnerSummaryDocId());
		setVendorParentDocId(vendorContract.getDocId());
		// A change order points at its base contract, while a plain contract points at itself.
		// vendorParentDocId always holds the document actually used.
		if (vendorContract.isChangeOrder()) {
			setVendorContractDocId(vendorContract.getVendorContractDocId());
		} else {
			setVendorContractDocId(vendorContract.getDocId());
		}
		setVendorContractType(vendorContract.getContractType());
		setVendorContractNo(vendorContract.getContractNo());
		setVendorContractName(vendorContract.getVendorContractName());
		setVendorContractSection(vendorContract.getSection());
		setVendorName(vendorContract.getVendorName());
		setVendorDocId(vendorContract.getVendorDocId());
		setVendorNo(vendorContract.getVendorNo());
		setVendorContractStatus(vendorContract.getApprovalStatus().getStatus().getStatusName());

		// initialize change order number
		setVendorChgOrderNo(vendorContract.getChangeOrderNo());

		// initialize commit Code Default Value (Based on Contract method and type selected)
		boolean useDefaults = "Cost Code".equals(costingMethod);

		// if we have either Cost Code or Buyout methods, then set commit code based on previous entry
		if (usePrevious && !vendorItemList.isEmpty()) {
			// load previous vendor item
			VendorItems.VendorItemEntry vendorItemEntry = vendorItemList.get(vendorItemList.size() - 1);
			VendorItem prevItem = new VendorItem(vendorItemEntry.getDocument());

			String costPhase = prevItem.getCostPhase();
			// Copying happens only when the previous item had a cost phase. Otherwise the
			// contract-type defaults below may apply.
			if (EndeavourStrings.isNotEmpty(costPhase)) {
				// copy all of the fields that should match from previous document
				setCommitMethod(prevItem.getCommitMethod());
				setOwnerPhaseNo(prevItem.getOwnerPhaseNo());
				setOwnerPhaseDocId(prevItem.getOwnerPhaseDocId());
				setOwnerPhaseName(prevItem.getOwnerPhaseName());
				if ("Cost Code".equals(costingMethod)) {
					// This label uses a space rather than "~". It has no three parts, so
					// setOwnerPhase keeps the owner phase fields just set above.
					setOwnerPhase(prevItem.getOwnerPhaseNo() + ' ' + prevItem.getOwnerPhaseName());
				}
				setCcrDocId(prevItem.getCcrDocId());
				setCcrNo(prevItem.getCcrNo());
				setCcrName(prevItem.getCcrName());
				setCcrStatus(prevItem.getCcrStatus());
				setCcrType(prevItem.getCcrType());
				setCcrItemDocId(prevItem.getCcrItemDocId());
				setCcrItemNo(prevItem.getCcrItemNo());
				setCcrItemName(prevItem.getCcrItemName());
				setCostPhase(prevItem.getCostPhase());
				setCostCode(prevItem.getCostCode());
				setCostType(prevItem.getCostType());
				setCostDesc(prevItem.getCostDesc());
				// The commit code has the form "phase-code-type desc". setCommitCode parses it
				// back into the four cost fields, so this overwrites the ones set just above.
				setCommitCode(prevItem.getCostPhase() + '-' + prevItem.getCostCode() + '-' + prevItem.getCostType()
						+ ' ' + prevItem.getCostDesc());
				useDefaults = false;
			}
		}

		// if defaults needed based on contract type, set the values
		if (useDefaults) {
			String phase;
			String type;

			if (vendorContract.isSubContract()) {
				phase = ContractKeys.CostPhaseDefault_Subcontract.text().orElse("");
				type = ContractKeys.CostTypeDefault_Subcontract.text().orElse("");
			} else {
				phase = ContractKeys.CostPhaseDefault_Purchase.text().orElse("");
				type = ContractKeys.CostTypeDefault_Purchase.text().orElse("");
			}

			if (EndeavourStrings.isNotEmpty(phase)) {
				// Here the contract number and vendor name stand in the code and description
				// positions of the commit code.
				setCommitCode(phase + '-' + vendorContract.getContractNo() + '-' + type + ' '
						+ vendorContract.getVendorName());
				setOwnerPhaseNo("001");
				setOwnerPhaseDocId("");
				setOwnerPhaseName("");
			}
		}

		// initial value for commit method
		if ("Cost Code".equals(costingMethod)) {
			// Assigned directly after the copy above, so any commit method copied from the
			// previous item is overwritten.
			commitMethod = "CostCode";
		} else {
			commitMethod = "";
		}

		// set item unit, units, unit cost, and amount
		vendorItemUm = "LS";
		vendorItemUnits = 1.0D;
		vendorItemUnitCost = 0.0D;
		vendorItemAmt = 0.0D;
	}

	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
		// add the project common fields
		CMSCommonRoutines.setProjectCommonFields(doc);
		// an allowance without a cost phase gets the default commit code
		if ("Allowance".equals(getCommitMethod()) && EndeavourStrings.isEmpty(getCostPhase())) {
			// use default cost code
			ContractRoutines.setDefaultCommitCode(doc);
		}

		// determine whether estimates are created automatically
		String costingMethod = ContractKeys.CostingMethod.text().orElse("");
		boolean autoCreate;
		// The "Cost Code" and "Buyout" methods never auto-create estimates. Other methods follow
		// the auto-create setting, which is off when unset.
		switch (costingMethod) {
			case "Cost Code":
			case "Buyout":
				autoCreate = false;
				break;
			default:
				autoCreate = ContractKeys.VendorItem_AutoCreateEstimate.yes().orElse(Boolean.FALSE);
				break;
		}

		// update the CCR Item-level and header totals
		String ccrItemDocId = getCcrItemDocId();
		String ccrDocId = getCcrDocId();
		// CCR Item and CCR header totals are updated only when both IDs are present.
		if (ccrItemDocId != null && EndeavourStrings.isNotEmpty(ccrItemDocId) && ccrDocId != null
				&& EndeavourStrings.isNotEmpty(ccrDocId)) {
			ContractRoutines.updateCCRItemTotals(ccrItemDocId);
			ContractRoutines.updateCCRTotals(ccrDocId);
		}

		if (autoCreate && "Allowance".equals(getCommitMethod())) {
			// code automatically creates allowance for this Commit

			// get count of cost codes in this Commit
			View costCodeView = DbKey.CONTRACT.getView("(CostCodesForCCRItemDocID)");
			// The cost code view key is the CCR Item ID with "Allowance" appended. A null ID is
			// handled by NullUtil.stringBuilder.
			String ccKey = NullUtil.stringBuilder(ccrItemDocId).append("Allowance").toString();
			DocumentCollection costCodeCollection = costCodeView.getAllDocumentsByKey(ccKey, true);

			// check if estimate is needed
			switch (costCodeCollection.getCount()) {
				case 0:
					// no cost code allowance found, so add it
					ContractRoutines.updateVendorItemCommitCodeEstimate(doc);
					break;

				case 1:
					// only one cost code is found for this CCR Item, so add the estimate
					ContractRoutines.createVendorItemEstimates(doc);
					break;

				default:
					// more than one needs the cost code manually selected, or total estimate created
					// update commit code only
					ContractRoutines.updateVendorItemCommitCodeEstimate(doc);
					break;
			}
		}

		// update the vendor contract totals
		if (isChangeOrder()) {
			String contractDocId = EndeavourUtil.assertNotEmpty(getVendorContractDocId(), this,
					"vendorContractDocId");
			ContractRoutines.updateVendorContractChgOrderTotals(contractDocId);
		}
	}

	@Override
	protected void postSaveDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
		// update vendor contract totals
		String parentDocId = EndeavourUtil.assertNotEmpty(getVendorParentDocId(), this, "vendorParentDocId");
		// Totals run after the save so they include this item. Change orders also update their
		// base contract's change order totals.
		ContractRoutines.updateVendorContractTotals(parentDocId);
		// if this is a change order, update again
		if (isChangeOrder()) {
			String contractDocId = EndeavourUtil.assertNotEmpty(getVendorContractDocId(), this,
					"vendorContractDocId");
			ContractRoutines.updateVendorContractChgOrderTotals(contractDocId);
		}

		// update the CCR totals
		String ccrItemDocId = getCcrItemDocId();
		String ccrDocId = getCcrDocId();
		if (ccrDocId != null && EndeavourStrings.isNotEmpty(ccrDocId) && ccrItemDocId != null
				&& EndeavourStrings.isNotEmpty(ccrItemDocId)) {
			ContractRoutines.updateCCRItemTotals(ccrItemDocId);
			ContractRoutines.updateCCRTotals(ccrDocId);
		}
	}

	@Override
	protected boolean querySaveDocument() {
		// The amount is recomputed before every save so the stored units, unit cost and amount
		// agree. Returning true never blocks the save.
		computeItemAmount();
		return true;
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.readers(this.getProjectNo());
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
		// A null ccrType is stored as an empty string so the item is always written.
		if( ccrType == null ) {
			doc.replaceItemValue("CCRType", "");
		} else {
			doc.replaceItemValue("CCRType", ccrType.getValue());
		}
	}

	public boolean isChangeOrder() {
		// Anything other than exactly "00", including null, is treated as a change order.
		return !("00".equals(this.getVendorChgOrderNo()));
	}

	public boolean isShowDocumentActions() {
		return EndeavourStrings.isNotEmpty(ccrItemDocId);
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public void setOwnerSummaryDocId(final String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public String getVendorParentDocId() {
		return vendorParentDocId;
	}

	public void setVendorParentDocId(final String vendorParentDocId) {
		this.vendorParentDocId = vendorParentDocId;
	}

	public String getVendorContractDocId() {
		return vendorContractDocId;
	}

	public void setVendorContractDocId(final String vendorContractDocId) {
		this.vendorContractDocId = vendorContractDocId;
	}

	public String getVendorContractNo() {
		return vendorContractNo;
	}

	public void setVendorContractNo(final String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}

	public String getVendorChgOrderNo() {
		return vendorChgOrderNo;
	}

	public void setVendorChgOrderNo(final String vendorChgOrderNo) {
		this.vendorChgOrderNo = vendorChgOrderNo;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(final String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorContractType() {
		return vendorContractType;
	}

	public void setVendorContractType(final String vendorContractType) {
		this.vendorContractType = vendorContractType;
	}

	public String getVendorNo() {
		return vendorNo;
	}

	public void setVendorNo(final String vendorNo) {
		this.vendorNo = vendorNo;
	}

	public String getVendorContractStatus() {
		return vendorContractStatus;
	}

	public void setVendorContractStatus(final String vendorContractStatus) {
		this.vendorContractStatus = vendorContractStatus;
	}

	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	public void setOwnerPhaseDocId(final String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
		buildOwnerPhase();
	}

	/**
	 * The combined value is set only when all three parts are present, otherwise it is blanked.
	 * Each of the three setters calls this.
	 */
	private void buildOwnerPhase() {
		if (EndeavourStrings.isEmpty(ownerPhaseNo) || EndeavourStrings.isEmpty(ownerPhaseName)
				|| EndeavourStrings.isEmpty(ownerPhaseDocId)) {
			ownerPhase = "";
		} else {
			ownerPhase = NullUtil.stringBuilder(ownerPhaseNo).append('~').append(ownerPhaseName).append('~')
					.append(ownerPhaseDocId).toString();
		}
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public void setOwnerPhaseNo(final String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
		buildOwnerPhase();
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public void setOwnerPhaseName(final String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
		buildOwnerPhase();
	}

	public String getOwnerPhase() {
		return ownerPhase;
	}

	public void setOwnerPhase(final String ownerPhase) {
		// Empty input is ignored and keeps the current value. Input without exactly three "~"
		// parts is stored as is and leaves the separate fields unchanged.
		if (EndeavourStrings.isEmpty(ownerPhase)) {
			return;
		}
		this.ownerPhase = ownerPhase;
		String[] phaseParts = EndeavourStrings.split(ownerPhase, '~');
		if (phaseParts.length == 3) {
			ownerPhaseNo = phaseParts[0];
			ownerPhaseName = phaseParts[1];
			ownerPhaseDocId = phaseParts[2];
		}
	}

	public String getCcrDocId() {
		return ccrDocId;
	}

	public void setCcrDocId(final String ccrDocId) {
		this.ccrDocId = ccrDocId;
	}

	public String getCcrNo() {
		return ccrNo;
	}

	public void setCcrNo(final String ccrNo) {
		this.ccrNo = ccrNo;
	}

	public String getCcrName() {
		return ccrName;
	}

	public void setCcrName(final String ccrName) {
		this.ccrName = ccrName;
	}

	public String getCcrItemDocId() {
		return ccrItemDocId;
	}

	public void setCcrItemDocId(final String ccrItemDocId) {
		this.ccrItemDocId = ccrItemDocId;
	}

	public String getCcrItemNo() {
		return ccrItemNo;
	}

	public void setCcrItemNo(final String ccrItemNo) {
		this.ccrItemNo = ccrItemNo;
	}

	public String getVendorItemNo() {
		return vendorItemNo;
	}

	public void setVendorItemNo(final String vendorItemNo) {
		this.vendorItemNo = vendorItemNo;
	}

	public String getVendorItemDesc() {
		return vendorItemDesc;
	}

	public void setVendorItemDesc(final String vendorItemDesc) {
		this.vendorItemDesc = vendorItemDesc;
	}

	public String getVendorItemUm() {
		return vendorItemUm;
	}

	public void setVendorItemUm(final String vendorItemUm) {
		this.vendorItemUm = vendorItemUm;
	}

	public double getVendorItemUnits() {
		return vendorItemUnits;
	}

	public void setVendorItemUnits(final double vendorItemUnits) {
		this.vendorItemUnits = vendorItemUnits;
	}

	public double getVendorItemUnitCost() {
		return vendorItemUnitCost;
	}

	public void setVendorItemUnitCost(final double vendorItemUnitCost) {
		this.vendorItemUnitCost = vendorItemUnitCost;
	}

	public double getVendorItemAmt() {
		return vendorItemAmt;
	}

	public void setVendorItemAmt(final double vendorItemAmt) {
		this.vendorItemAmt = vendorItemAmt;
	}

	public String getCostPhase() {
		return costPhase;
	}

	public void setCostPhase(final String costPhase) {
		this.costPhase = costPhase;
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(final String costCode) {
		this.costCode = costCode;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(final String costType) {
		this.costType = costType;
		// The commit code is rebuilt only when a cost phase exists. The order of setters matters,
		// because setCommitCode re-parses all four cost fields.
		if (EndeavourStrings.isNotEmpty(costPhase)) {
			StringBuilder bldr = NullUtil.stringBuilder(costPhase).append('-').append(costCode).append('-')
					.append(costType).append(' ').append(costDesc);
			this.setCommitCode(bldr.toString());
		}
	}

	public String getCostDesc() {
		return costDesc;
	}

	public void setCostDesc(final String costDesc) {
		this.costDesc = costDesc;
	}

	public double getCostQty() {
		return costQty;
	}

	public void setCostQty(final double costQty) {
		this.costQty = costQty;
	}

	public String getCostUnit() {
		return costUnit;
	}

	public void setCostUnit(final String costUnit) {
		this.costUnit = costUnit;
	}

	public String getCommitCode() {
		return commitCode;
	}

	/**
	 * Setting the commit code always overwrites phase, code, type and description with the parsed
	 * parts.
	 */
	public void setCommitCode(final String commitCode) {
		this.commitCode = commitCode;
		CostCode costCode = CostCode.fromText(commitCode);
		this.costPhase = costCode.getPhase();
		this.costCode = costCode.getCode();
		this.costType = costCode.getType();
		this.costDesc = costCode.getDescription();
	}

	public String getCommitMethod() {
		return commitMethod;
	}

	public void setCommitMethod(final String commitMethod) {
		this.commitMethod = commitMethod;
	}

	public boolean isCostCodeCommitMethod() {
		return "CostCode".equals(commitMethod);
	}

	public String getCcrStatus() {
		return ccrStatus;
	}

	public void setCcrStatus(final String ccrStatus) {
		this.ccrStatus = ccrStatus;
	}

	public CCR.CCRType getCcrType() {
		return ccrType;
	}

	public void setCcrType(final CCR.CCRType ccrType) {
		this.ccrType = ccrType;
	}

	public String getCcrItemName() {
		return ccrItemName;
	}

	public void setCcrItemName(final String ccrItemName) {
		this.ccrItemName = ccrItemName;
	}

	public double getCcrItemAmt() {
		return ccrItemAmt;
	}

	public void setCcrItemAmt(final double ccrItemAmt) {
		this.ccrItemAmt = ccrItemAmt;
	}

	public String getVendorContractName() {
		return vendorContractName;
	}

	public void setVendorContractName(final String vendorContractName) {
		this.vendorContractName = vendorContractName;
	}

	public List<String> getVendorContractSection() {
		return vendorContractSection;
	}

	public void setVendorContractSection(final List<String> vendorContractSection) {
		this.vendorContractSection = vendorContractSection;
	}

	public String getVendorDocId() {
		return vendorDocId;
	}

	public void setVendorDocId(final String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}

	public boolean isCcrOwnerApproval() {
		return ccrOwnerApproval;
	}

	public void setCcrOwnerApproval(final boolean ccrOwnerApproval) {
		this.ccrOwnerApproval = ccrOwnerApproval;
	}

	public CCR.OwnerStatus getCcrOwnerStatus() {
		return ccrOwnerStatus;
	}

	public void setCcrOwnerStatus(final CCR.OwnerStatus ccrOwnerStatus) {
		this.ccrOwnerStatus = ccrOwnerStatus;
	}

	public String getPccQuoteDocId() {
		return pccQuoteDocId;
	}

	public void setPccQuoteDocId(final String pccQuoteDocId) {
		this.pccQuoteDocId = pccQuoteDocId;
	}

	public String getBackChargeDocId() {
		return backChargeDocId;
	}

	public void setBackChargeDocId(final String backChargeDocId) {
		this.backChargeDocId = backChargeDocId;
	}

	public String getOwnerPhaseLabel() {
		if( EndeavourStrings.isEmpty(this.ownerPhase)) {
			return "";
		}
		if( this.ownerPhase.contains("~") ) {
			final String[] phaseParts = EndeavourStrings.split(this.ownerPhase, '~');
			// Turns "no~name~id" into "no name". Values without "~" are returned unchanged.
			return NullUtil.stringBuilder(phaseParts[0]).append(' ').append(phaseParts[1]).toString();
		}

		return this.ownerPhase;
	}

	public List<String> getItemUmList() {
		return ContractKeys.CostUnit.list().orElseGet(() ->
				Arrays.asList("LS", "EA", "SF", "WK", "MO") );
	}

	public List<String> getCostCodeTypeList() {
		final List<String> typeList;
		if( "Subcontract".equalsIgnoreCase(vendorContractType)) {
			typeList = ContractKeys.CostTypes_Subcontract.list().orElse(null);
		} else {
			typeList = ContractKeys.CostTypes_Purchase.list().orElse(null);
		}
		if( typeList == null ) {
			// Used when the profile has no type list for the contract's type.
			return Arrays.asList("E", "L", "M", "O", "S");
		}
		return typeList;
	}

	public List<String> getCostCodeList() {
		List<String> itemList = new ArrayList<>();
		final List<String> costTypeList = getCostCodeTypeList();

		// create project-level cache key and filter for cost code type
		final CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
		final CostCodeKey key = new CostCodeKey(CostCodeKeyType.PROJECT_NO, getProjectNo());
		final CostCodeFilter filter = new CostCodeFilter();
		for (final String costType : costTypeList) {
			filter.addType(costType);
		}

		// get list from the cache
		final List<CostCode> costCodeList = costCodeCache.getCostCodeList(key, filter);

		// convert from list of CostCode objects to list of formatted strings
		for (CostCode costCode : costCodeList) {
			StringBuilder item = new StringBuilder();
			item.append(costCode.getPhase());
			item.append('-');
			item.append(costCode.getCode());
			item.append('-');
			item.append(costCode.getType());
			item.append('-');
			// These entries use "-" before the description, while stored commit codes use a space,
			// so a stored code may not match an entry here.
			item.append(costCode.getDescription());
			itemList.add(item.toString());
		}

		// ensure existing value is displayed in the list of activities
		if (!(itemList.contains(commitCode))) {
			itemList.add(commitCode);
		}

		return itemList;
	}

	public List<SelectOption> getOwnerPhaseList() {

		// load Estimates for OwnerSummaryDocID by Phase
		View view = DbKey.CONTRACT.getView("(EstimatesForOwnerSummaryDocID-OwnerPhases)");

		// compute key from entries
		String key = NullUtil.format("{0}-{1}-{2}-{3}", ownerSummaryDocId, costPhase, costCode, costType);

		// get list of all of the owner phases
		List<String> itemList = new ArrayList<>();
		ViewEntryCollection vec = view.getAllEntriesByKey(key, true);
		// extract phase information from the second column
		for (ViewEntry viewEntry : vec) {
			String item = (String) viewEntry.getColumnValues().get(1);
			itemList.add(item);
		}

		// if no results, look up the OwnerPhases
		if (itemList.isEmpty() || "".equals(itemList.get(0))) {
			itemList.clear();
			View viewAllPhases = DbKey.CONTRACT.getView("(OwnerPhasesForProjectNo)");
			viewAllPhases.setAutoUpdate(false);
			ViewEntryCollection phaseList = viewAllPhases.getAllEntriesByKey(getProjectNo(), true);
			for (ViewEntry phaseEntry : phaseList) {
				String item = (String) phaseEntry.getColumnValues().get(2);
				itemList.add(item);
			}
		}

		// take owner phase ID and convert to number ~ name
		List<SelectOption> selectList = new ArrayList<>();
		for (String value : itemList) {
			String[] itemParts = EndeavourStrings.split(value, '~');
			// Each value must hold at least two "~" parts. The label is the number and name
			// separated by a space.
			String label = NullUtil.stringBuilder(itemParts[0]).append(' ').append(itemParts[1]).toString();
			SelectOption item = new SelectOption(value, label);
			selectList.add(item);
		}
		return selectList;
	}

	public void updateVendorItemUm(final String itemUm) {
		setVendorItemUm(itemUm);
		computeItemAmount();
	}

	/**
	 * Compute item amount from entered item unit cost * units. But if unit is set
	 * to LS, then use entered item amount as unit cost.
	 */
	public void computeItemAmount() {
		// For LS (lump sum) the entered amount drives the values: units become 1 and unit cost
		// copies the amount, so amount 500 gives unit cost 500.
		if (isUmLS()) {
			vendorItemUnits = 1.0D;
			vendorItemUnitCost = vendorItemAmt;
		} else {
			// For any unit other than LS, the amount is unit cost times units rounded as currency,
			// e.g. 12.345 * 3 gives 37.035, stored as currency.
			vendorItemAmt = EndeavourUtil.getCurrency(vendorItemUnitCost * vendorItemUnits).doubleValue();
		}
	}

	/**
	 * Decide if amount summary should be displayed in the section header.
	 * 
	 * @return true if amount summary should be displayed
	 */
	public boolean isDisplayEstimateChanges() {
		// amount summary should be displayed only if vendor item is associated with
		// a CCR Item AND also not created from a Buyout or CostCode contract.
		return !EndeavourStrings.isEmpty(ccrItemDocId) && !"Buyout".equals(commitMethod)
				&& !"CostCode".equals(commitMethod);
	}

	/**
	 * Return list of CCR Items that can be associated with a Vendor Item. This
	 * will return an option group for each CCR. Each CCR Item will be represented
	 * as an option within the group.
	 *
	 * @return list of items organized into a grouped list
	 */
	public List<SelectOption> getCcrItemDocSelectItemList() {
		// build SelectItem list from document list
		List<SelectOption> selectList = new ArrayList<>();
		if (isEditable() && EndeavourStrings.isNotEmpty(ownerSummaryDocId)) {
			try {
				View view = DbKey.CONTRACT.getView("(CCRItemsForOwnerSummaryDocIDByCCR-Open)");
				ViewNavigator viewNav = view.createViewNavFromCategory(ownerSummaryDocId);
				List<SelectOption> current = null;
				SelectOptionGroup group = null;
				for (ViewEntry viewEntry : viewNav) {
					List<Object> colVals = viewEntry.getColumnValues();
					String category = (String) colVals.get(1);
					String itemNo = (String) colVals.get(2);
					// An entry with no item number is a category. It starts a new group, and the
					// items that follow are attached to it.
					if (itemNo == null || EndeavourStrings.isEmpty(itemNo)) {
						// this is a category - start a new entry
						// save the current list to the category (if it exists)
						if (null != current) {
							if (null == group) {
								throw new RuntimeException("Null group with existing detail list!");
							}
							group.setSelectOptions(current);
						}
						group = new SelectOptionGroup(category);
						selectList.add(group);

						// create a new empty arraylist
						current = new ArrayList<>();
					} else {
						if (null == current) {
							// no category to apply this to
							throw new RuntimeException("Processing details before category!");
						}
						String descr = (String) colVals.get(2) + " " + (String) colVals.get(3);
						String unid = viewEntry.getUniversalID();
						current.add(new SelectOption(unid, descr));
					}
				}

				// ensure there is a current list
				if (null != current && !current.isEmpty()) {
					if (null != group) {
						group.setSelectOptions(current);
					}
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				String errMsg = Translation.translate("errorRetrievingCcrItemSelect");
				EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			}
		}
		return selectList;
	}

	public List<SelectOption> getCostCodeSelectItemList(String ccrItemDocID, final String keySuffix) {
		List<SelectOption> ret = new ArrayList<>();

		try {
			// if we know the CCR Item, load commit codes available for this CCR Item
			if (EndeavourStrings.isNotEmpty(ccrItemDocID)) {
				// The suffix picks the category, e.g. "Allowance" or "Initial" appended to the CCR
				// Item ID.
				String key = ccrItemDocID + keySuffix;
				// find all of the cost codes for this CCR Item
				View view = DbKey.CONTRACT.getView("(CostCodesForCCRItemDocID)");
				ViewNavigator viewNav = view.createViewNavFromCategory(key);
				for (ViewEntry viewEntry : viewNav) {
					List<Object> colVals = viewEntry.getColumnValues();
					String unid = viewEntry.getUniversalID();

					String descr = (String) colVals.get(1) + " " + (String) colVals.get(2);
					ret.add(new SelectOption(unid, descr));
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			String errMsg = Translation.translate("errorRetrievingAllowanceSelect");
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
		}
		return ret;
	}

	public String getAllowanceCostCodes(String ccrItemDocID) {
		List<SelectOption> lst = getCostCodeSelectItemList(ccrItemDocID, "Allowance");
		// Result has the form "label|value,label|value".
		return lst.stream()
				.map(item -> NullUtil.format("{0}|{1}", item.getLabel(), item.getValue()))
				.collect(Collectors.joining(","));
	}
	
	public List<SelectOption> getAllowanceSelectItemList(String ccrItemDocID) {
		return getCostCodeSelectItemList(ccrItemDocID, "Allowance");
	}

	@Deprecated
	public List<String> getPhaseCCRDescriptions() {
		List<String> ret = null;

		if (EndeavourStrings.isNotEmpty(ownerSummaryDocId)) {
			try {
				ret = new ArrayList<>();
				View view = DbKey.CONTRACT.getView("(CCRItemsForOwnerSummaryDocIDByCCR-Open)");
				ViewNavigator viewNav = view.createViewNavFromCategory(ownerSummaryDocId);
				viewNav.setMaxLevel(1);
				for (ViewEntry viewEntry : viewNav) {
					String descr = (String) viewEntry.getColumnValues().get(1);
					ret.add(descr);
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				String errMsg = Translation.translate("errorRetrievingPhaseCcrDescr");
				EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			}
		}
		return ret;
	}

	@Deprecated
	public List<String> getCcrItemDocDescriptions(final String phaseCCRDescription) {
		List<String> ret = new ArrayList<>();

		if (EndeavourStrings.isNotEmpty(ownerSummaryDocId) && EndeavourStrings.isNotEmpty(phaseCCRDescription)) {
			try {
				View view = DbKey.CONTRACT.getView("(CCRItemsForOwnerSummaryDocIDByCCR-Open)");
				ViewNavigator viewNav = view.createViewNavFromCategory(ownerSummaryDocId + "\\" + phaseCCRDescription);
				viewNav.setMaxLevel(2);
				for (ViewEntry viewEntry : viewNav) {
					String unid = viewEntry.getUniversalID();
					List<Object> colVals = viewEntry.getColumnValues();
					String descr = (String) colVals.get(2) + " " + (String) colVals.get(3);
					ret.add(descr + "|" + unid);
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				String errMsg = Translation.translate("errorRetrievingCcrItemDescr", phaseCCRDescription);
				EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			}
		}
		return ret;
	}

	public String getCcrItemDocDescription() {
		String ccrItemDocId = getCcrItemDocId();
		String ownerPhaseNo = getOwnerPhaseNo();
		CCR.CCRType ccrTypeValue = getCcrType();
		String ccrType = ccrTypeValue == null ? "" : ccrTypeValue.getValue();
		String ccrNo = getCcrNo();
		String ccrItemNo = getCcrItemNo();
		if (EndeavourStrings.isNotEmpty(ccrItemDocId)) {
			// An empty CCR type uses "O". Example: phase "001", type "Change", CCR "5" and item
			// "02" give "001-C5-02".
			String ccrTypeFirst = EndeavourStrings.isEmpty(ccrType) ? "O" : ccrType.substring(0, 1);
			return ownerPhaseNo + "-" + ccrTypeFirst + ccrNo + "-" + ccrItemNo;
		} else {
			return "";
		}
	}

	@Override
	protected boolean doSaveValidation() {
		boolean ret = true;

		// verify item number is a numeric value
		if (!EndeavourStrings.isInteger(vendorItemNo)) {
			EndeavourUtil.addMessage(Level.SEVERE, Translation.translate("needsNumericItemNum"), null);
			ret = false;
		}

		// a commit code is required for the Cost Code costing method
		String costingMethod = ContractKeys.CostingMethod.text().orElse("");
		if ("Cost Code".equals(costingMethod)) {
			if (EndeavourStrings.isEmpty(commitCode)) {
				EndeavourUtil.addMessage(Level.SEVERE, Translation.translate("commitCodeRequired"), null);
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Check if there needs to be an intermediate step of selecting a CCR Item
	 * allowance.
	 *
	 * @param ccrItemUnid the CCR Item UNID
	 * @return true when user must select an allowance
	 */
	public boolean checkAddCCRItemAllowances(final String ccrItemUnid) {
		// return a list of allowances for selected CCR Item
		// number of allowances for this CCR Item determines what happens next
		List<SelectOption> ret = new ArrayList<>();

		if (EndeavourStrings.isEmpty(ccrItemUnid)) {
			// a CCR Item must be selected
			EndeavourUtil.getViewScope().put("dlgAllowanceSelectItems", ret);
			return false;
		}

		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		CCRItem ccrItem = CMSDocument.get(ccrItemUnid, CCRItem.class).get();

		// determine the commit method for the selected CCR Item
		String commitMethod = "Buyout";

		// if cost phase for allowance is defined...
		String costPhaseDefAllowance = docUserProfile.getItemValueString("CostPhaseDefault-Allowance");
		if (EndeavourStrings.isNotEmpty(costPhaseDefAllowance)) {
			// get the owner phase for the selected CCR Item
			@NonNull String ownerPhaseDocIdNonNull = EndeavourUtil.assertNotEmpty(ccrItem.getOwnerPhaseDocId(), ccrItem.getClass(), "ownerPhaseDocId");
			org.garvovo.domino.Document phase = DbKey.CONTRACT.getDocumentByDocID(ownerPhaseDocIdNonNull);
			if (!"Buyout".equals(phase.getItemValueString("CommitMethod"))) {
				// this owner phase is not Buyout, so must be an allowance
				commitMethod = "Allowance";
			}
		}

		// if commit method is "Allowance" then check if auto-create is enabled. If yes,
		// then get list of possible allowances for selected CCR Item.
		if ("Allowance".equals(commitMethod)) {
			String autoCreateEstimate = docUserProfile.getItemValueString("VendorItem-AutoCreateEstimate");
			if ("Yes".equals(autoCreateEstimate)) {
				ret = getAllowanceSelectItemList(ccrItemUnid);
			}
		}

		int size = ret.size();
		// With zero or one allowance the CCR Item is added at once and false is returned. More
		// than one opens the dialog and returns true.
		if (size == 0) {
			// no allowance to select, add the CCR Item without one
			this.addCCRItem(ccrItemUnid, "");
			EndeavourUtil.addMessage(Level.SEVERE, Translation.translate("noCcrItemAllowances"), null);
		} else if (size == 1) {
			// use the first allowance for this CCR Item
			final SelectOption first = ret.get(0);
			this.addCCRItem(ccrItemUnid, first == null ? "" : first.getValue().toString());
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("onlyOneCcrItemAllowance"), null);
		} else {
			// more than one allowance to choose, so put list into dialog
			EndeavourUtil.getViewScope().put("dlgSelectedCCRDocId", ccrItemUnid);
			EndeavourUtil.getViewScope().put("dlgAllowanceSelectItems", ret);
			return true;
		}
		return false;
	}

	public void addCCRItem(String ccrItemUnid, final String allowances) {
		// An empty string splits into a one-element list holding "".
		List<String> allowanceDocIds = Arrays.asList(allowances.split(","));
		this.addCCRItem(ccrItemUnid, allowanceDocIds);
	}

	/**
	 * Add selected CCR Item to this vendor item, create allowance estimates when
	 * configured, and update the CCR totals.
	 *
	 * @param ccrItemUnid the CCR Item UNID
	 * @param allowanceDocIds the allowances to use when more than one exists
	 */
	public void addCCRItem(final String ccrItemUnid, final List<String> allowanceDocIds) {
		// ensure a CCR Item was selected
		if (EndeavourStrings.isEmpty(ccrItemUnid)) {
			return;
		}

		// ensure there isn't an existing CCR Item already associated with this VendorItem
		if (EndeavourStrings.isNotEmpty(ccrItemDocId)) {
			throw new RuntimeException("Attempting to add CCR Item to Vendor Item that already has value set!");
		}

		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		CCRItem ccrItem = CMSDocument.get(ccrItemUnid, CCRItem.class).get();

		// convert selected CCR Item into a Vendor Item item
		ownerPhaseNo = ccrItem.getOwnerPhaseNo();
		ownerPhaseDocId = ccrItem.getOwnerPhaseDocId();
		ownerPhaseName = ccrItem.getOwnerPhaseName();
		commitMethod = "Buyout";

		// if cost phase for allowance is defined...
		String costPhaseDefAllowance = docUserProfile.getItemValueString("CostPhaseDefault-Allowance");
		if (EndeavourStrings.isNotEmpty(costPhaseDefAllowance)) {
			// get the owner phase for the selected CCR Item
			@NonNull String ownerPhaseDocIdNonNull = EndeavourUtil.assertNotEmpty(ownerPhaseDocId, getClass(), "ownerPhaseDocId");
			org.garvovo.domino.Document phase = DbKey.CONTRACT.getDocumentByDocID(ownerPhaseDocIdNonNull);
			if (!"Buyout".equals(phase.getItemValueString("CommitMethod"))) {
				// this owner phase is not Buyout, so must be an allowance
				commitMethod = "Allowance";
			}
		}

		ccrDocId = ccrItem.getCcrDocId();
		ccrNo = ccrItem.getCcrNo();
		ccrName = ccrItem.getCcrName();
		ccrStatus = ccrItem.getCcrStatus();
		ccrType = ccrItem.getCcrType();
		ccrItemDocId = ccrItem.getDocId();
		ccrItemNo = ccrItem.getItemNoText();
		ccrItemName = ccrItem.getName();
		pccQuoteDocId = ccrItem.getPccQuoteDocId();

		// if item description is not set, then set it from the CCR Item
		if (EndeavourStrings.isEmpty(vendorItemDesc)) {
			// need to set Vendor Item description
			String ccrItemDesc = ccrItem.getDescription();
			if (EndeavourStrings.isEmpty(ccrItemDesc)) {
				vendorItemDesc = ccrItem.getName();
			} else {
				// if allowance, then clean up description by stripping out "Allowance"
				vendorItemDesc = ccrItemDesc;
				String sAllowance = " Allowance";
				if (vendorItemDesc.endsWith(sAllowance)) {
					// Drops 9 characters, which is the length of "Allowance" without the leading
					// space, so one trailing space stays: "Paving Allowance" becomes "Paving ".
					vendorItemDesc = vendorItemDesc.substring(0, vendorItemDesc.length() - 9);
				}
			}
		}

		// if vendor item amount is not set, then initialize value
		if (vendorItemAmt == 0.0D) {
			// get first available value - then subtract pending commitments
			double cEstimateAmt = ccrItem.getEstimateAmount();
			double cQuoteAmt = ccrItem.getCcrItemQuoteAmt();
			double cContractAmt = ccrItem.getItemAmount();
			double cCommittedAmt = ccrItem.getCommittedAmount();
			if (cEstimateAmt != 0.0D) {
				vendorItemAmt = cEstimateAmt - cCommittedAmt;
			} else if (cQuoteAmt != 0.0D) {
				vendorItemAmt = cQuoteAmt - cCommittedAmt;
			} else if (cContractAmt != 0.0D) {
				vendorItemAmt = cContractAmt - cCommittedAmt;
			}
		}

		// initialize commit code based on customer default for value
		ContractRoutines.setDefaultCommitCode(this);

		if (EndeavourStrings.isNotEmpty(pccQuoteDocId)) {
			@NonNull String pccQuoteDocIdNonNull = EndeavourUtil.assertNotEmpty(pccQuoteDocId, getClass(), "pccQuoteDocId");
			org.garvovo.domino.Document docPCCQuote = DbKey.CONTRACT.getDocumentByDocID(pccQuoteDocIdNonNull);
			if (docPCCQuote != null) {
				// add change order number to the PCC list
				String vChgOrderNo = vendorContractNo + '-' + vendorChgOrderNo;
				List<String> pccChangeOrders = NullUtil.getItemValues(docPCCQuote, "PCCChangeOrders", String.class);
				// Reads the first value without a size check. Adds the "contract-changeorder"
				// number only when it is missing.
				if (EndeavourStrings.isEmpty(pccChangeOrders.get(0))) {
					docPCCQuote.replaceItemValue("PCCChangeOrders", vChgOrderNo);
				} else if (!pccChangeOrders.contains(vChgOrderNo)) {
					pccChangeOrders.add(vChgOrderNo);
					docPCCQuote.replaceItemValue("PCCChangeOrders", pccChangeOrders);
				}
				docPCCQuote.save(true, false);
			}
		}

		// save the VendorItem in order to preserve the data added from the CCR item
		saveDocument();

		if ("Allowance".equals(commitMethod)) {
			// automatically performing estimates based on configuration setting
			String autoCreateEstimate = docUserProfile.getItemValueString("VendorItem-AutoCreateEstimate");
			if ("Yes".equals(autoCreateEstimate)) {
				View viewCode = DbKey.CONTRACT.getView("(CostCodesForCCRItemDocID)");
				DocumentCollection dcCode = viewCode.getAllDocumentsByKey(ccrItemDocId + "Allowance", true);
				switch (dcCode.getCount()) {
					case 0:
						// no cost code allowance found, so add it
						ContractRoutines.updateVendorItemCommitCodeEstimate(this);
						break;
					case 1:
						// only one cost code is found for this CCR Item, so add the estimate
						ContractRoutines.createVendorItemEstimates(this);
						break;
					default:
						// more than one needs the cost code manually selected, or all of them created
						this.selectAllowance(allowanceDocIds);
						ContractRoutines.updateVendorItemCommitCodeEstimate(this);
						break;
				}
			}
		}

		// update the CCR Item-level and header totals
		@NonNull String ccrItemDocIdNonNull = EndeavourUtil.assertNotEmpty(ccrItemDocId, getClass(), "ccrItemDocId");
		@NonNull String ccrDocIdNonNull = EndeavourUtil.assertNotEmpty(ccrDocId, getClass(), "ccrDocId");
		ContractRoutines.updateCCRItemTotals(ccrItemDocIdNonNull);
		ContractRoutines.updateCCRTotals(ccrDocIdNonNull);

	}

	/**
	 * Add allowance estimates for a list of document IDs. If more than one, then
	 * operation should be called with SelectItem list containing all of the
	 * allowances for the CCR Item. This routine will distribute the VendorItem
	 * amount to the allowance estimates until no amount is left. The list should be
	 * the option list from getAllowanceSelectItemList.
	 *
	 * @param allowanceDocIds the list of allowances to create from
	 */
	public void selectAllowance(final List<String> allowanceDocIds) {
		EndeavourUtil.assertNotEmpty(allowanceDocIds, getClass(), "allowanceDocIds");

		// build up a list of amounts - going to negate the vendor item amount
		// so that first positive cost code amount zeroes out the vendor item
		// amount, and each subsequent amount will subtract from that.
		View viewEstimate = DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");

		// create amount
		double cCostAmt = vendorItemAmt * -1.0D;

		// add an allowance item for each allowance cost code
		for (String id : allowanceDocIds) {
			// get the cost code data associated with this allowance
			org.garvovo.domino.Document docCode = DbKey.CONTRACT.getDocumentByDocID(EndeavourUtil.assertNotEmpty(id, getClass(), "Allowance DocId"));

			// use non-void vendor item estimate if one exists matching this cost code
			// if one is not found, then create a new one
			viewEstimate.refresh();
			DocumentCollection dcEstimate = viewEstimate.getAllDocumentsByKey(this.getDocId(), true);
			org.garvovo.domino.Document docEstimateFound = null;
			if (dcEstimate.getCount() > 0) {
				for (org.garvovo.domino.Document docEstimate : dcEstimate) {
					// An existing estimate is reused only when cost phase, cost code and cost type
					// all match the allowance document. The first match wins.
					if (!(docEstimate.getItemValueString("CostPhase").equals(docCode.getItemValueString("CostPhase")))
							|| !(docEstimate.getItemValueString("CostCode").equals(docCode.getItemValueString("CostCode")))
							|| !(docEstimate.getItemValueString("CostType").equals(docCode.getItemValueString("CostType")))) {
						continue;
					}
					docEstimateFound = docEstimate;
					break;
				}
			}

			// if estimate not found, then create it
			if (docEstimateFound == null) {
				// create a new document
				Database db = DbKey.CONTRACT.getDatabase();
				docEstimateFound = db.createDocument();
				docEstimateFound.replaceItemValue("Form", "Estimate");
				docEstimateFound.replaceItemValue("DocID", docEstimateFound.getUniversalID());
				docEstimateFound.replaceItemValue("Author", RoutineContext.getUserName());
				docEstimateFound.replaceItemValue("Date", new Date());

				// copy commit method from document to be updated
				ContractRoutines.initializeNewVendorItemEstimate(docEstimateFound, this);

				// copy cost code from selected allowance
				docEstimateFound.replaceItemValue("CostPhase", docCode.getItemValueString("CostPhase"));
				docEstimateFound.replaceItemValue("CostCode", docCode.getItemValueString("CostCode"));
				docEstimateFound.replaceItemValue("CostType", docCode.getItemValueString("CostType"));
				docEstimateFound.replaceItemValue("EstimateType", docCode.getItemValueString("EstimateType"));
			}

			// set the CostDesc, CostQty, CostUnit, and CostAmt properties from allowance
			docEstimateFound.replaceItemValue("CostDesc", docCode.getItemValue("CostDesc"));
			docEstimateFound.replaceItemValue("CostQty", docCode.getItemValue("CostQty"));
			docEstimateFound.replaceItemValue("CostUnit", docCode.getItemValue("CostUnit"));
			docEstimateFound.replaceItemValue("CostAmt", cCostAmt);

			// save the document
			docEstimateFound.save(true, false);

			// zero out value so values are 0 after selected vendor item amount
			cCostAmt = 0.0D;
		}
	}

	public void deleteCCRItem() {
		// Mark any/all estimates associated with this Vendor Item as Void
		View view = DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");
		ViewEntryCollection vec = view.getAllEntriesByKey(getDocId(), true);
		if (vec.getCount() > 0) {
			// Estimates are voided by changing their Form, not deleted.
			vec.stampAll("Form", "Void");
		}

		// clear all of the CCR-related fields
		@NonNull String tmpCCRDocId = EndeavourUtil.assertNotEmpty(ccrDocId, getClass(), "CCR Document ID");
		@NonNull String tmpCCRItemDocId = EndeavourUtil.assertNotEmpty(ccrItemDocId, getClass(), "CCR Item Document ID");
		ownerPhaseNo = "";
		ownerPhaseName = "";
		ownerPhaseDocId = "";
		ccrNo = "";
		ccrName = "";
		ccrDocId = "";
		ccrItemDocId = "";
		ccrItemNo = "";
		ccrItemName = "";
		ccrItemAmt = 0.0D;
		commitMethod = "";
		costPhase = "";
		costCode = "";
		costType = "";
		costDesc = "";
		costQty = 0.0D;
		costUnit = "";

		// save the vendor item
		saveDocument();

		// update the CCR Item-level and header totals
		ContractRoutines.updateCCRItemTotals(tmpCCRItemDocId);
		ContractRoutines.updateCCRTotals(tmpCCRDocId);
	}

	public boolean checkSelectCommitCode() {
		// find matching cost code and estimate
		List<SelectOption> ret = new ArrayList<>();

		// open the current user's profile
		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

		// build cost type selection based on which type of contract
		String tmpContractType = vendorContractType;
		List<String> vCostTypes = null;
		if ("Subcontract".equals(tmpContractType)) {
			vCostTypes = docUserProfile.getItemValues("CostTypes-Subcontract", null);
		} else {
			vCostTypes = docUserProfile.getItemValues("CostTypes-Purchase", null);
		}

		// CCR Item estimates are tried first, then the owner phase's cost codes.
		ret = locateCostCode("(EstimatesForCCRItem-DefaultCommit)", ccrItemDocId, vCostTypes);
		if (ret.isEmpty()) {
			ret = locateCostCode("(CostCodesForOwnerPhaseDocID)", ownerPhaseDocId, vCostTypes);
		}

		int size = ret.size();
		if (size == 0) {
			// no valid cost codes found
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("noValidCostCodes"), null);
		} else if (size == 1) {
			// use the first cost code for this owner phase
			final SelectOption first = ret.get(0);
			this.selectCommitCode(first == null ? "" : first.getValue().toString());
		} else {
			// more than one cost code
			// user needs to decide which one they want
			EndeavourUtil.getViewScope().put("dlgCommitCodeSelectItems", ret);
			return true;
		}
		return false;
	}

	public void selectCommitCode(final String sel) {
		if (EndeavourStrings.isEmpty(sel)) {
			return;
		}

		// convert selected commit code into actual values
		String[] parts = sel.split("~");
		costPhase = parts[0];
		costCode = parts.length > 1 ? parts[1] : "";
		costType = parts.length > 2 ? parts[2] : "";
		costDesc = parts.length > 3 ? parts[3] : "";

		// initialize quantity and unit to match ones used for estimating
		costQty = 100.0;
		costUnit = "LS";
	}

	public List<SelectOption> locateCostCode(@NonNull final String sView, final String sKey,
			final List<String> vCostTypes) {
		List<SelectOption> ret = new ArrayList<>();

		// load the estimate view
		View viewEstimate = DbKey.CONTRACT.getView(sView);
		viewEstimate.refresh();

		// find all of the estimate items matching the key
		ViewEntryCollection vecEstimate = viewEstimate.getAllEntriesByKey(sKey, true);
		// find estimates with a matching cost type
		for (ViewEntry entryEstimate : vecEstimate) {
			org.garvovo.domino.Document docEstimate = entryEstimate.getDocument();
			// Only entries whose cost type is in the allowed list are offered. A null list throws.
			for (String sType : vCostTypes) {
				if (sType.equals(docEstimate.getItemValueString("CostType"))) {
					String costPhase = docEstimate.getItemValueString("CostPhase");
					String costCode = docEstimate.getItemValueString("CostCode");
					String costType = docEstimate.getItemValueString("CostType");
					String costDesc = docEstimate.getItemValueString("CostDesc");
					// The value uses "~" separators so selectCommitCode can split it. The label
					// uses the commit code format.
					ret.add(new SelectOption(costPhase + '~' + costCode + '~' + costType + '~' + costDesc,
							costPhase + '-' + costCode + '-' + costType + ' ' + costDesc));
				}
			}
		}
		return ret;
	}

	public void setCommitCode() {
		// initialize commit code based on customer default for value
		ContractRoutines.setDefaultCommitCode(this);
	}

	public boolean checkSelectOrUpdateAllowance() {
		// Saves first so the document ID exists. A failed save returns false, which keeps the
		// dialog closed.
		if (!saveDocument()) {
			return false;
		}
		// build list of allowances for the CCR Item
		List<SelectOption> ret = this.getAllowanceSelectItemList(ccrItemDocId);

		int size = ret.size();
		if (size == 0) {
			// no need to select an Allowance
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("noValidAllowances"), null);
		} else if (size == 1) {
			// use the only allowance for this CCR Item
			final SelectOption first = ret.get(0);
			this.selectOrUpdateAllowance(first == null ? "" : first.getValue().toString());
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("onlyOneCcrItemAllowance"), null);
		} else {
			// more than one allowance
			// user needs to decide which one they want
			EndeavourUtil.getViewScope().put("dlgAllowanceSelectItems", ret);
			return true;
		}
		return false;
	}

	public void selectOrUpdateAllowance(final String allowances) {
		List<String> allowanceDocIds = Arrays.asList(allowances.split(","));
		this.selectOrUpdateAllowance(allowanceDocIds);
	}

	/**
	 * Add allowance estimates for a list of document IDs, then update the commit
	 * code estimate and save this vendor item. The list should be the option list
	 * from getAllowanceSelectItemList.
	 *
	 * @param allowanceDocIds the list of allowances to create from
	 */
	public void selectOrUpdateAllowance(final List<String> allowanceDocIds) {
		if (!allowanceDocIds.isEmpty()) {
			this.selectAllowance(allowanceDocIds);
			ContractRoutines.updateVendorItemCommitCodeEstimate(this);
			saveDocument();
		}
	}

	public void updateAllowance() {
		// check if allowance has been updated
		double cCostAmt = vendorItemAmt * -1.0D;
		BigDecimal costAmt = EndeavourUtil.getCurrency(cCostAmt);

		// get the allowance associated with this Vendor Item Allowance
		String docId = this.getDocId();
		if (EndeavourStrings.isNotEmpty(docId)) {
			View viewEstimate = DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");
			viewEstimate.refresh();
			DocumentCollection dcEstimate = viewEstimate.getAllDocumentsByKey(docId, true);
			if (dcEstimate != null && dcEstimate.getCount() > 0) {
				for (org.garvovo.domino.Document docEstimate : dcEstimate) {
					// Only the first estimate with the same cost phase and a different rounded
					// amount is rewritten.
					if (docEstimate.getItemValueString("CostPhase").equals(costPhase)) {
						BigDecimal estCostAmt = EndeavourUtil.getCurrency(docEstimate.getItemValueDouble("CostAmt"));
						if (!costAmt.equals(estCostAmt)) {
							// value has been changed, so force an update to the estimate
							docEstimate.replaceItemValue("CostAmt", cCostAmt);
							docEstimate.save(true, false);
							break;
						}
					}
				}
			}
		}

		// make sure estimate has been created and cost code updated for this VendorItem
		ContractRoutines.updateVendorItemCommitCodeEstimate(this);
		saveDocument();

		// update all related totals
		ContractRoutines.updateVendorContractTotals(EndeavourUtil.assertNotEmpty(vendorParentDocId, getClass(), "VendoreParentDocId"));
		if (this.isChangeOrder()) {
			ContractRoutines.updateVendorContractChgOrderTotals(EndeavourUtil.assertNotEmpty(vendorContractDocId, getClass(), "vendorContractDocId"));
		}
		if (EndeavourStrings.isNotEmpty(ccrItemDocId)) {
			ContractRoutines.updateCCRItemTotals(EndeavourUtil.assertNotEmpty(ccrItemDocId, getClass(), "ccrItemDocId"));
			ContractRoutines.updateCCRTotals(EndeavourUtil.assertNotEmpty(ccrDocId, getClass(), "ccrDocId"));
		}
	}

	public boolean checkSelectCostCode() {
		if (!saveDocument()) {
			return false;
		}
		// build list of initial cost codes for the CCR Item
		List<SelectOption> ret = this.getCostCodeSelectItemList(ccrItemDocId, "Initial");

		int size = ret.size();
		if (size == 0) {
			// no need to select cost code
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("noCostCode"), null);
		} else if (size == 1) {
			// use the only cost code for this CCR Item
			final SelectOption first = ret.get(0);
			this.selectCostCode(first == null ? "" : first.getValue().toString());
			EndeavourUtil.addMessage(Level.INFO, Translation.translate("onlyOneCostCode"), null);
		} else {
			// more than one cost code
			// user needs to decide which one they want
			EndeavourUtil.getViewScope().put("dlgCostCodeSelectItems", ret);
			return true;
		}
		return false;
	}

	public void selectCostCode(String costCodes) {
		List<String> costCodeIds = Arrays.asList(costCodes.split(","));
		this.selectCostCode(costCodeIds);
	}

	public void selectCostCode(final List<String> costCodeIds) {
		if (!costCodeIds.isEmpty()) {
			this.selectAllowance(costCodeIds);
			// This overload passes the backing document rather than this object.
			org.garvovo.domino.@NonNull Document thisDocNonNull = EndeavourUtil.assertNotEmpty(this.getDocument(), this.getClass(), "Document");
			ContractRoutines.updateVendorItemCommitCodeEstimate(thisDocNonNull);
			this.saveDocument();
		}
	}

	public void addOrUpdateEstimate() {
		if (!saveDocument()) {
			return;
		}
		ContractRoutines.updateVendorItemCommitCodeEstimate(this);
		saveDocument();
	}

	public boolean isUmLS() {
		return "LS".equals(vendorItemUm);
	}

}
