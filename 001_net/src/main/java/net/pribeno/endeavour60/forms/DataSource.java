/*
 * Operations for a form's backing document: save, validate, and report the document, UNID and
 * path.
 */
package net.pribeno.endeavour60.forms;

import java.util.List;

import org.garvovo.domino.Document;

public interface DataSource {

	boolean saveDocument();

	Document getDocument();

	String getUnid();

	String getDbPath();
	
	List<String> validateForm();

}
