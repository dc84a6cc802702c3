/*
 * Read-only view of the signed-in user's identity, role, company, paging and portal settings, plus
 * a save hook and access to per-user Options.
 */
package net.pribeno.endeavour60.userinfo;

import net.pribeno.endeavour60.UserRole;

public interface UserData {
	String getUnid();
	String getDocId();
	int getItemsPerPage();
	boolean isFirstTime();
	String getLastProjectNo();
	String getLastCompanyNo();
	String getUserName();
	UserRole getUserRole();
	String getRoleName();
	Company getUserCompany();
	boolean isProfileAdmin();
	String getEmail();
	String getProjectAccess();
	String getMailUrl();
	boolean isContractSigner();
	String getEmployeeId();
	boolean savePortalData();
	UserData getUserData();
	Options getOptions();
}
