/*
 * Exports a view of the plan database to an XLS file laid out like the view. The view's design is
 * fetched as DXL, and getViewColumnInformation parses it into one DominoViewColumn per column, in
 * design order. get then fills a bundled template with a bold header row and one row per view
 * entry. Columns that are hidden, shown as colour or shown as icons are skipped. renderColumnValue
 * and stripPassThroughHTML turn values that are neither dates nor numbers into plain text.
 */
package net.pribeno.endeavour60.services.resources.plandb;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.domino.utils.xml.XMLDocument;
import org.garvovo.domino.utils.xml.XMLNode;

@Path("/plans/exportView")
public class ExportViewResource {
	
	@GET
	@Path("{viewName}")
	@Produces("application/vnd.ms-excel")
	@Hidden
	public Response get(@PathParam("viewName") @NonNull String viewName) throws Exception {
		
		Database database = DbKey.PLAN.getDatabase();
		View view = EndeavourUtil.getView(database, viewName);
		// The view's design note is loaded by UNID so that its DXL, which carries the column
		// attributes read below, can be generated.
		Document viewDoc = database.getDocumentByUNID(view.getUniversalID());
		String dxl = viewDoc.generateXML();
		XMLDocument dxlDoc = new XMLDocument();
		
		try(InputStream is = new ByteArrayInputStream(dxl.getBytes(NullUtil.UTF_8))) {
			dxlDoc.loadInputStream(is);
		}
		
		List<DominoViewColumn> columns = getViewColumnInformation(dxlDoc);
		
		try(InputStream bis = getClass().getResourceAsStream("exportView.xls");
			Workbook wb = WorkbookFactory.create(bis)
		) {
			Sheet sheet = wb.getSheetAt(0);
			wb.setSheetName(0, WorkbookUtil.createSafeSheetName(view.getName()));

			CellStyle headerStyle = wb.createCellStyle();
			Font boldFont = wb.createFont();
			boldFont.setBold(true);
			headerStyle.setFont(boldFont);
			
			// columnIndex counts only visible columns, so header and data cells line up even when
			// hidden columns sit between them.
			int columnIndex = 0;
			int rowIndex = 0;
			
			Row header = sheet.createRow(rowIndex++);
			for(DominoViewColumn column: columns) {
				if(!column.isHidden() && !column.isColor() && !column.isIcon()) {
					Cell headerCell = header.createCell(columnIndex++);
					headerCell.setCellStyle(headerStyle);
					headerCell.setCellValue(column.getTitle());
				}
			}

			CellStyle dateTimeStyle = wb.createCellStyle();
			DataFormat cellFormat = wb.createDataFormat();
			dateTimeStyle.setDataFormat(cellFormat.getFormat("[$-409]m/d/yy h:mm AM/PM;@"));
			
			ViewNavigator nav = view.createViewNav();
			nav.setCacheGuidance(400);
			
			for (ViewEntry entry: nav) {
				List<Object> columnValues = entry.getColumnValues();
				Row row = sheet.createRow(rowIndex++);
				columnIndex = 0;
				for (int i = 0; i < columnValues.size(); i++) {
					// This relies on the DXL column list being in the same order as the entry's
					// values and at least as long, so that value i is described by column i.
					DominoViewColumn column = columns.get(i);
					if (!column.isHidden() && !column.isColor() && !column.isIcon()) {
						Cell dataCell = row.createCell(columnIndex++);
						dataCell.setCellValue("");
						// A categorized column's value is written only when it is the entry's last
						// value. With columns [categorized Project, Name, Date], an entry with one
						// value writes that value in bold in cell 0. An entry with three values
						// leaves cell 0 blank and fills Name and Date.
						if (!column.isCategory() || ((i == columnValues.size() - 1))) {
							if (columnValues.get(i) instanceof DateTime) {
								DateTime cellValue = (DateTime) columnValues.get(i);
								dataCell.setCellValue(cellValue.toJavaDate());
								dataCell.setCellStyle(dateTimeStyle);
							} else if (columnValues.get(i) instanceof Double) {
								dataCell.setCellValue((double) columnValues.get(i));
							} else {
								// Any value that is neither a DateTime nor a Double, including a
								// multi-value list, is rendered as text.
								String cellValue = renderColumnValue(columnValues.get(i), entry, true);
								if (cellValue.length() > 0) {
									dataCell.setCellValue(cellValue);
								} else if (entry.isCategory() && (i == columnValues.size() - 1)) {
									dataCell.setCellValue("(Not Categorized)");
								}
							}
							if (column.isCategory()) {
								dataCell.setCellStyle(headerStyle);
							}
						}
					}
				}
			}
			
			// The workbook is written here, before the try block closes it.
			ByteArrayOutputStream xls = new ByteArrayOutputStream();
			wb.write(xls);
			return Response.ok()
					.header("Content-Disposition", "attachment; filename=" + view.getName() + ".xls")
					.entity(xls.toByteArray())
					.build();
		}
	}
	
