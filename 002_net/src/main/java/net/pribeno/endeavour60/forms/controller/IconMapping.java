/*
 * Builds a lookup, for one form controller, from column title to the icon set and icon type of
 * every column whose type is ICON. The static get method is the only way to make an instance. It
 * walks controller.getAvailableColumns() and calls addIconSet for each ICON column. The result
 * holds the columns' own maps, not copies.
 */
package net.pribeno.endeavour60.forms.controller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.forms.controller.FilterColumnInfo.Icon;
import net.pribeno.endeavour60.forms.controller.FilterColumnInfo.IconType;
import net.pribeno.endeavour60.text.DisplayType;

public class IconMapping implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Pairs one column's value-to-icon map with the icon library type it is drawn from.
     */
    public static class IconData {
        Map<String, Icon> data;
        IconType type;
        
        public Map<String, Icon> getData() {
            return data;
        }
        
        public void setData(Map<String, Icon> data) {
            this.data = data;
        }
        
        public IconType getType() {
            return type;
        }
        
        public void setType(IconType type) {
            this.type = type;
        }
    }
    
    /**
     * Keyed by column title, not column name; a HashMap, so column order is not kept.
     */
    private Map<String, IconData> iconMap = new HashMap<>();
    
    public static IconMapping get(AbstractFormController<?> controller) {
        IconMapping result = new IconMapping();
        
        for (FilterColumnInfo column : controller.getAvailableColumns()) {
            if (column.getType() == DisplayType.ICON) {
                String title = column.getTitle();
                Map<String, Icon> iconMap = column.getIconList();
                // Two ICON columns with the same title share one key, so the later column's set
                // replaces the earlier one.
                result.addIconSet(title, column.getIconType(), iconMap);
            }
        }
        
        return result;
    }
    
    /**
     * Private so that instances come only from get.
     */
    private IconMapping() {
    }

    /**
     * Replaces any entry already held under this column key.
     */
    public void addIconSet(String column, IconType type, Map<String, Icon> iconSet) {
        IconData iconData = new IconData();
        iconData.setType(type);
        iconData.setData(iconSet);
        this.iconMap.put(column, iconData);
    }
    
    public void addIconSet(String column, IconData iconSet) {
        this.iconMap.put(column, iconSet);
    }
    
    public Map<String, IconData> getIconMap() {
        return this.iconMap;
    }
    
    public void setIconMap(Map<String, IconData> iconMap) {
        this.iconMap = iconMap;
    }
}
