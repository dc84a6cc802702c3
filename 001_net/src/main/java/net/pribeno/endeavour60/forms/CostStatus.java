/*
 * Holds one contract cost line: its phase, code and type, a description, an approval status and a
 * set of currency amounts, each mapped to a stored column through the Jakarta NoSQL annotations.
 * The @FormInfo flags mark it as neither editable nor removable. The overridden doLoadDocument
 * hook builds a combined cost key from phase, code and type. setNewAmt is the one setter with side
 * effects: it recomputes the projected change and balance from the current, paid and
 * remaining-commit amounts, so those must be set first. The display getters turn the stored codes
 * into labels for forms.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@FormInfo(formName = "CostStatus", dbKey = DbKey.CONTRACT, editable = false, removable = false)
public class CostStatus extends CMSDocument {

	private static final long serialVersionUID = 1L;

	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	/**
	 * Mapped to the stored item named Status, not approvalStatus, and converted to and from
	 * ApprovalStatus by ApprovalStatusConverter.
	 */
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	private ApprovalStatus approvalStatus;

	@Column
	private String costPhase;

	@Column
	private String costPhaseName;

	@Column
	private String costCode;

	@Column
	private String costType;

	@Column
	private String costDesc;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double originalAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerChangeAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double internalChangeAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double buyoutAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double changeAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double currentAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pendingAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double revisedAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double approvedCommitAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pendingCommitAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double committedAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double invoicedCommitAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double remainingCommitAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double paidAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double balanceAmt;

	/**
	 * newAmt is the input to setNewAmt; willChangeAmt and newBalanceAmt below are derived from it
	 * there but keep their own setters, which overwrite the derived values.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double newAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double willChangeAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double newBalanceAmt;

	@Column
	private String costDetail;

	private String cost;

	public CostStatus() {
	}

	public CostStatus(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// Joins phase, code and type with hyphens in that order, so phase 01, code 200 and type L
		// give 01-200-L; setCost can overwrite it afterwards.
		cost = NullUtil.stringBuilder(costPhase).append('-').append(costCode).append('-').append(costType).toString();
	}

	public boolean isShowCommits() {
		// True for any nonzero committed amount, negative ones included; both 0.0 and -0.0 compare
		// equal to 0.0 and give false.
		return committedAmt != 0.0;
	}

	/**
	 * Stores the new amount and derives the two projections from amounts already on this object,
	 * each passed through EndeavourUtil.getCurrency; later changes to currentAmt, paidAmt or
	 * remainingCommitAmt do not refresh them, so call this after those are set.
	 */
	public void setNewAmt(double newAmt) {
		this.newAmt = newAmt;
		// With currentAmt 1000 and newAmt 1200, willChangeAmt becomes 200; a newAmt below the
		// current amount gives a negative change.
		setWillChangeAmt(EndeavourUtil.getCurrency(newAmt - getCurrentAmt()).doubleValue());
		// Balance after the change: newAmt 1200, paidAmt 300 and remainingCommitAmt 500 give 1200
		// - 300 + 500 = 1400.
		setNewBalanceAmt(EndeavourUtil.getCurrency(newAmt - getPaidAmt() + getRemainingCommitAmt()).doubleValue());
	}

	/**
	 * Build a section name for CCRi items
	 * 
	 * @return [costPhase] [costPhaseName]
	 */
	public String getCcrItemSection() {
		// Uses string concatenation, so a null phase or name appears as the text null; phase 01
		// with no name gives "01 null".
		return getCostPhase() + ' ' + getCostPhaseName();
	}

	public String getPhaseAndCodeDisplay() {
		// Gives phase-code description, such as 01-200 Concrete for phase 01, code 200 and
		// description Concrete; null parts also show as null.
		return getCostPhase() + "-" + getCostCode() + " " + getCostDesc();
	}

	public String getCostTypeDisplay() {
		String costType = getCostType();
		// Maps the one-letter type codes E, L, M, O and S to translated labels through
		// FormTranslation keys under CostStatus.costType.
		switch (NullUtil.toString(costType)) {
		case "E":
			return FormTranslation.formTranslate("CostStatus.costType.equipment");
		case "L":
			return FormTranslation.formTranslate("CostStatus.costType.labor");
		case "M":
			return FormTranslation.formTranslate("CostStatus.costType.material");
		case "O":
			return FormTranslation.formTranslate("CostStatus.costType.other");
		case "S":
			return FormTranslation.formTranslate("CostStatus.costType.subcontractor");
		default:
			// Any other code, including lowercase forms of the five, is returned unchanged as
			// stored.
			return costType;
		}
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}

	public String getCostPhase() {
		return costPhase;
	}

	public String getCostPhaseName() {
		return costPhaseName;
	}

	public String getCostCode() {
		return costCode;
	}

	public String getCostType() {
		return costType;
	}

	public String getCostDesc() {
		return costDesc;
	}

	public double getOriginalAmt() {
		return originalAmt;
	}

	public double getOwnerChangeAmt() {
		return ownerChangeAmt;
	}

	public double getInternalChangeAmt() {
		return internalChangeAmt;
	}

	public double getBuyoutAmt() {
		return buyoutAmt;
	}

	public double getChangeAmt() {
		return changeAmt;
	}

	public double getCurrentAmt() {
		return currentAmt;
	}

	public double getPendingAmt() {
		return pendingAmt;
	}

	public double getRevisedAmt() {
		return revisedAmt;
	}

	public double getApprovedCommitAmt() {
		return approvedCommitAmt;
	}

	public double getPendingCommitAmt() {
		return pendingCommitAmt;
	}

	public double getCommittedAmt() {
		return committedAmt;
	}

	public double getInvoicedCommitAmt() {
		return invoicedCommitAmt;
	}

	public double getRemainingCommitAmt() {
		return remainingCommitAmt;
	}

	public double getPaidAmt() {
		return paidAmt;
	}

	public double getBalanceAmt() {
		return balanceAmt;
	}

	public double getNewAmt() {
		return newAmt;
	}

	public double getWillChangeAmt() {
		return willChangeAmt;
	}

	public double getNewBalanceAmt() {
		return newBalanceAmt;
	}

	public String getCostDetail() {
		return costDetail;
	}

	public String getCost() {
		return cost;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public void setCostPhase(String costPhase) {
		this.costPhase = costPhase;
	}

	public void setCostPhaseName(String costPhaseName) {
		this.costPhaseName = costPhaseName;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public void setCostDesc(String costDesc) {
		this.costDesc = costDesc;
	}

	public void setOriginalAmt(double originalAmt) {
		this.originalAmt = originalAmt;
	}

	public void setOwnerChangeAmt(double ownerChangeAmt) {
		this.ownerChangeAmt = ownerChangeAmt;
	}

	public void setInternalChangeAmt(double internalChangeAmt) {
		this.internalChangeAmt = internalChangeAmt;
	}

	public void setBuyoutAmt(double buyoutAmt) {
		this.buyoutAmt = buyoutAmt;
	}

	public void setChangeAmt(double changeAmt) {
		this.changeAmt = changeAmt;
	}

	public void setCurrentAmt(double currentAmt) {
		this.currentAmt = currentAmt;
	}

	public void setPendingAmt(double pendingAmt) {
		this.pendingAmt = pendingAmt;
	}

	public void setRevisedAmt(double revisedAmt) {
		this.revisedAmt = revisedAmt;
	}

	public void setApprovedCommitAmt(double approvedCommitAmt) {
		this.approvedCommitAmt = approvedCommitAmt;
	}

	public void setPendingCommitAmt(double pendingCommitAmt) {
		this.pendingCommitAmt = pendingCommitAmt;
	}

	public void setCommittedAmt(double committedAmt) {
		this.committedAmt = committedAmt;
	}

	public void setInvoicedCommitAmt(double invoicedCommitAmt) {
		this.invoicedCommitAmt = invoicedCommitAmt;
	}

	public void setRemainingCommitAmt(double remainingCommitAmt) {
		this.remainingCommitAmt = remainingCommitAmt;
	}

	public void setPaidAmt(double paidAmt) {
		this.paidAmt = paidAmt;
	}

	public void setBalanceAmt(double balanceAmt) {
		this.balanceAmt = balanceAmt;
	}

	public void setWillChangeAmt(double willChangeAmt) {
		this.willChangeAmt = willChangeAmt;
	}

	public void setNewBalanceAmt(double newBalanceAmt) {
		this.newBalanceAmt = newBalanceAmt;
	}

	public void setCostDetail(String costDetail) {
		this.costDetail = costDetail;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

}
