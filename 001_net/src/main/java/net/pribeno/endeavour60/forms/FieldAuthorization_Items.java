/*
 * Maps a field authorization document to Java fields and back, using one of two layouts picked
 * from the document's form name. One layout is a two-week Cost Plus labor sheet with three
 * labor-class rows per week plus four extra line items. The other is a Lump Sum sheet of ten
 * priced line items. doLoadDocument picks the layout, copies item values into fields and then
 * calls computeTotals. doSaveDocument calls computeTotals again and writes inputs and derived
 * totals back under the same item names, so computeTotals is the one place where hour sums,
 * rounded amounts and grand totals are derived. Edit and remove rights both depend only on whether
 * the status counts as draft.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

/**
 * Attaches the FORM constant and the FIELD database key to this class through the FormInfo
 * annotation.
 */
@FormInfo(
      formName = FieldAuthorization_Items.FORM,
      dbKey = DbKey.FIELD
)
public class FieldAuthorization_Items extends CMSDocument {

   /**
    * Fixed serialization stream version, so serialized instances stay readable as long as the
    * field set stays compatible.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Serves as the form name handed to the FormInfo annotation above.
    */
   public static final String FORM = "";

   /**
    * Holds "Cost Plus", "Lump Sum" or "Unknown" and is set only in doLoadDocument from the form
    * name. computeTotals and doSaveDocument compare against these exact strings, so with "Unknown"
    * or before any load both of them do nothing.
    */
   private String type;
   /**
    * Mirrors type as a flag for callers and is set in the same branch of doLoadDocument; it is
    * false for Lump Sum and for Unknown.
    */
   private boolean costPlus;
   /**
    * Mirrors type as a flag; costPlus and lumpSum are never both true, and both are false for
    * Unknown.
    */
   private boolean lumpSum;
   /**
    * Labor class choices, assigned only in doInitialize from the FALaborClasses reference; the
    * field stays null until that runs.
    */
   private List<String> laborClasses;

   // Cost Plus (Labor) Authorizations
   // By default we capture 14 days of data
   private Date day1Date;
   /**
    * With day1Date above, day1 to day7 hold week one read from items A1Sun through A1Sat and day8
    * to day14 hold week two from A2Sun through A2Sat. They are stored and returned as is and take
    * no part in computeTotals.
    */
   private Date day2Date;
   private Date day3Date;
   private Date day4Date;
   private Date day5Date;
   private Date day6Date;
   private Date day7Date;
   private Date day8Date;
   private Date day9Date;
   private Date day10Date;
   private Date day11Date;
   private Date day12Date;
   private Date day13Date;
   private Date day14Date;

   /**
    * Each weekNClassK names the labor class of row K in week N, and that row is priced with
    * weekNRateK against the hours in weekNDayDHoursK.
    */
   private String week1Class1;
   private String week1Class2;
   private String week1Class3;
   private String week2Class1;
   private String week2Class2;
   private String week2Class3;
   /**
    * Rates per row, multiplied in computeTotals by the row's seven-day hour sum; a rate of 0.0
    * makes that row's amount zero whatever its hours.
    */
   private double week1Rate1;
   private double week1Rate2;
   private double week1Rate3;
   private double week2Rate1;
   private double week2Rate2;
   private double week2Rate3;

   /**
    * Hour grid for week one: weekW, day D and row K map to item "A" + W + D, with no suffix for
    * row 1, "A" for row 2 and "B" for row 3, so week1Day4Hours3 is item A14B.
    */
   private double week1Day1Hours1;
   private double week1Day1Hours2;
   private double week1Day1Hours3;
   private double week1Day2Hours1;
   private double week1Day2Hours2;
   private double week1Day2Hours3;
   private double week1Day3Hours1;
   private double week1Day3Hours2;
   private double week1Day3Hours3;
   private double week1Day4Hours1;
   private double week1Day4Hours2;
   private double week1Day4Hours3;
   private double week1Day5Hours1;
   private double week1Day5Hours2;
   private double week1Day5Hours3;
   private double week1Day6Hours1;
   private double week1Day6Hours2;
   private double week1Day6Hours3;
   private double week1Day7Hours1;
   private double week1Day7Hours2;
   private double week1Day7Hours3;

   /**
    * Week two uses the same scheme with W = 2, so week2Day1Hours1 is item A21 and week2Day7Hours2
    * is item A27A.
    */
   private double week2Day1Hours1;
   private double week2Day1Hours2;
   private double week2Day1Hours3;
   private double week2Day2Hours1;
   private double week2Day2Hours2;
   private double week2Day2Hours3;
   private double week2Day3Hours1;
   private double week2Day3Hours2;
   private double week2Day3Hours3;
   private double week2Day4Hours1;
   private double week2Day4Hours2;
   private double week2Day4Hours3;
   private double week2Day5Hours1;
   private double week2Day5Hours2;
   private double week2Day5Hours3;
   private double week2Day6Hours1;
   private double week2Day6Hours2;
   private double week2Day6Hours3;
   private double week2Day7Hours1;
   private double week2Day7Hours2;
   private double week2Day7Hours3;


   /**
    * Derived hour sums per row and week, with getters only; computeTotals overwrites them and
    * doSaveDocument writes them to A1H, A1HA, A1HB, A2H, A2HA and A2HB.
    */
   private double week1HourTotal1;
   private double week1HourTotal2;
   private double week1HourTotal3;
   private double week2HourTotal1;
   private double week2HourTotal2;
   private double week2HourTotal3;

   /**
    * Derived row amounts, each equal to the row's hour sum times its rate rounded to cents by
    * roundCurrency.
    */
   private double week1AmountTotal1;
   private double week1AmountTotal2;
   private double week1AmountTotal3;
   private double week2AmountTotal1;
   private double week2AmountTotal2;
   private double week2AmountTotal3;

   /**
    * week1Total and week2Total add the three rounded row amounts of their week, and totalAmount
    * adds the two weeks; none of them is rounded again after adding.
    */
   private double week1Total;
   private double week2Total;
   private double totalAmount;

   // Shared Authorization fields
   private String authType1;
   /**
    * Ten shared line item rows, each with a type, item, quantity, price and amount. Cost Plus uses
    * rows 1 to 5 with row 1 as a fixed labor summary, and Lump Sum uses all ten.
    */
   private String authType2;
   private String authType3;
   private String authType4;
   private String authType5;
   private String authType6;
   private String authType7;
   private String authType8;
   private String authType9;
   private String authType10;
   private String authItem1;
   private String authItem2;
   private String authItem3;
   private String authItem4;
   private String authItem5;
   private String authItem6;
   private String authItem7;
   private String authItem8;
   private String authItem9;
   private String authItem10;
   /**
    * Row quantities; in Cost Plus authQty1 is not read from the document but set by computeTotals
    * to the total of all six hour sums.
    */
   private double authQty1;
   private double authQty2;
   private double authQty3;
   private double authQty4;
   private double authQty5;
   private double authQty6;
   private double authQty7;
   private double authQty8;
   private double authQty9;
   private double authQty10;
   /**
    * Row 1 price as text, set to "N/A" by a Cost Plus load and written to item AuthPrice in that
    * layout. Lump Sum prices row 1 with the numeric authPrice on the next line instead.
    */
   private String authPrice1;
   private double authPrice; // Not used in Cost Plus, used in Lump Sum
   private double authPrice2;
   private double authPrice3;
   private double authPrice4;
   private double authPrice5;
   private double authPrice6; // Not used in Cost Plus, used in Lump Sum
   private double authPrice7; // Not used in Cost Plus, used in Lump Sum
   private double authPrice8; // Not used in Cost Plus, used in Lump Sum
   private double authPrice9; // Not used in Cost Plus, used in Lump Sum
   private double authPrice10; // Not used in Cost Plus, used in Lump Sum
   /**
    * Row amounts derived by computeTotals from quantity times price rounded to cents, except that
    * Cost Plus sets authAmount1 to totalAmount.
    */
   private double authAmount1;
   private double authAmount2;
   private double authAmount3;
   private double authAmount4;
   private double authAmount5;
   private double authAmount6;
   private double authAmount7;
   private double authAmount8;
   private double authAmount9;
   private double authAmount10;
   /**
    * Freight and tax are added unrounded into authItemTotal in both layouts, so their setters
    * recompute totals.
    */
   private double authFreight;
   private double authTax;
   /**
    * Grand total of the row amounts plus freight and tax, computed per layout in computeTotals and
    * saved as AuthTotalAmt.
    */
   private double authItemTotal;
   
   /**
    * Mapped to the Status column and marked with EditAccessSignifier. Nothing in this class
    * assigns it; checkIfEditable and checkIfRemovable only read it.
    */
   @Column("Status")
   @EditAccessSignifier
   private String status;
   
