// Stand-in for org.garvovo.domino.utils.xml.XMLNode (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils.xml;

public class XMLNode {}
