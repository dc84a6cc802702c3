package net.pribeno.endeavour60.forms.payapp;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.payments.VendorPayAppRoutines;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.references.PaymentKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Provides the handler for the ContinuationItem Endeavour 6.0 document
 *
 */
@UsesRoutineContext
@FormInfo(
		formName = "ContinueItem",
		dbKey = DbKey.PAYMENT
)
public class ContinuationItem extends CMSDocument {
	static final long serialVersionUID = 1L;
	/**
	 * Filter value for all items
	 */ 
	public static final int FILTER_ALL = 0;
	/**
	 * Filter value for unbilled items
	 */
	public static final int FILTER_UNBILLED = 1;
	/**
	 * Filter value for items billing in this period
	 */
	public static final int FILTER_THIS_PERIOD = 2;
	private static final String PAY_ITEM_FIELD_GROUP = "payItem";
	@Column("ContinueItemNo")
	private String lineNo;
	@Column("ContinueItemDesc")
	private String description;
	@Column("ContinueItemAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double scheduledValue;
	@Column("ContinueItemWorkPrevAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double previousValue;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemWorkDoneAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double currentValue;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemMaterialUsedAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double materialUsed;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemMaterialStoredAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double materialStored;
	@Column("ContinueItemMatAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double materialAmt;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemTotalWorkDoneAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double totalDone;
	@Column("ContinueItemDonePercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double percentDone;
	@Column("ContinueItemBalanceToFinishAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double balanceToFinish;
	private double currentRetainage;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemRetainageAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainage;
	@Column("ContinueItemPrevRetainAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainagePrev;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemPrevRetainPaymentAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainagePaid;
	@Column("ContinueItemWorkRetainPercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageWorkPercent;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemWorkDoneRetainAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageWork;
	@Column("ContinueItemMatUsedRetainPercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageMaterialUsedPercent;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemMatUsedRetainAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageMaterialUsed;
	@Column("ContinueItemMatStorRetainPercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageMaterialStoredPercent;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemMatStoredRetainAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainageMaterialStored;
	@Monitored(fieldGroup=PAY_ITEM_FIELD_GROUP)
	@Column("ContinueItemRetainPaymentAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainagePayment;
	@Column("ContinueItemRetainPercent")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainagePercent;
	@Column
	private int seqNo;
	@Column("CostPhase")
	private String _costPhase;
	@Column("CostCode")
	private String _costCode;
	@Column("CostType")
	private String _costType;
	private String costCode;
	@Column
	private String costCodeDesc;
	@Column
	private String csiCategory;
	@Column("ContinueItemChgOrderID")
	private String changeOrder;
	@Column
	@ValidDocID
	private String payItemDocId;
	@Column
	@ValidDocID
	private String vendorContractDocId;
	@Column
	@ValidDocID
	private String payAppDocId;
	@Column
	private String vendorPayAppNo;
	
	private boolean goFaster;

	public ContinuationItem() {
	}
	public ContinuationItem(Document document) {
		super(document);
	}
	/**
	 * The post saver routine for vendor payment items.
	 *  - If any monitored pay item field changed, update the pay item and the pay app totals
	 */
	private void _lsPostSave(org.garvovo.domino.Document doc) {
		// Nothing is written to the pay item or pay app unless a monitored field changed, so edits
		// to unmonitored fields such as the description never touch the totals.
		if(this.isFieldGroupChanged(PAY_ITEM_FIELD_GROUP)) {
			// The system key read at load picks the incremental update path; otherwise the routine
			// path recomputes the pay item and then the full pay app totals from the database.
			if(goFaster) {
				updatePayItem();
				updatePayApp();
			} else {
				VendorPayAppRoutines.updatePayItem(doc);
				// The pay app is resolved and asserted before totals are computed; a blank id or a
				// missing pay app stops the post save here.
				String payAppDocId = EndeavourUtil.assertNotEmpty(this.payAppDocId, this, "payAppDocId");
				org.garvovo.domino.Document payApp = EndeavourUtil.assertNotEmpty(CMSDocumentUtil.getDocumentByDocId(payAppDocId, DbKey.PAYMENT),
						this, "payApp");
				net.pribeno.endeavour60.lsroutines.payments.PaymentRoutines.payAppTotals(payApp);
				payApp.save(true,false);
			}
		}
	}
	/**
	 * Optimized updating of pay item when updating continuation item
	 */
	private void updatePayItem() {
		// get difference from previous total done and the current db one
		double totalDoneDiff = this.totalDone - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "totalDone");
		double retainageDiff = this.retainage - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainage");
		// Update the value on the pay item
		String payItemDocId = Objects.requireNonNull(this.payItemDocId);
		org.garvovo.domino.Document payItem = DbKey.CONTRACT.getDocumentByDocID(payItemDocId);
		double payItemTotalWork = payItem.getItemValueDouble("VendorPayItemTotalWorkDoneAmt") + totalDoneDiff;
		double payItemRetainage = payItem.getItemValueDouble("VendorPayItemRetainageAmt") + retainageDiff;
		payItem.replaceItemValue("VendorPayItemTotalWorkDoneAmt", EndeavourUtil.getCurrency(payItemTotalWork));
		payItem.replaceItemValue("VendorPayItemRetainageAmt", EndeavourUtil.getCurrency(payItemRetainage));
		// Calculate totals on it now 
		BigDecimal amount = CMSFieldRoutines.valCur(payItem, "VendorPayItemAmt");
		// A pay item with a zero amount gets zero balance and zero percent, which avoids dividing
		// by zero in the percent routine.
		if(BigDecimal.ZERO.equals(amount)) {
			// Set there to be balance to finish and percent done at zero in this case
			payItem.replaceItemValue("VendorPayItemBalanceToFinishAmt",0);
			payItem.replaceItemValue("VendorPayItemWorkDonePercent",0);
		} else {
			// The balance is the pay item amount less the adjusted total work, for example 10000 -
			// 2500 = 7500.
			payItem.replaceItemValue("VendorPayItemBalanceToFinishAmt",EndeavourUtil.getCurrency(amount.doubleValue()-payItemTotalWork));
			double perComplete = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(payItemTotalWork), amount);
			payItem.replaceItemValue("VendorPayItemWorkDonePercent",perComplete);
		}
		payItem.save(true,false);
	}
	/**
	 * Optimized updating of pay app when updating continuation item
	 */
	private void updatePayApp() {
		// get difference from previous total done and the current db one
		double totalDoneDiff = this.totalDone - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "totalDone");
		double retainageDiff = this.retainage - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainage");
		// Get all other individual field differences - work, line total, line total retention... material, mat total, mat total retention
		double currentDiff = this.currentValue - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "currentValue");
		double matUsedDiff = this.materialUsed - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "materialUsed");
		double matStoredDiff = this.materialStored - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "materialStored");
		double retainPaidDiff = this.retainagePayment - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainagePayment");
		// Retention differences
		double retainWorkDiff = this.retainageWork - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainageWork");
		double retainMatUsedDiff = this.retainageMaterialUsed - (Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainageMaterialUsed");
		double retainMatStoredDiff = this.retainageMaterialStored -
				(Double)this.getOriginalValue(PAY_ITEM_FIELD_GROUP, "retainageMaterialStored");
		// Now update current value on pay app
		String payAppDocId = Objects.requireNonNull(this.payAppDocId);
		org.garvovo.domino.Document payApp = DbKey.PAYMENT.getDocumentByDocID(payAppDocId);
		double amount = payApp.getItemValueDouble("VendorPayAppAmt") + totalDoneDiff;
		payApp.replaceItemValue("VendorPayAppAmt", EndeavourUtil.getCurrency(amount));
		double retainedAmt = payApp.getItemValueDouble("VendorPayAppRetainedAmt") + retainageDiff;
		payApp.replaceItemValue("VendorPayAppRetainedAmt", EndeavourUtil.getCurrency(retainedAmt));
		// Now the other values on the pay app
		// PayappWorkAmt
		// PayappMatAmt
		// CompleteTotal
		// CompletePercent
		// RetainWorkTotal
		// RetainMaterialTotal
		// RetainPaid
		// RetainTotal
		// EarnedTotal
		// CurrentPayment
		// BalanceToFinish
		double workAmt = payApp.getItemValueDouble("PayappWorkAmt") + currentDiff;
		payApp.replaceItemValue("PayappWorkAmt", EndeavourUtil.getCurrency(workAmt));
		double matAmt = payApp.getItemValueDouble("PayappMatAmt") + matUsedDiff + matStoredDiff;
		payApp.replaceItemValue("PayappMatAmt", EndeavourUtil.getCurrency(matAmt));
		double totalWorkDone = payApp.getItemValueDouble("CompleteTotal") + currentDiff +
				matUsedDiff + matStoredDiff;
		double contractSum = payApp.getItemValueDouble("ContractSum");
		double percentComplete = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(totalWorkDone),
				BigDecimal.valueOf(contractSum));
		double totalWorkRetainage = payApp.getItemValueDouble("RetainWorkTotal") + retainWorkDiff;
		double totalMatRetainage = payApp.getItemValueDouble("RetainMaterialTotal") + retainMatUsedDiff
				+ retainMatStoredDiff;
		// RetainPaid is stored negated on the pay app, so it is flipped positive here, adjusted,
		// and flipped back when written; dropping either sign flip doubles the change instead of
		// applying it. Example: stored -500 with a diff of 100 gives 600 here and -600 written
		// back.
		double totalRetainagePaid = payApp.getItemValueDouble("RetainPaid") * -1 + retainPaidDiff;
		double retainTotal = totalMatRetainage + totalWorkRetainage - totalRetainagePaid;
		double earnedTotal = totalWorkDone - retainTotal;
		double balance = contractSum - earnedTotal;
		// The current payment adds the pay app's stored PreviousTotal to work done less retention
		// plus retention paid; every term uses the totals already adjusted above, so this line
		// must come after them.
		double currentPayment = totalWorkDone - totalWorkRetainage - totalMatRetainage + totalRetainagePaid +
				payApp.getItemValueDouble("PreviousTotal");
		payApp.replaceItemValue("CompleteTotal", EndeavourUtil.getCurrency(totalWorkDone));
		payApp.replaceItemValue("CompletePercent", percentComplete);
		payApp.replaceItemValue("RetainWorkTotal", EndeavourUtil.getCurrency(totalWorkRetainage));
		payApp.replaceItemValue("RetainMaterialTotal", EndeavourUtil.getCurrency(totalMatRetainage));
		payApp.replaceItemValue("RetainPaid", EndeavourUtil.getCurrency(totalRetainagePaid * -1));
		payApp.replaceItemValue("RetainTotal", EndeavourUtil.getCurrency(retainTotal));
		payApp.replaceItemValue("EarnedTotal", EndeavourUtil.getCurrency(earnedTotal));
		payApp.replaceItemValue("CurrentPayment", EndeavourUtil.getCurrency(currentPayment));
		payApp.replaceItemValue("BalanceToFinish", EndeavourUtil.getCurrency(balance));
		payApp.save(true,false);
	}
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// Derived only at load from the three stored retention amounts; later recalculation of
		// those amounts does not refresh it.
		currentRetainage = retainageWork + retainageMaterialStored + retainageMaterialUsed;
		// With no cost phase the combined code is blank and the description is cleared; otherwise
		// the three parts are joined with hyphens, for example phase 01, code 200, type L give
		// 01-200-L.
		if (EndeavourStrings.isEmpty(this._costPhase)) {
			costCode = "";
			costCodeDesc = "";
		} else {
			costCode = NullUtil.format("{0}-{1}-{2}", _costPhase, _costCode, _costType);
		}
		// Check speedup system key
		goFaster = PaymentKeys.ContinueItemSpeedup.isTrue();
	}

	/*
	 *  The save validation process
	 *  // Check to ensure the total is less than or equal to the scheduled value
	 */
	@Override
	protected boolean doSaveValidation() {
		boolean valid = true;
		// The pay app is loaded for its retainage billing flag only, which decides which group of
		// checks applies.
		String payAppDocId = EndeavourUtil.assertNotEmpty(this.payAppDocId, this, "payAppDocId");
		org.garvovo.domino.Document payAppDoc = EndeavourUtil.assertNotEmpty(CMSDocumentUtil.getDocumentByDocId(payAppDocId, DbKey.PAYMENT),
				this, "payApp");
		VendorPayApp payApp = new VendorPayApp();
		try {
			CMSDocumentUtil.loadSingleField(payApp, payAppDoc, "retainBilling");
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			// A failure to read the flag is logged and rethrown, so the save stops instead of
			// validating with a guessed billing type.
			throw new RuntimeException(e);
		}
		if(payApp.isRetainBilling()) { // Validation for retainage billing
			// Check to make sure that retainage amount is less than or equal to the previous retainage minus retainage paid
			double retainageAvailable = this.retainagePrev - this.retainagePaid;
			if(this.retainagePayment > retainageAvailable) {
				EndeavourUtil.addMessage(Level.SEVERE,
					"The Payment Cannot Be Greater Than the Total Retainage Amount!",
					null,
					true
				);
				valid = false;
			}
			// A retainage billing may carry no new work or material, so any positive current, used
			// or stored amount fails.
			if(this.currentValue > 0 || this.materialUsed > 0 || this.materialStored > 0) {
				EndeavourUtil.addMessage(Level.SEVERE,
					"Current Work Cannot Be Applied To A Retainage Billing!",
					null,
					true
				);
				valid = false;
			}
		} else { // General validation for a standard billing
			// NB: We can have a line item that credits work on a pay application so we do the following errors twice to handle credits
			if(this.scheduledValue > 0 && this.balanceToFinish < 0) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.workDoneGreaterThanScheduledSummary");
				EndeavourUtil.addMessage(Level.SEVERE,
					errMsg,
					null, 
					true
				);
				valid = false;
			}
			if(this.scheduledValue < 0 && this.balanceToFinish > 0) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.creditTakenExceedScheduledValue");
				EndeavourUtil.addMessage(Level.SEVERE,
					errMsg,
					null,
					true
				);
				valid = false;
			}
			if((this.scheduledValue > 0 && this.balanceToFinish > this.scheduledValue) 
					|| (this.scheduledValue < 0 && this.balanceToFinish < this.scheduledValue)) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.balanceExceedScheduledValue");
				EndeavourUtil.addMessage(Level.SEVERE,
					errMsg,
					null,
					true
				);
				valid = false;
			}
			// Retention percentages are stored as fractions, so 0.10 means ten percent and valid
			// values run from 0 to 1.
			if (this.retainageWorkPercent < 0 || this.retainageWorkPercent > 1) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.workRetainageBetween");
				EndeavourUtil.addMessage(Level.SEVERE,
						errMsg,
						null, 
						true
				);
				valid = false;
			}
			if (this.retainageMaterialUsedPercent < 0 || this.retainageMaterialUsedPercent > 1) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.usedRetainagedBetween");
				EndeavourUtil.addMessage(Level.SEVERE,
						errMsg,
						null, 
						true
				);
				valid = false;
			}
			if (this.retainageMaterialStoredPercent < 0 || this.retainageMaterialStoredPercent > 1) {
				String errMsg = FormTranslation.formTranslate("ContinuationItem.error.storedRetainageBetween");
				EndeavourUtil.addMessage(Level.SEVERE,
						errMsg,
						null, 
						true
				);
				valid = false;
			}
		}
		// Every failing check adds its own message before the result is returned, so the user sees
		// all errors at once.
		return valid;
	}
	/**
	 * Provides the form title
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getFormTitle()
	 */
	@Override
	public String getFormTitle() {
		return Translation.translate("ContinuationItem.statusBarText", this.getLineNo(),this.getDescription());
	}
	/**
	 * Calculate the totals, percent done and retainages for the continuation item
	 */
	public void continuationTotals() {	
		// Unlike calcTotals, retention here is the held amount less this period's retention
		// payment and ignores new retention on current work.
		double workValue = this.scheduledValue;
		double workPrev = this.previousValue;
		double workDone = this.currentValue;
		double workUsed = this.materialUsed;
		double workMat = this.materialStored;
		double workTotal = workPrev + workDone + workMat + workUsed;
		this.materialAmt = workUsed + workMat;
		this.percentDone = CMSFieldRoutines.getPercentComplete(EndeavourUtil.getCurrency(Double.valueOf(workTotal)),
				EndeavourUtil.getCurrency(Double.valueOf(workValue)));
		// Calculate retainage for work done
		double retainPercent = this.retainageWorkPercent;
		// Each retention amount is rounded to currency separately, for example 1234.56 at 0.10
		// gives 123.46.
		this.retainageWork = EndeavourUtil.getCurrency(workDone * retainPercent).doubleValue();
		retainPercent = this.retainageMaterialUsedPercent;
		this.retainageMaterialUsed = EndeavourUtil.getCurrency(workUsed * retainPercent).doubleValue(); 
		retainPercent = this.retainageMaterialStoredPercent;
		this.retainageMaterialStored = EndeavourUtil.getCurrency(workMat * retainPercent).doubleValue();
		this.totalDone = workTotal;
		this.balanceToFinish = workValue - workTotal;
		double retainAvail = this.retainagePrev - this.retainagePaid;
		// Percent of the available retainage paid this period, for example 300 paid of 600
		// available gives 0.5.
		this.retainagePercent = CMSFieldRoutines.getPercentComplete(EndeavourUtil.getCurrency(Double.valueOf(this.retainagePayment)),
				EndeavourUtil.getCurrency(Double.valueOf(retainAvail)));
		// Retention left after this payment, for example 600 available less 300 paid leaves 300.
		this.retainage = retainAvail - this.retainagePayment;
	}
	/**
	 * Update the pay item and pay app once the doc is saved
	 * @param doc
	 */
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		_lsPostSave(doc);
	}
	/**
	 * Get the continuation item list for a given contract ID
	 * @param vendorContractDocId
	 * @return the list of continuation items
	 */
	public static List<ContinuationItem> getItemsForContract(String vendorContractDocId) {
		List<ContinuationItem> itemList = new ArrayList<>();
		View view = DbKey.PAYMENT.getView("(ContinueItemByVendorContractDocId)");
		ViewNavigator viewNav = view.createViewNavFromCategory(vendorContractDocId);
		viewNav.setCacheGuidance(400);
		for (ViewEntry entry : viewNav) {
			if (entry.isDocument()) {
				String unid = entry.getUniversalID();
				// Every document entry in the contract category is loaded as a full item; get()
				// fails if a document cannot be loaded.
				ContinuationItem item = CMSDocument.get(unid, ContinuationItem.class).get();
				itemList.add(item);
			}
		}
		return itemList;
	}
	/**
	 * Get the continuation items for a given pay app documentId
	 * @param payAppDocId - the pay app document id to filter by
	 * @return a list of continuation items for the pay app documentId
	 */
	public static List<ContinuationItem> getItems(String payAppDocId) {
		List<ContinuationItem> itemList = new ArrayList<>();
		// Any failure while reading the view yields an empty list instead of a partial one, and
		// the cause is logged.
		try {
			View view = DbKey.PAYMENT.getView("(Web-ContinueItems)");
			ViewNavigator viewNav = view.createViewNavFromCategory(payAppDocId);
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				if (viewEntry.isDocument()) {
					String unid = Objects.requireNonNull(viewEntry.getUniversalID());
					ContinuationItem item = CMSDocument.get(unid, ContinuationItem.class).get();
					itemList.add(item);
				}
			}
		} catch (Exception e) {
			// Return empty and log exception
			itemList = new ArrayList<>();
			EndeavourUtil.logException(e);
		}
		return itemList;
	}
	/**
	 * Update the percent, balance to finish and retainage for total done for the continuation item
	 */
	public void calcTotals() {
		//set total for material work done & stored
		this.materialAmt = this.materialUsed + this.materialStored;
		// set total for work done
		this.totalDone = this.previousValue + this.currentValue + this.materialAmt;
		// set balance to finish
		this.balanceToFinish = this.scheduledValue - this.totalDone;
		// set percent done
		if (this.scheduledValue == 0) {
			this.percentDone = 0.00;
		} else {
			this.percentDone = EndeavourUtil.getPercent(this.totalDone / this.scheduledValue).doubleValue();	
			// The rounded percent may reach 100% while work is still short of the schedule, so it
			// is held at 99% until the item is truly complete; for example 9999.50 of 10000 rounds
			// to 1.00 and is shown as 0.99.
			if (this.percentDone >= 1 && this.totalDone < this.scheduledValue) {
				this.percentDone = .99;
			}
		}	
		// set retainages
		this.retainageWork = EndeavourUtil.getCurrency(this.currentValue * this.retainageWorkPercent).doubleValue();
		this.retainageMaterialUsed = EndeavourUtil.getCurrency(this.materialUsed * this.retainageMaterialUsedPercent).doubleValue();
		this.retainageMaterialStored = EndeavourUtil.getCurrency(this.materialStored * this.retainageMaterialStoredPercent).doubleValue();
		// Total retention is this period's retention on work and material plus the retention held
		// before, less the retention already paid.
		this.retainage = this.retainageWork + this.retainageMaterialUsed + retainageMaterialStored;
		this.retainage = this.retainage + this.retainagePrev - this.retainagePaid;
	}
	/**
	 * Calculate the total fields before save
	 */
	@Override
	protected boolean querySaveDocument() {
		// Totals are recomputed before every save, so stored derived fields always match the
		// entered amounts at save time.
		this.calcTotals();
		return true;
	}
	/**
	 * Provide filters for pay item UI
	 * @return a list of filters to present in the web UI for selecting pay items
	 */
	public static List<String> getFilters() {
		List<String> filters = new ArrayList<>();
		// Each entry is a translated label and its filter value joined by a bar, for example a
		// label followed by |1 for unbilled items.
		filters.add(FormTranslation.formTranslate("ContinuationItem.filter.allItems")
				+ "|" + String.valueOf(FILTER_ALL));
		filters.add(FormTranslation.formTranslate("ContinuationItem.filter.unbilledItems")
				+ "|" + String.valueOf(FILTER_UNBILLED));
		filters.add(FormTranslation.formTranslate("ContinuationItem.filter.itemsThisBillingPeriod")
				+ "|" + String.valueOf(FILTER_THIS_PERIOD));
		return filters;
	}
	/**
	 * Calculate the work done for a given percent
	 * @param percentDoneRaw - the percent done to calculate on
	 */
	public void calculateOnPercentDone(double percentDoneRaw) {
		try {
			// Work done before this period and all material count as already complete; only the
			// current work value is solved for.
			BigDecimal initDone = EndeavourUtil.getCurrency(this.previousValue + this.materialUsed + this.materialStored);
			BigDecimal scheduledValue = EndeavourUtil.getCurrency(this.scheduledValue);
			BigDecimal initPerDone=EndeavourUtil.getRoundedAmount(CMSFieldRoutines.getPercentComplete(initDone,scheduledValue),2);
			BigDecimal percentDone=EndeavourUtil.getRoundedAmount(percentDoneRaw,2);
			// A target below what is already complete is ignored and current work is left as it
			// was; the totals are still recalculated by the finally block.
			if(initPerDone.compareTo(percentDone)>0){
				// Do not process current work done if the already completed percent is bigger than the requested one
				return;
			}
			// A target above 100% is capped, so current work becomes only the remaining scheduled
			// value; for example a schedule of 10000 with 7000 done gives 3000.
			if (percentDone.compareTo(Objects.requireNonNull(new BigDecimal("1.0").setScale(2, BigDecimal.ROUND_HALF_UP))) > 0) { 
				// if percentdone is greater than 100%, set it to 100%
				this.percentDone = BigDecimal.ONE.doubleValue();
				// and set current work done as the value minus the previous value + materials
				this.currentValue = scheduledValue.subtract(initDone).
						setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			} else {// if percent done is less than or equal 100%
				// For example 0.75 of 10000 is 7500, and less 7000 already done gives current work
				// of 500.
				this.currentValue = EndeavourUtil.getRoundedAmount(percentDone.multiply(scheduledValue),2)
						.subtract(initDone).doubleValue();
			}
		}finally {
			// Totals are recomputed on every exit, including the early return and any exception.
			this.continuationTotals();
		}
	}
	/**
	 * @return the lineNo
	 */
	public String getLineNo() {
		return lineNo;
	}
	/**
	 * @param lineNo the lineNo to set
	 */
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the scheduledValue
	 */
	public double getScheduledValue() {
		return scheduledValue;
	}
	/**
	 * @param scheduledValue the scheduledValue to set
	 */
	public void setScheduledValue(double scheduledValue) {
		this.scheduledValue = scheduledValue;
	}
	/**
	 * @return the previousValue
	 */
	public double getPreviousValue() {
		return previousValue;
	}
	/**
	 * @param previousValue the previousValue to set
	 */
	public void setPreviousValue(double previousValue) {
		this.previousValue = previousValue;
	}
	/**
	 * @return the currentValue
	 */
	public double getCurrentValue() {
		return currentValue;
	}
	/**
	 * @param currentValue the currentValue to set
	 */
	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}
	/**
	 * @return the materialUsed
	 */
	public double getMaterialUsed() {
		return materialUsed;
	}
	/**
	 * @param materialUsed the materialUsed to set
	 */
	public void setMaterialUsed(double materialUsed) {
		this.materialUsed = materialUsed;
	}
	/**
	 * @return the materialStored
	 */
	public double getMaterialStored() {
		return materialStored;
	}
	/**
	 * @param materialStored the materialStored to set
	 */
	public void setMaterialStored(double materialStored) {
		this.materialStored = materialStored;
	}
	/**
	 * @return the materialAmt
	 */
	public double getMaterialAmt() {
		return materialAmt;
	}
	/**
	 * @param materialAmt the materialAmt to set
	 */
	public void setMaterialAmt(double materialAmt) {
		this.materialAmt = materialAmt;
	}
	/**
	 * @return the totalDone
	 */
	public double getTotalDone() {
		return totalDone;
	}
	/**
	 * @param totalDone the totalDone to set
	 */
	public void setTotalDone(double totalDone) {
		this.totalDone = totalDone;
	}
	/**
	 * @return the percentDone
	 */
	public double getPercentDone() {
		return percentDone;
	}
	/**
	 * @param percentDone the percentDone to set
	 */
	public void setPercentDone(double percentDone) {
		this.percentDone = percentDone;
	}
	/**
	 * @return the balanceToFinish
	 */
	public double getBalanceToFinish() {
		return balanceToFinish;
	}
	/**
	 * @param balanceToFinish the balanceToFinish to set
	 */
	public void setBalanceToFinish(double balanceToFinish) {
		this.balanceToFinish = balanceToFinish;
	}
	/**
	 * @return the currentRetainage
	 */
	public double getCurrentRetainage() {
		return currentRetainage;
	}
	/**
	 * @param currentRetainage the currentRetainage to set
	 */
	public void setCurrentRetainage(double currentRetainage) {
		this.currentRetainage = currentRetainage;
	}
	/**
	 * @return the retainage
	 */
	public double getRetainage() {
		return retainage;
	}
	/**
	 * @param retainage the retainage to set
	 */
	public void setRetainage(double retainage) {
		this.retainage = retainage;
	}
	/**
	 * @return the retainagePrev
	 */
	public double getRetainagePrev() {
		return retainagePrev;
	}
	/**
	 * @param retainagePrev the retainagePrev to set
	 */
	public void setRetainagePrev(double retainagePrev) {
		this.retainagePrev = retainagePrev;
	}
	/**
	 * @return the retainagePaid
	 */
	public double getRetainagePaid() {
		return retainagePaid;
	}
	/**
	 * @param retainagePaid the retainagePaid to set
	 */
	public void setRetainagePaid(double retainagePaid) {
		this.retainagePaid = retainagePaid;
	}
	/**
	 * @return the retainageWorkPercent
	 */
	public double getRetainageWorkPercent() {
		return retainageWorkPercent;
	}
	/**
	 * @param retainageWorkPercent the retainageWorkPercent to set
	 */
	public void setRetainageWorkPercent(double retainageWorkPercent) {
		this.retainageWorkPercent = retainageWorkPercent;
	}
	/**
	 * @return the retainageWork
	 */
	public double getRetainageWork() {
		return retainageWork;
	}
	/**
	 * @param retainageWork the retainageWork to set
	 */
	public void setRetainageWork(double retainageWork) {
		this.retainageWork = retainageWork;
	}
	/**
	 * @return the retainageMaterialUsedPercent
	 */
	public double getRetainageMaterialUsedPercent() {
		return retainageMaterialUsedPercent;
	}
	/**
	 * @param retainageMaterialUsedPercent the retainageMaterialUsedPercent to set
	 */
	public void setRetainageMaterialUsedPercent(double retainageMaterialUsedPercent) {
		this.retainageMaterialUsedPercent = retainageMaterialUsedPercent;
	}
	/**
	 * @return the retainageMaterialUsed
	 */
	public double getRetainageMaterialUsed() {
		return retainageMaterialUsed;
	}
	/**
	 * @param retainageMaterialUsed the retainageMaterialUsed to set
	 */
	public void setRetainageMaterialUsed(double retainageMaterialUsed) {
		this.retainageMaterialUsed = retainageMaterialUsed;
	}
	/**
	 * @return the retainageMaterialStoredPercent
	 */
	public double getRetainageMaterialStoredPercent() {
		return retainageMaterialStoredPercent;
	}
	/**
	 * @param retainageMaterialStoredPercent the retainageMaterialStoredPercent to set
	 */
	public void setRetainageMaterialStoredPercent(double retainageMaterialStoredPercent) {
		this.retainageMaterialStoredPercent = retainageMaterialStoredPercent;
	}
	/**
	 * @return the retainageMaterialStored
	 */
	public double getRetainageMaterialStored() {
		return retainageMaterialStored;
	}
	/**
	 * @param retainageMaterialStored the retainageMaterialStored to set
	 */
	public void setRetainageMaterialStored(double retainageMaterialStored) {
		this.retainageMaterialStored = retainageMaterialStored;
	}
	/**
	 * @return the retainagePayment
	 */
	public double getRetainagePayment() {
		return retainagePayment;
	}
	/**
	 * @param retainagePayment the retainagePayment to set
	 */
	public void setRetainagePayment(double retainagePayment) {
		this.retainagePayment = retainagePayment;
	}
	/**
	 * @return the retainagePercent
	 */
	public double getRetainagePercent() {
		return retainagePercent;
	}
	/**
	 * @param retainagePercent the retainagePercent to set
	 */
	public void setRetainagePercent(double retainagePercent) {
		this.retainagePercent = retainagePercent;
	}
	/**
	 * @return the seqNo
	 */
	public int getSeqNo() {
		return seqNo;
	}
	/**
	 * @param seqNo the seqNo to set
	 */
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	/**
	 * @return the _costPhase
	 */
	public String get_costPhase() {
		return _costPhase;
	}
	/**
	 * @param _costPhase the _costPhase to set
	 */
	public void set_costPhase(String _costPhase) {
		this._costPhase = _costPhase;
	}
	/**
	 * @return the _costCode
	 */
	public String get_costCode() {
		return _costCode;
	}
	/**
	 * @param _costCode the _costCode to set
	 */
	public void set_costCode(String _costCode) {
		this._costCode = _costCode;
	}
	/**
	 * @return the _costType
	 */
	public String get_costType() {
		return _costType;
	}
	/**
	 * @param _costType the _costType to set
	 */
	public void set_costType(String _costType) {
		this._costType = _costType;
	}
	/**
	 * @return the costCode
	 */
	public String getCostCode() {
		return costCode;
	}
	/**
	 * @param costCode the costCode to set
	 */
	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}
	/**
	 * @return the costCodeDesc
	 */
	public String getCostCodeDesc() {
		return costCodeDesc;
	}
	/**
	 * @param costCodeDesc the costCodeDesc to set
	 */
	public void setCostCodeDesc(String costCodeDesc) {
		this.costCodeDesc = costCodeDesc;
	}
	/**
	 * @return the csiCategory
	 */
	public String getCsiCategory() {
		return csiCategory;
	}
	/**
	 * @param csiCategory the csiCategory to set
	 */
	public void setCsiCategory(String csiCategory) {
		this.csiCategory = csiCategory;
	}
	/**
	 * @return the changeOrder
	 */
	public String getChangeOrder() {
		return changeOrder;
	}
	/**
	 * @param changeOrder the changeOrder to set
	 */
	public void setChangeOrder(String changeOrder) {
		this.changeOrder = changeOrder;
	}
	/**
	 * @return the payItemDocId
	 */
	public String getPayItemDocId() {
		return payItemDocId;
	}
	/**
	 * @param payItemDocId the payItemDocId to set
	 */
	public void setPayItemDocId(String payItemDocId) {
		this.payItemDocId = payItemDocId;
	}
	/**
	 * @return the vendorContractDocId
	 */
	public String getVendorContractDocId() {
		return vendorContractDocId;
	}
	/**
	 * @param vendorContractDocId the vendorContractDocId to set
	 */
	public void setVendorContractDocId(String vendorContractDocId) {
		this.vendorContractDocId = vendorContractDocId;
	}
	/**
	 * @return the payAppDocId
	 */
	public String getPayAppDocId() {
		return payAppDocId;
	}
	/**
	 * @param payAppDocId the payAppDocId to set
	 */
	public void setPayAppDocId(String payAppDocId) {
		this.payAppDocId = payAppDocId;
	}
	/**
	 * @return the vendorPayAppNo
	 */
	public String getVendorPayAppNo() {
		return vendorPayAppNo;
	}
	/**
	 * @param vendorPayAppNo the vendorPayAppNo to set
	 */
	public void setVendorPayAppNo(String vendorPayAppNo) {
		this.vendorPayAppNo = vendorPayAppNo;
	}
}
