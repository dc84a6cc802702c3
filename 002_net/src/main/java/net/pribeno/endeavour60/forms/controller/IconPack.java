/*
 * Holds fixed icon sets keyed by a column's cell value, and attaches them to a FilterColumnInfo.
 * Each add method pairs one set with an icon type and hands both to addIconList. Each get method
 * builds a new HashMap on every call, so a caller may change its copy without touching another
 * column's set.
 */
package net.pribeno.endeavour60.forms.controller;

import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.forms.controller.FilterColumnInfo.Icon;
import net.pribeno.endeavour60.forms.controller.FilterColumnInfo.IconType;

/**
 * The empty constant list before the semicolon means the enum has no values; it serves only as a
 * holder for static methods.
 */
public enum IconPack {;

    public static void addAttachedIcons(FilterColumnInfo column) {
        addIconList(column, IconPack.getAttachedIcons(), IconType.UseLink);
    }

    public static void addSoVStatusIcons(FilterColumnInfo column) {
        addIconList(column, IconPack.getSoVStatusIcons(), IconType.Domino);
    }

    public static void addUploadIcons(FilterColumnInfo column) {
        addIconList(column, IconPack.getUploadFlagIcons(), IconType.Domino);
    }

    public static void addContractSignStatusIcons(FilterColumnInfo column) {
        addIconList(column, IconPack.getContractSignStatusIcons(), IconType.Domino);
    }

    public static void addWaiverStatusIcons(FilterColumnInfo column) {
        addIconList(column, IconPack.getWaiverStatusIcons(), IconType.Domino);
    }

    /**
     * Maps only the value "true"; any other cell value, such as "false", finds no entry in the
     * list.
     */
    public static void addBooleanIcon(FilterColumnInfo column, Icon icon, IconType iconType) {
        Map<String, Icon> iconList = new HashMap<>();
        iconList.put("true", icon);
        addIconList(column, iconList, iconType);
    }

    /**
     * Replaces the column's list and type outright rather than merging. It also replaces the empty
     * map and FontAwesome type that the three-argument FilterColumnInfo constructor gives ICON
     * columns. The map is stored as passed, so later changes to it show in the column.
     */
    public static void addIconList(FilterColumnInfo column, Map<String, Icon> iconList, IconType iconType) {
        column.iconList(iconList);
        column.iconType(iconType);
    }

    public static Map<String, Icon> getAttachedIcons() {
        Map<String, Icon> iconList = new HashMap<>();
        // The value here is a FontAwesome class name, though addAttachedIcons registers this set
        // with the UseLink type.
        iconList.put("true", new Icon("fa-paperclip", "Attached Documents"));

        return iconList;
    }
    
    public static Map<String, Icon> getSoVStatusIcons() {
        Map<String, Icon> iconList = new HashMap<>();
        iconList.put("Accepted", new Icon("085", "SoV Accepted"));
        iconList.put("Pending", new Icon("086", "SoV Pending"));
        iconList.put("Rejected", new Icon("087", "SoV Rejected"));
        iconList.put("Draft", new Icon("030", "SoV Draft"));

        return iconList;
    }

    public static Map<String, Icon> getUploadFlagIcons() {
        Map<String, Icon> iconList = new HashMap<>();
        // Keys are strings, so a flag of -1 must be looked up as "-1"; an integer key would find
        // nothing.
        iconList.put("1", new Icon("143", "Ready to Post"));
        iconList.put("2", new Icon("164", "Posted"));
        iconList.put("-1", new Icon("092", "Need Account No."));
        iconList.put("3", new Icon("059", "Disbursed"));

        return iconList;
    }

    public static Map<String, Icon> getContractSignStatusIcons() {
        Map<String, Icon> iconList = new HashMap<>();
        iconList.put("Ready to Publish", new Icon("114", "Ready to Publish"));
        iconList.put("Published", new Icon("118", "Published"));
        iconList.put("Out for Signature", new Icon("122", "Out for Signature"));
        // Shares its icon code with "Out for Signature" and is told apart only by the title.
        iconList.put("Externally Signed", new Icon("122", "Externally Signed"));
        iconList.put("Signed", new Icon("058", "Signed"));
        iconList.put("Need to Publish", new Icon("120", "Need to Publish"));

        return iconList;
    }

    public static Map<String, Icon> getWaiverStatusIcons() {
        Map<String, Icon> iconList = new HashMap<>();
        iconList.put("Problem", new Icon("115", "Problem"));
        iconList.put("Conditional Received", new Icon("117", "Conditional Received"));
        iconList.put("Received", new Icon("114", "Received"));

        return iconList;
    }
}
