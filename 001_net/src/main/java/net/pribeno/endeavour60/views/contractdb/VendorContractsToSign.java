/*
 * Declares the vendor-contracts-to-sign view with subcategories enabled, reusing
 * VendorContracts.VendorContractEntry as its row type and built through an empty constructor that
 * passes no category to the base class.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorContracts-ToSign-Export)", subcategories=true)
public class VendorContractsToSign extends BaseDominoView<VendorContracts.VendorContractEntry>
    {
    private static final long serialVersionUID = 1L;

    public VendorContractsToSign()
        {
        }
    }
