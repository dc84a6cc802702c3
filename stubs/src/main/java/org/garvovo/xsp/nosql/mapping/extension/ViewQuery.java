// Stand-in for the query passed to a Domino repository method (org.garvovo.xsp.nosql.mapping.extension.ViewQuery):
// the entries under a category, or those whose sorted key column matches a key (exactly or by its start).
package org.garvovo.xsp.nosql.mapping.extension;

public class ViewQuery {
	Object key;
	boolean exact;

	public static ViewQuery query() {
		return new ViewQuery();
	}

	public ViewQuery category(String category) {
		this.key = category;
		this.exact = true;
		return this;
	}

	public ViewQuery key(Object key, boolean exact) {
		this.key = key;
		this.exact = exact;
		return this;
	}
}
