package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

/**
 * Estimate record
 */
@UsesRoutineContext
@FormInfo(formName = "Estimate", dbKey=DbKey.CONTRACT)
public class Estimate extends CMSDocument {
	private static final long serialVersionUID = 1L;
	
	@NotEmpty
	@Column
	private String costPhase;
	
	@NotEmpty
	@Column
	private String costCode;
	
	@NotEmpty
	@Column
	private String costType;    //See reference file
	
	@NotEmpty
	@Column
	private String costDesc;                   //Cost Description
	
	@Column
	private double costQty;
	
	@Column
	private String costUnit;
	
	@Column
	private double costAmt;
	
	@Column
	private double estChange;
	
	@Column
	private String estimateType;    //Initial, Allowance or VendorItem
	
	@Column
	private String ccrItemSection;
	
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean existing;  //true if another estimate already has this owner phase, cost phase and cost code
	
	@Column                                                
	private String vendorContractType;
	
	@Column                                                
	private String vendorContractNo;

	@Column                                                
	private String vendorChgOrderNo;

	@Column                                                
	private String vendorItemNo;

	@Column                                                
	@ValidDocID
	private String vendorItemDocId;
	
	@Column
	private String vendorContractStatus;
	
	@Column
	@ValidDocID
	private String vendorParentDocId;
	
	@Column
	@ValidDocID
	private String vendorContractDocId;
	
	@Column
	private String vendorContractName;
	
	@Column
	private String vendorContractSection;
	
	@Column
	private String vendorName;
	
	@Column
	@ValidDocID
	private String vendorDocId;
	
	@Column
	private String vendorNo;
	
	@Column
	@ValidDocID
	private String ownerSummaryDocId;
	
	@Column
	private String ownerPhaseNo;
	
	@Column
	private String ownerPhaseName;
	
	@Column
	@ValidDocID
	private String ownerPhaseDocId;
	
	@Column("OwnerContractNo")
	private String ownerContractNo;
	
	@Column("OwnerContractStatus")
	private String ownerContractStatus;
	
	@Column
	@ValidDocID
	private String ccrDocId;
	
	@Column
	private String ccrNo;
	
	@Column
	private String ccrName;
	
	@Column
	private String ccrStatus;
	
	private CCR.CCRType ccrType;
	
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean ccrOwnerApproval;
	
	private CCR.OwnerStatus ccrOwnerStatus;
	
	@Column
    @ValidDocID
	private String ccrItemDocId;
	
	private CCRItem.CCRItemType ccrItemType;
	
	@Column
	private String ccrItemNo;
	
	@Column
	private String ccrItemName;
	
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date importedDate;
	
	@Column
	private String importedBy;
	
	//Not saved - indicates that the CCR should be updated when this estimate is saved
	private boolean updateCCR;                                
	
	//Not saved - when set, refreshEstimateType takes the cost phase from the CCR item section
	private boolean addCode;
	
	
	/**
	 * Required no-argument constructor that initializes to default values
	 */
	public Estimate() {
		
	}
	
	/**
	 * @param doc
	 */
	public Estimate(final Document doc) {
		super(doc);
	}

