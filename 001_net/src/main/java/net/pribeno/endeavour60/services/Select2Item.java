package net.pribeno.endeavour60.services;

import jakarta.json.bind.annotation.JsonbTransient;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Data representation for Select2
 */
public class Select2Item implements Serializable, Comparable<Select2Item> {
	
	private static final long serialVersionUID = 1L;
	
	private String id="";
	private String text="";
	/**
	 * Excluded from JSON binding, so the parent link back to the group does not cause a cycle when
	 * serialized.
	 */
	@JsonbTransient
	private Select2Item parent;
	

	/**
	 * No argument constructor
	 */
	public Select2Item() {
		
	}
	
	/**	
	 * Create an empty object 
	 * 
	 * @return {@link Select2Item}
	 */
	public static Select2Item create() {
		return new Select2Item();
	}
	
	
	/**
	 * Create from text; "id|text" is split at the first pipe, otherwise the
	 * value is used for both id and text
	 * 
	 * @param value the text to parse
	 * @return {@link Select2Item}
	 */
	public static Select2Item createFromText(String value) {
		if (value==null) {
			return new Select2Item();
		}
		
		Select2Item item=new Select2Item();
		// Only the first pipe splits: "a|b|c" gives id "a" and text "b|c".
		int pipePos=value.indexOf('|');
		if (pipePos<0) {
			item.setId(value);
			item.setText(value);
		} else {
			item.setId(value.substring(0, pipePos));
			item.setText(value.substring(pipePos+1));
		}
		
		return item;
	}

	/**
	 * Create using an id-text pair
	 * 
	 * @param value the value to use for id
	 * @param label the label to use for text 
	 * @return {@link Select2Item}
	 */
	public static Select2Item createFromValueLabel(String value, String label) {
		Select2Item item=new Select2Item();
		// Null arguments leave the defaults of empty strings in place.
		if (value!=null) {
			item.setId(value);
		}
		if (label!=null) {
			item.setText(label);
		}
		return item;
	}
	
	/**
	 * Create from a select option
	 * 
	 * @param option a {@link SelectOption} 
	 * @return {@link Select2Item}
	 */
	public static Select2Item createFromSelectOption(SelectOption option) {
		if (option==null) {
			return new Select2Item();
		}

		Select2Item item=new Select2Item();
		item.setId(NullUtil.toString(option.getValue()));
		item.setText(option.getLabel());
		
		return item;
	}
	
	/**
	 * Create a list from select options
	 * 
	 * @param itemList the values as a List of {@link SelectOption}
	 * @return List of {@link Select2Item}
	 */
	public static List<Select2Item> createList(List<SelectOption> itemList) {
		return itemList.stream()
			.map(Select2Item::createFromSelectOption)
			.collect(Collectors.toList());
	}
	
	/**
	 * Create a list from String values
	 * 
	 * @param itemList the values as a List<String>
	 * @return List of {@link Select2Item}
	 */
	public static List<Select2Item> createListFromText(List<String> itemList) {
		return itemList.stream()
			.map(Select2Item::createFromText)
			.collect(Collectors.toList());
	}
	
	// ---- Porting of Lombok annotations follows...

	@Override
	public int hashCode() {
		String id = getId();
		if (id==null) {
			return 0;
		} else {
			return id.hashCode();
		}
	}

	/**
	 * Items are equal when their ids match; text is ignored, so lists and groups treat items with
	 * the same id as duplicates.
	 */
	@Override
	public boolean equals(Object other) {
		if (other==null) {
			return false;
		}
		
		if (other instanceof Select2Item) {	
			String id = getId();
			String otherId=((Select2Item)other).getId();
			if (id==null && otherId==null) {
				return true;
			} else if (id==null) {
				return false;
			} else {
				return id.equals(otherId);
			}
		} else {
			return false;
		}
	}
		
	/**
	 * Ordering is by text, while equality is by id, so compareTo is not consistent with equals; a
	 * null text sorts after others and a null other sorts last.
	 */
	@Override
	public int compareTo(Select2Item other) {
		if (other == null) {
			return -1;
		}
		
		String text = getText();
		if (text==null) {
			return 1;
		} else {
			return text.compareTo(NullUtil.toString(other.getText()));
		}
	}


	@Override
	public String toString() {
		return NullUtil.stringBuilder(text)
			.append('[')
			.append(id)
			.append(']')
			.toString();
	}
	
	// ---- Basic Bean Getters/Setters

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
	
	public Select2Item getParent() {
		return parent;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setParent(Select2Item parent) {
		this.parent = parent;
	}
	
}
