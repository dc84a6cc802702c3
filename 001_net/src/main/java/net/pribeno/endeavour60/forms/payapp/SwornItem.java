/*
 * Models one supplier or subcontractor line on a vendor pay app, stored in the payment database,
 * and keeps it in step with a linked pay sub document in the contract database and with other
 * lines that share that pay sub. New items copy project, vendor and contract links from the parent
 * VendorPayApp and are flagged so that the first save creates the pay sub. Each save recomputes
 * total requests, balance and percent done, and checks balance and EIN. After a save, later items
 * get their previous amounts rewritten and pay app totals are refreshed. Lien waiver PDFs are
 * fetched from a REST service and posted to DocuSign as envelopes.
 */
package net.pribeno.endeavour60.forms.payapp;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.docusign.DocuSignSigners;
import net.pribeno.endeavour60.docusign.bridge.DocuSignPayload;
import net.pribeno.endeavour60.docusign.json.SendEnvelope;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.payments.SwornItemRoutines;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.services.resources.paymentdb.LienWaiversResource;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.paymentdb.SwornItems;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/** 
 * Sworn Item Document, used to list supplier contract and pay app items.
 */
@UsesRoutineContext
@FormInfo(formName = SwornItem.FORM, dbKey = DbKey.PAYMENT, removable=false, view = @ViewInfo(viewClass = SwornItems.class))
public class SwornItem extends CMSDocument {
    private static final long serialVersionUID = 1L;

    /** The FormInfo formName for this type of document. */
    public final static String FORM = "SwornItem";
    
    /**
     * Width of a line number; getNextLineNo pads with %03d to the same three digits, so 5 becomes
     * "005".
     */
    public static final int LINE_NO_LENGTH = 3;

    /**
     * Three-digit line number taken from getNextLineNo when the item is created, and shown first
     * in getFormTitle.
     */
    @Column("SwornItemNo")
    private String lineNo;
    
    @NotEmpty
    @Column("SwornItemSubName")
    private String supplier;
    
    /**
     * Not stored; setSupplier fills it only while supplier is still null, so it keeps the first
     * supplier name given, which addSwornItem uses to drop a renamed supplier from the payment's
     * subcontractor list.
     */
    private String prevSupplierName;

    @Column("SwornItemSubPhone")
    private String telephone;

    @NotEmpty
    @Column("SwornItemDesc")
    private String description;

    /**
     * The offered choices come from getRelationList; the value is copied to the pay sub's
     * VendorPaySubRelation item by updatePaySub.
     */
    @Column("SwornItemSubRelation")
    private String relation;

    @Column("SwornItemSubEmail")
    private String email;

