/*
 * Holds a project label as its name plus a derived number, and renders both as a JSON object
 * string.
 */
package net.pribeno.endeavour60.services.mobile;

import jakarta.json.Json;

import java.io.Serializable;

import net.pribeno.endeavour60.JsonSerializable;

public class Project implements Serializable, JsonSerializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String name;
	private final String no;
	
	public Project( final String project ) {
		int pos = project.indexOf( " - " );
		name = project;
		// For example, "1917-026 - Bridge" yields the number "1917-026"; a label with no " - "
		// separator becomes its own number.
		no = pos < 0 ? project : project.substring( 0, pos );
	}
	
	@Override
	public Object toJson() {
		return Json.createObjectBuilder().add( "name", name ).add( "number", no ).build().toString();
	}

	
}