	/**
	 * Returns list of sheet names in a selected Excel file
	 * 
	 * @param file - location of Excel file to be imported
	 * @return Returns list of sheet names in a selected Excel file
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	public static List<String> getSheetNames(final Path file) throws InvalidFormatException, IOException {
		try (InputStream is = Files.newInputStream(file);
			 Workbook workbook = WorkbookFactory.create(is);)
		{
			List<String> sheetList = new ArrayList<>();	
			
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				Sheet sheet = workbook.getSheetAt(i);
				sheetList.add(sheet.getSheetName());
			}
			
			return sheetList;
		}
	}

	/**
	 * Imports Estimates into a selected CCR item from an Excel file
	 * 
	 * <p>
	 * Creates a separate Estimate for each data row of the selected worksheets.
	 * <br />
	 * <br />The first row of each sheet contains the column headings (case insensitive):
	 * <br />1. Phase or costPhase
	 * <br />2. Code or costCode
	 * <br />3. type or costType
	 * <br />4. description or costDesc
	 * <br />5. qty or costQty (numeric)
	 * <br />6. unit or costUnit
	 * <br />7. amount or costAmt (numeric)
	 * </p>
	 * 
	 * @param ccrItemUnid - id of the CCR item the estimates are imported into
	 * @param sheetList  list of sheet names to process
	 * @param file - location of Excel file to be imported
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	public static void importEstimates(final String ccrItemUnid, final List<String> sheetList, final Path file) throws InvalidFormatException, IOException {
		try (InputStream is = Files.newInputStream(file);
			 Workbook workbook = WorkbookFactory.create(is);)
		{
			final CCRItem ccrItem = CMSDocument.get(ccrItemUnid, CCRItem.class).get();	
			
			final ParentDocumentContext docContext = new ParentDocumentContext();
			docContext.addDocument(ccrItem);
			
			final String importedBy = UserInfo.getUserInfo().getCommonName();
			
			final String costPhaseAllowance = Objects.requireNonNull(ContractKeys.CostPhaseDefault_Allowance.text().orElse(""));
			// Configured widths used to left-pad imported phases and codes; defaults are 2 and 3.
			final int	costPhaseLength = Objects.requireNonNull(ContractKeys.CostPhase_Length.number().orElse(2)).intValue();
			final int 	costCodeLength = Objects.requireNonNull(ContractKeys.CostCode_Length.number().orElse(3)).intValue();

			for (String sheetName : sheetList) {
				// A name not present in the workbook gives a null sheet and the loop fails.
				Sheet sheet = workbook.getSheet(sheetName);
				
				Map<String, Integer> columnMap = new HashMap<>();
				
				for (Row row : sheet) {
					//If this is first row, get the column names and map them
					if(row.getRowNum() == 0){
						columnMap = getColumnMap(row);
					} else {
						final Estimate estimate = new Estimate();
						// createDocument copies the owner phase and CCR links from the CCR item
						// before the cell values are set.
						estimate.createDocument(docContext);
						
						// A missing heading makes requireNonNull throw and stops the import;
						// estimates already saved from earlier rows stay saved.
						String phase = getCellText(row.getCell(Objects.requireNonNull(columnMap.get("CostPhase"))));
						phase = EndeavourStrings.leftPadString(phase, costPhaseLength);
						estimate.setCostPhase(phase);
						
						// Imported rows on the configured allowance phase are Allowance; all
						// others are Initial, as imported rows have no vendor item.
						if(costPhaseAllowance.equals(phase)){
							estimate.setEstimateType("Allowance");
						} else {
							estimate.setEstimateType("Initial");
						}
						
						String code = getCellText(row.getCell(Objects.requireNonNull(columnMap.get("CostCode"))));
						code = EndeavourStrings.leftPadString(code, costCodeLength);
						estimate.setCostCode(code);
						
						final String costUnit = getCellText(row.getCell(Objects.requireNonNull(columnMap.get("CostUnit"))));
						estimate.setCostUnit(costUnit);
						
						// Amount and quantity cells are read as numbers, so a text cell in these
						// columns throws.
						final double costAmt = row.getCell(Objects.requireNonNull(columnMap.get("CostAmt"))).getNumericCellValue();                      
						estimate.setCostAmt(costAmt);
						
						final double costQty = row.getCell(Objects.requireNonNull(columnMap.get("CostQty"))).getNumericCellValue();                      
						estimate.setCostQty(costQty);
						
						final String costType = getCellText(row.getCell(Objects.requireNonNull(columnMap.get("CostType"))));
						estimate.setCostType(costType);
						
						final String costDesc = getCellText(row.getCell(Objects.requireNonNull(columnMap.get("CostDesc"))));
						estimate.setCostDesc(costDesc);
						
						estimate.setCcrItemSection(ccrItem.getCcrItemSection());
						
						estimate.setCcrItemType(ccrItem.getItemType());
						
						estimate.setImportedDate(new java.util.Date());
						estimate.setImportedBy(importedBy);
						
						// Each estimate is saved separately; a save sets updateCCR only when the
						// amount changed from 0.
						estimate.saveDocument();
					}	
				}
			}	
			
			// Totals are recomputed once after all sheets instead of per row, first for the CCR
			// item and then for its CCR.
			ContractRoutines.updateCCRItemTotalsDocument(ccrItem.getDocumentNonnull());
			
			String ccrDocId = ccrItem.getCcrDocId();
			if (ccrDocId != null && EndeavourStrings.isNotEmpty(ccrDocId)) {
				ContractRoutines.updateCCRTotals(ccrDocId);
			}
		}
	}
	/**
	 * Returns the trimmed text of a cell; numeric cells are rounded to a whole number
	 * 
	 * @param cell
	 * @return
	 */
	private static String getCellText(final Cell cell)
	{
		if (cell == null) {
			return "";
		}
		final String value;
		// Numeric cells become whole-number text, so a phase typed as 5 reads as "5" and is then
		// padded; all other cell types are read as strings.
		switch (cell.getCellType())
		{
		case NUMERIC:
			//Round is used to avoid value like 102.00000001
			value = String.valueOf(Math.round(cell.getNumericCellValue()));
			break;
		case STRING:
		default:
			value = cell.getStringCellValue();
			break;
		}
		return (value == null) ? "" : value.trim();
	}
	
