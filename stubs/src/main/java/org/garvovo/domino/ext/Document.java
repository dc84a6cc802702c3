// Stand-in for org.garvovo.domino.ext.Document (HCL Domino is not rebuilt): the typed item reader of a document.
package org.garvovo.domino.ext;

import java.util.List;

public interface Document {
	<T> List<T> getItemValues(String name, Class<T> type);
}
