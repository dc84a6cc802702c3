/*
 * Reads the first visible sheet of a workbook and turns each data row into a saved action item for
 * the project held in projectNo. The workbook comes from a temporary path or, if no path is set,
 * from an attached file. Header names are mapped to ExcelField constants; each field reads its
 * cell and writes the value onto a new ActionItem. importFile counts successes and collects error
 * messages in the instance state that getRowsImportedText, isErrorFound and getErrorHtml read,
 * while importActionItems returns one status per row. Once reading has been attempted, both
 * methods delete the path.
 */
package net.pribeno.endeavour60.forms.actionitem;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Takes a spreadsheet as input and creates Action items.
 * The columns are identified dynamically from the header row; rows without
 * a subject are reported as errors.
 */
@Deprecated
public class ExcelImport implements Serializable
{
	/**
	 * The status of an import of a single action item
	 */
	public static class ActionItemStatus
	{
		/**
		 * SUCCESS means the item was saved, BLANK means the row held no content, and ERROR covers
		 * a missing subject, a failed save or an exception.
		 */
		public enum Type
		{
			SUCCESS, BLANK, ERROR
		}

		private final Type type;
		private String errorMessage;
		private ActionItem actionItem;
		/**
		 * Only success sets this; blank and error statuses keep 0.
		 */
		private int row;

		public static ActionItemStatus success(int row, ActionItem createdItem)
		{
			ActionItemStatus result = new ActionItemStatus(ActionItemStatus.Type.SUCCESS);
			result.row = row;
			result.actionItem = createdItem;
			return result;
		}

		public static ActionItemStatus blank()
		{
			return new ActionItemStatus(ActionItemStatus.Type.BLANK);
		}

		public static ActionItemStatus error(String errorMessage)
		{
			ActionItemStatus result = new ActionItemStatus(ActionItemStatus.Type.ERROR);
			result.errorMessage = errorMessage;
			return result;
		}

		private ActionItemStatus(Type type)
		{
			this.type = type;
		}

		public Type getType()
		{
			return this.type;
		}

		public String getErrorMessage()
		{
			return this.errorMessage;
		}

		/**
		 * Replaces the message on this same instance and returns it, so calls can be chained.
		 */
		public ActionItemStatus errorMessage(String errorMessage)
		{
			this.errorMessage = errorMessage;
			return this;
		}

		public ActionItem getActionItem()
		{
			return this.actionItem;
		}

		public int getRow()
		{
			return row;
		}

	}

	/**
	 * All the fields that can be imported from a spreadsheet
	 */
	public enum ExcelField
	{
		Item_No, Item_Type, Item_Date, Due_Date, Area, Location, Section, Subject, Description, Status, Comments, Assigned_To, Responsible;

		/**
		 * Matching ignores case and also tries the text with spaces turned into underscores, so
		 * "due date" gives Due_Date. Empty or unknown text throws, and createColumnMap relies on
		 * that to skip a column.
		 */
		public static ExcelField fromText(String text)
		{
			if(EndeavourStrings.isNotEmpty(text))
			{
				for(ExcelField type : values())
				{
					String itemText1 = text.replace(' ', '_');
					if(text.equalsIgnoreCase(type.name()) || itemText1.equalsIgnoreCase(type.name()))
						return type;
				}
			}
			throw new IllegalArgumentException("No valid type for " + text);
		}

		/**
		 * Item_No is read as a number and truncated to int, so 3.7 gives 3. A missing cell or a
		 * cell of the wrong type makes the read throw, and the catch turns that into null, which
		 * the caller treats as an absent value.
		 */
		public Object getValue(Row row, int columnNo)
		{
			try
			{
				switch(this)
				{
					case Item_No:
						return (int) row.getCell(columnNo).getNumericCellValue();
					case Item_Date:
					case Due_Date:
						return row.getCell(columnNo).getDateCellValue();
					default:
						return row.getCell(columnNo).getStringCellValue();
				}
			}
			catch(Exception e)
			{
				return null;
			}
		}