   /**
    * No-argument constructor that goes straight to the superclass, marked deprecated so callers
    * use the Document constructor below.
    */
   @Deprecated
   public FieldAuthorization_Items() {
      super();
   }

   /**
    * Constructor which takes a Document and creates a new Form object
    */
   public FieldAuthorization_Items(Document document) {
      // Hands the Document to CMSDocument, which is where loading through doLoadDocument is driven
      // from.
      super( document );
   }


   /**
    * Reads the backing document into fields, and the form name alone decides which item names are
    * read.
    */
   @Override
   protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
      // "AuthLS" selects Lump Sum and "AuthCP" selects Cost Plus. Any other form name falls
      // through to Unknown, and then the rest of the method reads nothing.
      if ("AuthLS".equals(getForm())) {
          this.type = "Lump Sum";
          this.lumpSum = true;
          this.costPlus = false;
       } else if ("AuthCP".equals(getForm())) {
          this.type = "Cost Plus";
          this.lumpSum = false;
          this.costPlus = true;
       } else {
          this.type = "Unknown";
          this.lumpSum = false;
          this.costPlus = false;
       }

       // Load values from the item table and update the fields.
       if ("Cost Plus".equals(type)) {

          // Fourteen day dates read through CMSDocumentUtil in Sunday-to-Saturday order per week,
          // with the same third argument for every item.
          day1Date = CMSDocumentUtil.getItemValueDate(doc, "A1Sun",true);
          day2Date = CMSDocumentUtil.getItemValueDate(doc, "A1Mon",true);
          day3Date = CMSDocumentUtil.getItemValueDate(doc, "A1Tue",true);
          day4Date = CMSDocumentUtil.getItemValueDate(doc, "A1Wed",true);
          day5Date = CMSDocumentUtil.getItemValueDate(doc, "A1Thu",true);
          day6Date = CMSDocumentUtil.getItemValueDate(doc, "A1Fri",true);
          day7Date = CMSDocumentUtil.getItemValueDate(doc, "A1Sat",true);
          day8Date = CMSDocumentUtil.getItemValueDate(doc, "A2Sun",true);
          day9Date = CMSDocumentUtil.getItemValueDate(doc, "A2Mon",true);
          day10Date = CMSDocumentUtil.getItemValueDate(doc, "A2Tue",true);
          day11Date = CMSDocumentUtil.getItemValueDate(doc, "A2Wed",true);
          day12Date = CMSDocumentUtil.getItemValueDate(doc, "A2Thu",true);
          day13Date = CMSDocumentUtil.getItemValueDate(doc, "A2Fri",true);
          day14Date = CMSDocumentUtil.getItemValueDate(doc, "A2Sat",true);
          // Class names use item suffixes none, 1 and 2 for rows 1, 2 and 3, unlike the rate and
          // hour items, which use none, A and B.
          week1Class1 = doc.getItemValueString("Au1Class");
          week1Class2 = doc.getItemValueString("Au1Class1");
          week1Class3 = doc.getItemValueString("Au1Class2");
          week2Class1 = doc.getItemValueString("Au2Class");
          week2Class2 = doc.getItemValueString("Au2Class1");
          week2Class3 = doc.getItemValueString("Au2Class2");
          // Rates use suffixes none, A and B for rows 1 to 3, so week2Rate3 reads A2RtB.
          week1Rate1 = doc.getItemValueDouble("A1Rt");
          week1Rate2 = doc.getItemValueDouble("A1RtA");
          week1Rate3 = doc.getItemValueDouble("A1RtB");
          week2Rate1 = doc.getItemValueDouble("A2Rt");
          week2Rate2 = doc.getItemValueDouble("A2RtA");
          week2Rate3 = doc.getItemValueDouble("A2RtB");
          // The 42 hour items follow the weekW/day D/row K scheme from the field declarations; for
          // example week1Day1Hours2 comes from A11A and week2Day5Hours1 from A25.
          week1Day1Hours1 = doc.getItemValueDouble("A11");
          week1Day1Hours2 = doc.getItemValueDouble("A11A");
          week1Day1Hours3 = doc.getItemValueDouble("A11B");
          week1Day2Hours1 = doc.getItemValueDouble("A12");
          week1Day2Hours2 = doc.getItemValueDouble("A12A");
          week1Day2Hours3 = doc.getItemValueDouble("A12B");
          week1Day3Hours1 = doc.getItemValueDouble("A13");
          week1Day3Hours2 = doc.getItemValueDouble("A13A");
          week1Day3Hours3 = doc.getItemValueDouble("A13B");
          week1Day4Hours1 = doc.getItemValueDouble("A14");
          week1Day4Hours2 = doc.getItemValueDouble("A14A");
          week1Day4Hours3 = doc.getItemValueDouble("A14B");
          week1Day5Hours1 = doc.getItemValueDouble("A15");
          week1Day5Hours2 = doc.getItemValueDouble("A15A");
          week1Day5Hours3 = doc.getItemValueDouble("A15B");
          week1Day6Hours1 = doc.getItemValueDouble("A16");
          week1Day6Hours2 = doc.getItemValueDouble("A16A");
          week1Day6Hours3 = doc.getItemValueDouble("A16B");
          week1Day7Hours1 = doc.getItemValueDouble("A17");
          week1Day7Hours2 = doc.getItemValueDouble("A17A");
          week1Day7Hours3 = doc.getItemValueDouble("A17B");
          week2Day1Hours1 = doc.getItemValueDouble("A21");
          week2Day1Hours2 = doc.getItemValueDouble("A21A");
          week2Day1Hours3 = doc.getItemValueDouble("A21B");
          week2Day2Hours1 = doc.getItemValueDouble("A22");
          week2Day2Hours2 = doc.getItemValueDouble("A22A");
          week2Day2Hours3 = doc.getItemValueDouble("A22B");
          week2Day3Hours1 = doc.getItemValueDouble("A23");
          week2Day3Hours2 = doc.getItemValueDouble("A23A");
          week2Day3Hours3 = doc.getItemValueDouble("A23B");
          week2Day4Hours1 = doc.getItemValueDouble("A24");
          week2Day4Hours2 = doc.getItemValueDouble("A24A");
          week2Day4Hours3 = doc.getItemValueDouble("A24B");
          week2Day5Hours1 = doc.getItemValueDouble("A25");
          week2Day5Hours2 = doc.getItemValueDouble("A25A");
          week2Day5Hours3 = doc.getItemValueDouble("A25B");
          week2Day6Hours1 = doc.getItemValueDouble("A26");
          week2Day6Hours2 = doc.getItemValueDouble("A26A");
          week2Day6Hours3 = doc.getItemValueDouble("A26B");
          week2Day7Hours1 = doc.getItemValueDouble("A27");
          week2Day7Hours2 = doc.getItemValueDouble("A27A");
          week2Day7Hours3 = doc.getItemValueDouble("A27B");

          // Auth fields
          authType1 = "Labor"; // fixed for Labor type
          // Shared rows shift by one: field row n reads item suffix n minus 1, so authType2 reads
          // AuthType1 and authType5 reads AuthType4, because row 1 is the fixed labor summary.
          authType2 = doc.getItemValueString("AuthType1");
          authType3 = doc.getItemValueString("AuthType2");
          authType4 = doc.getItemValueString("AuthType3");
          authType5 = doc.getItemValueString("AuthType4");
          authItem1 = "Labor Summary"; // fixed name for labor summary line
          authItem2 = doc.getItemValueString("AuthItem1");
          authItem3 = doc.getItemValueString("AuthItem2");
          authItem4 = doc.getItemValueString("AuthItem3");
          authItem5 = doc.getItemValueString("AuthItem4");
          // Cost Plus quantities come from AuQty1 to AuQty4, while Lump Sum reads AuthQty through
          // AuthQty9. Each layout reads and writes only its own names, so quantities do not carry
          // across layouts.
          authQty2 = doc.getItemValueDouble("AuQty1");
          authQty3 = doc.getItemValueDouble("AuQty2");
          authQty4 = doc.getItemValueDouble("AuQty3");
          authQty5 = doc.getItemValueDouble("AuQty4");
          // Row 1 has no numeric price in this layout; its amount comes from totalAmount in
          // computeTotals, so the text "N/A" fills the price slot.
          authPrice1 = "N/A";
          authPrice2 = doc.getItemValueDouble("AuthPrice1");
          authPrice3 = doc.getItemValueDouble("AuthPrice2");
          authPrice4 = doc.getItemValueDouble("AuthPrice3");
          authPrice5 = doc.getItemValueDouble("AuthPrice4");
          // Freight and tax use the same item names in both layouts.
          authFreight = doc.getItemValueDouble("AuthFreight");
          authTax = doc.getItemValueDouble("AuthTax");

          // Compute billed amounts fields in this form
          computeTotals();
       } else if ("Lump Sum".equals(type)) {
          // In Lump Sum row 1 reads the unsuffixed items and rows 2 to 10 read suffixes 1 to 9, so
          // authType1 reads AuthType and authType10 reads AuthType9.
          authType1 = doc.getItemValueString("AuthType");
          authType2 = doc.getItemValueString("AuthType1");
          authType3 = doc.getItemValueString("AuthType2");
          authType4 = doc.getItemValueString("AuthType3");
          authType5 = doc.getItemValueString("AuthType4");
          authType6 = doc.getItemValueString("AuthType5");
          authType7 = doc.getItemValueString("AuthType6");
          authType8 = doc.getItemValueString("AuthType7");
          authType9 = doc.getItemValueString("AuthType8");
          authType10 = doc.getItemValueString("AuthType9");
          authItem1 = doc.getItemValueString("AuthItem");
          authItem2 = doc.getItemValueString("AuthItem1");
          authItem3 = doc.getItemValueString("AuthItem2");
          authItem4 = doc.getItemValueString("AuthItem3");
          authItem5 = doc.getItemValueString("AuthItem4");
          authItem6 = doc.getItemValueString("AuthItem5");
          authItem7 = doc.getItemValueString("AuthItem6");
          authItem8 = doc.getItemValueString("AuthItem7");
          authItem9 = doc.getItemValueString("AuthItem8");
          authItem10 = doc.getItemValueString("AuthItem9");
          authQty1 = doc.getItemValueDouble("AuthQty");
          authQty2 = doc.getItemValueDouble("AuthQty1");
          authQty3 = doc.getItemValueDouble("AuthQty2");
          authQty4 = doc.getItemValueDouble("AuthQty3");
          authQty5 = doc.getItemValueDouble("AuthQty4");
          authQty6 = doc.getItemValueDouble("AuthQty5");
          authQty7 = doc.getItemValueDouble("AuthQty6");
          authQty8 = doc.getItemValueDouble("AuthQty7");
          authQty9 = doc.getItemValueDouble("AuthQty8");
          authQty10 = doc.getItemValueDouble("AuthQty9");
          // Row 1 price is read into the numeric authPrice, not into the text authPrice1, which
          // stays as it was before the load.
          authPrice = doc.getItemValueDouble("AuthPrice");
          authPrice2 = doc.getItemValueDouble("AuthPrice1");
          authPrice3 = doc.getItemValueDouble("AuthPrice2");
          authPrice4 = doc.getItemValueDouble("AuthPrice3");
          authPrice5 = doc.getItemValueDouble("AuthPrice4");
          authPrice6 = doc.getItemValueDouble("AuthPrice5");
          authPrice7 = doc.getItemValueDouble("AuthPrice6");
          authPrice8 = doc.getItemValueDouble("AuthPrice7");
          authPrice9 = doc.getItemValueDouble("AuthPrice8");
          authPrice10 = doc.getItemValueDouble("AuthPrice9");
          // Freight and tax feed authItemTotal in the computeTotals call that follows.
          authFreight = doc.getItemValueDouble("AuthFreight");
          authTax = doc.getItemValueDouble("AuthTax");

          // Compute billed amounts fields in this form
          computeTotals();
       }
   }

    /**
    * Save the form fields in the given document
    */
   @Override
   protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {

      // Compute the billed amount fields first
      computeTotals();

      // The session is used only to build DateTime values for the fourteen day items.
      Session session = doc.getAncestorSession();
      String fieldName;

      if ("Cost Plus".equals(type)) {

         // Each day item is written as a DateTime built from its Date field with setAnyTime
         // applied. If building or adjusting it throws, the item is written as an empty string
         // instead, so one failing day does not stop the rest of the save.
         fieldName = "A1Sun";
         try {
            DateTime dt = session.createDateTime(day1Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Mon";
         try {
            DateTime dt = session.createDateTime(day2Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Tue";
         try {
            DateTime dt = session.createDateTime(day3Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Wed";
         try {
            DateTime dt = session.createDateTime(day4Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Thu";
         try {
            DateTime dt = session.createDateTime(day5Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Fri";
         try {
            DateTime dt = session.createDateTime(day6Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A1Sat";
         try {
            DateTime dt = session.createDateTime(day7Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         // The second week's seven day items repeat the same pattern with day8Date to day14Date
         // and the A2 prefixes.
         fieldName = "A2Sun";
         try {
            DateTime dt = session.createDateTime(day8Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Mon";
         try {
            DateTime dt = session.createDateTime(day9Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Tue";
         try {
            DateTime dt = session.createDateTime(day10Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Wed";
         try {
            DateTime dt = session.createDateTime(day11Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Thu";
         try {
            DateTime dt = session.createDateTime(day12Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Fri";
         try {
            DateTime dt = session.createDateTime(day13Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         fieldName = "A2Sat";
         try {
            DateTime dt = session.createDateTime(day14Date);
            dt.setAnyTime();
            doc.replaceItemValue(fieldName, dt);
         } catch (Exception e) {
            doc.replaceItemValue(fieldName, "");
         }
         // Class names go back under the same Au1Class/Au2Class names and suffixes that
         // doLoadDocument reads, so a load followed by a save keeps them unchanged.
         doc.replaceItemValue("Au1Class", week1Class1);
         doc.replaceItemValue("Au1Class1", week1Class2);
         doc.replaceItemValue("Au1Class2", week1Class3);
         doc.replaceItemValue("Au2Class", week2Class1);
         doc.replaceItemValue("Au2Class1", week2Class2);
         doc.replaceItemValue("Au2Class2", week2Class3);
         doc.replaceItemValue("A1Rt", week1Rate1);
         doc.replaceItemValue("A1RtA", week1Rate2);
         doc.replaceItemValue("A1RtB", week1Rate3);
         doc.replaceItemValue("A2Rt", week2Rate1);
         doc.replaceItemValue("A2RtA", week2Rate2);
         doc.replaceItemValue("A2RtB", week2Rate3);
         // Hours are written back to the same 42 items read at load, in week, day and row order.
         doc.replaceItemValue("A11", week1Day1Hours1);
         doc.replaceItemValue("A11A", week1Day1Hours2);
         doc.replaceItemValue("A11B", week1Day1Hours3);
         doc.replaceItemValue("A12", week1Day2Hours1);
         doc.replaceItemValue("A12A", week1Day2Hours2);
         doc.replaceItemValue("A12B", week1Day2Hours3);
         doc.replaceItemValue("A13", week1Day3Hours1);
         doc.replaceItemValue("A13A", week1Day3Hours2);
         doc.replaceItemValue("A13B", week1Day3Hours3);
         doc.replaceItemValue("A14", week1Day4Hours1);
         doc.replaceItemValue("A14A", week1Day4Hours2);
         doc.replaceItemValue("A14B", week1Day4Hours3);
         doc.replaceItemValue("A15", week1Day5Hours1);
         doc.replaceItemValue("A15A", week1Day5Hours2);
         doc.replaceItemValue("A15B", week1Day5Hours3);
         doc.replaceItemValue("A16", week1Day6Hours1);
         doc.replaceItemValue("A16A", week1Day6Hours2);
         doc.replaceItemValue("A16B", week1Day6Hours3);
         doc.replaceItemValue("A17", week1Day7Hours1);
         doc.replaceItemValue("A17A", week1Day7Hours2);
         doc.replaceItemValue("A17B", week1Day7Hours3);
         doc.replaceItemValue("A21", week2Day1Hours1);
         doc.replaceItemValue("A21A", week2Day1Hours2);
         doc.replaceItemValue("A21B", week2Day1Hours3);
         doc.replaceItemValue("A22", week2Day2Hours1);
         doc.replaceItemValue("A22A", week2Day2Hours2);
         doc.replaceItemValue("A22B", week2Day2Hours3);
         doc.replaceItemValue("A23", week2Day3Hours1);
         doc.replaceItemValue("A23A", week2Day3Hours2);
         doc.replaceItemValue("A23B", week2Day3Hours3);
         doc.replaceItemValue("A24", week2Day4Hours1);
         doc.replaceItemValue("A24A", week2Day4Hours2);
         doc.replaceItemValue("A24B", week2Day4Hours3);
         doc.replaceItemValue("A25", week2Day5Hours1);
         doc.replaceItemValue("A25A", week2Day5Hours2);
         doc.replaceItemValue("A25B", week2Day5Hours3);
         doc.replaceItemValue("A26", week2Day6Hours1);
         doc.replaceItemValue("A26A", week2Day6Hours2);
         doc.replaceItemValue("A26B", week2Day6Hours3);
         doc.replaceItemValue("A27", week2Day7Hours1);
         doc.replaceItemValue("A27A", week2Day7Hours2);
         doc.replaceItemValue("A27B", week2Day7Hours3);
         // Derived hour sums, row amounts and week totals are written as output items only;
         // doLoadDocument recomputes them instead of reading them.
         doc.replaceItemValue("A1H", week1HourTotal1);
         doc.replaceItemValue("A1HA", week1HourTotal2);
         doc.replaceItemValue("A1HB", week1HourTotal3);
         doc.replaceItemValue("A2H", week2HourTotal1);
         doc.replaceItemValue("A2HA", week2HourTotal2);
         doc.replaceItemValue("A2HB", week2HourTotal3);
         doc.replaceItemValue("A1Total", week1AmountTotal1);
         doc.replaceItemValue("A1TotalA", week1AmountTotal2);
         doc.replaceItemValue("A1TotalB", week1AmountTotal3);
         doc.replaceItemValue("A2Total", week2AmountTotal1);
         doc.replaceItemValue("A2TotalA", week2AmountTotal2);
         doc.replaceItemValue("A2TotalB", week2AmountTotal3);
         // Week one and week two totals go to Auth1Amt and Auth2Amt. AuthAmt gets totalAmount,
         // which computeTotals also copies into authAmount1, so this item doubles as the labor
         // summary row's amount.
         doc.replaceItemValue("Auth1Amt", week1Total);
         doc.replaceItemValue("Auth2Amt", week2Total);
         doc.replaceItemValue("AuthAmt", totalAmount);
         // Shared rows are written with the same offset as at load: field row n goes to suffix n
         // minus 1, and row 1 goes to the unsuffixed AuthType and AuthItem.
         doc.replaceItemValue("AuthType", authType1);
         doc.replaceItemValue("AuthType1", authType2);
         doc.replaceItemValue("AuthType2", authType3);
         doc.replaceItemValue("AuthType3", authType4);
         doc.replaceItemValue("AuthType4", authType5);
         doc.replaceItemValue("AuthItem", authItem1);
         doc.replaceItemValue("AuthItem1", authItem2);
         doc.replaceItemValue("AuthItem2", authItem3);
         doc.replaceItemValue("AuthItem3", authItem4);
         doc.replaceItemValue("AuthItem4", authItem5);
         // AuQty receives the computed total hours in authQty1. The load never reads AuQty, and
         // authQty1 is recomputed from the hour grid instead.
         doc.replaceItemValue("AuQty", authQty1);
         doc.replaceItemValue("AuQty1", authQty2);
         doc.replaceItemValue("AuQty2", authQty3);
         doc.replaceItemValue("AuQty3", authQty4);
         doc.replaceItemValue("AuQty4", authQty5);
         // In this layout AuthPrice is written as text, normally "N/A", while the Lump Sum branch
         // writes a number to the same item name.
         doc.replaceItemValue("AuthPrice", authPrice1);
         doc.replaceItemValue("AuthPrice1", authPrice2);
         doc.replaceItemValue("AuthPrice2", authPrice3);
         doc.replaceItemValue("AuthPrice3", authPrice4);
         doc.replaceItemValue("AuthPrice4", authPrice5);

         // Only rows 2 to 5 get per-row amount items here, AuthAmt1 to AuthAmt4; row 1's amount
         // was already written as AuthAmt above.
         doc.replaceItemValue("AuthAmt1", authAmount2);
         doc.replaceItemValue("AuthAmt2", authAmount3);
         doc.replaceItemValue("AuthAmt3", authAmount4);
         doc.replaceItemValue("AuthAmt4", authAmount5);

         doc.replaceItemValue("AuthFreight", authFreight);
         doc.replaceItemValue("AuthTax", authTax);
         // Grand total written after every other item. It was computed at the start of this method
         // from the same field values, so it agrees with the rows just written.
         doc.replaceItemValue("AuthTotalAmt", authItemTotal);

      } else if ("Lump Sum".equals(type)) {

         // Lump Sum mirrors its load mapping: field row 1 goes to unsuffixed items and rows 2 to
         // 10 go to suffixes 1 to 9.
         doc.replaceItemValue("AuthType", authType1);
         doc.replaceItemValue("AuthType1", authType2);
         doc.replaceItemValue("AuthType2", authType3);
         doc.replaceItemValue("AuthType3", authType4);
         doc.replaceItemValue("AuthType4", authType5);
         doc.replaceItemValue("AuthType5", authType6);
         doc.replaceItemValue("AuthType6", authType7);
         doc.replaceItemValue("AuthType7", authType8);
         doc.replaceItemValue("AuthType8", authType9);
         doc.replaceItemValue("AuthType9", authType10);

         doc.replaceItemValue("AuthItem", authItem1);
         doc.replaceItemValue("AuthItem1", authItem2);
         doc.replaceItemValue("AuthItem2", authItem3);
         doc.replaceItemValue("AuthItem3", authItem4);
         doc.replaceItemValue("AuthItem4", authItem5);
         doc.replaceItemValue("AuthItem5", authItem6);
         doc.replaceItemValue("AuthItem6", authItem7);
         doc.replaceItemValue("AuthItem7", authItem8);
         doc.replaceItemValue("AuthItem8", authItem9);
         doc.replaceItemValue("AuthItem9", authItem10);

         doc.replaceItemValue("AuthQty", authQty1);
         doc.replaceItemValue("AuthQty1", authQty2);
         doc.replaceItemValue("AuthQty2", authQty3);
         doc.replaceItemValue("AuthQty3", authQty4);
         doc.replaceItemValue("AuthQty4", authQty5);
         doc.replaceItemValue("AuthQty5", authQty6);
         doc.replaceItemValue("AuthQty6", authQty7);
         doc.replaceItemValue("AuthQty7", authQty8);
         doc.replaceItemValue("AuthQty8", authQty9);
         doc.replaceItemValue("AuthQty9", authQty10);

         // Row 1's numeric price goes to AuthPrice here, where Cost Plus writes the text
         // authPrice1 to that item instead.
         doc.replaceItemValue("AuthPrice", authPrice);
         doc.replaceItemValue("AuthPrice1", authPrice2);
         doc.replaceItemValue("AuthPrice2", authPrice3);
         doc.replaceItemValue("AuthPrice3", authPrice4);
         doc.replaceItemValue("AuthPrice4", authPrice5);
         doc.replaceItemValue("AuthPrice5", authPrice6);
         doc.replaceItemValue("AuthPrice6", authPrice7);
         doc.replaceItemValue("AuthPrice7", authPrice8);
         doc.replaceItemValue("AuthPrice8", authPrice9);
         doc.replaceItemValue("AuthPrice9", authPrice10);

         // All ten row amounts are written, AuthAmt through AuthAmt9. They were computed at the
         // start of this method, so they match the quantities and prices written above.
         doc.replaceItemValue("AuthAmt", authAmount1);
         doc.replaceItemValue("AuthAmt1", authAmount2);
         doc.replaceItemValue("AuthAmt2", authAmount3);
         doc.replaceItemValue("AuthAmt3", authAmount4);
         doc.replaceItemValue("AuthAmt4", authAmount5);
         doc.replaceItemValue("AuthAmt5", authAmount6);
         doc.replaceItemValue("AuthAmt6", authAmount7);
         doc.replaceItemValue("AuthAmt7", authAmount8);
         doc.replaceItemValue("AuthAmt8", authAmount9);
         doc.replaceItemValue("AuthAmt9", authAmount10);

         // Freight, tax and the total are written last, under the same names as in Cost Plus.
         doc.replaceItemValue("AuthFreight", authFreight);
         doc.replaceItemValue("AuthTax", authTax);
         doc.replaceItemValue("AuthTotalAmt", authItemTotal);
      }
   }

   /**
    * Computations for the week1 and week2 amounts
    */
   private void computeTotals() {
      if ("Cost Plus".equals(type)) {

         // totalsTemp accumulates one row's seven daily hours, and sumOfTotals adds the rounded
         // row amounts for the current week.
         double totalsTemp;
         double sumOfTotals = 0.0;
         totalsTemp = 0.0;

         // Row 1, week one: with 8 hours on days 1 to 5 and none on days 6 and 7 the sum is 40.0,
         // and at rate 25.50 the amount is 1020.00.
         totalsTemp += week1Day1Hours1;
         totalsTemp += week1Day2Hours1;
         totalsTemp += week1Day3Hours1;
         totalsTemp += week1Day4Hours1;
         totalsTemp += week1Day5Hours1;
         totalsTemp += week1Day6Hours1;
         totalsTemp += week1Day7Hours1;
         week1HourTotal1 = totalsTemp;
         // Each row amount is rounded to cents before being added, so the week total is a sum of
         // rounded amounts. For example 3 hours at 30.125 gives 90.375, which rounds to 90.38.
         week1AmountTotal1 = roundCurrency(week1HourTotal1*week1Rate1);
         sumOfTotals += week1AmountTotal1;

         // totalsTemp must be reset before each row, or the row's sum would include the hours of
         // the rows before it.
         totalsTemp = 0.0;
         totalsTemp += week1Day1Hours2;
         totalsTemp += week1Day2Hours2;
         totalsTemp += week1Day3Hours2;
         totalsTemp += week1Day4Hours2;
         totalsTemp += week1Day5Hours2;
         totalsTemp += week1Day6Hours2;
         totalsTemp += week1Day7Hours2;
         week1HourTotal2 = totalsTemp;
         week1AmountTotal2 = roundCurrency(week1HourTotal2*week1Rate2);
         sumOfTotals += week1AmountTotal2;

         totalsTemp = 0.0;
         totalsTemp += week1Day1Hours3;
         totalsTemp += week1Day2Hours3;
         totalsTemp += week1Day3Hours3;
         totalsTemp += week1Day4Hours3;
         totalsTemp += week1Day5Hours3;
         totalsTemp += week1Day6Hours3;
         totalsTemp += week1Day7Hours3;
         week1HourTotal3 = totalsTemp;
         week1AmountTotal3 = roundCurrency(week1HourTotal3*week1Rate3);
         sumOfTotals += week1AmountTotal3;

         // The week total adds the three rounded row amounts; in the examples above 1020.00 +
         // 90.38 + 0.00 gives 1110.38.
         week1Total = sumOfTotals;

         // ----------------- Second Week ---------------------
         sumOfTotals = 0.0;
         totalsTemp = 0.0;

         totalsTemp += week2Day1Hours1;
         totalsTemp += week2Day2Hours1;
         totalsTemp += week2Day3Hours1;
         totalsTemp += week2Day4Hours1;
         totalsTemp += week2Day5Hours1;
         totalsTemp += week2Day6Hours1;
         totalsTemp += week2Day7Hours1;
         week2HourTotal1 = totalsTemp;
         week2AmountTotal1 = roundCurrency(week2HourTotal1*week2Rate1);
         sumOfTotals += week2AmountTotal1;

         totalsTemp = 0.0;
         totalsTemp += week2Day1Hours2;
         totalsTemp += week2Day2Hours2;
         totalsTemp += week2Day3Hours2;
         totalsTemp += week2Day4Hours2;
         totalsTemp += week2Day5Hours2;
         totalsTemp += week2Day6Hours2;
         totalsTemp += week2Day7Hours2;
         week2HourTotal2 = totalsTemp;
         week2AmountTotal2 = roundCurrency(week2HourTotal2*week2Rate2);
         sumOfTotals += week2AmountTotal2;

         totalsTemp = 0.0;
         totalsTemp += week2Day1Hours3;
         totalsTemp += week2Day2Hours3;
         totalsTemp += week2Day3Hours3;
         totalsTemp += week2Day4Hours3;
         totalsTemp += week2Day5Hours3;
         totalsTemp += week2Day6Hours3;
         totalsTemp += week2Day7Hours3;
         week2HourTotal3 = totalsTemp;
         week2AmountTotal3 = roundCurrency(week2HourTotal3*week2Rate3);
         sumOfTotals += week2AmountTotal3;

         week2Total = sumOfTotals;

         // Grand labor amount for the two weeks. It is already a sum of cent-rounded values and is
         // not rounded again.
         totalAmount = week1Total+week2Total;

         // Update the Shared Authorization fields as well
         authQty1 = week1HourTotal1+week1HourTotal2+week1HourTotal3+week2HourTotal1+week2HourTotal2+week2HourTotal3;
         // Row 1 amount is the labor total itself rather than quantity times price, because row 1
         // has only the text price.
         authAmount1 = totalAmount;
         // Rows 2 to 5 are priced as quantity times price rounded to cents; rows 6 to 10 are left
         // out of this layout's totals.
         authAmount2 = roundCurrency(authQty2*authPrice2);
         authAmount3 = roundCurrency(authQty3*authPrice3);
         authAmount4 = roundCurrency(authQty4*authPrice4);
         authAmount5 = roundCurrency(authQty5*authPrice5);

         // For example, with labor 1110.38, one extra row 2 × 12.50 = 25.00, freight 10.00 and tax
         // 5.25, the total is 1150.63.
         authItemTotal = authAmount1+authAmount2+authAmount3+authAmount4+authAmount5+authFreight+authTax;

      } else if ("Lump Sum".equals(type)) {

         // Lump Sum row 1 uses the numeric authPrice; 3 × 12.50 gives 37.50, and 1.5 × 9.99 =
         // 14.985 rounds half up to 14.99.
         authAmount1 = roundCurrency(authQty1*authPrice);
         authAmount2 = roundCurrency(authQty2*authPrice2);
         authAmount3 = roundCurrency(authQty3*authPrice3);
         authAmount4 = roundCurrency(authQty4*authPrice4);
         authAmount5 = roundCurrency(authQty5*authPrice5);
         authAmount6 = roundCurrency(authQty6*authPrice6);
         authAmount7 = roundCurrency(authQty7*authPrice7);
         authAmount8 = roundCurrency(authQty8*authPrice8);
         authAmount9 = roundCurrency(authQty9*authPrice9);
         authAmount10 = roundCurrency(authQty10*authPrice10);

         // Adds all ten row amounts plus unrounded freight and tax. Rows left empty contribute 0.0
         // because their quantity and price default to zero.
         authItemTotal = authAmount1+authAmount2+authAmount3+authAmount4+authAmount5+authAmount6+authAmount7+authAmount8+authAmount9+authAmount10+authFreight+authTax;
      }

    }

    /**
     * Rounds the amount to two decimal positions (half up).
     */
    private double roundCurrency( double amount )
    {
      // BigDecimal.valueOf goes through the double's shortest decimal string, so 90.375 becomes
      // exactly 90.375 rather than the binary value just below it, and the half-up step then gives
      // 90.38.
      BigDecimal amtRound = BigDecimal.valueOf( amount );
      // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, which rounds ties away from zero, so -2.345
      // becomes -2.35.
      amtRound = amtRound.setScale( 2 , 4 );
      // Converts back to a double for the double fields; the result is the nearest double to the
      // two-place decimal.
      return amtRound.doubleValue();
    }

	/**
	 * Day date accessors store and return the Date references as given and never trigger
	 * computeTotals, since dates are not part of any total.
	 */
	public Date getDay1Date() {
		return day1Date;
	}

	public void setDay1Date(Date day1Date) {
		this.day1Date = day1Date;
	}

	public Date getDay2Date() {
		return day2Date;
	}

	public void setDay2Date(Date day2Date) {
		this.day2Date = day2Date;
	}

	public Date getDay3Date() {
		return day3Date;
	}

	public void setDay3Date(Date day3Date) {
		this.day3Date = day3Date;
	}

	public Date getDay4Date() {
		return day4Date;
	}

	public void setDay4Date(Date day4Date) {
		this.day4Date = day4Date;
	}

	public Date getDay5Date() {
		return day5Date;
	}

	public void setDay5Date(Date day5Date) {
		this.day5Date = day5Date;
	}

	public Date getDay6Date() {
		return day6Date;
	}

	public void setDay6Date(Date day6Date) {
		this.day6Date = day6Date;
	}

	public Date getDay7Date() {
		return day7Date;
	}

	public void setDay7Date(Date day7Date) {
		this.day7Date = day7Date;
	}

	public Date getDay8Date() {
		return day8Date;
	}

	public void setDay8Date(Date day8Date) {
		this.day8Date = day8Date;
	}

	public Date getDay9Date() {
		return day9Date;
	}

	public void setDay9Date(Date day9Date) {
		this.day9Date = day9Date;
	}

	public Date getDay10Date() {
		return day10Date;
	}

	public void setDay10Date(Date day10Date) {
		this.day10Date = day10Date;
	}

	public Date getDay11Date() {
		return day11Date;
	}

	public void setDay11Date(Date day11Date) {
		this.day11Date = day11Date;
	}

	public Date getDay12Date() {
		return day12Date;
	}

	public void setDay12Date(Date day12Date) {
		this.day12Date = day12Date;
	}

	public Date getDay13Date() {
		return day13Date;
	}

	public void setDay13Date(Date day13Date) {
		this.day13Date = day13Date;
	}

	public Date getDay14Date() {
		return day14Date;
	}

	public void setDay14Date(Date day14Date) {
		this.day14Date = day14Date;
	}


	/**
	 * Class name accessors are plain, and a changed class name affects no total.
	 */
	public String getWeek1Class1() {
		return week1Class1;
	}

	public void setWeek1Class1(String week1Class1) {
		this.week1Class1 = week1Class1;
	}

	public String getWeek1Class2() {
		return week1Class2;
	}

	public void setWeek1Class2(String week1Class2) {
		this.week1Class2 = week1Class2;
	}

	public String getWeek1Class3() {
		return week1Class3;
	}

	public void setWeek1Class3(String week1Class3) {
		this.week1Class3 = week1Class3;
	}

	public String getWeek2Class1() {
		return week2Class1;
	}

	public void setWeek2Class1(String week2Class1) {
		this.week2Class1 = week2Class1;
	}

	public String getWeek2Class2() {
		return week2Class2;
	}

	public void setWeek2Class2(String week2Class2) {
		this.week2Class2 = week2Class2;
	}

	public String getWeek2Class3() {
		return week2Class3;
	}

	public void setWeek2Class3(String week2Class3) {
		this.week2Class3 = week2Class3;
	}

	/**
	 * Rate getters return the raw rate. The setters below recompute all totals at once, so row,
	 * week and grand amounts reflect a new rate immediately.
	 */
	public double getWeek1Rate1() {
		return week1Rate1;
	}

	/**
	 * Recomputes only when type is Cost Plus or Lump Sum. On an instance that has not been loaded
	 * the derived totals stay at 0.0 until a later load or save.
	 */
	public void setWeek1Rate1(double week1Rate1) {
		this.week1Rate1 = week1Rate1;
		computeTotals();
	}

	public double getWeek1Rate2() {
		return week1Rate2;
	}

	public void setWeek1Rate2(double week1Rate2) {
		this.week1Rate2 = week1Rate2;
		computeTotals();
	}

	public double getWeek1Rate3() {
		return week1Rate3;
	}

	public void setWeek1Rate3(double week1Rate3) {
		this.week1Rate3 = week1Rate3;
		computeTotals();
	}

	public double getWeek2Rate1() {
		return week2Rate1;
	}

	public void setWeek2Rate1(double week2Rate1) {
		this.week2Rate1 = week2Rate1;
		computeTotals();
	}

	public double getWeek2Rate2() {
		return week2Rate2;
	}

	public void setWeek2Rate2(double week2Rate2) {
		this.week2Rate2 = week2Rate2;
		computeTotals();
	}

	public double getWeek2Rate3() {
		return week2Rate3;
	}

	public void setWeek2Rate3(double week2Rate3) {
		this.week2Rate3 = week2Rate3;
		computeTotals();
	}

	/**
	 * Each of the 42 hour setters stores its one cell and then reruns the whole computeTotals
	 * rather than updating just the affected row.
	 */
	public double getWeek1Day1Hours1() {
		return week1Day1Hours1;
	}

	/**
	 * For example, raising week1Day1Hours1 from 8 to 10 in the 40-hour, 25.50 example gives a row
	 * sum of 42.0, a row amount of 1071.00 and a week one total 51.00 higher.
	 */
	public void setWeek1Day1Hours1(double week1Day1Hours1) {
		this.week1Day1Hours1 = week1Day1Hours1;
		computeTotals();
	}

	public double getWeek1Day1Hours2() {
		return week1Day1Hours2;
	}

	public void setWeek1Day1Hours2(double week1Day1Hours2) {
		this.week1Day1Hours2 = week1Day1Hours2;
		computeTotals();
	}

	public double getWeek1Day1Hours3() {
		return week1Day1Hours3;
	}

	public void setWeek1Day1Hours3(double week1Day1Hours3) {
		this.week1Day1Hours3 = week1Day1Hours3;
		computeTotals();
	}

	public double getWeek1Day2Hours1() {
		return week1Day2Hours1;
	}

	public void setWeek1Day2Hours1(double week1Day2Hours1) {
		this.week1Day2Hours1 = week1Day2Hours1;
		computeTotals();
	}

	public double getWeek1Day2Hours2() {
		return week1Day2Hours2;
	}

	public void setWeek1Day2Hours2(double week1Day2Hours2) {
		this.week1Day2Hours2 = week1Day2Hours2;
		computeTotals();
	}

	public double getWeek1Day2Hours3() {
		return week1Day2Hours3;
	}

	public void setWeek1Day2Hours3(double week1Day2Hours3) {
		this.week1Day2Hours3 = week1Day2Hours3;
		computeTotals();
	}

	public double getWeek1Day3Hours1() {
		return week1Day3Hours1;
	}

	public void setWeek1Day3Hours1(double week1Day3Hours1) {
		this.week1Day3Hours1 = week1Day3Hours1;
		computeTotals();
	}

	public double getWeek1Day3Hours2() {
		return week1Day3Hours2;
	}

	public void setWeek1Day3Hours2(double week1Day3Hours2) {
		this.week1Day3Hours2 = week1Day3Hours2;
		computeTotals();
	}

	public double getWeek1Day3Hours3() {
		return week1Day3Hours3;
	}

	public void setWeek1Day3Hours3(double week1Day3Hours3) {
		this.week1Day3Hours3 = week1Day3Hours3;
		computeTotals();
	}

	public double getWeek1Day4Hours1() {
		return week1Day4Hours1;
	}

	public void setWeek1Day4Hours1(double week1Day4Hours1) {
		this.week1Day4Hours1 = week1Day4Hours1;
		computeTotals();
	}

	public double getWeek1Day4Hours2() {
		return week1Day4Hours2;
	}

	public void setWeek1Day4Hours2(double week1Day4Hours2) {
		this.week1Day4Hours2 = week1Day4Hours2;
		computeTotals();
	}

	public double getWeek1Day4Hours3() {
		return week1Day4Hours3;
	}

	public void setWeek1Day4Hours3(double week1Day4Hours3) {
		this.week1Day4Hours3 = week1Day4Hours3;
		computeTotals();
	}

	public double getWeek1Day5Hours1() {
		return week1Day5Hours1;
	}

	public void setWeek1Day5Hours1(double week1Day5Hours1) {
		this.week1Day5Hours1 = week1Day5Hours1;
		computeTotals();
	}

	public double getWeek1Day5Hours2() {
		return week1Day5Hours2;
	}

	public void setWeek1Day5Hours2(double week1Day5Hours2) {
		this.week1Day5Hours2 = week1Day5Hours2;
		computeTotals();
	}

	public double getWeek1Day5Hours3() {
		return week1Day5Hours3;
	}

	public void setWeek1Day5Hours3(double week1Day5Hours3) {
		this.week1Day5Hours3 = week1Day5Hours3;
		computeTotals();
	}

	public double getWeek1Day6Hours1() {
		return week1Day6Hours1;
	}

	public void setWeek1Day6Hours1(double week1Day6Hours1) {
		this.week1Day6Hours1 = week1Day6Hours1;
		computeTotals();
	}

	public double getWeek1Day6Hours2() {
		return week1Day6Hours2;
	}

	public void setWeek1Day6Hours2(double week1Day6Hours2) {
		this.week1Day6Hours2 = week1Day6Hours2;
		computeTotals();
	}

	public double getWeek1Day6Hours3() {
		return week1Day6Hours3;
	}

	public void setWeek1Day6Hours3(double week1Day6Hours3) {
		this.week1Day6Hours3 = week1Day6Hours3;
		computeTotals();
	}

	public double getWeek1Day7Hours1() {
		return week1Day7Hours1;
	}

	public void setWeek1Day7Hours1(double week1Day7Hours1) {
		this.week1Day7Hours1 = week1Day7Hours1;
		computeTotals();
	}

	public double getWeek1Day7Hours2() {
		return week1Day7Hours2;
	}

	public void setWeek1Day7Hours2(double week1Day7Hours2) {
		this.week1Day7Hours2 = week1Day7Hours2;
		computeTotals();
	}

	public double getWeek1Day7Hours3() {
		return week1Day7Hours3;
	}

	public void setWeek1Day7Hours3(double week1Day7Hours3) {
		this.week1Day7Hours3 = week1Day7Hours3;
		computeTotals();
	}

	/**
	 * Week two hour setters work the same way; their changes flow into week2Total, totalAmount
	 * and, in Cost Plus, authQty1 and authItemTotal.
	 */
	public double getWeek2Day1Hours1() {
		return week2Day1Hours1;
	}

	public void setWeek2Day1Hours1(double week2Day1Hours1) {
		this.week2Day1Hours1 = week2Day1Hours1;
		computeTotals();
	}

	public double getWeek2Day1Hours2() {
		return week2Day1Hours2;
	}

	public void setWeek2Day1Hours2(double week2Day1Hours2) {
		this.week2Day1Hours2 = week2Day1Hours2;
		computeTotals();
	}

	public double getWeek2Day1Hours3() {
		return week2Day1Hours3;
	}

	public void setWeek2Day1Hours3(double week2Day1Hours3) {
		this.week2Day1Hours3 = week2Day1Hours3;
		computeTotals();
	}

	public double getWeek2Day2Hours1() {
		return week2Day2Hours1;
	}

	public void setWeek2Day2Hours1(double week2Day2Hours1) {
		this.week2Day2Hours1 = week2Day2Hours1;
		computeTotals();
	}

	public double getWeek2Day2Hours2() {
		return week2Day2Hours2;
	}

	public void setWeek2Day2Hours2(double week2Day2Hours2) {
		this.week2Day2Hours2 = week2Day2Hours2;
		computeTotals();
	}

	public double getWeek2Day2Hours3() {
		return week2Day2Hours3;
	}

	public void setWeek2Day2Hours3(double week2Day2Hours3) {
		this.week2Day2Hours3 = week2Day2Hours3;
		computeTotals();
	}

	public double getWeek2Day3Hours1() {
		return week2Day3Hours1;
	}

	public void setWeek2Day3Hours1(double week2Day3Hours1) {
		this.week2Day3Hours1 = week2Day3Hours1;
		computeTotals();
	}

	public double getWeek2Day3Hours2() {
		return week2Day3Hours2;
	}

	public void setWeek2Day3Hours2(double week2Day3Hours2) {
		this.week2Day3Hours2 = week2Day3Hours2;
		computeTotals();
	}

	public double getWeek2Day3Hours3() {
		return week2Day3Hours3;
	}

	public void setWeek2Day3Hours3(double week2Day3Hours3) {
		this.week2Day3Hours3 = week2Day3Hours3;
		computeTotals();
	}

	public double getWeek2Day4Hours1() {
		return week2Day4Hours1;
	}

	public void setWeek2Day4Hours1(double week2Day4Hours1) {
		this.week2Day4Hours1 = week2Day4Hours1;
		computeTotals();
	}

	public double getWeek2Day4Hours2() {
		return week2Day4Hours2;
	}

	public void setWeek2Day4Hours2(double week2Day4Hours2) {
		this.week2Day4Hours2 = week2Day4Hours2;
		computeTotals();
	}

	public double getWeek2Day4Hours3() {
		return week2Day4Hours3;
	}

	public void setWeek2Day4Hours3(double week2Day4Hours3) {
		this.week2Day4Hours3 = week2Day4Hours3;
		computeTotals();
	}

	public double getWeek2Day5Hours1() {
		return week2Day5Hours1;
	}

	public void setWeek2Day5Hours1(double week2Day5Hours1) {
		this.week2Day5Hours1 = week2Day5Hours1;
		computeTotals();
	}

	public double getWeek2Day5Hours2() {
		return week2Day5Hours2;
	}

	public void setWeek2Day5Hours2(double week2Day5Hours2) {
		this.week2Day5Hours2 = week2Day5Hours2;
		computeTotals();
	}

	public double getWeek2Day5Hours3() {
		return week2Day5Hours3;
	}

	public void setWeek2Day5Hours3(double week2Day5Hours3) {
		this.week2Day5Hours3 = week2Day5Hours3;
		computeTotals();
	}

	public double getWeek2Day6Hours1() {
		return week2Day6Hours1;
	}

	public void setWeek2Day6Hours1(double week2Day6Hours1) {
		this.week2Day6Hours1 = week2Day6Hours1;
		computeTotals();
	}

	public double getWeek2Day6Hours2() {
		return week2Day6Hours2;
	}

	public void setWeek2Day6Hours2(double week2Day6Hours2) {
		this.week2Day6Hours2 = week2Day6Hours2;
		computeTotals();
	}

	public double getWeek2Day6Hours3() {
		return week2Day6Hours3;
	}

	public void setWeek2Day6Hours3(double week2Day6Hours3) {
		this.week2Day6Hours3 = week2Day6Hours3;
		computeTotals();
	}

	public double getWeek2Day7Hours1() {
		return week2Day7Hours1;
	}

	public void setWeek2Day7Hours1(double week2Day7Hours1) {
		this.week2Day7Hours1 = week2Day7Hours1;
		computeTotals();
	}

	public double getWeek2Day7Hours2() {
		return week2Day7Hours2;
	}

	public void setWeek2Day7Hours2(double week2Day7Hours2) {
		this.week2Day7Hours2 = week2Day7Hours2;
		computeTotals();
	}

	public double getWeek2Day7Hours3() {
		return week2Day7Hours3;
	}

	public void setWeek2Day7Hours3(double week2Day7Hours3) {
		this.week2Day7Hours3 = week2Day7Hours3;
		computeTotals();
	}

	/**
	 * Derived hour and amount totals have getters only and no setters, because computeTotals
	 * overwrites them from the inputs.
	 */
	public double getWeek1HourTotal1() {
		return week1HourTotal1;
	}

	public double getWeek1HourTotal2() {
		return week1HourTotal2;
	}

	public double getWeek1HourTotal3() {
		return week1HourTotal3;
	}

	public double getWeek2HourTotal1() {
		return week2HourTotal1;
	}

	public double getWeek2HourTotal2() {
		return week2HourTotal2;
	}

	public double getWeek2HourTotal3() {
		return week2HourTotal3;
	}

	public double getWeek1AmountTotal1() {
		return week1AmountTotal1;
	}

	public double getWeek1AmountTotal2() {
		return week1AmountTotal2;
	}

	public double getWeek1AmountTotal3() {
		return week1AmountTotal3;
	}

	public double getWeek2AmountTotal1() {
		return week2AmountTotal1;
	}

	public double getWeek2AmountTotal2() {
		return week2AmountTotal2;
	}

	public double getWeek2AmountTotal3() {
		return week2AmountTotal3;
	}

	/**
	 * Week and grand totals as last computed; they can be out of date only if inputs were changed
	 * without going through a recomputing setter.
	 */
	public double getWeek1Total() {
		return week1Total;
	}

	public double getWeek2Total() {
		return week2Total;
	}

	/**
	 * Equals week1Total plus week2Total and, in Cost Plus, is also copied into authAmount1.
	 */
	public double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Flags set in doLoadDocument; both read false before any load and for a form name other than
	 * AuthLS or AuthCP.
	 */
	public boolean isCostPlus() {
		return costPlus;
	}

	public boolean isLumpSum() {
		return lumpSum;
	}

	/**
	 * Returns the field itself, not a copy, so changes made by callers show up in this object; it
	 * is null until doInitialize has run.
	 */
	public List<String> getLaborClasses() {
		return laborClasses;
	}

	/**
	 * Type and item setters for the shared rows store text only and do not recompute, since text
	 * takes no part in totals.
	 */
	public String getAuthType2() {
		return authType2;
	}

	public void setAuthType2(String authType2) {
		this.authType2 = authType2;
	}

	public String getAuthType3() {
		return authType3;
	}

	public void setAuthType3(String authType3) {
		this.authType3 = authType3;
	}

	public String getAuthType4() {
		return authType4;
	}

	public void setAuthType4(String authType4) {
		this.authType4 = authType4;
	}

	public String getAuthType5() {
		return authType5;
	}

	public void setAuthType5(String authType5) {
		this.authType5 = authType5;
	}

	public String getAuthItem2() {
		return authItem2;
	}

	public void setAuthItem2(String authItem2) {
		this.authItem2 = authItem2;
	}

	public String getAuthItem3() {
		return authItem3;
	}

	public void setAuthItem3(String authItem3) {
		this.authItem3 = authItem3;
	}

	public String getAuthItem4() {
		return authItem4;
	}

	public void setAuthItem4(String authItem4) {
		this.authItem4 = authItem4;
	}

	public String getAuthItem5() {
		return authItem5;
	}

	public void setAuthItem5(String authItem5) {
		this.authItem5 = authItem5;
	}

	/**
	 * Quantity setters for rows 2 to 10 recompute totals. In Cost Plus only rows 2 to 5 count
	 * toward authItemTotal, while in Lump Sum all rows count.
	 */
	public double getAuthQty2() {
		return authQty2;
	}

	public void setAuthQty2(double authQty2) {
		this.authQty2 = authQty2;
		computeTotals();
	}

	public double getAuthQty3() {
		return authQty3;
	}

	public void setAuthQty3(double authQty3) {
		this.authQty3 = authQty3;
		computeTotals();
	}

	public double getAuthQty4() {
		return authQty4;
	}

	public void setAuthQty4(double authQty4) {
		this.authQty4 = authQty4;
		computeTotals();
	}

	public double getAuthQty5() {
		return authQty5;
	}

	public void setAuthQty5(double authQty5) {
		this.authQty5 = authQty5;
		computeTotals();
	}

	/**
	 * Price setters for rows 2 to 5 recompute and are used by both layouts, because both price
	 * those rows as quantity times price.
	 */
	public double getAuthPrice2() {
		return authPrice2;
	}

	public void setAuthPrice2(double authPrice2) {
		this.authPrice2 = authPrice2;
		computeTotals();
	}

	public double getAuthPrice3() {
		return authPrice3;
	}

	public void setAuthPrice3(double authPrice3) {
		this.authPrice3 = authPrice3;
		computeTotals();
	}

	public double getAuthPrice4() {
		return authPrice4;
	}

	public void setAuthPrice4(double authPrice4) {
		this.authPrice4 = authPrice4;
		computeTotals();
	}

	public double getAuthPrice5() {
		return authPrice5;
	}

	public void setAuthPrice5(double authPrice5) {
		this.authPrice5 = authPrice5;
		computeTotals();
	}

	/**
	 * Freight and tax setters recompute because both layouts add these values directly into
	 * authItemTotal.
	 */
	public double getAuthFreight() {
		return authFreight;
	}

	public void setAuthFreight(double authFreight) {
		this.authFreight = authFreight;
		computeTotals();
	}

	public double getAuthTax() {
		return authTax;
	}

	public void setAuthTax(double authTax) {
		this.authTax = authTax;
		computeTotals();
	}

	/**
	 * Row 1 type; after a Cost Plus load it is the fixed text "Labor" rather than a value read
	 * from the document.
	 */
	public String getAuthType1() {
		return authType1;
	}

	public String getAuthItem1() {
		return authItem1;
	}

	/**
	 * In Cost Plus this is the computed total hours; in Lump Sum it is the value read from AuthQty
	 * or set through setAuthQty1.
	 */
	public double getAuthQty1() {
		return authQty1;
	}

	/**
	 * Text price of row 1; a Cost Plus load sets it to "N/A", and only the Cost Plus save writes
	 * it.
	 */
	public String getAuthPrice1() {
		return authPrice1;
	}

	/**
	 * Row 1 amount: totalAmount in Cost Plus, or authQty1 times authPrice rounded to cents in Lump
	 * Sum.
	 */
	public double getAuthAmount1() {
		return authAmount1;
	}

	public double getAuthAmount2() {
		return authAmount2;
	}

	public double getAuthAmount3() {
		return authAmount3;
	}

	public double getAuthAmount4() {
		return authAmount4;
	}

	public double getAuthAmount5() {
		return authAmount5;
	}

	/**
	 * Grand total as last computed by computeTotals; it is also what doSaveDocument writes to
	 * AuthTotalAmt.
	 */
	public double getAuthItemTotal() {
		return authItemTotal;
	}

	/**
	 * Type and item rows 6 to 10 are read and written only by the Lump Sum branches of load and
	 * save.
	 */
	public String getAuthType6() {
		return authType6;
	}

	public void setAuthType6(String authType6) {
		this.authType6 = authType6;
	}

	public String getAuthType7() {
		return authType7;
	}

	public void setAuthType7(String authType7) {
		this.authType7 = authType7;
	}

	public String getAuthType8() {
		return authType8;
	}

	public void setAuthType8(String authType8) {
		this.authType8 = authType8;
	}

	public String getAuthType9() {
		return authType9;
	}

	public void setAuthType9(String authType9) {
		this.authType9 = authType9;
	}

	public String getAuthType10() {
		return authType10;
	}

	public void setAuthType10(String authType10) {
		this.authType10 = authType10;
	}

	public String getAuthItem6() {
		return authItem6;
	}

	public void setAuthItem6(String authItem6) {
		this.authItem6 = authItem6;
	}

	public String getAuthItem7() {
		return authItem7;
	}

	public void setAuthItem7(String authItem7) {
		this.authItem7 = authItem7;
	}

	public String getAuthItem8() {
		return authItem8;
	}

	public void setAuthItem8(String authItem8) {
		this.authItem8 = authItem8;
	}

	public String getAuthItem9() {
		return authItem9;
	}

	public void setAuthItem9(String authItem9) {
		this.authItem9 = authItem9;
	}

	public String getAuthItem10() {
		return authItem10;
	}

	public void setAuthItem10(String authItem10) {
		this.authItem10 = authItem10;
	}

	/**
	 * Quantities 6 to 10 recompute totals, but only the Lump Sum branch of computeTotals uses
	 * them; in Cost Plus they do not change any total.
	 */
	public double getAuthQty6() {
		return authQty6;
	}

	public void setAuthQty6(double authQty6) {
		this.authQty6 = authQty6;
		computeTotals();
	}

	public double getAuthQty7() {
		return authQty7;
	}

	public void setAuthQty7(double authQty7) {
		this.authQty7 = authQty7;
		computeTotals();
	}

	public double getAuthQty8() {
		return authQty8;
	}

	public void setAuthQty8(double authQty8) {
		this.authQty8 = authQty8;
		computeTotals();
	}

	public double getAuthQty9() {
		return authQty9;
	}

	public void setAuthQty9(double authQty9) {
		this.authQty9 = authQty9;
		computeTotals();
	}

	public double getAuthQty10() {
		return authQty10;
	}

	public void setAuthQty10(double authQty10) {
		this.authQty10 = authQty10;
		computeTotals();
	}

	/**
	 * Numeric row 1 price for Lump Sum, multiplied by authQty1 in computeTotals; the Cost Plus
	 * branch never reads it.
	 */
	public double getAuthPrice() {
		return authPrice;
	}

	public void setAuthPrice(double authPrice) {
		this.authPrice = authPrice;
		computeTotals();
	}

	/**
	 * Prices 6 to 10 feed only Lump Sum amounts 6 to 10; their setters still recompute in either
	 * layout.
	 */
	public double getAuthPrice6() {
		return authPrice6;
	}

	public void setAuthPrice6(double authPrice6) {
		this.authPrice6 = authPrice6;
		computeTotals();
	}

	public double getAuthPrice7() {
		return authPrice7;
	}

	public void setAuthPrice7(double authPrice7) {
		this.authPrice7 = authPrice7;
		computeTotals();
	}

	public double getAuthPrice8() {
		return authPrice8;
	}

	public void setAuthPrice8(double authPrice8) {
		this.authPrice8 = authPrice8;
		computeTotals();
	}

	public double getAuthPrice9() {
		return authPrice9;
	}

	public void setAuthPrice9(double authPrice9) {
		this.authPrice9 = authPrice9;
		computeTotals();
	}

	public double getAuthPrice10() {
		return authPrice10;
	}

	public void setAuthPrice10(double authPrice10) {
		this.authPrice10 = authPrice10;
		computeTotals();
	}

	/**
	 * Amounts 6 to 10 are only ever computed by the Lump Sum branch of computeTotals and stay at
	 * 0.0 otherwise.
	 */
	public double getAuthAmount6() {
		return authAmount6;
	}

	public double getAuthAmount7() {
		return authAmount7;
	}

	public double getAuthAmount8() {
		return authAmount8;
	}

	public double getAuthAmount9() {
		return authAmount9;
	}

	public double getAuthAmount10() {
		return authAmount10;
	}

	/**
	 * A Cost Plus load replaces this with the fixed "Labor Summary"; a value set afterwards is
	 * saved to AuthItem as given.
	 */
	public void setAuthItem1(String authItem1) {
		this.authItem1 = authItem1;
	}

	/**
	 * A Cost Plus load fixes row 1's type to "Labor"; a value set afterwards is what both save
	 * branches write to AuthType.
	 */
	public void setAuthType1(String authType1) {
		this.authType1 = authType1;
	}

	/**
	 * Unlike the other quantity setters this one does not recompute. In Lump Sum authAmount1 and
	 * authItemTotal reflect it after the next computeTotals, and in Cost Plus that call replaces
	 * it with the total hours.
	 */
	public void setAuthQty1(double authQty1) {
		this.authQty1 = authQty1;
	}

	/**
	 * Stores row 1's text price, which is written to AuthPrice only by the Cost Plus save.
	 */
	public void setAuthPrice1(String authPrice1) {
		this.authPrice1 = authPrice1;
	}

	/**
	 * Fills the labor class choices from the FALaborClasses reference under DbKey.FIELD; nothing
	 * else in this class assigns laborClasses.
	 */
	@Override
   protected void doInitialize() {
     // Lets load the Labor Classes from our References
     References references = References.getReferences();
     // The reference is fetched as an array; the local variable hides the field of the same name,
     // so the field is assigned through this on the next line.
     String[] laborClasses = references.getReferenceAsArray(DbKey.FIELD, "FALaborClasses");
     // Copying into an ArrayList gives a list that can grow and shrink, unlike the fixed-size view
     // that Arrays.asList returns.
     this.laborClasses = new ArrayList<>( Arrays.asList( laborClasses ));
   }

	/**
	 * Editing is allowed only while Approval.isDraft accepts the current status; once the status
	 * leaves draft the form is read-only.
	 */
	@Override
	protected boolean checkIfEditable(){
	  return Approval.isDraft(status);
	}
	
   /**
    * Removal follows the same draft test as editing, so a form can be deleted only while it can
    * still be edited.
    */
   @Override
   protected boolean checkIfRemovable() {
     return Approval.isDraft(status);
   }

	
}
