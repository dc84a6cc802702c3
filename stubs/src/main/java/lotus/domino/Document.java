// Stand-in for lotus.domino.Document (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Document extends Base {}
