// Stand-in for lotus.domino.Base (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Base {}
