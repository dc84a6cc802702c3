// Stand-in for org.garvovo.domino.types.DatabaseDescendant (HCL Domino is not rebuilt): an object that belongs to
// a database (the database itself, its documents, views and view entries).
package org.garvovo.domino.types;

public interface DatabaseDescendant {
	org.garvovo.domino.Database getAncestorDatabase();
}
