// Stand-in for lotus.domino.View (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface View extends Base {}
