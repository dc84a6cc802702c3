// Stand-in for lotus.domino.EmbeddedObject (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface EmbeddedObject extends Base {}
