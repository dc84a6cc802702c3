/*
 * Represents one line item of a PCO quote in the contract database, linked to its parent Pcoquote
 * through pccQuoteDocId. A new item gets project, owner, phase, PCC and vendor fields copied from
 * the quote and the next three-digit item number, either in memory through createItem or at first
 * save through querySaveDocument. computeAmount derives the amount or the rate from the rate type,
 * and runs on every load and every save. After a save the quote totals and then the PCC totals are
 * recalculated.
 */
package net.pribeno.endeavour60.forms.contract;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.ParentChildKey;
import net.pribeno.endeavour60.forms.annotation.ParentDocument;
import net.pribeno.endeavour60.forms.annotation.ParentDocumentLink;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * The parent link pairs this item's pccQuoteDocId with the docId of a Pcoquote.
 */
@UsesRoutineContext
@FormInfo(formName = Pcoquoteitem.FORM, dbKey = DbKey.CONTRACT)
@ParentDocument(parentList = {
		@ParentDocumentLink(keyList = @ParentChildKey(childKey = "pccQuoteDocId", parentKey = "docId"), parent = Pcoquote.class),
})
public class Pcoquoteitem extends CMSDocument implements Comparable<Pcoquoteitem> {

	/**
	 * Object serialization ID
	 */
	private static final long serialVersionUID = 1L;

	public static final String FORM = "PCCQuoteItem";

	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column
	@ValidDocID
	private String ownerDocId;

	@Column
	private String ownerName;

	@Column
	@NotEmpty
	private String pccQuoteItemNo;

	@Column
	@NotEmpty
	private String pccQuoteItemName;

	// Has no @Column; doLoadDocument reads it and doSaveDocument writes it as spaced text, so
	// Fixed_Amount is stored as "Fixed Amount".
	private RateType pccQuoteItemRateType;

	@Column
	private double pccQuoteItemQty;

	// Used as a direct multiplier on the other items' total, with no division by 100, so 0.1
	// applied to 1000 gives 100.
	@Column
	private double pccQuoteItemPercent;

	@Column
	private String pccQuoteItemUnit;

	@Column
	private double pccQuoteItemRate;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pccQuoteItemAmt;

	@Column
	private String pccQuoteItemDesc;

	@Column
	@ValidDocID
	private String pccQuoteDocId;

	@Column
	private String vendorName;

	@Column
	@ValidDocID
	private String vendorDocId;

	@Column
	private String ownerPhaseNo;

	@Column
	private String ownerPhaseName;

	@Column
	@ValidDocID
	private String ownerPhaseDocID;

	@Column
	private String pccNo;

	@Column
	private String pccName;

	@Column
	@ValidDocID
	private String pccDocId;

	@Column
	private String pccStatus;

	public enum RateType {
		Unit_Price, Fixed_Amount, Percent;

		/**
		 * Builds the options in declaration order, with the constant name as the value and a
		 * translated label looked up under "PcoQuoteItem.RateType." plus that name.
		 */
		public static List<SelectOption> getSelectList() {
			List<SelectOption> selectList = new ArrayList<SelectOption>();

			for (RateType type : values()) {
				String value = type.name();
				String desc = FormTranslation.formTranslate("PcoQuoteItem.RateType." + value);
				SelectOption item = new SelectOption(value, desc);
				selectList.add(item);
			}

			return selectList;
		}

		/**
		 * Converts rate type text representation to enumeration value. The text
		 * representation of Unit_Price is "Unit Price", Fixed_Amount is "Fixed
		 * Amount", and "Percent"
		 * 
		 * @param text representation of value
		 * @return enumeration value
		 */
		public static RateType fromText(String text) {
			// Turns each space into an underscore, so "Fixed Amount" becomes Fixed_Amount; text
			// matching no constant makes valueOf throw IllegalArgumentException.
			return valueOf(text.replace(' ', '_'));
		}

