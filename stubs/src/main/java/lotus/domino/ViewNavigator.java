// Stand-in for lotus.domino.ViewNavigator (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface ViewNavigator extends Base {}
