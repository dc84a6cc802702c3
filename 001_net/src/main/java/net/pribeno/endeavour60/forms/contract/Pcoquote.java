/*
 * Holds a change-order quote stored in the contract database, mapping its stored items to fields
 * through @Column and converters. On load it builds the PCC label, reads the quote's line items
 * and recomputes the total from them. querySaveDocument fills header fields from the vendor
 * contract for a new external quote, or saves the items of an existing one. It then submits
 * external quotes for review, assigns a quote number and recomputes the total, and
 * postSaveDocument and doRemoveDocument refresh the parent PCC totals. Static helpers read quotes
 * from views keyed by project plus vendor or by PCC DocID, and editability depends on user type
 * and quoteStatus.
 */
package net.pribeno.endeavour60.forms.contract;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.Contract;
import net.pribeno.endeavour60.cache.ContractCache;
import net.pribeno.endeavour60.cache.ContractKey;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.awaitingAction.ActionRequired;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ActionRequiredConverter;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@SuppressWarnings("serial")
@Data
@FormInfo(
		formName = Pcoquote.FORM, 
		dbKey = DbKey.CONTRACT
)
@UsesRoutineContext
public class Pcoquote extends CMSDocument {

	public Pcoquote() { }
	public Pcoquote(org.garvovo.domino.Document doc) { super(doc); }
	public Pcoquote(Document doc) { super(doc); }
	
	public static final String FORM = "PCCQuote";
	
	private static final long serialVersionUID = 1;

   	@Column private @ValidDocID String ownerSummaryDocId;
   	@Column private @ValidDocID String ownerDocId;
   	@Column private String ownerName;
   	@Column("CustomerNo") private String customerNo;
   	@Column @Convert(DocumentDateOnlyConverter.class) private Date pccQuoteSentDate;
   	@Column @Convert(DocumentDateOnlyConverter.class) private Date pccQuoteDueDate;
   	@Column @Convert(DocumentDateOnlyConverter.class) private Date pccQuoteReceivedDate;
   	@Column private String materialArea;
   	@Column private List<String> pccChangeOrders;
   	/**
   	 * Zero means not yet numbered; querySaveDocument fills it from nextQuoteNo only while it is
   	 * still zero.
   	 */
   	@Column("PCCQuoteNo") private int pccQuoteNo;
   	@Column private String pccQuoteDesc;
   	@Column("PCCQuoteUse") @Convert(BooleanYNConverter.class) private boolean used;
   	@Column @Convert(CurrencyConverter.class) @Currency private double pccQuoteAmt;
   	@Column("PCCSubmitted") @Convert(BooleanYNConverter.class) private boolean submitted;
   	/**
   	 * Set to "External" when an external user saves a new quote, and getQuotes keeps only quotes
   	 * with that value.
   	 */
   	@Column("QuoteSource") private String source;					// Internal or External 
   	@Column("QuoteCreatedBy") private String sourceCompanyId;		// company DocID of originator
   	@Column private String ccrNo;
   	@Column private @ValidDocID String ccrDocId;
   	@Column private @ValidDocID String ccrItemDocId;
   	@Column private String costPhase;
   	@Column private String costCode;
   	@Column private String costType;
   	@Column private String costDesc;
   	@Column private String vendorName;
   	@Column private @ValidDocID String vendorDocID;
   	@Column private String vendorContractNo;
   	@Column private String vendorContractSection;
   	@Column private @ValidDocID String vendorContractDocId;
   	@Column private String pccQuoteName;
   	@Column private String pccQuoteWorktype;
   	@Column private @ValidDocID String pccQuoteWorktypeDocID;
   	@Column private String ownerPhaseNo;
   	@Column private String ownerPhaseName;
   	@Column private @ValidDocID String ownerPhaseDocID;
   	@Column private String pccNo;		//  PCONo
   	@Column private String pccName;		//  PCOName
   	@Column private @ValidDocID String pccDocId;		//  PCODocID
   	private String pccText;
   	private boolean pccAssigned;
   	/**
   	 * Two separate statuses: PCCStatus holds an ApprovalStatus, while Status holds the
   	 * PcoquoteStatus that checkIfEditable and submitQuote use.
   	 */
   	@Column("PCCStatus") @Convert(ApprovalStatusConverter.class) private ApprovalStatus status;
   	@Column("Status") @Convert(EnumConverter.class) private PcoquoteStatus quoteStatus;
   	@Column("RejectReason") private String rejectReason;
	@Column @Convert(ActionRequiredConverter.class) private ActionRequired action;
	
