package net.pribeno.endeavour60.forms.creditcard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.empexpdb.Employees;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.helpers.ColumnHelper;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * Class for creating the credit statement items from usually Excel data.
 */
public class ImportGenericExcel {
	
	private Date statementDate;
	private String cardMerchant = "Visa";
	private String cardVendorDocId;
	private Organization cardVendor;
	private Map<Integer, ExcelField> columnMap;
	private Map<String, Employees.EmployeeEntry> employeeMap;
	
	/**
	 * Constructor
	 */
	public ImportGenericExcel() {
		// Default is today's date
		this.statementDate = new Date();
		this.columnMap = new HashMap<Integer, ExcelField>();
		this.employeeMap = new HashMap<String, Employees.EmployeeEntry>();
		
		// Loop through AllEmployee view and create map entries
		Employees employeeList = new Employees();
		employeeList.forEach(employee -> {
			String employeeEmail = employee.getEmail();
			employeeMap.put(employeeEmail, employee);
		});
	}
	
	public ImportGenericExcel statementDate(Date statementDate) {
		this.statementDate = statementDate;
		return this;
	}
	
	public ImportGenericExcel cardMerchant(String cardMerchant) {
		this.cardMerchant = cardMerchant;
		return this;
	}

	public static ImportGenericExcel get() {
		return new ImportGenericExcel();
	}
	
	private static final String ChargeSheetName = "Charges";
    
