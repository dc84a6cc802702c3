/*
 * Pairs each contract kind with the text stored in the document item, such as "Purchase Contract"
 * with its space. fromValue maps stored text back through DominoItemValueEnum.fromText, and
 * Subcontract is the declared default.
 */
package net.pribeno.endeavour60.forms.contract;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

public enum ContractType implements DominoItemValueEnum<ContractType> {
	Subcontract("Subcontract"),
	PurchaseContract("Purchase Contract");
	
	private final String itemValue;
	
	ContractType(String itemValue) {
		this.itemValue=itemValue;
	}
	@Override
	public String getItemValue() {
		return itemValue;
	}
	@Override
	public ContractType getDefault() {
		return Subcontract;
	}
	public static ContractType fromValue( String itemValue ) {
		return (ContractType) DominoItemValueEnum.fromText(itemValue, ContractType.class);
	}
}
