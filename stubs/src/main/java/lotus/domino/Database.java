// Stand-in for lotus.domino.Database (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface Database extends Base {}
