// Stand-in for lotus.domino.MIMEEntity (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface MIMEEntity extends Base {}
