/*
 * Represents one entry of the (BatchItems) view in the EMPEXP database as a NoSQL entity, and
 * returns lists of them keyed by UNID. Both list methods run a category query on that view.
 * `getItemList` also stamps the category key into each result's `batchDocId`. `setBatchDocId`
 * writes changes to the backing document and saves it, while `checkedText` lives only in memory.
 */
package net.pribeno.endeavour60.forms.batch;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@Entity("BatchItem")
@ReferenceDatabases(DbKey.EMPEXP)
@Getter
public class BatchItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @RepositoryProvider("empExp")
    public interface Repository extends DominoRepository<BatchItem, String> {
        /**
         * Returns the view entries whose category matches the query's key.
         */
        @ViewEntries("(BatchItems)")
        Stream<BatchItem> find(ViewQuery query);
    }

    private BatchItem() {
        // Do nothing
    }

    /**
     * The category key here is the company number, and the returned items keep `batchDocId` unset.
     */
    public static Map<String, BatchItem> getFreeItemList(final String companyNo) {
        return getList(companyNo, false);
    }

    /**
     * Sets the field directly rather than through `setBatchDocId`, so no document is changed or
     * saved.
     */
    public static Map<String, BatchItem> getItemList(final String batchDocId) {
        return getList(batchDocId, true);
    }

    /**
     * Returns null for a null or empty key. `Collectors.toMap` throws `IllegalStateException` if
     * two entries share a UNID.
     */
    private static @Nullable Map<String, BatchItem> getList(final String key, final boolean addBatchDocId) {
        if (key == null || "".equals(key)) {
            return null;
        }
        final Repository repository = EndeavourUtil.resolveBean(Repository.class).get();
        // `peek` runs for each element while `collect` consumes the stream, so every mapped item
        // has the key assigned.
        return repository.find(ViewQuery.query().category(key)).peek(item -> {
            if (addBatchDocId) {
                item.batchDocId = key;
            }
        }).collect(Collectors.toMap(BatchItem::getUnid, Function.identity()));
    }

    /**
     * Only the exact text "Y" counts as checked, so null, "y" or "N" give false.
     */
    public boolean isChecked() {
        return "Y".equals(checkedText);
    }

    /**
     * Returns null when no UNID is held; otherwise looks the document up by UNID in EMPEXP.
     */
    public @Nullable Document getDocument() {
        final String unid = this.unid;
        if (EndeavourStrings.isNotEmpty(unid)) {
            return DbKey.EMPEXP.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
        } else {
            return null;
        }
    }

    /**
     * Writes the change straight to the backing document and saves it, then remembers the new
     * value in the batchDocId field, so a second call with the same value does not save again.
     * Save failures are logged, not thrown.
     */
    public void setBatchDocId(final String batchDocId) {
        // An empty argument only touches the document when a value is currently held. If
        // `getDocument` returns null or saving throws, the field keeps its old value.
        if (EndeavourStrings.isEmpty(batchDocId)) {
            if (!EndeavourStrings.isEmpty(this.batchDocId)) {
                final Document doc = getDocument();
                if (doc != null) {
                    try {
                        doc.removeItem("BatchDocID");
                        doc.save(true, false);
                        this.batchDocId = null;
                    } catch (final Exception e) {
                        EndeavourUtil.logException(e);
                    }
                }
            }
        } else if (!batchDocId.equals(this.batchDocId)) {
            final Document doc = getDocument();
            if (doc != null) {
                try {
                    doc.replaceItemValue("BatchDocID", batchDocId);
                    doc.save(true, false);
                    this.batchDocId = batchDocId;
                } catch (final Exception e) {
                    EndeavourUtil.logException(e);
                }
            }
        }
    }

    @Column("$7")
    private String vendor;
    @Column("VendorNo")
    private String vendorNo;
    @Column("InvoiceNo")
    private String invoiceNo;
    @Column("$5")
    private LocalDate date;
    @Column("Amount")
    private double amount;
    /**
     * `checkedText` has no column mapping, so it is set by callers and never read from or written
     * to the document.
     */
    @Setter
    private String checkedText;
    /**
     * No column and no getter: this value is set only by `getItemList` or `setBatchDocId`.
     */
    @Getter(AccessLevel.NONE)
    private String batchDocId;


    @Column("Form")
    private String form;

    /**
     * The UNID is both the entity id and the key of the maps built by `getList`.
     */
    @Id
    private String unid;
}
