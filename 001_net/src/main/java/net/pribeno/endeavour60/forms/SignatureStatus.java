package net.pribeno.endeavour60.forms;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.lsroutines.contracts.SignatureActionRoutines;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Class responsible for handling any marshalling between signature-related database fields
 * and our class data members.  Avoids scattering DB field-names throughout the application.
 */
public interface SignatureStatus {

  public static void signedStatus(final SignatureStatus doc) {
    SignatureActionRoutines.signedStatus(doc);
  }

  /**
   * Called when a contract has been fully signed and executed.
   */
  void signedStatus();

  /**
   * @return true if this is a vendor contract
   */
  default boolean isVendorContract() {
    return false;
  }

  default boolean isReadyToPostChangeOrder() {
    return false;
  }

  /**
   * @return the doc id of the vendor contract if this is one.
   */
  default String getVendorContractDocId() {
    return "";
  }

  /**
   * @return the standard signature statuses plus any configured extra statuses
   */
  static List<String> getSignatureStatusList() {
    // The built-in statuses come first, in this order; configured extras follow, skipping blanks
    // and duplicates.
    final List<String> signStatusList=new ArrayList<>(Arrays.asList("None", "Out for Signature", "Signed", "Signed/Edited", "Internal"));
    final List<String> extraStatusList=(List) ContractKeys.ExtraSignStatuses.list().orElse(null);
    if (extraStatusList!=null) {
      for (String status : extraStatusList) {
        if (!"".equals(status) && !signStatusList.contains(status)) {
          signStatusList.add(status);
        }
      }
    }
    return signStatusList;
  }

   /**
   * @return true if we should show the 'change status' button
   */
  boolean isButtonVisibleChangeStatus();

   List<String> getSignStatusList();

   String getDocSignStatus();

   void setDocSignStatus(String docSignStatus);

   Date getSignModeDate();

   void setSignModeDate(Date signModeDate);

  /**
   * The time part of the <code>SignModeDate</code> value, kept in a separate
   * <code>Date</code> object from {@link #getSignModeDate()}.
   */
   Date getSignModeTime();

   void setSignModeTime(Date signModeTime);

   String getSignModeSent();

   void setSignModeSent(String signModeSent);

  /**
   * A missing or bad SignModeDate makes the call throw, which clears both date and time; status
   * and sender stay as far as they were read.
   */
  default public void loadSignatureFields(final Document doc) {
    try {
      setDocSignStatus(doc.getItemValueString("SignStatus"));

      setSignModeDate(CMSDocumentUtil.getItemValueDateTime(doc, "SignModeDate").toJavaDate());
      // The time is held as its own copy of the date, so that editing one field leaves the other
      // alone.
      setSignModeTime(new Date(getSignModeDate().getTime()));
      setSignModeSent(doc.getItemValueString("SignModeSent"));
      // An empty sender falls back to the current user's common name.
      if (EndeavourStrings.isEmpty(getSignModeSent())) {
        setSignModeSent(UserInfo.getUserInfo().getCommonName());
      }
    }
    catch (Exception e) {
      setSignModeDate(null);
      setSignModeTime(null);
    }
  }

  /**
   * The date is written as text in "MM/dd/yyyy hh:mm a", e.g. "03/05/2024 02:30 PM", joining the
   * date part and the time part in the default zone.
   */
  default void saveSignatureFields (final Document doc) {
    doc.replaceItemValue("SignStatus", getDocSignStatus());
    doc.replaceItemValue("SignModeSent", getSignModeSent());

    final Date signedDate=getSignModeDate();
    if (signedDate!=null) {
      final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
      final LocalDate signDate=LocalDate.from(signedDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
      final Date signedTime=getSignModeTime();
      if (signedTime!=null) {
        final LocalTime signTime=LocalTime.from(signedTime.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
        final LocalDateTime signDateTime=LocalDateTime.of(signDate, signTime);
        final String dateAsString=dtf.format(signDateTime);
        doc.replaceItemValue("SignModeDate", dateAsString);
      } else {
        // With no time part, the current time of day is used, so the saved value changes from one
        // save to the next.
        final LocalTime signTime=LocalTime.now();
        final LocalDateTime signDateTime=LocalDateTime.of(signDate, signTime);
        final String dateAsString=dtf.format(signDateTime);
        doc.replaceItemValue("SignModeDate", dateAsString);
      }
    }
  }

  public @NonNull Document getDocumentNonnull();

  public void reloadDocument(final Document generatedDoc);
}
