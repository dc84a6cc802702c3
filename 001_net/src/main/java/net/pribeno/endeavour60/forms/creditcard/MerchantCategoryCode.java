/*
 * Turns the pipe-separated entries of a reference value list into code, name and group holders,
 * gathered into a map keyed by code.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;

public class MerchantCategoryCode implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String name;
	private String group;
	
	private MerchantCategoryCode(){
		
	}

	public MerchantCategoryCode(String code, String name, String group) {
		super();
		this.code = code;
		this.name = name;
		this.group = group;
	}
	
	/**
	 * A new map is built on every call. An entry "5812|Meals|Food" yields group "Food", while
	 * "5812|Meals" reuses the name as its group. Entries that split into fewer than two parts are
	 * skipped, and a later entry with the same code replaces the earlier one.
	 */
	public static Map<String, MerchantCategoryCode> getMap(){
		Map<String, MerchantCategoryCode> codeMap = new HashMap<String, MerchantCategoryCode>();
		List<String> refList = EmpExpKeys.MCCList.getValueList();
		for(String ref : refList){
			String[] data = EndeavourStrings.split(ref, '|');
			if (data.length > 2){
				codeMap.put(data[0], new MerchantCategoryCode(data[0], data[1], data[2]));
			} else if (data.length > 1) {
				codeMap.put(data[0], new MerchantCategoryCode(data[0], data[1], data[1]));
			}			
		}
		return codeMap;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}
	
	
}
