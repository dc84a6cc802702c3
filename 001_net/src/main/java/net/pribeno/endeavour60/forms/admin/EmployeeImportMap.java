/*
 * Holds one string value per employee property in a single map document in the DbKey.EMPEXP
 * database, and lets callers load, edit, save and invert those values. The constructor reads the
 * document through FieldMap.loadDocument, which fills each im_ field by reflection through its
 * setter. saveDocument and getFieldMap read each field back through its getter. loadAdpDefaults
 * replaces every value in memory from translation keys without saving, so a caller must call
 * saveDocument afterwards to keep them.
 */
package net.pribeno.endeavour60.forms.admin;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.beans.FormTranslation;

@ReferenceDatabases({DbKey.EMPEXP})
public class EmployeeImportMap extends FieldMap {
	private static final long serialVersionUID = 1L;

	// FieldMap finds these fields by the im_ prefix. It strips the prefix and uses the rest as the
	// item name. It then calls set or get plus that rest with its first letter upper-cased, so
	// im_origHireDate is read from item origHireDate through setOrigHireDate and written through
	// getOrigHireDate. Renaming a field or its accessor without the other makes getDeclaredMethod
	// throw. That error is logged and ends the loop, so any field visited after it is skipped, and
	// the visit order of getDeclaredFields is unspecified.
	private String im_firstName;
	private String im_lastName;
	private String im_middleName;
	private String im_nameSuffix;
	private String im_employeeId;
	private String im_homeAddress;
	private String im_homeCity;
	private String im_homeState;
	private String im_homeZip;
	private String im_homePhone;
	private String im_jobTitle;
	private String im_origHireDate;
	private String im_hireDate;
	private String im_companyNo;
	private String im_department;
	private String im_location;
	private String im_divisionNo;
	private String im_status;
	private String im_terminationDate;
	
	// Fixes the document key and database, then FieldMap.resetDocument loads the im_ fields from
	// the stored map document, or from a new unsaved one if none exists yet.
	public EmployeeImportMap() {
		String dbPath = DbKey.EMPEXP.getDatabasePath();
		loadDocument("ImportSpreadSheetMap", dbPath);
	}

	public String getFirstName() { return im_firstName; }
	public void setFirstName(final String name) { im_firstName = name; }

	public String getLastName() { return im_lastName; }
	public void setLastName(final String name) { im_lastName = name; }

	public String getMiddleName() { return im_middleName; }
	public void setMiddleName(final String name) { im_middleName = name; }

	public String getNameSuffix() { return im_nameSuffix; }
	public void setNameSuffix(final String name) { im_nameSuffix = name; }

	public String getEmployeeId() { return im_employeeId; }
	public void setEmployeeId(final String name) { im_employeeId = name; }

	public String getHomeAddress() { return im_homeAddress; }
	public void setHomeAddress(final String name) { im_homeAddress = name; }

	public String getHomeCity() { return im_homeCity; }
	public void setHomeCity(final String name) { im_homeCity = name; }

	public String getHomeState() { return im_homeState; }
	public void setHomeState(final String name) { im_homeState = name; }

	public String getHomeZip() { return im_homeZip; }
	public void setHomeZip(final String name) { im_homeZip = name; }

	// Only the getter formats; the setter keeps the raw string. FieldMap saves and builds
	// getFieldMap through the getters, so the value formatLenient returns is what gets written to
	// the document and used as the map key, not the raw one.
	public String getHomePhone() { return PhoneNumbers.get().formatLenient(im_homePhone); }
	public void setHomePhone(final String name) { im_homePhone = name; }

	public String getJobTitle() { return im_jobTitle; }
	public void setJobTitle(final String name) { im_jobTitle = name; }

	public String getOrigHireDate() { return im_origHireDate; }
	public void setOrigHireDate(final String name) { im_origHireDate = name; }

	public String getHireDate() { return im_hireDate; }
	public void setHireDate(final String name) { im_hireDate = name; }

	public String getCompanyNo() { return im_companyNo; }
	public void setCompanyNo(final String name) { im_companyNo = name; }

	public String getDepartment() { return im_department; }
	public void setDepartment(final String name) { im_department = name; }

	public String getLocation() { return im_location; }
	public void setLocation(final String name) { im_location = name; }

	public String getDivisionNo() { return im_divisionNo; }
	public void setDivisionNo(final String name) { im_divisionNo = name; }

	public String getStatus() { return im_status; }
	public void setStatus(final String name) { im_status = name; }

	public String getTerminationDate() { return im_terminationDate; }
	public void setTerminationDate(final String name) { im_terminationDate = name; }

	// Overwrites all nineteen properties in memory with translated default values. Nothing is
	// written until saveDocument is called, and resetDocument discards these values by reloading
	// from the document.
	public void loadAdpDefaults() {
		setFirstName(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.firstName"));
		setLastName(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.lastName"));
		setMiddleName(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.middleName"));
		setNameSuffix(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.nameSuffix"));
		setEmployeeId(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.employeeId"));
		setHomeAddress(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.homeAddress"));
		setHomeCity(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.homeCity"));
		setHomeState(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.homeState"));
		setHomeZip(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.homeZip"));
		setHomePhone(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.homePhone"));
		setJobTitle(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.jobTitle"));
		setOrigHireDate(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.origHireDate"));
		setHireDate(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.hireDate"));
		setTerminationDate(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.terminationDate"));
		setCompanyNo(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.companyNo"));
		setDivisionNo(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.divisionNo"));
		setDepartment(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.department"));
		setLocation(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.location"));
		setStatus(FormTranslation.formTranslate("EmployeeImportMap.adpDefault.status"));
	}

	
	
	
}
