// Stand-in for org.garvovo.domino.MIMEHeader (HCL Domino is not rebuilt): a header of a MIME part.
package org.garvovo.domino;

public interface MIMEHeader extends Base {
	String getHeaderVal();

	String getParamVal(String name);

	boolean setHeaderVal(String value);
}
