/*
 * Fetches the BIRT library from the reporting application, parses it as XML and uses XPath to
 * check one service's data set. The check covers its service path with placeholders, the order of
 * its parameters and its query text.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The BIRT library of POJO data sets over the services (the reporting library is built by the same code). */
class CorePojoLibraryResourceTest extends CoreTest {
	@Test
	void describesEachServiceAsADataSet() throws Exception {
		String library = get("/endeavourreporting60/birt/endeavourObjects.rptlibrary").body();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(library.getBytes(StandardCharsets.UTF_8)));
		var xpath = XPathFactory.newInstance().newXPath();
		// local-name() matches the elements whatever namespace the library declares them in.
		String set = "//*[local-name()='oda-data-set'][@name='ReferenceResource_database_key']";
		assertEquals("/endeavourservices60/references/{database}/{key}", xpath.evaluate(set + "//*[local-name()='structure'][*[@name='name']='servicePath']/*[@name='defaultValue']", xml));
		String parameters = set + "//*[local-name()='list-property'][@name='parameters']/*[local-name()='structure']";
		// XPath positions count from one, so database and key must be the second and third
		// parameter structures; the first is not checked.
		assertEquals("database", xpath.evaluate(parameters + "[2]/*[@name='name']", xml));
		assertEquals("key", xpath.evaluate(parameters + "[3]/*[@name='name']", xml));
		// The query text must name the service class that reads the data.
		assertTrue(xpath.evaluate(set + "/*[@name='queryText']", xml).contains("StringListService"));
	}
}
