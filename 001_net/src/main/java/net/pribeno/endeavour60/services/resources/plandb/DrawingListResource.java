/*
 * Builds an XLS drawing list for a project by filling a bundled template with the files found
 * under the given folders. For each folder note id, it walks the FilesByParent view category named
 * by the folder's UNID and keeps only entries whose form column reads "File". It groups those
 * entries by a lineage-top column value, in first-seen order. Each group is then written as a
 * category row followed by one row per file. The finished workbook is returned as the download
 * body, named after the project's ProjectNo.
 */
package net.pribeno.endeavour60.services.resources.plandb;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path(DrawingListResource.PATH)
public class DrawingListResource {
	public static final String PATH = "/plans/drawingList";
	
	@GET
	@Produces("application/vnd.ms-excel")
	@Hidden
	public Response get(@QueryParam("projectId") @NotEmpty @NonNull String projectDocId,
			@QueryParam("ids") @NotEmpty @NonNull String idParam) throws IOException {
		Database database = DbKey.PLAN.getDatabase();
		Document project = DbKey.PLAN.getDocumentByDocID(projectDocId);
		String[] ids = NullUtil.toString(idParam).split(",");
		try(
			InputStream bis = getClass().getResourceAsStream("drawingList.xls");
			Workbook wb = WorkbookFactory.create(bis)
		) {
			Sheet sheet = wb.getSheetAt(0);
			wb.setSheetName(0, WorkbookUtil.createSafeSheetName("Drawing List - " + project.getItemValueString("ProjectNo")));
			
			View filesByParent = database.getView("FilesByParent");
			filesByParent.setAutoUpdate(false);
			
			// Data starts at row 1, which leaves the template's first row in place.
			int rowIndex = 1;
			// Files grouped by the top of their version lineage
			Map<String, List<Map<String, Object>>> listEntries = new LinkedHashMap<>();
			for(String noteId : ids) {
				Document folder = database.getDocumentByID(noteId);
				
				ViewNavigator nav = filesByParent.createViewNavFromCategory(folder.getUniversalID());
				nav.setCacheGuidance(400);
				
				for (ViewEntry fileEntry : nav) {
					fileEntry.setPreferJavaDates(true);
					List<?> columnValues = fileEntry.getColumnValues();
					// Column positions are fixed: 1 holds the form, 2 the name, 13 the revision
					// name, 14 the version number and 17 the lineage top. Any change to the view's
					// column layout must be matched here.
					String form = (String)columnValues.get(1);
					if(!"File".equals(form)) {
						continue;
					}

					Map<String, Object> node = new HashMap<>();
					node.put("folderName", folder.getItemValueString("Name"));
					node.put("name", columnValues.get(2));
					node.put("versionNum", columnValues.get(14));
					node.put("revName", columnValues.get(13));
					String lineageTop = (String) columnValues.get(17);
					// The LinkedHashMap keeps groups in first-seen order. If folder A yields
					// lineages X and Y and folder B yields X again, the sheet lists X, with both
					// files, before Y.
					if(!listEntries.containsKey(lineageTop)) {
						listEntries.put(lineageTop, new LinkedList<>());
					}
					Objects.requireNonNull(listEntries.get(lineageTop)).add(node);
					
				}
			}
			
			for(Map.Entry<String, List<Map<String, Object>>> entry: listEntries.entrySet()) {
				Row row = sheet.createRow(rowIndex++);
				Cell category = row.createCell(0);
				category.setCellValue(entry.getKey());
				
				// Each file row leaves column 0 empty, so the group key sits alone in column 0 of
				// the category row.
				for(Map<String, Object> node: entry.getValue()) {
					row = sheet.createRow(rowIndex++);
					
					row.createCell(0);
					Cell folderName = row.createCell(1);
					folderName.setCellValue((String)node.get("folderName"));
					Cell name = row.createCell(2);
					name.setCellValue((String)node.get("name"));
					Cell version = row.createCell(3);
					Double versionNum = (Double)node.get("versionNum");
					// A missing version number is written as 0 rather than leaving the cell out.
					versionNum = versionNum == null ? 0d : versionNum;
					version.setCellValue(versionNum);
					Cell revName = row.createCell(4);
					revName.setCellValue((String)node.get("revName"));
				}
			}
			
			// The workbook is written here, before the try block closes it.
			ByteArrayOutputStream xls = new ByteArrayOutputStream();
			wb.write(xls);
			return Response.ok()
					.header("Content-Disposition", "attachment; filename=DrawingList" + project.getItemValueString("ProjectNo") + ".xls")
					.entity(xls.toByteArray())
					.build();
		}
		
	}
}