	/**
	 * Maps the recognised column headings of the row to their column indexes
	 * 
	 * @param row
	 * @return
	 */
	private static Map<String, Integer> getColumnMap(final Row row)
	{
		Map<String, Integer> columnMap = new HashMap<>();

		//Build list of columns selected
		for (Cell cell : row) {
			// Headings are read as strings, so a numeric heading cell throws. When two headings
			// map to the same name the rightmost column wins.
			String cellText = cell.getStringCellValue();

			if (EndeavourStrings.isNotEmpty(cellText)) {
				// Lower-cased with a fixed locale so the heading match does not depend on the
				// server's default locale.
				cellText = cellText.toLowerCase(Locale.US);

				switch (cellText) {
				case "phase":
				case "costphase":
					columnMap.put("CostPhase", cell.getColumnIndex());
					break;
				case "code":
				case "costcode":
					columnMap.put("CostCode", cell.getColumnIndex());
					break;
				case "type":
				case "costtype":
					columnMap.put("CostType", cell.getColumnIndex());
					break;
				case "description":
				case "costdesc":
					columnMap.put("CostDesc", cell.getColumnIndex());
					break;
				case "qty":
				case "costqty":
					columnMap.put("CostQty", cell.getColumnIndex());
					break;
				case "unit":
				case "costunit":
					columnMap.put("CostUnit", cell.getColumnIndex());
					break;
				case "amount":
				case "costamt":
					columnMap.put("CostAmt", cell.getColumnIndex());
					break;
				default:		
				}
			}
		}
		return columnMap;
	}

	/**
	 * Sets estimateType: Allowance for the default allowance cost phase,
	 * Initial when there is no vendor item, otherwise VendorItem
	 */
	private void _lsQuerySave()
	{
		final String costPhaseDefault = Objects.requireNonNull(ContractKeys.CostPhaseDefault_Allowance.text().orElse(""));
		// The allowance phase takes priority over a vendor item link.
		if(costPhaseDefault.equals(costPhase)){
			estimateType = "Allowance";
		} else if(EndeavourStrings.isEmpty(vendorItemDocId)) {
			estimateType = "Initial";
		} else {
			estimateType = "VendorItem";
		}
	}
	
	/**
	 * Post Save work for Estimate
	 * 
	 * <p>
	 * If updateCCR is set, updates the totals of the parent CCR item and then of the parent CCR
	 * </p>
	 */
	private void _lsPostSave()
	{
		// Totals are refreshed only when the amount or the estimate change was set to a new value
		// on this instance.
		if (updateCCR) {
			final String ccrItemDocId = this.ccrItemDocId;
			// The CCR totals are refreshed only after the CCR item totals, and only when the
			// estimate has a CCR item.
			if (ccrItemDocId != null && EndeavourStrings.isNotEmpty(ccrItemDocId)) {
				ContractRoutines.updateCCRItemTotals(ccrItemDocId);
			
				final String ccrDocId = this.ccrDocId;
				if (ccrDocId != null && EndeavourStrings.isNotEmpty(ccrDocId)) {
					ContractRoutines.updateCCRTotals(ccrDocId);
				}
			}
		}
	}	
	
	/**
	 * 1. Gets estimateType value from the Document -- Allowance and VendorItem have their own list, others use Estimate
	 * 2. Gets Reference Option from References file, falling back to the CostTypes key and then to a default list
	 * 3. Builds and returns String list
	 * 
	 * @return
	 */
	public List<String> getCostTypeList()
	{
		// Any type other than Allowance or VendorItem, including null, uses the Estimate list.
		final String type = Arrays.asList("Allowance","VendorItem").contains(estimateType)? estimateType : "Estimate";
		final String refKey = new StringBuilder("CostTypes-").append(type).toString();
		
		final References references = References.getReferences();
		List<String> typeList = references.getReferenceAsList(DbKey.CONTRACT, refKey);			
		// Falls back to the CostTypes key and then to a fixed list when the references give
		// nothing.
		if(typeList == null || typeList.isEmpty()){
			typeList = ContractKeys.CostTypes.list().orElseGet(ArrayList::new);
		}
		
		if(typeList == null || typeList.isEmpty()){
			typeList = Arrays.asList("E", "L", "M", "O", "S");
		}
		return typeList;		
	}
	
	/**
	 * Get Cost Unit List for widget
	 * 
	 * <p>
	 * Returns the CostUnit key list, or by default:
	 * <br />LS, EA, SF, WK, MO
	 * </p>
	 * 
	 * @return Return this list
	 */
	public List<String> getCostUnitList()
	{
		return ContractKeys.CostUnit.list().orElseGet(() -> Arrays.asList("LS", "EA", "SF", "WK", "MO"));
	}
	
	/* 
	 * Lookup Cost Description for Owner Phase
	 * 
	 * If the cost phase and code already exist for this owner phase, takes the Cost Desc
	 * from that estimate and flags this one as existing
	 */
	private void _lsLookupCostDesc() {
		final View															view;		
		final String														key;
		final DocumentCollection											dc;
	
		view = DbKey.CONTRACT.getView("(CostDescForOwnerPhaseDocID-CostCode)");
		
		// Key is owner phase id, cost phase and cost code run together, matching the first sorted
		// columns of the view; a null owner phase id is passed through NullUtil.
		key = NullUtil.stringBuilder(ownerPhaseDocId).append(costPhase).append(costCode).toString();
		dc = view.getAllDocumentsByKey(key, true);							//Get all estimates for this owner phase, cost phase and code
		switch (dc.getCount()) {
		case 0:																//	No previous costDesc
			existing = false;
			break;
		// A single match that is this estimate itself means no other estimate shares the code, so
		// the entered description is kept.
		case 1:																//	If this is the existing Estimate itself, do not change costDesc
			final org.garvovo.domino.Document descDoc = dc.getFirstDocument();
			final String descDocId = descDoc.getItemValueString("DocID");
			if (descDocId.equals(getDocId())) {
				existing = false;
			} else {
				costDesc = descDoc.getItemValueString("CostDesc");
				existing = true;
			}
			break;
		// With two or more matches at least one other estimate shares the code, so the first one's
		// description wins even if this estimate is among them.
		default:															//Already a costDesc, so use it and flag existing
			final org.garvovo.domino.Document descDoc1 = dc.getFirstDocument();
			costDesc = descDoc1.getItemValueString("CostDesc");
			existing = true;
			break;
		}
	}
	 
