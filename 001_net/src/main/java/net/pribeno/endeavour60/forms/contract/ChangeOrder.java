/*
 * Holds a read-once snapshot of one change-order document, plus a lookup that gathers the change
 * orders belonging to a vendor contract. The constructor copies item values and works out its
 * flags in one pass, and the getters later return those stored values. getChangeOrders finds
 * documents through a categorized view keyed by project and contract number, wraps each one,
 * optionally keeps only approved ones, and sorts them by change-order ID in descending order.
 */
package net.pribeno.endeavour60.forms.contract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public class ChangeOrder implements Serializable, Comparable<ChangeOrder> {
	private static final long serialVersionUID = 1L;

	/**
	 * Set true only when the constructor finishes. If an exception stops it, this is false and
	 * fields read before the failure stay set.
	 */
	private boolean valid;
	private String projectNo;
	private String changeOrderId;
	private Date changeOrderDate;
	private double amount;
	private String description;
	private String status;
	private String signStatus;
	private boolean awaitingSignature;
	private String docuSignStatus;
	private String envelopeId;
	private FileDownload contractDocument;
	private boolean contractPrintable;
	private boolean readyForSubSign;

	/**
	 * Leaves every field at its default, so valid is false and contractDocument is null.
	 */
	@Deprecated
	public ChangeOrder() {
	}

	public ChangeOrder(final Document doc) {
		try {
			this.projectNo = doc.getItemValueString("ProjectNo");
			this.changeOrderId = doc.getItemValueString("VendorChgOrderNo");
			this.changeOrderDate = CMSDocumentUtil.getItemValueDate(doc, "VendorContractDate", true);
			this.amount = EndeavourUtil.getCurrency(doc.getItemValueDouble("VendorContractAmt")).doubleValue();
			this.description = doc.getItemValueString("VendorContractDesc");

			final Translation locale = Translation.getTranslation();
			this.status = doc.getItemValueString("Status");
			this.signStatus = VendorContract.calcSignStatus(doc, locale);

			// This local shadows the field. The field holds the translated status from
			// calcSignStatus, while awaitingSignature tests the raw SignStatus item, ignoring
			// case.
			final String signStatus = doc.getItemValueString("SignStatus");
			this.awaitingSignature = "Out for Signature".equalsIgnoreCase(signStatus);

			this.docuSignStatus = doc.getItemValueString("DocuSignStatus");
			this.envelopeId = doc.getItemValueString("DocuSignEnvelopeID");

			final String dcFieldName;
			// Uses the signed file when DocuSign reports full execution or the document was signed
			// internally. Both checks are case-sensitive exact matches.
			if ("Fully Executed".equals(this.docuSignStatus) || "InternalSigned".equals(doc.getItemValueString("eAttached"))) {
				dcFieldName = "SignedDocument";
			} else {
				dcFieldName = "UnsignedDocument";
			}
			final net.pribeno.endeavour60.Document document=CMSDocumentUtil.getXPagesDocument(doc);
			this.contractDocument = FileDownload.getFirstItem(document, dcFieldName);
			// If getFirstItem returns null, this dereference throws and the catch marks the object
			// invalid.
			this.contractPrintable = this.contractDocument.getFileType() != FileDownload.FileType.UNKNOWN;

			final UserInfo userInfo = UserInfo.getUserInfo();
			// Requires DocuSignStatus "Posted" in any case, and the current user must be a
			// contract signer for this project.
			this.readyForSubSign = ("Posted".equalsIgnoreCase(this.docuSignStatus)) && userInfo.isContractSigner(this.projectNo);

			this.valid = true;
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			this.valid = false;
		}
	}

	/**
	 * With approved true, keeps only change orders whose status Approval.isApproved accepts; with
	 * false, keeps all. Invalid objects are not filtered out. Any failure returns an empty list
	 * and drops partial results.
	 */
	public static List<ChangeOrder> getChangeOrders(@NonNull final VendorContract contract, final boolean approved) {
		List<ChangeOrder> changeOrderList = new ArrayList<ChangeOrder>();
		try {
			final DbKey dbKey = Objects.requireNonNull(contract.getDocumentDbKey());
			final View view = dbKey.getView("(ChgOrderLookup)");
			
			// The category key is the project number followed directly by the contract number,
			// with no separator; for example, "P100" and "C7" give "P100C7".
			final StringBuilder key = NullUtil.stringBuilder(contract.getProjectNo());
			key.append(contract.getContractNo());
			
			final ViewNavigator viewNav = view.createViewNavFromCategory( key.toString());
			viewNav.setCacheGuidance(400);
			for (final ViewEntry viewEntry : viewNav) {
				// A category navigator also yields category rows, so only document entries become
				// change orders.
				if( viewEntry.isDocument() ) {
					final Document coDoc = viewEntry.getDocument();
					final ChangeOrder co = new ChangeOrder(coDoc);
					if (approved && Approval.isApproved(co.getStatus())){
						changeOrderList.add(co);
					} else if (!approved) {
						changeOrderList.add(co);
					}
				}
			}

			// The order comes from compareTo, which gives descending ID order.
			Collections.sort(changeOrderList);

		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			changeOrderList = new ArrayList<ChangeOrder>();
		}
		return changeOrderList;
	}

	public boolean isValid() {
		return this.valid;
	}



	public String getChangeOrderId() {
		return this.changeOrderId;
	}

	public Date getChangeOrderDate() {
		return this.changeOrderDate;
	}

	public double getAmount() {
		return this.amount;
	}



	public String getStatus() {
		return this.status;
	}

	public String getSignStatus() {
		return this.signStatus;
	}

	public boolean isAwaitingSignature() {
		return this.awaitingSignature;
	}

	public boolean isContractPrintable() {
		return this.contractPrintable;
	}

	public boolean isReadyForSubSign() {
		return this.readyForSubSign;
	}

	public String getEnvelopeId() {
		return this.envelopeId;
	}

	public String getProjectNo() {
		return this.projectNo;
	}

	/**
	 * Fetches the file chosen at construction, which is signed or unsigned.
	 */
	public void downloadContractDocument() {
		this.contractDocument.downloadFile();
	}

	@Override
	public int compareTo(final ChangeOrder obj) {
		// The operands are reversed to sort in descending order. For example, "CO2" compared with
		// "CO10" puts "CO2" first, because the comparison is of text, not numbers.
		return NullUtil.toString(obj.changeOrderId).compareTo( NullUtil.toString(this.changeOrderId) );
	}

	public String getDescription() {
		return description;
	}

	
}
