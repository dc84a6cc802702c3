/*
 * Contract for a set of view rows of type T: JSON-serialisable, exportable to an Excel file or to
 * a browser response for a user, and listing its DbKeys.
 */
package net.pribeno.endeavour60.views;

import jakarta.ws.rs.core.Response;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.JsonSerializable;

import org.eclipse.jdt.annotation.NonNull;

public interface DataView<T extends DataViewEntry> extends JsonSerializable {

	Path toExcel();

	List<T> getData();
	
	Response toBrowser(String username);

	@NonNull Collection<DbKey> getDbKey();
}
