/*
 * Caches contracts and their change order lists in two expiring maps whose loaders fetch a missing
 * entry from the contract database. Both maps share one spec read from the ContractListCacheSpec
 * reference key, which defaults to 500 entries and one hour. Both are keyed by ContractKey, whose
 * built key string drives equality. Loads open the database through the signer session, and
 * clearCache empties both maps so that later lookups load again.
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ReferenceKeys("ContractListCacheSpec")
@ReferenceDatabases(DbKey.CONTRACT)
@ApplicationScoped
@Named(ContractCache.BEAN_NAME)
public class ContractCache implements Serializable, DataCache {
  private static final long serialVersionUID = 1L;
  public static final String BEAN_NAME = "contractCache";

  private final @NonNull String contractDbPath;
  /**
   * Package-private; Caches wraps each map in a synchronized map, with the loaders below passed as
   * method references.
   */
  Map<ContractKey, Contract> contractList;
  Map<ContractKey, List<Contract>> changeOrderList;

  public ContractCache() {
    contractDbPath = DbKey.CONTRACT.getDatabasePath();
    String contractListCacheSpec = RefKeys.ContractListCacheSpec.text().orElse(Caches.DEFAULT_CONFIGURATION_SPEC);
    contractList = Caches.createCache(contractListCacheSpec, this::loadContract);
    changeOrderList = Caches.createCache(contractListCacheSpec, this::loadChangeOrders);
  }

  public static ContractCache getContractCache() {
    return EndeavourUtil.resolveBean(ContractCache.class)
        .orElseGet(ContractCache::new);
  }

  /**
   * Change orders are listed under one category per contract, made of the project number followed
   * by the contract number; e.g. "P1" and "C100" give "P1C100". The change order number in the key
   * is not used here.
   */
  private @NonNull List<Contract> loadChangeOrders(ContractKey contractKey) {
    Session session = EndeavourUtil.getSessionAsSigner();
    Database db = EndeavourUtil.getDatabaseNonnull(session, contractDbPath);
    View view = EndeavourUtil.getView(db, "(ChgOrderLookup)");
    String key = NullUtil.stringBuilder(contractKey.getProjectNo()).append(contractKey.getContractNo()).toString();

    ViewNavigator viewNav = view.createViewNavFromCategory(key);
    // Sets how many entries the navigator buffers per read.
    viewNav.setCacheGuidance(400);

    List<Contract> contractList = new ArrayList<>();
    for (ViewEntry viewEntry : viewNav) {
      Contract contract = Contract.fromDocument(viewEntry.getDocument());
      contractList.add(contract);
    }
    return contractList;
  }

  private @NonNull Contract loadContract(ContractKey key) {
    Session session = EndeavourUtil.getSessionAsSigner();
    Database db = EndeavourUtil.getDatabaseNonnull(session, contractDbPath);
    View view = EndeavourUtil.getView(db, "(VendorContractsByNo)");
    // Exact-match lookup on the full built key, e.g. "P1C10000" for the base contract with change
    // order "00".
    Document doc = view.getFirstDocumentByKey(key.toString(), true);
    return Contract.fromDocument(doc);
  }

  public List<Contract> getChangeOrders(ContractKey key) {
    // A null key returns null without touching the cache; otherwise a miss runs loadChangeOrders.
    if (null == key) {
      return null;
    } else {
      return changeOrderList.get(key);
    }
  }

  public Contract getContract(String projectNo, String contractNo) {
    ContractKey key = new ContractKey(projectNo, contractNo);
    return getContract(key);
  }

  public Contract getContract(String projectNo, String contractNo, String changeOrderNo) {
    ContractKey key = new ContractKey(projectNo, contractNo, changeOrderNo);
    return getContract(key);
  }

  public Contract getContract(ContractKey key) {
    // A null key returns null; otherwise a miss runs loadContract for that key.
    if (null == key) {
      return null;
    } else {
      return contractList.get(key);
    }
  }

  @Override
  public void clearCache() {
    contractList.clear();
    changeOrderList.clear();
  }

  @Override
  public String getBeanName() {
    return BEAN_NAME;
  }
}
