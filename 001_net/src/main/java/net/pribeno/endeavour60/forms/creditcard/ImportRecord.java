/*
 * Holds one credit-card charge's values and writes them as a draft CreditCardItem document into
 * the EMPEXP database. Callers fill it through the setters and setEmployee, then call
 * createDocument. Dates are stored date-only, and a missing transaction number is derived by
 * hashing the charge date, amount and description. Any failure while building or saving the
 * document is logged and reported as false.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

@ReferenceDatabases(DbKey.EMPEXP)
public class ImportRecord
        implements Serializable
  {
    /**
     * Fixed version number for Java serialization; changing the fields without updating it can
     * make stored instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String cardType;
    private String creditCardNumber;
    private Date chargeDate;
    private Date processDate;
    private Date billDate;
    private double billedAmount;
    private String description;
    private String cardName;
    private String transactionNumber;
    /**
     * The employee fields have no setters and are filled only by setEmployee.
     */
    private String employeeId;
    private String employeeName;
    private String managerName;
    private String assistant;

    /**
     * @return the transactionNumber
     */
    public String getTransactionNumber()
      {
        return transactionNumber;
      }

    /**
     * @param transactionNumber the transactionNumber to set
     */
    public void setTransactionNumber(String transactionNumber)
      {
        this.transactionNumber = transactionNumber;
      }

    /**
     * @return the billDate
     */
    public Date getBillDate()
      {
        return billDate;
      }

    /**
     * @return the employeeId
     */
    public String getEmployeeId()
      {
        return employeeId;
      }

    /**
     * @return the employeeName
     */
    public String getEmployeeName()
      {
        return employeeName;
      }

    /**
     * @return the managerName
     */
    public String getManagerName()
      {
        return managerName;
      }

    /**
     * @return the cardType
     */
    public String getCardType()
      {
        return cardType;
      }

    /**
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType)
      {
        this.cardType = cardType;
      }

    /**
     * @return the creditCardNumber
     */
    public String getCreditCardNumber()
      {
        return creditCardNumber;
      }

    /**
     * @param creditCardNumber the creditCardNumber to set
     */
    public void setCreditCardNumber(String creditCardNumber)
      {
        this.creditCardNumber = creditCardNumber;
      }

    /**
     * @return the chargeDate
     */
    public Date getChargeDate()
      {
        return chargeDate;
      }

    /**
     * @param chargeDate the chargeDate to set
     */
    public void setChargeDate(Date chargeDate)
      {
        this.chargeDate = chargeDate;
      }

    /**
     * @return the processDate
     */
    public Date getProcessDate()
      {
        return processDate;
      }

    /**
     * @param processDate the processDate to set
     */
    public void setProcessDate(Date processDate)
      {
        this.processDate = processDate;
      }

    /**
     * @return the billedAmount
     */
    public double getBilledAmount()
      {
        return billedAmount;
      }

    /**
     * @param billedAmount the billedAmount to set
     */
    public void setBilledAmount(double billedAmount)
      {
        this.billedAmount = billedAmount;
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
     * @return the cardName
     */
    public String getCardName()
      {
        return cardName;
      }

    /**
     * @param cardName the cardName to set
     */
    public void setCardName(String cardName)
      {
        this.cardName = cardName;
      }

    /**
     * @param billDate the billDate to set
     */
    public void setBillDate(Date billDate)
      {
        this.billDate = billDate;
      }

    /**
     * @return the assistant
     */
    public String getAssistant()
      {
        return assistant;
      }

    /**
     * @param doc the employee document to read the employee values from
     */
    public void setEmployee(Document doc)
      {
        try
          {
            employeeId = doc.getItemValueString("EmployeeID");
            employeeName = doc.getItemValueString("NotesName");
            managerName = doc.getItemValueString("Manager");
            assistant = doc.getItemValueString("Assistant");
          }
        catch (Exception e)
          {
            // Exceptions are swallowed
          }
      }

    /**
     * Returns the save result. Any exception in building or saving is logged and turned into false
     * rather than propagated.
     */
    public boolean createDocument()
      {
        try
          {
            UserInfo userInfo = UserInfo.getUserInfo();
            Session session = EndeavourUtil.getSession();
            Database db = DbKey.EMPEXP.getDatabase();
            Document doc = db.createDocument();
            DateTime currentTime = session.createDateTime(new Date());
            doc.replaceItemValue("Form", "CreditCardItem");
            doc.replaceItemValue("DocID", doc.getUniversalID());
            doc.replaceItemValue("Date", currentTime);
            // Uses the user's full name, whereas the Navan importer writes the common name.
            doc.replaceItemValue("Author", userInfo.getFullName());
            doc.replaceItemValue("CardType", cardType);
            doc.replaceItemValue("Status", "Draft");

            // Overwrites the fields in place with their common-name form, so the getters return
            // the shortened names after this call.
            employeeName = EndeavourUtil.getCommonName(employeeName);
            managerName = EndeavourUtil.getCommonName(managerName);
            assistant = EndeavourUtil.getCommonName(assistant);

            doc.replaceItemValue("EmployeeID", employeeId);
            doc.replaceItemValue("Employee", employeeName);
            doc.replaceItemValue("Manager", managerName);
            doc.replaceItemValue("Assistant", assistant);

            // A null date is written as an empty string; otherwise only the calendar date is kept
            // through setAnyTime.
            if (chargeDate == null)
                doc.replaceItemValue("ChargeDate", "");
            else
              {
                DateTime chargeDateTime = session.createDateTime(chargeDate);
                chargeDateTime.setAnyTime();
                doc.replaceItemValue("ChargeDate", chargeDateTime);
              }

            if (processDate == null)
                doc.replaceItemValue("ProcessDate", "");
            else
              {
                DateTime processDateTime = session.createDateTime(processDate);
                processDateTime.setAnyTime();
                doc.replaceItemValue("ProcessDate", processDateTime);
              }

            if (billDate == null)
                doc.replaceItemValue("BillDate", "");
            else
              {
                DateTime billDateTime = session.createDateTime(billDate);
                billDateTime.setAnyTime();
                doc.replaceItemValue("BillDate", billDateTime);
              }

            doc.replaceItemValue("BilledAmount", billedAmount);
            doc.replaceItemValue("ChargeDescription", description);
            doc.replaceItemValue("CardName", cardName);
            // A null or empty number is replaced by a SHA-256 hex digest of the charge date as
            // yyyyMMdd in the system zone, the amount with two decimals and the description; 12.5
            // and "Lunch" give "<yyyyMMdd>12.50Lunch". Identical charge data therefore yields the
            // same number. A null chargeDate throws inside the try, which logs it and stores an
            // empty number.
            if (transactionNumber == null
                || "".equals(transactionNumber))
              {
                try
                  {
                    DecimalFormat df = new DecimalFormat("0.00");
                    StringBuilder hashKey = new StringBuilder();
                    hashKey.append(DateTimeFormatter.BASIC_ISO_DATE.format(chargeDate.toInstant().atZone(ZoneId.systemDefault())));
                    hashKey.append(df.format(billedAmount));
                    hashKey.append(description);
                    // Stored back in the field, so a later createDocument call reuses this value
                    // instead of hashing again.
                    transactionNumber = EndeavourStrings.sha256Hex(hashKey.toString());
                  }
                catch (Exception e)
                  {
                    EndeavourUtil.logException(e);
                    transactionNumber = "";
                  }
              }
            doc.replaceItemValue("TransactionNumber", transactionNumber);
            // Force-saves a new, non-response document, and the boolean result becomes this
            // method's return value.
            return doc.save(true, false);
          }
        catch (Exception e)
          {
            EndeavourUtil.logException(e);
            return false;
          }
      }
  }
