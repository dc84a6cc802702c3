/*
 * Holds three filter values (project, employee and company) and tracks which one is active. Every
 * getter and setter of a specific filter also switches filterType to that kind, so merely reading
 * a value changes the active filter. For example, after setCompanyNoFilter("42"), a call to
 * getProjectNo() makes getActiveFilterValue return projectNo instead of "42".
 */
package net.pribeno.endeavour60.xsp.beans;

import java.io.Serializable;

import net.pribeno.endeavour60.forms.controller.MainFilter;

public class GlobalFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts on Project, so a fresh instance reports projectNo, which is initially null.
     */
    private MainFilter filterType=MainFilter.Project;
    private String projectNo;
    private String employeeIdFilter;
    private String companyNoFilter;
    
    public static final String USER_INFO_BEAN_NAME = "UserInfo";
    
    public MainFilter getFilterType() {
        return filterType;
    }
    public void setFilterType(MainFilter filterType) {
        this.filterType = filterType;
    }
    public String getProjectNo() {
        filterType=MainFilter.Project;
        return projectNo;
    }
    public void setProjectNo(String projectNo) {
        filterType=MainFilter.Project;
        this.projectNo = projectNo;
    }
    public String getEmployeeIdFilter() {
        filterType=MainFilter.Employee;
        return employeeIdFilter;
    }
    public void setEmployeeIdFilter(String employeeIdFilter) {
        filterType=MainFilter.Employee;
        this.employeeIdFilter = employeeIdFilter;
    }
    public String getCompanyNoFilter() {
        filterType=MainFilter.Company;
        return companyNoFilter;
    }
    public void setCompanyNoFilter(String companyNoFilter) {
        filterType=MainFilter.Company;
        this.companyNoFilter = companyNoFilter;
    }
    
    public String getActiveFilterValue() {
        // Reachable only through setFilterType(null); the other setters and getters never clear
        // the type.
        if(filterType==null) return null;
        
        switch(filterType) {
        case Project:
            return projectNo;
        case Company:
            return companyNoFilter;
        case Employee:
            return employeeIdFilter;
        default:
            return null;
        }
    }
    
    
}
