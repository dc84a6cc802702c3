/*
 * Converts Apache POI spreadsheet cells into typed values and stores them in Domino document
 * items. Each get method inspects the cell type and either reads the native cell value or parses
 * the cell text, returning an empty Optional when nothing usable is found. writeToDocument picks
 * one of these readers by the ExcelImportFieldType and writes its result, using a blank, empty
 * list or zero when the reader returns empty.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public enum ExcelImportUtil
{
  /**
   * An enum with no constants cannot be instantiated, so only the static methods are usable.
   */
  ;
  
  public static Optional<@NonNull Date> getDateValue(final Cell cell)
  {
    CellType cellType = cell.getCellType();
    
    // Excel stores dates as numbers, so a numeric cell is read through POI's date conversion
    // instead of as a plain number.
    if(CellType.NUMERIC == cellType)
    {
      Date cellDate = cell.getDateCellValue();
      return cellDate == null ? Optional.empty() : Optional.of(cellDate);
    }
    else
    {
      String cellValue = cell.getStringCellValue();
      if(EndeavourStrings.isNotEmpty(cellValue))
      {
        // Drop any time part of an ISO date-time text
        int timePos = cellValue.indexOf('T');
        if(timePos > 0)
        {
          String dateValue = cellValue.substring(0,timePos);
          // Only the part before 'T' is parsed, so a cell holding a date followed by 'T' and a
          // time keeps just its date.
          Date cellDateValue = EndeavourDates.getDate(EndeavourDates.parseDate(dateValue.trim(),"yyyy-MM-dd"));
          return cellDateValue == null ? Optional.empty() : Optional.of(cellDateValue);
        }
        else
        {
          // Text with no 'T' must itself be in yyyy-MM-dd form.
          Date cellDateValue = EndeavourDates.getDate(EndeavourDates.parseDate(cellValue.trim(),"yyyy-MM-dd"));
          return cellDateValue == null ? Optional.empty() : Optional.of(cellDateValue);
        }
      }
    }
    return Optional.empty();
  }
  
  public static Optional<@NonNull DateTime> getDateOnlyValue(final Session session, final Cell cell)
  {
    Date date = getDateValue(cell).orElse(null);
    if(date == null)
      return Optional.empty();
    
    DateTime dt = session.createDateTime(date);
    // Clears the time component so the stored value is date-only.
    dt.setAnyTime();
    
    return dt == null ? Optional.empty() : Optional.of(dt);
  }
  
  public static Optional<@NonNull Boolean> getBooleanValue(final Cell cell)
  {
    CellType cellType = cell.getCellType();
    
    if(CellType.BOOLEAN == cellType)
      return Optional.of(cell.getBooleanCellValue());
    else
    {
      String cellValue = cell.getStringCellValue();
      if(EndeavourStrings.isEmpty(cellValue))
        return Optional.empty();
      else if(cellValue.trim().equalsIgnoreCase("true"))
        return Optional.of(true);
      else
        return Optional.of(false);
    }
  }
  
  public static Optional<@NonNull BigDecimal> getCurrencyValue(final Cell cell)
  {
    BigDecimal bd;
    CellType cellType = cell.getCellType();
    if(CellType.NUMERIC == cellType)
    {
      double value = cell.getNumericCellValue();
      // Rounds to four decimal places, half up; for example 12.345678 becomes 12.3457.
      bd = new BigDecimal(value).setScale(4,BigDecimal.ROUND_HALF_UP);
      return bd==null ? Optional.empty() : Optional.of(bd);
    }
    else
    {
      String cellValue = cell.getStringCellValue();
      if(cellValue == null || EndeavourStrings.isEmpty(cellValue))
        return Optional.empty();
      else
      {
        // Non-numeric text throws NumberFormatException instead of returning empty.
        double value = Double.parseDouble(cellValue.trim());
        bd = new BigDecimal(value).setScale(4,BigDecimal.ROUND_HALF_UP);
        return bd==null ? Optional.empty() : Optional.of(bd);
      }
    }
  }
  
  public static @NonNull Optional<@NonNull String> getStringValue(final Cell cell)
  {
    // DataFormatter renders a numeric cell as its displayed text rather than the raw double.
    String value = CellType.NUMERIC == cell.getCellType() ? new DataFormatter().formatCellValue(cell) : cell.getStringCellValue();
    // Blank cells give an empty string, not an empty Optional, so callers always receive a value.
    return EndeavourStrings.isEmpty(value) ? Optional.of("") : Optional.of(value.trim());
  }
  
  public static Optional<@NonNull List<@NonNull String>> getListValue(final Cell cell)
  {
    String valueText = cell.getStringCellValue();
    if(EndeavourStrings.isEmpty(valueText))
      return Optional.empty();
    else
    {
      // Splits on commas only; "a, b,,c" becomes "a", "b", "", "c", and String.split drops
      // trailing empty pieces such as the one after "a,b,".
      String[] valueList = valueText.split(",");
      if(valueList == null || valueList.length == 0)
        return Optional.empty();
      else
      {
        List<@NonNull String> trimmedList =
            Arrays.asList(valueList)
              .stream()
              .map(value -> value == null ? "" : value.trim())
              .collect(Collectors.toList());
        return trimmedList == null ? Optional.empty() : Optional.of(trimmedList);
      }
    }
  }
  
  public static void writeToDocument(final Document doc, final Cell cell, final String notesField, final ExcelImportFieldType fieldType)
  {
    switch(fieldType)
    {
      case Boolean:
        // Stored as "Y" or "N", or blank when the cell holds no text.
        String bValue = getBooleanValue(cell).map(value -> (value.booleanValue() ? "Y" : "N")).orElse("");
        doc.replaceItemValue(notesField,bValue);
        break;
        
      case Date:
        // A session is needed to create the DateTime, so it is taken from the document being
        // written.
        Session session = doc.getAncestorSession();
        DateTime dtValue = getDateOnlyValue(session,cell).orElse(null);
        if(dtValue == null)
          doc.replaceItemValue(notesField,"");
        else
          doc.replaceItemValue(notesField,dtValue);
        break;
        
      case List:
        List<String> lValue = getListValue(cell).orElseGet(ArrayList::new);
        doc.replaceItemValue(notesField,lValue);
        break;
        
      case Number:
        // A missing number is stored as 0 rather than left blank.
        double dblValue = getCurrencyValue(cell).orElse(BigDecimal.ZERO).doubleValue();
        doc.replaceItemValue(notesField,dblValue);
        break;
        
      case String:
        String sValue = getStringValue(cell).orElse("");
        doc.replaceItemValue(notesField,sValue);
        break;
        
      default:
        break;
    }
  }
}