		/*
		 * The text representation of the enumeration value
		 * 
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return this.name().replace('_', ' ');
		}

	}

	// Reads the items listed in the view under the quote's doc id, keeps only those that loaded,
	// and sorts them by item number; any exception is logged, and whatever was collected up to
	// that point is returned.
	@NonNull
	public static List<Pcoquoteitem> getQuoteItems(String quoteDocId) {
		List<Pcoquoteitem> itemList = new ArrayList<Pcoquoteitem>();

		try {
			View view = DbKey.CONTRACT.getView("(PCCQuoteItemsForPCCQuoteDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(quoteDocId);
			viewNav.setCacheGuidance(400);

			for (ViewEntry viewEntry : viewNav) {
				Pcoquoteitem item = new Pcoquoteitem(viewEntry.getDocument());
				item.setDocumentDbKey(DbKey.CONTRACT);

				if (item.isLoaded()) {
					itemList.add(item);
				}
			}

			Collections.sort(itemList);

		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

		return itemList;
	}

	// Builds an unsaved item in memory from the quote: Unit_Price, unit "EA", quantity 1, rate and
	// amount 0. Throws NullPointerException if the quote has no database key.
	public static Pcoquoteitem createItem(Pcoquote quote) {
		Pcoquoteitem item = new Pcoquoteitem();
		item.setDocumentDbKey(Objects.requireNonNull(quote.getDocumentDbKey()));

		item.ownerSummaryDocId = quote.getOwnerSummaryDocId();
		item.setProjectNo(quote.getProjectNo());
		item.ownerName = quote.getOwnerName();
		item.ownerDocId = quote.getOwnerDocId();
		item.vendorName = quote.getVendorName();
		item.vendorDocId = quote.getVendorDocID();
		item.ownerPhaseNo = quote.getOwnerPhaseNo();
		item.ownerPhaseName = quote.getOwnerPhaseName();
		item.ownerPhaseDocID = quote.getOwnerPhaseDocID();
		item.pccNo = quote.getPccNo();
		item.pccName = quote.getPccName();
		item.pccDocId = quote.getPccDocId();
		item.pccStatus = quote.getStatus().getStatus().getStatusName();
		item.pccQuoteItemRateType = RateType.Unit_Price;
		item.pccQuoteItemUnit = "EA";
		item.pccQuoteItemQty = 1D;
		item.pccQuoteItemRate = 0D;
		item.pccQuoteItemAmt = 0D;

		// Find last item number in list (items are sorted)

		item.pccQuoteDocId = quote.getDocId();

		// Relies on the quote's item list being sorted by item number, so the last element carries
		// the highest number.
		List<Pcoquoteitem> itemList = quote.getItemList();

		if (itemList != null && !itemList.isEmpty()) {
			try {
				Pcoquoteitem lastItem = itemList.get(itemList.size() - 1);
				// The "000" pattern zero-pads the next number, so a last item "007" parses to 7
				// and yields "008"; if the last number cannot be parsed, the item number falls
				// back to "001".
				DecimalFormat df = new DecimalFormat("000");
				int lastItemNo = df.parse(lastItem.getPccQuoteItemNo()).intValue();
				item.pccQuoteItemNo = df.format(lastItemNo + 1);
			} catch (Exception e) {
				item.pccQuoteItemNo = "001";
			}
		} else {
			item.pccQuoteItemNo = "001";
		}

		return item;
	}

	/**
	 * Default constructor - use {@link #createDocument(ParentDocumentContext)}
	 */
	@SuppressWarnings("null")
	public Pcoquoteitem() {
	}

	/**
	 * Add constructor - use {@link #createDocument(ParentDocumentContext)}
	 * @param document the document to use
	 */
	public Pcoquoteitem(Document document) {
		super(document);
	}

	/**
	 * Load constructor
	 * @param doc the ONTF document to use
	 */
	public Pcoquoteitem(org.garvovo.domino.Document doc) {
		super(doc);
	}

	// Because the amount is recomputed here, loading a Percent item also reads the sibling items
	// from the view.
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		pccQuoteItemRateType = RateType.fromText(doc.getItemValueString("PCCQuoteItemRateType"));
		computeAmount();
	}

