// Stand-in for lotus.domino.ViewColumn (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface ViewColumn extends Base {}
