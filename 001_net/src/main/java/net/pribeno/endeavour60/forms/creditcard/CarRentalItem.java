/*
 * Maps a list of car rental day entries to and from seven parallel multi-value items on a Domino
 * document. get reads every item and rebuilds one object per position of the day list, and write
 * flattens objects back into the same seven items in list order. Because the objects are matched
 * only by index, both methods must keep the item names and the field order in step.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Holds details for a car rental
 * 
 */
@Getter
@Setter
public class CarRentalItem implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * Held as a primitive, so a missing day in the stored list cannot be represented here.
   */
  private int day;
  private double rentalRate;
  private double insurance;
  private double autoTowing;
  private double extraMilageCharges;
  private double telephoneCharges;
  private double otherCharges;
  
  /**
   * Extracts all car rental items from the document
   * @param doc Document to extract from
   * @return List of car rental items
   */
  public static List<CarRentalItem> get(final @NonNull Document doc) {
    List<CarRentalItem> itemList = new ArrayList<>();
    // The day item alone decides whether anything is read; without it the empty list is returned.
    if(EndeavourDominoUtil.hasItem(doc, "CarRentalItem_Days")) //$NON-NLS-1$
    {
      List<Integer> dayList = NullUtil.<Integer>getItemValues(doc, "CarRentalItem_Days", Integer.class); //$NON-NLS-1$
      List<Double> rateList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_RentalRate", Double.class); //$NON-NLS-1$
      List<Double> insuranceList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_Insurance", Double.class); //$NON-NLS-1$
      List<Double> autoTowingList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_AutoTowing", Double.class); //$NON-NLS-1$
      List<Double> extraMilageChargeList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_ExtraMilageCharges", Double.class); //$NON-NLS-1$
      List<Double> telephoneChargeList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_TelephoneCharges", Double.class); //$NON-NLS-1$
      List<Double> otherChargesList = NullUtil.<Double>getItemValues(doc, "CarRentalItem_OtherCharges", Double.class); //$NON-NLS-1$
      
      // Index into the six charge lists, which must each hold at least as many values as the day
      // list or get throws IndexOutOfBoundsException.
      int index = 0;
      for(Integer day:dayList)
      {
        CarRentalItem item = new CarRentalItem();
        // Unboxing the Integer means a null entry in the day list throws NullPointerException; the
        // Double setters below unbox the same way.
        item.setDay(day);
        item.setRentalRate(rateList.get(index));
        item.setInsurance(insuranceList.get(index));
        item.setAutoTowing(autoTowingList.get(index));
        item.setExtraMilageCharges(extraMilageChargeList.get(index));
        item.setTelephoneCharges(telephoneChargeList.get(index));
        item.setOtherCharges(otherChargesList.get(index));
        itemList.add(item);
        index++;
      }
    }
    return itemList;
  }
  
  /**
   * Writes a list of car rental items into a document
   * @param itemList List of car rental items
   * @param doc Document to write to
   */
  public static void write(final List<CarRentalItem> itemList, final Document doc) {
    // A null or empty list removes all seven items, so a later get sees no day item and returns an
    // empty list.
    if(itemList == null || itemList.isEmpty())
    {
      doc.removeItem("CarRentalItem_Days"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_RentalRate"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_Insurance"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_AutoTowing"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_ExtraMilageCharges"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_TelephoneCharges"); //$NON-NLS-1$
      doc.removeItem("CarRentalItem_OtherCharges"); //$NON-NLS-1$
    }
    else
    {
      List<Integer> dayList = new ArrayList<>();
      List<Double> rateList = new ArrayList<>();
      List<Double> insuranceList = new ArrayList<>();
      List<Double> autoTowingList = new ArrayList<>();
      List<Double> extraMilageChargeList = new ArrayList<>();
      List<Double> telephoneChargeList = new ArrayList<>();
      List<Double> otherChargesList = new ArrayList<>();
      
      // One pass fills every list, so position i of each list refers to the same rental day.
      for(CarRentalItem item:itemList)
      {
        dayList.add(item.getDay());
        rateList.add(item.getRentalRate());
        insuranceList.add(item.getInsurance());
        autoTowingList.add(item.getAutoTowing());
        extraMilageChargeList.add(item.getExtraMilageCharges());
        telephoneChargeList.add(item.getTelephoneCharges());
        otherChargesList.add(item.getOtherCharges());
      }
      // replaceItemValue overwrites the whole item, so a shorter list leaves no stale entries from
      // an earlier write.
      doc.replaceItemValue("CarRentalItem_Days", dayList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_RentalRate", rateList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_Insurance", insuranceList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_AutoTowing", autoTowingList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_ExtraMilageCharges", extraMilageChargeList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_TelephoneCharges", telephoneChargeList); //$NON-NLS-1$
      doc.replaceItemValue("CarRentalItem_OtherCharges", otherChargesList); //$NON-NLS-1$
    }
  }
}