	/**
	 * Pads costPhase and costCode to their configured lengths
	 * 
	 * CostPhase = String(costPhase,Data!costPhaseLength)
	 * CostCode = String(costCode,Data!costCodeLength)
	 * 
	 */
	private void _lsSetCostCode()
	{
		int phaseLength = Objects.requireNonNull(ContractKeys.CostPhase_Length.number().orElse(2));
		
		try {
			// A numeric phase is parsed and re-padded, so "5" and "05" both become "05" with the
			// default length of 2; the parse drops leading zeros before padding.
			costPhase = EndeavourStrings.leftPadString(String.valueOf(Integer.parseInt(NullUtil.toString(costPhase), 10)), phaseLength);
		} catch (Exception e) {			//Non-numeric values are left as entered
		}
		
		// Same rule for the code, e.g. "7" becomes "007" with the default length of 3.
		int codeLength = Objects.requireNonNull(ContractKeys.CostCode_Length.number().orElse(3));	
		try {
			costCode = EndeavourStrings.leftPadString(String.valueOf(Integer.parseInt(NullUtil.toString(costCode), 10)), codeLength);
		} catch (Exception e) {			//Non-numeric values are left as entered
		}
		
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		ccrType = CCR.CCRType.fromText(doc.getItemValueString("CCRType"));
		ccrItemType = CCRItem.CCRItemType.getItemTypeFromValue(doc.getItemValueString("CCRItemType"));
		ccrOwnerStatus = CCR.OwnerStatus.fromText(doc.getItemValueString("CCROwnerStatus"));
	}

