/*
 * Fetches the generated BIRT library from the reporting service, parses it as XML and inspects it
 * with XPath. One test follows a single data set to check its service path default, a parameter
 * name, the query text naming the view service class and a column hint, plus one data set of the
 * reporting application. The other test gathers every id attribute and requires each to be
 * distinct.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The BIRT library with one data set per view resource (core and reporting), with the view parameters and the entry's columns. */
class ViewsBirtLibraryResourceTest extends ReportingTest {
	@Test
	void describesEachViewResourceAsADataSet() throws Exception {
		String library = get(REPORTING + "/birt/views.rptlibrary").body();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(library.getBytes(StandardCharsets.UTF_8)));
		var xpath = XPathFactory.newInstance().newXPath();
		// local-name() lets the paths match elements without binding any namespace prefix.
		String set = "//*[local-name()='oda-data-set'][@name='ScheduleImpactItemsResource']";
		// The servicePath structure is picked by its name child, and its defaultValue child
		// carries the URL path the data set reads.
		assertEquals("/endeavourservices60/scheduleImpactList", xpath.evaluate(set + "//*[local-name()='structure'][*[@name='name']='servicePath']/*[@name='defaultValue']", xml));
		String names = set + "//*[local-name()='list-property'][@name='parameters']/*[local-name()='structure']/*[@name='name']";
		// evaluate returns the first match's string value, or an empty string when nothing
		// matches, so equality proves filterColumns is among the parameter names.
		assertEquals("filterColumns", xpath.evaluate(names + "[.='filterColumns']", xml));
		assertTrue(xpath.evaluate(set + "/*[@name='queryText']", xml).contains("net.pribeno.endeavour60.birt.BaseViewService"));
		assertEquals("SUBJECT", xpath.evaluate(set + "//*[local-name()='list-property'][@name='columnHints']/*[local-name()='structure']/*[@name='columnName'][.='SUBJECT']", xml));
		// the reporting application's view resources are in it too, read where that application serves them
		assertEquals("/endeavourreporting60/vendorItems", xpath.evaluate("//*[local-name()='oda-data-set'][@name='resources_ReportVendorItemResource']"
			+ "//*[local-name()='structure'][*[@name='name']='servicePath']/*[@name='defaultValue']", xml));
	}

	@Test
	void everyElementHasItsOwnId() throws Exception {
		String library = get(REPORTING + "/birt/views.rptlibrary").body();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(library.getBytes(StandardCharsets.UTF_8)));
		NodeList ids = (NodeList)XPathFactory.newInstance().newXPath().evaluate("//@id", xml, XPathConstants.NODESET);
		Set<String> seen = new HashSet<>();
		for(int i = 0; i < ids.getLength(); i++) {
			// HashSet.add returns false for a value already present, so the first repeated id
			// fails with that id in the message.
			assertTrue(seen.add(ids.item(i).getNodeValue()), "id " + ids.item(i).getNodeValue() + " twice");
		}
	}
}
