/*
 * Builds the settings for one dashboard contributor, either from items on a Domino Document or as
 * a blank default. Two factory methods read the same kinds of settings (enabled flag, sort order,
 * warning and danger thresholds) under different item-name patterns built from the key. The
 * project-analysis pattern also reads an importance flag. The resulting entry is a plain
 * serializable holder whose setters can override any value after it is built.
 */
package net.pribeno.endeavour60.dashboard;

import java.io.Serializable;

import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

public class DashboardConfigEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Records which factory built the entry: None from getEmpty, ProjectAnalysis and
     * AwaitingAction from the factories of the same names.
     */
    public static enum Type { AwaitingAction, ProjectAnalysis, None }

    private String key;         // Identifier for DashboardContributor
    private boolean enabled;    // Whether this contributor is active
    private boolean important;  // Whether this contributor is marked as important
    private Type type;              // AwaitingAction, ProjectAnalysis or None
    private int sortOrder;      // Overridable sort order
    private int warningThreshold; // Warning threshold for the counter entry
    private int dangerThreshold;  // Danger threshold for the counter entry

    /**
     * Private, so callers must use a factory, which sets key and type; any field a factory does
     * not set keeps its Java default (false or 0).
     */
    private DashboardConfigEntry() {

    }

    /**
     * Reads no document: the entry is disabled and not important, and its sort order and both
     * thresholds are 0.
     */
    public static DashboardConfigEntry getEmpty(String key) {
        DashboardConfigEntry entry = new DashboardConfigEntry();
        entry.type = Type.None;
        entry.key = key;
        return entry;
    }

    /**
     * For key "Budget" this reads item "Budget" as the enabled flag, plus "Budget_Sort",
     * "Budget_Warning", "Budget_Danger" and "Budget_Imp".
     */
    public static DashboardConfigEntry getProjectAnalysis(Document doc, String key) {
        DashboardConfigEntry entry = new DashboardConfigEntry();

        String sortField = NullUtil.stringBuilder(key).append("_Sort").toString();
        String warningField = NullUtil.stringBuilder(key).append("_Warning").toString();
        String dangerField = NullUtil.stringBuilder(key).append("_Danger").toString();
        String impField = NullUtil.stringBuilder(key).append("_Imp").toString();

        entry.key = key;
        entry.type = Type.ProjectAnalysis;
        // A flag is true only when the item's string value is exactly "Y"; "y", "Yes" or an empty
        // value all give false.
        entry.important = "Y".equals(doc.getItemValueString(impField));
        entry.enabled = "Y".equals(doc.getItemValueString(key));
        entry.sortOrder = doc.getItemValueInteger(sortField);
        entry.warningThreshold = doc.getItemValueInteger(warningField);
        entry.dangerThreshold = doc.getItemValueInteger(dangerField);

        return entry;
    }

    /**
     * Builds its item names with an "AA_" prefix: key "Invoices" reads "AA_Invoices",
     * "AA_Invoices_Sort", "AA_Invoices_Warning" and "AA_Invoices_Danger".
     */
    public static DashboardConfigEntry getAwaitingAction(Document doc, String key) {
        DashboardConfigEntry entry = new DashboardConfigEntry();

        String enabledField = new StringBuilder("AA_").append(key).toString();
        String sortField = new StringBuilder("AA_").append(key).append("_Sort").toString();
        String warningField = new StringBuilder("AA_").append(key).append("_Warning").toString();
        String dangerField = new StringBuilder("AA_").append(key).append("_Danger").toString();

        entry.key = key;
        entry.type = Type.AwaitingAction;
        // There is no importance item in this pattern, so this factory sets the flag to false.
        entry.important = false;
        entry.enabled = "Y".equals(doc.getItemValueString(enabledField));
        entry.sortOrder = doc.getItemValueInteger(sortField);
        entry.warningThreshold = doc.getItemValueInteger(warningField);
        entry.dangerThreshold = doc.getItemValueInteger(dangerField);

        return entry;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getWarningThreshold() {
        return this.warningThreshold;
    }

    public void setWarningThreshold(int warningThreshold) {
        this.warningThreshold = warningThreshold;
    }

    public int getDangerThreshold() {
        return this.dangerThreshold;
    }

    public void setDangerThreshold(int dangerThreshold) {
        this.dangerThreshold = dangerThreshold;
    }

    public Type getType() {
        return this.type;
    }


    public void setType(Type type) {
        this.type = type;
    }

    public boolean isImportant() {
        return this.important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }
}
