package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.forms.batch.BatchItem;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/*
 * This is the master form that contains the list of items to be processed.
 * <p>
 * The items on a batch form are selected from a free items list.
 * When the batch is saved, all of the items on the list belong to that batch.
 * The free item list can be refreshed at any time.
 * Selected items move across to the batch as a whole.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Batches_Edit)
@Data
@EqualsAndHashCode(doNotUseGetters = false, callSuper = false)
public abstract class Batch extends CMSDocument {

    private static final long serialVersionUID = 1L;

    // Batch fields
    @Column("CompanyNo")
    @NotEmpty
    private String batchCompanyNo;

    // The batch date as entered by the user
    @Column("BatchDate")
    @Convert(DocumentDateOnlyConverter.class)
    @NotNull
    private Date batchDate;

    @Column("BatchPeriod")
    @NotEmpty
    private String batchPeriod;

    @Column("BatchYear")
    @NotEmpty
    private String batchYear;

    @Column("BatchNo")
    private String batchNo;

    @Column("PostingBatch")
    private String postingBatchNo;

    @Column("PostingTime")
    @Convert(DocumentDateTimeConverter.class)
    private Date postingTime;

    @Column("PostingError")
    private String postingError;

    @Column("BatchTotal")
    @Currency
    @Convert(CurrencyConverter.class)
    private double batchTotal;

    @Column("BatchDesc")
    private String description;

    // Map of the list items belonging to this batch
    private Map<String, BatchItem> itemMap;

    // Map of the free list items available
    private Map<String, BatchItem> freeItemMap;

    // The time when the free item list was last loaded
    private Date freeItemMapLastLoaded;

    // Sort list for batch items
    private SortForms itemListSort;

    // Sort list for free items
    private SortForms freeItemListSort;

    @Column("Status")
    @Convert(ApprovalStatusConverter.class)
    private ApprovalStatus status;

    // The upload flag as read from the document
    private int uploadFlag;

    /*
     * Constructor
     */
    public Batch() {
    }

    /*
     * Constructor
     */
    public Batch(final Document cmsDoc) {
        super(cmsDoc);
    }

    /*
     * Perform any additional work to populate this form when one is loaded.
     */
    @Override
    protected void doLoadDocument(final org.garvovo.domino.Document doc) {
        // Clearing both maps makes the item and free lists reload lazily for the newly loaded
        // document.
        itemMap = null;
        freeItemMap = null;

        // The upload flag is taken from the loaded status, so status must be set before this runs.
        uploadFlag = status.getUploadFlag();
    }

    /*
     * Initialise the form when it is first created.
     */
    @Override
    protected void doInitialize() {
        // New batches start as draft, which is the only state where editing and removal are
        // allowed.
        status = ApprovalStatus.draft();
    }

    /**
     * Get the name to display in the browser title bar and in the
     * page header.
     */
    @Override
    public String getFormTitle() {
        return getBatchNo() + " - " + getDescription();
    }

    /**
     * Creates a new unique batch number using the settings of this form type.
     */
    private String createBatchNumber() {
        DbKey dbKey = getDbKey();
        String viewName = Objects.requireNonNull(getBatchNoView());
        int columnNo    = getBatchNoColumn();
        String format   = getBatchNoFormat();

        return createBatchNumber(dbKey, viewName, columnNo, format);
    }

    /**
     * Creates a new unique batch number.
     *
     * It is created from the initials of the current user, followed by the next number
     * in the view category for those initials, formatted with the given format.
     *
     * @param dbKey key of the database to search; an empty number is returned if null.
     * @param viewName view name.
     * @param columnNo the column offset in the view that contains the reverse sorted list of batch numbers.
     * @param format format for the number substring of the generated number.
     *
     * @return newly created batch number.
     */
    public static String createBatchNumber(final DbKey dbKey, final @NonNull String viewName, final int columnNo, final String format) {
        StringBuilder batchNo = new StringBuilder();

        // With no database key only an empty string is returned, not even the user's initials.
        if(dbKey != null) {
            final String initials = UserInfo.getUserInfo().getInitials();

            batchNo.append(initials);

            // Get the number part of the last batch, and increment by 1
            // ViewNavigator.getFirst() will return null if there are no entries.
            // Any failure, e.g. a NumberFormatException, falls back to number 1.
            try {
                // Refresh the view before reading the last batch number
                View view = dbKey.getView(viewName);
                view.refresh();

                ViewNavigator viewNav = view.createViewNavFromCategory(initials);
                viewNav.setCacheGuidance(400);

                ViewEntry viewEntry = viewNav.getFirst();
                // The view column holds batch numbers sorted in reverse, so the first entry in the
                // initials category is the highest; e.g. "41" gives 42, which format "000" renders
                // as "042". An empty category starts at 1.
                int lastBatch    = (viewEntry == null) ? 1 : Integer.parseInt(viewEntry.getColumnValues().get(columnNo).toString(),10) + 1;
                DecimalFormat df = new DecimalFormat(format);

                batchNo.append(df.format(lastBatch));
            } catch(Exception e) {
                DecimalFormat df = new DecimalFormat(format);

                batchNo.append(df.format(1L));
            }
        }

        return batchNo.toString();
    }

    /**
     * Return the current approval status
     */
    public ApprovalStatus getApprovalStatus() {
        return status;
    }

    /**
     * Set the current approval status
     */
    public void setApprovalStatus(ApprovalStatus status) {
        this.status = status;
    }

    /**
     * Do any work that is required before a new document is saved.
     *
     * @param doc the document we are processing
     */
    @Override
    protected void doSaveNewDocument(final org.garvovo.domino.Document doc) {
        // The date defaults to now so that the batch number below is created with a known date.
        if(batchDate == null) {
            batchDate = new Date();
        }

        // Calculate the batch number at this point now that the batch date is known.
        if(EndeavourStrings.isEmpty(batchNo)) {
            batchNo = createBatchNumber();
        }

        // A new batch starts with empty maps instead of null, so nothing is loaded from disk for
        // it before it has been saved.
        itemMap = new HashMap<>();
        freeItemMap = new HashMap<>();
    }

    /**
     * Do any work that is required before an existing document is saved.
     *
     * @param doc the document we are processing
     */
    @Override
    protected void doSaveDocument(final org.garvovo.domino.Document doc) {
        // Ensure a year is set if empty
        if(EndeavourStrings.isEmpty(batchYear)) {
            // The year is stored as a four-digit string, e.g. "2019".
            batchYear = getCurrentYear();
        }

        status.writeToDocument(doc);

        // Get a full item list from disk if not already populated
        getItemList();

        // Set batch document unid attribute
        for(BatchItem item : itemMap.values()) {
            // Every item in the batch is stamped with this batch's document id so it is linked to
            // the batch.
            item.setBatchDocId(getDocId());
        }

        // Ensure unid is not set on any of the free items
        if(freeItemMap == null) {
            getFreeItemList();
        }

        for(BatchItem item : freeItemMap.values()) {
            item.setBatchDocId(null);
        }
    }

    /**
     * Returns the company text.
     * @return the company number followed by the company name.
     */
    public String getCompanyText() {
        CompanyCache companyCache = CompanyCache.getCompanyCache();
        net.pribeno.endeavour60.cache.Company company = companyCache.getCompanyByNo(batchCompanyNo);

        // An unknown company number gives empty text rather than the number on its own.
        if(company == null) {
            return "";
        }

        String companyName = company.getName();

        return NullUtil.format("{0} {1}",batchCompanyNo,companyName);
    }

    /**
     * Add up the batch item amounts and save them to the total field
     */
    public void totalAmount() {
        // The total is rebuilt from scratch each time, so a removed item never leaves an old
        // amount behind.
        batchTotal = 0.00;

        getItemList();

        for(BatchItem item : itemMap.values()) {
            batchTotal += item.getAmount();
        }
    }

    /**
     * Return the current approval status.
     * <p>
     * This getter is provided for control settings.
     * The return value is the form that the user will see.
     *
     * @return the approval status as text.
     */
    public String getStatus() {
        return status.toString();
    }

    @Override
    public boolean isProjectRelated() {
        return false;
    }

    @Override
    public boolean isProjectDefaulted() {
        return false;
    }

    @Override
    public void setProject(org.garvovo.domino.Document doc, String projectNo) {
        // Intentionally empty
    }

    @Override
    public void setProject(org.garvovo.domino.Document doc, String projectNo, Map<String, String> addFields) {
        // Intentionally empty
    }

    @Override
    public void setProjectNo(String projectNo) {
        // Intentionally empty
    }

    @Override
    protected boolean isProjectOptional() {
        return true;
    }

    /**
     * Load batch items associated with this document.
     */
    public List<BatchItem> getItemList() {
        // You must have a document UNID to have items
        String docId = getDocId();

        // A batch without a document id has no stored items, so a fresh empty list is returned and
        // itemMap stays unloaded.
        if(EndeavourStrings.isEmpty(docId)) {
            return new ArrayList<>();
        }

        if(itemMap == null) {
            itemMap = BatchItem.getItemList(docId);
        }

        // Get a list and sort it
        List<BatchItem> itemList = new ArrayList<>(itemMap.values());

        // Sort if sort comparator is not null
        if(itemListSort != null) {
            // The stored map order is unchanged; only the returned copy is sorted.
            Collections.sort(itemList, itemListSort);
        }

        return itemList;
    }

    /**
     * Load free batch items associated with this document.
     */
    public List<BatchItem> getFreeItemList() {
        // Need a company
        if(EndeavourStrings.isEmpty(batchCompanyNo)) {
            return new ArrayList<>();
        }

        // Force the list to null if the forms database has been updated
        if(freeItemMapLastLoaded == null) {
            freeItemMap = null;
        } else {
            try {
                DbKey dbKey = getDocumentDbKey();

                if(dbKey == null) {
                    freeItemMap = null;
                } else {
                    String dbPath = dbKey.getDatabasePath();

                    if(EndeavourStrings.isEmpty(dbPath)) {
                        freeItemMap = null;
                    } else {
                        Session session   = EndeavourUtil.getSession();
                        Database db       = EndeavourUtil.getDatabase(session,dbPath);
    
                        if(db == null) {
                            freeItemMap = null;
                        } else {
                            Date lastMod = db.getLastModifiedDate();
    
                            // The cached free list is dropped whenever the forms database changed
                            // after the last load, because another batch may have claimed or
                            // released items since then.
                            if(lastMod.after(freeItemMapLastLoaded)) {
                                freeItemMap = null;
                            }
                        }
                    }
                }
            } catch(Exception e) {
                // Set the map to null on any exception
                freeItemMap = null;
            }
        }

        // Load the free item map
        if(freeItemMap == null) {
            freeItemMap = BatchItem.getFreeItemList(batchCompanyNo);

            // Record the date that we last populated the free item list
            freeItemMapLastLoaded = new Date();
        }

        // Get a list and sort it
        List<BatchItem> itemList = new ArrayList<>(freeItemMap.values());

        // Sort if sort comparator is not null
        if(freeItemListSort != null) {
            Collections.sort(itemList, freeItemListSort);
        }

        return itemList;
    }

    /**
     * Clear the cache of free items
     */
    public void reloadFreeItemList() {
        freeItemMap = null;
    }

    /**
     * Move selected free item list entries to the item list.
     * @param   unidText    unids of all checked entries to add, separated by commas.
     * @return  the number of items moved.
     */
    public int addSelected(String unidText) {
        int count = 0;

        // Quit if no checkboxes are set
        if(EndeavourStrings.isEmpty(unidText)) {
            return count;
        }

        // Refresh the item and free item list
        getItemList();
        if(itemMap == null) {
            itemMap = new HashMap<>();
        }
        getFreeItemList();

        // Get individual UNIDs
        String[] unidList = EndeavourStrings.split(unidText,',');

        // Move list entries
        for(String unid : unidList) {
            BatchItem item = freeItemMap.get(unid);

            // Unknown or already moved ids are skipped, so a repeated id in the text is counted
            // only once.
            if(item != null) {
                count++;
                freeItemMap.remove(unid);
                // Moves change only the in-memory maps; ownership is written to the items when the
                // batch is saved.
                itemMap.put(unid,item);
            }
        }

        // Re-total the amount
        totalAmount();

        return count;
    }

    /**
     * Move selected item list entries back to the free item list.
     * @param   unidText    unids of all checked entries to remove, separated by commas.
     * @return  the number of items moved.
     */
    public int removeSelected(String unidText) {
        int count = 0;

        // Quit if no checkboxes are set
        if(EndeavourStrings.isEmpty(unidText)) {
            return count;
        }

        // Refresh the item and free item list
        getItemList();
        getFreeItemList();

        // Get individual UNIDs
        String[] unidList = EndeavourStrings.split(unidText,',');

        // Move list entries
        for(String unid : unidList) {
            BatchItem item = itemMap.get(unid);

            // Only ids currently in the batch are moved back, and the count reflects only those.
            if(item != null) {
                count++;
                itemMap.remove(unid);
                freeItemMap.put(unid,item);
            }
        }

        // Re-total the amount
        totalAmount();

        return count;
    }

    /**
     * Apply a sort order to the batch item list.
     * @param   fieldName   Name of one of the BatchItem fields.
     */
    public void sortItemList(String fieldName) {
        if(itemListSort == null) {
            // The comparator is created once and reused, so later calls only change the field it
            // sorts on.
            itemListSort = new SortForms(BatchItem.class,fieldName);
        } else {
            itemListSort.setFieldName(fieldName);
        }
    }

    /**
     * Apply a sort order to the free item list.
     * @param   fieldName   Name of one of the BatchItem fields.
     */
    public void sortFreeItemList(String fieldName) {
        if(freeItemListSort == null) {
            freeItemListSort = new SortForms(BatchItem.class,fieldName);
        } else {
            freeItemListSort.setFieldName(fieldName);
        }
    }

    /**
     * Returns a select list of years that includes the previous, current and next year.
     *
     * @return the list of available years, e.g. "2017", "2018", "2019".
     */
    public List<String> getYearSelectList() {
        int year             = LocalDate.now().getYear();
        DecimalFormat df     = new DecimalFormat("0");
        List<String> yearList = new ArrayList<>();

        // The three entries are the years on either side of today, e.g. "2018", "2019", "2020" in
        // 2019.
        yearList.add(df.format(year-1));
        yearList.add(df.format(year));
        yearList.add(df.format(year+1));

        return yearList;
    }

    /**
     * Returns the current year as a string, e.g. "2019".
     *
     * @return the current year.
     */
    public String getCurrentYear() {
        return Integer.toString(LocalDate.now().getYear());
    }

    /**
     * Returns the DbKey of the database that holds the batch number view.
     *
     * @return the DbKey of the database.
     */
    @Override
    abstract public @NonNull DbKey getDbKey();

    /**
     * Returns the text formatting expression for the number part of the batch number.
     *
     * @return the text format, e.g. "000".
     */
    abstract public String getBatchNoFormat();

    /**
     * Returns the view name that contains documents categorised by user initials
     * with the batch number in the column given by {@link #getBatchNoColumn()}.
     *
     * @return the name of the view.
     */
    abstract public String getBatchNoView();

    /**
     * Returns the column position of the Batch No field.
     *
     * @return the column position.
     */
    abstract public int getBatchNoColumn();


    @Override
    protected boolean checkIfEditable() {
        // Only draft batches can be edited; once the status moves on, the batch is read-only.
        return status.isDraft();
    }

    @Override
    protected boolean checkIfRemovable() {
        // Removal follows the same rule as editing, so only draft batches can be deleted.
        return status.isDraft();
    }

    @Hidden
    @Override
    protected CMSDocumentAccess getAccessMap() {
        return CMSDocumentAccess.openAccess();
    }

}
