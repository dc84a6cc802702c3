/*
 * Models a contract-database review form whose reviewed flag drives two save hooks. Before a save,
 * a true flag stamps the current date and the current user's common name into reviewedOn and
 * reviewedBy. After a save, the same flag writes action fields with actionRequired cleared onto
 * the stored document and saves it again. getActionFields separately builds an open action
 * describing a vendor contract that awaits legal review.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@FormInfo(formName = "ReviewDocument", dbKey = DbKey.CONTRACT)
public class ReviewDocument extends CMSDocument {
	private static final long					serialVersionUID	= 1L;

	/**
	 * Persisted through BooleanYNConverter; this flag is the only input that both save hooks
	 * check.
	 */
	@Column("Reviewed")
	@Convert(BooleanYNConverter.class)
	private boolean								reviewed;
	@Column("ReviewedOn")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date								reviewedOn;
	@Column("ReviewedBy")
	private String								reviewedBy;

	@Column("Source")
	private String								source;
	@Column("SourceDocID")
	@ValidDocID
	private String								sourceDocId;
	@Column("VendorName")
	private String								vendorName;

	@Column("OwnerSummaryDocID")
	@ValidDocID
	private String								ownerSummaryDocId;

	public ReviewDocument() {
	}

	public ReviewDocument(final Document contractDocument) {
		super(contractDocument);
	}

	@Override
	protected boolean querySaveDocument() {
		// Runs on every save while the flag is set, so reviewedOn and reviewedBy are overwritten
		// with the latest saver and date each time, not only when the flag first becomes true. The
		// method returns true in every case.
		if (reviewed) {
			setReviewedOn(new Date());
			setReviewedBy(UserInfo.getUserInfo().getCommonName());
		}
		return true;
	}

	@SuppressWarnings("null")
	@Override
	protected void postSaveDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
		// The action fields are written straight onto doc, so a further save is needed to persist
		// them; when reviewed is false the document is left untouched and no extra save happens.
		if (reviewed) {
			final ActionFields fields = new ActionFields();
			fields.setActionRequired(false);
			fields.writeToDocument(doc);
			doc.save(true, false);
		}
	}

	/**
	 * Builds an open action for the given contract. The description joins the contract number and
	 * vendor name with " - ", so contract number 1001 and vendor X give "1001 - X". Responsible
	 * falls back to an empty list when the reference key yields no list.
	 */
	public ActionFields getActionFields(final VendorContract contract) {
		final ActionFields fields = new ActionFields();
		fields.setActionRequired(true);

		fields.setAmount(contract.getContractAmount());
		fields.setDate(contract.getContractDate());

		final String desc = contract.getContractNo() + " - " + contract.getVendorName();
		fields.setDescription(desc);
		fields.setStatus("Legal Review");
		fields.setType("Awaiting Legal Review");

		final List<String> responsible = ContractKeys.LegalReviewResponsible.list().orElseGet(ArrayList::new);
		fields.setResponsible(responsible);
		return fields;
	}

	@Override
	protected void doInitialize() {
		// Only reviewed is reset, so a new form starts unreviewed and no save stamps it until the
		// flag is set.
		reviewed = false;
	}

	public boolean isReviewed() {
		return this.reviewed;
	}

	public Date getReviewedOn() {
		return this.reviewedOn;
	}

	public String getReviewedBy() {
		return this.reviewedBy;
	}

	public String getSource() {
		return this.source;
	}

	public String getSourceDocId() {
		return this.sourceDocId;
	}

	public String getVendorName() {
		return this.vendorName;
	}

	public String getOwnerSummaryDocId() {
		return this.ownerSummaryDocId;
	}

	public void setReviewed(final boolean reviewed) {
		this.reviewed = reviewed;
	}

	public void setReviewedOn(final Date reviewedOn) {
		this.reviewedOn = reviewedOn;
	}

	public void setReviewedBy(final String reviewedBy) {
		this.reviewedBy = reviewedBy;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public void setSourceDocId(final String sourceDocId) {
		this.sourceDocId = sourceDocId;
	}

	public void setVendorName(final String vendorName) {
		this.vendorName = vendorName;
	}

	public void setOwnerSummaryDocId(final String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}
}
