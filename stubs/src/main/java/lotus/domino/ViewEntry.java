// Stand-in for lotus.domino.ViewEntry (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface ViewEntry extends Base {}
