/*
 * Holds one signed vendor contract read from a view entry's column values, and orders and compares
 * contracts by contract number only. Instances come only from getContractFromView, because the
 * constructor is private.
 */
package net.pribeno.endeavour60.forms;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Date;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.ViewEntry;

public class SignedContract implements Serializable, Comparable<SignedContract> {
  private static final long serialVersionUID = 1L; //NO_UCD

  private String project;
  private String contractNo;
  private String vendor;
  private double amount;
  private Date contractDate;
  private String envelopeId;

  private SignedContract() {
  }

  /**
   * Never returns null: a failed read is logged and the object comes back partly filled, and a
   * null entry gives an object with null fields and amount 0.
   */
  public static SignedContract getContractFromView(final ViewEntry viewEntry) {
    final SignedContract contract=new SignedContract();
    try {
      contract.loadEntry(viewEntry);
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
    return contract;
  }

  private void loadEntry(final ViewEntry viewEntry) {
    if (viewEntry!=null) {
      project=ViewEntryReader.getColumnValue(viewEntry, "$83", String.class);
      contractNo=ViewEntryReader.getColumnValue(viewEntry, "$80", String.class);
      vendor=ViewEntryReader.getColumnValue(viewEntry, "VendorName", String.class);
      // A missing amount column reads as 0 instead of null.
      amount=ViewEntryReader.getColumnValueNonNull(viewEntry, "VendorContractAmt", Double.class, Double.valueOf(0)).doubleValue();
      contractDate=ViewEntryReader.getColumnValue(viewEntry, "VendorContractDate", Date.class);
      envelopeId=ViewEntryReader.getColumnValue(viewEntry, "DocuSignEnvelopeID", String.class);
    }
  }

  public String getProject() {
    return project;
  }

  public void setProject(final String project) {
    this.project = project;
  }

  public String getContractNo() {
    return contractNo;
  }

  public void setContractNo(final String contractNo) {
    this.contractNo = contractNo;
  }

  public String getVendor() {
    return vendor;
  }

  public void setVendor(final String vendor) {
    this.vendor = vendor;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(final double amount) {
    this.amount = amount;
  }

  public Date getContractDate() {
    return contractDate;
  }

  public void setContractDate(final Date contractDate) {
    this.contractDate = contractDate;
  }

  public String getEnvelopeId() {
    return envelopeId;
  }

  public void setEnvelopeId(final String envelopeId) {
    this.envelopeId = envelopeId;
  }

  @Override
  public int compareTo(SignedContract o) {
    final String theirContractNo=(o==null ? null : o.contractNo);
    if (o==null) {
      return 1;
    }
    if (contractNo==null && theirContractNo==null) {
      return 0;
    }
    if (contractNo==null) {
      return -1;
    }
    if (theirContractNo==null) {
      return 1;
    }
    return contractNo.compareTo(theirContractNo);
  }

  @Override
  @SuppressFBWarnings(value="HE_EQUALS_USE_HASHCODE", justification="This is fine - the class isn't used in a case where this matters.")
  public boolean equals(final Object o) {
    if (o instanceof SignedContract) {
      final SignedContract obj=(SignedContract) o;
      if (contractNo==null && obj.contractNo==null) {
        return true;
      }
      if (contractNo==null) {
        return false;
      }
      return contractNo.equals(obj.contractNo);
    }
    return false;
  }

}
