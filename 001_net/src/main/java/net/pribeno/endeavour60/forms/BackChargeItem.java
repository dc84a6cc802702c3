/*
 * Represents one line of a back charge as its own document in the contract database, linked to its
 * parent through `backChargeDocId`. The line number is stored as zero-padded text through
 * `LineNoConverter`, and the amount goes through the currency converter. `getBackChargeItems`
 * lists the items filed under a parent's document id, and `BackCharge` sums and numbers them. Edit
 * and remove permission is not decided by the item itself but by the parent back charge's access
 * check.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.AttributeConverter;
import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = MenuAccessKey.BackCharges_Edit)
@FormInfo(formName = "BackChargeItem", dbKey = DbKey.CONTRACT)
public class BackChargeItem extends CMSDocument {
    private static final long serialVersionUID = 1L;

    /**
     * Converts between the numeric line number and its text form: 7 is stored as "007", and "012"
     * reads back as 12. Text that cannot be parsed reads back as 0, and a null number is rejected
     * with a `NullPointerException`.
     */
    public static class LineNoConverter implements AttributeConverter<Number, String> {
        
        @Override
        public String convertToDatabaseColumn(Number value) {
            return LINE_NO_FORMAT.get().format(Objects.requireNonNull(value, "value must not be null"));
        }

        @Override
        public Number convertToEntityAttribute(String value) {
            try {
                return LINE_NO_FORMAT.get().parse(value).intValue();
            } catch (ParseException e) {
                return 0;
            }
        }
        
    }

    /**
     * `DecimalFormat` is not thread-safe, so each thread gets its own instance of this shared
     * formatter.
     */
    private static final ThreadLocal<DecimalFormat> LINE_NO_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("000"));

    @Column
    @EditAccessSignifier
    @ValidDocID
    private String backChargeDocId;

    @Column
    @Convert(LineNoConverter.class)
    private int lineNo;
    @Column(value = "ItemDesc")
    private String description;
    @Column(value = "ItemAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double amount;

    public BackChargeItem() {
        super();
    }
    
    public BackChargeItem(Document document) {
        super(document);
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBackChargeDocId() {
        return backChargeDocId;
    }

    public void setBackChargeDocId(String backChargeDocId) {
        this.backChargeDocId = backChargeDocId;
    }

    /**
     * Reads the view category whose value is the parent's document id and loads each entry as a
     * full item by its universal id. The result is in view order and is empty when the category
     * has no entries. The cache guidance of 400 asks the navigator to fetch entries in batches.
     */
    public static @NonNull List<BackChargeItem> getBackChargeItems(String backChargeDocId) {
        View view = DbKey.CONTRACT.getView("(BackChargeItemByBackChargeDocID)");
        ViewNavigator viewNav = view.createViewNavFromCategory(backChargeDocId);
        viewNav.setCacheGuidance(400);
        List<BackChargeItem> itemList = new ArrayList<>();
        for (ViewEntry viewEntry : viewNav) {
            String unid = viewEntry.getUniversalID();
            BackChargeItem item = CMSDocument.get(unid, BackChargeItem.class).get();
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Follows the parent's stored document: the item is editable only when the parent's access
     * check on that document says so. An item with no parent id is editable.
     */
    @Override
    protected boolean checkIfEditable() {
        String backChargeDocId = this.backChargeDocId;
        if (backChargeDocId != null && !backChargeDocId.isEmpty()) {
            BackCharge backCharge = new BackCharge();
            org.garvovo.domino.Document bcDoc = DbKey.CONTRACT.getDocumentByDocID(backChargeDocId);
            return backCharge.checkDocumentAccess(bcDoc).isEditable();
        }
        return true;
    }

    /**
     * Uses the same rule as editing: removal follows the parent back charge's access, and an item
     * with no parent id is removable.
     */
    @Override
    protected boolean checkIfRemovable() {
        String backChargeDocId = this.backChargeDocId;
        if (backChargeDocId != null && !backChargeDocId.isEmpty()) {
            BackCharge backCharge = new BackCharge();
            org.garvovo.domino.Document bcDoc = DbKey.CONTRACT.getDocumentByDocID(backChargeDocId);
            return backCharge.checkDocumentAccess(bcDoc).isRemovable();
        }
        return true;
    }

}