	/**
	 * Method to import the number of charges from an Excel spreadsheet.
	 * The number of charges imported is the return
	 * 
	 * @param file  The filename/path for the Excel spreadsheet
	 * @return      The number of charges created
	 */
	public long importExcel(Path file) {
		// Throws NullPointerException if the workbook has no "Charges" sheet or that sheet has no
		// row 0.
		try (InputStream is = Files.newInputStream(file); Workbook workbook = WorkbookFactory.create(is)) {
			Database db = DbKey.EMPEXP.getDatabase();
			Sheet sheet = workbook.getSheet(ChargeSheetName);
			
			// Create column map
			Row headerRow = sheet.getRow(0);
			columnMap = createColumnMap(headerRow);
			// Loop each row and count the number of rows imported
			return IntStream.rangeClosed(1, sheet.getLastRowNum())
					.mapToObj(sheet::getRow)
					.filter(Objects::nonNull)
					.mapToInt(row -> createCharge(db, row) ? 1 : 0)
					.sum();
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Method to create the credit card statement items from the Excel spreadsheet.
	 * 
	 * @param db			The Notes Database handle to where the statement items are being created
	 * @param row			The active row to create the statement item from
	 * @return				Return true if the statement item is successfully created. False if row is fully blank.
	 */
	private boolean createCharge(Database db, Row row) {
		// Check for empty row
		short lastCellNo = row.getLastCellNum();
		// getLastCellNum is -1 for a row with no cells. A row whose cells exist but are all blank
		// is treated the same.
		if (lastCellNo < 1 || StreamSupport.stream(row.spliterator(), false).allMatch(cell -> cell.getCellType() == CellType.BLANK)) {
			return false;
		}
		
		// Setup new document
		Document doc = db.createDocument();
		Session session = db.getAncestorSession();
		UserInfo userInfo = UserInfo.getUserInfo();
		String userName = userInfo.getCommonName();
		String initials = userInfo.getInitials();
		// The batch label is today's date plus the user's initials, for example "2024-03-05 JD".
		// Every import by the same user on the same day shares it.
		String importBatch = EndeavourDates.format(LocalDate.now(), "yyyy-MM-dd") + " " + initials;
		String docId = doc.getUniversalID();
		DateTime now = session.createDateTime(new Date());
		
		// Set up default values
		doc.replaceItemValue("Form", "CreditCardItem");
		doc.replaceItemValue("FinancialCategoryCode", "1");
		doc.replaceItemValue("Imported", "Excel");
		doc.replaceItemValue("ImportBatch", importBatch);
		doc.replaceItemValue("ImportApproved", "N");
		doc.replaceItemValue("DocID", docId);
		doc.replaceItemValue("Author", userName);
		doc.replaceItemValue("Date", now);
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("CardMerchant", this.getCardMerchant());

		// Loop through each cell in the row and assign to the item
		row.forEach(cell -> {
			int colNo = cell.getColumnIndex();
			ExcelField field = columnMap.get(colNo);
			if (field != null) {
				// Get item name and save value in document
				String notesField = field.getNotesField();
				ExcelImportUtil.writeToDocument(doc, cell, notesField, field.getFieldType());
				
			}
		});
		
		// Check the statement, charge and process date and default if needed
		checkDefaultDate(doc, ExcelField.Statement_Date.getNotesField(), this.getStatementDate());
		checkDefaultDate(doc, ExcelField.Charge_Date.getNotesField(), CMSDocumentUtil.getItemValueDate(doc, ExcelField.Process_Date.getNotesField(), false));
		checkDefaultDate(doc, ExcelField.Process_Date.getNotesField(), CMSDocumentUtil.getItemValueDate(doc, ExcelField.Charge_Date.getNotesField(), false));
		
		// Assign employee information
		String employeeEmail = doc.getItemValueString(ExcelField.Employee_Email.getNotesField());
		if (EndeavourStrings.isNotEmpty(employeeEmail)) {
			Employees.EmployeeEntry employee = employeeMap.get(employeeEmail);
			// An email that matches no employee clears the employee fields. A blank email leaves
			// whatever the sheet wrote.
			if (employee == null) {
				doc.replaceItemValue("EmployeeID", "");
				doc.replaceItemValue("Employee", "");
				doc.replaceItemValue("Manager", "");
				doc.replaceItemValue("Assistant", "");
			}
			else {
				doc.replaceItemValue("EmployeeID", employee.getEmployeeId());
				doc.replaceItemValue("Employee", employee.getEmployeeName());
				doc.replaceItemValue("Manager", employee.getManager());
				doc.replaceItemValue("Assistant", employee.getAssistant());
			}
		}
		
		// Assign card vendor information
		if (cardVendor != null) {
			doc.replaceItemValue("CardVendorDocID", cardVendor.getDocId());
			doc.replaceItemValue("CardVendor", cardVendor.getOrganizationName());
		}

		// Save the record
		return doc.save(true, false);
	}

	private void checkDefaultDate(final @NonNull Document doc, final @NonNull String fieldName, Date date) {
		Date prevDate = CMSDocumentUtil.getItemValueDate(doc, fieldName, false);
		// A date that is already set is never replaced. The default is stored date-only via
		// setAnyTime.
		if (prevDate == null && date == null) {
			// No dates, clear the item
			doc.replaceItemValue(fieldName, "");
		}
		else if (prevDate == null) {
			// No existing date, use the default date
			Session session = doc.getAncestorSession();
			DateTime dtValue = session.createDateTime(date);
			dtValue.setAnyTime();
			doc.replaceItemValue(fieldName, dtValue);
		}
	}
	
	/**
	 * Method to extract the column header names and create a Map of the column number to field enum
	 * 
	 * @param row				Excel row to retrieve column mapping from
	 * @return					Map of the column number to the ExcelField enum
	 */
	private Map<Integer, ExcelField> createColumnMap(Row row) {
		Map<Integer, ExcelField> columnMap = new HashMap<Integer, ExcelField>();
		short lastCellNo = row.getLastCellNum();
		
		// Loop through each cell and update the header row with names
		IntStream.rangeClosed(0, lastCellNo).forEach(cellNo -> {
			Cell cell = row.getCell(cellNo);
			ExcelField field = ExcelField.get(cell);
			if (field != null) {
				columnMap.put(cellNo, field);
			}
		});
		
		return columnMap;
	}
	
	/**
	 * Method to return the path to the generated template for credit cards in Excel format (.XLSX)
	 * 
	 * @return		Path to the temporary template file
	 */
	public static Path getTemplate() {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			// Create sheet
			XSSFSheet sheet = workbook.createSheet("Charges");
			
			// Create style for date and currency
			XSSFCreationHelper creationHelper = workbook.getCreationHelper();
			short dateFormat = creationHelper.createDataFormat().getFormat("mm/dd/yyyy");
			CellStyle dateStyle = workbook.createCellStyle();
			dateStyle.setDataFormat(dateFormat);
			short currencyFormat = creationHelper.createDataFormat().getFormat("$#,##0.00");
			CellStyle currencyStyle = workbook.createCellStyle();
			currencyStyle.setDataFormat(currencyFormat);
			
			// Set up header font and style
			Font headerFont = workbook.createFont();
			headerFont.setBold(true);
			
			CellStyle headerStyle = workbook.createCellStyle();
			headerStyle.setBorderBottom(BorderStyle.HAIR);		// Add bottom border
			headerStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			headerStyle.setFont(headerFont);
			
			// Retrieve the header names and add creating the header row in the workbook
			int colNo = 0;
			ColumnHelper columnHelper = sheet.getColumnHelper();
			Row headerRow = sheet.createRow(0);
			// Header text is built the same way ExcelField.get matches it, so a generated template
			// imports again without changes.
			for (ExcelField field : ExcelField.values()) {
				// Create column name
				String headerName = field.name().replace('_', ' ');
				Cell headerCell = headerRow.createCell(colNo);
				headerCell.setCellValue(headerName);
				headerCell.setCellStyle(headerStyle);
				
				// Set the column width
				sheet.setColumnWidth(colNo, field.getColumnWidth() * 256);
				
				// Set the cell type and style
				switch (field.getFieldType()) {
				case Date:
					columnHelper.setColDefaultStyle(colNo, dateStyle);
					break;
				case Number:
					columnHelper.setColDefaultStyle(colNo, currencyStyle);
					break;
				default:
					// No need to do anything special for default
					break;
				}
				
				// Increment column
				colNo++;
			}
			
			// Create template file
			Path file = FileUtils.createTempFile("CreditCardTemplate", ".xlsx");
			// TRUNCATE_EXISTING needs the file to exist already, so createTempFile has to create
			// it before this.
			try (OutputStream fos = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING)) {
				workbook.write(fos);
			}
			
			return file;
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public ImportGenericExcel cardVendorDocId(String cardVendorDocId) {
		this.cardVendorDocId = cardVendorDocId;
		if (EndeavourStrings.isEmpty(cardVendorDocId)) {
			this.cardVendor = null;
		}
		else {
			// An id that is not found leaves cardVendor null, and the vendor fields are then not
			// written.
			this.cardVendor = CMSDocument.get(cardVendorDocId, Organization.class).orElse(null);
		}
		
		return this;
	}
	
	/*****************************
	 * Getters
	 ******************************/
	
	/**
	 * @return the statementDate
	 */
	public Date getStatementDate() {
		return statementDate;
	}

	/**
	 * @return the cardMerchant
	 */
	public String getCardMerchant() {
		return cardMerchant;
	}

	/**
	 * @return the cardVendorDocId
	 */
	public String getCardVendorDocId() {
		return cardVendorDocId;
	}

	/**
	 * @return the cardVendor
	 */
	public Organization getCardVendor() {
		return cardVendor;
	}

	/**
	 * @return the columnMap
	 */
	public Map<Integer, ExcelField> getColumnMap() {
		return columnMap;
	}

	/**
	 * @return the employeeMap
	 */
	public Map<String, Employees.EmployeeEntry> getEmployeeMap() {
		return employeeMap;
	}

	/*****************
	 * Field Enum
	 ****************/
	/**
	 * Enum to capture the column headers (names) and how it translates to the Notes Item.
	 * The name of the column is the enum name with '_' replaced by ' '
	 */
	public static enum ExcelField {
		Charge_Date("ChargeDate", ExcelImportFieldType.Date, 12),
		Process_Date("ProcessDate", ExcelImportFieldType.Date, 12),
		Statement_Date("BillDate", ExcelImportFieldType.Date, 12),
		Amount("BilledAmount", ExcelImportFieldType.Number, 12),
		Vendor("ChargeDescription", ExcelImportFieldType.String, 35),
		Description("OtherDescription", ExcelImportFieldType.String, 35),
		Amex_Industry("MISIndustryCodeName", ExcelImportFieldType.String, 20),
		Industry("MISSubIndustryName", ExcelImportFieldType.String, 25 ),
		Cardholder_Name("CardName", ExcelImportFieldType.String, 20),
		Employee_Email("EmployeeEmail", ExcelImportFieldType.String, 25),
		;
		
		private String notesField;
		private ExcelImportFieldType fieldType;
		private int columnWidth;
		
		private ExcelField(final String notesField, final ExcelImportFieldType fieldType, final int columnWidth) {
			this.notesField = notesField;
			this.fieldType = fieldType;
			this.columnWidth = columnWidth;
		}
		
		public @NonNull String getNotesField() {
			return notesField == null ? "" : notesField;
		}

		public ExcelImportFieldType getFieldType() {
			return fieldType;
		}

		public int getColumnWidth() {
			return columnWidth;
		}

		public CellType getCellType() {
			switch (fieldType) {
			case Boolean:
				return CellType.BOOLEAN;
			case Date:
			case Number:
				return CellType.NUMERIC;
			case String:
			default:
				return CellType.STRING;
			}
		}
		
		public static ExcelField get(final Cell cell) {
			if (cell == null) return null;
			// A non-text header cell makes getStringCellValue throw, and that fails the whole
			// import.
			String headerName = cell.getStringCellValue();
			if (EndeavourStrings.isEmpty (headerName)) return null;
			
			return Arrays.stream(ExcelField.values())
					.filter(field -> headerName.equalsIgnoreCase(field.name().replace('_', ' ')))
					.findFirst()
					.orElse(null);
		}
	}
}