		/**
		 * Item_No has no case here, so its value never reaches the item. Any exception, such as a
		 * failed cast, is swallowed and leaves that field as it was.
		 */
		public void setValue(ActionItem actionItem, Object value)
		{
			try
			{
				switch(this)
				{
					case Item_Date:
						// A missing item date falls back to today.
						if(value == null)
							actionItem.setItemDate(LocalDate.now());
						else
							actionItem.setItemDate(EndeavourDates.getLocalDate((Date) value));
						break;
					case Due_Date:
						actionItem.setDueDate(EndeavourDates.getLocalDate((Date) value));
						break;
					case Item_Type:
						if(EndeavourStrings.isEmpty((String) value))
							actionItem.setItemTypeList(new ArrayList<>());
						else
						{
							// "A,B" gives the two-element list [A, B]. The list from Arrays.asList
							// has a fixed size.
							String[] itemTypeArray = EndeavourStrings.split((String) value, ',');
							List<String> itemTypeList = Arrays.asList(itemTypeArray);
							actionItem.setItemTypeList(itemTypeList);
						}
						break;
					case Area:
						actionItem.setArea((String) value);
						break;
					case Location:
						actionItem.setLocation((String) value);
						break;
					case Section:
						actionItem.setSection((String) value);
						break;
					case Subject:
						actionItem.setSubject((String) value);
						break;
					case Description:
						actionItem.setDescription((String) value);
						break;
					case Status:
						actionItem.setStatus((String) value);
						break;
					case Comments:
						// Comments are appended through addComments rather than set.
						actionItem.addComments((String) value);
						break;
					case Assigned_To:
						actionItem.setAssignedToCompany((String) value);
						break;
					case Responsible:
						List<String> responsibleList;
						{
							String responsible = (String) value;
							if(EndeavourStrings.isNotEmpty(responsible))
							{
								// A value without a comma becomes a one-element list, and an empty
								// value becomes an empty list.
								if(responsible.indexOf(',') >= 0)
									responsibleList = Arrays.asList(EndeavourStrings.split(responsible, ','));
								else
									responsibleList = Arrays.asList(responsible);
							}
							else
								responsibleList = new ArrayList<>();
						}
						actionItem.setResponsible(responsibleList);
						break;
				}
			}
			catch(Exception e)
			{
				// Values that can't be applied to the item are ignored
			}
		}
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Both import methods need this; it is stamped on every item before it is saved.
	 */
	private String projectNo;
	private FileAttachment importFile;
	/**
	 * Transient, so it is lost on serialization. When it is set, it takes precedence over
	 * importFile.
	 */
	private transient Path excelFile;
	private int rowsImported;
	private List<String> errorList;
	private boolean finished;

	/**
	 * Takes the project number from the current user's UserInfo.
	 */
	public ExcelImport()
	{
		UserInfo userInfo = UserInfo.getUserInfo();
		this.projectNo = userInfo.getProjectNo();
	}

	public ExcelImport(String projectNo)
	{
		this.projectNo = projectNo;
	}

	private Map<ExcelField, Integer> createColumnMap(Row headerRow)
	{
		Map<ExcelField, Integer> columnMap = new HashMap<ExcelField, Integer>();
		// The column index is taken from each cell, so empty gaps in the header are allowed; if a
		// header name appears twice, the later column wins.
		for(Cell cell : headerRow)
		{
			String headerName = cell.getStringCellValue();
			try
			{
				ExcelField type = ExcelField.fromText(headerName);
				columnMap.put(type, cell.getColumnIndex());
			}
			catch(Exception e)
			{
				// Invalid name, we can ignore this
			}
		}
		return columnMap;
	}

	/**
	 * Delegates to importFile and returns its result.
	 */
	public boolean saveDocument()
	{
		return this.importFile();
	}

	@Deprecated
	public boolean importFile()
	{
		InputStream is = null;
		try
		{
			// If neither source is set, the IllegalStateException is thrown outside the catch
			// below, so the caller gets an exception instead of false.
			if(excelFile == null && importFile != null)
				is = importFile.getInputStream();
			else if(excelFile != null)
				is = Files.newInputStream(excelFile);
			else
				throw new IllegalStateException("Either excelFile or importFile must be provided");
		}
		catch(IOException ioe)
		{
			// Only a failure to open the stream gets here, and it is rethrown unchecked.
			throw new UncheckedIOException(ioe);
		}
		try
		{
			// Returns false without resetting the counters or deleting the path. The finally block
			// still closes the stream and marks the import finished.
			if(EndeavourStrings.isEmpty(projectNo) || is == null)
				return false;

			try(Workbook workbook = WorkbookFactory.create(is))
			{
				// The first visible tab is used, which need not be index 0.
				Sheet sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());
				Map<ExcelField, Integer> columnMap = createColumnMap(sheet.getRow(0));
				// Reset for each run, so results from an earlier call are dropped.
				errorList = new ArrayList<String>();
				rowsImported = 0;
				Row row;
				// Row 0 is the header, so data starts at row 1. Like importActionItems, the loop
				// reads to the last row and skips missing rows.
				int i = 1;
				// Rows are read until the last row
				do
				{
					row = sheet.getRow(i);
					if(row != null)
					{
						ActionItemStatus status = createActionItem(row, columnMap);
						// BLANK rows are neither counted nor reported.
						switch(status.getType())
						{
							case SUCCESS:
								rowsImported++;
								break;
							case ERROR:
								errorList.add(status.getErrorMessage());
								break;
							default:
						}
					}
					i++;
				} while(i <= sheet.getLastRowNum());
			}
			finally
			{
				// Runs even when reading the workbook throws, so a path can be read only once.
				if(excelFile != null)
					Files.deleteIfExists(excelFile);
			}
		}
		catch(Exception e)
		{
			// Rows saved before a failure stay saved, and rowsImported and errorList keep that
			// partial progress.
			EndeavourUtil.logException(e);
			return false;
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(Exception e)
				{
					// Ignore
				}
			}
			// Set on both success and failure.
			finished = true;
		}

