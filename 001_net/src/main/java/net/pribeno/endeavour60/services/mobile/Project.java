package net.pribeno.endeavour60.services.mobile;

import java.io.Serializable;

import net.pribeno.endeavour60.JsonSerializable;

public class Project implements Serializable, JsonSerializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String name;
	private final String no;
	
	public Project( final String project ) {
		int pos = project.indexOf( " - " );
		name = project;
		no = project.substring( 0, pos );
	}
	
	@Override
	public Object toJson() {
		StringBuilder json = new StringBuilder();
		json.append( "{\"name\":\"" );
		json.append( escape( name ) );
		json.append( "\",\"number\":\"" );
		json.append( escape( no ) );
		json.append( "\"}" );
		return json.toString();
	}

	private static String escape( final String s ) {
		StringBuilder out = new StringBuilder();
		for ( char c : s.toCharArray() ) {
			if ( c == '"' || c == '\\' ) {
				out.append( '\\' ).append( c );
			} else if ( c < 0x20 ) {
				out.append( String.format( "\\u%04x", (int) c ) );
			} else {
				out.append( c );
			}
		}
		return out.toString();
	}

	
}
