package net.pribeno.endeavour60.services.resources;

import lombok.Data;

/**
 * One input of a dialog the client builds from JSON: its id, label, type ("Text", "Date",
 * "Select"), width in grid columns (of 12), flags, and script run when it is rendered.
 */
@Data
public class DialogBuilderField {

	private String id;
	private String label;
	private String type;
	/**
	 * Grid columns out of 12, e.g. 6 takes half the row.
	 */
	private int colSize;
	private boolean disabled;
	private boolean required;
	private String onRender;

}
