// Stand-in for lotus.domino.Stream (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Stream extends Base {}
