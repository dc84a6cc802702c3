/*
 * Declares the read and write contract for a payment record. It covers the backing
 * org.garvovo.domino Document, sworn items and subcontractor names, the Si and LtSi total sets,
 * application header values, and the contract, change-order, retain and invoice totals. It also
 * covers status texts, change orders and the related invoices. The interface holds no state or
 * logic: implementations keep the values, and callers use the paired getters and setters plus a
 * few read-only values.
 */
package net.pribeno.endeavour60.forms.payapp;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.ApprovalStatus;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Most values come as a getter and setter pair. getDocument, getStatus, getUnid,
 * getChangeOrderSize, getChangeOrderTabLabel, getProjectNo and getInvoiceList have no setter here.
 */
public interface Payment {
    /**
     * Returns the org.garvovo.domino Document type imported here, not
     * net.pribeno.endeavour60.Document.
     */
    Document                 getDocument();
    @NonNull
    public List<SwornItem>   getSwornItems();
    public void              setSwornItems(List<SwornItem> swornItems);
    /**
     * Same non-null rule as the sworn-item list.
     */
    @NonNull
    public List<String>      getSubContractors();
    public void              setSubContractors(List<String> subContractors);
    /**
     * Four Si totals and four LtSi totals, each set holding contract, previous, request and
     * balance values; the interface fixes no relation among them.
     */
    public double            getSiContractTotals();
    public double            getSiPreviousTotals();
    public double            getSiRequestTotals();
    public double            getSiBalanceTotals();
    public double            getLtSiContractTotals();
    public double            getLtSiPreviousTotals();
    public double            getLtSiRequestTotals();
    public double            getLtSiBalanceTotals();
    public void              setSiContractTotals(double siContractTotals);
    public void              setSiPreviousTotals(double siPreviousTotals);
    public void              setSiRequestTotals(double siRequestTotals);
    public void              setSiBalanceTotals(double siBalanceTotals);
    public void              setLtSiContractTotals(double ltSiContractTotals);
    public void              setLtSiPreviousTotals(double ltSiPreviousTotals);
    public void              setLtSiRequestTotals(double ltSiRequestTotals);
    public void              setLtSiBalanceTotals(double ltSiBalanceTotals);

    /**
     * The total-request values form a further Si and LtSi pair, kept apart from the request totals
     * above.
     */
    public double            getSiTotalRequestTotals();
    public void              setSiTotalRequestTotals(double siTotalRequestTotals);
    public double            getLtSiTotalRequestTotals();
    public void              setLtSiTotalRequestTotals(double ltSiTotalRequestTotals);
    /**
     * Application number, date, billing period, period date and description are plain paired
     * properties with no checks.
     */
    public String            getAppNo();
    public void              setAppNo(String appNo);
    public Date              getAppDate();
    public void              setAppDate(Date appDate);
    public String            getBillingPeriod();
    public void              setBillingPeriod(String billingPeriod);
    public Date              getPeriodDate();
    public void              setPeriodDate(Date periodDate);
    public String            getDescription();
    public void              setDescription(String description);
    public String            getContractDocId();
    public void              setContractDocId(String contractDocId);
    /**
     * Each boolean flag has a matching text property; the interface does not tie the text to the
     * flag's value.
     */
    public boolean           isRetainBilling();
    public void              setRetainBilling(boolean retainBilling);
    public String            getRetainBillingText();
    public void              setRetainBillingText(String retainBillingText);
    public boolean           isJointCheck();
    public void              setJointCheck(boolean jointCheck);
    public String            getJointCheckText();
    public void              setJointCheckText(String jointCheckText);
    public List<ChangeOrder> getChangeOrders();
    public void              setChangeOrders(List<ChangeOrder> changeOrders);
    /**
     * The contract, change-order, completion, retain, earned, previous, current and balance
     * figures are all stored values. The interface computes none of them, so an implementation or
     * caller must keep them consistent.
     */
    public double            getContractTotal();
    public void              setContractTotal(double contractTotal);
    public double            getChgOrderTotal();
    public void              setChgOrderTotal(double chgOrderTotal);
    public double            getContractSum();
    public void              setContractSum(double contractSum);
    public double            getCompleteTotal();
    public void              setCompleteTotal(double completeTotal);
    public double            getCompletePercent();
    public void              setCompletePercent(double completePercent);
    public double            getRetainWorkTotal();
    public void              setRetainWorkTotal(double retainWorkTotal);
    public double            getRetainMaterialTotal();
    public void              setRetainMaterialTotal(double retainMaterialTotal);
    public double            getRetainPaid();
    public void              setRetainPaid(double retainPaid);
    public double            getRetainTotal();
    public void              setRetainTotal(double retainTotal);
    public double            getEarnedTotal();
    public void              setEarnedTotal(double earnedTotal);
    public double            getPreviousTotal();
    public void              setPreviousTotal(double previousTotal);
    public double            getCurrentPayment();
    public void              setCurrentPayment(double currentPayment);
    public double            getBalanceToFinish();
    public void              setBalanceToFinish(double balanceToFinish);
    public String            getInvoicingTerms();
    public void              setInvoicingTerms(String invoicingTerms);
    /**
     * The invoice item, freight, tax, discount, retainage and net totals are likewise independent
     * stored values.
     */
    public double            getInvItemTotal();
    public void              setInvItemTotal(double invItemTotal);
    public double            getInvFreightTotal();
    public void              setInvFreightTotal(double invFreightTotal);
    public double            getInvTaxTotal();
    public void              setInvTaxTotal(double invTaxTotal);
    public double            getInvDiscountTotal();
    public void              setInvDiscountTotal(double invDiscountTotal);
    public double            getInvRetainageTotal();
    public void              setInvRetainageTotal(double invRetainageTotal);
    public double            getInvNetTotal();
    public void              setInvNetTotal(double invNetTotal);
    /**
     * Status appears in several forms: the ApprovalStatus value, a String from getStatus with no
     * setter of its own, and separate sign and display strings that each have a setter.
     */
    public ApprovalStatus    getApprovalStatus();
    public String            getStatus();
    public void              setApprovalStatus(ApprovalStatus status);
    public String            getSignStatus();
    public void              setSignStatus(String signStatus);
    public String            getDisplayStatus();
    public void              setDisplayStatus(String status);
    public String            getGcName();
    public void              setGcName(String gcName);
    public String            getArchitectName();
    public void              setArchitectName(String architectName);
    /**
     * Read-only identity and display values. getChangeOrderSize is declared apart from
     * getChangeOrders, so the interface does not promise it equals that list's size.
     */
    public String            getUnid();
    public int               getChangeOrderSize();
    public String            getChangeOrderTabLabel();
    public String            getProjectNo();
    @NonNull
    public List<Invoice>     getInvoiceList();
}