	/**
	 * Filled in doLoadDocument, refilled by calcTotal when empty, and must be non-null before
	 * addItem is called.
	 */
	private List<Pcoquoteitem> itemList;
	/**
	 * Lazily built cache for getUnitList, so the option list is built once per instance.
	 */
	private List<SelectOption> unitList;
	
	/**
	 * Copies header fields from a vendor contract into a new, unsaved quote; throws
	 * NullPointerException if the contract has no database key. Only the first section and work
	 * type of the contract are taken, and vendorContractDocId is left unset.
	 */
	public static Pcoquote createQuote(VendorContract contract) {
		Pcoquote quote = new Pcoquote();
		quote.setDocumentDbKey(Objects.requireNonNull(contract.getDocumentDbKey()));
		quote.ownerSummaryDocId = contract.getOwnerSummaryDocId();

		quote.setProjectNo(contract.getProjectNo());
		
		quote.ownerName = contract.getOwnerName();
		quote.ownerDocId = contract.getOwnerDocId();
		
		quote.vendorName = contract.getVendorName();
		quote.vendorDocID = contract.getVendorDocId();
		
		quote.vendorContractNo = contract.getContractNo();
		quote.vendorContractSection = contract.getFirstSection();
		quote.pccQuoteName = contract.getVendorContractName();
		
		quote.pccQuoteWorktype = contract.getFirstWorkType();
		quote.pccQuoteWorktypeDocID = contract.getFirstWorkTypeDocId();		
		return quote;
	}
	
