// Stand-in for lotus.domino.DateTime (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface DateTime extends Base {}
