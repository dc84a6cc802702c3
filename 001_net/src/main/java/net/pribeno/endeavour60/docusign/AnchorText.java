package net.pribeno.endeavour60.docusign;

import java.io.Serializable;

/**
 * Docusign anchor text constants.
 *
 */
public class AnchorText implements Serializable {
	/**
	 * The class holds only static constants; the tokens are matched as anchor strings in the
	 * signed document.
	 */
	private static final long serialVersionUID = 1L;	
	
	/* 
	 * constants are static fields so they are not included in the Serializable object graph 
	 */	
	// Sub Tabs:
	public static final String subSignHere 		= "%%SubSignHere%%"; 
	public static final String subNameHere 		= "%%SubNameHere%%";
	public static final String subTitleHere 	= "%%SubTitleHere%%";
	public static final String subDateStampHere = "%%SubDateStampHere%%";
	
	// GC Tabs:
	public static final String gcSignHere 		= "%%GCSignHere%%";			
	public static final String gcNameHere 		= "%%GCNameHere%%";			
	public static final String gcTitleHere 		= "%%GCTitleHere%%";		
	public static final String gcDateStampHere 	= "%%GCDateStampHere%%";	
}
