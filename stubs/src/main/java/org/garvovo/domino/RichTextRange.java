// Stand-in for org.garvovo.domino.RichTextRange (HCL Domino is not rebuilt): a range over a rich text item's text.
package org.garvovo.domino;

public interface RichTextRange extends Base {
	int findandReplace(String target, String replacement, long options);
}
