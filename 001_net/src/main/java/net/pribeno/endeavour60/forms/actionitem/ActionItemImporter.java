/*
 * Builds action items from the rows of an Excel sheet and saves them all or none. It also writes a
 * blank template workbook whose drop-down lists come from the project's data. On import, the
 * header row becomes a map from field to column. Each later row is read through setField into a
 * new item and wrapped in an import status, and items are saved only when no row is an error. The
 * template uses the same field names with underscores shown as spaces, so a filled-in template
 * maps back column by column, and its drop-down lists live on a hidden second sheet reached
 * through named ranges.
 */
package net.pribeno.endeavour60.forms.actionitem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.ProjectDirectory;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jdt.annotation.NonNull;

@SuppressWarnings("nls")
public class ActionItemImporter {
    /**
     * Sheet names shared by import and template; import looks for the action-items sheet by this
     * exact name before falling back.
     */
    public enum SheetNames {
        Action_Items("Action Items"),
        Data("Data")
        ;
        
        private final String sheetName;
        
        private SheetNames(String sheetName) {
            this.sheetName = sheetName;
        }
        
        public String getSheetName() {
            return sheetName;
        }
    };
    
    /**
     * Fields in spreadsheet. These are in default order with column no set 
     * to default column.
     * 
     * NOTE!!!! Names are matched against the header labels on import!
     */
    public enum ExcelField {
        /**
         * The default column numbers fix the template's header order and the columns that get
         * drop-down lists, while import uses whatever columns the header row names. Item_No falls
         * to the default branch of setField, so its column never counts as data.
         */
        Item_No(0),
        Item_Type(1), Item_Date(2), Due_Date(3), Area(4), Location(5), Section(6),
        Subject(7), Description(8), Status(9), Assigned_To(10), Responsible(11),
        Comments(12)
        ;
        
        private final int columnNo;
        
        private ExcelField(int columnNo) {
            this.columnNo = columnNo; 
        }

        public int getDefaultColumnNo() {
            return columnNo;
        }
    };
    
    private ActionItemImporter() {
    }
    
    public static ActionItemImporter get() {
        return new ActionItemImporter();
    }
    
