/*
 * Imports budget rows from an Excel workbook into a CCR, creating CCR item documents, each with an
 * estimate document under it. The first row of each sheet is read as a header that maps column
 * titles to ColumnName entries. Each later row becomes an ExcelDataRow holding Doubles or trimmed
 * strings, and blank rows are skipped. Non-blank rows go to loadDataAllowance when the allowance
 * phase setting has text, and to loadData otherwise; both create or reuse items through
 * createCCRItem and ccrItemList, save the item, then save an estimate made from it. After all
 * sheets are read, the CCR's totals are recalculated once.
 */
package net.pribeno.endeavour60.forms.contract;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCR.CCRType;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CCRItem.CCRItemType;
import net.pribeno.endeavour60.forms.Estimate;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

/**
 * columnMap and ccrItemList are never cleared, so a second importExcelFile call on the same
 * instance starts with the first call's header mapping and grouped items.
 */
public class BudgetImporter implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Non-empty text here switches importExcelFile into allowance mode, and a phase equal to it
	 * gets "Allowance" estimates.
	 */
	private final String phaseDefaultAllowance;

	/**
	 * OriginalBudget reads one named sheet and merges matching rows into shared items; Items reads
	 * every sheet in the workbook.
	 */
	public enum ImportType {
		OriginalBudget, Items;
	}

	/**
	 * Each constant lists header aliases, and its class tells getRow whether to read the cell as a
	 * number or as text.
	 */
	public enum ColumnName {
		CostPhase(String.class, "phase"), CostCode(String.class, "code"), CostType(
				String.class, "type"), CostDesc(String.class,
				"description"), CostUnit(String.class, "unit"), CostSection(
				String.class, "section"), CostAmt(Double.class, "amount"), CostQty(
				Double.class, "qty"), CCRItemName(String.class, "itemname"), CCRItemDesc(
				String.class, "itemdesc");

		private final Class clazz;
		private final List<String> nameList;

		private ColumnName(@SuppressWarnings("rawtypes") Class clazz,
				String... nameList) {
			this.clazz = clazz;
			this.nameList = Arrays.asList(nameList);
		}

		/**
		 * Matching is case-insensitive against the aliases plus the constant's own name, e.g.
		 * "Amount" and "COSTAMT" both give CostAmt. An unknown or empty title gives null, so
		 * getRow ignores that column.
		 */
		public static ColumnName fromHeaderCell(Cell cell) {
			String cellText = cell.getStringCellValue();
			if (EndeavourStrings.isEmpty(cellText)) {
				return null;
			}
			cellText = cellText.toLowerCase(EndeavourUtil.getLocale());
			for (ColumnName columnName : values()) {
				// The alias list is copied before the constant name is added, so the enum's own
				// list is left as it was.
				List<String> nameList = new ArrayList<>(columnName.getNameList());
				nameList.add(columnName.name().toLowerCase(EndeavourUtil.getLocale()));
				if (nameList.contains(cellText)) {
					return columnName;
				}
			}
			return null;
		}

		@SuppressWarnings("rawtypes")
		public Class getClazz() {
			return clazz;
		}

		public List<String> getNameList() {
			return nameList;
		}
	}

	public static class ExcelDataRow implements Serializable {
		private static final long serialVersionUID = 1L;
		private final Map<ColumnName, Object> valueList;

		private ExcelDataRow() {
			valueList = new HashMap<>();
		}

		public Map<ColumnName, Object> getValueList() {
			return valueList;
		}

		/**
		 * A row counts as loaded when any value is neither "" nor 0.0, so header rows (empty map)
		 * and rows of blank cells are skipped by importExcelFile.
		 */
		public boolean isLoaded() {
			for (Object value : valueList.values()) {
				if (!"".equals(value) && !Double.valueOf(0.0D).equals(value)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * The class argument is not checked; the cast is unchecked, so a wrong type fails only
		 * where the caller assigns the result.
		 */
		public <T> T get(ColumnName column, @SuppressWarnings("unused") Class<T> clazz) {
			Object value = valueList.get(column);
			return (T) value;
		}
	}

	/**
	 * Column index for each recognised header, filled from row 0 of each sheet by getRow.
	 */
	private final Map<ColumnName, Integer> columnMap;
	/**
	 * Items reused across rows: OriginalBudget keys are phase + section + description, allowance
	 * keys are "General", "Temporary" or "Other".
	 */
	Map<String, CCRItem> ccrItemList;
	private final CCR ccr;

	private final ImportType importType;

	/**
	 * Width that loadData pads phases to; replaced by getSettings before rows are read outside
	 * allowance mode.
	 */
	private int costPhaseLength;

	private int costCodeLength;
	
	/**
	 * Maps the first two phase characters to a section name, with "Default" as the fallback entry
	 * for loadData.
	 */
	private final Map<String, String> phaseDefaultSectionMap;

	public BudgetImporter(CCR ccr, ImportType importType) {
		this.importType = importType;
		this.ccr = ccr;
		phaseDefaultAllowance = ContractKeys.CostPhaseDefault_Allowance.text()
				.orElse("");
		columnMap = new HashMap<>();
		ccrItemList = new HashMap<>();
		// These defaults stay in force when getSettings is skipped, as in an OriginalBudget import
		// in allowance mode.
		costPhaseLength = 2;
		costCodeLength = 3;
		
		phaseDefaultSectionMap = new HashMap<>();
		phaseDefaultSectionMap.put("01", "General Conditions");
		phaseDefaultSectionMap.put("02", "Sitework" );
		phaseDefaultSectionMap.put("03", "Concrete" );
		phaseDefaultSectionMap.put("04", "Masonry" );
		phaseDefaultSectionMap.put("05", "Metals" );
		phaseDefaultSectionMap.put("06", "Wood & Plastics" );
		phaseDefaultSectionMap.put("07", "Thermal & Mositure Protection" );
		phaseDefaultSectionMap.put("08", "Doors & Windows" );
		phaseDefaultSectionMap.put("09", "Finishes" );
		phaseDefaultSectionMap.put("10", "Specialties" );
		phaseDefaultSectionMap.put("11", "Equipment" );
		phaseDefaultSectionMap.put("12", "Furnishings" );
		phaseDefaultSectionMap.put("13", "Special Construction" );
		phaseDefaultSectionMap.put("14", "Conveying System" );
		phaseDefaultSectionMap.put("15", "Mechanical" );
		phaseDefaultSectionMap.put("16", "Electrical" );
		phaseDefaultSectionMap.put("99", "Sales Tax" );
		phaseDefaultSectionMap.put("Default", "Other" );

	}

	public void importExcelFile(Path file) throws InvalidFormatException, IOException {
		try (InputStream is = Files.newInputStream(file); Workbook workbook = WorkbookFactory.create(is)) {
			boolean allowance = EndeavourStrings.isNotEmpty(phaseDefaultAllowance);
			List<Sheet> sheetList = new ArrayList<>();
			// OriginalBudget needs the named sheet and raises an error when it is missing; Items
			// takes every sheet in workbook order.
			if (ImportType.OriginalBudget.equals(importType)) {
				String sheetName = allowance ? "ExportView" : "Budget";
				Sheet sheet = workbook.getSheet(sheetName);
				if (sheet == null) {
					String errMsg = EndeavourUtil.assertNotEmpty(FormTranslation.formTranslate(
							"Ccritem.Error.originalBudgetImportSheetNotFound", sheetName), this, "Ccritem.Error.originalBudgetImportSheetNotFound");
					throw EndeavourUtil.errorUnexpectedEmpty(this, errMsg);
				}
				sheetList.add(sheet);
			} else {
				int sheetsInWorkbook = workbook.getNumberOfSheets();
				for (int i = 0 ;i < sheetsInWorkbook ; i++) {
					Sheet sheet = workbook.getSheetAt(i);
					sheetList.add(sheet);
				}
			}
			
			View phaseView = null;
			// The phase lookup view is opened for every import that runs loadData, that is
			// every import outside allowance mode, and for Items imports.
			if (!allowance || ImportType.Items.equals(importType)) {
				phaseView = DbKey.REF.getView("(PhaseLookup)");
			}
			
			
			if (!allowance || ImportType.Items.equals(importType)) {
				getSettings();
			}

			for (Sheet sheet : sheetList) {
				// Row 0 of each sheet also passes through here: getRow maps its headers and
				// returns an empty row, which isLoaded rejects.
				for (Row row : sheet) {
					ExcelDataRow data = getRow(row);
					if (data.isLoaded()) {
						if (allowance) {
							loadDataAllowance(data);
						} else {
							loadData(data, phaseView);
						}
					}
				}
			}

			// CCR totals are recalculated once after all rows, not per row; the stream and
			// workbook are closed when the try block ends.
			Document ccrDoc = EndeavourUtil.assertNotEmpty(ccr.getDocument(), this, "ccrDoc");
			ContractRoutines.updateCCRTotalsDocument(ccrDoc);
		}
	}

	/**
	 * A missing setting gives 2 or 3 through orElse; any exception while reading also resets to
	 * those values.
	 */
	private void getSettings() {
		try {
			costPhaseLength = Objects.requireNonNull(ContractKeys.CostPhase_Length.number().orElse(2)).intValue();
		} catch (Exception e) {
			costPhaseLength = 2;
		}

		try {
			costCodeLength = Objects.requireNonNull(ContractKeys.CostCode_Length.number().orElse(3)).intValue();
		} catch (Exception e) {
			costCodeLength = 3;
		}
	}

	/**
	 * Rows with no phase are skipped. The phase view is non-null here, since this method runs only
	 * outside allowance mode, where importExcelFile opens it.
	 */
	private void loadData(ExcelDataRow data, View phaseView) {
		String phase = data.get(ColumnName.CostPhase, String.class);

		if (EndeavourStrings.isEmpty(phase)) {
			return;
		}

		phase = EndeavourStrings.leftPadString(phase, costPhaseLength);
		// The key is the first two characters of the padded phase, e.g. "0310" gives "03"; it
		// selects both the default section and the subtotal case below.
		String phaseKey = phase.length() >= 2 ? phase.substring(0, 2) : EndeavourStrings.leftPadString(phase, 2);

		String section;
		
		// A section column in the header wins, even when its cell is empty; otherwise the phase is
		// looked up with an exact key match in the phase view.
		if (columnMap.containsKey(ColumnName.CostSection)) {
			section = data.get(ColumnName.CostSection, String.class);
		} else {
			ViewEntry phaseEntry = phaseView.getFirstEntryByKey(phase, true);
			if (phaseEntry == null) {
				if (phaseDefaultSectionMap.containsKey(phaseKey)) {
					// E.g. phase "0310" with no view entry gives "0310 Concrete"; a key missing
					// from the map uses "Other".
					section = NullUtil.format("{0} {1}", phase, phaseDefaultSectionMap.get(phaseKey));
				} else {
					section = NullUtil.format("{0} {1}", phase, phaseDefaultSectionMap.get("Default"));
				}
			} else {
				// Column 1 of the lookup entry holds the section name appended to the phase.
				section = NullUtil.format("{0} {1}", phase, phaseEntry.getColumnValues().get(1));
			}
		}

		CCRItem ccrItem;
		String costDesc = data.get(ColumnName.CostDesc, String.class);
		
		// OriginalBudget rows with equal phase, section and description share one item, reloaded
		// from its stored document before this row changes it; Items rows each get a new item.
		if (ImportType.OriginalBudget.equals(importType)) {
			String ccrItemKey = NullUtil.stringBuilder(phase).append(section).append(costDesc).toString();

			if (ccrItemList.containsKey(ccrItemKey)) {
				ccrItem = Objects.requireNonNull(ccrItemList.get(ccrItemKey));
				ccrItem.reloadDocument(ccrItem.getDocument());
			} else {
				ccrItem = createCCRItem();
				ccrItemList.put(ccrItemKey, ccrItem);
			}
		} else {
			ccrItem = createCCRItem();
		}
		

		String ccrItemName = data.get(ColumnName.CCRItemName, String.class);
		if (EndeavourStrings.isEmpty(ccrItemName)) {
			ccrItemName = costDesc;
		}
		String ccrItemDesc = data.get(ColumnName.CCRItemDesc, String.class);
		if (EndeavourStrings.isEmpty(ccrItemDesc)) {
			ccrItemDesc = costDesc;
		}
		ccrItem.setName(ccrItemName);
		ccrItem.setDescription(ccrItemDesc);

		// For Owner CCRs the row amount is added, so two merged rows of 100 and 50 leave an item
		// amount of 150; other CCR types keep the item amount unchanged.
		double costAmt = data.get(ColumnName.CostAmt, Double.class);
		if (CCRType.Owner.equals(ccr.getType())) {
			ccrItem.setItemAmount(ccrItem.getItemAmount() + costAmt);
		}

		// Phases starting 91 to 99 are subtotal lines whose item type comes from the item name.
		switch (phaseKey) {
		

		case "91":
		case "92":
		case "93":
		case "94":
		case "95":
		case "96":
		case "97":
		case "98":
		case "99":
			setCCRSubtotalItemType(ccrItem);
			break;
		default:
			ccrItem.setItemType(CCRItemType.ConstructionItem);
		}

		String userName = UserInfo.getUserInfo().getCommonName();

		ccrItem.setCcrItemSection(section);
		ccrItem.setImportedDate(new Date());
		ccrItem.setImportedBy(userName);
		// The item is saved before its totals are recalculated. The estimate is made after that
		// save and reload, because it copies the item's CCR data, document id, type and section.
		ccrItem.saveDocument();

		Document ccrItemDoc = EndeavourUtil.assertNotEmpty(ccrItem.getDocument(), this, "ccrItemDoc");
		ContractRoutines.updateCCRItemTotalsDocument(ccrItemDoc);
		ccrItem.reloadDocument(ccrItemDoc);

		Estimate estimate = createEstimate(ccrItem);
		if (ImportType.OriginalBudget.equals(importType)) {
			estimate.setEstimateType("Initial");

		} else {
			// Items imports use "Initial" or "Allowance" only for an Owner CCR numbered 0; any
			// other CCR gets "Change".
			if (CCRType.Owner.equals(ccr.getType()) && ccr.getCcrNo() == 0) {
				if (phaseDefaultAllowance.equals(phase)) {
					estimate.setEstimateType("Allowance");
				} else {
					estimate.setEstimateType("Initial");
				}
			} else {
				estimate.setEstimateType("Change");
			}
		}
		estimate.setCostPhase(phase);

		String costCode = data.get(ColumnName.CostCode, String.class);
		costCode = EndeavourStrings.leftPadString(costCode, costCodeLength);
		estimate.setCostCode(costCode);
		// getRow puts "" for a type or unit column missing from the header, so these upper-case
		// calls get a string.
		estimate.setCostType(data.get(ColumnName.CostType, String.class).toUpperCase(EndeavourUtil.getLocale()));

		estimate.setCostDesc(costDesc);
		estimate.setCcrItemName(ccrItemName);
		estimate.setCostUnit(data.get(ColumnName.CostUnit, String.class).toUpperCase(EndeavourUtil.getLocale()));
		estimate.setCostAmt(costAmt);
		estimate.setCostQty(data.get(ColumnName.CostQty, Double.class));
		estimate.setCcrItemSection(section);
		estimate.setImportedDate(new Date());
		estimate.setImportedBy(userName);
		estimate.setCcrItemDocId(ccrItem.getDocId());
		estimate.setCcrItemType(ccrItem.getItemType());
		estimate.setCcrItemSection(ccrItem.getCcrItemSection());
		estimate.saveDocument();
	}

	/**
	 * Shared items are keyed by the raw phase, which is compared unpadded to the literal cases
	 * below.
	 */
	private void loadDataAllowance(ExcelDataRow data) {
		String phase = data.get(ColumnName.CostPhase, String.class);
		CCRItem ccrItem = getCCRItemAllowance(phase);
		boolean allowance = phaseDefaultAllowance.equals(phase);
		String costCode = data.get(ColumnName.CostCode, String.class);
		// Cost codes are padded to a fixed 3 here, not to costCodeLength.
		costCode = EndeavourStrings.leftPadString(costCode, 3);
		String costDesc = data.get(ColumnName.CostDesc, String.class);
		ccrItem.setDescription(costDesc);
		String allowDesc;
		if (allowance) {
			// For the allowance phase the name is the text before "Allowance", e.g. "Lighting
			// Allowance" gives "Lighting " (untrimmed); a description starting with "Allowance"
			// keeps the whole text.
			int allowPos = costDesc.indexOf("Allowance");
			if (allowPos < 0) {
				allowDesc = costDesc;
			} else {
				allowDesc = costDesc.substring(0, allowPos);
				if (EndeavourStrings.isEmpty(allowDesc)) {
					allowDesc = costDesc;
				}
			}
		} else {
			allowDesc = costDesc;
		}
		ccrItem.setName(allowDesc);
		String costUnit = data.get(ColumnName.CostUnit, String.class);

		double costAmt = data.get(ColumnName.CostAmt, Double.class);

		if (CCRType.Owner.equals(ccr.getType())) {
			// The amount is set, not added, and is replaced below for the shared phases once
			// totals are recalculated.
			ccrItem.setItemAmount(costAmt);
		} else {
			ccrItem.setItemAmount(0.0);
		}

		double costQty = data.get(ColumnName.CostQty, Double.class);
		String costType = data.get(ColumnName.CostType, String.class);
		// The item is saved first, as the estimate is made from it and copies its CCR data and
		// document id.
		ccrItem.saveDocument();
		Estimate estimate = createEstimate(ccrItem);
		estimate.setCostPhase(phase);
		if (allowance) {
			estimate.setEstimateType("Allowance");
		} else {
			estimate.setEstimateType("Initial");
		}
		estimate.setCostCode(costCode);
		estimate.setCostDesc(costDesc);
		estimate.setCcrItemName(allowDesc);
		estimate.setCostUnit(costUnit);
		estimate.setCostAmt(costAmt);
		estimate.setCostQty(costQty);
		estimate.setCostType(costType);
		estimate.setImportedDate(new Date());
		estimate.setImportedBy(UserInfo.getUserInfo().getCommonName());
		estimate.saveDocument();
		// Totals are recalculated only after the estimate is saved, so they include this row; the
		// document is saved and the item reloaded before the overrides below read
		// getEstimateAmount.
		Document ccrItemDoc = EndeavourUtil.assertNotEmpty(ccrItem.getDocument(), this, "ccrItemDoc");
		ContractRoutines.updateCCRItemTotalsDocument(ccrItemDoc);
		ccrItemDoc.save(true, false);
		ccrItem.reloadDocument(ccrItemDoc);

		// Phases 01, 06 and the default get fixed names and take item and balance amounts from the
		// estimate amount; 50 keeps its row name in "Allowances", and 25 takes a subtotal type
		// from its name.
		switch (phase) {
		case "01":
			ccrItem.setName("General Conditions");
			ccrItem.setDescription("General Conditions");
			ccrItem.setItemType(CCRItemType.ConstructionItem);
			ccrItem.setCcrItemSection("General Conditions");
			ccrItem.setItemAmount(ccrItem.getEstimateAmount());
			ccrItem.setBalanceAmount(ccrItem.getEstimateAmount());
			ccrItem.setNetAmount(0D);
			break;
		case "06":
			ccrItem.setName("Temporary Construction");
			ccrItem.setDescription("Temporary Construction");
			ccrItem.setItemType(CCRItemType.ConstructionItem);
			ccrItem.setCcrItemSection("General Requirements");
			ccrItem.setItemAmount(ccrItem.getEstimateAmount());
			ccrItem.setBalanceAmount(ccrItem.getEstimateAmount());
			ccrItem.setBalanceAmount(ccrItem.getEstimateAmount());
			ccrItem.setNetAmount(0D);
			break;
		case "50":
						
			ccrItem.setItemType(CCRItemType.ConstructionItem);
			ccrItem.setCcrItemSection("Allowances");
			break;
		case "25":			
			setCCRSubtotalItemType(ccrItem);
			break;
		default:
			ccrItem.setItemType(CCRItemType.ConstructionItem);
			ccrItem.setCcrItemSection("General Requirements");
			ccrItem.setName("Other Items");
			ccrItem.setDescription("Other Items");
			ccrItem.setItemAmount(ccrItem.getEstimateAmount());
			ccrItem.setBalanceAmount(ccrItem.getEstimateAmount());
			ccrItem.setNetAmount(0D);
		}
		// This second save stores the phase overrides made after the totals update.
		ccrItem.saveDocument();
	}

	/**
	 * The lowercase name must match a case exactly, e.g. "Sales Tax" gives SalesTax; a null or
	 * unmatched name gives Overhead.
	 */
	public void setCCRSubtotalItemType(CCRItem ccrItem) {
		String itemName = ccrItem.getName() == null ? "" : ccrItem.getName()
				.toLowerCase(EndeavourUtil.getLocale());
		switch (itemName) {
		case "ss & insurance":
		case "labor burden":
			ccrItem.setItemType(CCRItemType.LaborBurden);
			break;
		case "builders risk":
		case "liability insurance":
			ccrItem.setItemType(CCRItemType.LiabilityInsurance);
			break;
		case "sub bonds":
		case "subguard":
			ccrItem.setItemType(CCRItemType.Subguard);
			break;
		case "ccip":
			ccrItem.setItemType(CCRItemType.CCIP);
			break;
		case "ocip":
			ccrItem.setItemType(CCRItemType.OCIP);
			break;
		case "p & p bond":
		case "bond":
			ccrItem.setItemType(CCRItemType.Bond);
			break;
		case "sales tax":
		case "tax":
			ccrItem.setItemType(CCRItemType.SalesTax);
			break;
		case "remodel tax":
			ccrItem.setItemType(CCRItemType.RemodelTax);
			break;
		case "gross receipt tax":
			ccrItem.setItemType(CCRItemType.GrossReceiptTax);
			break;
		case "clean up":
			ccrItem.setItemType(CCRItemType.CleanUp);
			break;
		case "waste removal":
			ccrItem.setItemType(CCRItemType.WasteRemoval);
			break;
		case "printing & shipping":
			ccrItem.setItemType(CCRItemType.PrintingShipping);
			break;
		default:
			ccrItem.setItemType(CCRItemType.Overhead);
		}

	}

	/**
	 * The CCR item is the estimate's parent context, so the item must be saved first for the
	 * estimate to copy its data.
	 */
	public Estimate createEstimate(@NonNull CCRItem ccrItem) {
		Estimate estimate = new Estimate();
		ParentDocumentContext context = new ParentDocumentContext();
		context.addDocument(ccrItem);
		estimate.createDocument(context);
		return estimate;
	}
	
	/**
	 * Phases 01, 06 and every other phase each share one item across rows; 50 and 25 get a new
	 * item per row.
	 */
	public @NonNull CCRItem getCCRItemAllowance(String phase) {
		CCRItem ccrItem;

		switch (phase) {
		case "01":

			if (ccrItemList.containsKey("General")) {
				ccrItem = Objects.requireNonNull(ccrItemList.get("General"));
				ccrItem.reloadDocument(ccrItem.getDocument());
			} else {
				ccrItem = createCCRItem();

				ccrItemList.put("General", ccrItem);

			}
			break;

		case "06":
			if (ccrItemList.containsKey("Temporary")) {
				ccrItem = Objects.requireNonNull(ccrItemList.get("Temporary"));
				ccrItem.reloadDocument(ccrItem.getDocument());
			} else {
				ccrItem = createCCRItem();
				ccrItemList.put("Temporary", ccrItem);
			}
			break;
		case "50":
		case "25":
			ccrItem = createCCRItem();
			break;
		default:
			if (ccrItemList.containsKey("Other")) {
				ccrItem = Objects.requireNonNull(ccrItemList.get("Other"));
				ccrItem.reloadDocument(ccrItem.getDocument());
			} else {
				ccrItem = createCCRItem();
				ccrItemList.put("Other", ccrItem);
			}

		}

		return ccrItem;
	}

	/**
	 * Creates an item document with the CCR as its parent; the CCR must not be null.
	 */
	public @NonNull CCRItem createCCRItem() {
		CCRItem ccrItem = new CCRItem();
		ParentDocumentContext context = new ParentDocumentContext();
		CCR localCcr = EndeavourUtil.assertNotEmpty(ccr, this, "ccr");
		context.addDocument(localCcr);
		ccrItem.createDocument(context);		
		return ccrItem;
	}

	/**
	 * Row 0 only fills columnMap and returns an empty row; every other row gets a value for each
	 * ColumnName, from its cell or "" or 0.0 when the header lacks that column.
	 */
	public ExcelDataRow getRow(Row row) {
		ExcelDataRow data = new ExcelDataRow();

		if (row.getRowNum() == 0) {
			for (Cell cell : row) {
				int columnPos = cell.getColumnIndex();
				
				ColumnName name = ColumnName.fromHeaderCell(cell);
				if (name != null) {
					columnMap.put(name, columnPos);
				}
			}
		} else {
			for (ColumnName columnName : ColumnName.values()) {
				// A column the header does not name reads as "" or 0. The map is only added to, so
				// for multi-sheet imports, entries from an earlier sheet's header stay in place
				// unless a later header maps that column again.
				int columnPos = columnMap.getOrDefault(columnName, -1);

				Object value;

				if (columnPos >= 0) {
					if (columnName.getClazz().equals(Double.class)) {
						value = getCellNumber(row.getCell(columnPos));
					} else {
						value = getCellText(row.getCell(columnPos));
					}
				} else {
					if (columnName.getClazz().equals(Double.class)) {
						value = 0.0D;
					} else {
						value = "";
					}
				}
				data.valueList.put(columnName, value);
			}
		}
		return data;
	}

	/**
	 * Numbers come from numeric cells, numeric formula results or parsed text, e.g. text "12.5"
	 * gives 12.5. Unparsable text, other cell types and a null cell all give 0.0, as the exception
	 * is caught.
	 */
	private Double getCellNumber(Cell cell) {

		try {			
			Double value;
			switch (cell.getCellType()) {
			case NUMERIC:
				value = cell.getNumericCellValue();
				break;
			case FORMULA:
				if (cell.getCachedFormulaResultType() == CellType.NUMERIC) {
					value = cell.getNumericCellValue();
					break;
				}
				//$FALL-THROUGH$
			default:
				String valueText = NullUtil.toString(cell.getStringCellValue());
				value = Double.parseDouble(valueText);
			}
			return value;
		} catch (Exception e) {
			return 0.0D;
		}
	}
	
	private String getCellText(Cell cell) {
		if (cell == null) {
			return "";
		}
		String value;
		switch (cell.getCellType()) {
		case NUMERIC:
			// Numeric cells are rounded to whole numbers, so 3.0 gives "3" and 2.6 gives "3".
			value = String.valueOf(Math.round(cell.getNumericCellValue()));
			break;
		default:
			value = cell.getStringCellValue();
			
		}
		
		// The result is never null, and it is trimmed, so subtotal names and item keys compare
		// without surrounding spaces.
		if (value == null) {
			value = "";
		} else {
			value = value.trim();
		}

		return value;
	}
}
