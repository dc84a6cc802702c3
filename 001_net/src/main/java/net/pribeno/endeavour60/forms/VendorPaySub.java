/*
 * Maps a vendor pay-sub document in the contract database and builds the dropdown option lists its
 * form uses. The list getters read contract-database views keyed by the stored contract or vendor
 * document ID, and each caches its result for the life of the object. updateVendorPaySubName takes
 * either a typed name or a 32-character UNID picked from the name list. When that UNID resolves to
 * a document, it copies that document's contact details. Setting the value amount recomputes the
 * finish amount and percent from the done amount already held.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName = "VendorPaySub", dbKey = DbKey.CONTRACT)
@UsesRoutineContext
@Getter
@Setter
public class VendorPaySub extends CMSDocument {

	private static final long serialVersionUID = 1L;

	@Column
	@ValidDocID
	private String vendorParentDocId;
	/**
	 * Has no Lombok getter or setter; in this class it is read only by getPaySubTypeList, which
	 * uses it as the view category key.
	 */
	@Column
	@ValidDocID
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private String vendorContractDocId;
	/**
	 * Also has no Lombok accessors; in this class it is read only by getPaySubNameList, which uses
	 * it as the view category key.
	 */
	@Column
	@ValidDocID
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private String vendorDocId;
	@Column
	private int noticeCnt;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double noticeAmt;
	@Column
	private int jointCheckCnt;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double jointCheckAmt;
	@Column
	@Convert(value = DocumentDateOnlyConverter.class)
	private Date jointCheckAgreementDate;
	@Column
	private String vendorPaySubNo;
	@Column
	@Convert(value = BooleanYesNoConverter.class)
	private boolean jointCheck;
	@Column
	@Convert(value = BooleanYesNoConverter.class)
	private boolean doNotUse;
	@Column("EIN")	
	private String ein;
	@Column
	private String vendorPaySubType;
	@Column
	private String vendorPaySubRelation;
	@Column
	private String vendorPaySubName;
	@Column
	private String vendorPaySubPhone;
	@Column
	private String vendorPaySubContact;
	@Column
	private String vendorPaySubEmail;
	@Column
	private String vendorPaySubAddress;
	@Column
	private String vendorPaySubCity;
	@Column
	private String vendorPaySubState;
	@Column
	private String vendorPaySubZip;
	@Column
	private String vendorPaySubAccountNo;
	@Column
	private String vendorPaySubDesc;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double vendorPaySubValueAmt;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double vendorPaySubDoneAmt;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double vendorPaySubPercent;
	@Column
	@Currency
	@Convert(value = CurrencyConverter.class)
	private double vendorPaySubFinishAmt;

	/**
	 * Cached option list that is not a column. It is built on the first call to its getter and
	 * never rebuilt, so a later change to the source doc ID does not refresh it.
	 */
	@Setter(AccessLevel.NONE)
	private List<SelectOption> paySubTypeList;
	@Setter(AccessLevel.NONE)
	private List<SelectOption> paySubNameList;

	public VendorPaySub() {
	}

	public VendorPaySub(Document document) {
		super(document);
	}

	public List<SelectOption> getPaySubTypeList() {
		// The fixed Contractor entry always comes first, and when no contract doc ID is set the
		// list holds only that entry.
		if (paySubTypeList == null) {
			paySubTypeList = new ArrayList<>();
			String label = FormTranslation.formTranslate("PaySub.contractor");
			SelectOption contractorItem = new SelectOption("Contractor", label);
			paySubTypeList.add(contractorItem);
			String contractDocId = vendorContractDocId;
			if (EndeavourStrings.isEmpty(contractDocId)) {
				return paySubTypeList;
			}
			View view = DbKey.CONTRACT.getView("(VendorSubsForVendorContractDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(contractDocId);
			viewNav.setCacheGuidance(400);
			for (ViewEntry entry : viewNav) {
				String vendorName = NullUtil.toString(entry.getColumnValue("VendorPaySubName", String.class));
				// Value and label are both the sub name, and any item the list already contains is
				// skipped.
				SelectOption item = new SelectOption(vendorName, vendorName);
				if (!paySubTypeList.contains(item)) {
					paySubTypeList.add(item);
				}
			}
		}
		return paySubTypeList;
	}

	public List<SelectOption> getPaySubNameList() {
		if (paySubNameList == null) {
			paySubNameList = new ArrayList<>();
			List<String> nameList = new ArrayList<>();
			String vendorDocId = this.vendorDocId;
			if (EndeavourStrings.isEmpty(vendorDocId)) {
				return paySubNameList;
			}
			View view = DbKey.CONTRACT.getView("(VendorSubsForVendorDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(vendorDocId);
			viewNav.setCacheGuidance(400);
			for (ViewEntry entry : viewNav) {
				// Option values here are UNIDs, which updateVendorPaySubName later recognises by
				// their 32-character length.
				String unid = entry.getUniversalID();
				String label = NullUtil.toString(entry.getColumnValue("VendorPaySubName", String.class));
				SelectOption item = new SelectOption(unid, label);
				// De-duplicates by label and keeps the first UNID seen for each name. For example,
				// (A1, Acme), (A2, Acme) and (B1, Beta) with current name Acme yield A1/Acme,
				// B1/Beta, Acme/Acme.
				if (!nameList.contains(label)) {
					nameList.add(label);
					paySubNameList.add(item);
				}
			}
			// The current name is appended so the saved value stays selectable, but only when a
			// vendor doc ID exists, because the empty case returned earlier.
			SelectOption nameItem = new SelectOption(vendorPaySubName, vendorPaySubName);
			paySubNameList.add(nameItem);
		}
		return paySubNameList;
	}

	/**
	 * Builds the name list first if needed, then converts it through Select2Item to JSON for the
	 * picker.
	 */
	public String getPaySubNameListJson() {
		return EndeavourJson.toJson(Select2Item.createList(getPaySubNameList()));
	}

	public void updateVendorPaySubName(String vendorPaySubName) {
		// A 32-character value is treated as the UNID of an existing pay sub whose details are copied
		if (EndeavourStrings.isNotEmpty(vendorPaySubName) && vendorPaySubName.length() == 32) {
			// A 32-character value that matches no document is stored as the name itself.
			org.garvovo.domino.Document doc = DbKey.CONTRACT.getDocumentByUNIDNullable(vendorPaySubName);
			if (doc == null) {
				this.vendorPaySubName = vendorPaySubName;
			} else {
				// Copies name, contact, address, account and description; EIN, amounts and flags
				// on this object are left unchanged.
				VendorPaySub paySub = new VendorPaySub();
				paySub.reloadDocument(doc);
				this.vendorPaySubName = paySub.getVendorPaySubName();
				this.vendorPaySubContact = paySub.getVendorPaySubContact();
				this.vendorPaySubPhone = paySub.getVendorPaySubPhone();
				this.vendorPaySubEmail = paySub.getVendorPaySubEmail();
				this.vendorPaySubAddress = paySub.getVendorPaySubAddress();
				this.vendorPaySubCity = paySub.getVendorPaySubCity();
				this.vendorPaySubState = paySub.getVendorPaySubState();
				this.vendorPaySubZip = paySub.getVendorPaySubZip();
				this.vendorPaySubAccountNo = paySub.getVendorPaySubAccountNo();
				this.vendorPaySubDesc = paySub.getVendorPaySubDesc();
			}
		} else {
			this.vendorPaySubName = vendorPaySubName;
		}
	}

	/**
	 * Finish amount and percent use the done amount already set, so vendorPaySubDoneAmt must be
	 * set first. For example, value 1000 with done 250 gives a finish amount of 750. Setting the
	 * done amount alone recomputes neither field.
	 */
	public void setVendorPaySubValueAmt(double vendorPaySubValueAmt) {
		this.vendorPaySubValueAmt = vendorPaySubValueAmt;
		this.vendorPaySubFinishAmt = vendorPaySubValueAmt - this.vendorPaySubDoneAmt;
		this.vendorPaySubPercent = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(vendorPaySubDoneAmt),
				BigDecimal.valueOf(vendorPaySubValueAmt));
	}

}