	/**
	 * The view category key is projectNo and vendorDocId joined with no separator, e.g. "P100" and
	 * "V7" give "P100V7". Any exception is logged, and the quotes collected up to that point are
	 * returned instead of being thrown.
	 */
	public static List<Pcoquote> getQuotes(String projectNo, String vendorDocId) {

		List<Pcoquote> quoteList = new ArrayList<>();

		try {
			View view = DbKey.CONTRACT.getView("(PCCQuotesForVendorDocID)");
			StringBuilder viewKey = new StringBuilder();
			viewKey.append(projectNo);
			viewKey.append(vendorDocId);
			ViewNavigator viewNav = view.createViewNavFromCategory(viewKey.toString());
			// Cache guidance hints the navigator to fetch about 400 entries per read while
			// iterating the category.
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				if (viewEntry.isDocument()) {
					String unid = viewEntry.getUniversalID();
					// Optional.get throws when no quote can be read for the UNID; the catch below
					// absorbs it and ends the loop.
					Pcoquote quote = CMSDocument.get(unid, Pcoquote.class).get();
					if (quote.isLoaded() && "External".equals(quote.getSource())) {
						quoteList.add(quote);
					}
				}															
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

		return quoteList;
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// pccAssigned is true only when a PCC number is stored, and pccText is then built as
		// number, space, name.
		this.pccAssigned = EndeavourStrings.isNotEmpty(this.pccNo);
		if (this.pccAssigned) {
			StringBuilder pccText = NullUtil.stringBuilder(this.pccNo);
			pccText.append(' ');
			pccText.append(this.pccName);
			this.pccText = pccText.toString();
		}
		// Copied into a new ArrayList so that addItem can append to it.
		itemList = new ArrayList<>(Pcoquoteitem.getQuoteItems(getDocId()));
		// Overrides the stored pccQuoteAmt with the sum of the loaded item amounts.
		calcTotal();
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
	}
	
	private int nextQuoteNo() {
		return nextQuoteNo(getProjectNo(), vendorDocID);
	}
	
	/**
	 * Returns 0 when project or vendor is empty, which leaves the quote unnumbered. Otherwise it
	 * reads column 1 of the first document in the project+vendor category, rounds it to a whole
	 * number and adds one: 4 gives 5. An empty category gives 1.
	 */
	public static int nextQuoteNo(String projectNo, String vendorDocId) {

		if (EndeavourStrings.isEmpty(projectNo) || EndeavourStrings.isEmpty(vendorDocId)) {
			return 0;
		}
		
		String viewKey = projectNo + vendorDocId;
		
		View view = DbKey.CONTRACT.getView("(PCCQuoteNumbers)");
		// Refreshes the view before reading so that quotes saved moments earlier are included in
		// the lookup.
		view.refresh();
		
		ViewNavigator viewNav = view.createViewNavFromCategory(viewKey);
		ViewEntry viewEntry = viewNav.getFirstDocument();
		
		if (viewEntry == null) {
			return 1;
		}
		
		BigDecimal nextQuoteNo = EndeavourUtil.getRoundedAmount(viewEntry.getColumnValues().get(1), 0);
		nextQuoteNo = nextQuoteNo.add(BigDecimal.ONE);
		return nextQuoteNo.intValue();		
	}
	

	/**
	 * Runs before each save and always returns true. The first branch covers a new quote saved by
	 * an external user; otherwise, only an already saved quote writes its items and re-sums its
	 * amount. Submission, numbering and the total then follow for every save.
	 */
	@Override
	protected boolean querySaveDocument() {
		UserInfo userInfo = UserInfo.getUserInfo();

		if (!isSavedToDisk() && userInfo.isExternalUser()) {
			source = "External";
			sourceCompanyId = userInfo.getCompanyDocId();
			if (EndeavourStrings.isEmpty(materialArea)) {
				// A new external quote with no material area defaults to "Main".
				materialArea = "Main";
			}
			String contractDocId = EndeavourUtil.assertNotEmpty(vendorContractDocId, this, "VendorContractDocID");
			VendorContract contract = new VendorContract();
			try {
				org.garvovo.domino.Document contractDoc = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
				// Only the listed fields are loaded into a temporary VendorContract. A load
				// failure is logged and rethrown as RuntimeException, which aborts the save.
				CMSDocumentUtil.loadFieldList(contract, contractDoc, 
										Arrays.asList(
												"ownerSummaryDocId", 
												"ownerName", 
												"ownerDocId", 
												"vendorName", 
												"vendorDocId", 
												"contractNo", 
												"section",
												"vendorContractName",
												"workType",
												"workTypeDocId"
												),
										false);
			} catch (CMSDocumentException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
			
			setProjectNo(contract.getProjectNo());
			ownerSummaryDocId = contract.getOwnerSummaryDocId();
			ownerName = contract.getOwnerName();
			ownerDocId = contract.getOwnerDocId();
			
			// The owner organization must exist, or IllegalStateException names the owner; its
			// customer number is chosen for this document's company number.
			Organization owner = CMSDocument.getData(ownerDocId, Organization.class, Arrays.asList("customerNumberList")).orElseThrow(() -> new IllegalStateException("Cannot find Owner! " + ownerName + " : " + ownerDocId));
			customerNo = owner.getCustomerNumber(getCompanyNo());
						
			vendorName = contract.getVendorName();
			vendorDocID = contract.getVendorDocId();
			
			vendorContractNo = contract.getContractNo();
			List<String> sectionList = contract.getSection();
			// Only the first section is kept, and an absent or empty list gives an empty string;
			// work type and its DocID below follow the same rule.
			vendorContractSection = (sectionList != null && !sectionList.isEmpty()) ? sectionList.get(0) : "";
			
			pccQuoteName = contract.getVendorContractName();
			
			List<String> workTypeList = contract.getWorkType();
			pccQuoteWorktype  = (workTypeList != null && !workTypeList.isEmpty()) ? workTypeList.get(0) : "";
			
			List<String> workTypeDocIdList = contract.getWorkTypeDocId();
			pccQuoteWorktypeDocID = (workTypeDocIdList != null && !workTypeDocIdList.isEmpty()) ? workTypeDocIdList.get(0) : "";
			
		} else {
			
			if (isSavedToDisk()) {
				List<Pcoquoteitem> pcoQuoteItemList = getItemList();
				if (pcoQuoteItemList != null) {
					double totalAmount = 0.0;
					
					// Each item is saved before its amount is added, so the header total matches
					// the items just written.
					for (Pcoquoteitem item : pcoQuoteItemList) {
						item.saveDocument();
						
						totalAmount += item.getPccQuoteItemAmt();
					}
					
					pccQuoteAmt = totalAmount;
				}
				
			}
		}
		
		// Runs on every save by an external user while submitted is true, resetting dates and the
		// action record each time.
		if (userInfo.isExternalUser() && isSubmitted()) {
			submitQuote();
		} 
		
		if (pccQuoteNo == 0) {
			pccQuoteNo = nextQuoteNo();
		}
		
		// Recomputes pccQuoteAmt from itemList, reloading items from storage when the list is
		// empty.
		calcTotal();
		
		return true;
	}
		
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Readers are the project's ProjectManager and GeneralSuper groups for this quote's
		// project number.
		return CMSDocumentAccess.readers()
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.ProjectManager, getProjectNo())
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.GeneralSuper, getProjectNo())
				;
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// A new quote must be created under a PCO in the parent context; otherwise
		// IllegalStateException is thrown.
		PCO pco = contextDocumentList.getDocumentList(PCO.class)
				.findFirst().orElseThrow(() -> new IllegalStateException("Could not find parent PCO"));
		