	// Both checks always run, so both messages can appear together; "12" passes the numeric check
	// but fails the length check, while "0A1" fails only the numeric one.
	@Override
	protected boolean doSaveValidation() {
		boolean success = true;

		try {
			Integer.parseInt(NullUtil.toString(pccQuoteItemNo), 10);
		} catch (Exception e) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("PcoQuoteItem.Validation.itemNoNumeric"), null, true);
			success = false;
		}

		if (pccQuoteItemNo.length() != 3) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("PcoQuoteItem.Validation.itemNoWrongCalc"), null, true);
			success = false;
		}

		return success;
	}

	// Grants reader access to the ProjectManager and GeneralSuper groups of this item's project
	// number.
	@Hidden
	@Override
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.readers() //
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.ProjectManager, this.getProjectNo())
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.GeneralSuper, this.getProjectNo());
	}

	// Runs only for a new backend document and fills in the common project fields.
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {

		CMSCommonRoutines.setProjectCommonFields(doc);

	}

	// On the first save the parent quote is loaded and initializeNewItem runs again, so the item
	// number comes from the view at save time. A failed quote lookup is logged and rethrown, which
	// stops the save. The amount is then recomputed before every save, and the method always
	// returns true.
	@Override
	protected boolean querySaveDocument() {
		if (!isSavedToDisk()) {
			String quoteDocId = EndeavourUtil.assertNotEmpty(pccQuoteDocId, this, "PCCQuoteDocID");
			try {
				Pcoquote quote = CMSDocument.getByDocId(quoteDocId, DbKey.CONTRACT, Pcoquote.class);
				initializeNewItem(quote);
			} catch (CMSDocumentException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}

		}

		computeAmount();
		return true;
	}

	// Takes the first Pcoquote in the context and throws IllegalStateException if there is none.
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		Pcoquote quote = contextDocumentList.getDocumentList(Pcoquote.class) //
				.findFirst() //
				.orElseThrow(() -> new IllegalStateException("Could not find parent Pcoquote"));

		initializeNewItem(quote);

	}

	// The view is refreshed so that recently saved items are counted. The last entry in the
	// quote's category is taken as the highest item number, and stringPlusOne advances it at width
	// 3. The rate type and unit keep any value already set and get a default only when empty.
	private void initializeNewItem(Pcoquote quote) {
		View view = DbKey.CONTRACT.getView("(PCCQuoteItemsForPCCQuoteDocID)");
		view.refresh();

		String pcoQuoteDocId = quote.getDocId();

		ViewNavigator viewNav = view.createViewNavFromCategory(pcoQuoteDocId);
		viewNav.setCacheGuidance(400);

		// A quote with no saved items starts numbering at "001", and so does a last entry whose
		// number column is blank.
		if (viewNav.getCount() == 0) {
			this.pccQuoteItemNo = "001";
		} else {
			ViewEntry lastEntry = Objects.requireNonNull(viewNav.getLastDocument(), //
					NullUtil.format("View {0} must contain at least one document", "(PCCQuoteItemsForPCCQuoteDocID)"));

			String lastItemNo = ViewEntryReader.getColumnValue(lastEntry, "PCCQuoteItemNo", String.class);

			if (lastItemNo != null && !lastItemNo.isEmpty()) {
				pccQuoteItemNo = CMSCommonRoutines.stringPlusOne(lastItemNo, 3);
			} else {
				pccQuoteItemNo = "001";
			}
		}

		// inherit fields from Pcoquote
		this.setProjectNo(quote.getProjectNo());
		this.ownerSummaryDocId = quote.getOwnerSummaryDocId();

		this.ownerPhaseNo = quote.getOwnerPhaseNo();
		this.ownerPhaseName = quote.getOwnerPhaseName();
		this.ownerPhaseDocID = quote.getOwnerPhaseDocID();

		this.pccNo = quote.getPccNo();
		this.pccName = quote.getPccName();
		this.pccDocId = quote.getPccDocId();
		this.pccStatus = quote.getStatus().getStatus().getStatusName();
		this.pccQuoteDocId = quote.getDocId();

		this.vendorName = quote.getVendorName();
		this.vendorDocId = quote.getVendorDocID();

		if (this.pccQuoteItemRateType == null) {
			this.pccQuoteItemRateType = RateType.Unit_Price;
		}
		if (this.pccQuoteItemUnit == null || this.pccQuoteItemUnit.isEmpty()) {
			this.pccQuoteItemUnit = "EA";
		}

	}

	// Writes the spaced text form so that RateType.fromText can restore the value on load.
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		doc.replaceItemValue("PCCQuoteItemRateType", pccQuoteItemRateType.toString());
	}

	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		_lsPostSave();
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public String getOwnerDocId() {
		return ownerDocId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getPccQuoteItemNo() {
		return pccQuoteItemNo;
	}

	public String getPccQuoteItemName() {
		return pccQuoteItemName;
	}

	// Returns the constant name with underscores, unlike toString, which uses spaces.
	public String getPccQuoteItemRateType() {
		return pccQuoteItemRateType.name();
	}

	// Returns an empty string when no rate type is set, otherwise the translated label.
	public String getPccQuoteItemRateTypeText() {
		if (pccQuoteItemRateType == null) {
			return "";
		} else {
			return FormTranslation.formTranslate("PcoQuoteItem.RateType." + pccQuoteItemRateType.name());
		}
	}

	public List<SelectOption> getRateTypeSelectList() {
		return RateType.getSelectList();
	}

	// Uses the UnitMeasure keyword list when present, otherwise a single "EA" option.
	public List<SelectOption> getUnitSelectList() {
		List<SelectOption> selectList = ContractKeys.UnitMeasure.list() //
				.orElseGet(() -> Arrays.asList("EA")) //
				.stream() //
				.map(SelectOption::new) //
				.collect(Collectors.toList());

		return selectList;
	}

	/**
	 * Computes the currency amount for this item, and updates the rate or
	 * amount depending on the rate type.
	 * 
	 * @return the updated amount
	 */
	public double computeAmount() {
		switch (pccQuoteItemRateType) {
		// For a fixed amount the amount stays as entered and the rate is derived from it: amount
		// 100 and quantity 3 give a rate of 33.333. A quantity of 0 sets the rate to 0, because
		// dividing by zero would give Infinity, which BigDecimal.valueOf rejects.
		case Fixed_Amount:
			if (pccQuoteItemQty == 0) {
				pccQuoteItemRate = 0;
			} else {
				BigDecimal rate = BigDecimal.valueOf(pccQuoteItemAmt / pccQuoteItemQty);
				rate = rate.setScale(3, BigDecimal.ROUND_HALF_UP);
				pccQuoteItemRate = rate.doubleValue();
			}

			break;

		// Sums the saved amounts of every other non-Percent item under the same quote, then
		// multiplies by the percent and rounds to cents. For example, items of 1000 and 250.50
		// with a percent of 0.1 give 125.05. Skipping this item and other Percent items keeps
		// percentages from compounding on each other.
		case Percent:
			pccQuoteItemAmt = 0.0D;

			View view = DbKey.CONTRACT.getView("(PCCQuoteItemsForPCCQuoteDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(this.pccQuoteDocId);
			viewNav.setCacheGuidance(400);

			for (ViewEntry viewEntry : viewNav) {
				String itemRateTypeText = NullUtil.toString(viewEntry.getColumnValue("PCCQuoteItemRateType", String.class));
				RateType itemRateType = RateType.fromText(itemRateTypeText);
				String itemDocId = NullUtil.toString(viewEntry.getColumnValue("DocID", String.class));
				// An entry with no amount value throws NullPointerException here.
				double itemAmount = Objects.requireNonNull(viewEntry.getColumnValue("PCCQuoteItemAmt", Double.class));

				if (!itemDocId.equals(this.getDocId()) && !RateType.Percent.equals(itemRateType)) {
					pccQuoteItemAmt += itemAmount;
				}
			}

			BigDecimal perAmount = BigDecimal.valueOf(pccQuoteItemAmt * pccQuoteItemPercent);
			perAmount = perAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
			pccQuoteItemAmt = perAmount.doubleValue();

			break;

		// Amount is quantity times rate rounded half-up to cents: 2.5 × 10.125 = 25.3125 gives
		// 25.31.
		case Unit_Price:
			BigDecimal upAmount = BigDecimal.valueOf(pccQuoteItemQty * pccQuoteItemRate);
			upAmount = upAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
			pccQuoteItemAmt = upAmount.doubleValue();

			break;
		}

		return pccQuoteItemAmt;

	}

	public double getPccQuoteItemQty() {
		return pccQuoteItemQty;
	}

	public double getPccQuoteItemPercent() {
		return pccQuoteItemPercent;
	}

	public String getPccQuoteItemUnit() {
		return pccQuoteItemUnit;
	}

	public double getPccQuoteItemRate() {
		return pccQuoteItemRate;
	}

	public double getPccQuoteItemAmt() {
		return pccQuoteItemAmt;
	}

	public String getPccQuoteItemDesc() {
		return pccQuoteItemDesc;
	}

	public String getPccQuoteDocId() {
		return pccQuoteDocId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorDocId() {
		return vendorDocId;
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public String getOwnerPhaseDocID() {
		return ownerPhaseDocID;
	}

	public String getPccNo() {
		return pccNo;
	}

	public String getPccName() {
		return pccName;
	}

	public String getPccDocId() {
		return pccDocId;
	}

	public String getPccStatus() {
		return pccStatus;
	}

	public void setPccQuoteItemRateType(String pccQuoteItemRateType) {
		this.pccQuoteItemRateType = RateType.fromText(pccQuoteItemRateType);
	}

	public void setPccQuoteItemUnit(String pccQuoteItemUnit) {
		this.pccQuoteItemUnit = pccQuoteItemUnit;
	}

	// Rounds half-up to three decimals, so 1.2345 becomes 1.235; BigDecimal.valueOf uses the
	// double's decimal text, so the rounding sees the digits as written.
	public void setPccQuoteItemRate(double pccQuoteItemRate) {
		this.pccQuoteItemRate = BigDecimal.valueOf(pccQuoteItemRate) //
				.setScale(3, BigDecimal.ROUND_HALF_UP) //
				.doubleValue();
	}

	public void setPccQuoteItemName(String pccQuoteItemName) {
		this.pccQuoteItemName = pccQuoteItemName;
	}

	// Quantity keeps four decimals, rounded half-up.
	public void setPccQuoteItemQty(double pccQuoteItemQty) {
		this.pccQuoteItemQty = BigDecimal.valueOf(pccQuoteItemQty) //
				.setScale(4, BigDecimal.ROUND_HALF_UP) //
				.doubleValue();
	}

	// Amount keeps two decimals, rounded half-up, matching the amounts computeAmount produces.
	public void setPccQuoteItemAmt(double pccQuoteItemAmt) {
		this.pccQuoteItemAmt = BigDecimal.valueOf(pccQuoteItemAmt) //
				.setScale(2, BigDecimal.ROUND_HALF_UP) //
				.doubleValue();
	}

	public void setPccQuoteItemDesc(String pccQuoteItemDesc) {
		this.pccQuoteItemDesc = pccQuoteItemDesc;
	}

	// Percent keeps three decimals, so 0.12345 becomes 0.123.
	public void setPccQuoteItemPercent(double pccQuoteItemPercent) {
		this.pccQuoteItemPercent = BigDecimal.valueOf(pccQuoteItemPercent) //
				.setScale(3, BigDecimal.ROUND_HALF_UP) //
				.doubleValue();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Pcoquoteitem arg0) {
		if (arg0 instanceof Pcoquoteitem) {
			String item2No = arg0.getPccQuoteItemNo();

			if (pccQuoteItemNo == null && item2No == null) {
				return 0;
			} else if (pccQuoteItemNo == null) {
				return 1;
			} else if (item2No == null) {
				return -1;
			} else {
				return pccQuoteItemNo.compareTo(item2No);
			}
		}

		return -1;
	}

	// On removal the quote totals and the PCC totals are recalculated independently of each other,
	// each skipped when its doc id is blank.
	@Override
	public void doRemoveDocument() {
		String quoteDocId = getPccQuoteDocId();

		if (quoteDocId != null && !quoteDocId.isEmpty()) {
			ContractRoutines.updatePCCQuoteTotals(quoteDocId);
		}

		String pcoDocId = getPccDocId();

		if (pcoDocId != null && !pcoDocId.isEmpty()) {
			ContractRoutines.updatePCCTotals(pcoDocId);
		}
	}

	/**
	 * Updates the quote totals and, if that succeeded, the PCO totals.
	 */
	private void _lsPostSave() {
		String pccQuoteDocId = this.pccQuoteDocId;

		if (pccQuoteDocId != null && !pccQuoteDocId.isEmpty()) {
			boolean quoteUpdated = ContractRoutines.updatePCCQuoteTotals(pccQuoteDocId);

			if (quoteUpdated) {
				String pccDocId = this.pccDocId;

				if (pccDocId != null && !pccDocId.isEmpty()) {
					ContractRoutines.updatePCCTotals(pccDocId);
				}
			}
		}

	}

	// Gives a fresh item the Unit_Price default, so computeAmount's switch and the rate type
	// getters have a value to work with.
	@Override
	protected void doInitialize() {
		this.pccQuoteItemRateType = RateType.Unit_Price;
	}
}
