/*
 * Holds one vendor contract or change order as a read-only snapshot built from a document, with a
 * label for select lists. fromDocument is the only way to create one. The change order number
 * decides both the changeOrder flag and how the label is formed.
 */
package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;

import net.pribeno.endeavour60.model.SelectOption;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

@Getter
public class Contract implements Serializable {
  private static final long serialVersionUID = 1L;

  private String projectNo;
  private String contractNo;
  private String changeOrderNo;
  @Nullable
  private Date date;
  private double amount;
  private String vendor;
  private String type;
  private String section;
  private String docId;
  private String unid;
  private boolean changeOrder;
  private boolean digitallySigned;

  private Contract() {
  }

  public static @NonNull Contract fromDocument(Document doc) {
    Contract contract = new Contract();
    // Makes date items come back as java.util.Date for the VendorContractDate read below.
    doc.setPreferJavaDates(true);
    contract.projectNo = doc.getItemValueString("ProjectNo");
    contract.contractNo = doc.getItemValueString("VendorContractNo");
    contract.changeOrderNo = doc.getItemValueString("VendorChgOrderNo");
    // Any number other than exactly "00" counts as a change order, e.g. "01".
    contract.changeOrder = !"00".equals(contract.changeOrderNo);
    contract.type = doc.getItemValueString("VendorContractType");
    contract.date = doc.getItemValue("VendorContractDate", Date.class);
    contract.amount = doc.getItemValueDouble("VendorContractAmt");
    contract.vendor = doc.getItemValueString("VendorName");
    contract.docId = doc.getItemValueString("DocID");
    contract.section = doc.getItemValueString("VendorContractSection");
    String digitalSign = doc.getItemValueString("DigitalSign");
    // An empty DigitalSign falls back to DigitalSignDefault; the contract counts as signed when
    // the chosen value starts with "Y", e.g. "Yes".
    if (digitalSign == null || digitalSign.isEmpty()) {
      digitalSign = doc.getItemValueString("DigitalSignDefault");
    }
    contract.digitallySigned = digitalSign != null && digitalSign.startsWith("Y");
    contract.unid = doc.getUniversalID();
    return contract;
  }

  public SelectOption getSelectOption() {
    return new SelectOption(unid, toString());
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(contractNo);
    if (isChangeOrder()) {
      stringBuilder.append('-');
      stringBuilder.append(changeOrderNo);
    }
    stringBuilder.append(' ');
    stringBuilder.append(section);
    return stringBuilder.toString();
  }
}
