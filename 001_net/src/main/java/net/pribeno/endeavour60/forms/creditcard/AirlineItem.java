/*
 * Maps a list of airline ticket legs to and from six parallel multi-value items on a Domino
 * document, one item per field. get reads the items back into objects by position, and write
 * flattens objects into the same items in list order. Dates travel as eight-character text in the
 * MMddyyyy pattern, so both methods must use the same DATE_FORMAT for a round trip to hold.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

/**
 * Holds details for an airline ticket
 * 
 */
@Data
public class AirlineItem implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Month, day and four-digit year with no separators; used both for parsing in get and for
   * formatting in write.
   */
  private static final String DATE_FORMAT = "MMddyyyy";
  
  private String carrierCode;
  private String destinationAirport;
  private String originatingAirport;
  private String serviceClass;
  private Date departureDate;
  private Date arrivalDate;
  
  /**
   * Extracts all Airline items from the document
   * @param doc Document to extract from
   * @return List of airline items with details.
   */
  public static List<AirlineItem> get(final Document doc) {
    // Stays empty and is returned as-is when the document has no carrier code item.
    List<AirlineItem> itemList = new ArrayList<>();
    
    Objects.requireNonNull(doc);
    // Only the carrier code item is checked, and its length drives the loop; the other five items
    // are assumed to be present alongside it.
    if(EndeavourDominoUtil.hasItem(doc, "AirlineItem_CarrierCodes")) //$NON-NLS-1$
    {
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DATE_FORMAT);
      List<String> carrierCodeList = NullUtil.<String>getItemValues(doc, "AirlineItem_CarrierCodes", String.class); //$NON-NLS-1$
      List<String> destAirportList = NullUtil.<String>getItemValues(doc, "AirlineItem_DestAirports", String.class); //$NON-NLS-1$
      List<String> origAirportList = NullUtil.<String>getItemValues(doc, "AirlineItem_OrigAirports", String.class); //$NON-NLS-1$
      List<String> serviceClassList = NullUtil.<String>getItemValues(doc, "AirlineItem_ServiceClasses", String.class); //$NON-NLS-1$
      List<String> departureDateList = NullUtil.<String>getItemValues(doc, "AirlineItem_Departures", String.class); //$NON-NLS-1$
      List<String> arrivalDateList = NullUtil.<String>getItemValues(doc, "AirlineItem_Arrivals", String.class); //$NON-NLS-1$
      
      // Position in the carrier code list pairs each entry with the same position in the other
      // lists, so each of them must hold at least as many values as there are carrier codes or get
      // throws IndexOutOfBoundsException.
      int index = 0;
      for(String carrierCode:carrierCodeList)
      {
        AirlineItem item = new AirlineItem();
        item.setCarrierCode(carrierCode);
        item.setDestinationAirport(destAirportList.get(index));
        item.setOriginatingAirport(origAirportList.get(index));
        item.setServiceClass(serviceClassList.get(index));
        // The stored text must match MMddyyyy exactly, or LocalDate.parse throws
        // DateTimeParseException and no list is returned.
        item.setDepartureDate(EndeavourDates.getDate(LocalDate.parse(NullUtil.toString(departureDateList.get(index)),dtf)));
        item.setArrivalDate(EndeavourDates.getDate(LocalDate.parse(NullUtil.toString(arrivalDateList.get(index)),dtf)));
        itemList.add(item);
        index++;
      }
    }
    return itemList;
  }
  
  /**
   * Writes a list of AirlineItem into a document
   * @param itemList List of Airline Items
   * @param doc Document to write to
   */
  public static void write(final List<AirlineItem> itemList, final Document doc) {
    // A null or empty list clears all six items, so a later get finds no carrier code item and
    // returns an empty list.
    if(itemList == null || itemList.isEmpty())
    {
      doc.removeItem("AirlineItem_CarrierCodes"); //$NON-NLS-1$
      doc.removeItem("AirlineItem_DestAirports"); //$NON-NLS-1$
      doc.removeItem("AirlineItem_OrigAirports"); //$NON-NLS-1$
      doc.removeItem("AirlineItem_ServiceClasses"); //$NON-NLS-1$
      doc.removeItem("AirlineItem_Departures"); //$NON-NLS-1$
      doc.removeItem("AirlineItem_Arrivals"); //$NON-NLS-1$
    }
    else
    {
      List<String> carrierCodeList = new ArrayList<>();
      List<String> destAirportList = new ArrayList<>();
      List<String> origAirportList = new ArrayList<>();
      List<String> serviceClassList = new ArrayList<>();
      List<String> departureDateList = new ArrayList<>();
      List<String> arrivalDateList = new ArrayList<>();
      // Appending each field in the same loop keeps index i of every list on the same ticket,
      // which is what get relies on.
      for(AirlineItem item:itemList)
      {
        carrierCodeList.add(item.getCarrierCode());
        destAirportList.add(item.getDestinationAirport());
        origAirportList.add(item.getOriginatingAirport());
        serviceClassList.add(item.getServiceClass());
        departureDateList.add(EndeavourDates.formatDate(item.getDepartureDate(),DATE_FORMAT));
        arrivalDateList.add(EndeavourDates.formatDate(item.getArrivalDate(),DATE_FORMAT));
      }
      // Replacing rather than appending drops any legs left over from an earlier, longer list.
      doc.replaceItemValue("AirlineItem_CarrierCodes", carrierCodeList); //$NON-NLS-1$
      doc.replaceItemValue("AirlineItem_DestAirports", destAirportList); //$NON-NLS-1$
      doc.replaceItemValue("AirlineItem_OrigAirports", origAirportList); //$NON-NLS-1$
      doc.replaceItemValue("AirlineItem_ServiceClasses", serviceClassList); //$NON-NLS-1$
      doc.replaceItemValue("AirlineItem_Departures", departureDateList); //$NON-NLS-1$
      doc.replaceItemValue("AirlineItem_Arrivals", arrivalDateList); //$NON-NLS-1$
    }
  }
}
