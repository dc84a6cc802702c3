/*
 * Renders a set of project tasks as a landscape letter-size PDF task list, written to a stream the
 * caller supplies. Callers set the task document IDs, the chosen column keys and the grouping
 * column keys through the chained setters, then call printList. All three lists must be set first,
 * because printList reads each one. printList loads every task through DbKey.PROJECT and turns
 * each chosen column into display text with getColumnValue. It then buckets the tasks by the
 * values of the grouping columns and writes a heading per bucket, followed by each task's cells
 * and labelled extra lines. TaskColumn supplies each column's key, stored item name, label, and
 * whether it prints as a table cell or as a separate line.
 */
package net.pribeno.endeavour60.printing;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

public class TaskListPrinter {

	// ====================================================================================
	// Internal variables
	// ====================================================================================

	private List<String> taskUnidList;
	/**
	 * Column keys matched against TaskColumn column names. Their order here does not set the
	 * printed order; cells and extra lines follow TaskColumn declaration order.
	 */
	private List<String> taskColumnList;
	/**
	 * Column keys whose values group the tasks. Each one also adds a leading blank cell to the
	 * header row and to task rows. It must be non-null even when no grouping is wanted; an empty
	 * list puts every task in one bucket.
	 */
	private List<String> taskGroupList;

	/**
	 * Page margin in PDF points. At 72 points per inch, 36 gives half an inch on every side.
	 */
	private static final float HALF_INCH = 36;

	// ====================================================================================
	// Constructor functions
	// ====================================================================================

	public TaskListPrinter() {

		// Do nothing...
	}

	// ====================================================================================
	// Fluent setter functions
	// ====================================================================================

	public TaskListPrinter taskUnidList(List<String> taskUnidList) {
		// Each setter stores the list itself without copying, so later changes the caller makes to
		// it show up in the next print.
		this.taskUnidList = taskUnidList;
		return this;
	}
	
	public TaskListPrinter taskColumnList(List<String> taskColumnList) {
		this.taskColumnList = taskColumnList;
		return this;
	}
	
	public TaskListPrinter taskGroupList(List<String> taskGroupList) {
		this.taskGroupList = taskGroupList;
		return this;
	}
	
	// ====================================================================================
	// Main processing functions
	// ====================================================================================
	
