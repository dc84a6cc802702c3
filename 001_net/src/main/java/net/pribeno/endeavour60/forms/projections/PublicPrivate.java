/*
 * Pairs each visibility choice with the text stored in its document item; Private is the default
 * when none is given.
 */
package net.pribeno.endeavour60.forms.projections;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum PublicPrivate implements DominoItemValueEnum<PublicPrivate> {
	Public("Public"), Private("Private");

	private final String itemValue;

	private PublicPrivate(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemValue() {
		return itemValue;
	}

	@Override
	public @NonNull PublicPrivate getDefault() {
		return Private;
	}
}
