/*
 * Holds a name-for-name mapping in which each of seventeen employee properties, such as job title,
 * manager or work address, is paired with a directory attribute-name string. The constructor fills
 * the object by handing a document name and the EMPEXP database path to the inherited
 * loadDocument. loadDominoLdapDefaults can then replace every mapping with a fixed set of names.
 * Each property's field is reached through two accessor pairs: a plain one, as in getJobTitle, and
 * an im_-prefixed one, as in getIm_JobTitle. Both pairs read and write the same field, so a value
 * set through either is returned by both.
 */
package net.pribeno.endeavour60.forms.admin;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;

/**
 * The database named here is the same DbKey the constructor resolves for its load, so changing one
 * without the other splits the annotated database from the one actually read.
 */
@ReferenceDatabases(DbKey.EMPEXP)
public class LdapMap extends FieldMap {
	private static final long serialVersionUID = 1L;
	/**
	 * Each im_ field stores an attribute name as a string, not the employee's value itself.
	 * Nothing in this class validates a value, so null or empty names pass through unchanged.
	 */
	private String im_EmployeeID;
	private String im_JobTitle;
	private String im_EmployeeSite;
	private String im_DirectPhone;
	private String im_DirectFax;
	private String im_MobilePhone;
	private String im_Manager;
	private String im_HomeAddress;
	private String im_HomeCity;
	private String im_HomeState;
	private String im_HomeZip;
	private String im_HomePhone;
	private String im_WorkAddress;
	private String im_WorkCity;
	private String im_WorkState;
	private String im_WorkZip;
	private String im_WorkPhone;

	/**
	 * The path is resolved from DbKey.EMPEXP on every construction. Building an instance therefore
	 * always performs a load, and any failure or empty result is whatever loadDocument does with
	 * the name "LdapSyncMap".
	 */
	public LdapMap() {
		final String dbPath = DbKey.EMPEXP.getDatabasePath();
		loadDocument("LdapSyncMap", dbPath);
	}

	public String getEmployeeID() {
		return im_EmployeeID;
	}

	public void setEmployeeID(final String employeeID) {
		im_EmployeeID = employeeID;
	}

	public String getJobTitle() {
		return im_JobTitle;
	}

	public void setJobTitle(final String jobTitle) {
		im_JobTitle = jobTitle;
	}

	public String getEmployeeSite() {
		return im_EmployeeSite;
	}

	public void setEmployeeSite(final String employeeSite) {
		im_EmployeeSite = employeeSite;
	}

	public String getDirectPhone() {
		return im_DirectPhone;
	}

	public void setDirectPhone(final String directPhone) {
		im_DirectPhone = directPhone;
	}

	public String getDirectFax() {
		return im_DirectFax;
	}

	public void setDirectFax(final String directFax) {
		im_DirectFax = directFax;
	}

	public String getMobilePhone() {
		return im_MobilePhone;
	}

	public void setMobilePhone(final String mobilePhone) {
		im_MobilePhone = mobilePhone;
	}

	public String getManager() {
		return im_Manager;
	}

	public void setManager(final String manager) {
		im_Manager = manager;
	}

	public String getHomeAddress() {
		return im_HomeAddress;
	}

	public void setHomeAddress(final String homeAddress) {
		im_HomeAddress = homeAddress;
	}

	public String getHomeCity() {
		return im_HomeCity;
	}

	public void setHomeCity(final String homeCity) {
		im_HomeCity = homeCity;
	}

	public String getHomeState() {
		return im_HomeState;
	}

	public void setHomeState(final String homeState) {
		im_HomeState = homeState;
	}

	public String getHomeZip() {
		return im_HomeZip;
	}

	public void setHomeZip(final String homeZip) {
		im_HomeZip = homeZip;
	}

	public String getHomePhone() {
		return im_HomePhone;
	}

	public void setHomePhone(final String homePhone) {
		im_HomePhone = homePhone;
	}

	public String getWorkAddress() {
		return im_WorkAddress;
	}

	public void setWorkAddress(final String workAddress) {
		im_WorkAddress = workAddress;
	}

	public String getWorkCity() {
		return im_WorkCity;
	}

	public void setWorkCity(final String workCity) {
		im_WorkCity = workCity;
	}

	public String getWorkState() {
		return im_WorkState;
	}

	public void setWorkState(final String workState) {
		im_WorkState = workState;
	}

	public String getWorkZip() {
		return im_WorkZip;
	}

	public void setWorkZip(final String workZip) {
		im_WorkZip = workZip;
	}

	public String getWorkPhone() {
		return im_WorkPhone;
	}

	public void setWorkPhone(final String workPhone) {
		im_WorkPhone = workPhone;
	}

