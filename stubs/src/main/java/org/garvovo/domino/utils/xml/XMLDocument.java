// Stand-in for org.garvovo.domino.utils.xml.XMLDocument (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils.xml;

public class XMLDocument extends XMLNode {}
