/*
 * Maps an output format name to the shared generator instance that writes view data in that
 * format.
 */
package net.pribeno.endeavour60.views;

import net.pribeno.endeavour60.views.io.ExcelViewOutputGenerator;
import net.pribeno.endeavour60.views.io.JSONViewOutputGenerator;
import net.pribeno.endeavour60.views.io.ViewOutputGenerator;

public enum OutputType {
	JSON(JSONViewOutputGenerator.INSTANCE),
	EXCEL(ExcelViewOutputGenerator.INSTANCE);
	
	private final ViewOutputGenerator generator;
	
	private OutputType(final ViewOutputGenerator generator) {
		this.generator = generator;
	}
	
	/**
	 * Only "excel", in any letter case, selects EXCEL; null, empty or any other text gives JSON.
	 */
	public static OutputType fromString(final String transType) {
		return "excel".equalsIgnoreCase(transType) ? EXCEL : JSON;
	}
	
	/**
	 * Returns the same shared instance on every call, not a new one.
	 */
	public ViewOutputGenerator createGenerator() {
		return generator;
	}
}
