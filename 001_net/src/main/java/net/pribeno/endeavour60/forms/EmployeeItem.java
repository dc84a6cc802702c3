package net.pribeno.endeavour60.forms;

/**
 * Contains information used for both Employee fields (Employee table) and items (in DailyLog)
 */
public interface EmployeeItem {
    /**
     * @return the employeeID
     */
    public abstract String getEmployeeId();
}
