package net.pribeno.endeavour60.forms.actionitem;

import net.pribeno.endeavour60.forms.ActionItem;

/**
 * Class to hold status results from checking and importing Action Item Excel workbooks. 
 */
public class ExcelActionItemImportStatus {
    /**
     * Status type.
     */
    public enum Type {
        /** Valid action item. */
        SUCCESS,
        /** Blank row. */
        BLANK,
        /** Error during import process. */
        ERROR
    }

    private final Type type;
    private String errorMessage;
    private ActionItem actionItem;
    private int row;
    
    private ExcelActionItemImportStatus(Type type) {
        this.type = type;
    }
    
    public static ExcelActionItemImportStatus get(ActionItem item, int rowNo) {
        // The type is fixed at creation from isValid(), so later changes to the item do not change
        // it.
        Type type = (item.isValid() ? Type.SUCCESS : Type.ERROR);
        var status = new ExcelActionItemImportStatus(type);
        if (type == Type.ERROR) {
            status.setErrorMessage("Validation Error"); 
        }
        status.setActionItem(item);
        status.setRow(rowNo);
        return status;
    }
    
    public static ExcelActionItemImportStatus getBlank(int rowNo) {
        var status = new ExcelActionItemImportStatus(Type.BLANK);
        status.setRow(rowNo);
        // Blank rows still get an empty ActionItem, so getActionItem() does not return null for
        // them.
        status.setActionItem(new ActionItem());
        return status;
    }

    // Is the status an error
    public boolean isError() {
        return (type == Type.ERROR);
    }

    // Is the status a success
    public boolean isSuccess() {
        return (type == Type.SUCCESS);
    }
    
    // get error message
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ActionItem getActionItem() {
        return actionItem;
    }

    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    // get type
    public Type getType() {
        return type;
    }
}
