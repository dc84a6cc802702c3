/*
 * Caches employee id to display name for the session, loading a missing entry through Employee on
 * first request. Name to id lookups go straight to Employee each time and are not cached.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * EmployeeMap - keep track of known employees
 **/
@SessionScoped
@Named(EmployeeMap.BEAN_NAME)
public class EmployeeMap implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "employeeMap";

	/**
	 * ConcurrentHashMap rejects null keys and values, so a null id or a null loaded name throws at
	 * containsKey or put.
	 */
	private final Map<String, String> employeeMap = new ConcurrentHashMap<String, String>();

	public static EmployeeMap getEmployeeMap() {
		return EndeavourUtil.resolveBean(EmployeeMap.class).orElseGet(EmployeeMap::new);
	}

	/**
	 * Any failure in the lookup, such as an unknown name, returns "".
	 */
	public String getEmployeeId(String employeeName) {
		try {
			return Employee.getEmployeeFromName(employeeName).getEmployeeId();
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * The common name is preferred and the full name is used when it is empty. The result is
	 * cached for the session, so later changes to the employee are not seen.
	 */
	public String getEmployeeName(String employeeId) {
		String name = null;
		if (employeeMap.containsKey(employeeId)) {
			name = employeeMap.get(employeeId);
		} else {
			Employee emp = Employee.getEmployeeFromId(employeeId);
			name = emp.getCommonName();
			if (EndeavourStrings.isEmpty(name)) {
				name = emp.getFullName();
			}
			employeeMap.put(employeeId, name);
		}
		return name;
	}

}
