/*
 * Holds one account of the login information. fromXml rebuilds an account from
 * java.beans.XMLEncoder text, but only after checkXml has parsed the text with DOM and confirmed
 * it has the exact shape the encoder writes for this bean. Any mismatch or parse failure ends in
 * an IllegalArgumentException before XMLDecoder sees the text.
 */
package net.pribeno.endeavour60.docusign.json;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One account of the login information; a JavaBean, so it can be kept as XMLEncoder text and read back
 * with {@link #fromXml(String)}.
 */
public class LoginInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Lists the only property names checkXml accepts, so a new bean property must be added here or
	 * its XML will be rejected.
	 */
	private static final List<String> PROPERTIES = Arrays.asList("name", "accountId", "baseUrl", "userName", "userId", "email");

	private String name;
	private String accountId;
	private String baseUrl;
	private String userName;
	private String userId;
	private String email;

	/**
	 * Reads an account written by java.beans.XMLEncoder.
	 */
	public static LoginInformation fromXml(String xml) {
		// Runs the shape check first, so readObject is reached only for text that passed every
		// check.
		checkXml(xml);
		// The text is turned into UTF-8 bytes both for the check and for decoding, so both read
		// the same input.
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
			return (LoginInformation) decoder.readObject();
		}
	}

	private static void checkXml(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any DOCTYPE declaration makes parsing fail, and the SAXException this raises becomes
			// the IllegalArgumentException below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			// The root must be "java" and may have only "version" and "class" attributes.
			checkElement(root, "java", "version", "class");
			// A class attribute is optional, but if present it must name XMLDecoder.
			check(!root.hasAttribute("class") || XMLDecoder.class.getName().equals(root.getAttribute("class")));
			List<Element> objects = children(root);
			// Exactly one object element is allowed, so the text can hold one account only.
			check(objects.size() == 1);
			Element object = objects.get(0);
			checkElement(object, "object", "class");
			check(LoginInformation.class.getName().equals(object.getAttribute("class")));
			for (Element property : children(object)) {
				// Each child must be a void element whose only attribute is "property", and that
				// attribute must be one of PROPERTIES; a missing attribute reads as "" and fails.
				checkElement(property, "void", "property");
				check(PROPERTIES.contains(property.getAttribute("property")));
				List<Element> values = children(property);
				// Each property must hold exactly one string value.
				check(values.size() == 1);
				checkElement(values.get(0), "string");
				for (Element c : children(values.get(0))) {
					// Inside a string, the only element allowed is an empty char element with a
					// code attribute; text between elements is not examined.
					checkElement(c, "char", "code");
					check(!c.hasChildNodes());
				}
			}
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Unexpected account XML", e);
		}
	}

	/**
	 * Keeps only element nodes, so whitespace, text and comments between tags do not count toward
	 * the size checks.
	 */
	private static List<Element> children(Element parent) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				result.add((Element) n);
			}
		}
		return result;
	}

	/**
	 * Attributes are not required; only their names are checked. For example, <object class="…">
	 * passes, while <object id="a" class="…"> fails.
	 */
	private static void checkElement(Element e, String tag, String... attributes) {
		check(tag.equals(e.getTagName()));
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			check(Arrays.asList(attributes).contains(attrs.item(i).getNodeName()));
		}
	}

	private static void check(boolean ok) {
		if (!ok) {
			throw new IllegalArgumentException("Unexpected account XML");
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
