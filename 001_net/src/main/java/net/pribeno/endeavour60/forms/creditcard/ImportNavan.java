/*
 * Imports credit-card transactions from the first visible sheet of an Excel workbook into the
 * EMPEXP database, saving each non-null data row as a draft CreditCardItem document. The
 * constructor loads every employee with an email into a lookup keyed by lower-cased address. The
 * fluent setters cardMerchant, billDate and cardVendorDocId hold batch-wide values, so they must
 * be called before readExcel. readExcel maps the header row to column indexes and passes each
 * later row to createCharge. createCharge reads the row's fields through NavanField lookups,
 * derives the activity code, receipt status, description and merchant address items, and saves the
 * document. readExcel returns the number of rows whose save succeeded.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.empexpdb.Employees;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class ImportNavan
  {
    private List<String> docIdList = new ArrayList<>();
    /**
     * Maps each NavanField to its column index in the header row. readExcel replaces it on every
     * call, and createCharge and NavanField.writeToDocument read it for every row.
     */
    private Map<NavanField, Integer> columnMap = new HashMap<>();
    /**
     * Keyed by lower-cased email because createCharge also lower-cases the sheet's email before
     * the lookup, so differences in case still match.
     */
    private Map<String, Employees.EmployeeEntry> employeeMap = new HashMap<>();
    private String cardMerchant;
    private String cardVendorDocId;
    private Organization cardVendorInfo;
    /**
     * Shared by every charge in the batch: it is used for the ImportBatch label and written as the
     * date-only BillDate item.
     */
    private LocalDate billDate;
    /**
     * Compiled once and reused for each row in writeMerchantAddress. It matches ten digits with
     * optional parentheses around the first three and optional hyphens, e.g. "555-123-4567",
     * "(555)-123-4567" or "5551234567".
     */
    private Pattern phoneNoPattern;

    /**
     * Private, so instances come only from get(); the full employee list is read once per
     * importer, not once per row.
     */
    private ImportNavan()
      {
        Employees employeeList = new Employees();
        employeeList.forEach(emp ->
          {
            String empEmail = emp.getEmail();
            // Employees without an email are left out, since an empty key could never match a
            // cardholder email anyway.
            if (EndeavourStrings.isNotEmpty(empEmail))
                employeeMap.put(empEmail.toLowerCase(), emp);
          });
        phoneNoPattern = Pattern.compile("\\(?\\d{3}\\)?-?\\d{3}-?\\d{4}");
      }

    /**
     * Each call builds a fresh importer, reloading employees and clearing any batch settings made
     * on an earlier instance.
     */
    public static ImportNavan get()
      {
        return new ImportNavan();
      }

    // Returns the count of imported records
    public int readExcel(Path excelFile)
      {
        // Try-with-resources closes both the workbook and the stream, even when a row throws.
        try (InputStream is = Files.newInputStream(excelFile);
             Workbook workbook = WorkbookFactory.create(is))
          {
            // Uses the first visible sheet rather than index 0, so hidden leading sheets are
            // skipped.
            Sheet sheet = workbook.getSheetAt(workbook.getFirstVisibleTab());
            // getLastRowNum is the zero-based index of the last row, so rangeClosed(1, lastRow)
            // visits every row after the header; a header plus three lines gives lastRow 3 and
            // rows 1 to 3. Rows the sheet never defined come back null from getRow and are
            // filtered out before createCharge.
            int lastRow = sheet.getLastRowNum();
            // Start building the column map, the first row has the header values
            Row header = sheet.getRow(0);
            // The header is read fresh on every import, so the spreadsheet's column order may vary
            // between files.
            columnMap = NavanField.getColumnMap(header);
            Session session = EndeavourUtil.getSession();
            // Session and database are fetched once and shared by every row's createCharge call.
            Database db = DbKey.EMPEXP.getDatabase();

            // Handle each expense line
            return IntStream.rangeClosed(1, lastRow)
                .mapToObj(sheet::getRow)
                .filter(Objects::nonNull)
                .mapToInt(row -> createCharge(session, db, row)
                                    ? 1 : 0)
                .sum();
          }
        catch (IOException e)
          {
            // Wrapped as unchecked so the stream pipeline and callers need not declare
            // IOException.
            throw new UncheckedIOException(e);
          }
      }

    /**
     * Builds and saves one charge document from a row. It returns the save result, which readExcel
     * counts as 1 or 0. Every missing field falls back to an empty string, zero, false or null
     * before it is written.
     */
    private boolean createCharge(
        Session session,
        Database db,
        Row row)
      {
        Document charge = db.createDocument();
        UserInfo userInfo = UserInfo.getUserInfo();
        String userName = userInfo.getCommonName();
        String initials = userInfo.getInitials();
        // The label is the bill date formatted yyyy-MM-dd, a space, then the importing user's
        // initials, so all rows of one run share it.
        String importBatch = EndeavourDates.format(billDate, "yyyy-MM-dd") + " " + initials;

        // The new document's universal ID doubles as its DocID item.
        String docId = charge.getUniversalID();
        String activityType = NavanField.ACTIVITY_TYPE.getStringValue(columnMap, row).orElse("");
        Integer activityCode = getActivityCode(activityType);
        String cardType = NavanField.CARD_DESCRIPTION.getStringValue(columnMap, row).orElse("");
        String cardHolder = NavanField.CARDHOLDER.getStringValue(columnMap, row).orElse("");
        // Lower-cased to match employeeMap keys. An empty or unknown email leaves employee null,
        // which blanks the employee, manager and assistant items below.
        String employeeEmail = NavanField.CARDHOLDER_EMAIL.getStringValue(columnMap, row).orElse("").toLowerCase();
        Employees.EmployeeEntry employee = (EndeavourStrings.isNotEmpty(employeeEmail)
                                  && employeeMap.containsKey(employeeEmail))
                                 ? employeeMap.get(employeeEmail)
                                 : null;
        boolean personal = NavanField.PERSONAL.getBooleanValue(columnMap, row).orElse(false);
        String originalTxn = NavanField.ORIGINAL_TXN_ID.getStringValue(columnMap, row).orElse("");
        // A missing amount becomes 0.0. The BigDecimal is narrowed to a double because
        // BilledAmount is stored as a number.
        Double amount = NavanField.POSTED_AMOUNT.getCurrencyValue(columnMap, row)
                           .orElse(BigDecimal.ZERO).doubleValue();
        String currencyCode = NavanField.POSTED_CURRENCY.getStringValue(columnMap, row).orElse("");
        String merchantName = NavanField.MERCHANT_NAME.getStringValue(columnMap, row).orElse("");
        String merchantAddress = NavanField.MERCHANT_ADDRESS.getStringValue(columnMap, row).orElse("");
        String chargeDesc = getChargeDescription1(merchantName, merchantAddress);
        Date chargeDate = NavanField.AUTHORIZATION_DATE.getDateValue(columnMap, row).orElse(null);
        Date postedDate = NavanField.POSTED_DATE.getDateValue(columnMap, row).orElse(null);
        String merchantCategory = localize(NavanField.MERCHANT_CATEGORY.getStringValue(columnMap, row).orElse(""));
        String projectNo = NavanField.CUSTOM_PROJECT_NO.getStringValue(columnMap, row).orElse("");
        // Only non-blank parts are kept, in this order, and joined with ", "; an activity "Taxi"
        // with an empty transaction part and custom "Client visit" gives "Taxi, Client visit".
        String description = String.join(", ",
            combineValues(NavanField.ACTIVITY_DESCRIPTION.getStringValue(columnMap, row).orElse(""),
                          NavanField.TRANSACTION_DESCRIPTION.getStringValue(columnMap, row).orElse(""),
                          NavanField.CUSTOM_DESCRIPTION.getStringValue(columnMap, row).orElse("")));
        // Get Flag Reasons, if there are any
        List<@NonNull String> flagReasonList = NavanField.FLAG_REASONS.getListValue(columnMap, row)
                                                  .orElseGet(ArrayList::new);
        String receiptUrl = NavanField.RECEIPT_NAVAN.getStringValue(columnMap, row).orElse("");
        String receiptStatus = "";
        // The RECEIPT_MISSING flag takes precedence: a flagged row is "Need Receipt" even when it
        // has a URL. Otherwise an empty URL gives "No Receipt Available" and any URL gives
        // "Attached".
        boolean receiptMissing = flagReasonList.contains("RECEIPT_MISSING");
        if (receiptMissing)
            receiptStatus =  "Need Receipt";
        else
            {
              if (EndeavourStrings.isEmpty(receiptUrl))
                  receiptStatus = "No Receipt Available";
              else
                  receiptStatus = "Attached";
            }

        Date billJavaDate = EndeavourDates.getDate(billDate);
        DateTime billDateTime = session.createDateTime(billJavaDate);
        // setAnyTime drops the time part so only the calendar date is stored.
        billDateTime.setAnyTime();

        DateTime now = session.createDateTime(new Date());
        // Build document
        charge.replaceItemValue("Form", "CreditCardItem");
        // Stored as text, e.g. "5" for a refund.
        charge.replaceItemValue("FinancialCategoryCode", activityCode.toString());
        charge.replaceItemValue("Imported", "Navan Excel");
        charge.replaceItemValue("ImportBatch", importBatch);
        // Every imported charge starts unapproved, alongside Status "Draft" below.
        charge.replaceItemValue("ImportApproved", "N");

        charge.replaceItemValue("DocID", docId);
        charge.replaceItemValue("Author", userName);
        charge.replaceItemValue("Date", now);
        charge.replaceItemValue("Status", "Draft");
        charge.replaceItemValue("CardType", cardType);
        charge.replaceItemValue("CardName", cardHolder);
        charge.replaceItemValue("CardMerchant", getCardMerchant());
        charge.replaceItemValue("EmployeeEmail", employeeEmail);
        // Blank strings are written when no employee matched, so these items exist on every
        // imported charge.
        if (employee == null)
          {
            charge.replaceItemValue("EmployeeID", "");
            charge.replaceItemValue("Employee", "");
            charge.replaceItemValue("Manager", "");
            charge.replaceItemValue("Assistant", "");
          }
        else
          {
            charge.replaceItemValue("EmployeeID", employee.getEmployeeId());
            charge.replaceItemValue("Employee", employee.getEmployeeName());
            charge.replaceItemValue("Manager", employee.getManager());
            charge.replaceItemValue("Assistant", employee.getAssistant());
          }

        charge.replaceItemValue("ChargeDescription", chargeDesc);
        charge.replaceItemValue("BilledAmount", amount);
        charge.replaceItemValue("CurrencyCode", currencyCode);
        // Each date falls back to the other. With only a posted date, both ChargeDate and
        // ProcessDate get it; with neither, both are blank strings.
        if (chargeDate == null
            && postedDate == null)
          {
            charge.replaceItemValue("ChargeDate", "");
            charge.replaceItemValue("ProcessDate", "");
          }
        else
          {
            DateTime chargeDateTime = (chargeDate == null)
                                        ? session.createDateTime(postedDate)
                                        : session.createDateTime(chargeDate);
            chargeDateTime.setAnyTime();
            DateTime postedDateTime = (postedDate == null)
                                        ? session.createDateTime(chargeDate)
                                        : session.createDateTime(postedDate);
            postedDateTime.setAnyTime();
            charge.replaceItemValue("ChargeDate", chargeDateTime);
            charge.replaceItemValue("ProcessDate", postedDateTime);
          }
        charge.replaceItemValue("BillDate", billDateTime);
        charge.replaceItemValue("PersonalCharge", personal ? "Y" : "N");
        charge.replaceItemValue("TransactionNumber", originalTxn);
        charge.replaceItemValue("MISSubIndustryName", merchantCategory);

        // The project number is applied only when the sheet has one. If setting it throws, the
        // exception is logged and the one-argument overload is used instead, so the row is still
        // saved.
        if (EndeavourStrings.isNotEmpty(projectNo))
          {
            try
              {
                CreditCardCharge.quickSetProjectNo(charge, projectNo);
              }
            catch (CMSDocumentException e)
              {
                EndeavourUtil.logException(e);
                CreditCardCharge.quickSetProjectNo(charge);
              }
          }
        charge.replaceItemValue("Description", description);
        charge.replaceItemValue("ReceiptStatus", receiptStatus);
        charge.replaceItemValue("ReceiptURL", receiptUrl);
        charge.replaceItemValue("ReceiptMissing", (receiptMissing) ? "Y" : "N");
        // Store the merchant info
        charge.replaceItemValue("SEName", merchantName);
        writeMerchantAddress(charge, merchantAddress);
        // Write Card Vendor Info
        if (cardVendorInfo != null)
          {
            // Vendor items are written only when cardVendorDocId resolved an Organization;
            // otherwise they are left off the document.
            charge.replaceItemValue("CardVendorDocID", cardVendorInfo.getDocId());
            charge.replaceItemValue("CardVendor", cardVendorInfo.getOrganizationName());
          }
        // Copy all of the spreadsheet columns to CCI fields
        NavanField.writeToDocument(columnMap, row, charge);
        // The remaining spreadsheet columns are copied by NavanField.writeToDocument just before
        // this save.
        return charge.save(true, false);
      }

    /**
     * Case-insensitive: "Purchase" gives 1, rebate or refund 5, repayment 7, and anything else,
     * including an empty type, 9.
     */
    private Integer getActivityCode(String type)
      {
        switch (type.toLowerCase())
          {
            case "purchase" :
                return 1;
            case "rebate" :
            case "refund" :
                return 5;
            case "repayment" :
                return 7;
            default :
                return 9;
          }
      }

    private String localize(String text)
      {
        // Underscores become spaces before proper-casing, so multi-word category codes read as
        // separate words.
        return EndeavourStrings.getProperCase(text.replace('_', ' '));
      }

    private List<String> combineValues(String... values)
      {
        // Keeps the order of the arguments and drops blank values, so callers can join the result
        // without doubled separators.
        List<String> result = new ArrayList<>();
        for (String value : values)
          {
            if (!EndeavourStrings.isBlank(value))
                result.add(value);
          }
        return result;
      }

    private String getChargeDescription1(
        String merchantName,
        String merchantAddress)
      {
        // An empty merchant name yields "" even when an address is present.
        if (EndeavourStrings.isEmpty(merchantName))
            return "";
        if (EndeavourStrings.isEmpty(merchantAddress))
            return merchantName;
        // E.g. "Cafe" and "Austin, TX, 78701, US" give "Cafe - Austin, TX, 78701, US".
        return NullUtil.stringBuilder(merchantName, " - ", merchantAddress).toString();
      }

    private void writeMerchantAddress(
        Document charge,
        String location)
      {
        if (EndeavourStrings.isEmpty(location))
            return;
        String[] locationParts = location.split(",");
        // Only an address of exactly four comma-separated parts (city, state, zip, country) is
        // split. Any other shape writes no merchant address items, though the full text is still
        // in ChargeDescription.
        if (locationParts.length == 4)
          {
            String city = EndeavourStrings.trim(locationParts[0]);
            String state = EndeavourStrings.trim(locationParts[1]);
            String zip = EndeavourStrings.trim(locationParts[2]);
            String country = EndeavourStrings.trim(locationParts[3]);
            // find() looks for a phone number anywhere in the first part. On a match that part
            // goes to SEPhone instead of SECity, so SECity stays unset.
            Matcher matcher = phoneNoPattern.matcher(city);
            if (matcher.find())
                charge.replaceItemValue("SEPhone", city);
            else
                charge.replaceItemValue("SECity", city);
            charge.replaceItemValue("SEState", state);
            charge.replaceItemValue("SEZipCode", zip);
            charge.replaceItemValue("SECountryName", country);
          }
      }

    public ImportNavan cardMerchant(String cardMerchant)
      {
        this.cardMerchant = cardMerchant;
        return this;
      }

    public ImportNavan billDate(LocalDate billDate)
      {
        this.billDate = billDate;
        return this;
      }

    /**
     * The Organization is looked up once here and reused for every row. An empty ID clears it, and
     * an ID that resolves to nothing also leaves it null.
     */
    public ImportNavan cardVendorDocId(String cardVendorDocId)
      {
        this.cardVendorDocId = cardVendorDocId;
        if (EndeavourStrings.isEmpty(cardVendorDocId))
            cardVendorInfo = null;
        else
            cardVendorInfo = CMSDocument.get(cardVendorDocId, Organization.class).orElse(null);
        return this;
      }

    /**
     * @return the docIdList
     */
    public List<String> getDocIdList()
      {
        return docIdList;
      }

    /**
     * @return the columnMap
     */
    public Map<NavanField, Integer> getColumnMap()
      {
        return columnMap;
      }

    /**
     * @return the employeeMap
     */
    public Map<String, Employees.EmployeeEntry> getEmployeeMap()
      {
        return employeeMap;
      }

    /**
     * @return the cardMerchant
     */
    public String getCardMerchant()
      {
        return cardMerchant;
      }

    /**
     * @return the cardVendorDocId
     */
    public String getCardVendorDocId()
      {
        return cardVendorDocId;
      }

    /**
     * @return the cardVendorInfo
     */
    public Organization getCardVendorInfo()
      {
        return cardVendorInfo;
      }

    /**
     * @return the billDate
     */
    public LocalDate getBillDate()
      {
        return billDate;
      }

    /**
     * @return the phoneNoPattern
     */
    public Pattern getPhoneNoPattern()
      {
        return phoneNoPattern;
      }
  }
