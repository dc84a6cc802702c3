package net.pribeno.endeavour60.forms.controller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.text.DisplayType;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Encapsulates the information that describes a specific column in the AbstractComponentForm's
 * filter table.
 */
public class FilterColumnInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Icon type */
    public static enum IconType {
        /**
         * Selects which library or resource the icon value in each Icon is read from.
         */
        FontAwesome,
        Domino,
        UseLink,
        Text
    }
    
    /** Vertical Alignment type */
    public static enum VAlign {
        /** Use CSS 'top' for vertical-align. */
        top, 
        
        /** Use CSS 'middle' for vertical-align. */
        middle, 
        
        /** Use CSS 'bottom' for vertical-align. */
        bottom, 
        
        /** Use CSS 'inherit' for vertical-align. */
        inherit
    };

    /**
     * Describes the icon shown in the column row for the {@link DisplayType#ICON} column type.
     */
    @SuppressWarnings("hiding")
    public static class Icon implements Serializable {
        private static final long serialVersionUID = 1L;
        
        private String title;
        private String icon;
        private String style;

        /**
         * Style is left null until set through setStyle or style.
         */
        public Icon(String icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        /**
         * Gets the title.
         * @return title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Sets the title.
         * @param title title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Gets the icon.
         * @return icon
         */
        public String getIcon() {
            return icon;
        }

        /**
         * Sets the icon.
         * @param icon icon to set
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStyle() {
            return style;
        }
       
        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Fluent variant of setStyle for chaining on construction.
         */
        public Icon style(String style) {
            this.style = style;
            return this;
        }
    }
    
    /** Visible column title */
    private final String title;
    
    /** Underlying view/alias column name */
    private final String columnName;
    
    /** Column type */
    private final DisplayType type;
    
    /** (Optional) secondary type for multiple paired types */
    private DisplayType subType;
    
    /** (Optional) style */
    private String style;
    
    /** (Optional) style class */
    private String styleClass;

    /** (Optional) style class applied to the inner value */
    private String innerStyleClass;

    /** (Optional) format for date / text-formatted-date */
    private String dateFormat;
    
    /** Column name to have an onclick event */
    private String onClick;
    
    /** is the column sortable (default: true) */
    private boolean sortable = true;

    /** Custom script. */
    private String customScript;

    /** Show column in mini view (default: true) */
    private boolean miniView = true;    
    
    /** Show a drop down filter box (default: yes) */
    private boolean dropDownFilter = true;

    /** Show filter option flag */
    private boolean showFilter = true;
    
    /** Flag for the column to be hidden */
    private boolean hidden = false;
    
    /** Is the column a category (default false) */
    private boolean category = false;
    
    /** Tooltip link for the column */
    private String tooltipLink;

    /** Icon list with names and images for the column Name */
    private Map<String, Icon> iconList;
    
    /** Iconlist type for from which library / resource the icons should be used. */
    private IconType iconType;
    
    /** button text */
    private String buttonText;
    
    /** button style class */
    private String buttonStyleClass;
    
    /** Flag set if column is enabled, and table filter will allow to filter
     * on it. Default: true. */
    private boolean enabled = true;
    
    /**
     * Whether zero values are shown blank; default false.
     */
    private boolean blankZero = false;
    
    /** maximum allowed width of the content. 0=no max (default). */
    private int maxWidth = 0;
    
    /** Flag to hide the row details. */
    private boolean hideDetails = false;
    
    /** Number of decimal places (for decimal formats) */
    private int decimalPlaces = 0;
    
    /** Explicitly set vertical alignment, or not. */
    private VAlign verticalAlignment;
    
    /**
     * Creates a new instance.
     * @param title column title
     * @param columnName underlying view column name
     * @param type column type
     */
    public FilterColumnInfo(String title, String columnName, DisplayType type) {
        this.title = title;
        this.columnName = columnName;
        this.type = type;
        
        // Only this constructor sets ICON defaults; the two-argument constructor is always TEXT
        // and skips it.
        initializeTypes();
    }
    
    /**
     * Creates a new instance of type {@link DisplayType#TEXT}.
     * @param title column title
     * @param columnName underlying view column name
     */
    public FilterColumnInfo(String title, String columnName) {
        this.title = title;
        this.columnName = columnName;
        this.type = DisplayType.TEXT;
    }
    
    /**
     * Creates a new instance using an internationalized key entry in the properties file.
     * 
     * @param formName form name (see {@link FormTranslation#formTranslate(String)}).
     * @param columnName alias column name
     * @param type column type
     * @return new instance; never {@code null}
     */
    public static @NonNull FilterColumnInfo create(String formName, String columnName, DisplayType type) {
        // Example: form "Project" and column "Name" give the translation key "Project.Name_col".
        String titleKey = NullUtil.stringBuilder(formName).append('.')
                .append(columnName)
                .append("_col")
                .toString();
        String title = FormTranslation.formTranslate(titleKey);
        return new FilterColumnInfo(title, columnName, type);
    }
    
    /**
     * Method to initialize any objects, depending on the column type.
     */
    private void initializeTypes() {
        switch (this.type) {
            case ICON:
                // ICON columns start with an empty mutable map and the FontAwesome type; other
                // types leave both null until set.
                iconList = new HashMap<>();
                iconType = IconType.FontAwesome;
                break;
            default:
                // Everything else is the norm
                break;
        }
    }
    
    /**
     * Gets the title.
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the column Name.
     * @return columnName
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * Gets the column type.
     * @return type
     */
    public DisplayType getType() {
        return type;
    }

    /**
     * Sets the style for the column. Default: null.
     * @param style new style
     * @return this instance, for further configuration
     */
    public @NonNull FilterColumnInfo style(String style) {
        this.style = style;
        return this;
    }
    /**
     * Gets the style of the column. Default: null.
     * @return style
     */
    public String getStyle() {
        return style;
    }

    /**
     * Sets the style class for the column. Default: null.
     * @param styleClass styleClass to set
     */
    public @NonNull FilterColumnInfo styleClass(String styleClass) {
        this.styleClass = styleClass;
        return this;
    }
    
    /**
     * Gets the style class. Default: null.
     * @return styleClass
     */
    public String getStyleClass() {
        return styleClass;
    }
    
    /**
     * Sets the inner style class for the column. Default: null.
     * @param innerStyleClass styleClass to set
     */
    public @NonNull FilterColumnInfo innerStyleClass(String innerStyleClass) {
        this.innerStyleClass = innerStyleClass;
        return this;
    }
    
    /**
     * Gets the inner style class. Default: null.
     * @return styleClass
     */
    public String getInnerStyleClass() {
        return innerStyleClass;
    }
    
    /**
     * Sets the date format string. Default: null.
     * @param dateFormat the date time formatting string to set
     */
    public @NonNull FilterColumnInfo dateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }
    
    /**
     * Gets the date time format. Default: null.
     * @return date format string
     */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Sets the onClick column value
     * @param onClick onClick to set
     */
    public @NonNull FilterColumnInfo onClick(String onClick) {
        this.onClick = onClick;
        return this;
    }
    
    /**
     * Gets the column Name which is clickable
     * @return onClick column name
     */
    public String getOnClick() {
        return onClick;
    }
    
    public @NonNull FilterColumnInfo sortable(boolean sortable) {
        this.sortable = sortable;
        return this;
    }
    
    public boolean isSortable() {
        return this.sortable;
    }
    
    public @NonNull FilterColumnInfo customScript(String customScript) {
        this.customScript = customScript;
        return this;
    }

    public String getCustomScript() {
        return customScript;
    }
    
    public @NonNull FilterColumnInfo miniView(boolean showMiniView) {
        this.miniView = showMiniView;
        return this;
    }

    public boolean isMiniView() {
        return miniView;
    }

    public @NonNull FilterColumnInfo hidden(boolean hidden) {
        this.hidden = hidden;
        // Reads the current style so hiding adds to, rather than replaces, a style set earlier;
        // call order with style() matters, since style() afterwards overwrites the added rule.
        String style = getStyle();
        // Add the CSS style to hide the column
        if(EndeavourStrings.isEmpty(style)) {
            if(hidden) {
                // With an empty style and hidden false, nothing changes.
                this.style = "display:none;";
            }
        } else {
            if(hidden) {
                if(style.indexOf("display:none") < 0) {
                    // Example: "color:red" becomes "color:red;display:none;".
                    this.style = NullUtil.stringBuilder(style).append(";display:none;").toString();
                }
            } else {
                if(style.indexOf("display:none") >= 0) {
                    // Only the declaration text is removed; surrounding semicolons stay, e.g.
                    // "color:red;display:none;" becomes "color:red;;".
                    this.style = style.replace("display:none", "");
                }
            }
        }
        return this;
    }

    public boolean isHidden() {
        return this.hidden;
    }
    
    public @NonNull FilterColumnInfo dropDownFilter(boolean dropDownFilter) {
        this.dropDownFilter = dropDownFilter;
        return this;
    }
    
    public boolean isDropDownFilter() {
        return this.dropDownFilter;
    }
    
    public @NonNull FilterColumnInfo iconList(Map<String, Icon> icons) {
        this.iconList = icons;
        return this;
    }
    
    public Map<String, Icon> getIconList() {
        return this.iconList;
    }
    
    public @NonNull FilterColumnInfo iconType(IconType iconType) {
        this.iconType = iconType;
        return this;
    }
    
    public IconType getIconType() {
        return this.iconType;
    }
    
    public @NonNull FilterColumnInfo showFilter(boolean showFilter) {
        this.showFilter = showFilter;
        return this;
    }
    
    public boolean isShowFilter() {
        return this.showFilter;
    }
    
    public String getTooltipLink() {
        return tooltipLink;
    }

    /**
     * Unlike the other setters this one returns nothing and cannot be chained.
     */
    public void tooltipLink(String link) {
        this.tooltipLink = link;
    }
   
    public @NonNull FilterColumnInfo subType(DisplayType subType) {
        this.subType = subType;
        return this;
    }
    
    public DisplayType getSubType() {
        return this.subType;
    }

    public @NonNull FilterColumnInfo category(boolean category) {
        this.category = category;
        return this;
    }
    
    public boolean isCategory() {
        return this.category;
    }
    
    public @NonNull FilterColumnInfo buttonText(String text) {
        this.buttonText = text;
        return this;
    }
    
    public String getButtonText() {
        return this.buttonText;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public @NonNull FilterColumnInfo enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isBlankZero() {
        return blankZero;
    }

    public @NonNull FilterColumnInfo blankZero(boolean blankZero) {
        this.blankZero = blankZero;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public @NonNull FilterColumnInfo maxWidth(int maxWidth) {
        // 0 means no maximum width.
        this.maxWidth = maxWidth;
        return this;
    }
    
    public boolean isHideDetails() {
        return hideDetails;                      
    }
    
    public @NonNull FilterColumnInfo hideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
        return this;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public @NonNull FilterColumnInfo decimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        return this;
    }

    /**
     * @return the buttonClass
     */
    public String getButtonStyleClass() {
        return buttonStyleClass;
    }

    /**
     * @param styleClass the styleClass to set
     */
    public @NonNull FilterColumnInfo buttonStyleClass(String styleClass) {
        this.buttonStyleClass = styleClass;
        return this;
    }
    
    public VAlign getVerticalAlignment() {
        return verticalAlignment;
    }
    
    /**
     * Null means no vertical alignment is applied explicitly.
     */
    public FilterColumnInfo verticalAlignment(VAlign verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }
}
