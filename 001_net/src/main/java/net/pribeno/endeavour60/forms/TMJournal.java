/*
 * Keeps a time-and-material journal that tracks spending against one vendor change order and moves
 * it through approval. createDocument seeds the journal from the parent change-order
 * VendorContract. Line items are loaded lazily and cached, and recalculate turns them into the
 * used, balance and percent totals. Saving runs querySaveDocument, which recalculates, and then
 * postSaveDocument. After approval, postSaveDocument may create a closing change order, marks the
 * source change order complete and links the change order to this journal. onSubmit checks the
 * balance and every item and reports all problems in one ApprovalException.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ChgOrderDetails;
import net.pribeno.endeavour60.lsroutines.contracts.TMRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

@UsesRoutineContext
@FormInfo(formName = "TMJournal", dbKey = DbKey.CONTRACT)
public class TMJournal extends ApprovalCMSDocument{
	private static final long serialVersionUID = 1L;
	
	@Column("VendorName")
	private String vendorName;
	
	@Column("VendorDocID")
	@ValidDocID
	private String vendorDocId;
	
	@Column("OwnerSummaryDocID")
	@ValidDocID
	private String ownerSummaryDocId;
	
	/**
	 * Stays empty until a closing change order exists; both _lsPostSave and
	 * isCreateClosingChangeOrderBtnVisible test its emptiness to decide whether one may still be
	 * created.
	 */
	@Column
	@ValidDocID
	private String closeChgOrderDocId;
	
	@Column
	private String closeChgOrderId;
	
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date closeChgOrderDate;
	
	@Column
	private String closeChgOrderNo;
	
	@Column("VendorContractNo")
	private String contractNo;
	
	@Column("VendorContractName")
	private String contractName;
	
	@Column("VendorContractDocID")
	@ValidDocID
	private String contractDocId;
	
	@Column("VendorChgOrderNo")
	private String changeOrderNo;
	
	@Column("VendorChgOrderDocID")
	@ValidDocID
	private String changeOrderDocId;
	
	/**
	 * Not persisted; rebuilt from contractNo and changeOrderNo on create and on each load.
	 */
	private String sourceId;
	
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	private ApprovalStatus status;
	
	@Column("ContractStartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date startDate;
	
	@Column("ContractFinishDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date finishDate;
	
	@Column("VendorChgOrderDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date changeOrderDate;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double chgOrderTotal;
	
	/**
	 * Once true, _lsPostSave stops revisiting the source change order on later saves.
	 */
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean sourceChgOrderComplete;
	
	@Column("VendorChgOrderAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double changeOrderAmount;

	/**
	 * Sum of all item amounts, set by recalculate.
	 */
	@Column("TMJournalTotal")
	@Currency
	@Convert(CurrencyConverter.class)
	private double used;
	
	/**
	 * changeOrderAmount minus used; it can go negative, which onSubmit rejects.
	 */
	@Column("TMJournalBal")
	@Currency
	@Convert(CurrencyConverter.class)
	private double balance;
	
	/**
	 * Held as a fraction, so 0.75 means three quarters used; recalculate caps it at 1.0.
	 */
	@Column("TMJournalPercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double percentComplete;
	
	@Column
	private String submitBy;
	
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	
	@Column("Notify")
	private List<String> notifyList;
	
	private SortForms itemListSort;
	/**
	 * Null means not yet loaded; getItemList fills it on first use.
	 */
	private List<TMJournalItem> itemList;
	/**
	 * Set to true when a new document is first saved so postSaveDocument links the change order to
	 * this journal.
	 */
	private boolean updateChangeOrder;
	
	public TMJournal() {}
	public TMJournal(Document document) { super(document); }
	
	/**
	 * Runs after the entity is saved, so every change is written straight onto the backend
	 * document, which is saved again only if something changed.
	 */
	private void _lsPostSave(org.garvovo.domino.Document doc) {		
		boolean changed = false;
		// A closing change order is created only once the journal is approved, none exists yet and
		// money is left; a zero or negative balance skips this.
		if (status.isApproved() && EndeavourStrings.isEmpty(closeChgOrderDocId) && (this.balance > 0.0d)) {
			ChgOrderDetails chgOrderDetails = TMRoutines.createChgOrderDocument(this);
			// If creation fails, the fields stay empty, so the same condition holds on the next
			// save and creation is tried again.
			if (chgOrderDetails != null && chgOrderDetails.isSuccess()) {
				closeChgOrderDocId = chgOrderDetails.getDocID();
				closeChgOrderId = chgOrderDetails.getChgOrderNo();
				closeChgOrderDate = new Date();
				
				// The date goes through a Domino DateTime with setAnyTime so the stored item
				// carries only a date, matching the date-only converter on closeChgOrderDate.
				Session session = doc.getAncestorSession();
				DateTime closeChgOrderDateTime = session.createDateTime(closeChgOrderDate);
				closeChgOrderDateTime.setAnyTime();
				
				doc.replaceItemValue("CloseChgOrderDocID", closeChgOrderDocId);
				doc.replaceItemValue("CloseChgOrderID", closeChgOrderId);
				doc.replaceItemValue("CloseChgOrderDate", closeChgOrderDateTime);
				
				changed = true;
			}
		}
		
		// mark the original change order document as complete
		if (status.isApproved() && !sourceChgOrderComplete) {
			String chgOrderDocId = EndeavourUtil.assertNotEmpty(this.changeOrderDocId, this, "changeOrderDocId");
			org.garvovo.domino.Document refChgOrder = DbKey.CONTRACT.getDocumentByDocID(chgOrderDocId);
			String currentValue = refChgOrder.getItemValueString("TMComplete");
			// The referenced change order is saved only when its flag is not already "Y", which
			// avoids an extra save of that document.
			if (!"Y".equals(currentValue)) {
				refChgOrder.replaceItemValue("TMComplete", "Y");
				refChgOrder.save(true, false);
			}
			
			// Setting the flag both on the entity and on the backend document keeps this branch
			// from running again on later saves.
			this.sourceChgOrderComplete = true;
			doc.replaceItemValue("SourceChgOrderComplete", "Y");
			changed = true;
		}
		
		// save if the journal was updated or anything above changed
		if (TMRoutines.updateTMJournal(doc) || changed) {
			doc.save(true, false);
		}
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// Dropping the cached items makes the next getItemList read the items of the newly loaded
		// document.
		this.sourceId = generateSourceId();
		this.itemList = null;
	} //doLoadDocument
	
	public String generateSourceId() {
		// For contract "C12" and change order "3" this yields "C12-3".
		return NullUtil.stringBuilder(contractNo).append('-').append(changeOrderNo).toString();
	}
	
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Only the first change-order VendorContract in the context is used; an
		// IllegalStateException is thrown when there is none.
		VendorContract chgOrder = contextDocumentList.getDocumentList(VendorContract.class)
				.filter(VendorContract::isChangeOrder)
				.findFirst()
				.orElseThrow(() -> new IllegalStateException("Unable to find parent VendorContract"));
		
		this.ownerSummaryDocId = chgOrder.getOwnerSummaryDocId();
		this.setProjectNo(chgOrder.getProjectNo());
		this.vendorName = chgOrder.getVendorName();
		this.vendorDocId = chgOrder.getVendorDocId();
		this.contractNo = chgOrder.getContractNo();
		this.contractDocId = chgOrder.getVendorContractDocId();
		this.changeOrderNo = chgOrder.getChangeOrderNo();
		this.changeOrderDocId = chgOrder.getDocId();
		
		this.contractName = chgOrder.getVendorContractName();
		this.changeOrderAmount = chgOrder.getContractAmount();
		this.changeOrderDate = chgOrder.getContractDate();
		this.startDate = chgOrder.getStartDate();
		this.finishDate = chgOrder.getFinishDate();
		
		// A new journal starts with nothing used, the whole change order amount as balance and
		// draft status.
		this.sourceId = this.generateSourceId();
		this.used = 0.0d;
		this.balance = this.changeOrderAmount;
		this.percentComplete = 0.0d;
		
		this.status = ApprovalStatus.draft();
		
	} //createDocument
	
	@Override
	public String getFormTitle() {
		// For example "C12-3 VendorX - " followed by the change order date in the medium localized
		// format; the date part is left off when there is no date.
		StringBuilder title = new StringBuilder();
		
		title.append(this.getContractNo());
		title.append('-');
		title.append(this.getChangeOrderNo());
		title.append(' ');
		title.append(this.getVendorName());
		
		Date chgOrderDate = this.getChangeOrderDate();
		if (chgOrderDate != null) {
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			// Converting in NullUtil.DEFAULT_ZONEID means the shown date does not depend on the
			// JVM's default zone.
			LocalDate localDate = chgOrderDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			title.append(" - ");
			title.append(dtf.format(localDate));
		}
		
		return title.toString();
	} //getFormTitle
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		// Called for new documents only; it flags the change-order link for postSaveDocument and
		// writes a "Draft" status item.
		CMSCommonRoutines.setProjectCommonFields(doc);
		this.updateChangeOrder = true;
		
		doc.replaceItemValue("Status", "Draft");
	}
	
	@Override
	protected boolean querySaveDocument() {
		// Recalculating here means the stored totals match the current items; returning true lets
		// the save go on.
		this.recalculate();
		return true;
	} //querySaveDocument
	
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// The journal's own post-save steps run before the change order is updated.
		this._lsPostSave(doc);
		
		if (this.updateChangeOrder) {
			String changeOrderDocId = EndeavourUtil.assertNotEmpty(this.changeOrderDocId, this, "changeOrderDocId");
			org.garvovo.domino.Document chgOrderDoc = DbKey.CONTRACT.getDocumentByDocID(changeOrderDocId);
			
			// The change order is loaded as a VendorContract and saved through it, so that class's
			// save logic also runs when the journal id is stored on it.
			VendorContract chgOrder = new VendorContract();
			chgOrder.reloadDocument(chgOrderDoc);
			chgOrder.setTmJournalDocId(this.getDocId());
			chgOrder.saveDocument();
		}
		
	}
	
	@Override @Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Read access is scoped by the project number.
		return CMSDocumentAccess.readers(getProjectNo());
	}
	
	public void createClosingChangeOrder() {
		TMRoutines.createCloseChgOrder(this);
	}
	
	/**
	 * Unlike _lsPostSave, this also shows the button for a negative balance, since it only tests
	 * that the balance is not zero.
	 */
	public boolean isCreateClosingChangeOrderBtnVisible() {
		return status.isApproved() && 
				EndeavourStrings.isEmpty(closeChgOrderDocId) && 
				balance != 0.0d;
	} //isCreateClosingChangeOrderBtnVisible
	
	public boolean isMaxAmount() {
		// True when the balance is zero or overspent.
		if (balance <= 0.0d) { //the whole amount is used up
			return true;
		}
		else {
			return false;
		}
	} //isMaxAmount
	
	/**
	 * Example: amount 1000 with items 300 and 450 gives used 750, balance 250, percent 0.75; items
	 * of 1200 give balance -200 and percent 1.0; amount 0 with used 0 takes the first branch and
	 * gives 1.0.
	 */
	public void recalculate() {
		used = 0.0d;
		List<TMJournalItem> itemList = getItemList();
		for (TMJournalItem item : itemList) {
			used += item.getAmount();
		}
		balance = changeOrderAmount - used;
		
		if (used >= changeOrderAmount) {
			percentComplete = 1.0d;
		}
		else if (changeOrderAmount != 0.0d) {
			percentComplete = used / changeOrderAmount;
		}
		else {
			percentComplete = 0.0d;
		}
	} //recalculate
	
	public TMJournalItem addLineItem() {
		List<TMJournalItem> itemList = getItemList();
		
		// The number is worked out before the new item is added, so it is one past the highest
		// existing line.
		int nextLineNo = getNextLineNo();
		TMJournalItem item = TMJournalItem.createItem(nextLineNo, this);
		itemList.add(item);
		
		this.recalculate();
		
		return item;
	} //addLineItem
	
	public int getNextLineNo() {
		List<TMJournalItem> itemList = this.getItemList();
		int lastLineNo = 0;
		for (TMJournalItem item : itemList) {
			int lineNo = item.getLineNo();
			if (lineNo > lastLineNo) {
				lastLineNo = lineNo;
			}
		}
		return lastLineNo + 1;
	} //getNextLineNo
	
	/**
	 * Takes comma-separated unids; ids that match no item are skipped, matching items are taken
	 * from the cached list and voided, and the totals are then recalculated.
	 */
	public void removeLineItems(String unidListText) {
		if (EndeavourStrings.isEmpty(unidListText)) {
			return;
		}
		
		List<TMJournalItem> itemList = getItemList();
		
		String[] unidList = EndeavourStrings.split(unidListText, ',');
		for (String unid : unidList) {
			TMJournalItem item = TMJournalItem.findItem(itemList, unid);
			if (item != null) {
				itemList.remove(item);
				
				// void the item document
				item.voidDocument();
			}
		}
		
		recalculate();
	} //removeLineItems
	
	public String getVendorName() {
		return vendorName;
	}
	
	public String getVendorDocId() {
		return vendorDocId;
	}
	
	public String getContractNo() {
		return this.contractNo;
	}
	
	public String getChangeOrderNo() {
		return this.changeOrderNo;
	}
	
	@Override
	public ApprovalStatus getApprovalStatus() {
		return this.status;
	} //getApprovalStatus
	
	public String getStatus() {
		return this.status.toString();
	} //getStatus
	
	public Date getStartDate() {
		return this.startDate;
	}
	
	public Date getFinishDate() {
		return finishDate;
	}
	
	public Date getChangeOrderDate() {
		return this.changeOrderDate;
	}
	
	public double getChangeOrderAmount() {
		return this.changeOrderAmount;
	}
	
	public double getBalance() {
		return this.balance;
	}
	
	public double getPercentComplete() {
		return this.percentComplete;
	}
	
	/**
	 * The cache lasts until doLoadDocument clears it or setItemList replaces it, so items added or
	 * removed here stay in memory until saved.
	 */
	public List<TMJournalItem> getItemList() {
		if (this.itemList == null) {
			this.itemList = TMJournalItem.getItemList(this);
		}
		return this.itemList;
	} //getItemList
	
	@Override
	public @NonNull List<? extends CMSDocument> getChildDocuments() {
		final List<TMJournalItem> itemList = this.itemList;
		
		return itemList != null ? itemList : new ArrayList<TMJournalItem>();
	} //getChildDocuments
	
	public String getSourceId() {
		return sourceId;
	}
	
	public double getAmountUsed() {
		return used;
	}
	
	public int getLineItemCount() {
		return getItemList().size();
	}
	
	public String getContractName() {
		return contractName;
	}
	
	public String getContractDocId() {
		return contractDocId;
	}
	
	public String getChangeOrderDocId() {
		return changeOrderDocId;
	}
	
	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}
	
	public double getUsed() {
		return used;
	}
	
	public String getCloseChgOrderDocId() {
		return closeChgOrderDocId;
	}
	
	public void setCloseChgOrderDocId(String closeChgOrderDocId) {
		this.closeChgOrderDocId = closeChgOrderDocId;
	}
	
	public String getCloseChgOrderId() {
		return closeChgOrderId;
	}
	
	public void setCloseChgOrderId(String closeChgOrderId) {
		this.closeChgOrderId = closeChgOrderId;
	}
	
	public Date getCloseChgOrderDate() {
		return closeChgOrderDate;
	}
	
	public void setCloseChgOrderDate(Date closeChgOrderDate) {
		this.closeChgOrderDate = closeChgOrderDate;
	}
	
	public String getCloseChgOrderNo() {
		return closeChgOrderNo;
	}
	
	public void setCloseChgOrderNo(String closeChgOrderNo) {
		this.closeChgOrderNo = closeChgOrderNo;
	}
	
	public boolean isSourceChgOrderComplete() {
		return sourceChgOrderComplete;
	}
	
	public void setSourceChgOrderComplete(boolean sourceChgOrderComplete) {
		this.sourceChgOrderComplete = sourceChgOrderComplete;
	}
	
	public SortForms getItemListSort() {
		return itemListSort;
	}
	
	public void setItemListSort(SortForms itemListSort) {
		this.itemListSort = itemListSort;
	}
	
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	
	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}
	
	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}
	
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	
	public void setContractDocId(String contractDocId) {
		this.contractDocId = contractDocId;
	}
	
	public void setChangeOrderNo(String changeOrderNo) {
		this.changeOrderNo = changeOrderNo;
	}
	
	public void setChangeOrderDocId(String changeOrderDocId) {
		this.changeOrderDocId = changeOrderDocId;
	}
	
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public void setStatus(ApprovalStatus status) {
		this.status = status;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
	
	public void setChangeOrderDate(Date changeOrderDate) {
		this.changeOrderDate = changeOrderDate;
	}
	
	public void setChangeOrderAmount(double changeOrderAmount) {
		this.changeOrderAmount = changeOrderAmount;
	}
	
	public void setUsed(double used) {
		this.used = used;
	}
	
	public void setBalance(double balance) {
		this.balance = balance;
	}
	
	public void setPercentComplete(double percentComplete) {
		this.percentComplete = percentComplete;
	}
	
	public void setItemList(List<TMJournalItem> itemList) {
		this.itemList = itemList;
	}
	
	public double getChgOrderTotal() {
		return this.chgOrderTotal;
	}
	
	public void setChgOrderTotal(double chgOrderTotal) {
		this.chgOrderTotal = chgOrderTotal;
	}
	
	public boolean isUpdateChangeOrder() {
		return this.updateChangeOrder;
	}
	
	public void setUpdateChangeOrder(boolean updateChangeOrder) {
		this.updateChangeOrder = updateChangeOrder;
	}
	
	/**
	 * The SortForms comparator is reused between calls with only its field changed, and the cached
	 * list is sorted in place.
	 */
	public void sortItems(String fieldName) {
		if (this.itemListSort == null) {
			this.itemListSort = new SortForms(TMJournalItem.class, fieldName);
		}
		else {
			itemListSort.setFieldName(fieldName);
		}
		
		Collections.sort(getItemList(), itemListSort);
	}
	
	//---------------------------------------------------------------------------------------------------------------
	//	abstract Approval Methods
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.status = approvalStatus;
	} //setApprovalStatus
	
	@Override
	public void updateDependants() {
		//No changes needed
	} //updateDependants
	
	@Override
	public ActionFields getActionFields() {
		return ActionFields.fromDocument(this);
	} //getActionFields
	
	@Override
	public void onSubmit() throws ApprovalException {
		List<String> errorMessages = new ArrayList<String>();
		FormTranslation translation = FormTranslation.getTranslation();
		
		if (this.getBalance() < 0.0d){
			// The overrun is passed as a positive number, so a balance of -200 reports 200.
			Object[] args = new Object[]{(this.getBalance() * -1.0d)};
			final String errMessage = translation.format("TMJournal.exceededNotToExceed", args);
			errorMessages.add(errMessage);
		}
		
		// every line item needs a date and a description
		List<TMJournalItem> itemList = TMJournalItem.getItemList(this);
		for (TMJournalItem item : itemList) {
			// One item can add both a date and a description message; all messages are collected
			// and thrown together.
			Object[] args = new Object[]{item.getLineNo()};
			if (item.getItemDate() == null) {
				final String errMessage = translation.format("TMJournal.itemDateNull", args);
				errorMessages.add(errMessage);
				
			}
			
			if (EndeavourStrings.isEmpty(item.getDescription())) {
				final String errMessage = translation.format("TMJournal.itemDescEmpty", args);
				errorMessages.add(errMessage);
			}
		}
		
		if (!errorMessages.isEmpty()) {
			throw new ApprovalException(errorMessages);
		}
	} //onSubmit

	@Override
	public void onDraft() throws ApprovalException {
		//Nothing to do here
	} //onDraft
	
	@Override
	public void onReject(String comment) throws ApprovalException {
		// nothing to do here
	} //onReject

	@Override
	public void onCancel() throws ApprovalException {
		// nothing to do here
	} //onCancel

	@Override
	public void onApprove() throws ApprovalException {
		// nothing to do here		
	} //onApprove

	@Override
	public void onFinalApprove() throws ApprovalException {
		// nothing to do here			
	} //onFinalApprove

	@Override
	public void onUnapprove() throws ApprovalException {
		// nothing to do here
	} //onUnapprove
	
	@Override
	public String getSubmitBy() {
		return submitBy;
	} //getSubmitBy
	
	@Override
	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	} //setSubmitBy
	
	@Override
	public Date getSubmitOn() {
		return submitOn;
	} //getSubmitOn
	
	@Override
	public void setSubmitOn(Date submitOn) {
		this.submitOn = submitOn;
	} //setSubmitOn
	
	@Override
	public List<String> getApproverList() {
		return this.getApprovalStatus().getApproverList();
	} //getApproverList
	
	@Override
	public void setApproverList(List<String> approverList) {
		// The approver list lives on the status object, which is changed and then stored back
		// through setApprovalStatus.
		ApprovalStatus status = this.getApprovalStatus();
		status.setApproverList(approverList);
		this.setApprovalStatus(status);
	} //setApproverList
	
	@Override
	public List<String> getNotifyList() {
		return this.notifyList;
	} //getNotifyList
	
	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	} //setNotifyList
	
	public boolean isStartDateFilled() {
		return this.startDate != null;
	} //isStartDateFilled
	
	public boolean isFinishDateFilled() {
		return this.finishDate != null;
	} //isFinishDateFilled
	
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_ContractDB_TimeAndMaterial;
	} //getApprovalForm
	
	@Override
	public String getApprovalType() {
		return null;
	} //getApprovalType
	
	@Override
	public BigDecimal getApprovalAmount() {
		// Approval is sized by the full change order amount, not by the amount used.
		return BigDecimal.valueOf(this.getChangeOrderAmount());
	} //getApprovalAmount
	
} //TMJournal
