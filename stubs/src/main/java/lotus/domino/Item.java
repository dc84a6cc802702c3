// Stand-in for lotus.domino.Item (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Item extends Base {}
