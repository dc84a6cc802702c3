/*
 * Pairs each insurance kind with its stored item text and whether it counts as a CCIP variant.
 * fromValue maps stored text back through DominoItemValueEnum.fromText, and Standard is the
 * declared default.
 */
package net.pribeno.endeavour60.forms.contract;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

public enum InsuranceType implements DominoItemValueEnum<InsuranceType> {
	Standard("Standard",false),
	CCIP("CCIP",true),
	OCIP("OCIP",false),
	CCIPGL("CCIPGL", true),
	CCIPWCGL("CCIPWCGL", true);	
    
	private final String itemValue;
	/**
	 * True for CCIP, CCIPGL and CCIPWCGL, and false for Standard and OCIP.
	 */
	private final boolean ccip;
	
	 InsuranceType( final String itemValue, final boolean ccip ) {
		this.itemValue=itemValue;
		this.ccip=ccip;
	}
	
	public boolean isCCIP() {
		return this.ccip;
	}

	@Override
	public String getItemValue() {
		return this.itemValue;
	}

	@Override
	public InsuranceType getDefault() {
		return Standard;
	}
	
	public static InsuranceType fromValue( String itemValue ) {
		return (InsuranceType) DominoItemValueEnum.fromText(itemValue, InsuranceType.class);
	}
}
