// Stand-in for lotus.domino.RichTextItem (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public interface RichTextItem extends Item {}
