/*
 * Exposes the scope text of a vendor contract from the CONTRACT database as getter-only fields:
 * inclusions, exclusions, unit prices, notes, allowances and insurance details. Its FormInfo marks
 * it as neither editable nor removable. Both overridden lifecycle hooks are empty, so the values
 * come only from the column mapping done through the superclass constructor.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import lombok.Getter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@FormInfo(formName = "", dbKey = DbKey.CONTRACT, editable = false, removable = false)
@Getter
public class VendorContract_Scope extends CMSReadOnlyDocument {

    private static final long serialVersionUID = 1L;
    public static final String FORM = "";

    @Column("ContractIncludes") private String inclusions;
    @Column("ContractExcludes") private String exclusions;
    @Column("ContractUnitPrices") private String unitPrices;
    @Column("ContractNotes") private String contractNotes;
    @Column("ContractAllowances") private String allowances;

    /**
     * Both insurance fields take their column names from the field names, since none is given.
     */
    @Column private String insuranceType;
    @Column private String insuranceLanguage;


    // ===== Constructors =========================================================================

    @Deprecated
    public VendorContract_Scope() { }

    public VendorContract_Scope(Document document) {
        super(document);
    }

    
    // ===== Initialization =======================================================================
    
    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
    }

    /**
     * Initialization deliberately does nothing beyond the superclass work.
     */
    @Override
    protected void doInitialize() {
    }
}
