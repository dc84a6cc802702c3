/*
 * Contract for forms that expose purchase order line items and can append one.
 */
package net.pribeno.endeavour60.forms;

import java.util.List;

public interface PurchaseOrderContainer {
	
	public List<PurchaseOrderItem> getItemList();
	
	public void addLineItem();
	
}
