// Stand-in for org.garvovo.domino.utils.xml.XMLDocument (HCL Domino is not rebuilt): an XML document read from a stream.
package org.garvovo.domino.utils.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLDocument extends XMLNode {
	public void loadInputStream(InputStream in) throws Exception {
		node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}
}