		return true;
	}

	/**
	 * Unlike importFile, failures are thrown rather than turned into false, and errorList is only
	 * reset to an empty list, since errors travel in the returned statuses.
	 */
	public List<ExcelImport.ActionItemStatus> importActionItems() throws IOException, InvalidFormatException
	{
		InputStream is;
		if(excelFile == null && importFile != null)
			is = importFile.getInputStream();
		else if(excelFile != null)
			is = Files.newInputStream(excelFile);
		else
			throw new IllegalStateException("Either excelFile or importFile must be provided");

		EndeavourUtil.assertNotEmpty(projectNo, this, "projectNo");
		EndeavourUtil.assertNotEmpty(is, this, "data input stream");

		// This block closes the stream after the workbook has been read.
		try(InputStream fis = is)
		{
			try(Workbook workbook = WorkbookFactory.create(is))
			{
				Sheet sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());
				Map<ExcelField, Integer> columnMap = createColumnMap(sheet.getRow(0));
				errorList = new ArrayList<String>();
				// getLastRowNum is a 0-based index and the end of range is exclusive, so a last
				// row index of 4 reads rows 1 to 4.
				int lastRow = sheet.getLastRowNum() + 1;
				return IntStream.range(1, lastRow)
						.mapToObj(sheet::getRow)
						.filter(Objects::nonNull)
						.map(row -> createActionItem(row, columnMap))
						.collect(Collectors.toList());
			}
		}
		finally
		{
			if(excelFile != null)
				Files.deleteIfExists(excelFile);
		}
	}

	/**
	 * Fields are visited in HashMap order and every value, null included, is applied, so Item_Date
	 * still defaults to today. Row numbers in the messages are POI's 0-based indexes, where the
	 * header is 0.
	 */
	private ActionItemStatus createActionItem(Row row, Map<ExcelField, Integer> fieldMap)
	{
		try
		{
			ActionItem actionItem = new ActionItem();
			boolean rowIsBlank = true;
			for(ExcelField field : fieldMap.keySet())
			{
				int columnNo = fieldMap.get(field);
				Object value = field.getValue(row, columnNo);
				// Item_No is left out of the check, so a row holding only a number counts as
				// blank. A non-string value such as a date or a number marks the row as filled.
				if(value != null && rowIsBlank && field != ExcelField.Item_No)
				{
					if(value instanceof String)
					{
						if(EndeavourStrings.isNotEmpty((String) value))
							rowIsBlank = false;
					}
					else
						rowIsBlank = false;
				}
				field.setValue(actionItem, value);
			}

			// This check comes before the subject check, so empty rows are not reported as errors.
			if(rowIsBlank)
				return ActionItemStatus.blank();

			if(EndeavourStrings.isEmpty(actionItem.getSubject()))
				return ActionItemStatus.error(
						FormTranslation.formTranslate("ActionItem.import.noSubject", row.getRowNum()));

			// The project is set only after validation, just before saveDocument.
			actionItem.setProjectNo(projectNo);
			if(actionItem.saveDocument())
				return ActionItemStatus.success(row.getRowNum(), actionItem);
			else
				return ActionItemStatus
						.error(FormTranslation.formTranslate("ActionItem.import.saveFailed", row.getRowNum()));
		}
		catch(Exception e)
		{
			// Any exception from reading, applying or saving becomes an ERROR status carrying the
			// exception's message.
			EndeavourUtil.logException(e);
			return ActionItemStatus.error(FormTranslation.formTranslate("ActionItem.import.exception",
					e.getLocalizedMessage(), row.getRowNum()));
		}
	}

	/**
	 * The error list is cleared in place rather than replaced, so a list the caller already holds
	 * is emptied too.
	 */
	public void clearImport()
	{
		rowsImported = 0;
		if(errorList != null)
			errorList.clear();
		finished = false;
	}

	public String getRowsImportedText()
	{
		return FormTranslation.formTranslate("ActionItem.import.itemsImported", rowsImported);
	}

	public String getProjectNo()
	{
		return projectNo;
	}

	public void setProjectNo(String projectNo)
	{
		this.projectNo = projectNo;
	}

	public FileAttachment getImportFile()
	{
		return importFile;
	}

	public void setImportFile(FileAttachment importFile)
	{
		this.importFile = importFile;
	}

	public Path getExcelFile()
	{
		return excelFile;
	}

	public void setExcelFile(Path excelFile)
	{
		this.excelFile = excelFile;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public int getRowsImported()
	{
		return rowsImported;
	}

	public void setRowsImported(int rowsImported)
	{
		this.rowsImported = rowsImported;
	}

	public List<String> getErrorList()
	{
		return errorList;
	}

	public void setErrorList(List<String> errorList)
	{
		this.errorList = errorList;
	}

	/**
	 * True only after a run that recorded at least one message.
	 */
	public boolean isErrorFound()
	{
		return errorList != null && !errorList.isEmpty();
	}

	/**
	 * Messages are joined with HTML line breaks for display; with no list, the result is an empty
	 * string.
	 */
	public String getErrorHtml()
	{
		List<String> errorMsgList = errorList;
		if(errorMsgList == null)
			return "";

		return String.join("<br />", errorMsgList);
	}
}
