// Stand-in for lotus.domino.Session (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Session extends Base {}
