package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

/**
 * One invoice line. On a document, each field is stored as its own multi-value item, and the items
 * are kept in step by index.
 */
@SuppressWarnings("squid:S2972")
public class LineItem
        implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private String description;
    private double quantity;
    private double unitCost;
    private String unitMeasure;
    private double discountAmount;
    private double totalAmount;

    /**
     * Returns a list of LineItems from a Document.
     *
     * @param doc the Document to retrieve the LineItems from
     * @return a List of LineItems. If no Line Items found, returns an empty List
     */
    public static List<LineItem> get(Document doc)
      {
        List<LineItem> itemList = new ArrayList<>();
        Objects.requireNonNull(doc); // Make sure that it is not null
        // The Description item decides how many line items exist. Each of the other five items
        // must hold at least as many values, or get() throws IndexOutOfBoundsException, and a null
        // numeric value throws on unboxing.
        if (EndeavourDominoUtil.hasItem(doc, "LineItem_Description"))
          {
            List<String> descList = NullUtil.getItemValues(doc, "LineItem_Description", String.class);
            List<Double> qtyList = NullUtil.getItemValues(doc, "LineItem_Quantity", Double.class);
            List<Double> unitCostList = NullUtil.getItemValues(doc, "LineItem_UnitCost", Double.class);
            List<String> unitList = NullUtil.getItemValues(doc, "LineItem_UnitMeasure", String.class);
            List<Double> discList = NullUtil.getItemValues(doc, "LineItem_Discount", Double.class);
            List<Double> totalAmountList = NullUtil.getItemValues(doc, "LineItem_TotalAmount", Double.class);
            int index = 0;
            for (String desc : descList)
              {
                LineItem item = new LineItem();
                item.setDescription(desc);
                item.setQuantity(qtyList.get(index));
                item.setUnitCost(unitCostList.get(index));
                item.setUnitMeasure(unitList.get(index));
                item.setDiscountAmount(discList.get(index));
                item.setTotalAmount(totalAmountList.get(index));
                itemList.add(item);
                index++;
              }
          }
        return itemList;
      }

    /**
     * Writes a List of Line Items to an GarvoVo Document.
     *
     * @param itemList the list of Line Items
     * @param doc the document to write the List to
     */
    public static void write(
            List<LineItem> itemList,
            Document doc)
      {
        // A null or empty list removes all six items, so get() later returns an empty list rather
        // than stale values.
        if (itemList == null || itemList.isEmpty())
          {
            doc.removeItem("LineItem_Description");
            doc.removeItem("LineItem_Quantity");
            doc.removeItem("LineItem_UnitCost");
            doc.removeItem("LineItem_UnitMeasure");
            doc.removeItem("LineItem_Discount");
            doc.removeItem("LineItem_TotalAmount");
          }
        else
          {
            List<String> descList = new ArrayList<>();
            List<Double> qtyList = new ArrayList<>();
            List<Double> unitCostList = new ArrayList<>();
            List<String> unitList = new ArrayList<>();
            List<Double> discList = new ArrayList<>();
            List<Double> totalAmountList = new ArrayList<>();
            // All six lists are filled in the same pass so their indexes stay aligned for get().
            for (LineItem item : itemList)
              {
                descList.add(item.getDescription());
                qtyList.add(item.getQuantity());
                unitCostList.add(item.getUnitCost());
                unitList.add(item.getUnitMeasure());
                discList.add(item.getDiscountAmount());
                totalAmountList.add(item.getTotalAmount());
              }
            doc.replaceItemValue("LineItem_Description", descList);
            doc.replaceItemValue("LineItem_Quantity", qtyList);
            doc.replaceItemValue("LineItem_UnitCost", unitCostList);
            doc.replaceItemValue("LineItem_UnitMeasure", unitList);
            doc.replaceItemValue("LineItem_Discount", discList);
            doc.replaceItemValue("LineItem_TotalAmount", totalAmountList);
          }
      }

    /**
     * @return the description
     */
    public String getDescription()
      {
        return description;
      }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
      {
        this.description = description;
      }

    /**
     * @return the quantity
     */
    public double getQuantity()
      {
        return quantity;
      }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(double quantity)
      {
        this.quantity = quantity;
      }

    /**
     * @return the unitCost
     */
    public double getUnitCost()
      {
        return unitCost;
      }

    /**
     * @param unitCost the unitCost to set
     */
    public void setUnitCost(double unitCost)
      {
        this.unitCost = unitCost;
      }

    /**
     * @return the unitMeasure
     */
    public String getUnitMeasure()
      {
        return unitMeasure;
      }

    /**
     * @param unitMeasure the unitMeasure to set
     */
    public void setUnitMeasure(String unitMeasure)
      {
        this.unitMeasure = unitMeasure;
      }

    /**
     * @return the discountAmount
     */
    public double getDiscountAmount()
      {
        return discountAmount;
      }

    /**
     * @param discountAmount the discountAmount to set
     */
    public void setDiscountAmount(double discountAmount)
      {
        this.discountAmount = discountAmount;
      }

    /**
     * @return the totalAmount
     */
    public double getTotalAmount()
      {
        return totalAmount;
      }

    /**
     * @param totalAmount the totalAmount to set
     */
    public void setTotalAmount(double totalAmount)
      {
        this.totalAmount = totalAmount;
      }
  }