    /**
     * Import action items from an Excel workbook. Items are only saved if no row has an error.
     * 
     * @param projectNo project the items belong to
     * @param file workbook to import
     * @return import status for each non-null row
     * @throws IOException if the workbook can't be read
     */
    public List<ExcelActionItemImportStatus> importExcelFile(@NonNull String projectNo, Path file) throws IOException {
        try (
            InputStream is = Files.newInputStream(file);
            Workbook workbook = WorkbookFactory.create(is);
        ) {
            // get Sheet 
            Sheet sheet = workbook.getSheet(SheetNames.Action_Items.getSheetName()); 
            // A workbook without a sheet of that name falls back to the first visible sheet, so a
            // renamed sheet still imports.
            if ( sheet == null ) {
                sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());
            }
            
            /*
             * Create column list
             */
            Map<ExcelField, Integer> columnMap = createColumnMap(sheet.getRow(sheet.getFirstRowNum()));

            // getLastRowNum is zero-based and inclusive, so rangeClosed(1, lastRow) covers every
            // row after row 0; for example, a header plus 30 item rows gives lastRow 30 and 30
            // rows read.
            int lastRow = sheet.getLastRowNum();
            // Rows never created in the file come back null from getRow and are dropped with no
            // status; rows that exist but hold nothing usable come back as BLANK.
            List<ExcelActionItemImportStatus> itemList = IntStream.rangeClosed(1, lastRow)               // start at row 1 to skip header row
                    .mapToObj(sheet::getRow)
                    .filter(Objects::nonNull)
                    .map(row -> createActionItem(row, projectNo, columnMap))
                    .collect(Collectors.toList());

            // One ERROR row blocks every save. An empty list, or one holding only BLANK rows,
            // passes and saves nothing.
            boolean validData = itemList.stream()
                    .allMatch(item -> !item.isError());
            
            if (validData) {
                // save items to database
                itemList.stream()
                .filter(ExcelActionItemImportStatus::isSuccess)
                .forEach(item -> item.getActionItem().saveDocument());
            }

            return itemList;
        }
    }
    
    /**
     * Create Action item from spreadsheet row.
     * Just add fields that have valid data.
     * 
     * @param row Spread sheet row
     * @param columnMap map of which columns to use for given fields.
     * @return import status for the row
     */
    private ExcelActionItemImportStatus createActionItem(Row row, String projectNo, Map<ExcelField, Integer> columnMap) {
        final ActionItem item = new ActionItem();
        // Stays false for a template row that holds only its pre-filled item number, so that row
        // is reported as BLANK instead of being validated.
        boolean foundData = false;
        // Only fields found in the header are visited, so an empty map makes every row blank.
        for (ExcelField field : columnMap.keySet()) {
            int column = Objects.requireNonNull(columnMap.get(field)).intValue();
            Cell cell = row.getCell(column);
            if (setField(item, field, cell)) {
                foundData = true;
            }
        }

        // Set after the loop and on every item, so the project number never makes a row count as
        // data.
        item.setProjectNo(projectNo);
        
        // ExcelActionItemImportStatus.get runs the item's own validation to choose SUCCESS or
        // ERROR; row numbers are the sheet's zero-based indices.
        return (foundData ? ExcelActionItemImportStatus.get(item, row.getRowNum()) : ExcelActionItemImportStatus.getBlank(row.getRowNum()));
    }
    
    /**
     * Set field in action item.
     * 
     * @return true if field was set.
     */
    private boolean setField(ActionItem item, ExcelField field, Cell cell) {
        // A cell missing from the row leaves the field unset and counts as no data.
        if (cell == null)    { return false; }
        
        switch (field) {
        case Area: {
            // A number typed into a text column is taken as its displayed text.
            String area = cellText(cell);
            if (EndeavourStrings.isNotEmpty(area)) {
                item.setArea(area);
                return true;
            }
            break;
        }
        case Assigned_To: {
            String assignedTo = cellText(cell);
            if (EndeavourStrings.isNotEmpty(assignedTo)) {
                
                // The text must match an organization by name. An unknown name leaves Assigned To
                // unset and does not count as data, so it alone cannot make the row an error.
                var entry = OrgPickerEntry.findOrganizationByName(Objects.requireNonNull(assignedTo));
                if (!entry.isEmpty()) {
                    item.setAssignedToSelectType(OrganizationSelectType.ProjectDirectory);
                    item.setAssignedTo(entry);
                    return true;
                }
            }
            break;
        }
        case Comments: {
        	String comments = cellText(cell);
            if (EndeavourStrings.isNotEmpty(comments)) {
                item.addComments(comments);
                return true;
            }
            break;
        }
        case Description: {
            String description = cellText(cell);
            if (EndeavourStrings.isNotEmpty(description)) {
                item.setDescription(description);
                return true;
            }
            break;
        }
        case Due_Date: {
            // A null result leaves the due date unset; only the date part is kept, so a time of
            // day in the cell is dropped.
            LocalDateTime dueDate = cell.getLocalDateTimeCellValue();
            if (dueDate != null) {
                item.setDueDate(dueDate.toLocalDate());
                return true;
            }
            break;
        }
        case Item_Date:
            LocalDateTime itemDate = cell.getLocalDateTimeCellValue();
            if (itemDate != null) {
                item.setItemDate(itemDate.toLocalDate());
                return true;
            }
            break;
        case Item_Type: {
            String itemType = cellText(cell);
            if (EndeavourStrings.isNotEmpty(itemType)) {
                // The text is split on commas, so one cell can carry several item types; for
                // example, text with one comma gives a two-entry list.
                List<String> itemTypeList = (EndeavourStrings.isEmpty(itemType) ? new ArrayList<>() : Arrays.asList(EndeavourStrings.split(itemType, ',')));
                item.setItemTypeList(itemTypeList);
                return true;
            }
            break;
        }
        case Location: {
            String location = cellText(cell);
            if (EndeavourStrings.isNotEmpty(location)) {
                item.setLocation(location);
                return true;
            }
            break;
        }
        case Responsible: {
            String responsible = cellText(cell);
            if (EndeavourStrings.isNotEmpty(responsible)) {
                // Same comma split as Item_Type, so one cell can name several responsible people.
                List<String> responsibleList = (EndeavourStrings.isEmpty(responsible) ? new ArrayList<>() : Arrays.asList(EndeavourStrings.split(responsible, ',')));
                item.setResponsible(responsibleList);
                return true;
            }
            break;
        }
        case Section: {
        	String section = cellText(cell);
            if (EndeavourStrings.isNotEmpty(section)) {
                item.setSection(section);
                return true;
            }
            break;
        }
        case Status: {
        	String status = cellText(cell);
            if (EndeavourStrings.isNotEmpty(status)) {
                item.setStatus(status);
                return true;
            }
            break;
        }
        case Subject: {
        	String subject = cellText(cell);
            if (EndeavourStrings.isNotEmpty(subject)) {
                item.setSubject(subject);
                return true;
            }
            break;
        }
        default:
            // NOP
            break;
        }
        return false;
    }
    
    /**
     * Read a text cell; a numeric cell gives its displayed text.
     */
    private String cellText(Cell cell) {
        // getStringCellValue fails on a numeric cell, so numbers go through DataFormatter, which
        // gives the text as Excel shows it; for example, 12 stored as 12.0 becomes "12".
        return CellType.NUMERIC == cell.getCellType() ? new DataFormatter().formatCellValue(cell) : cell.getStringCellValue();
    }
    
    /**
     * Create field to column map.
     * 
     * @param headerRow
     * @return map 
     */
    private Map<ExcelField,Integer> createColumnMap(Row headerRow) {
        // Keys are fields and values are zero-based column indices; fields absent from the header
        // are not in the map.
        Map<ExcelField,Integer> columnMap = new HashMap<>();
        
        // The Iterator skips cells that are not defined, so each field takes the cell's own
        // column index rather than a count of defined cells.
        for (Cell cell : headerRow) {
            String headerName = cell.getStringCellValue();
            try {
                // Turns a template label back into its enum name, for example "Due Date" into
                // Due_Date. valueOf is exact and case-sensitive, so "due date" is not recognized.
                headerName = headerName.replace(' ', '_');
                // Labels that are not field names make valueOf throw, and the catch skips them, so
                // extra columns are ignored. If a label appears twice, the later cell in the row
                // replaces the earlier column.
                ExcelField type = ExcelField.valueOf(headerName);
                columnMap.put(type, cell.getColumnIndex());
            } catch(Exception e) {
                // NOP
            }
        }
        
        return columnMap;
    }
    
    /**
     * Create Spreadsheet template file for importing action items into database.
     * 
     * @return path of the temporary template file
     * @throws IOException if the file can't be written
     */
    public Path createTemplate(String projectNo, int rows) throws IOException {
        // Zero asks for the default of 30 item rows.
        int items = (rows == 0 ? 30 : rows);
        
        Path templateFile;
        
        try (
            XSSFWorkbook workbook = new XSSFWorkbook();                 // create workbook
        ) {
            // create empty sheet
            XSSFSheet sheet = workbook.createSheet(SheetNames.Action_Items.getSheetName());

            // create hidden data sheet.
            workbook.createSheet(SheetNames.Data.getSheetName());
            // Index 1 is the Data sheet because it was created second. Hiding it keeps the lists
            // out of view while the drop-downs still read from it.
            workbook.setSheetHidden(1, true);
            
            // Labels follow default column order with underscores turned into spaces, the reverse
            // of createColumnMap's step, so each label sits in the column its field's default
            // number names.
            List<String> headerLabels = Arrays.asList(ExcelField.values()).stream()
                    .sorted(Comparator.comparingInt(ExcelField::getDefaultColumnNo))
                    .map(field -> field.name().replace('_', ' '))
                    .collect(Collectors.toList());
            
            // create header cell style
            Font headerFont = workbook.createFont();
            headerFont.setBold(true);
            
            CellStyle headerStyle = workbook.createCellStyle();
            headerStyle.setBorderBottom(BorderStyle.HAIR);
            headerStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            headerStyle.setFont(headerFont);
            
            
            // create cell style for item no
            DataFormat dataFormat = workbook.createDataFormat();
            CellStyle itemNoStyle = workbook.createCellStyle();
            itemNoStyle.setDataFormat(dataFormat.getFormat("0"));
            
            // write header row
            Row headerRow = sheet.createRow(0);
            int j = 0;
            for(String label : headerLabels) {
                Cell headerCell = headerRow.createCell(j);
                headerCell.setCellValue(label);
                headerCell.setCellStyle(headerStyle);
                j++;
            }
            
            // add rows
            for (int i = 1; i <= items; i++) {
                // Rows 1 to items each get their item number in column 0; with the default, these
                // are 1 to 30.
                Row row = sheet.createRow(i);
                Cell itemNoCell = row.createCell(0);
                itemNoCell.setCellValue(i);
                itemNoCell.setCellStyle(itemNoStyle);
            }
            
           /*
            * Add data validation to fields
            */
            addValidation(items, ExcelField.Item_Type, projectNo, workbook);
            // With the Item Type call, these five fields get drop-downs; a field whose list is
            // null or empty stays free text.
            addValidation(items, ExcelField.Area, projectNo, workbook);
            addValidation(items, ExcelField.Assigned_To, projectNo, workbook);
            addValidation(items, ExcelField.Responsible, projectNo, workbook);
            addValidation(items, ExcelField.Status, projectNo, workbook);
            
            /*
             * Write workbook to file
             */
            templateFile = FileUtils.createTempFile("Template", ".xlsx");
            // TRUNCATE_EXISTING without CREATE opens only a file that already exists, so this
            // needs createTempFile to have made it; any old content is cleared before the workbook
            // is written.
            try (
                OutputStream fos = Files.newOutputStream(templateFile, StandardOpenOption.TRUNCATE_EXISTING);
            ) {
                workbook.write(fos);
            }
        }
        
        return templateFile;
    }
    
    /**
     * Writes the field's allowed values into one column of the hidden Data sheet, names that
     * range, and attaches a list validation using the name to the field's default column for rows
     * 1 to rows of the main sheet. Both sheets must already exist, since they are looked up by
     * name.
     */
    private void addValidation(int rows, ExcelField field, String projectNo, XSSFWorkbook workbook) {
        
        List<String> dataSet = getDataSet(projectNo, field);
        
        // No values means no validation, so the column accepts any text.
        if ((dataSet == null) || (dataSet.isEmpty())) { return; }
        
        XSSFSheet dataSheet = workbook.getSheet(SheetNames.Data.getSheetName());
        XSSFSheet sheet = workbook.getSheet(SheetNames.Action_Items.getSheetName());
        // The Data sheet uses the same column index as the main sheet, so the lists of different
        // fields sit side by side without overlapping.
        int column = field.getDefaultColumnNo();
        
        // populate data cells
        for(int i = 0; i < dataSet.size(); i++) {
            String dataPoint = dataSet.get(i);
            // A row may already exist from an earlier field's list, so it is reused instead of
            // created again, which keeps that field's cells.
            Row row = dataSheet.getRow(i);
            if (row == null) { row = dataSheet.createRow(i); }
            
            Cell cell = row.createCell(column);
            cell.setCellValue(dataPoint);
        }
        
        // create name for data cells
        Name formulaCell = workbook.createName();
        // There is one name per column; for example, Area at column 4 gives dataCell4, so the
        // names of different fields never clash.
        String formulaCellName = String.format("dataCell%d", column);
        formulaCell.setNameName(formulaCellName);
        String cellLetter = CellReference.convertNumToColString(column);
        // Absolute range from row 1 down to the list length; for example, Area (column 4, letter
        // E) with 3 values gives Data!$E$1:$E$3.
        String formula = String.format("%s!$%s$1:$%s$%d", dataSheet.getSheetName(), cellLetter, cellLetter, dataSet.size());
        formulaCell.setRefersToFormula(formula);
        
        // add data validation to column
        CellRangeAddressList cellList = new CellRangeAddressList(1, rows, column, column);
        XSSFDataValidationHelper  dataValidationHelper = new XSSFDataValidationHelper(sheet);
        // The list constraint refers to the name, so the drop-down reads its values from the
        // hidden sheet.
        DataValidationConstraint constraint = dataValidationHelper.createFormulaListConstraint(formulaCellName);
        DataValidation validation = dataValidationHelper.createValidation(constraint, cellList);
        
        sheet.addValidationData(validation);
    }
    
    /**
     * Generate dataset for field.
     * 
     * @param projectNo
     * @param field
     * @return list of allowed values, or null if the field has none
     */
    private List<String> getDataSet(String projectNo, ExcelField field) {
        List<String> dataSet;
        switch(field) {
        case Area:
            dataSet = ProjectCache.getProjectCache().getAreaNamesByNo(projectNo, false);
            break;
        case Assigned_To:
            // Company names from the project directory, the same kind of names that import
            // resolves through findOrganizationByName.
            var projDir = new ProjectDirectory(projectNo);
            List<String> assignedTo = projDir.getData().stream()
                    .map(OrganizationEntry::getCompanyName)
                    .collect(Collectors.toList());
            dataSet = new ArrayList<>(assignedTo);
            break;
        case Item_Type:
            // An absent key list becomes empty, which addValidation treats as no drop-down.
            dataSet = ProjectKeys.ActionItemTypes.list().orElseGet(ArrayList::new);
            break;
        case Responsible:
            // Create list of team members
            dataSet = new ArrayList<>();
            // Looks up the project's document id to load its team. Each role adds its common
            // names, null or empty name lists are skipped, and duplicates across roles are kept.
            String projectDocId = ProjectCache.getProjectCache().getProjectByNo(projectNo).getDocId();
            ProjectTeam projectTeam = ProjectCache.getProjectCache().getProjectTeam(projectDocId);
            projectTeam.getTeam().stream()
            .map(ProjectTeam.ProjectRole::getCommonNameList)
            .forEach(nameList -> {
                if (nameList != null && !nameList.isEmpty()) {
                    dataSet.addAll(nameList);
                }
            });
            break;
        case Status: {
            // Lists the storage form of each ActionItemStatus value.
            final List<String> statusList = Arrays.stream(ActionItem.ActionItemStatus.values())
            .map(ActionItem.ActionItemStatus::getStorage)
            .collect(Collectors.toList());
            dataSet = new ArrayList<>(statusList);
            break;
        }
        case Item_Date: // FALLTHROUGH
        case Due_Date: // FALLTHROUGH
        case Description: // FALLTHROUGH
        case Item_No: // FALLTHROUGH
        case Location: // FALLTHROUGH
        case Subject: // FALLTHROUGH
        case Section: // FALLTHROUGH
        case Comments: // FALLTHROUGH
        default:
            // Dates, free-text fields and Item_No get no list.
            dataSet = null;
            break;        
        }
        return dataSet;
    }
}
