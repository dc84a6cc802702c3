package net.pribeno.endeavour60.dashboard;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.DashboardConfiguration;
import net.pribeno.endeavour60.forms.icons.SimpleIcon;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.text.DisplayType;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.views.DataViewEntry;

/**
 * A dashboard contributor is a class that aggregates and formats data for the dashboard. Each such contributor
 * is controlled by a DashboardConfigEntry.
 */
public interface DashboardContributor extends Comparable<DashboardContributor>, Serializable {

    /**
     * One row of data shown by a contributor.
     */
    public static interface Entry extends DataViewEntry {

        String getResponsible();

        String getSubcategory();

        default void setSubcategory(String subcategory) {
            // Default no-op; setting a subcategory is optional.
        }

        String getDescription();

        Double getAmount();

        Date getActionDate();

        String getStatus();

        String getForm();

        Integer getCount();

        String getSubdescription();

        String getVendorName();

        /**
         * Every entry gets the same generic circle icon unless an implementation overrides this.
         */
        default String getFormIcon() {
            SimpleIcon entryIcon = new SimpleIcon()
                    .icon("fas fa-circle")
                    .form("list-item")
                    .size("fa-1x");
            return entryIcon.toHtml();
        }
    }


    // Class for metadata needed by table row
    public static class MetadataEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Shared empty entry; its value is an empty string, so getValueInfo returns "".
         */
        public static final MetadataEntry BLANK = new MetadataEntry("", DisplayType.TEXT, "", "");

        private final Object value;
        private final DisplayType displayType;
        private final String styleClass;
        private final String label;

        public MetadataEntry(Object value, DisplayType displayType, String styleClass, String label) {
            this.value = value;
            this.displayType = displayType;
            this.styleClass = styleClass;
            this.label = label;
        }

        public Object getValue() {
            return this.value;
        }

        /**
         * Returns a keyword describing the value, such as "positive", "complete" or "today", for
         * use in styling. The cast on each case assumes the value matches its display type, so a
         * mismatched value throws ClassCastException.
         */
        public String getValueInfo() {
            if (this.value == null) {
                return "";
            }

            String info;

            switch (this.displayType) {
            case CURRENCY:
            case INTEGER:
            case WHOLE_DOLLARS:
                Number numberAmount = (Number) this.value;
                if (numberAmount.doubleValue() > 0) {
                    info = "positive";
                } else if (numberAmount.doubleValue() < 0) {
                    info = "negative";
                } else {
                    info = "zero";
                }
                break;
            case PERCENT:
                Number percentAmount = (Number) this.value;
                // Only a value of exactly 1 (100%) counts as complete; 0.999 is still "progress".
                if (percentAmount.doubleValue() == 1) {
                    info = "complete";
                } else {
                    info = "progress";
                }
                break;
            case DATE:
                LocalDate today = LocalDate.now();
                LocalDate dateValue = EndeavourDates.getLocalDate((Date) this.value);
                // A date that cannot be converted falls through to "before", the same as a past
                // date.
                if (dateValue != null && today.isBefore(dateValue)) {
                    info = "after";
                } else if (dateValue != null && today.isEqual(dateValue)) {
                    info = "today";
                } else {
                    info = "before";
                }
                break;
            default: info = this.value.toString();
                break;
            }

            return info;
        }

        public DisplayType getDisplayType() {
            return this.displayType;
        }

        public String getStyleClass() {
            return this.styleClass;
        }

        public String getLabel() {
            return this.label;
        }
    }


    /**
     * Returns the DbKey the dashboard is currently in context of.
     *
     * @return  The DbKey
     */
    public DbKey getDbKey();

    /**
     * Returns the number of entries (documents) the data represents.
     *
     * @return  The document count
     */
    public long getCount();

    /**
     * Returns the name of the type of data the context represents.
     *
     * @return  The name
     */
    public String getName();

    /**
     * Returns whether this contributor has been configured to display.
     *
     * @return true if enabled in configuration
     */
    public default boolean isLoaded() {
        // The configuration can be an empty entry when nothing is stored, and then this returns
        // false.
        return getConfiguration().isEnabled();
    }

    /**
     * Returns a string that uniquely identifies this contributor.
     *
     * @return      The identifier
     */
    public String getIdentifier();

    /**
     * Returns the sort order defined for this dashboard element
     *
     * @return sort order
     */
    public default int getSortOrder() {
        return getConfiguration().getSortOrder();
    }

    /**
     * Ordering uses only the configured sort order, so contributors with equal or unset (0) orders
     * compare as equal.
     */
    @Override
    public default int compareTo(DashboardContributor o) {
        return Integer.compare(getSortOrder(), o.getSortOrder());
    }

    /**
     * Returns warning threshold configured for this element
     * @return Integer value
     */
    public int getWarningThreshold();

    /**
     * Returns danger threshold configured for this element
     * @return Integer value
     */
    public int getDangerThreshold();

    /**
     * Returns the metadata needed for constructing a table row for the given entry.
     *
     * @return The list of {@link MetadataEntry} objects.
     */
    public default List<MetadataEntry> getMetadata(Entry entry) {

        List<MetadataEntry> result = new ArrayList<>();

        result.add(new MetadataEntry(entry.getActionDate(), DisplayType.DATE, "action-date", ""));

        // Skip amount if null/zero
        Double amount = entry.getAmount();
        // A null or zero amount produces no row, so the list holds two or three entries.
        if (amount != null && amount.doubleValue() != 0) {
            result.add(new MetadataEntry(entry.getAmount(), DisplayType.CURRENCY, "action-amount", ""));
        }

        result.add(new MetadataEntry(entry.getStatus(), DisplayType.TEXT, "action-status", ""));

        return result;
    }

    /**
     * Sets a search string used to filter the underlying query
     * @param search A string used to filter the view (SimpleSearch).
     */
    public void setSimpleSearch(String search);

    /**
     * Returns the tabular data for use in populating an XPage component or other UI element.
     *
     * @return      The tabular data
     */
    public AbstractTabularData getEntries();

    /**
     * Returns the configuration entry for this dashboard contributor.
     * @return DashboardConfigEntry
     */
    public default DashboardConfigEntry getConfiguration() {
        // The identifier is the key used to look up the configuration, so it must match the key
        // stored in the configuration document.
        return DashboardConfiguration.get().getConfiguration(getIdentifier());
    }

}