    /**
     * Contract value of this line; setContractAmount recomputes the derived totals, and
     * updateSwornItems may raise the stored value on later items when their requests would exceed
     * it.
     */
    @Column("SwornItemValueAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double contractAmount;

    /**
     * Sum of requests on earlier pay apps for the same pay sub; updateSwornItems writes it into
     * later items as a running total.
     */
    @Column("SwornItemPrevAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double previousAmount;

    /**
     * Amount requested on this pay app; setThisRequest and finalPayment recompute totals after
     * changing it.
     */
    @Column("SwornItemRequestAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double thisRequest;

    /**
     * Not stored; calcTotals sets it to previousAmount plus thisRequest.
     */
    private double totalRequests;

    /**
     * Remaining contract value, contractAmount minus totalRequests; doSaveValidation rejects a
     * negative value or one above contractAmount, and sendWaiver treats any non-zero value as a
     * partial waiver.
     */
    @Column("SwornItemFinishAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double balance;

    /**
     * Computed by CMSFieldRoutines.getPercentComplete from totalRequests and contractAmount, and
     * stored through the currency converter like the amounts.
     */
    @Column("SwornItemDonePercent")
    @Currency
    @Convert(CurrencyConverter.class)
    private double percentDone;

    @Column("SwornItemSubContact")
    private String contact;

    /**
     * Tier of the supplier; setSubTo turns an empty value into "Contractor" and derives lowerTier
     * from it.
     */
    @NotEmpty
    @Column("SwornItemSubToSubName")
    private String subTo;

    @Column("SwornItemAddress")
    private String address;
    
    @Column("SwornItemCity")
    private String city;
    
    @Column("SwornItemState")
    private String state;
    
    @Column("SwornItemZip")
    private String zipcode;
    
    @Column("SwornItemAccountNo")
    private String accountNo;
    
    /**
     * Optional; when set, doSaveValidation requires two digits, a hyphen and seven digits, such as
     * 12-3456789.
     */
    @Column("EIN")
    private String ein;
    
    /**
     * isNoticeReceived reports true once this count is above zero; createDocument and
     * querySaveDocument reset it to zero.
     */
    @Column("NoticeCnt")
    private int noticeCount;
    
    @Column("SubJointCheck")
    @Convert(BooleanYesNoConverter.class)
    private boolean jointCheck;
    
    /**
     * When this is saved as true, _lsPostSave voids the document and marks the linked pay sub
     * DoNotUse.
     */
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean doNotUse;
    
    /**
     * Not stored; true when subTo names anything other than "Contractor", set by setSubTo and
     * recomputed in doLoadDocument.
     */
    private boolean lowerTier;

    // fields from Vendor Pay App that are needed in order to create the Vendor Pay Sub
    // Project No is inherited from the CMSDocument parent class.
    
    @Column
    private String vendorPayAppNo;
    
    /**
     * DocID of the pay sub in the contract database; postSaveDocument fills it when the pay sub is
     * created, and updateSwornItems uses it as the view key for all items on that pay sub.
     */
    @Column
    @ValidDocID
    private String paySubDocId;

    /**
     * DocID of the parent VendorPayApp, used to reload it in querySaveDocument and to refresh its
     * sworn item totals after saves.
     */
    @Column
    @ValidDocID
    private String payAppDocId;
    
    @Column
    @ValidDocID
    private String ownerSummaryDocId;
    
    @Column
    private String vendorName;
    
    @Column
    @ValidDocID
    private String vendorDocId;
    
    @Column
    private String vendorContractNo;
    
    /**
     * Key for the pay sub and subcontractor views read by getNextLineNo and getSubToList.
     */
    @Column
    @ValidDocID
    private String vendorContractDocId;
    
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date vendorPayAppPeriodDate;

    // Lien waiver fields
    
    private LienWaiver.WaiverStatus waiverStatus;

    /**
     * Defaults to "Partial" for new items through newDocument.
     */
    @Column
    private String waiverType;

    @Convert(DocumentDateOnlyConverter.class)
    @Column
    private Date waiverDate;
    
    @Column
    private String waiverComment;
    
    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean waiverProblem;
    
    /**
     * Cleared by each of the four waiver state methods.
     */
    @Column
    private String submitted;

    // DocuSign Information
    
    @Column("DocuSignEnvelopeID")
    private String envelopeId;
    
    /**
     * Set to "Posted" by sendWaiver once DocuSign returns an envelope id.
     */
    @Column
    private String docuSignStatus;
    
    /**
     * Date the unconditional waiver was sent; sendWaiver sets it, together with
     * unconditionalSentTo, only on a successful post, and does the same for the conditional pair.
     */
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date unconditionalSent;
    
    @Column
    private String unconditionalSentTo;
    
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date conditionalSent;
    
    @Column
    private String conditionalSentTo;
    
    // Other fields
    
    private boolean addPaySub;

    // These two lists are for the links to the attached waiver files.
    private List<FileDownload> conditionalWaiverList;
    /**
     * Filled by doLoadDocument from the ScannedWaiversUnconditional item, as the conditional list
     * is from ScannedWaivers.
     */
    private List<FileDownload> unconditionalWaiverList;

    /**
     * These three flags come from the routine context's access options in _lsQueryOpen when the
     * document is loaded; they are not stored.
     */
    private boolean administrator;
    private boolean accounting;
    private boolean accessLienWaiverEditor;

    /**
     * Creates an empty item; createDocument or querySaveDocument fill its pay app links before the
     * first save.
     */
    public SwornItem() {}

    /**
     * Wraps an existing stored document.
     */
    public SwornItem(Document cmsd) {
        super(cmsd);
    }
    
    /**
     * The three options are read from the context only after it has been bound to doc and its
     * document access has been set.
     */
    private void _lsQueryOpen(org.garvovo.domino.Document doc) {
        RoutineContext rc = RoutineContext.current().document(doc);
        rc.setDocumentAccess();
        administrator = rc.isOptionEnabled(AccessOption.AccessAdministrator);
        accounting = rc.isOptionEnabled(AccessOption.AccessAccounting);
        accessLienWaiverEditor = rc.isOptionEnabled(AccessOption.AccessLienWaiverEditor);
    }

    /**
     * Runs from postSaveDocument: voids the item on request, then always propagates amounts to
     * later items and copies its details to the pay sub. updatePaySub throws when paySubDocId is
     * empty, so a saved item must already be linked to its pay sub.
     */
    private void _lsPostSave(org.garvovo.domino.Document doc) {
        if (this.doNotUse) {
            CMSDocumentUtil.voidDocument(doc, "User request");
            
            String paySubDocId = this.paySubDocId;
            // Without a pay sub link there is nothing to mark, and no pay app totals reload
            // happens in this branch.
            if (paySubDocId != null && !paySubDocId.isEmpty()) {
                org.garvovo.domino.Document paySub = CMSDocumentUtil.getDocumentByDocId(paySubDocId, DbKey.CONTRACT);
                
                // Marks the pay sub unused so it matches this voided item.
                paySub.replaceItemValue("DoNotUse", "Yes");
                
                paySub.save(true, false);
                
                // update Pay App summary information
                SwornItemRoutines.reloadPayAppSwornItemTotals(this.payAppDocId);
            }
        }
        
        // Runs for voided items too, so later pay apps still get their previous amounts
        // recomputed.
        updateSwornItems();
        
        // keep the PaySub in sync with us
        updatePaySub();
    }
    
    /**
     * Walks every sworn item on the same pay sub. Items whose pay app number is at most this
     * item's only add their request to a running total. Each later item gets this item's supplier
     * details, a previous amount equal to that running total, and a recomputed balance and percent
     * done; it is then saved and its own pay app totals are reloaded. The running total follows
     * the view's entry order.
     */
    private void updateSwornItems() {
        double total = 0;
        ViewEntryCollection vec;

        View byPaySubView = DbKey.PAYMENT.getView("(SwornItemByPaySubDocId)");
        // Exact-match lookup on paySubDocId; this item's own entry, whose pay app number equals
        // payAppNo, falls in the summing branch.
        vec = byPaySubView.getAllEntriesByKey(this.paySubDocId, true);

        // A missing pay app number throws NullPointerException and a non-numeric one throws
        // NumberFormatException, which stops the propagation.
        String vendorPayAppNo = Objects.requireNonNull(this.vendorPayAppNo);
        int payAppNo = Integer.parseInt(vendorPayAppNo, 10);

        for (ViewEntry viewEntry : vec) {
            
            // Column 1 holds the pay app number as text; an empty column becomes "" and parseInt
            // then throws, so every item on the pay sub needs a numeric number.
            String currentPayAppNoText = ViewEntryReader.getColumnValueNonNull(Objects.requireNonNull(viewEntry), 1, String.class, "");
            int currentPayAppNo = Integer.parseInt(currentPayAppNoText, 10);
            
            // Reset for each later item, so this item's contract value is the starting ceiling and
            // any raise applies to that one item only.
            double contractAmount = this.contractAmount;
            // Example: with this item on pay app 2 and earlier requests of 300 on pay app 1 and
            // 400 on pay app 2, total reaches 700 before any later item is touched.
            if (currentPayAppNo <= payAppNo) {
                // Earlier pay apps only add to the running total; unreadable amounts count as zero
                double requestAmt;
                try {
                    // Column 2 holds the request amount; a value that is missing or not a Double
                    // lands in the catch and counts as zero.
                    requestAmt = (Double)viewEntry.getColumnValues().get(2);
                }
                catch (Exception e) {
                    requestAmt = 0;
                }
                total += requestAmt;
                continue;
            }
            
            org.garvovo.domino.Document swornItem = viewEntry.getDocument();
            
            double requestAmt = swornItem.getItemValueDouble("SwornItemRequestAmt");
            // Raises the contract to cover the request. Example: with this item's contract at
            // 1000, a total of 700 and a later request of 500, the later item gets contract 1200,
            // previous 700 and balance 0.
            if (total + requestAmt > contractAmount)
                contractAmount = total + requestAmt;
            
            // Supplier details are copied from this item to every later item, overwriting their
            // own values.
            swornItem.replaceItemValue("SwornItemSubToSubName", subTo);
            swornItem.replaceItemValue("SwornItemSubName", supplier);
            swornItem.replaceItemValue("SwornItemSubPhone", telephone);
            swornItem.replaceItemValue("SwornItemSubContact", contact);
            swornItem.replaceItemValue("SwornItemSubRelation", relation);
            swornItem.replaceItemValue("SwornItemDesc", description);
            swornItem.replaceItemValue("SwornItemSubEmail", email);
            swornItem.replaceItemValue("SwornItemAddress", address);
            swornItem.replaceItemValue("SwornItemCity", city);
            swornItem.replaceItemValue("SwornItemState", state);
            swornItem.replaceItemValue("SwornItemZip", zipcode);
            swornItem.replaceItemValue("SwornItemAccountNo", accountNo);
            // The previous amount is the running total before this item's own request.
            swornItem.replaceItemValue("SwornItemPrevAmt", EndeavourUtil.getCurrency(total));
            
            // Percent done compares the total including this request against the contract value,
            // which may have been raised above.
            double percentDone = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(total + requestAmt), 
                                                                     BigDecimal.valueOf(contractAmount));
            
            swornItem.replaceItemValue("SwornItemDonePercent", percentDone);
            
            swornItem.replaceItemValue("SwornItemValueAmt", contractAmount);
            // Because contractAmount was raised to at least total plus request, this balance does
            // not go below zero.
            swornItem.replaceItemValue("SwornItemFinishAmt", EndeavourUtil.getCurrency(contractAmount - total - requestAmt));
            
            // Added after the writes so the next later item sees this request in its previous
            // amount.
            total += requestAmt;
            
            // Each item is saved in turn; the pay app totals reloaded next use the PayAppDocId
            // stored on that later item, which can differ from this item's pay app.
            swornItem.save(true, false);
            
            // Trigger an update to the summary amounts on the Pay App
            SwornItemRoutines.reloadPayAppSwornItemTotals(
                    swornItem.getItemValueString("PayAppDocId"));
        }
    }

    /**
     * Loads state the column mapping does not cover: the waiver attachment lists, the waiver
     * status parsed from its text item, and lowerTier derived from subTo. It then reads the access
     * flags.
     */
    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        conditionalWaiverList = FileDownload.getFiles(doc, "ScannedWaivers");
        unconditionalWaiverList = FileDownload.getFiles(doc, "ScannedWaiversUnconditional");
        
        // waiverStatus has no column mapping, so it is read here and written back in
        // doSaveDocument.
        waiverStatus = LienWaiver.WaiverStatus.fromText(doc.getItemValueString("WaiverStatus"));
        
        lowerTier = EndeavourStrings.isNotEmpty(subTo) && !"Contractor".equals(subTo);
        
        _lsQueryOpen(doc);
    }

    @Override
    public String getFormTitle() {
        // Example: line "003" with description "Drywall" gives "003 - Drywall".
        return getLineNo() + " - " + getDescription();
    }

    /**
     * Loads every sworn item listed under the docId category of (Web-SwornItems), in view order,
     * fetching each full document by its universal id; an empty category gives an empty list.
     */
    public static List<SwornItem> getSwornItems(String docId) {
        List<SwornItem> itemList = new ArrayList<SwornItem>();

        View view = DbKey.PAYMENT.getView("(Web-SwornItems)");
        ViewNavigator viewNav = view.createViewNavFromCategory(docId);
        viewNav.setCacheGuidance(400);

        for (ViewEntry viewEntry : viewNav) {
            String unid = viewEntry.getUniversalID();
            SwornItem swornItem = CMSDocument.get(unid, SwornItem.class).get();
            itemList.add(swornItem);
        }

        return itemList;
    }

    /**
     * Starts a new item under the first VendorPayApp in the parent context and fails with
     * IllegalStateException when there is none. Amounts and the notice count start at zero, and
     * addPaySub makes the first save create the linked pay sub.
     */
    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        VendorPayApp payApp = contextDocumentList.getDocumentList(VendorPayApp.class).findFirst()
                .orElseThrow(() -> new IllegalStateException("Unable to find parent VendorPayApp"));

        this.contractAmount = 0;
        this.previousAmount = 0;
        this.thisRequest = 0;
        this.percentDone = 0;
        this.balance = 0;
        this.noticeCount = 0;
        newDocument(payApp);
        addPaySub = true;
    }

    /**
     * Copies project, vendor, contract and pay app links from the pay app, sets an open partial
     * waiver and assigns the next line number.
     */
    private void newDocument(VendorPayApp payApp) {
        this.setProjectNo(payApp.getProjectNo());
        this.ownerSummaryDocId = payApp.getOwnerSummaryDocId();
        this.vendorName = payApp.getVendorName();
        this.vendorDocId = payApp.getVendorDocId();
        this.vendorContractNo = payApp.getVendorContractNo();
        this.vendorContractDocId = payApp.getVendorContractDocId();
        this.vendorPayAppNo = payApp.getVendorPayAppNo();
        this.payAppDocId = payApp.getDocId();
        this.vendorPayAppPeriodDate = payApp.getVendorPayAppPeriodDate();
        this.waiverStatus = LienWaiver.WaiverStatus.Open;
        this.waiverType = "Partial";
        // Must run after vendorContractDocId is copied, because getNextLineNo keys its lookup on
        // it.
        this.lineNo = getNextLineNo();
    }

    /**
     * Finds the highest VendorPaySubNo among pay sub documents for this vendor contract and adds
     * one, zero padded to three digits. Example: existing 001 and 004 give "005"; no pay subs give
     * "001"; past 999 the result grows to four digits, since %03d only sets a minimum width.
     */
    public String getNextLineNo() {
        int nextLineNo = 0;

        View view = DbKey.CONTRACT.getView("(VendorPaySubsForVendorContractDocID)");
        ViewNavigator viewNav = view.createViewNavFromCategory(this.vendorContractDocId);
        viewNav.setCacheGuidance(400);

        for (ViewEntry viewEntry : viewNav) {
            // Only document rows carry a pay sub number; other rows from the navigator are
            // skipped.
            if (viewEntry.isDocument()) {
                String paySubNoText = viewEntry.getColumnValue("VendorPaySubNo", String.class);
                // An empty or non-numeric VendorPaySubNo throws NumberFormatException.
                int paySubNo = Integer.parseInt(paySubNoText, 10);
                if (paySubNo > nextLineNo)
                    nextLineNo = paySubNo;
            }
        }
        ++nextLineNo;
        return String.format("%03d", nextLineNo);
    }

    /**
     * Stamps the project's common fields onto the backing document.
     */
    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
        CMSCommonRoutines.setProjectCommonFields(doc);
    }