		setProjectNo(pco.getProjectNo());
		
		ownerSummaryDocId = pco.getOwnerSummaryDocId();
		ownerPhaseNo = pco.getOwnerPhaseNo();
		ownerPhaseName = pco.getOwnerPhaseName();
		ownerPhaseDocID = pco.getOwnerPhaseDocId();
		
		pccNo = pco.getPccNo();
		pccName = pco.getName();
		pccDocId = pco.getDocId();
		
		pccAssigned = EndeavourStrings.isNotEmpty(pccNo);
		if (pccAssigned) {
			this.pccText = NullUtil.format("{0} {1}", pccNo, pccName);
		}
		
		// Sent date is now, and due date is seven days later at start of day in
		// NullUtil.DEFAULT_ZONEID, so a quote created on a Monday is due the next Monday at
		// midnight.
		pccQuoteSentDate = new Date();
		LocalDate dueDate = LocalDate.now().plusDays(7);
		pccQuoteDueDate = Date.from(dueDate.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
		used = false;
		pccQuoteAmt = 0.00;
	}
	
	@Override
	protected boolean doSaveValidation() {
		boolean success = true;

		if (EndeavourStrings.isEmpty(pccQuoteName)) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("PcoQuote.Validation.name"), null, true);
			success = false;
		}
	
		if (UserInfo.getUserInfo().isInternalUser() && EndeavourStrings.isEmpty(pccQuoteDesc)) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("PcoQuote.Validation.desc"), null, true);
			success = false;
		}
		
		return success;
	}
	
	@Override
	protected void doInitialize() {
		// New quotes start as Draft, which checkIfEditable treats as editable by external users.
		quoteStatus = PcoquoteStatus.Draft;
	}
	
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// After each save, the parent PCC totals are refreshed through _lsPostSave.
		_lsPostSave();		
	}

	/**
	 * Marks the quote submitted, restarts its sent and seven-day due dates, and attaches an
	 * "Awaiting Review" action carrying the current pccQuoteAmt. The project number must resolve
	 * to a project profile UNID, or NullPointerException mentions "projectNo".
	 */
	public void submitQuote() {
		submitted = true;

		pccQuoteSentDate = new Date();

		pccQuoteDueDate = EndeavourDates.getDate(LocalDate.now().plusDays(7));
		
		String aaDesc = FormTranslation.formTranslate("Pcoquote.awaitingActionCode", vendorName, materialArea, pccQuoteDesc);
		
		ProjectCache projectCache = ProjectCache.getProjectCache();
		org.garvovo.domino.Document projectProfile = DbKey.PROJECT.getDocumentByUNID(Objects.requireNonNull(projectCache.getProjectUnid(getProjectNo()), "projectNo"));
		List<String> responsible = projectProfile.getItemValues("ProjectManagerApprove", String.class);
		// Falls back to the ProjectManager item when ProjectManagerApprove is missing, empty or
		// has a blank first value.
		if (responsible == null || responsible.isEmpty() || EndeavourStrings.isEmpty(responsible.get(0))) {
			responsible = projectProfile.getItemValues("ProjectManager", String.class);
		}

		action = ActionRequired.create();
		action.setActionRequired(true);
		action.setActionDate(LocalDate.now());
		action.setActionResponsible(responsible);
		action.setActionType("Awaiting Review");
		action.setActionStatus("Submitted");
		action.setActionDescription(aaDesc);
		action.setActionAmount(pccQuoteAmt);

		quoteStatus = PcoquoteStatus.AwaitingReview;
	}

	/**
	 * Sums item amounts into pccQuoteAmt; items of 100.00 and 250.50 give 350.50. A null or empty
	 * list is first replaced by the items stored under this DocID, and no stored items give 0.
	 */
	public void calcTotal() {

		List<Pcoquoteitem> itemList = this.itemList;
		
		if (itemList != null && !itemList.isEmpty()) {
			pccQuoteAmt = itemList.stream().mapToDouble(item -> item.getPccQuoteItemAmt()).sum();
		} else {
			this.itemList = new ArrayList<>(Pcoquoteitem.getQuoteItems(getDocId()));			
			pccQuoteAmt = this.itemList.stream().mapToDouble(item -> item.getPccQuoteItemAmt()).sum();
		}
	}

	/**
	 * Unlike getQuotes, this has no source filter and no exception handling, so view or read
	 * failures reach the caller.
	 */
	public static List<Pcoquote> getQuotesFromPCO(String pcoDocId) {

		List<Pcoquote> quoteList = new ArrayList<>();
		
		View view = DbKey.CONTRACT.getView("(PCCQuotesForPCCDocIDByPCCQuoteName)");
		ViewNavigator viewNav = view.createViewNavFromCategory(pcoDocId);
		
		viewNav.setCacheGuidance(400);
		
		for (ViewEntry viewEntry : viewNav) {
			if (viewEntry.isDocument()) {
				String unid = Objects.requireNonNull(viewEntry.getUniversalID());
				Pcoquote quote = CMSDocument.get(unid, Pcoquote.class).get();
				if (quote.isLoaded()) {
					quoteList.add(quote);
				}
			}
		}
		
		return quoteList;
	}
	
	//	Gettors
	
	public List<SelectOption> getUnitList() {
		// Built from the UnitMeasure keyword list, falling back to just "EA" when that list is
		// absent; each option uses the unit as both value and label.
		if (this.unitList == null) {
			List<SelectOption> unitList = ContractKeys.UnitMeasure.list()
					.orElseGet(() -> Arrays.asList("EA")).stream()
					.map(unit -> new SelectOption(unit, unit))
					.collect(Collectors.toList());
			
			this.unitList = unitList;		
		}
		return this.unitList;
	}
	
	public Pcoquoteitem createItem() {
		// The new item is not put into itemList here; addItem does that and updates the total.
		return Pcoquoteitem.createItem(this);
	}
	
	public void addItem(Pcoquoteitem item) {
		// Throws NullPointerException if itemList was never loaded or set by calcTotal.
		itemList.add(item);
		calcTotal();
	}
	
	public String getLinkText() {
		String linkText;
		
		// Null or empty descriptions show as "No Description".
		if ((pccQuoteDesc == null || 
				 "".equals(pccQuoteDesc))) {
			linkText = "No Description";
		} else {
			linkText = pccQuoteDesc;
		}
		
		return linkText;
	}
	
	public void setPccQuoteWorktypeDocID(String pccQuoteWorktypeDocID) {
		// Setting the DocID also resolves the work type name from the "Trade" item of the
		// referenced document; a blank DocID or a missing document clears the name.
		this.pccQuoteWorktypeDocID = pccQuoteWorktypeDocID;
		if (pccQuoteWorktypeDocID != null && EndeavourStrings.isNotEmpty(pccQuoteWorktypeDocID)) {
			org.garvovo.domino.Document wtDoc = CMSDocumentUtil.getDocumentByDocId(pccQuoteWorktypeDocID, DbKey.REF);
			if (wtDoc == null) {
				this.setPccQuoteWorktype("");
			} else {
				String worktype = wtDoc.getItemValueString("Trade");
				this.setPccQuoteWorktype(worktype);
			}
		} else {
			this.setPccQuoteWorktype("");
		}
		
	}

	public List<SelectOption> getWorktypeList() {
		List<SelectOption> selectList = new ArrayList<>();
		
        // Each option's value is the trade document's DocID and its label the trade name, both
        // passed through NullUtil.toString.
        View wtView = DbKey.REF.getView("(Trades)");
        
        ViewNavigator viewNav = wtView.createViewNav();
        viewNav.setCacheGuidance(400);
		for (ViewEntry viewEntry : viewNav) {
			String value = NullUtil.toString(viewEntry.getColumnValue("DocID", String.class));
	       	String text = NullUtil.toString(viewEntry.getColumnValue("Trade", String.class));
	       	SelectOption item = new SelectOption(value, text);
	       	selectList.add(item);			
		}
		
		return selectList;
	}
	

	public List<SelectOption> getChangeOrderList() {
        List<SelectOption> selectList = new ArrayList<>();
        
        // No vendor contract number means no change orders to offer, so an empty list is returned.
        if (EndeavourStrings.isEmpty(vendorContractNo)) {
        	return selectList;
        }
        
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        
        ContractKey key = new ContractKey(projectNo, vendorContractNo);
        ContractCache contractCache = ContractCache.getContractCache();
        List<Contract> chgOrderList = contractCache.getChangeOrders(key);
        for (Contract chgOrder : chgOrderList) {
	       	// Value is contract number and change order number joined by a hyphen; the label adds
	       	// the amount in the default locale's currency, e.g. "C100-02 $1,500.00".
	       	String value = NullUtil.format("{0}-{1}", chgOrder.getContractNo(), chgOrder.getChangeOrderNo());
	       	String amountText = currencyFormat.format(chgOrder.getAmount());
        	String desc = NullUtil.format("{0} {1}", value, amountText);
	       	SelectOption item = new SelectOption(value, desc);
	       	selectList.add(item);					
        }

        return selectList;
	}
		
	public List<SelectOption> getAreaList() {
		List<SelectOption> selectList = new ArrayList<>();
		ProjectCache projectCache = ProjectCache.getProjectCache();
		// One option per area cached for this quote's project.
		List<Area> areaList = projectCache.getAreaListByNo(getProjectNo());
		
		for (Area area : areaList) {
			selectList.add(area.getSelectOption());
		}
		
		return selectList;
	}
	public ApprovalStatus getStatus() {
		return status;
	}

	public void updateVendor(OrgPicker orgPicker) {
		
		// Takes the single picked entry from the picker and applies it.
		OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(orgPicker);
		
		updateVendorEntry(entry);
	}
	
	/**
	 * An empty entry clears the vendor and contract fields, but not name or work type. A contract
	 * entry copies number, section, name and work type from that contract. An organization entry
	 * clears the contract fields and derives name and work type from the organization's first
	 * category.
	 */
	public void updateVendorEntry(OrgPickerEntry entry) {
	
		if (entry == null || entry.isEmpty()) {
			vendorName = "";
			vendorDocID = "";
			vendorContractNo = "";
			vendorContractSection = "";
			vendorContractDocId = "";
		} else {

			vendorName = entry.getCompanyName();
			vendorDocID = entry.getOrgDocId();

			if (OrgPickerEntry.OrgEntryType.CONTRACT.equals(entry.getType())) {
				vendorContractNo = entry.getContractNo();
				vendorContractSection = entry.getContractSection();
				
				VendorContract contract = entry.getVendorContract();
				pccQuoteName = contract.getVendorContractName();
				pccQuoteWorktype = contract.getFirstWorkType();
				pccQuoteWorktypeDocID = contract.getFirstWorkTypeDocId();
				vendorContractDocId = contract.getDocId();
			} else {
				vendorContractNo = "";
				vendorContractDocId = "";
								
				Organization organization = entry.getOrganization();
				List<String> categoryList = organization.getCategory();
				if (categoryList != null && !categoryList.isEmpty()) {
					String category = categoryList.get(0);
					
					if (EndeavourStrings.isNotEmpty(category)) {
						// category is "<key> <name>"
						int spacePos = category.indexOf(' ');
						
						// A category such as "PLB Plumbing" gives key "PLB" and name "Plumbing";
						// without a space the whole value serves as both.
						String catKey = (spacePos > -1) 
											? category.substring(0, category.indexOf(' ')) 
											: category;
						pccQuoteName = (spacePos > -1)
											? category.substring(category.indexOf(' ') + 1).trim()
											: category;
						
						View viewCategory = DbKey.REF.getView("(Categories)");
                        // The exact-match category lookup supplies a trade name, whose first
                        // worktype document then supplies the section code and worktype DocID.
                        ViewEntry catEntry = viewCategory.getFirstEntryByKey(catKey, true);
                        if (catEntry != null) {
	                     	String trade = NullUtil.toString(catEntry.getColumnValue("Trade", String.class));
	                     	
	                     	if (EndeavourStrings.isNotEmpty(trade)) {
	                     		pccQuoteWorktype = trade;
	                     		
	                     		View viewWorktype = DbKey.CONTRACT.getView("(Worktypes)");
	                     		ViewNavigator nav = viewWorktype.createViewNavFromCategory(trade);
	                     		
	                     		ViewEntry wtEntry = nav.getFirstDocument();
	                     		if (wtEntry != null) {
		                     		vendorContractSection = NullUtil.toString(wtEntry.getColumnValue("WorktypeCode", String.class));
		                     		pccQuoteWorktypeDocID = NullUtil.toString(wtEntry.getColumnValue("DocID", String.class));
	                     		}
	                     	}
                        }
					}											
				}
			}			
		}
	}
	
	/**
	 * Picks the picker entry from the vendor contract DocID, else the contract number in section
	 * "00", else the vendor organization DocID, else an empty entry. Any exception also yields an
	 * empty entry, and the result is a one-element list holding its select value.
	 */
	public List<String> getCurrentVendorEntry() {

		String contractNo = vendorContractNo;
		String vcDocId = vendorContractDocId;
		String orgDocId = vendorDocID;
		OrgPickerEntry entry; 
		
		try {
			if (vcDocId != null && EndeavourStrings.isNotEmpty(vcDocId)) {
				entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT,  vcDocId);
				entry.setType(OrgPickerEntry.OrgEntryType.CONTRACT);					
			} else if (contractNo != null && EndeavourStrings.isNotEmpty(contractNo)) {
				VendorContract contract = VendorContract.getContract(NullUtil.toString(getProjectNo()), contractNo, "00");
				
				if (contract == null || contract.isLoaded() == false) {
					entry = OrgPickerEntry.createEmptyEntry();
				} else {
					entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT, EndeavourUtil.assertNotEmpty(contract.getDocId(), this, "ContractDocID"));
					// Remembers the DocID found through the contract number so later lookups can
					// use it directly.
					vendorContractDocId = contract.getDocId();
				} 
			} else if (orgDocId != null && EndeavourStrings.isNotEmpty(orgDocId)) {
				entry = OrgPickerEntry.fromDocId(DbKey.ORG, orgDocId);
				entry.setType(OrgPickerEntry.OrgEntryType.ORGANIZATION);
			} else {
				entry = OrgPickerEntry.createEmptyEntry();				
			} 
		} catch (Exception e) {
			entry = OrgPickerEntry.createEmptyEntry();			
		}
		
		return Arrays.asList(entry.getSelectValue());
	}
	
	@Override
	public void doRemoveDocument() {
		// Voids each loaded item, then refreshes totals on the linked PCC, if there is one.
		if (itemList != null && !itemList.isEmpty()) {					
			for (Pcoquoteitem item : itemList) {
				item.voidDocument();
			}
		}
		
		String docId = getPccDocId();

		if (docId != null && !docId.isEmpty()) {
			ContractRoutines.updatePCCTotals(docId);
		}		
	}

	/**
	 * Refreshes totals on the linked PCC after a save; a quote with no PCC DocID skips this.
	 */
	private void _lsPostSave() {
		String pccDocId = this.pccDocId;
		
		if (pccDocId != null && !pccDocId.isEmpty()) {
			ContractRoutines.updatePCCTotals(pccDocId);
		}			
	}
	
	@Override
	protected boolean checkIfEditable() {
		
		// Internal users can always edit, while for external users the quote status decides.
		if (UserInfo.getUserInfo().isInternalUser()) {
			return true;
		}
		
		PcoquoteStatus pccStatus = getQuoteStatus();
		
		switch (pccStatus) {
		
		// External users may edit while the quote is Draft, Rejected or AwaitingSubmission; every
		// other status, including ones not listed, locks it.
		case Draft :
		case Rejected :
		case AwaitingSubmission :
			return true;
			
		case AwaitingReview :
		case DoNotUse :
		case Open :
		case Use :
			return false;
			
		default :
			return false;
		
		}
		
	}
	
}
