/*
 * Builds a read-only summary of a purchase order, work order or invoice in the field database,
 * together with the UNIDs of the invoices tied to it. When the document loads, doLoadDocument
 * copies the vendor and order fields, picks a type label from the form name, and then calls
 * loadInvoices to fill the list that doInitialize creates. For an invoice the list holds only its
 * own UNID. Otherwise the UNIDs are read from the (Invoices) view category keyed by this
 * document's ID.
 */
package net.pribeno.endeavour60.forms;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * FormInfo gives an empty form name, so getDocumentFormName reads the real name from the loaded
 * document.
 */
@FormInfo(formName = "", dbKey = DbKey.FIELD)
public class InvoiceList extends CMSReadOnlyDocument {
    private static final long serialVersionUID = 1L;

    /**
     * Display labels stored in invoiceType; for example, the form PurchaseOrder yields the label
     * Purchase Order.
     */
    public static final String TYPE_PURCHASEORDER = "Purchase Order";

    public static final String TYPE_WORKORDER = "Work Order";

    public static final String TYPE_INVOICE = "Invoice";

    private String vendor;

    private String vendorAddress;

    private String vendorLocation;

    private String invoiceType;

    private String orderNo;

    @ValidDocID
    private String firstDocId;

    private List<String> invoices;

    @Deprecated
    public InvoiceList() {
    }

    public InvoiceList(Document document) {
        loadDocument(document);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
        this.vendor = doc.getItemValueString("AuthVendor");
        this.vendorAddress = doc.getItemValueString("AuthVendorStreet");
        this.vendorLocation = doc.getItemValueString("AuthVendorLocation");
        this.orderNo = doc.getItemValueString("AuthOrderNo");

        // Form names are matched ignoring case. Any other form takes its type from the InvType
        // item rather than from a fixed label.
        if ("PurchaseOrder".equalsIgnoreCase(getForm())) {
            this.invoiceType = TYPE_PURCHASEORDER;
        } else if ("WorkOrder".equalsIgnoreCase(getForm())) {
            this.invoiceType = TYPE_WORKORDER;
        } else {
            this.invoiceType = doc.getItemValueString("InvType");
            this.firstDocId = doc.getItemValueString("DocID");
        }

        loadInvoices();
    }

    @Override
    public String getDocumentFormName() throws Exception {
        return getDocumentNonnull().getFormName();
    }

    public boolean isPurchaseOrder() {
        return "Purchase Order".equalsIgnoreCase(getForm());
    }

    public boolean isWorkOrder() {
        return "Work Order".equalsIgnoreCase(getForm());
    }

    public boolean isInvoice() {
        return TYPE_INVOICE.equalsIgnoreCase(getForm());
    }

    private void loadInvoices() {
        try {
            // With no document ID there is no category to read, so the list stays as it was
            // initialized.
            if (EndeavourStrings.isEmpty(getDocId())) {
                return;
            }
            if (TYPE_INVOICE.equalsIgnoreCase(getForm())) {
                this.invoices.add(getUnid());
            } else {
                final DbKey dbKey = Objects.requireNonNull(getDocumentDbKey());
                final View view = dbKey.getView("(Invoices)");
                // Visits only the entries under this document's ID category. The cache guidance of
                // 400 tells the navigator how many entries to fetch at a time.
                final ViewNavigator viewNavigator = view.createViewNavFromCategory(getDocId());
                viewNavigator.setCacheGuidance(400);
                for (final ViewEntry viewEntry : viewNavigator) {
                    this.invoices.add(viewEntry.getUniversalID());
                }
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            // Any failure discards a partly filled list and leaves an empty one, so after an error
            // getInvoices never returns partial results.
            this.invoices = new ArrayList<>();
        }
    }

    @Override
    protected void doInitialize() {
        // Creates the list that loadInvoices appends to.
        this.invoices = new ArrayList<>();
    }

    /**
     * @return the vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * @return the vendorAddress
     */
    public String getVendorAddress() {
        return vendorAddress;
    }

    /**
     * @return the vendorLocation
     */
    public String getVendorLocation() {
        return vendorLocation;
    }

    /**
     * @return the invoiceType
     */
    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * @return the orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * @return the firstDocId
     */
    public String getFirstDocId() {
        return firstDocId;
    }

    /**
     * @return the invoices
     */
    public List<String> getInvoices() {
        return invoices;
    }
}
