package net.pribeno.endeavour60.forms.employee;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Localization;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.admin.EmployeeImportMap;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

@ReferenceKeys({"ImportExcludeCompanies",
				"ImportExcludeDivisions",
				"ImportCompanyMap",
				"ImportDivisionMap"})
public class ImportFile implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String companyNoField = "companyNo";
	private static final String divisionNoField = "divisionNo";
	private FileAttachment importedFile;
	private final Map<String, String> companyMap;
	private final Map<String, String> divisionMap;
	private final Map<String, String> fieldMap;
	private List<String> excludedCompanyList;
	private List<String> excludedDivisionList;
	private int recordCount;
	private boolean successfulImport;


	public ImportFile() {
		References references = References.getReferences();
		String[] exCompList = references.getReferenceAsArray(DbKey.EMPEXP, "ImportExcludeCompanies");

		if (exCompList == null || exCompList.length == 0) {
			excludedCompanyList = new ArrayList<String>();
		} else {
			excludedCompanyList = new ArrayList<>(Arrays.asList(exCompList));
		}

		String[] exDivList = references.getReferenceAsArray(DbKey.EMPEXP, "ImportExcludeDivisions");

		if (exDivList == null || exDivList.length == 0) {
			excludedDivisionList = new ArrayList<String>();
		} else {
			excludedDivisionList = new ArrayList<>(Arrays.asList(exDivList));
		}

		EmployeeImportMap importMap = new EmployeeImportMap();
		fieldMap = importMap.getFieldMap();

		String[] companyMapList = references.getReferenceAsArray(DbKey.EMPEXP, "ImportCompanyMap");
		companyMap = getMapping(companyMapList);

		String[] divisionMapList = references.getReferenceAsArray(DbKey.EMPEXP, "ImportDivisionMap");
		divisionMap = getMapping(divisionMapList);		
	}


	private Map<String, String> getMapping(String[] list) {
		Map<String, String> map = new HashMap<>();

		if (list != null && list.length != 0) {

			for (String keyValuePair : list) {
				if (EndeavourStrings.isNotEmpty(keyValuePair)) {
					// Splits on the last '=', so "a=b=c" maps key "a=b" to "c"; entries with no
					// '=' or a leading '=' (pos <= 0) are ignored.
					int pos = keyValuePair.lastIndexOf('=');
					if (pos > 0) {
						String key = keyValuePair.substring(0, pos);
						String value = keyValuePair.substring(pos + 1);
						map.put(key, value);
					}
				}
			}
			return map;
		}
		return map;
	}


	/**
	 * Process the spreadsheet attached to the import file document. The file format can be either
	 * an Excel .xls or .xlsx file, with the first row containing the field names, or a tab-delimited 
	 * file with the first row containing field names. 
	 */
	public void processFile() {
		// TODO: reject spreadsheets that include formulas? 
		try {
			if (importedFile == null || !Files.exists(importedFile.getPath())) {
				return;
			}

			@NonNull
			Path filePathObj = Objects.requireNonNull(importedFile.getPath(), "importFile path");
			String fileName = filePathObj.toAbsolutePath().toString();

			String clientFileName = importedFile.getName();
			int pos = clientFileName.lastIndexOf('.');
			// Type is decided by the client file name's extension, not the stored path; anything
			// other than .xls or .xlsx, including no extension at all, is read as tab-delimited
			// text.
			String fileExt = pos >= 0 ? clientFileName.substring(pos).toLowerCase() : "";

			if (!".xls".equals(fileExt) && !".xlsx".equals(fileExt)) {
				processTabFile(fileName);
			} else {
				processExcelFile(fileName);
			}

		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}


	private int processExcelFile(String fileName) throws InvalidFormatException, IOException {
		Path file = Paths.get(fileName);
		Workbook workbook = null;

		try {
			// The stream can be closed once the workbook has been created; the workbook itself is
			// closed in the finally block.
			try (InputStream is = Files.newInputStream(file)) {
				workbook = WorkbookFactory.create(is);
			}
			// Reads only the first visible sheet; row 0 is the header and every later row is one
			// employee.
			Sheet sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());

			// Use first row to get the list of field names
			String[] fieldLabelList = this.getExcelCells(sheet.getRow(0));
			fieldLabelList = getNotesFieldNames(fieldLabelList);
			recordCount = 0;

			for (Row row : sheet) {
				if (row.getRowNum() > 0) {
					String[] fieldValueList = this.getExcelCells(row);
					Map<String,Object> notesFields = this.getNotesFields(fieldLabelList, fieldValueList);
					// Each row is written as soon as it is read, so an exception part-way through
					// leaves earlier rows already updated.
					if (this.updateEmployee(notesFields)) {
						Employee.updateEmployee(notesFields);
						recordCount += 1;
					}
				}
			}
		} finally {
			if (workbook != null) {
				workbook.close();
			}
		}

		successfulImport = true;
		return recordCount;
	}


	// Cells are read by column index up to the last cell, with missing cells read as blank, so
	// each value stays in line with its header label.
	private String[] getExcelCells(Row row) {
		List<String> cellList = new ArrayList<>();
		String cellValue;

		for (int c = 0; c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			switch (cell.getCellType()) {
			case NUMERIC:
				if (DateUtil.isCellDateFormatted(cell)) {
					// TODO: need to distinguish between date fields and employee number field
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy"); 
					cellValue = sdf.format(cell.getDateCellValue());
				} else {
					// Plain numbers drop trailing zeros, so an employee number 123 in a
					// numeric cell arrives as "123".
					cellValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
				}
				break;
			case BOOLEAN:
				cellValue = String.valueOf(cell.getBooleanCellValue());
				break;
			case FORMULA:
				if (cell.getCachedFormulaResultType() == CellType.NUMERIC) {
					cellValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
				} else if (cell.getCachedFormulaResultType() == CellType.BOOLEAN) {
					cellValue = String.valueOf(cell.getBooleanCellValue());
				} else {
					cellValue = cell.getStringCellValue();
				}
				break;
			default:
				// Other cell types are read with getStringCellValue.
				cellValue = cell.getStringCellValue();
				break;
			}
			cellList.add(cellValue);
		}

		String[] cellArray = new String[cellList.size()];
		cellList.toArray(cellArray);

		return cellArray;
	}


	private int processTabFile(String fileName) throws IOException {
		Path file = Paths.get(fileName);

		try (Reader fileReader = Files.newBufferedReader(file);
				LineNumberReader lineNumberReader = new LineNumberReader(fileReader);) {

			String line = lineNumberReader.readLine();

			if (line != null) {
				// Use first line of the file to get the list of field names
				String[] fieldLabelList = line.split("\\t"); 
				fieldLabelList = getNotesFieldNames(fieldLabelList);
				recordCount = 0;

				for (line = lineNumberReader.readLine(); line != null; line = lineNumberReader.readLine()) {
					// Blank or whitespace-only lines are skipped; split("\\t") drops trailing
					// empty fields, so a row ending in tabs yields fewer values than headers.
					if (!"".equals(line.trim())) {
						String[] fieldValueList = line.split("\\t");
						Map<String,Object> notesFields = this.getNotesFields(fieldLabelList, fieldValueList);
						if (this.updateEmployee(notesFields)) {
							Employee.updateEmployee(notesFields);
							recordCount += 1;
						}
					}
				}
			}

			lineNumberReader.close();
			successfulImport = true;
			return recordCount;
		}
	}
	
	
	/**
	 * Determine whether an employee should be added or modified based on whether
	 * the company or division is an excluded company or division.
	 * 
	 * @param notesFields
	 *        a map of the employee field values
	 * @return true if the employee is eligible to be updated
	 */
	private boolean updateEmployee(Map<String, Object> notesFields) {

		boolean updateEmployee;

		// Rows without a companyNo field are always imported. Division exclusions are written as
		// "companyNo~divisionNo" and checked against the company number after ImportCompanyMap
		// translation but before ImportDivisionMap translation.
		if (notesFields.containsKey(companyNoField)) {
			String companyNo = (String) notesFields.get(companyNoField);
			updateEmployee = !excludedCompanyList.contains(companyNo);

			if (updateEmployee && notesFields.containsKey(divisionNoField)) {
				StringBuilder divisionNo = new StringBuilder();
				divisionNo.append(companyNo);
				divisionNo.append("~");
				divisionNo.append((String) notesFields.get(divisionNoField));
				updateEmployee = !excludedDivisionList.contains(divisionNo.toString());
			}
		} else {
			updateEmployee = true;
		}
		return updateEmployee;
	}


	private Map<String, Object> getNotesFields(String[] labelList, String[] valueList) {
		Map<String, Object> notesFields = new HashMap<>();
		Session session = EndeavourUtil.getSession();

		// Loops over the values up to the number of labels: values beyond the header are ignored,
		// and a shorter row simply leaves the trailing fields unset.
		for (int i = 0; i < valueList.length && i < labelList.length; i++) {
			String label = labelList[i];
			String valueText = NullUtil.toString(valueList[i]).trim();

			if (label != null && !"".equals(label)) {
				// Dates that Session.createDateTime cannot parse are left out of the row, as an
				// unknown column is, so the stored date is kept; a blank cell is written blank like
				// any other blank cell. setAnyTime drops the time part so only the date is stored.
				if ("hireDate".equals(label) || "origHireDate".equals(label) || "terminationDate".equals(label)) {
					DateTime dateTime;
					try {
						dateTime = session.createDateTime(valueText);
					} catch (Exception e) {
						if ("".equals(valueText)) {
							notesFields.put(label, "");
						}
						continue;
					}
					dateTime.setAnyTime();
					notesFields.put(label, dateTime);
				} else if ("companyNo".equals(label)) {
					// Translate company numbers based on the "ImportCompanyMap" configuration setting
					String companyNo;
					if (companyMap.containsKey(valueText)) {
						companyNo = companyMap.get(valueText);
					} else {
						companyNo = valueText;	
					}
					notesFields.put(label, companyNo);
				} else {
					notesFields.put(label, valueText);
				}
			}
		}

		// Division mapping runs after the loop so the company number is already translated; the
		// lookup key is "mappedCompany~division". With no companyNo column the key starts with
		// "null~".
		if (notesFields.containsKey(divisionNoField)) {
			String companyNo = (String) notesFields.get(companyNoField);
			String valueText = (String) notesFields.get(divisionNoField);
			StringBuilder key = new StringBuilder();
			key.append(companyNo);
			key.append("~");
			key.append(valueText);

			if (divisionMap.containsKey(key.toString())) {
				String divisionNo = divisionMap.get(key.toString());
				notesFields.put(divisionNoField, divisionNo);
			}			
		}

		// Marks every row as imported unless the file itself supplies an "Imported" column.
		if (!notesFields.containsKey("Imported")) {
			notesFields.put("Imported", "Y");
		}
		return notesFields;
	}


	/**
	 * Translate the field names in the import header row into Notes field names
	 * 
	 * @param labelList
	 *            list of employee field names in the import spreadsheet header
	 *            row
	 * @return list of NOTES field names
	 */
	private String[] getNotesFieldNames(String[] labelList) {
		if (labelList != null && labelList.length != 0) {
			String[] notesFieldNameList = new String[labelList.length];
			List<String> keyFieldList = new ArrayList<>(fieldMap.keySet());

			for (int i = 0; i < labelList.length; i++) {
				// Header labels not present in the import field map become "", and getNotesFields
				// skips columns with an empty label, so unknown columns are dropped.
				String label = NullUtil.toString(labelList[i]).trim();
				if (fieldMap.containsKey(label)) {
					notesFieldNameList[i] = fieldMap.get(label);
					keyFieldList.remove(label);
				} else {
					notesFieldNameList[i] = "";
				}
			}
			// Any mapped import field missing from the header is only logged as a warning; the
			// import still continues.
			if (!keyFieldList.isEmpty()) {
				EndeavourUtil.logMessage(Level.WARNING, "The following employee import fields were not found: " + keyFieldList.toString());
			}
			return notesFieldNameList;
		}
		return new String[0];
	}


	public FileAttachment getImportFile() {
		return importedFile;
	}
	public void setImportFile(FileAttachment importFile) {
		this.importedFile = importFile;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public String getEmployeeCountText() {
		try {
			Localization locale = new Localization();
			String format = locale.getProperty("importRecordsText");
			// recordCount is boxed into an Integer array so it fills placeholder {0} in the
			// localized format.
			Object[] args = new Integer[] { recordCount };
			return MessageFormat.format(format, args);
		} catch (Exception e) {
			return "";
		}
	}
	public boolean isSuccessfulImport() {
		return successfulImport;
	}
}
