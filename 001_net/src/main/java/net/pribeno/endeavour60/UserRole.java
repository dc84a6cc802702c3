/*
 * Lists the portal's user roles, each flagged as internal staff or outside party. fromString maps
 * free-text role names, including several aliases, onto the constants case-insensitively, and
 * fromList applies it across a list until one name is recognized. toString turns a constant back
 * into a display label.
 */
package net.pribeno.endeavour60;

import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public enum UserRole {
	SUPERINTENDENT(true),
	ACCOUNTING(true),
	GENERAL_SUPERINTENDENT(true),
	PROJECT_ENGINEER(true),
	PROJECT_MANAGER(true),
	RISK_MANAGER(true),
	SCHEDULER(true),
	SERVER(true),
	CLIENT(false),
	ARCHITECT(false),
	SUBCONTRACTOR(false),
	UNKNOWN(false);
	
	/**
	 * True for the company-side roles, SERVER included; false for CLIENT, ARCHITECT, SUBCONTRACTOR
	 * and UNKNOWN.
	 */
	private final boolean internal;
	
	private UserRole(final boolean internal) {
		this.internal = internal;
	}
	
	/**
	 * Empty or unrecognized names give UNKNOWN. Several labels map to one role: Supplier and
	 * Vendor both give SUBCONTRACTOR, and Owner gives CLIENT.
	 */
	public static UserRole fromString(final String roleName) {
		if (EndeavourStrings.isEmpty(roleName)) {
			return UNKNOWN;
		}
		final UserRole userRole;
		if ("Client".equalsIgnoreCase(roleName) || "Owner".equalsIgnoreCase(roleName)) {
			userRole = CLIENT;
		} else if ("Architect/Engineer".equalsIgnoreCase(roleName) || "Architect".equalsIgnoreCase(roleName) || "Engineer".equalsIgnoreCase(roleName)) {
			userRole = ARCHITECT;
		} else if ("Subcontractor".equalsIgnoreCase(roleName) || "Supplier".equalsIgnoreCase(roleName) || "Vendor".equalsIgnoreCase(roleName)) {
			userRole = SUBCONTRACTOR;
		} else if ("Superintendent".equalsIgnoreCase(roleName)) {
			userRole = SUPERINTENDENT;
		} else if ("Accounting".equalsIgnoreCase(roleName)) {
			userRole = ACCOUNTING;
		} else if ("General Superintendent".equalsIgnoreCase(roleName) || "GeneralSuperintendent".equalsIgnoreCase(roleName)) {
			userRole = GENERAL_SUPERINTENDENT;
		} else if ("Project Engineer".equalsIgnoreCase(roleName) || "ProjectEngineer".equalsIgnoreCase(roleName)) {
			userRole = PROJECT_ENGINEER;
		} else if ("Project Manager".equalsIgnoreCase(roleName) || "ProjectManager".equalsIgnoreCase(roleName)) {
			userRole = PROJECT_MANAGER;
		} else if ("Risk Manager".equalsIgnoreCase(roleName) || "RiskManager".equalsIgnoreCase(roleName)) {
			userRole = RISK_MANAGER;
		} else if ("Scheduler".equalsIgnoreCase(roleName)) {
			userRole = SCHEDULER;
		} else {
			userRole = UNKNOWN;
		}
		return userRole;
	}
	
	/**
	 * Returns the first recognized role; for example, [Guest, Vendor] yields SUBCONTRACTOR after
	 * Guest maps to UNKNOWN. Null, empty or wholly unrecognized lists give UNKNOWN.
	 */
	public static UserRole fromList(final List<?> roleList) {
		if (roleList == null) {
			return UNKNOWN;
		}
		UserRole userRole = UNKNOWN;
		for (Object role : roleList) {
			userRole = fromString(NullUtil.toString(role));
			if (!UNKNOWN.equals(userRole)) {
				break;
			}
		}
		return userRole;
	}
	
	public boolean isInternal() {
		return internal;
	}

	/**
	 * Compares this constant with the role of the session user, as resolved by
	 * UserInfo.getUserInfo.
	 */
	public boolean isCurrentUser() {
		UserInfo userInfo = UserInfo.getUserInfo();
		return this.equals(userInfo.getUserRole());
	}

	/**
	 * CLIENT shows as Owner, matching the alias fromString accepts. Other constants have their
	 * underscores turned into spaces before EndeavourStrings.capitalize; for example, RISK_MANAGER
	 * becomes RISK MANAGER first.
	 */
	@Override
	public String toString() {
		if (CLIENT.equals(this)) {
			return "Owner";
		}
		String name = name();
		name = name.replace('_', ' ');
		return EndeavourStrings.capitalize(name);
	}
	
}
