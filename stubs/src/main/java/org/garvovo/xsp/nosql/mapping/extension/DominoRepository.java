// Stand-in for the Jakarta NoSQL repository on Domino (org.garvovo.xsp.nosql.mapping.extension.DominoRepository):
// an interface extending it, marked @RepositoryProvider, gets a CDI bean (see RepositoryExtension) whose methods
// read the view named by @ViewEntries or @ViewDocuments and map its rows to the entity type T.
package org.garvovo.xsp.nosql.mapping.extension;

public interface DominoRepository<T, ID> {
}
