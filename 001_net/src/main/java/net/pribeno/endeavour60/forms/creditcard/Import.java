/*
 * Imports credit card charges from an uploaded CSV/text file or spreadsheet and creates one
 * ImportRecord per usable row. saveDocument checks the inputs, or takes the card type and bill
 * date from an existing statement, then picks a parser by file extension. Each parser finds the
 * employee through the card-number view and then the employee view before calling createDocument.
 * The created count, success flag and error text stay in fields, so the form reads them afterwards
 * through getRecordCount, isPartialSuccess and isError.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CCStatement;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.admin.CreditCardInfo;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@ReferenceDatabases({ DbKey.EMPEXP})
public class Import implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String creditCardType;
	private Date billDate;
	private FileAttachment importFile;
	private String statementId;
	
	// Both patterns come from translation keys and are built once per instance; every text date
	// and amount in the file must match them, or the parse helpers fall back to null or 0.0.
	private final SimpleDateFormat sdf = new SimpleDateFormat(FormTranslation.formTranslate("CreditCard.Import.dateFormat"), EndeavourUtil.getLocale());
	private final DecimalFormat df = new DecimalFormat(FormTranslation.formTranslate("CreditCard.Import.decimalFormat"));
	
	// Reset only at the start of saveDocument, so after a failure it still counts the records
	// created before the exception.
	private int recordCount;
	private boolean success;
	private String errorText;

	// Returns false with errorText set when there is no file, or when there is no statementId and
	// the card type or bill date is missing. Otherwise it returns the outcome of the import.
	public boolean saveDocument() {
		try {
			recordCount = 0;
			if (importFile == null) {
				errorText = FormTranslation.formTranslate("CreditCard.Import.errorNoFile");
				success = false;
				return success;
			}
			
			// With no statementId the form's own card type and bill date are used; with one, the
			// statement's values overwrite them.
			if (EndeavourStrings.isEmpty(statementId)) {
				if (EndeavourStrings.isEmpty(creditCardType)) {
					errorText = FormTranslation.formTranslate("CreditCard.Import.errorCreditCardType");
					success = false;
					return success;
				}

				if (billDate == null) {
					errorText = FormTranslation.formTranslate("CreditCard.Import.errorBillingDate");
					success = false;
					return success;
				}
			}
			else {
				// Get credit card info from existing statement
				String statementId = EndeavourUtil.assertNotEmpty(this.statementId, this, "statementId");
				CCStatement statement = CMSDocument.getByDocId(statementId, DbKey.EMPEXP, CCStatement.class);
				creditCardType = statement.getCreditCardType();
				billDate = statement.getStatementDate();
			}
			
			Path filePathObj = EndeavourUtil.assertNotEmpty(importFile.getPath(), this, "importFile path");
			String filePath = filePathObj.toAbsolutePath().toString();
			String clientFileName = importFile.getName();
			int pos = clientFileName.lastIndexOf('.');
			// Examples: "Bill.CSV" gives ".csv" and "report" (no dot) gives ".txt", and both take
			// the CSV path; "bill.xlsx" and every other extension go to WorkbookFactory.
			String ext = (pos < 0) ? ".txt" : clientFileName.substring(pos).toLowerCase(EndeavourUtil.getLocale());
			if (".csv".equals(ext) || ".txt".equals(ext)) {
				importAsCsv(filePath);
			}
			else {
				importAsExcel(filePath);
			}

		}
		catch (Exception e) {
			// Records created before the failure are kept, so isPartialSuccess can be true while
			// isError also reports the message.
			EndeavourUtil.logException(e);
			errorText = e.getMessage();
			success = false;
			return success;
		}

		// Clears the inputs for the next import after success; statementId is kept.
		billDate = null;
		creditCardType = "";
		importFile = null;
		success = true;
		return success;
	} 
	
	private void importAsExcel(String filePath) throws InvalidFormatException, IOException {
		// Open the lookup views
		View ccView = DbKey.EMPEXP.getView("(CreditCardsByCard)");
		View empView = DbKey.EMPEXP.getView("(AllEmployees)");

		try (InputStream is = Files.newInputStream(Paths.get(filePath)); Workbook workbook = WorkbookFactory.create(is)) {
			// Only the first visible sheet is read; any other sheets are ignored.
			Sheet sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());
			Map<Integer, String> columnMap = new HashMap<>();
	
			for (Row row : sheet) {
				// Row 0 is taken as the header and each column index is mapped to its text. Data
				// cells under headers other than the seven names below are skipped.
				if (row.getRowNum() == 0) {
					// This is the header row, map the column numbers to names
					for (Cell cell : row) {
						String colName = cell.getStringCellValue();
						int col = cell.getColumnIndex();
						columnMap.put(col, colName);
					}
				}
				else {
					// This is a data row
					ImportRecord importRecord = new ImportRecord();
					importRecord.setCardType(creditCardType);
					importRecord.setBillDate(billDate);
	
					for (Cell cell : row) {
						String colName = columnMap.get(cell.getColumnIndex());
						if ("CreditCardNumber".equals(colName)) {
							importRecord.setCreditCardNumber(parseExcelString(cell));
						}
						else if ("ChargeDate".equals(colName)) {
							importRecord.setChargeDate(parseExcelDate(cell));
						}
						else if ("ProcessDate".equals(colName)) {
							importRecord.setProcessDate(parseExcelDate(cell));
						}
						else if ("BilledAmount".equals(colName)) {
							importRecord.setBilledAmount(parseExcelCurrency(cell));
						}
						else if ("ChargeDescription".equals(colName)) {
							importRecord.setDescription(parseExcelString(cell));
						}
						else if ("CardName".equals(colName)) {
							importRecord.setCardName(parseExcelString(cell));
						}
						else if ("TransactionNumber".equals(colName)) {
							importRecord.setTransactionNumber(parseExcelString(cell));
						}
					}

					// Get the employee based on the credit card number
					String ccNumber = importRecord.getCreditCardNumber();
					// Rows with an empty card number create no record. Dashes are removed before
					// the lookup, so "1234-5678" is searched as "12345678".
					if (EndeavourStrings.isNotEmpty(ccNumber)) {
						ccNumber = ccNumber.replace("-", "");
						ViewEntry viewEntry = ccView.getFirstEntryByKey(ccNumber, true);
						if (viewEntry != null) {
							// Get employee doc for key in entry
							String empKey = (String) viewEntry.getColumnValues().get(2);
							Document employeeDoc = empView.getFirstDocumentByKey(empKey, true);
							if (employeeDoc != null) {
								importRecord.setEmployee(employeeDoc);
							}
						}

						// Create import record
						if (importRecord.createDocument()) {
							// Only records whose createDocument returns true are counted.
							recordCount++;
						}
					}
				}
			}
		}
    }
	
	private void importAsCsv(String filePath) throws IOException {
		// Open the lookup views
		View ccView = DbKey.EMPEXP.getView("(CreditCardsByCard)");
		View empView = DbKey.EMPEXP.getView("(AllEmployees)");

		try (
            BufferedReader fileReader = Files.newBufferedReader(Paths.get(filePath));
            CSVParser recordList = CSVFormat.EXCEL.withHeader().parse(fileReader);
        ) {
            for (CSVRecord record : recordList) {
            	ImportRecord importRecord = new ImportRecord();
            	importRecord.setCardType(creditCardType);
            	importRecord.setBillDate(billDate);
            	importRecord.setCreditCardNumber(record.get("CreditCardNumber"));
               	importRecord.setChargeDate(parseCSVDate(record.get("ChargeDate")));
               	importRecord.setProcessDate(parseCSVDate(record.get("ProcessDate")));
               	importRecord.setBilledAmount(parseCSVCurrency(record.get("BilledAmount")));
               	importRecord.setDescription(record.get("ChargeDescription"));
               	importRecord.setCardName(record.get("CardName"));
               	importRecord.setTransactionNumber(record.get("TransactionNumber"));
               	
               	// Get the employee based on the credit card number
               	String ccNumber = importRecord.getCreditCardNumber();
               	ccNumber = ccNumber.replace("-", "");
				ViewEntry viewEntry = ccView.getFirstEntryByKey(ccNumber, true);
				if (viewEntry != null) {
					// Get employee doc for key in entry
					String empKey = (String) viewEntry.getColumnValues().get(2);
					// Here the employee key also loses its dashes before the employee lookup.
					empKey = empKey.replace("-", "");
					Document employeeDoc = empView.getFirstDocumentByKey(empKey, true);
					if (employeeDoc != null) {
						importRecord.setEmployee(employeeDoc);
					}
				}
				
               	// Create import record
               	if (importRecord.createDocument()) {
               		recordCount++;
               	}
            }
        }
    }
	
	private String parseExcelString(Cell cell) {
		try {
			// A blank cell gives "". A numeric or other non-text cell makes getStringCellValue
			// throw, which also ends in "".
			if (cell.getCellType() == CellType.BLANK) {
				return "";
			}
			else {
				String value = cell.getStringCellValue();
				return value == null ? "" : value;
			}
		}
		catch (Exception e) {
			// Return empty string on error
			return "";
		}
	}

	private Date parseExcelDate(Cell cell) {
		try {
			// A numeric cell with a date format is returned as is. Anything else is read as text
			// and parsed with sdf, so an unformatted numeric cell throws and yields null.
			if (cell.getCellType() == CellType.NUMERIC) {
				if (DateUtil.isCellDateFormatted(cell)) {
					return cell.getDateCellValue();
				}
			}
			String value = cell.getStringCellValue();
			return sdf.parse(value);
		}
		catch (Exception e) {
			// Return no date on error
			return null;
		}
	}

	private double parseExcelCurrency(Cell cell) {
		try {
			if (cell.getCellType() == CellType.NUMERIC) {
				// Numeric amounts are returned unrounded; only text amounts are rounded to two
				// places half-up, e.g. "12.345" becomes 12.35 with a pattern that uses '.' as the
				// separator.
				return cell.getNumericCellValue();
			}
			String value = cell.getStringCellValue();
			BigDecimal bd = BigDecimal.valueOf(df.parse(value).doubleValue());
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			return bd.doubleValue();
		}
		catch(Exception e) {
			return 0.0;
		}
	}

	private Date parseCSVDate(String value) {
		try {
			// Null or text that does not match the pattern gives null.
			return sdf.parse(value);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	private double parseCSVCurrency(String value) {
		try {
			BigDecimal bd;
			// Unparseable text gives 0.0 through the catch, so a bad amount is stored as zero
			// rather than failing the row.
			bd = BigDecimal.valueOf(df.parse(value).doubleValue());
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			return bd.doubleValue();
		}
		catch(Exception e) {
			return 0.0;
		}
	}
	
	public List<SelectOption> getCreditCardTypeList(){
		List<SelectOption> itemList = new ArrayList<>();
		// The card type serves as both value and label of each option.
		for (CreditCardInfo ccInfo : CreditCardInfo.getLiteCardList()) {
			SelectOption item = new SelectOption(ccInfo.getType(), ccInfo.getType());
			itemList.add(item);
		}
		return itemList;
	}
	
	/**
	 * @return the creditCardType
	 */
	public String getCreditCardType() {
		return creditCardType;
	}

	/**
	 * @param creditCardType the creditCardType to set
	 */
	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	/**
	 * @return the billDate
	 */
	public Date getBillDate() {
		return billDate;
	}

	/**
	 * @param billDate the billDate to set
	 */
	public void setBillDate(Date billDate) {
		this.billDate = billDate;
	}

	/**
	 * @return the importFile
	 */
	public FileAttachment getImportFile() {
		return importFile;
	}

	/**
	 * @param importFile the importFile to set
	 */
	public void setImportFile(FileAttachment importFile) {
		this.importFile = importFile;
	}

	/**
	 * @return the recordCount
	 */
	public int getRecordCount() {
		return recordCount;
	}

	public boolean isPartialSuccess() {
		// True once at least one record was created, even when the run ended in an error.
		return recordCount > 0;
	}

	/**
	 * @return the errorText
	 */
	public String getErrorText() {
		return errorText;
	}

	public boolean isError() {
		// Needs a failed run and a non-empty message; an exception whose getMessage is null shows
		// no error even though success is false.
		return (!success) && (errorText != null) && (!"".equals(errorText));
	}

	/**
	 * @return the statementId
	 */
	public String getStatementId() {
		return statementId;
	}

	/**
	 * @param statementId the statementId to set
	 */
	public void setStatementId(String statementId) {
		this.statementId = statementId;
	}
	
}
