package net.pribeno.endeavour60.xsp.control;

import java.io.Serializable;

import net.pribeno.endeavour60.util.json.EndeavourJson;

/**
 * One name/value parameter that a Select2 control sends to its data service.
 */
public class ServiceParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The parameter as a JSON member, "name":"value", for the control's data-s2-serviceparams
	 * object; a null value is sent as "".
	 */
	public String toJsonPair() {
		// Example: for name "id" and value "7" the field text is {"id":"7"}. Dropping the first
		// and last character leaves "id":"7", so several pairs can be joined inside one object.
		final String field = EndeavourJson.createJsonField(name, value == null ? "" : value);
		return field.substring(1, field.length() - 1);
	}
}
