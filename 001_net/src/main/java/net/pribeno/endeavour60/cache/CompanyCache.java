/*
 * Holds the company list and, for each company, its divisions in one application-scoped bean, so
 * lookups and select lists need no database reads. loadData runs after injection: it reads every
 * company, queries divisions with each company number as the view category, and then publishes the
 * finished map. clearCache just reruns it. The getters search or copy from these in-memory lists,
 * and an empty or unknown company number gives an empty list.
 */
package net.pribeno.endeavour60.cache;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@ReferenceDatabases(DbKey.REF)
@ApplicationScoped
@Named(CompanyCache.BEAN_NAME)
public class CompanyCache implements Serializable, DataCache {
  private static final long serialVersionUID = 1L;
  public static final String BEAN_NAME = "companyCache";

  private List<Company> companyList;
  /**
   * Volatile so that readers see the map only after loadData assigns it whole; loadData does not
   * change a map after publishing it.
   */
  private volatile Map<String, List<Division>> divisionList;

  @Inject
  private transient Company.Repository companyRepository;

  @Inject
  private transient Division.Repository divisionRepository;

  /**
   * Uses the container bean when one resolves, otherwise a plain instance created with new.
   */
  public static CompanyCache getCompanyCache() {
    return EndeavourUtil.resolveBean(CompanyCache.class)
        .orElseGet(CompanyCache::new);
  }

  @PostConstruct
  public void loadData() {
    // A new map is filled and then published, so a failed load leaves empty or partial divisions while
    // companyList may still hold the previous list.
    Map<String, List<Division>> newDivisionList = new HashMap<>();
    try {
      companyList = companyRepository.findAll().collect(Collectors.toList());
      for (Company company : companyList) {
        String companyNo = company.getNo();
        // Divisions are categorised by company number, so each company needs its own query.
        ViewQuery query = ViewQuery.query().category(companyNo);
        List<Division> companyDivisionList = divisionRepository.findByCompanyNo(query).collect(Collectors.toList());
        newDivisionList.put(companyNo, companyDivisionList);
      }
    } catch (Exception e) {
      EndeavourUtil.logException(e);
    }
    divisionList = newDivisionList;
  }

  public List<Company> getCompanyList() {
    return companyList;
  }

  @Nullable
  public Company getCompanyByNo(String companyNo) {
    for (Company company : companyList) {
      if (company.getNo().equals(companyNo)) {
        return company;
      }
    }
    return null;
  }

  @Nullable
  public Division getDivisionByNo(String companyNo, String divisionNo) {
    List<Division> divisionList = getDivisionList(companyNo);
    for (Division division : divisionList) {
      if (division.getNo().equals(divisionNo)) {
        return division;
      }
    }
    return null;
  }

  public Map<String, List<Division>> getDivisionList() {
    return divisionList;
  }

  @NonNull
  public List<Division> getDivisionList(String companyNo) {
    if (EndeavourStrings.isEmpty(companyNo)) {
      return new ArrayList<>();
    }

    // The volatile field is read once so that containsKey and get see the same map even if
    // loadData republishes in between.
    Map<String, List<Division>> divisions = divisionList;
    if (divisions.containsKey(companyNo)) {
      return divisions.get(companyNo);
    } else {
      return new ArrayList<>();
    }
  }

  public List<SelectOption> getCompanySelectList() {
    List<SelectOption> selectList = new ArrayList<>();
    for (Company company : companyList) {
      selectList.add(company.getSelectOption());
    }
    return selectList;
  }

  public List<SelectOption> getDivisionSelectList(String companyNo) {
    List<SelectOption> selectList = new ArrayList<>();
    List<Division> divisionList = getDivisionList(companyNo);
    for (Division division : divisionList) {
      selectList.add(division.getSelectOption());
    }
    return selectList;
  }

  @Override
  public void clearCache() {
    loadData();
  }

  @Override
  public String getBeanName() {
    return BEAN_NAME;
  }
}