	/**
	 * Overwrites all seventeen mappings in place, discarding anything the constructor loaded;
	 * unset properties are not skipped. The method only assigns fields and saves nothing itself.
	 * For example, after the call getWorkCity() and getIm_WorkCity() both return "l".
	 */
	public void loadDominoLdapDefaults() {
		setEmployeeID("EmployeeID");
		setJobTitle("title");
		setEmployeeSite("location");
		setDirectPhone("telephonenumber");
		setDirectFax("facsimiletelephonenumber");
		setMobilePhone("mobile");
		setManager("Manager");
		setHomeAddress("homestreetaddress");
		setHomeCity("homecity");
		setHomeState("homestate");
		setHomeZip("homezip");
		setHomePhone("homephone");
		setWorkAddress("officestreetaddress");
		// Work city and work state use short attribute names ("l", "st"), while most other
		// defaults use the longer spelled-out forms.
		setWorkCity("l");
		setWorkState("st");
		setWorkZip("postalcode");
		setWorkPhone("physicaldeliveryofficename");
	}

	/**
	 * These prefixed getters return exactly the fields the plain getters return, with no
	 * conversion. Code that binds to either naming style sees identical values.
	 */
	public String getIm_EmployeeID() {
		return im_EmployeeID;
	}

	public String getIm_JobTitle() {
		return im_JobTitle;
	}

	public String getIm_EmployeeSite() {
		return im_EmployeeSite;
	}

	public String getIm_DirectPhone() {
		return im_DirectPhone;
	}

	public String getIm_DirectFax() {
		return im_DirectFax;
	}

	public String getIm_MobilePhone() {
		return im_MobilePhone;
	}

	public String getIm_Manager() {
		return im_Manager;
	}

	public String getIm_HomeAddress() {
		return im_HomeAddress;
	}

	public String getIm_HomeCity() {
		return im_HomeCity;
	}

	public String getIm_HomeState() {
		return im_HomeState;
	}

	public String getIm_HomeZip() {
		return im_HomeZip;
	}

	public String getIm_HomePhone() {
		return im_HomePhone;
	}

	public String getIm_WorkAddress() {
		return im_WorkAddress;
	}

	public String getIm_WorkCity() {
		return im_WorkCity;
	}

	public String getIm_WorkState() {
		return im_WorkState;
	}

	public String getIm_WorkZip() {
		return im_WorkZip;
	}

	public String getIm_WorkPhone() {
		return im_WorkPhone;
	}

	/**
	 * These prefixed setters assign the same fields as the plain setters. A later call through
	 * either style replaces an earlier one, including values set by loadDominoLdapDefaults.
	 */
	public void setIm_EmployeeID(final String im_EmployeeID) {
		this.im_EmployeeID = im_EmployeeID;
	}

	public void setIm_JobTitle(final String im_JobTitle) {
		this.im_JobTitle = im_JobTitle;
	}

	public void setIm_EmployeeSite(final String im_EmployeeSite) {
		this.im_EmployeeSite = im_EmployeeSite;
	}

	public void setIm_DirectPhone(final String im_DirectPhone) {
		this.im_DirectPhone = im_DirectPhone;
	}

	public void setIm_DirectFax(final String im_DirectFax) {
		this.im_DirectFax = im_DirectFax;
	}

	public void setIm_MobilePhone(final String im_MobilePhone) {
		this.im_MobilePhone = im_MobilePhone;
	}

	public void setIm_Manager(final String im_Manager) {
		this.im_Manager = im_Manager;
	}

	public void setIm_HomeAddress(final String im_HomeAddress) {
		this.im_HomeAddress = im_HomeAddress;
	}

	public void setIm_HomeCity(final String im_HomeCity) {
		this.im_HomeCity = im_HomeCity;
	}

	public void setIm_HomeState(final String im_HomeState) {
		this.im_HomeState = im_HomeState;
	}

	public void setIm_HomeZip(final String im_HomeZip) {
		this.im_HomeZip = im_HomeZip;
	}

	public void setIm_HomePhone(final String im_HomePhone) {
		this.im_HomePhone = im_HomePhone;
	}

	public void setIm_WorkAddress(final String im_WorkAddress) {
		this.im_WorkAddress = im_WorkAddress;
	}

	public void setIm_WorkCity(final String im_WorkCity) {
		this.im_WorkCity = im_WorkCity;
	}

	public void setIm_WorkState(final String im_WorkState) {
		this.im_WorkState = im_WorkState;
	}

	public void setIm_WorkZip(final String im_WorkZip) {
		this.im_WorkZip = im_WorkZip;
	}

	public void setIm_WorkPhone(final String im_WorkPhone) {
		this.im_WorkPhone = im_WorkPhone;
	}

}