	public void printList(OutputStream os) {

		// This outer try only sees a DocumentException raised before the inner try. Everything
		// after the writer is created is caught by the inner try and rethrown unchecked.
		try {
			// #6E99B9 => 110, 153, 185 / Blue
			// #FFB021 => 255, 176, 33  / Orange
			// #888888 => 136, 136, 136 / Default Gray
			// #FF0000 => 255, 0, 0     / Red
			
			final Color blue = new Color(110, 153, 185);
			final Color orange = new Color(255, 176, 33);
			final Color gray = new Color(136, 136, 136);
			final Color red = new Color(255, 0, 0);			
			
			// Define our reusable fonts...
			
			final com.lowagie.text.Font font = FontFactory.getFont(FontFactory.HELVETICA, 9);
			// setColor changes the Font object it is called on, so each colored variant comes from
			// its own getFont call. The plain font and fontBold stay uncolored.
			final com.lowagie.text.Font fontBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
			final com.lowagie.text.Font fontBlue = FontFactory.getFont(FontFactory.HELVETICA, 9);
			fontBlue.setColor(blue);
			final com.lowagie.text.Font fontOrange = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
			fontOrange.setColor(orange);
			final com.lowagie.text.Font fontGray = FontFactory.getFont(FontFactory.HELVETICA, 9);
			fontGray.setColor(gray);
			final com.lowagie.text.Font fontRed = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
			fontRed.setColor(red);

			final com.lowagie.text.Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
			final com.lowagie.text.Font fontTitle = FontFactory.getFont(FontFactory.HELVETICA, 14);
			
			// Create our overall document...

			Rectangle pageSize = PageSize.LETTER.rotate();

			// rotate swaps width and height, giving a landscape letter page.
			Document doc = new Document(pageSize);
			doc.setMargins(HALF_INCH, HALF_INCH, HALF_INCH, HALF_INCH);

			// The writer is attached before doc.open() so that it receives all content added
			// afterwards.
			PdfWriter pdfWriter = PdfWriter.getInstance(doc, os);

			try {
				// These checks sit inside the inner try. An empty list therefore ends as a logged
				// RuntimeException that wraps this IllegalArgumentException, and the finally block
				// still closes the document and writer.
				if (EndeavourUtil.isListEmpty(taskUnidList)) {
					throw new IllegalArgumentException("No Tasks Were Found to Print!");
				}

				if (EndeavourUtil.isListEmpty(taskColumnList)) {
					throw new IllegalArgumentException("No Columns Were Found to Print!");
				}

				// Grab information about the master project task list...

				String firstUnid = Objects.requireNonNull(taskUnidList.get(0));
				// Only the first task is read here. The title and metadata show its project number
				// and name, whichever project the other tasks belong to.
				org.garvovo.domino.Document firstTask = DbKey.PROJECT.getDocumentByUNID(firstUnid);

				String projectNo = firstTask.getItemValueString("ProjectNo");
				String projectName = firstTask.getItemValueString("ProjectName");

				LocalDateTime now = LocalDateTime.now();
				// hh is the 12-hour clock, paired with the a marker. For example, 14:05:09 prints
				// as 02:05:09 PM.
				DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a");
				String currentTime = dtf.format(now);

				// Add in some metadata...

				doc.addCreationDate();
				// Metadata is set before doc.open() because the PDF library accepts these header
				// entries only while the document is not yet open.
				doc.addCreator("Endeavour");
				doc.addAuthor(UserInfo.getUserInfo().getCommonName());
				doc.addTitle("Task List for " + projectNo);

				// Open the document and add our header...

				doc.open();

				// Do the header table...

				String title = String.format("%s - %s", projectNo, projectName);

				// Create the header table...

				Table headerTable = new Table(2);
				// A borderless full-width two-cell row: the title on the left, the print time on
				// the right.
				headerTable.setWidth(100);
				headerTable.setBorderWidth(0);
				headerTable.setPadding(5);

				Chunk titleText = new Chunk(title, fontTitle);
				Cell titleCell = new Cell(titleText);
				titleCell.setBorderWidth(0);
				titleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				titleCell.setVerticalAlignment(Element.ALIGN_TOP);
				headerTable.addCell(titleCell);

				Chunk currentTimeText = new Chunk(currentTime, font);
				Cell currentTimeCell = new Cell(currentTimeText);
				currentTimeCell.setBorderWidth(0);
				currentTimeCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				currentTimeCell.setVerticalAlignment(Element.ALIGN_TOP);
				headerTable.addCell(currentTimeCell);

				doc.add(headerTable);

				// A paragraph holding one space leaves a blank line between the header table and
				// the task table.
				Paragraph para = new Paragraph(" ", fontHeader);
				doc.add(para);

				// Counts only COLUMN-type columns named in taskColumnList; CUSTOM and ROW
				// selections add no width. For example, selecting wbsPath, taskDesc, status and
				// resource gives 2. Selected group columns of COLUMN type are part of this count.
				int numberOfColumns = (int) TaskColumn.getColumns().stream().map(col -> col.getColumnName())
						.filter(col -> taskColumnList.contains(col)).count();

				// Do the main layout table...

				Table table = new Table(numberOfColumns);
				table.setWidth(100);
				table.setBorderWidth(0);
				table.setPadding(1);

				// Maps each group key to the tasks that share it. As a Hashtable it returns keys
				// in hash order, so buckets are not printed in the order the tasks were listed.
				Map<String, List<Map<String, String>>> itemMap = new Hashtable<>();

				for (String unid : taskUnidList) {

					org.garvovo.domino.Document task = DbKey.PROJECT.getDocumentByUNID(Objects.requireNonNull(unid));

					Map<String, String> item = new Hashtable<>();

					for (String column : taskColumnList) {
						// A name that matches no TaskColumn makes forColumnName return null.
						// getColumnValue then throws at getFieldName, which aborts the whole
						// print.
						item.put(column, getColumnValue(task, TaskColumn.forColumnName(column)));
					}

					// Builds the key from name♦value pairs joined by §. For example, groups
					// [wbsPath, status] with values A > B and In Progress give wbsPath♦A >
					// B§status♦In Progress. With no groups the key is the empty string.
					String key = taskGroupList.stream().map(group -> group + "\u2666" + item.get(group)).collect(Collectors.joining("\u00a7"));

					// getOrDefault supplies a fresh list for a key's first task and the put stores
					// it. For later tasks the put just re-stores the same list.
					List<Map<String, String>> itemList = itemMap.getOrDefault(key, new ArrayList<Map<String, String>>());
					itemList.add(item);

					itemMap.put(key, itemList);
				}

				// Generate our header row...

				for (int i = 0; i < taskGroupList.size(); i++) {

					// The header row starts with one blank cell per group column. A label follows
					// for each selected COLUMN-type column that is not a group, in TaskColumn
					// order.
					Chunk blankText = new Chunk("   ", fontHeader);
					Cell cell = new Cell(blankText);
					cell.setBorderWidth(0);

					table.addCell(cell);
				}

				for (TaskColumn column : TaskColumn.getColumns()) {

					// Group columns get no header label; their values appear in the bucket
					// headings instead.
					if (taskGroupList.contains(column.getColumnName()))
						continue;

					if (taskColumnList.contains(column.getColumnName())) {

						String columnName = column.getLabel();

						Chunk columnText = new Chunk(columnName, fontHeader);
						Cell cell = new Cell(columnText);
						cell.setBorderWidth(0);

						table.addCell(cell);
					}
				}

				// Generate the actual data rows...

				for (String rawCategory : itemMap.keySet()) {

					// Splits the key back into its name♦value pairs, in taskGroupList order, so
					// one heading row is printed per group.
					List<String> catList = Arrays.asList(EndeavourStrings.split(rawCategory, '\u00A7'));

					int categoryNo = 0;

					for (String category : catList) {

						String[] catParts = EndeavourStrings.split(category, '\u2666');

						// A key of "" still yields one part with no ♦ when there are no groups.
						// Such a part has no heading and is skipped.
						if (catParts.length < 2)
							continue;

						// catType is the group's column key and catValue is this bucket's value
						// for it.
						String catType = catParts[0];
						String catValue = catParts[1];
						
						Chunk spacer = createSpacer(categoryNo, font);

						// getColumnValue turned ~ into " > " for WBS paths. Splitting on > and
						// trimming each piece therefore recovers the path segments.
						if (TaskColumn.WBS_PATH.getColumnName().equals(catType)) {

							List<String> wbsPath = Arrays.asList(EndeavourStrings.split(catValue, '>'));
							Cell cell = new Cell();
							cell.add(spacer);

							int segNo = 0;
							for (String segment : wbsPath) {
								// The first segment is bold; after that, odd positions are blue
								// and even positions gray, with an orange separator between
								// segments but not after the last. For example, A > B > C prints A
								// bold, B blue and C gray.
								if (segNo == 0) {
									Chunk segmentText = new Chunk(segment.trim(), fontBold);
									cell.add(segmentText);
								} else if ((segNo % 2) == 0) {
									Chunk segmentText = new Chunk(segment.trim(), fontGray);
									cell.add(segmentText);
								} else {
									Chunk segmentText = new Chunk(segment.trim(), fontBlue);
									cell.add(segmentText);
								}

								if (segNo < (wbsPath.size() - 1)) {
									Chunk sepText = new Chunk(" > ", fontOrange);
									cell.add(sepText);
								}

								segNo++;
							}

							cell.setBorderWidth(0);
							// The heading spans numberOfColumns so that it fills one whole table
							// row by itself.
							cell.setColspan(numberOfColumns);

							table.addCell(cell);

						} else { 

							// Other group headings show only the value, with no column label.
							Chunk text = new Chunk(catValue, font);
							Cell cell = new Cell();
							cell.add(spacer);
							cell.add(text);
							cell.setBorderWidth(0);
							cell.setColspan(numberOfColumns);

							table.addCell(cell);

						}

					}

					// Now output data entries for the category...
					// Yes it's a three-level for loop...

					List<Map<String, String>> itemList = Objects.requireNonNull(itemMap.get(rawCategory));

					// Each task prints up to three parts: a description line, one row of cells,
					// then a labelled line for each non-empty ROW-type value.
					for (Map<String, String> item : itemList) {

						// The description line appears only when taskDesc is among the selected
						// columns.
						if (taskColumnList.contains(TaskColumn.TASK_DESC.getColumnName())) {
							int groups = taskGroupList.size();
							
							// The blank cells under the group positions carry the same thin gray
							// top rule as the description cell. Together they draw a line above
							// each task.
							for (int i = 0; i < groups; i++) {

								Chunk blankText = new Chunk("   ", fontBlue);
								Cell blankCell = new Cell(blankText);
								blankCell.setBorderWidth(0);
								blankCell.setBorderColorTop(gray);
								blankCell.setBorderWidthTop(0.5f);
								blankCell.setVerticalAlignment(Element.ALIGN_TOP);

								table.addCell(blankCell);
							}

							String columnValue = item.get("taskDesc");
							// getColumnValue stored the description as ID§text. Part 0 is the task
							// ID in blue and part 1 follows a dash, so T12§Pour slab prints T12 -
							// Pour slab.
							String[] descParts = EndeavourStrings.split(columnValue, '\u00A7');

							Chunk columnText = new Chunk(descParts[0], fontBlue);
							Cell columnCell = new Cell(columnText);

							Chunk descText = new Chunk(" - " + descParts[1], font);
							columnCell.add(descText);

							columnCell.setBorderWidth(0);
							columnCell.setBorderColorTop(gray);
							columnCell.setBorderWidthTop(0.5f);
							columnCell.setVerticalAlignment(Element.ALIGN_TOP);
							// The description spans whatever the group blanks leave, filling
							// numberOfColumns cells. For example, 5 columns with 1 group gives a
							// span of 4.
							columnCell.setColspan(numberOfColumns - groups);
							
							table.addCell(columnCell);						
						}

						// Walks the COLUMN-type entries in declaration order. It emits a blank
						// cell for each group column and a value cell for each selected one;
						// unselected columns get nothing.
						for (TaskColumn column : TaskColumn.getColumns()) {

							String columnName = column.getColumnName();

							if (taskGroupList.contains(columnName)) {

								Chunk blankText = new Chunk("   ", font);
								Cell blankCell = new Cell(blankText);
								blankCell.setBorderWidth(0);

								table.addCell(blankCell);

							} else if (taskColumnList.contains(columnName)) {

								String columnValue = item.get(columnName);

								Chunk columnText = new Chunk(columnValue);

								// The critical value is either ! or empty text, printed in bold
								// red.
								if (TaskColumn.CRITICAL == column) {
									columnText.setFont(fontRed);
								} else {
									columnText.setFont(font);
								}

								Cell columnCell = new Cell(columnText);

								// Duration and percent are short numbers, so they are centered in
								// their cells.
								if ((TaskColumn.PLANNED_DURATION == column) ||
									(TaskColumn.PERCENT_COMPLETE == column)) {

									columnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
								}
								
								columnCell.setBorderWidth(0);
								columnCell.setVerticalAlignment(Element.ALIGN_TOP);

								table.addCell(columnCell);
							}
						}

						// ROW-type values print as their own full-width Label: value line, only
						// when the value is non-empty. One blank cell per group indents the line,
						// and its span fills the rest of the row.
						for (TaskColumn column : TaskColumn.getRows()) {

							String columnName = column.getColumnName();

							if (taskGroupList.contains(columnName))
								continue;

							if (taskColumnList.contains(columnName)) {

								String columnValue = item.get(columnName);

								if (EndeavourStrings.isNotEmpty(columnValue)) {
																		
									int groups = taskGroupList.size();
									
									for (int i = 0; i < groups; i++) {

										Chunk blankText = new Chunk("   ", font);
										Cell blankCell = new Cell(blankText);
										blankCell.setBorderWidth(0);

										table.addCell(blankCell);
									}									

									String label = column.getLabel() + ": ";

									Chunk labelText = new Chunk(label, fontBold);
									Chunk columnText = new Chunk(columnValue, font);

									Cell columnCell = new Cell();
									columnCell.add(labelText);
									columnCell.add(columnText);

									columnCell.setBorderWidth(0);
									columnCell.setVerticalAlignment(Element.ALIGN_TOP);
									columnCell.setColspan(numberOfColumns - groups);
									
									table.addCell(columnCell);
								}
							}
						}
					}
				}

				// Add in the table at the end of the page...

				doc.add(table);

				// flush the page...

				doc.newPage();

			} catch (Exception e) {
				// Any failure here, including the empty-list checks, is logged and rethrown
				// unchecked. The finally block runs either way.
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);

			} finally {
				// The document is closed first so it can finish writing its pages through the
				// writer, which is closed afterwards.
				doc.close();
				pdfWriter.close();
			}

		} catch (DocumentException de) {
			EndeavourUtil.logException(de);
			throw new RuntimeException(de);
		}
	}

	/**
	 * Turns one task's stored item into the text printed for a column. Most cases read the item
	 * named by column.getFieldName(); TASK_DESC and STATUS also read fixed item names. The column
	 * must be non-null, because getFieldName is called before the switch.
	 */
	public String getColumnValue(org.garvovo.domino.Document task, TaskColumn column) {

		String value = "";

		String fieldName = column.getFieldName();

		switch (column) {

		case WBS_PATH: {
			// ~ separators become " > ", so A~B~C gives A > B > C; printList later splits this on
			// >.
			value = task.getItemValueString(fieldName).replace("~", " > ");
			break;
		}

		case TASK_DESC: {
			String taskId = task.getItemValueString("TaskID");
			String taskDesc = task.getItemValueString(fieldName);
			// The ID and text are joined with § so printList can split them apart again.
			value = taskId + "\u00a7" + taskDesc;
			break;
		}
			
		case CRITICAL: {
			String critValue = task.getItemValueString(fieldName);
			// Any value starting with y or Y counts as yes. Yes gives !, while No or an empty
			// value gives empty text.
			value = (EndeavourStrings.isNotEmpty(critValue) && critValue.toUpperCase().startsWith("Y")) ? "!" : "";
			break;
		}
			
		case IN_PLANNING: {
			String boolValue = task.getItemValueString(fieldName);
			value = (EndeavourStrings.isNotEmpty(boolValue) && boolValue.toUpperCase().startsWith("Y")) ? "Y" : "";
			break;
		}

		case PLANNED_DURATION: {
			// The duration is printed as a whole number with no unit.
			value = String.format("%d", task.getItemValueInteger(fieldName));
			break;
		}
			
		case PLANNED_START:
		case PLANNED_FINISH:
		case ACTUAL_START:
		case EXPECTED_FINISH:
		case ACTUAL_FINISH: {

			// Dates use a two-digit year, and a missing date gives empty text.
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yy");
			LocalDate date = EndeavourDates.getLocalDate(task, fieldName);

			if (date == null) {
				value = "";
			} else {
				value = dtf.format(date);
			}

			break;
		}

		case PERCENT_COMPLETE: {
			// The stored value is a fraction. Moving the point two places right and flooring gives
			// whole percent. BigDecimal.valueOf works from the double's decimal string, so 0.29
			// becomes exactly 29 rather than 28.999…; 0.4567 gives 45%.
			int pComplete = BigDecimal.valueOf(task.getItemValueDouble(fieldName)).movePointRight(2)
					.setScale(0, RoundingMode.FLOOR).intValue();
			value = String.format("%d%%", pComplete);
			break;
		}

		case STATUS: {

			// The checks run in priority order: complete beats inactive, inactive beats delayed,
			// and delayed beats not started. Only a task with some progress reaches the lateness
			// test.
			double percentComplete = task.getItemValueDouble("PercentComplete");

			if (EndeavourUtil.isComplete(percentComplete)) {
				value = "Complete";

			} else if ("Inactive".equals(task.getItemValueString("Status"))) {
				value = "Inactive";

			} else if (EndeavourStrings.isYesNo(task.getItemValueString("Delayed"))) {
				value = "Delayed";

			} else if (EndeavourUtil.isZero(percentComplete)) {
				value = "Not Started";

			} else {

				LocalDate predFinishDate = EndeavourDates.getLocalDate(task, "PredictedFinishDate");
				LocalDate planFinishDate = EndeavourDates.getLocalDate(task, "PlanFinishDate");

				// A task is late only when both dates exist and the predicted finish falls after
				// the planned finish. A missing date counts as on time.
				if ((predFinishDate != null) && (planFinishDate != null) && predFinishDate.isAfter(planFinishDate)) {
					value = "In Progress - Late";
				} else {
					value = "In Progress";
				}
			}

			break;
		}

		case DELAYED_REASON: {
			// All values of the multi-value item are joined with a comma and space.
			String delayReason = task.getItemValues(fieldName, String.class).stream()
					.collect(Collectors.joining(", "));
			value = delayReason;
			break;
		}
		
		case RESOURCE: {
			value = task.getItemValueString(fieldName);
			break;
		}

		case TASK_HISTORY: {
			String taskHistory = task.getItemValues(fieldName, String.class).stream()
					.collect(Collectors.joining("\n"));
			value = taskHistory;
			break;
		}

		// Every TaskColumn constant has its own case above, so no constant reaches this branch.
		default:
			value = "";
			break;
		}

		return value;
	}
	
	/**
	 * Builds three spaces per level: 2 gives six spaces, and 0 or less gives an empty chunk. It is
	 * placed in front of heading text as an indent.
	 */
	private Chunk createSpacer(int no, com.lowagie.text.Font font) {
		StringBuilder spaces = new StringBuilder();

		for (int i = 0; i < no; i++) {
			spaces.append("   ");
		}

		return new Chunk(spaces.toString(), font);		
	}

	// ====================================================================================
	// Getter functions
	// ====================================================================================

	public List<String> getTaskUnidList() {
		return taskUnidList;
	}

	public List<String> getTaskColumnList() {
		return taskColumnList;
	}

	public List<String> getTaskGroupList() {
		return taskGroupList;
	}

	// ====================================================================================
	// Inner class and enum definitions
	// ====================================================================================

	public enum TaskColumnType {
		/**
		 * COLUMN types print as table cells and ROW types as labelled full-width lines under a
		 * task. CUSTOM, used only by TASK_DESC, prints as its own line above the cells.
		 */
		COLUMN, ROW, CUSTOM
	}

	// ==============================================
	// Defines metadata used to print task columns
	// wbsPath maps to WBSPath ~~> "WBS Path" (WBS Path)
	// taskDesc maps to TaskDesc ~~> "Task ID § Task Desc" (Description)
	// critical maps to CriticalPath ~~> "!"/"(Blank)" (Critical)
	// plannedStart maps to PlannedStartDate ~~> "MM/DD/YY" (Plan Start)
	// inPlanning maps to InPlanning ~~> "Y"/"(Blank)" (In Planning)
	// plannedFinish maps to PlannedFinishDate ~~> "MM/DD/YY" (Plan Finish)
	// plannedDuration maps to PlannedDuration ~~> "MMM" (Duration)
	// actualStart maps to ActualStartDate ~~> "MM/DD/YY" (Actual Start)
	// expectedFinish maps to PredictedFinishDate ~~> "MM/DD/YY" (Exp Finish)
	// actualFinish maps to ActualFinishDate ~~> "MM/DD/YY" (Actual Finish)
	// percentComplete maps to PercentComplete ~~> "MMMM%" (% Complete)
	// status maps to Status ~~> "Not Started" / "In Progress" / "In Progress - Late" / "Delayed" / "Inactive" / "Complete" (Status)
	// delayedReason maps to DelayReason ~~> "Reason 1, Reason2" (Delay Reason)
	// resource maps to Resource ~~> "Resource" (Resource)
	// taskHistory maps to TaskHistory ~~> "Item1\nItem2" (Task History)
	// ==============================================
	public enum TaskColumn {

		/**
		 * Declaration order sets the printed order of cells and of ROW lines. Each constant gives
		 * its type, the key callers pass, the item read from the task, and the printed label.
		 */
		WBS_PATH(TaskColumnType.COLUMN, "wbsPath", "WBSPath", "WBS Path"), TASK_DESC(TaskColumnType.CUSTOM, "taskDesc",
				"TaskDesc", "Description"), CRITICAL(TaskColumnType.COLUMN, "critical", "CriticalPath",
						"Critical"), PLANNED_START(TaskColumnType.COLUMN, "plannedStart", "PlannedStartDate",
								"Plan Start"), IN_PLANNING(TaskColumnType.COLUMN, "inPlanning", "InPlanning",
										"In Planning"), PLANNED_FINISH(TaskColumnType.COLUMN, "plannedFinish",
				"PlannedFinishDate", "Plan Finish"), PLANNED_DURATION(TaskColumnType.COLUMN, "plannedDuration",
						"PlannedDuration", "Duration"), ACTUAL_START(TaskColumnType.COLUMN, "actualStart",
								"ActualStartDate", "Actual Start"), EXPECTED_FINISH(TaskColumnType.COLUMN,
										"expectedFinish", "PredictedFinishDate", "Exp Finish"), ACTUAL_FINISH(
												TaskColumnType.COLUMN, "actualFinish", "ActualFinishDate",
												"Actual Finish"), PERCENT_COMPLETE(TaskColumnType.COLUMN,
														"percentComplete", "PercentComplete",
														"% Complete"), STATUS(TaskColumnType.COLUMN, "status", "Status",
																"Status"), DELAYED_REASON(TaskColumnType.ROW,
																		"delayedReason", "DelayReason",
																		"Delay Reason"), RESOURCE(TaskColumnType.ROW,
																				"resource", "Resource",
																				"Resource"), TASK_HISTORY(
																						TaskColumnType.ROW, "taskHistory",
																						"TaskHistory", "Task History");

		// Internal variables...

		private TaskColumnType type;
		/**
		 * The key used in taskColumnList, taskGroupList and the per-task value maps.
		 */
		private String columnName;
		/**
		 * The name of the item read from the task document.
		 */
		private String fieldName;
		/**
		 * The text shown in the header row and before ROW-type values.
		 */
		private String label;

		// Constructor function...

		TaskColumn(TaskColumnType type, String columnName, String fieldName, String label) {
			this.type = type;

			this.columnName = columnName;
			this.fieldName = fieldName;
			this.label = label;
		}

		// Static methods...

		public static TaskColumn forColumnName(String columnName) {
			// A null or empty name, or one that matches no constant, gives null.
			if (EndeavourStrings.isEmpty(columnName))
				return null;

			return Arrays.stream(TaskColumn.values()).filter(col -> columnName.equals(col.getColumnName())).findFirst()
					.orElse(null);
		}

		/**
		 * Builds a new list on each call, in declaration order. Eleven of the fifteen constants
		 * are COLUMN types.
		 */
		public static List<TaskColumn> getColumns() {
			return Arrays.stream(TaskColumn.values())
					.filter(col -> (col.getType() == TaskColumnType.COLUMN))
					.collect(Collectors.toList());
		}

		/**
		 * Returns the three ROW types, in declaration order: DELAYED_REASON, RESOURCE,
		 * TASK_HISTORY.
		 */
		public static List<TaskColumn> getRows() {
			return Arrays.stream(TaskColumn.values())
					.filter(col -> (col.getType() == TaskColumnType.ROW))
					.collect(Collectors.toList());
		}

		// Getter methods...

		public TaskColumnType getType() {
			return type;
		}

		public String getColumnName() {
			return columnName;
		}

		public String getFieldName() {
			return fieldName;
		}

		public String getLabel() {
			return label;
		}
	}
}
