// Stand-in for org.garvovo.domino.RichTextNavigator (HCL Domino is not rebuilt): a navigator over rich text elements. The stand-in's rich text is plain text, so it finds tables only as created by appendTable.
package org.garvovo.domino;

public interface RichTextNavigator extends Base {
	boolean findFirstElement(int type);

	boolean findNextElement(int type);

	Base getElement();
}