    @Override
    @Hidden
    protected CMSDocumentAccess getAccessMap() {
        // Access is keyed on the project number, which newDocument copies from the pay app.
        return CMSDocumentAccess.readers(this.getProjectNo());
    }

    /**
     * An item that is not yet stored and has no pay sub pending is re-seeded from its pay app.
     * This refreshes the line number and links, zeroes the previous amount and notice count, and
     * sets addPaySub. Unlike createDocument, contractAmount and thisRequest keep their values.
     * Totals are always recomputed, and the method always returns true.
     */
    @Override
    protected boolean querySaveDocument() {
        if (!addPaySub && !isSavedToDisk()) {
            // unsaved document without a pending pay sub: reset its vendor pay sub number and data
            String payAppDocId = EndeavourUtil.assertNotEmpty(this.payAppDocId, this, "payAppDocId");

            VendorPayApp payApp;
            try {
                // A lookup failure is logged and rethrown as an unchecked exception.
                payApp = CMSDocument.getByDocId(payAppDocId, DbKey.PAYMENT, VendorPayApp.class);
            } catch (CMSDocumentException e) {
                EndeavourUtil.logException(e);
                throw new RuntimeException(e);
            }
            this.newDocument(payApp);
            this.previousAmount = 0;
            this.noticeCount = 0;
            addPaySub = true;
        }
        // ensure that amounts are always the same
        this.calcTotals();

        return true;
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        // A null status is stored as Open, so both branches leave a WaiverStatus value on the
        // document.
        if (waiverStatus == null)
            doc.replaceItemValue("WaiverStatus", LienWaiver.WaiverStatus.Open.name());
        else
            doc.replaceItemValue("WaiverStatus", waiverStatus.name());
    }

