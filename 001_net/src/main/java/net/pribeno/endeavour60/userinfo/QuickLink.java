package net.pribeno.endeavour60.userinfo;

import java.io.Serializable;

import lombok.Data;

/**
 * A link shown in the quick links menu: its label and the URL it opens.
 */
@Data
public class QuickLink implements Serializable {
	/**
	 * The link is serialized, so any field added must be serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private String label;
	private String url;
}
