/*
 * Maps one owner billing request in the payment database to an object whose dates are stored as
 * date-only values and whose money fields go through the currency converter. A new request takes
 * its summary id, period id, period and project number from the first OwnerBillingPeriod in the
 * parent context. On its first save it gets the project common fields, a readers field and the
 * status "Draft". Three of the amount setters recompute the request and balance amounts, and
 * choosing a phase copies that phase's number and name from the contract database. The phase
 * choices are built on first use from the project's phases and then kept on the object.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PaymentAccessRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.ProjectPhases;

/**
 * This class holds & provides access to Owner Requests from the Owner Billing form
 *
 */
@FormInfo(formName = "OwnerBilling", dbKey = DbKey.PAYMENT)
@UsesRoutineContext
public class OwnerBilling extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column
	@ValidDocID
	private String ownerSummaryDocId;
	/**
	 * Doc id of the parent OwnerBillingPeriod, which createDocument sets.
	 */
	@Column
	@ValidDocID
	private String ownerBillingPeriodDocId;
	@Column
	private String ownerBillingPeriod;
	@Column
	@ValidDocID
	private String ownerDocId;
	@Column
	private String ownerName;
	@Column
	private String customerNo;
	@Column
	@ValidDocID
	private String ownerPhaseDocId;
	@Column
	private String ownerPhaseNo;
	@Column
	private String ownerPhaseName;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date ownerBillingDate;
	@Column
	private String ownerBillingDesc;
	/**
	 * Input to computeAmounts, together with the retained and paid amounts.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerBillingAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerRetainedAmt;

	/**
	 * Derived by computeAmounts as billing minus retained, for example 1000 - 100 = 900.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerRequestAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerPaidAmt;
	/**
	 * Derived by computeAmounts as request minus paid, for example 900 - 400 = 500.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerBalanceAmt;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date ownerPayDate;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date ownerConditionalDate;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date ownerUnConditionalDate;

	private List<SelectOption> phaseList;

	public OwnerBilling() {
	}

	public OwnerBilling(final Document document) {
		super(document);
	}

	/**
	 * Only the first OwnerBillingPeriod in the context is used. If there is none, the method
	 * returns early and every copied field stays unset.
	 */
	@Override
	public void createDocument(final ParentDocumentContext contextDocumentList) {
		final OwnerBillingPeriod billingPeriod = NullUtil.unwrap(contextDocumentList.getDocumentList(OwnerBillingPeriod.class).findFirst());

		if (billingPeriod == null) {
			return;
		}

		this.ownerSummaryDocId = billingPeriod.getOwnerSummaryDocId();
		this.ownerBillingPeriodDocId = billingPeriod.getDocId();
		this.ownerBillingPeriod = billingPeriod.getBillingPeriod();

		// The project number is copied so that getPhaseList later reads the phases of the period's
		// project.
		this.setProjectNo(billingPeriod.getProjectNo());
	}

	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
		/* Copy Project Common Fields */
		CMSCommonRoutines.setProjectCommonFields(doc);

		// Runs only when a new document is saved, after the project common fields have been copied
		// onto the same document.
		PaymentAccessRoutines.setReadersField(doc);

		/* Set Default values */
		doc.replaceItemValue("Status", "Draft");
	}

	/**
	 * The request is computed before the balance because the balance uses the new request. With
	 * billing 1000, retained 100 and paid 400, the request is 900 and the balance is 500.
	 */
	public void computeAmounts() {
		this.ownerRequestAmt = ownerBillingAmt - ownerRetainedAmt;
		this.ownerBalanceAmt = ownerRequestAmt - this.ownerPaidAmt;
	}

	/**
	 * Returns "" whenever the phase number is empty, even if a name is set. Otherwise it returns
	 * "number name", and trim drops the trailing space that an empty name leaves.
	 */
	public String getPhase() {
		if (EndeavourStrings.isEmpty(this.ownerPhaseNo)) {
			return "";
		}

		return NullUtil.format("{0} {1}", this.ownerPhaseNo, this.ownerPhaseName).trim();
	}

	/**
	 * The list is built once and then reused, so a later change of project number does not show
	 * until setPhaseList clears it. Each option's value is the phase doc id, which is the value
	 * setOwnerPhaseDocId expects.
	 */
	public List<SelectOption> getPhaseList() {
		if (this.phaseList == null) {
			this.phaseList = new ArrayList<SelectOption>();

			final ProjectPhases phaseView = new ProjectPhases(getProjectNo());

			final List<ProjectPhases.ProjectPhaseEntry> phaseEntryList = phaseView.getData();

			for (final ProjectPhases.ProjectPhaseEntry phase : phaseEntryList) {
				final String label = NullUtil.format("{0} {1}", phase.getNo(), phase.getName());
				final SelectOption item = new SelectOption(phase.getDocId(), label);
				this.phaseList.add(item);
			}
		}

		return this.phaseList;
	}

	/**
	 * When a new phase is selected, save the new no and name for denormalization
	 */
	public void setOwnerPhaseDocId(final String ownerPhaseDocId) {
		// A null or empty id clears the phase id, number and name together.
		if ((ownerPhaseDocId != null) && !ownerPhaseDocId.isEmpty()) {
			// If the same id is selected again, the lookup is skipped and the stored number and
			// name are kept.
			if (!ownerPhaseDocId.equals(this.ownerPhaseDocId)) {
				final org.garvovo.domino.Document phaseDoc = DbKey.CONTRACT.getDocumentByDocID(ownerPhaseDocId);

				final ProjectPhase phase = new ProjectPhase();
				phase.reloadDocument(phaseDoc);

				// The id is taken from the loaded phase document, not from the argument.
				this.ownerPhaseDocId = phase.getDocId();
				this.ownerPhaseNo = phase.getNumber();
				this.ownerPhaseName = phase.getName();
			}
		} else {
			this.ownerPhaseDocId = "";
			this.ownerPhaseNo = "";
			this.ownerPhaseName = "";
		}
	}

	public void setOwnerBillingAmt(final double ownerBillingAmt) {
		this.ownerBillingAmt = ownerBillingAmt;
		computeAmounts();
	}

	/**
	 * computeAmounts then overwrites the value passed in with billing minus retained, and sets the
	 * balance from that result.
	 */
	public void setOwnerRequestAmt(final double ownerRequestAmt) {
		this.ownerRequestAmt = ownerRequestAmt;
		computeAmounts();
	}

	public void setOwnerPaidAmt(final double ownerPaidAmt) {
		this.ownerPaidAmt = ownerPaidAmt;
		computeAmounts();

	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public void setOwnerSummaryDocId(final String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public void setOwnerPhaseNo(final String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public void setOwnerPhaseName(final String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}

	public Date getOwnerBillingDate() {
		return ownerBillingDate;
	}

	public void setOwnerBillingDate(final Date ownerBillingDate) {
		this.ownerBillingDate = ownerBillingDate;
	}

	public String getOwnerBillingDesc() {
		return ownerBillingDesc;
	}

	public void setOwnerBillingDesc(final String ownerBillingDesc) {
		this.ownerBillingDesc = ownerBillingDesc;
	}

	public double getOwnerBillingAmt() {
		return ownerBillingAmt;
	}

	public double getOwnerRetainedAmt() {
		return ownerRetainedAmt;
	}

	/**
	 * This setter does not call computeAmounts. The request and balance keep their old values
	 * until one of the recomputing setters runs or computeAmounts is called.
	 */
	public void setOwnerRetainedAmt(final double ownerRetainedAmt) {
		this.ownerRetainedAmt = ownerRetainedAmt;
	}

	public double getOwnerRequestAmt() {
		return ownerRequestAmt;
	}

	public double getOwnerPaidAmt() {
		return ownerPaidAmt;
	}

	public double getOwnerBalanceAmt() {
		return ownerBalanceAmt;
	}

	/**
	 * A value set here is replaced the next time computeAmounts runs.
	 */
	public void setOwnerBalanceAmt(final double ownerBalanceAmt) {
		this.ownerBalanceAmt = ownerBalanceAmt;
	}

	public Date getOwnerPayDate() {
		return ownerPayDate;
	}

	public void setOwnerPayDate(final Date ownerPayDate) {
		this.ownerPayDate = ownerPayDate;
	}

	public Date getOwnerConditionalDate() {
		return ownerConditionalDate;
	}

	public void setOwnerConditionalDate(final Date ownerConditionalDate) {
		this.ownerConditionalDate = ownerConditionalDate;
	}

	public Date getOwnerUnConditionalDate() {
		return ownerUnConditionalDate;
	}

	public void setOwnerUnConditionalDate(final Date ownerUnConditionalDate) {
		this.ownerUnConditionalDate = ownerUnConditionalDate;
	}

	/**
	 * Passing null makes the next getPhaseList call rebuild the options from the project's phases.
	 */
	public void setPhaseList(final List<SelectOption> phaseList) {
		this.phaseList = phaseList;
	}

}
