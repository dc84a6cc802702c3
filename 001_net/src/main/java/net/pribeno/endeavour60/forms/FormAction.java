/*
 * A serializable action that saves and lists documents of type T.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.List;

public interface FormAction<T extends CMSDocument> extends Serializable {

	boolean save();

	List<T> getObjectList();
}
