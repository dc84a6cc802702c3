// Stand-in for lotus.domino.DocumentCollection (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface DocumentCollection extends Base {}
