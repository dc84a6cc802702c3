package net.pribeno.endeavour60.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Data representation for Select2 (Group)
 *
 */
public class Select2Group extends Select2Item {

	private static final long serialVersionUID = 1L;

	private final List<Select2Item> children;

	/**
	 * Create an empty object
	 */
	public Select2Group() {
		setId("");
		setText("");
		children = new ArrayList<>();
	}

	/**
	 * Create an empty object
	 *
	 * @return {@link Select2Group}
	 */
	public static Select2Group create() {
		return new Select2Group();
	}

	/**
	 * Create using a label
	 *
	 * @param label the label to use for the text
	 * @return {@link Select2Group}
	 */
	public static Select2Group fromLabel(String label) {
		Select2Group group = new Select2Group();
		group.setText(label);
		return group;
	}

	/**
	 * Add an item
	 *
	 * @param item {@link Select2Item}
	 * @return the {@link Select2Item}
	 */
	public Select2Item addItem(Select2Item item) {
		// A null item is ignored and null is returned, with no change to the list.
		if (item == null) {
			return null;
		}
		// indexOf uses the item's equals; for a plain Select2Item that compares ids, so a second
		// item with the same id is not added and the existing one is returned.
		int index = children.indexOf(item);
		if (index < 0) {
			item.setParent(this);
			children.add(item);
			return item;
		} else {
			return children.get(index);
		}
	}

	/**
	 * Get an item from the list at a specific index
	 *
	 * @param pos the index of the item in the list
	 * @return {@link Select2Item}
	 */
	public Select2Item getItem(int pos) {
		return children.get(pos);
	}

	/**
	 * Get the position of the specified item
	 *
	 * @param item {@link Select2Item}
	 * @return the index of the item in the list
	 */
	public int getItemIndex(Select2Item item) {
		return children.indexOf(item);
	}

	/**
	 * Update the item in the list at the specified position
	 *
	 * @param pos  the index of the item in the list
	 * @param item {@link Select2Item}
	 *
	 * @return this object, for fluent operations
	 */
	public Select2Group updateItem(int pos, Select2Item item) {
		item.setParent(this);
		children.set(pos, item);
		return this;
	}
	
	/**
	 * Get an item by id 
	 * 
	 * @param id the id of the item
	 * @return {@link Select2Item} or null
	 */
	public Select2Item getById(@NonNull String id) {
		return children.stream()
			.filter(child -> id.equals(child.getId()))
			.findFirst()
			.orElse(null);
	}

	/**
	 * Sort the child items
	 */
	public void sortItemList() {
		// Sorts by text through Select2Item.compareTo.
		Collections.sort(children);
	}

	/**
	 * Add an Item to an existing list, without duplicating the group
	 *
	 * @param list       list of {@link Select2Group} objects
	 * @param groupParam a {@link Select2Group} object (existing or new)
	 * @param item       the {@link Select2Item} object to add
	 * @return an updated list
	 */
	public static @NonNull List<Select2Group> updateList(@NonNull List<Select2Group> list, Select2Group groupParam,
			Select2Item item) {

		// The input list is copied, so the caller's list is not changed, though the groups in it
		// are shared and can gain children.
		List<Select2Group> results = new ArrayList<>(list);
		Select2Group group = groupParam;

		// Groups match by text (see equals), so a new group with the same label is merged into the
		// existing one instead of being added twice.
		if (results.contains(group)) {
			int pos = results.indexOf(group);
			group = results.get(pos);
			group.addItem(item);
			item.setParent(group);
			results.set(pos, group);
		} else {
			group.addItem(item);
			item.setParent(group);
			results.add(group);
		}

		return results;
	}

	/**
	 * Groups hash and compare by text, unlike Select2Item which uses id, so two groups with the
	 * same label are equal whatever their ids.
	 */
	@Override
	public int hashCode() {
		String text = getText();
		if (text == null) {
			return 0;
		} else {
			return text.hashCode();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		// Any Select2Item with the same text counts as equal, even one that is not a group, so
		// this comparison is not symmetric with Select2Item.equals.
		if (other instanceof Select2Item) {
			String text = getText();
			String otherText = ((Select2Item) other).getText();
			if (text == null && otherText == null) {
				return true;
			} else if (text == null) {
				return false;
			} else {
				return text.equals(otherText);
			}
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getText());
		sb.append('[');
		sb.append(getId());
		sb.append(']');

		sb.append(", children: [");
		for (Select2Item item : children) {
			sb.append(item.toString());
		}
		sb.append(']');
		return sb.toString();
	}

	// ---- Basic Bean Getters/Setters

	public List<Select2Item> getChildren() {
		return children;
	}

}
