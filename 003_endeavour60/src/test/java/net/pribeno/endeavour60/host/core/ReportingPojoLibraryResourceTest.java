package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The BIRT library of POJO data sets over the reporting services. */
class ReportingPojoLibraryResourceTest extends ReportingTest {
	@Test
	void describesEachReportingServiceAsADataSet() throws Exception {
		String library = get(REPORTING + "/birt/reporting.rptlibrary").body();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(library.getBytes(StandardCharsets.UTF_8)));
		var xpath = XPathFactory.newInstance().newXPath();
		String set = "//*[local-name()='oda-data-set'][@name='resources_ReportPurchaseOrderResource']";
		assertEquals("/endeavourreporting60/purchaseOrder", xpath.evaluate(set + "//*[local-name()='structure'][*[@name='name']='servicePath']/*[@name='defaultValue']", xml));
		String parameters = set + "//*[local-name()='list-property'][@name='parameters']/*[local-name()='structure']/*[@name='name']";
		assertEquals("unid meta", String.join(" ", xpath.evaluate(parameters + "[.='unid']", xml), xpath.evaluate(parameters + "[.='meta']", xml)));
		assertEquals("SUBTOTALAMOUNT", xpath.evaluate(set + "//*[local-name()='list-property'][@name='columnHints']/*[local-name()='structure']/*[@name='columnName'][.='SUBTOTALAMOUNT']", xml));
	}
}