    @Override
    protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        // The pay sub is created only once. Its DocID is stored both on the document and in
        // paySubDocId, the document is saved again to keep that link, and then the flag is
        // cleared. _lsPostSave relies on paySubDocId being set.
        if (this.addPaySub) {
            PaySub paySub = PaySub.createPaySub(doc);
            doc.replaceItemValue("PaySubDocID", paySub.getDocId());
            this.setPaySubDocId(paySub.getDocId());
            
            doc.save(true, false);
            this.addPaySub = false;
        }

        // Also runs right after the pay sub is created, so the new pay sub is filled from this
        // item straight away.
        _lsPostSave(doc);
    }

    /**
     * Runs every check instead of stopping at the first, adds a severe message for each failure,
     * and returns false if any failed.
     */
    @Override
    protected boolean doSaveValidation() {
        boolean valid = true;
        
        // Example: contract 1000, previous 800 and a request of 300 give a balance of -100, which
        // is a request above the contract.
        if (balance < 0) {
            String errMsg = FormTranslation.formTranslate("SwornItem.error.requestExceedsContractTotal");
            EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            valid = false;
        }

        // A balance above the contract means totalRequests is negative. Example: contract 1000,
        // previous 200 and a request of -300 give a total of -100 and a balance of 1100.
        if (balance > contractAmount) {
            String errMsg = FormTranslation.formTranslate("SwornItem.error.creditExceedsPreviousRequests");
            EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            valid = false;
        }
        
        String ein = this.ein;
        if (EndeavourStrings.isNotEmpty(ein)) {
            // Length is checked first; a wrong length and a wrong shape both report the same
            // message.
            if (ein.length() != 10) {
                String errMsg = FormTranslation.formTranslate("SwornItem.error.einNotMatchingPattern");
                EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
                valid = false;
            } else {
                // check for nn-nnnnnnn pattern
                Pattern pattern = Pattern.compile("\\d{2}\\-\\d{7}");
                // matches requires the whole value to fit, so "12-3456789" passes and "123-456789"
                // fails even though both are ten characters.
                Matcher matcher = pattern.matcher(ein);
                if (!matcher.matches()) {
                    String errMsg = FormTranslation.formTranslate("SwornItem.error.einNotMatchingPattern");
                    EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
                    valid = false;
                }
            }
        }
        
        return valid;
    }

    /**
     * Returns a list of subContractors connected with this swornItem
     * 
     * @return list of sub-contractors
     */
    public List<String> getSubToList() {
        // Collects the distinct VendorPaySubName values from the pay subs of this vendor contract,
        // in view order; an empty column adds "" once.
        List<String> subToList = new ArrayList<String>();

        View view = DbKey.CONTRACT.getView("(SubContractorsByContractDocId)");
        ViewNavigator viewNav = view.createViewNavFromCategory(this.vendorContractDocId);
        viewNav.setCacheGuidance(400);

        for (ViewEntry viewEntry : viewNav) {
            String subTo = ViewEntryReader.getColumnValueNonNull(Objects.requireNonNull(viewEntry), "VendorPaySubName", String.class, "");
            if (!subToList.contains(subTo))
                subToList.add(subTo);
        }

        // we want to add the Contractor entry at the end
        if (!subToList.contains("Contractor"))
            subToList.add("Contractor");

        // "Contractor" is appended at the end unless a pay sub already used that name, which
        // matches the value setSubTo falls back to.
        return subToList;
    }

    /**
     * Adds or replaces a SwornItem object in the Payment object, then saves the Payment totals. If
     * swornItem.getUnid() returns null, nothing is done.
     * 
     * @param payment Payment object that the SwornItem will be added to
     * @param swornItem SwornItem updated item
     */

    public static void addSwornItem(Payment payment, SwornItem swornItem) {
        // A null item is skipped too, along with one that has no universal id.
        if ((swornItem == null) || (swornItem.getUnid() == null))
            return;

        List<SwornItem> swornItems = payment.getSwornItems();
        List<String> subContractors = payment.getSubContractors();
        String subName = swornItem.getSupplier();

        // If this item is already in the list, replace it. Otherwise, add it.
        int pos = swornItems.indexOf(swornItem);
        // indexOf finds the existing entry through equals; a new item also adds its supplier to
        // the subcontractor list when it is absent.
        if (pos < 0) {
            swornItems.add(swornItem);
            if (!subContractors.contains(subName))
                subContractors.add(subName);
        } else {
            swornItems.set(pos, swornItem);
            // Ensure supplier name is a member of the sub-contractors list
            pos = subContractors.indexOf(subName);
            if (pos < 0)
                subContractors.add(subName);
            // Remove the previous supplier name if it changed
            String prevSubName = swornItem.getPrevSupplierName();
            // prevSupplierName is the first supplier set on this object, so a rename drops that
            // first name from the list.
            if (prevSubName != null && !prevSubName.equals(subName)) {
                pos = subContractors.indexOf(prevSubName);
                if (pos >= 0)
                    subContractors.remove(prevSubName);
            }
        }

        // Writes both lists back to the payment, then saves recomputed totals on its document.
        payment.setSwornItems(swornItems);
        payment.setSubContractors(subContractors);

        paymentTotals(payment);
    }

    /**
     * Reloads the sworn item totals on the Payment document and saves it.
     * 
     * @param payment
     *            Payment to be updated
     */

    public static void paymentTotals(Payment payment) {
        // Recomputes the sworn item totals on the payment's backing document and saves it.
        org.garvovo.domino.Document payApp = payment.getDocument();

        SwornItemRoutines.reloadPayAppSwornItemTotalsDocument(payApp);
        payApp.save(true, false);
    }

    /**
     * Derives the three computed values from previousAmount, thisRequest and contractAmount.
     * Example: previous 2000, request 500 and contract 10000 give a total of 2500 and a balance of
     * 7500, with percent done from getPercentComplete on 2500 and 10000.
     */
    public void calcTotals() {
        this.setTotalRequests(this.previousAmount + this.thisRequest);
        this.setBalance(this.contractAmount - this.totalRequests);
        this.setPercentDone(CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(this.totalRequests), 
                                                                BigDecimal.valueOf(this.contractAmount)));
    }


    /**
     * Sets a new request amount on a stored sworn item and recomputes balance and percent done
     * from its stored previous and contract amounts. Example: previous 400, contract 1000 and
     * amount 100 give a balance of 500. Nothing is saved here, so the caller must save the
     * document.
     */
    public static void saveSupplierAmount(org.garvovo.domino.Document doc, double amount) {
        double previousAmount = doc.getItemValueDouble("SwornItemPrevAmt");
        double contractAmount = doc.getItemValueDouble("SwornItemValueAmt");
        double totalRequests = previousAmount + amount;
        double balance = contractAmount - totalRequests;
        
        double percentDone = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(totalRequests), 
                                                                 BigDecimal.valueOf(contractAmount));

        doc.replaceItemValue("SwornItemRequestAmt", EndeavourUtil.getCurrency(amount));
        doc.replaceItemValue("SwornItemFinishAmt", EndeavourUtil.getCurrency(balance));
        doc.replaceItemValue("SwornItemDonePercent", EndeavourUtil.getCurrency(percentDone));   
    }

    /**
     * Only a call made while supplier is null records prevSupplierName; later calls leave it
     * unchanged.
     */
    public void setSupplier(String supplier) {
        if (this.supplier == null) {
            // Save the previous supplier name if the value was not set when the empty item was created.
            this.prevSupplierName = supplier; 
        }
        this.supplier = supplier;
    }

    /**
     * Setting the contract or the request recomputes totals right away.
     */
    public void setContractAmount(double contractAmount) {
        this.contractAmount = contractAmount;
        calcTotals();
    }

    public void setThisRequest(double thisRequest) {
        this.thisRequest = thisRequest;
        calcTotals();
    }

    /**
     * Null, empty and "Contractor" all store "Contractor" and clear lowerTier; any other name is
     * stored as given and sets lowerTier.
     */
    public void setSubTo(String subTo) {
        String st = subTo;
        if (EndeavourStrings.isEmpty(st) || "Contractor".equals(st)) {
            st = "Contractor";
            this.lowerTier = false;
        } else
            this.lowerTier = true;

        this.subTo = st;
    }

    /**
     * Returns three translated labels in a fixed order: subcontractor, supplier, laborer.
     */
    public List<String> getRelationList() {
        List<String> relationList = new ArrayList<String>();
        FormTranslation translation = FormTranslation.getTranslation();
        relationList.add(translation.getValue("SwornItem.subcontractor"));
        relationList.add(translation.getValue("SwornItem.supplier"));
        relationList.add(translation.getValue("SwornItem.laborer"));

        return relationList;
    }

    public String getPrevSupplierName() {
        return prevSupplierName;
    }

    public boolean isNoticeReceived() {
        return noticeCount > 0;
    }

    /**
     * Copies this item's supplier details, EIN and currency-formatted contract amount into the pay
     * sub in the contract database. It then recomputes the pay sub's totals, saves it, and reloads
     * the pay app's sworn item totals. Throws when paySubDocId is null or empty.
     */
    public void updatePaySub() {
        Database contractDb = DbKey.CONTRACT.getDatabase();

        String paySubDocId = this.getPaySubDocId();

        if (paySubDocId != null && ! paySubDocId.isEmpty()) {
            org.garvovo.domino.Document paySubDoc = CMSDocumentUtil.getDocumentByDocId(paySubDocId, contractDb);

            paySubDoc.replaceItemValue("VendorPaySubType", this.getSubTo());
            paySubDoc.replaceItemValue("VendorPaySubName", this.getSupplier());
            paySubDoc.replaceItemValue("VendorPaySubPhone", this.getTelephone());
            paySubDoc.replaceItemValue("VendorPaySubContact", this.getContact());
            paySubDoc.replaceItemValue("VendorPaySubRelation", this.getRelation());
            paySubDoc.replaceItemValue("VendorPaySubDesc", this.getDescription());
            paySubDoc.replaceItemValue("VendorPaySubEmail", this.getEmail());
            paySubDoc.replaceItemValue("VendorPaySubAddress", this.getAddress());
            paySubDoc.replaceItemValue("VendorPaySubCity", this.getCity());
            paySubDoc.replaceItemValue("VendorPaySubState", this.getState());
            paySubDoc.replaceItemValue("VendorPaySubZip", this.getZipcode());
            paySubDoc.replaceItemValue("VendorPaySubAccountNo", this.getAccountNo());
            paySubDoc.replaceItemValue("EIN", this.getEin());
            paySubDoc.replaceItemValue("VendorPaySubValueAmt", EndeavourUtil.getCurrency(this.getContractAmount()));

            SwornItemRoutines.paySubTotals(paySubDoc);

            paySubDoc.save(true, false);
            
            SwornItemRoutines.reloadPayAppSwornItemTotals(this.payAppDocId);
        } else
            throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "paySubDocId");
    }

    public boolean sendWaiverConditional() throws IOException {
        return sendWaiver(true);
    }

    public boolean sendWaiverUnconditional() throws IOException {
        return sendWaiver(false);
    }

    /**
     * Picks a final waiver only when balance is exactly 0.0; any other value, negative included,
     * makes it partial.
     */
    public boolean sendWaiver(boolean conditional) throws IOException {
        boolean partial = balance != 0.0;

        return sendWaiver(conditional, partial);
    }

    /**
     * Returns false at once for an item without a DocID. Otherwise it downloads the waiver PDF
     * from the lien waiver REST URL into a temporary file and builds a DocuSign envelope for the
     * supplier contact plus the configured internal signer. It posts the envelope and, on success,
     * records the envelope and sent details and saves this item.
     */
    public boolean sendWaiver(boolean conditional, boolean partial) throws IOException {
        String docId = this.getDocId();
        if (docId == null || docId.isEmpty())
            return false;

        // connect to REST service to retrieve the waiver PDF
        URL waiverUrl = new URL(LienWaiversResource.getWaiverUrl(docId, this.getProjectNo(), conditional));
        HttpURLConnection waiverConnection = (HttpURLConnection) waiverUrl.openConnection();

        // Submit the request and read the response.
        waiverConnection.connect();
        
        // The connection is closed in the finally block whether or not the copy succeeds; an
        // IOException from the download propagates to the caller.
        Path reportPdf = null;
        try {
            reportPdf = FileUtils.createTempFile("LienWaiver", ".pdf");
            Files.copy(waiverConnection.getInputStream(), reportPdf, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            waiverConnection.disconnect();
        }

        // Example: conditional with a balance left gives "Partial Conditional"; unconditional with
        // a balance of 0 gives "Final Unconditional".
        String dsWaiverType;
        if (conditional && partial)
            dsWaiverType = "Partial Conditional";
        else if (conditional && !partial)
            dsWaiverType = "Final Conditional";
        else if (!conditional && partial)
            dsWaiverType = "Partial Unconditional";
        else
            dsWaiverType = "Final Unconditional";
        
        // build DocuSign request JSON
        SendEnvelope envelope = new SendEnvelope();
        
        String subject = FormTranslation.formTranslate("LienWaiver.email.supplierSubject", this.vendorName, this.getProjectName());
        String body = FormTranslation.formTranslate("LienWaiver.email.supplierBlurb", dsWaiverType, this.getProjectName());
        
        envelope.setEmailSubject(subject);
        envelope.setEmailBlurb(body);
        // Status "sent" asks DocuSign to send the envelope at once instead of keeping it as a
        // draft.
        envelope.setStatus("sent");
        
        View reportView = DbKey.PRINT.getView("(PrintPackageItemPicklist)");
        String reportName = LienWaiversResource.getWaiverReport(docId, conditional);

        // look up the print package item for the waiver report
        Vector<String> printKey = new Vector<>();
        // Two-part key made of the "LienWaiver" package type and the report name chosen for a
        // conditional or unconditional waiver.
        printKey.add("LienWaiver");
        printKey.add(reportName);

        Database printDb = DbKey.PRINT.getDatabase();
        org.garvovo.domino.Document printDocument = reportView.getFirstDocumentByKey(printKey, true);
        
        // add signer from an unsaved document holding the supplier contact
        IntegrationOptions options = IntegrationOptions.get();
        String gcSignerEmail = options.getDocuSignInternalSigner();
        // Signer data goes through a document created in the print database but never saved; its
        // DocID is left empty.
        org.garvovo.domino.Document signerDocument = printDb.createDocument();
        signerDocument.replaceItemValue("FullName", this.contact);
        signerDocument.replaceItemValue("MailAddress", this.email);
        signerDocument.replaceItemValue("DocID", "");
        DocuSignSigners signers = new DocuSignSigners(printDocument, signerDocument, gcSignerEmail);
        envelope.setRecipients(signers.getRecipients());

        // Custom fields carry this item's DocID, the payment database path and the waiver type
        // along with the envelope.
        net.pribeno.endeavour60.docusign.json.Document dsDocument = envelope.addDocument("LienWaiver.pdf");
        dsDocument.addField("DocID", docId);
        dsDocument.addField("DbPath", DbKey.PAYMENT.getDatabasePath());
        dsDocument.addField("WaiverType", dsWaiverType);
        dsDocument.addField("DocumentType", "LienWaiver");

        // Connect to DocuSign
        String baseUrl = options.getDocuSignBaseUrl();
        String postingUrl = baseUrl + "/envelopes";

        URL url = new URL(postingUrl);
        HttpURLConnection postingConnection = (HttpURLConnection) url.openConnection();

        String authString = options.getDocuSignAuthString();

        DocuSignPayload payload = DocuSignPayload.create(postingConnection, authString);
        payload.addData(envelope);
        // The file is tied to the first document id of the envelope, the only document added
        // above.
        payload.addFile(reportPdf, "LienWaiver.pdf", envelope.getDocumentIds().get(0));

        FileUtils.deltree(reportPdf);

        // send to DocuSign
        String envelopeId = payload.sendToDocuSign(postingConnection);

        // An empty envelope id blanks envelopeId and returns false without saving. A non-empty one
        // marks the status Posted and stamps the sent date and address for the chosen waiver kind.
        if (EndeavourStrings.isNotEmpty(envelopeId)) {
            this.envelopeId = envelopeId;
            this.docuSignStatus = "Posted";

            if (conditional) {
                this.conditionalSent = new Date();
                this.conditionalSentTo = this.email;
            } else {
                this.unconditionalSent = new Date();
                this.unconditionalSentTo = this.email;
            }
        } else {
            this.envelopeId = "";
            return false;
        }

        return saveDocument();
    }
    
    /**
     * The four waiver state methods only change fields in memory, and saveWaiver writes them.
     * Unconditional receipt sets Received, stamps the current date and clears any problem, comment
     * and submitted marker.
     */
    public void waiverReceiveUnconditional() {
        waiverStatus = LienWaiver.WaiverStatus.Received;
        waiverDate = new Date();
        waiverProblem = false;
        waiverComment = "";
        submitted = "";
    }
    
    /**
     * Same as the unconditional case but records the Conditional status.
     */
    public void waiverReceiveConditional() {
        waiverStatus = LienWaiver.WaiverStatus.Conditional;
        waiverDate = new Date();
        waiverProblem = false;
        waiverComment = "";
        submitted = "";
    }
    
    /**
     * Keeps the Received status but flags a problem and stores its text as the comment.
     */
    public void waiverProblem(String problem) {
        waiverStatus = LienWaiver.WaiverStatus.Received;
        waiverDate = new Date();
        waiverProblem = true;
        waiverComment = problem;
        submitted = "";
    }
    
    /**
     * Resets to Open with a fresh date and no problem.
     */
    public void waiverOpen() {
        waiverStatus = LienWaiver.WaiverStatus.Open;
        waiverDate = new Date();
        waiverProblem = false;
        waiverComment = "";
        submitted = "";
    }
    
    /**
     * Writes only the waiver items straight to the backing document and saves it, without the
     * totals and pay sub steps of a full save. waiverStatus and waiverDate must be set, which each
     * of the four state methods above does.
     */
    public boolean saveWaiver() {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        doc.replaceItemValue("WaiverStatus", waiverStatus.name());
        doc.replaceItemValue("WaiverProblem", waiverProblem ? "Yes" : "No");
        doc.replaceItemValue("WaiverComment", waiverComment);
        doc.replaceItemValue("Submitted", submitted);
        
        Session session = EndeavourUtil.getSession();
        DateTime dateTime = session.createDateTime(waiverDate);
        // Marks the value as date only, matching the date-only conversion on waiverDate.
        dateTime.setAnyTime();
        doc.replaceItemValue("WaiverDate", dateTime);

        return doc.save(true, false);
    }
    
    /**
     * Removes the conditional waiver attachments item, reloads this object from the changed
     * document and saves it; returns the save result.
     */
    public boolean waiverRemoveConditionalAttachments() {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        CMSFieldRoutines.removeRichTextField(doc, "ScannedWaivers");
        reloadDocument(doc);
        return doc.save(true, false);
    }

    /**
     * Does the same for the unconditional attachments item.
     */
    public boolean waiverRemoveUnconditionalAttachments() {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        CMSFieldRoutines.removeRichTextField(doc, "ScannedWaiversUnconditional");
        reloadDocument(doc);
        return doc.save(true, false);
    }
    
    // Requests the remaining contract balance
    public void finalPayment() {
        // Example: contract 1000 and previous 750 request 250, so the recalculation in
        // setThisRequest leaves a balance of 0 and sendWaiver treats the waiver as final.
        double amount = this.contractAmount - this.previousAmount;
        this.setThisRequest(amount);
    }

    //
    // Getters and Setters
    //

    public String getLineNo() {
        return lineNo;
    }

    /**
     * Overwrites the number from getNextLineNo without checking its format.
     */
    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getContractAmount() {
        return contractAmount;
    }

    public double getPreviousAmount() {
        return previousAmount;
    }

    /**
     * Does not recompute totals; calcTotals, setContractAmount or setThisRequest bring them up to
     * date, and querySaveDocument does so before saving.
     */
    public void setPreviousAmount(double previousAmount) {
        this.previousAmount = previousAmount;
    }

    public double getThisRequest() {
        return thisRequest;
    }

    public double getTotalRequests() {
        return totalRequests;
    }

    /**
     * This and the balance and percent setters are overwritten by the next calcTotals, which
     * derives them from the amounts.
     */
    public void setTotalRequests(double totalRequests) {
        this.totalRequests = totalRequests;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getPercentDone() {
        return percentDone;
    }

    public void setPercentDone(double percentDone) {
        this.percentDone = percentDone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Holds "Contractor" when setSubTo was given an empty value.
     */
    public String getSubTo() {
        return subTo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * Any value above zero makes isNoticeReceived true.
     */
    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public boolean isJointCheck() {
        return jointCheck;
    }

    public void setJointCheck(boolean jointCheck) {
        this.jointCheck = jointCheck;
    }

    public boolean isDoNotUse() {
        return doNotUse;
    }

    /**
     * Takes effect at the next save, when _lsPostSave voids the item.
     */
    public void setDoNotUse(boolean doNotUse) {
        this.doNotUse = doNotUse;
    }

    /**
     * Kept in step with subTo by setSubTo and doLoadDocument.
     */
    public boolean isLowerTier() {
        return lowerTier;
    }

    public String getVendorPayAppNo() {
        return vendorPayAppNo;
    }

    public void setVendorPayAppNo(String vendorPayAppNo) {
        this.vendorPayAppNo = vendorPayAppNo;
    }

    public String getPaySubDocId() {
        return paySubDocId;
    }

    /**
     * Changing it redirects which pay sub updatePaySub and updateSwornItems work on.
     */
    public void setPaySubDocId(String paySubDocId) {
        this.paySubDocId = paySubDocId;
    }

    public String getPayAppDocId() {
        return payAppDocId;
    }

    /**
     * querySaveDocument reloads the pay app from this id for unstored items that have no pay sub
     * pending.
     */
    public void setPayAppDocId(String payAppDocId) {
        this.payAppDocId = payAppDocId;
    }

    public String getOwnerSummaryDocId() {
        return ownerSummaryDocId;
    }

    public void setOwnerSummaryDocId(String ownerSummaryDocId) {
        this.ownerSummaryDocId = ownerSummaryDocId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorDocId() {
        return vendorDocId;
    }

    public void setVendorDocId(String vendorDocId) {
        this.vendorDocId = vendorDocId;
    }

    public String getVendorContractNo() {
        return vendorContractNo;
    }

    public void setVendorContractNo(String vendorContractNo) {
        this.vendorContractNo = vendorContractNo;
    }

    public String getVendorContractDocId() {
        return vendorContractDocId;
    }

    public void setVendorContractDocId(String vendorContractDocId) {
        this.vendorContractDocId = vendorContractDocId;
    }

    public Date getVendorPayAppPeriodDate() {
        return vendorPayAppPeriodDate;
    }

    public void setVendorPayAppPeriodDate(Date vendorPayAppPeriodDate) {
        this.vendorPayAppPeriodDate = vendorPayAppPeriodDate;
    }

    public LienWaiver.WaiverStatus getWaiverStatus() {
        return waiverStatus;
    }

    /**
     * A null status is saved as Open by doSaveDocument, but saveWaiver needs a non-null one.
     */
    public void setWaiverStatus(LienWaiver.WaiverStatus waiverStatus) {
        this.waiverStatus = waiverStatus;
    }

    public String getWaiverType() {
        return waiverType;
    }

    public void setWaiverType(String waiverType) {
        this.waiverType = waiverType;
    }

    public Date getWaiverDate() {
        return waiverDate;
    }

    /**
     * saveWaiver converts this date, so it must be set before that call.
     */
    public void setWaiverDate(Date waiverDate) {
        this.waiverDate = waiverDate;
    }

    public String getWaiverComment() {
        return waiverComment;
    }

    public void setWaiverComment(String waiverComment) {
        this.waiverComment = waiverComment;
    }

    public boolean isWaiverProblem() {
        return waiverProblem;
    }

    public void setWaiverProblem(boolean waiverProblem) {
        this.waiverProblem = waiverProblem;
    }

    public String getSubmitted() {
        return submitted;
    }

    public void setSubmitted(String submitted) {
        this.submitted = submitted;
    }

    public String getEnvelopeId() {
        return envelopeId;
    }

    /**
     * sendWaiver sets it from the DocuSign reply, or to "" when none came back.
     */
    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public String getDocuSignStatus() {
        return docuSignStatus;
    }

    public void setDocuSignStatus(String docuSignStatus) {
        this.docuSignStatus = docuSignStatus;
    }

    public Date getUnconditionalSent() {
        return unconditionalSent;
    }

    public void setUnconditionalSent(Date unconditionalSent) {
        this.unconditionalSent = unconditionalSent;
    }

    public String getUnconditionalSentTo() {
        return unconditionalSentTo;
    }

    public void setUnconditionalSentTo(String unconditionalSentTo) {
        this.unconditionalSentTo = unconditionalSentTo;
    }

    public Date getConditionalSent() {
        return conditionalSent;
    }

    public void setConditionalSent(Date conditionalSent) {
        this.conditionalSent = conditionalSent;
    }

    public String getConditionalSentTo() {
        return conditionalSentTo;
    }

    public void setConditionalSentTo(String conditionalSentTo) {
        this.conditionalSentTo = conditionalSentTo;
    }

    /**
     * Set in doLoadDocument and null until that has run.
     */
    public List<FileDownload> getConditionalWaiverList() {
        return conditionalWaiverList;
    }

    public List<FileDownload> getUnconditionalWaiverList() {
        return unconditionalWaiverList;
    }
    
    /**
     * These flags come from _lsQueryOpen during load and are false until then.
     */
    public boolean isAdministrator() {
        return administrator;
    }

    public boolean isAccounting() {
        return accounting;
    }
    
    public boolean isAccessLienWaiverEditor() {
        return accessLienWaiverEditor;
    }
}
