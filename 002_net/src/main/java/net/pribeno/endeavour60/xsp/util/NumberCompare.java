/*
 * Maps a numeric comparison to a full-text operator and to a select-list item. Item values ("gt",
 * "gte", "lt", "lte", "eq") round-trip through fromSelectValue. None stands for no comparison and
 * maps to an empty operator, label and value.
 */
package net.pribeno.endeavour60.xsp.util;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import net.pribeno.endeavour60.util.NullUtil;

public enum NumberCompare {
	Equal,
	GreaterThan,
	LessThan,
	GreaterThanEqual,
	LessThanEqual,
	None;

	/**
	 * Converts the comparison to the Full Text operator.
	 * @return one of <, <=, >, >=, =, or an empty string for None
	 */
	public String getFTOperator() {
		// None reaches the default branch and yields an empty string.
		switch(this) {
			case GreaterThan:
				return ">";
			case GreaterThanEqual:
				return ">=";
			case LessThan:
				return "<";
			case LessThanEqual:
				return "<=";
			case Equal:
				return "=";
			default:
				return "";
		}
	}

	/**
	 * Gets a {@link SelectItem} object for the comparator.
	 * @return {@code SelectItem}
	 */
	public SelectItem getSelectItem() {
		// The label shows the operator symbol, while the value is the short code that
		// fromSelectValue reads back.
		SelectItem item = new SelectItem();
		switch(this) {
			case GreaterThan:
				item.setLabel(">");
				item.setValue("gt");
				break;
			case GreaterThanEqual:
				item.setLabel(">=");
				item.setValue("gte");
				break;
			case LessThan:
				item.setLabel("<");
				item.setValue("lt");
				break;
			case LessThanEqual:
				item.setLabel("<=");
				item.setValue("lte");
				break;
			case Equal:
				item.setLabel("=");
				item.setValue("eq");
				break;
			default:
				item.setLabel("");
				item.setValue("");
				break;
		}
		return item;
	}

	public static NumberCompare fromSelectValue(String value) {
		// This is the inverse of the values set in getSelectItem. For example, "gte" gives
		// GreaterThanEqual, while "ge" or an empty string falls to None.
		switch(NullUtil.toString(value)) {
			case "gt":          return GreaterThan;
			case "gte":         return GreaterThanEqual;
			case "lt":          return LessThan;
			case "lte":         return LessThanEqual;
			case "eq":          return Equal;
			default:            return None;
		}
	}

	public static List<SelectItem> getSelectItemList() {
		// Items follow the constant order, so the list is =, >, <, >=, <= and then the empty None
		// entry, six in all.
		List<SelectItem> itemList = new ArrayList<SelectItem>();
		for(NumberCompare nc : NumberCompare.values()) {
			itemList.add(nc.getSelectItem());
		}
		return itemList;
	}

}
