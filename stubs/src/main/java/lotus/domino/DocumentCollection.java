// Stand-in for lotus.domino.DocumentCollection (HCL Domino is not rebuilt): a collection of documents (see org.garvovo.domino.impl.DocumentCollectionImpl).
package lotus.domino;

public interface DocumentCollection extends Base {
}
