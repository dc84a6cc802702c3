/*
 * Reuses the purchase order view and its entry type, adding one filter on the entry's type field.
 */
package net.pribeno.endeavour60.views.fielddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (PurchaseOrders-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(PurchaseOrders-Export)")
public class PurchaseOrdersWaste extends BaseDominoView<PurchaseOrders.PurchaseOrderEntry> {

    private static final long serialVersionUID = 1L;

    public PurchaseOrdersWaste(String category) {
        super(category);
        // Added in the constructor, so every instance carries this filter on type.
        addFilter("type", "Waste Disposal");
    }

}
