/*
 * Lets an item's project number and cost code be read and set.
 */
package net.pribeno.endeavour60.forms;

public interface CostCodedItem {
	
	void setProjectNo(String projectNo);
	String getProjectNo();
	void setCostCode(String costCode);
	void setCostCodeOnly(String costCodeOnly);
	String getCostCode();

}
