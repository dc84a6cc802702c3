/*
 * Wraps the JDK's DOM, XPath and transformer APIs so that callers get unchecked exceptions or
 * IOException instead of each API's checked exceptions. builder makes a new DocumentBuilder with
 * secure processing on and DOCTYPE declarations refused, and both createDocument forms use it.
 * Malformed input comes back as IOException and a bad XPath as IllegalArgumentException.
 * Configuration and transform failures come back as IllegalStateException.
 */
package net.pribeno.endeavour60.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.eclipse.jdt.annotation.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM helpers: new and parsed documents, child elements, XPath node streams and serialisation.
 */
public enum EndeavourXML {
	;

	/**
	 * A new factory and builder are made on each call, so no builder is shared between callers or
	 * threads.
	 */
	private static DocumentBuilder builder() {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// With this feature on, any input that has a document type declaration fails to parse,
			// so no DTD or external entity is ever read.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Document createDocument() {
		return builder().newDocument();
	}

	public static Document createDocument(final InputStream is) throws IOException {
		try {
			return builder().parse(is);
		} catch (SAXException e) {
			// Malformed XML is reported as an IOException, so callers can handle it together with
			// read failures.
			throw new IOException(e);
		}
	}

	/** Appends a new element to a document (as its root) or to an element. */
	public static Element createElement(final Node parent, final String name) {
		// A Document has no owner document, so it serves as its own factory. Appending to a
		// Document that already has a root element fails in the DOM.
		final Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
		final Element element = doc.createElement(name);
		parent.appendChild(element);
		return element;
	}

	public static Stream<Node> streamNodes(final Node context, final String xpath) {
		try {
			final NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context, XPathConstants.NODESET);
			// The XPath is evaluated once. The stream then reads the resulting list by index, in
			// the list's order.
			return IntStream.range(0, nodes.getLength()).mapToObj(nodes::item);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The document as text with its XML declaration, in the encoding given (UTF-8 when null). */
	public static String getXmlString(final Node node, @Nullable final String encoding) {
		try {
			// A default transformer copies the node unchanged, without adding indentation.
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The output is written as characters to a StringWriter, so the encoding only sets the
			// label in the XML declaration; no bytes are encoded.
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding == null ? "UTF-8" : encoding); //$NON-NLS-1$
			final StringWriter result = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(result));
			return result.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}
