/*
 * Creates and saves a VendorPaySub document in the contract database from a sworn-item document,
 * copying vendor items and mapping SwornItem items onto VendorPaySub items, then loads the saved
 * result into a PaySub object.
 */
package net.pribeno.endeavour60.forms.payapp;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@UsesRoutineContext
@FormInfo(dbKey=DbKey.CONTRACT, formName="VendorPaySub")
public class PaySub extends CMSDocument {
    private static final long    serialVersionUID = 1L;

    public PaySub( ) { }
    public PaySub( Document document ) {
        super(document);
    }

    /**
     * Works in a fixed order: the database path is set before createDocument, then project and
     * access, then the copied items, then the save. Model fields are loaded only after the save.
     */
    public static PaySub createPaySub( org.garvovo.domino.Document swornItemDoc ) {
        PaySub  paySub     = new PaySub();
        String  contractDbPath = DbKey.CONTRACT.getDatabasePath();
        paySub.setDbPath(contractDbPath);

        // The author and the project number both come from the sworn item, so the new record
        // shares its author and project.
        String author = swornItemDoc.getItemValueString("Author");
        org.garvovo.domino.Document doc = paySub.createDocument("VendorPaySub", author);
        String projectNo = swornItemDoc.getItemValueString("ProjectNo");
        paySub.setProject(doc, projectNo);
        paySub.setAccess(doc);

        // Removed after setProject and setAccess, so the saved record carries no ProjectAuthor
        // item whatever those calls wrote.
        doc.removeItem("ProjectAuthor");

        doc.replaceItemValue("VendorContractNo",         swornItemDoc.getItemValueString("VendorContractNo"));
        doc.replaceItemValue("VendorContractDocID",      swornItemDoc.getItemValueString("VendorContractDocID"));
        doc.replaceItemValue("VendorName",               swornItemDoc.getItemValueString("VendorName"));
        doc.replaceItemValue("VendorDocID",              swornItemDoc.getItemValueString("VendorDocID"));

        // Item names differ between the two forms. For example, SwornItemRequestAmt is stored as
        // VendorPaySubDoneAmt.
        doc.replaceItemValue("VendorPaySubNo",           swornItemDoc.getItemValueString("SwornItemNo"));
        doc.replaceItemValue("VendorPaySubName",         swornItemDoc.getItemValueString("SwornItemSubName"));
        doc.replaceItemValue("VendorPaySubType",         swornItemDoc.getItemValueString("SwornItemSubToSubName"));
        doc.replaceItemValue("VendorPaySubPhone",        swornItemDoc.getItemValueString("SwornItemSubPhone"));
        doc.replaceItemValue("VendorPaySubDesc",         swornItemDoc.getItemValueString("SwornItemDesc"));
        doc.replaceItemValue("VendorPaySubContact",      swornItemDoc.getItemValueString("SwornItemSubContact"));
        // Only the value amount is copied with getItemValue, keeping its stored value; the other
        // amounts and the percent are copied as strings.
        doc.replaceItemValue("VendorPaySubValueAmt",     swornItemDoc.getItemValue("SwornItemValueAmt"));
        doc.replaceItemValue("VendorPaySubDoneAmt",      swornItemDoc.getItemValueString("SwornItemRequestAmt"));
        doc.replaceItemValue("VendorPaySubFinishAmt",    swornItemDoc.getItemValueString("SwornItemFinishAmt"));
        doc.replaceItemValue("VendorPaySubPercent",      swornItemDoc.getItemValueString("SwornItemDonePercent"));
        doc.save(true, false);

        paySub.loadDataModelFields(doc);
        return paySub;
    }
}
