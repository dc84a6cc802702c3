/*
 * Round-trips the card charge import: the generic template is downloaded as bytes, one data row is
 * filled in under the headers it names, and the workbook is posted back as a multipart upload with
 * a vendor organization and a bill date. The reply counts the imported rows. The one charge is
 * then found by its description and checked for amount, employee matched by e-mail, Draft status
 * and the vendor shown in the employee's charge list.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Card charges imported from the spreadsheet template: each row a draft charge of the card holder found by e-mail, for the card's vendor. */
class CreditCardChargeImportResourceTest extends EmpExpFixture {
	@Test
	void importsTheChargesOfAFilledInTemplate() throws Exception {
		employee("IM-1", "Ian", "Import", "Email", "ian.import@example.com");
		// The card vendor organization's DocID is sent as vendorDocId with the upload.
		String vendor = with(document(database("OrgDB"), "Organization", "CompanyName", "Card Bank IM")).getItemValueString("DocID");
		byte[] template = send(USER, "GET", SERVICES + "creditCardCharges/import/generic/template", null, null, HttpResponse.BodyHandlers.ofByteArray()).body();
		ByteArrayOutputStream filled = new ByteArrayOutputStream();
		try(Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
			Sheet sheet = workbook.getSheet("Charges");
			Row header = sheet.getRow(0), row = sheet.createRow(1);
			// Cells are placed by header text rather than by fixed column, so a reordered template
			// still fills; headers without a case are left blank.
			for(int i = 0; i < header.getLastCellNum(); i++) {
				switch(header.getCell(i).getStringCellValue()) {
					case "Charge Date" -> row.createCell(i).setCellValue(LocalDate.of(2024, 3, 7));
					case "Amount" -> row.createCell(i).setCellValue(88.4);
					case "Vendor" -> row.createCell(i).setCellValue("Fuel Stop IM");
					case "Employee Email" -> row.createCell(i).setCellValue("ian.import@example.com");
					default -> { }
				}
			}
			workbook.write(filled);
		}
		HttpResponse<String> imported = send(USER, "POST", SERVICES + "creditCardCharges/import/generic", MULTIPART, multipartBody("vendorDocId", vendor,
			"billDate", "2024-03-31", "file=charges.xlsx", filled.toByteArray()), HttpResponse.BodyHandlers.ofString());
		assertEquals("1", imported.body());
		Document charge = null;
		// The whole database is scanned for the charge by its ChargeDescription, which holds the
		// Vendor cell's text.
		for(Object o : database("EmpExpDB").getAllDocuments()) {
			if("Fuel Stop IM".equals(((Document)o).getItemValueString("ChargeDescription"))) {
				charge = (Document)o;
			}
		}
		assertEquals(88.4, charge.getItemValueDouble("BilledAmount"));
		assertEquals("IM-1", charge.getItemValueString("EmployeeID"));
		assertEquals("Draft", charge.getItemValueString("Status"));
		assertEquals("Fuel Stop IM", row(rows("ccChargeList?category=IM-1"), charge).getString("vendor"), "the vendor the import wrote");
	}
}
