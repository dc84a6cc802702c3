/*
 * Answers GET with a JSON snapshot of the current user, and POST with an update to that user's
 * first-login flag. GET merges values from the UserInfo object, the session's effective name, the
 * company and the matching Employee record into one UserInfoData. POST writes the flag to the user
 * document and then to the UserInfo object. Both endpoints start from UserInfo.getUserInfo().
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeCheckRequest;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.userinfo.Company;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

/**
 * REST resource that provides information about the currently logged in user.
 */
@Path("/userInfo")
public class UserInfoResource {
	@Data
	public static class UserInfoData {
		private String projectNo;
		private String employeeId;
		private String fullName;
		private String role;
		private String email;
		private Double autoAllowance;
		/**
		 * Derived, not stored: true only when activeLeases holds at least one entry.
		 */
		private Boolean livingExpense;
		private Boolean firstLogin;
		private List<SelectOption> activeLeases;

		private String userDocId;
		private String userUnid;
		private String companyDocId;
		private String companyUnid;
		private String companyName;

		private String dn;
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "User")
	@Operation(summary = "Get information about the currently logged in user.", description = "Get information about the currently logged in user.")
	public UserInfoData get() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String employeeId = userInfo.getEmployeeId();

		UserInfoData data = new UserInfoData();
		data.setDn(EndeavourUtil.getSession().getEffectiveUserName());
		data.setProjectNo(userInfo.getProjectNo());
		data.setRole(userInfo.getRole());
		data.setFullName(userInfo.getFullName());
		data.setEmail(userInfo.getEmail());
		data.setEmployeeId(employeeId);
		data.setUserDocId(userInfo.getUserDataDocId());
		data.setUserUnid(userInfo.getUserDataUnid());
		data.setCompanyDocId(userInfo.getCompanyDocId());
		data.setFirstLogin(userInfo.isFirstTime());

		Company company = userInfo.getCompany();
		// With no company, companyUnid becomes an empty string rather than null, while companyName
		// is still taken from userInfo.
		if (company == null) {
			data.setCompanyUnid("");
		} else {
			data.setCompanyUnid(company.getUnid());
		}
		data.setCompanyName(userInfo.getCompanyName());

		Employee employee = Employee.getEmployeeFromId(employeeId, false);
		// With no matching employee record, the allowance, living expense and leases fall back to
		// 0, false and an empty list, so these JSON fields are never null.
		if (employee == null) {
			data.setAutoAllowance(0d);
			data.setLivingExpense(false);
			data.setActiveLeases(new ArrayList<>());
		} else {
			List<SelectOption> leaseList = EmployeeCheckRequest.getLeaseList(employee);

			data.setAutoAllowance(employee.getAutoAllowance());
			data.setActiveLeases(leaseList);
			// Reuses the single lease list fetched above, so two leases give true and an empty
			// list gives false.
			data.setLivingExpense((leaseList.size() > 0));
		}
		return data;
	}

	@POST
	@Path("/setFirstLogin")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Tag(name = "User")
	@Operation(summary = "Set if the current user has logged in for the first time", description = "Set if the current user has logged in for the first time")
	public boolean setFirstLogin(
			@FormParam("firstLogin") @Schema(description = "If the user has logged in for the first time") @Parameter(required = true) boolean firstLogin) {
		UserInfo userInfo = UserInfo.getUserInfo();
		Document doc = userInfo.getUserDocument();
		// The stored value runs opposite to the flag: firstLogin=true writes an empty PortalLogIn
		// item, and firstLogin=false writes "Yes".
		doc.replaceItemValue("PortalLogIn", firstLogin ? "" : "Yes");
		doc.save(true, false);
		// Runs after the save so that isFirstTime on this UserInfo, which get() reads, matches the
		// stored item.
		userInfo.setFirstTime(firstLogin);
		// Returns true whenever no exception is thrown, because there is no other failure value.
		return true;
	}
}
