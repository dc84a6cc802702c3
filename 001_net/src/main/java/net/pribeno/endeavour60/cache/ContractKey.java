/*
 * Identifies a contract or change order by its project, contract and change order numbers. It
 * keeps a concatenated key string alongside them, and equals, hashCode and toString all use that
 * string. Every constructor and setter rebuilds the key, so it always matches the current fields.
 */
package net.pribeno.endeavour60.cache;

import java.io.Serializable;

import lombok.Getter;

import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

@Getter
public class ContractKey implements Serializable {
  private static final long serialVersionUID = 1L;

  private String projectNo;
  private String contractNo;
  private String changeOrderNo;
  private @NonNull String key;

  public ContractKey(String projectNo, String contractNo) {
    this.projectNo = projectNo;
    this.contractNo = contractNo;
    // The two-argument form means the base contract, change order "00".
    this.changeOrderNo = "00";
    this.key = buildKey();
  }

  public ContractKey(String projectNo, String contractNo, String changeOrderNo) {
    this.projectNo = projectNo;
    this.contractNo = contractNo;
    this.changeOrderNo = changeOrderNo;
    this.key = buildKey();
  }

  private @NonNull String buildKey() {
    StringBuilder keyBuilder = NullUtil.stringBuilder(projectNo);
    keyBuilder.append(contractNo);
    // A null change order number is keyed as "00", so ("P1", "C100", null) and ("P1", "C100") give
    // the same key "P1C10000".
    if (changeOrderNo == null) {
      keyBuilder.append("00");
    } else {
      keyBuilder.append(changeOrderNo);
    }
    return keyBuilder.toString();
  }

  public void setProjectNo(String projectNo) {
    this.projectNo = projectNo;
    this.key = buildKey();
  }

  public void setContractNo(String contractNo) {
    this.contractNo = contractNo;
    this.key = buildKey();
  }

  public void setChangeOrderNo(String changeOrderNo) {
    this.changeOrderNo = changeOrderNo;
    this.key = buildKey();
  }

  public String getKey() {
    return key;
  }

  public boolean isChangeOrder() {
    return !"00".equals(changeOrderNo);
  }

  // Keys are compared by their built key so cache lookups with a new instance hit
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContractKey)) {
      return false;
    }
    return key.equals(((ContractKey) o).key);
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since both use only the built key.
    return key.hashCode();
  }

  @Override
  public String toString() {
    // ContractCache passes this string as the exact-match view key.
    return key;
  }
}
