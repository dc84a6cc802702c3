// Stand-in for the wrapper schema of org.garvovo.domino types (HCL Domino is not rebuilt): names the type that
// WrapperFactory.fromLotus hands back (Session.SCHEMA, Database.SCHEMA, Document.SCHEMA, ViewEntry.SCHEMA).
package org.garvovo.domino.types;

public final class FactorySchema<T> {
	private final Class<T> type;

	public FactorySchema(Class<T> type) {
		this.type = type;
	}

	public Class<T> getType() {
		return type;
	}
}
