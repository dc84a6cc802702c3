/*
 * Maps a payment-database item (sworn item, vendor pay app or vendor purchase app) to a lien
 * waiver model whose stored fields go through column converters, while the remaining fields are
 * derived when the item is loaded. doLoadDocument reads the project's waiver settings and chooses
 * supplier or subcontractor item names by form. It then checks the scanned attachment fields,
 * computes the submitted flags, the status and finally the waiver types still offered, each step
 * reading the results of the one before. The waiver methods change fields without saving; the
 * attachment-removal methods edit, reload and save the backing document.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.docusign.bridge.Waivers;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@FormInfo(formName = { "SwornItem", "VendorPayApp", "VendorPurApp" }, dbKey = DbKey.PAYMENT, secondaryForm = true, editable = false, removable = false)
@Data
public class LienWaiver extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column("WaiverStatus")
	@Convert(EnumConverter.class)	 
	private WaiverStatus waiverStatus;

	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date waiverDate;

	@Column
	private String waiverComment;

	@Column
	@Convert(BooleanYesNoConverter.class)
	private boolean waiverProblem;

	@Column("DocuSignStatus")
	private String docuSignStatus;

	@Column("Submitted")
	private String submittedStatus;
	// Not stored; both flags are derived in doLoadDocument from submittedStatus, waiverStatus and
	// the attachment lists.
	private boolean submitted;
	private boolean submittedFinal;

	@Column("VendorContractNo")
	private String vendorContractNo;

	@Column("VendorPayAppNo")
	private String vendorPayAppNo;

	@Column("VendorName")
	private String vendorName;

	@Column("VendorPayAppPeriodDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate vendorPayAppPeriodDate;

	@Column("ConditionalSentTo")
	private String conditionalSentTo;

	@Column("conditionalSent")
	@Convert(DocumentDateTimeConverter.class)
	private Date conditionalSent;

	@Column("UnconditionalSentTo")
	private String unconditionalSentTo;

	@Column("UnconditionalSent")
	@Convert(DocumentDateTimeConverter.class)
	private Date unconditionalSent;

	@Column("SwornItemSubEmail")
	private String supplierEmail;

	@Column("SwornItemSubContact")
	private String supplierContact;

	// Fields from here down have no column mapping and are filled only by doLoadDocument.
	private boolean jointCheck;
	private String status;

	private String supplier;	
	private double contractAmount;
	private double balance;
	private double waiverAmount;
	private boolean partial;

	private boolean scannedWaivers;
	private boolean scannedWaiversUnconditional;

	// Copied from the project's waiver settings, using the supplier or the subcontractor variant
	// depending on isSupplier.
	private boolean partialConditionalEnabled;
	private boolean finalConditionalEnabled;
	private boolean partialUnconditionalEnabled;
	private boolean finalUnconditionalEnabled;
	private List<String> waiverTypesAvailable;
	
	private List<FileDownload> conditionalWaiverFiles;
	private List<FileDownload> unconditionalWaiverFiles;
	
	public LienWaiver() {
	}

	public LienWaiver(Document document) {
		super(document);
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		IntegrationOptions options = IntegrationOptions.get();
		Waivers settings = options.getWaiverSettings(getProjectNo());
		
		if (isSupplier()) {
			partialConditionalEnabled = settings.isPartialSupplierConditional();
			partialUnconditionalEnabled = settings.isPartialSupplierUnconditional();
			finalConditionalEnabled = settings.isFinalSupplierConditional();
			finalUnconditionalEnabled = settings.isFinalSupplierUnconditional();
		} else {
			partialConditionalEnabled = settings.isPartialSubConditional();
			partialUnconditionalEnabled = settings.isPartialSubUnconditional(); 
			finalConditionalEnabled = settings.isFinalSubConditional();
			finalUnconditionalEnabled = settings.isFinalSubUnconditional();
		}
		
		conditionalWaiverFiles = FileDownload.getFiles(doc, "ScannedWaivers");
		unconditionalWaiverFiles = FileDownload.getFiles(doc, "ScannedWaiversUnconditional");
		// A null or empty file list both count as no scanned waivers.
		scannedWaivers = conditionalWaiverFiles != null && !conditionalWaiverFiles.isEmpty();
		scannedWaiversUnconditional = unconditionalWaiverFiles != null && !unconditionalWaiverFiles.isEmpty();
		// Needs all three: any non-empty Submitted value, Open status and conditional attachments;
		// for example Submitted "Conditional", status Open and one scanned file give true.
		submitted = EndeavourStrings.isNotEmpty(submittedStatus) && waiverStatus == WaiverStatus.Open && scannedWaivers;
		// Needs Submitted to equal "Unconditional" exactly plus unconditional attachments;
		// waiverStatus is not checked here.
		submittedFinal = "Unconditional".equals(submittedStatus) && scannedWaiversUnconditional;
		
		// Must run after the submitted flags, which calcStatus reads, and before
		// calculateWaiverTypesAvailable, which reads status.
		status = calcStatus();
		
		if (isSupplier()) {
			String jointCheckText = doc.getItemValueString("SubJointCheck");
			// Any value starting with an uppercase Y counts, so "Yes" is true while "yes" or an
			// empty item is false.
			jointCheck = jointCheckText.startsWith("Y");			
			supplier = doc.getItemValueString("SwornItemSubName");
			// Each amount is passed through getCurrency before being stored back as a double.
			contractAmount = EndeavourUtil.getCurrency(doc.getItemValueDouble("SwornItemValueAmt")).doubleValue();
			balance = EndeavourUtil.getCurrency(doc.getItemValueDouble("SwornItemFinishAmt")).doubleValue();
			waiverAmount = EndeavourUtil.getCurrency(doc.getItemValueDouble("SwornItemRequestAmt")).doubleValue();
		} else {
			String jointCheckText = doc.getItemValueString("JointCheck");
			jointCheck = jointCheckText.startsWith("Y");			
			supplier = doc.getItemValueString("VendorName");
			contractAmount = EndeavourUtil.getCurrency(doc.getItemValueDouble("ContractSum")).doubleValue();
			balance = EndeavourUtil.getCurrency(doc.getItemValueDouble("BalanceToFinish")).doubleValue();
			waiverAmount = EndeavourUtil.getCurrency(doc.getItemValueDouble("CurrentPayment")).doubleValue();
		}
		// Partial whenever the balance to finish is not zero according to EndeavourUtil.isZero.
		partial = !EndeavourUtil.isZero(balance);
		waiverTypesAvailable = calculateWaiverTypesAvailable();
	}

	// The conditional types are dropped once status is "Received Conditional" or submitted is set,
	// and the unconditional types once status is "Received" or submittedFinal is set. For example,
	// with all four types enabled, status "Open" yields all four types in order, while "Received
	// Conditional" yields only the two unconditional types.
	private List<String> calculateWaiverTypesAvailable() {
		List<String> waiverTypesAvailable = new ArrayList<>();
		if (EndeavourStrings.isNotEmpty(status)) {
			if (!"Received Conditional".equals(status) && !submitted) {
				if (partialConditionalEnabled) {
					waiverTypesAvailable.add("Partial Conditional");
				}
				if (finalConditionalEnabled) {
					waiverTypesAvailable.add("Final Conditional");
				}
			}
			if (!"Received".equals(status) && !submittedFinal) {
				if (partialUnconditionalEnabled) {
					waiverTypesAvailable.add("Partial Unconditional");
				}
				if (finalUnconditionalEnabled) {
					waiverTypesAvailable.add("Final Unconditional");
				}
			}
		}
		return waiverTypesAvailable;
	}

	// Checks run in priority order: a problem outranks a pending submission, which outranks the
	// stored status. Conditional is shown as "Received Conditional", and any other value shows its
	// enum name.
	private String calcStatus() {
		String status;
		if (waiverProblem) {
			status = "Problem";
		} else if (submitted || submittedFinal) {
			status = "Pending Review";
		} else if (waiverStatus == WaiverStatus.Open) {
			status = "Open";
		} else if (waiverStatus == WaiverStatus.Conditional) {
			status = "Received Conditional";
		} else {
			status = waiverStatus.name();
		}
		return status;
	}
	
	// Compares the form name ignoring case; any other form is treated as a subcontractor pay or
	// purchase app.
	public boolean isSupplier() {
		String form = getForm();
		return "SwornItem".equalsIgnoreCase(form);
	}
	
	// Each state change clears submittedStatus so the next load does not report a pending
	// submission; derived fields such as status are not recomputed here.
	public void waiverReceiveUnconditional() {
		this.waiverStatus = WaiverStatus.Received;
		this.waiverDate = new Date();
		this.waiverProblem = false;
		this.waiverComment = "";
		submittedStatus = "";
	}

	public void waiverReceiveConditional() {
		this.waiverStatus = WaiverStatus.Conditional;
		this.waiverDate = new Date();
		this.waiverProblem = false;
		this.waiverComment = "";
		submittedStatus = "";
	}

	// Stores status Received with the problem flag set, so calcStatus reports "Problem", which
	// leaves both waiver groups open to offer.
	public void waiverProblem(String problem) {
		this.waiverStatus = WaiverStatus.Received;
		this.waiverDate = new Date();
		this.waiverProblem = true;
		this.waiverComment = problem;
		submittedStatus = "";
	}

	public void waiverOpen() {
		this.waiverStatus = WaiverStatus.Open;
		this.waiverDate = new Date();
		this.waiverProblem = false;
		this.waiverComment = "";
		submittedStatus = "";
	}

	// Reloading after removing the field refreshes the file lists and derived flags before the
	// save; the save result is returned.
	public boolean waiverRemoveConditionalAttachments() {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		CMSFieldRoutines.removeRichTextField(doc, "ScannedWaivers");
		reloadDocument(doc);
		return doc.save(true, false);
	}

	public boolean waiverRemoveUnconditionalAttachments() {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		CMSFieldRoutines.removeRichTextField(doc, "ScannedWaiversUnconditional");
		reloadDocument(doc);
		return doc.save(true, false);
	}
	
	// Stored through EnumConverter; getItemValue writes the constant name as the item value.
	public enum WaiverStatus implements DominoItemValueEnum<WaiverStatus> {
		Conditional, Open, Received;

		/**
		 * Empty text maps to Open; any other text must match a constant name exactly, or valueOf
		 * throws IllegalArgumentException.
		 */
		public static WaiverStatus fromText(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return Open;
			}
			return WaiverStatus.valueOf(text);
		}

		@Override
		public String getItemValue() {
			return this.name();
		}

		@Override
		public @NonNull WaiverStatus getDefault() {
			return Open;
		}
	}
}