	/**
	 * Recalculates the cost amount and the cost phase, code, type and description for the current estimate type
	 */
	public void refreshEstimateType() {
		final String costPhaseAllowance = Objects.requireNonNull(ContractKeys.CostPhaseDefault_Allowance.text().orElse(""));
		String costTypeAllowance = "";
		// With no allowance phase configured the allowance cost type stays empty as well.
		if (EndeavourStrings.isNotEmpty(costPhaseAllowance)) {
			costTypeAllowance = ContractKeys.CostTypeDefault_Allowance.text().orElse("M");
		}

		// Requires the CCR item link; the amounts below come from that item.
		final String ccrItemDocId = EndeavourUtil.assertNotEmpty(this.ccrItemDocId, this, "CCRItemDocID");
		final CCRItem ccrItem = CMSDocument.get(ccrItemDocId, CCRItem.class).get();
		// A quote amount of exactly zero means no quote, so the whole item amount is used;
		// otherwise the estimate takes what is left of the quote after the existing estimates,
		// e.g. quote 1000 less estimates 750 gives 250.
		if (ccrItem.getCcrItemQuoteAmt() == 0.0) {
			costAmt = ccrItem.getItemAmount();
		} else {
			costAmt = ccrItem.getCcrItemQuoteAmt() - ccrItem.getEstimateAmount();
		}

		// The amount never goes negative, so estimates above the quote leave this one at zero.
		if (costAmt < 0.0) {
			costAmt = 0.0;
		}

		if ("Allowance".equals(estimateType)) {
			costPhase = costPhaseAllowance;
			costType = costTypeAllowance;
			costDesc = NullUtil.stringBuilder(ccrItem.getName()).append(" Allowance").toString();

			final int codeLength = Objects.requireNonNull(ContractKeys.CostCode_Length.number().orElse(3));
			// Largest code that fits in codeLength digits: 10^3 - 1 = 999 for the default length
			// of 3.
			final int maxCostCode = (int) (Math.pow(10.0, codeLength) - 1.0);

			final View view = DbKey.CONTRACT.getView("(EstimatesForOwnerSummaryDocID-Allowances)");

			final ViewEntryCollection vec = view.getAllEntriesByKey(ownerSummaryDocId, true);
			if (vec != null && vec.getCount()!=0) {
				final ViewEntry viewEntry = vec.getLastEntry();
				
				String code = (String) viewEntry.getColumnValues().get(1);
				if (code == null || EndeavourStrings.isEmpty(code)) {
					code = "0";
				}

				// The next allowance code is one more than the last entry of the allowances view
				// for this owner summary, read from its second column; an empty code counts as
				// "0", so the first allowance gets 1. Past the largest code the configured length
				// can hold it wraps back to 1, so with length 3, "999" becomes 1000, which is
				// greater than maxCostCode 999, and the code is reset to "001".
				costCode = CMSCommonRoutines.stringPlusOne(code, codeLength);
				int costCodeNo = Integer.parseInt(costCode, 10);
				if (costCodeNo > maxCostCode) {
					costCode = EndeavourStrings.leftPadString("1", codeLength);
				}
			} else {
				costCode = EndeavourStrings.leftPadString("1", codeLength);
			}

		} else {
			// With addCode set, the phase is prefilled from the leading characters of the CCR item
			// section; otherwise all four fields are cleared for entry.
			if (addCode) {
				final int phaseLength = Objects.requireNonNull(ContractKeys.CostPhase_Length.number().orElse(2));
				costPhase = EndeavourStrings.strLeft(ccrItemSection, phaseLength);
				costCode = "";
				costType = "";
				costDesc = "";
			} else {
				costPhase = "";
				costCode = "";
				costType = "";
				costDesc = "";
			}
		}

		// The type is decided again from the final cost phase, so a non-allowance type that lands
		// on the allowance phase becomes Allowance. Only non-allowance estimates look up a shared
		// description, which would otherwise replace the generated allowance text.
		if(costPhaseAllowance.equals(costPhase)){
			estimateType = "Allowance";
		} else {
			estimateType = "Initial";
			_lsLookupCostDesc();
		}
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		CMSCommonRoutines.setProjectCommonFields(doc);
	}

	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		_lsPostSave();
	}
	
	
	@Override
	protected boolean doSaveValidation() {
		boolean valid = true;
		
		// Both phase and code must be integers after padding; each failure adds its own message
		// before saving is refused.
		if (!EndeavourStrings.isInteger(costPhase)) {
			String errMsg;
			errMsg = FormTranslation.formTranslate("Estimate.validation.costPhaseNumeric", costPhase);
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
			valid = false;
		}
		if (!EndeavourStrings.isInteger(costCode)) {
			String errMsg;
			errMsg = FormTranslation.formTranslate("Estimate.validation.costCodeNumeric", costCode);
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
			valid = false;
		}
		return valid;
	}

	
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.readers(getProjectNo());
	}

	/**
	 * @param contextDocumentList
	 */
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList)
	{
		// A CCR item parent takes precedence over a vendor item parent. New estimates under a CCR
		// item default to a quantity of 100 and unit LS.
		if (contextDocumentList.contains(CCRItem.class)) {
			final CCRItem ccrItem = NullUtil.unwrapNonNull(contextDocumentList.getDocumentList(CCRItem.class).findFirst());

			setProjectNo(ccrItem.getProjectNo());

			ownerSummaryDocId = ccrItem.getOwnerSummaryDocId();

			ownerPhaseNo = ccrItem.getOwnerPhaseNo();
			ownerPhaseName = ccrItem.getOwnerPhaseName();
			ownerPhaseDocId = ccrItem.getOwnerPhaseDocId();

			ccrDocId = ccrItem.getCcrDocId();
			ccrNo = ccrItem.getCcrNo();
			ccrName = ccrItem.getCcrName();
			ccrStatus = ccrItem.getCcrStatus();

			ccrType = ccrItem.getCcrType();

			ccrOwnerApproval = ccrItem.isCcrOwnerApproval();
			ccrOwnerStatus = ccrItem.getCcrOwnerStatus();

			ccrItemDocId = ccrItem.getDocId();

			ccrItemType = ccrItem.getItemType();

			ccrItemNo = ccrItem.getItemNoText();
			ccrItemName = ccrItem.getName();		

			ccrItemSection = ccrItem.getCcrItemSection();

			costQty = 100.0;

			costUnit = "LS";

		} else if (contextDocumentList.contains(VendorItem.class)) {

			// Set from the vendorItem that this came from
			final VendorItem vendorItem = NullUtil.unwrapNonNull(contextDocumentList.getDocumentList(VendorItem.class).findFirst());

			setProjectNo(vendorItem.getProjectNo());

			ownerSummaryDocId = vendorItem.getOwnerSummaryDocId();
			ownerPhaseNo = vendorItem.getOwnerPhaseNo();
			ownerPhaseDocId = vendorItem.getOwnerPhaseDocId();
			ownerPhaseName = vendorItem.getOwnerPhaseName();

			vendorParentDocId = vendorItem.getVendorParentDocId();
			vendorContractDocId = vendorItem.getVendorContractDocId();
			vendorContractType = vendorItem.getVendorContractType();
			vendorContractNo = vendorItem.getVendorContractNo();
			vendorContractName = vendorItem.getVendorContractName();
			// Only the first contract section of the vendor item is kept
			final List<String> sectionList = vendorItem.getVendorContractSection();
			if (sectionList !=null && !sectionList.isEmpty()) {				
				vendorContractSection = vendorItem.getVendorContractSection().get(0);
			}
			else {
				vendorContractSection = "";
			}			
			vendorContractStatus = vendorItem.getVendorContractStatus();
			vendorName = vendorItem.getVendorName();
			vendorDocId = vendorItem.getVendorDocId();
			vendorNo = vendorItem.getVendorNo();
			vendorChgOrderNo = vendorItem.getVendorChgOrderNo();
			vendorItemNo = vendorItem.getVendorItemNo();
			vendorItemDocId = vendorItem.getDocId();

			ccrDocId = vendorItem.getCcrDocId();
			ccrNo = vendorItem.getCcrNo();
			ccrName = vendorItem.getCcrName();
			ccrStatus = vendorItem.getCcrStatus();
			ccrOwnerApproval = vendorItem.isCcrOwnerApproval();
			ccrOwnerStatus = vendorItem.getCcrOwnerStatus();

			ccrItemDocId = vendorItem.getCcrItemDocId();
			ccrItemNo = vendorItem.getCcrItemNo();
			ccrItemName = vendorItem.getCcrItemName();

			// The CCR type and item type come from the CCR item linked to the vendor item
			if (ccrItemDocId != null && EndeavourStrings.isNotEmpty(ccrItemDocId)) {
				final CCRItem ccrItem = CMSDocument.get(ccrItemDocId, CCRItem.class).get();
				ccrType = ccrItem.getCcrType();
				ccrItemType = ccrItem.getItemType();
			}
		}		

	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// ccrType, ccrItemType and ccrOwnerStatus are dereferenced here, so all three must be set
		// by createDocument, doLoadDocument or a setter before saving.
		doc.replaceItemValue("CCRType", ccrType.getValue());

		ccrItemType.writeToDocument(doc);
		doc.replaceItemValue("CCROwnerStatus", ccrOwnerStatus.name());

		// Order matters: the codes are padded before the lookup, because the lookup key is built
		// from the padded phase and code and would miss estimates stored in padded form.
		_lsSetCostCode();

		//If Cost Phase and Code already exist and have Cost Desc, look up Cost Desc to enter in the Description field of this form
		_lsLookupCostDesc();
		
		doc.replaceItemValue("CostPhase", costPhase);
		
		doc.replaceItemValue("CostCode", costCode);
		
		doc.replaceItemValue("CostDesc", costDesc);
		
		
		doc.replaceItemValue("Existing", existing ? "Y" : "N");		                
		
		// The estimate type is decided last, from the padded cost phase.
		_lsQuerySave();
		
	}

	/**
	 * @param costUnit
	 */
	public void setCostUnit(String costUnit) {
		// Choosing LS also forces the quantity to 100, so a quantity set earlier is replaced;
		// import sets the unit before the quantity, so the sheet's quantity is kept.
		if("LS".equals(costUnit)){
			costQty = 100;
		}
		this.costUnit = costUnit;
	}
		
	/**
	 * @param costAmt
	 */
	public void setCostAmt(double costAmt) {
		// Flags a totals refresh only on a real change, so setting the same amount again does not
		// trigger one.
		if(costAmt != this.costAmt){
			updateCCR = true;
		}
		
		this.costAmt = costAmt;
	}

	/**
	 * @param estChange the estChange to set
	 */
	public void setEstChange(double estChange) {
		if(estChange != this.estChange){
			updateCCR = true;
		}
		this.estChange = estChange;
	}
	
	/**
	 * @return
	 */
	@Override
	public String getFormTitle()
	{
		final StringBuilder formTitle = new StringBuilder();
		formTitle.append(FormTranslation.formTranslate("Estimate.estimate"));
		formTitle.append(' ');
		// Empty parts are left out, giving a title like "Estimate 05-007-M".
		if (EndeavourStrings.isNotEmpty(costPhase)) {
			formTitle.append(costPhase);
		}
		if (EndeavourStrings.isNotEmpty(costCode)) {
			formTitle.append('-');
			formTitle.append(costCode);
		}
		if (EndeavourStrings.isNotEmpty(costType)) {
			formTitle.append('-');
			formTitle.append(costType);
		}
		return formTitle.toString();
	}

	@Override
	protected void doInitialize() {
		// Read once when the document is initialized, then used by refreshEstimateType.
		addCode = ContractKeys.Estimate_AddCode.yes().orElse(false);
	}

	//####################### GETTERS AND SETTERS BELOW #####################
	
	public String getCostPhase() {
		return costPhase;
	}

	public void setCostPhase(String costPhase) {
		this.costPhase = costPhase;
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
	 * @return the costType
	 */
	public String getCostType() {
		return costType;
	}

	/**
	 * @param costType the costType to set
	 */
	public void setCostType(String costType) {
		this.costType = costType;
	}
	
	/**
	 * @return the costDesc
	 */
	public String getCostDesc() {
		return costDesc;
	}

	/**
	 * @param costDesc the costDesc to set
	 */
	public void setCostDesc(String costDesc) {
		this.costDesc = costDesc;
	}

	/**
	 * @return the costQty
	 */
	public double getCostQty() {
		return costQty;
	}

	/**
	 * @param costQty the costQty to set
	 */
	public void setCostQty(double costQty) {
		this.costQty = costQty;
	}

	/**
	 * @return the costUnit
	 */
	public String getCostUnit() {
		return costUnit;
	}

	/**
	 * @return the costAmt
	 */
	public double getCostAmt() {
		return costAmt;
	}

	/**
	 * @return the estChange
	 */
	public double getEstChange() {
		return estChange;
	}
	
	/**
	 * @return the estimateType
	 */
	public String getEstimateType() {
		return estimateType;
	}
	
	public void setEstimateType(String estimateType) {
		this.estimateType = estimateType;
	}
	
	public String getCcrItemSection() {
		return ccrItemSection;
	}
	
	public void setCcrItemSection(String ccrItemSection) {
		this.ccrItemSection = ccrItemSection;
	}
	
	/**
	 * @return the vendorContractType
	 */
	public String getVendorContractType() {
		return vendorContractType;
	}

	/**
	 * @param vendorContractType the vendorContractType to set
	 */
	public void setVendorContractType(String vendorContractType) {
		this.vendorContractType = vendorContractType;
	}

	/**
	 * @return the vendorContractNo
	 */
	public String getVendorContractNo() {
		return vendorContractNo;
	}

	/**
	 * @param vendorContractNo the vendorContractNo to set
	 */
	public void setVendorContractNo(String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}

	/**
	 * @return the vendorChgOrderNo
	 */
	public String getVendorChgOrderNo() {
		return vendorChgOrderNo;
	}

	/**
	 * @param vendorChgOrderNo the vendorChgOrderNo to set
	 */
	public void setVendorChgOrderNo(String vendorChgOrderNo) {
		this.vendorChgOrderNo = vendorChgOrderNo;
	}

	/**
	 * @return the vendorItemNo
	 */
	public String getVendorItemNo() {
		return vendorItemNo;
	}

	/**
	 * @param vendorItemNo the vendorItemNo to set
	 */
	public void setVendorItemNo(String vendorItemNo) {
		this.vendorItemNo = vendorItemNo;
	}

	/**
	 * @return the vendorItemDocId
	 */
	public String getVendorItemDocId() {
		return vendorItemDocId;
	}

	/**
	 * @param vendorItemDocId the vendorItemDocId to set
	 */
	public void setVendorItemDocId(String vendorItemDocId) {
		this.vendorItemDocId = vendorItemDocId;
	}

	/**
	 * @return the vendorContractStatus
	 */
	public String getVendorContractStatus() {
		return vendorContractStatus;
	}

	/**
	 * @param vendorContractStatus the vendorContractStatus to set
	 */
	public void setVendorContractStatus(String vendorContractStatus) {
		this.vendorContractStatus = vendorContractStatus;
	}

	/**
	 * @return the vendorParentDocId
	 */
	public String getVendorParentDocId() {
		return vendorParentDocId;
	}

	/**
	 * @param vendorParentDocId the vendorParentDocId to set
	 */
	public void setVendorParentDocId(String vendorParentDocId) {
		this.vendorParentDocId = vendorParentDocId;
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
	 * @return the vendorContractName
	 */
	public String getVendorContractName() {
		return vendorContractName;
	}

	/**
	 * @param vendorContractName the vendorContractName to set
	 */
	public void setVendorContractName(String vendorContractName) {
		this.vendorContractName = vendorContractName;
	}

	/**
	 * @return the vendorContractSection
	 */
	public String getVendorContractSection() {
		return vendorContractSection;
	}

	/**
	 * @param vendorContractSection the vendorContractSection to set
	 */
	public void setVendorContractSection(String vendorContractSection) {
		this.vendorContractSection = vendorContractSection;
	}

	/**
	 * @return the vendorName
	 */
	public String getVendorName() {
		return vendorName;
	}

	/**
	 * @param vendorName the vendorName to set
	 */
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * @return the vendorDocId
	 */
	public String getVendorDocId() {
		return vendorDocId;
	}

	/**
	 * @param vendorDocId the vendorDocId to set
	 */
	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}

	/**
	 * @return the vendorNo
	 */
	public String getVendorNo() {
		return vendorNo;
	}

	/**
	 * @param vendorNo the vendorNo to set
	 */
	public void setVendorNo(String vendorNo) {
		this.vendorNo = vendorNo;
	}

	/**
	 * @return the ownerSummaryDocId
	 */
	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	/**
	 * @param ownerSummaryDocId the ownerSummaryDocId to set
	 */
	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	/**
	 * @return the ownerPhaseNo
	 */
	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	/**
	 * @param ownerPhaseNo the ownerPhaseNo to set
	 */
	public void setOwnerPhaseNo(String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}

	
	/**
	 * @return the ownerPhaseName
	 */
	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	/**
	 * @param ownerPhaseName the ownerPhaseName to set
	 */
	public void setOwnerPhaseName(String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}

	/**
	 * @return the ownerPhaseDocId
	 */
	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	/**
	 * @param ownerPhaseDocId the ownerPhaseDocId to set
	 */
	public void setOwnerPhaseDocId(String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
	}

	/**
	 * @return the ownerContractNo
	 */
	public String getOwnerContractNo() {
		return ownerContractNo;
	}

	/**
	 * @param ownerContractNo the ownerContractNo to set
	 */
	public void setOwnerContractNo(String ownerContractNo) {
		this.ownerContractNo = ownerContractNo;
	}

	/**
	 * @return the ownerContractStatus
	 */
	public String getOwnerContractStatus() {
		return ownerContractStatus;
	}

	/**
	 * @param ownerContractStatus the ownerContractStatus to set
	 */
	public void setOwnerContractStatus(String ownerContractStatus) {
		this.ownerContractStatus = ownerContractStatus;
	}

	/**
	 * @return the ccrDocId
	 */
	public String getCcrDocId() {
		return ccrDocId;
	}

	/**
	 * @param ccrDocId the ccrDocId to set
	 */
	public void setCcrDocId(String ccrDocId) {
		this.ccrDocId = ccrDocId;
	}

	/**
	 * @return the ccrNo
	 */
	public String getCcrNo() {
		return ccrNo;
	}

	/**
	 * @param ccrNo the ccrNo to set
	 */
	public void setCcrNo(String ccrNo) {
		this.ccrNo = ccrNo;
	}

	/**
	 * @return the ccrName
	 */
	public String getCcrName() {
		return ccrName;
	}

	/**
	 * @param ccrName the ccrName to set
	 */
	public void setCcrName(String ccrName) {
		this.ccrName = ccrName;
	}

	/**
	 * @return the ccrStatus
	 */
	public String getCcrStatus() {
		return ccrStatus;
	}

	/**
	 * @param ccrStatus the ccrStatus to set
	 */
	public void setCcrStatus(String ccrStatus) {
		this.ccrStatus = ccrStatus;
	}

	/**
	 * @return the ccrType
	 */
	public CCR.CCRType getCcrType() {
		return ccrType;
	}

	/**
	 * @param ccrType the ccrType to set
	 */
	public void setCcrType(CCR.CCRType ccrType) {
		this.ccrType = ccrType;
	}

	/**
	 * @return the ccrOwnerApproval
	 */
	public boolean isCcrOwnerApproval() {
		return ccrOwnerApproval;
	}

	/**
	 * @param ccrOwnerApproval the ccrOwnerApproval to set
	 */
	public void setCcrOwnerApproval(boolean ccrOwnerApproval) {
		this.ccrOwnerApproval = ccrOwnerApproval;
	}

	/**
	 * @return the ccrOwnerStatus
	 */
	public CCR.OwnerStatus getCcrOwnerStatus() {
		return ccrOwnerStatus;
	}

	/**
	 * @param ccrOwnerStatus the ccrOwnerStatus to set
	 */
	public void setCcrOwnerStatus(CCR.OwnerStatus ccrOwnerStatus) {
		this.ccrOwnerStatus = ccrOwnerStatus;
	}

	/**
	 * @return the ccrItemDocId
	 */
	public String getCcrItemDocId() {
		return ccrItemDocId;
	}

	/**
	 * @param ccrItemDocId the ccrItemDocId to set
	 */
	public void setCcrItemDocId(String ccrItemDocId) {
		this.ccrItemDocId = ccrItemDocId;
	}

	/**
	 * @return the ccrItemType
	 */
	public CCRItem.CCRItemType getCcrItemType() {
		return ccrItemType;
	}

	/**
	 * @param ccrItemType the ccrItemType to set
	 */
	public void setCcrItemType(CCRItem.CCRItemType ccrItemType) {
		this.ccrItemType = ccrItemType;
	}

	/**
	 * @return the ccrItemNo
	 */
	public String getCcrItemNo() {
		return ccrItemNo;
	}

	/**
	 * @param ccrItemNo the ccrItemNo to set
	 */
	public void setCcrItemNo(String ccrItemNo) {
		this.ccrItemNo = ccrItemNo;
	}

	/**
	 * @return the ccrItemName
	 */
	public String getCcrItemName() {
		return ccrItemName;
	}

	/**
	 * @param ccrItemName the ccrItemName to set
	 */
	public void setCcrItemName(String ccrItemName) {
		this.ccrItemName = ccrItemName;
	}

	/**
	 * @return the importedDate
	 */
	public Date getImportedDate() {
		return importedDate;
	}

	/**
	 * @param importedDate the importedDate to set
	 */
	public void setImportedDate(Date importedDate) {
		this.importedDate = importedDate;
	}

	/**
	 * @return the importedBy
	 */
	public String getImportedBy() {
		return importedBy;
	}

	/**
	 * @param importedBy the importedBy to set
	 */
	public void setImportedBy(String importedBy) {
		this.importedBy = importedBy;
	}

	/**
	 * @return the updateCCR
	 */
	public boolean isUpdateCCR() {
		return updateCCR;
	}

	/**
	 * @return the addCode
	 */
	public boolean isAddCode() {
		return addCode;
	}
}