	private static List<DominoViewColumn> getViewColumnInformation(XMLNode dxlDoc) throws Exception {
		// A new blank document, never saved here, is the context for hide-when formulas, so a
		// formula sees no item values.
		Document contextDoc = DbKey.PLAN.getDatabase().createDocument();
		List<DominoViewColumn> columns = new ArrayList<>();
		for(XMLNode columnNode: dxlDoc.selectNodes("//column")) {
			DominoViewColumn column = new DominoViewColumn();
			if("true".equals(columnNode.getAttribute("hidden"))) {
				column.setHidden(true);
			} else {
				// Evaluate an enabled hide-when formula against an empty document
				XMLNode hideWhen = columnNode.selectSingleNode("code[@event='hidewhen']");
				// A hide-when formula counts as enabled unless its enabled attribute is exactly
				// "false". It hides the column only when its first result is the number 1, so an
				// empty or text result leaves the column visible.
				if(hideWhen != null && (hideWhen.getAttribute("enabled") == null || !"false".equals(hideWhen.getAttribute("enabled")))) {
					String hideWhenFormula = hideWhen.getText();
					if(hideWhenFormula.length() > 0) {
						List<Object> evalResult = EndeavourUtil.getSession().evaluate(hideWhenFormula, contextDoc);
						if(!evalResult.isEmpty() && evalResult.get(0) instanceof Double && (Double)evalResult.get(0) == 1) {
							column.setHidden(true);
						}
					}
				}
			}
			if("true".equals(columnNode.getAttribute("showascolor"))) {
				column.setColor(true);
			}
			if("true".equals(columnNode.getAttribute("showasicons"))) {
				column.setIcon(true);
			}
			if("true".equals(columnNode.getAttribute("twisties"))) {
				column.setShowTwistie(true);
			}
			if("true".equals(columnNode.getAttribute("categorized"))) {
				column.setCategory(true);
			}
			
			// Width keeps its default of 10.0 when the attribute is absent or empty.
			String width = columnNode.getAttribute("width");
			if(width != null && !width.isEmpty()) {
				column.setWidth(Float.parseFloat(width));
			}
			
			// Every column node is expected to have a columnheader child, whose title becomes the
			// header cell text.
			column.setTitle(columnNode.selectSingleNode("columnheader").getAttribute("title"));
			column.setItemName(columnNode.getAttribute("itemname"));
			
			columns.add(column);
		}
		
		return columns;
	}
	/**
	 * When stripHTML is set, each value, or each element of a list value, is stripped of
	 * pass-through HTML. Every value is then decoded with the entry as context and passed through
	 * processName. List elements are joined with ", ", so ["a", "b"] becomes "a, b".
	 */
	private static String renderColumnValue(Object columnValue, ViewEntry entry, boolean stripHTML) {
		String result = "";
		if (columnValue instanceof List) {
			for (Object valueNode : (List<?>) columnValue) {
				if (result.length() != 0) {
					result += ", ";
				}
				if (stripHTML) {
					result += processName(EndeavourStrings.specialTextDecode(stripPassThroughHTML(NullUtil.toString(valueNode)), entry));
				} else {
					result += processName(EndeavourStrings.specialTextDecode(NullUtil.toString(valueNode), entry));
				}
			}
		} else {
			if (stripHTML) {
				result += processName(EndeavourStrings.specialTextDecode(stripPassThroughHTML(NullUtil.toString(columnValue)), entry));
			} else {
				result += processName(EndeavourStrings.specialTextDecode(NullUtil.toString(columnValue)	, entry));
			}
		}
		return result;
	}

	// Removes pass-through HTML segments written as [<...>] from the value
	private static String stripPassThroughHTML(String input) {
		String node = input;
		// Only input that holds both markers is rebuilt. For "x[<b>]y", the split on "[<" gives
		// "x" and "b>]y". The second chunk is split on ">]", and only its part after the marker,
		// "y", is kept, giving "xy".
		if (node.contains("[<") && node.contains(">]")) {
			// The negative limit keeps trailing empty strings, so in "x[<b>]" the last chunk
			// splits into "b" and "", and smallChunks[1] exists.
			String[] cellChunks = node.split("\\[\\<", -2);

			node = "";

			for (String chunk : cellChunks) {
				if (chunk.contains(">]")) {
					String[] smallChunks = chunk.split(">]", -2);
					node += smallChunks[1];
				} else {
					node += chunk;
				}
			}

		}

		return node;
	}
	
	private static String processName(String value) {
		return EndeavourUtil.getCommonName(value);
	}
	
	/**
	 * Holds the column settings read from the view's DXL. get reads the hidden, colour, icon and
	 * category flags and the title.
	 */
	public static class DominoViewColumn {
		private boolean hidden;
		private boolean color;
		private boolean icon;
		private boolean showTwistie;
		private boolean category;
		private String title;
		private int timeDateFormat;
		private String itemName;
		private String filter;
		private float width = 10.0f;
		
		public boolean isHidden() {
			return hidden;
		}
		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
		public boolean isColor() {
			return color;
		}
		public void setColor(boolean color) {
			this.color = color;
		}
		public boolean isIcon() {
			return icon;
		}
		public void setIcon(boolean icon) {
			this.icon = icon;
		}
		public boolean isShowTwistie() {
			return showTwistie;
		}
		public void setShowTwistie(boolean showTwistie) {
			this.showTwistie = showTwistie;
		}
		public boolean isCategory() {
			return category;
		}
		public void setCategory(boolean category) {
			this.category = category;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getTimeDateFormat() {
			return timeDateFormat;
		}
		public void setTimeDateFormat(int timeDateFormat) {
			this.timeDateFormat = timeDateFormat;
		}
		public String getItemName() {
			return itemName;
		}
		public void setItemName(String itemName) {
			this.itemName = itemName;
		}
		public String getFilter() {
			return filter;
		}
		public void setFilter(String filter) {
			this.filter = filter;
		}
		public float getWidth() {
			return width;
		}
		public void setWidth(float width) {
			this.width = width;
		}
	}
}
