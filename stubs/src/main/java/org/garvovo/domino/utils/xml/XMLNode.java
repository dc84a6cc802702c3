// Stand-in for org.garvovo.domino.utils.xml.XMLNode (HCL Domino is not rebuilt): a DOM node with XPath selection.
package org.garvovo.domino.utils.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode {
	protected Node node;

	public XMLNode() {
	}

	XMLNode(Node node) {
		this.node = node;
	}

	public List<XMLNode> selectNodes(String xpath) {
		try {
			NodeList l = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
			List<XMLNode> r = new ArrayList<>();
			for (int i = 0; i < l.getLength(); i++) r.add(new XMLNode(l.item(i)));
			return r;
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public XMLNode selectSingleNode(String xpath) {
		List<XMLNode> l = selectNodes(xpath);
		return l.isEmpty() ? null : l.get(0);
	}

	public String getAttribute(String name) {
		return node instanceof Element ? ((Element) node).getAttribute(name) : "";
	}

	public String getText() {
		return node == null ? "" : node.getTextContent();
	}
}
