/*
 * Exposes the FIELD database's (DocumentsToSign-Export) view as DocumentToSignEntry rows with
 * categories and subcategories enabled, built through the no-argument constructor rather than from
 * a category.
 */
package net.pribeno.endeavour60.views.fielddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.contractdb.DocumentToSignEntry;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(
        dbKey = DbKey.FIELD,
        viewName = "(DocumentsToSign-Export)",
        subcategories = true
)
public class DocumentsToSign extends BaseDominoView<DocumentToSignEntry> {
    private static final long serialVersionUID = 1L;

    public DocumentsToSign() {
        super();
        setAllowCategories(true);
    }

    /**
     * Always reports true whatever setAllowCategories stored, so a later call to that setter with
     * false does not turn categories off.
     */
    @Override
    public boolean isAllowCategories() {
        return true;
    }
}
