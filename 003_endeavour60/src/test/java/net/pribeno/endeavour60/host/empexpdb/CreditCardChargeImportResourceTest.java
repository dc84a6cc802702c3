package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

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
		String vendor = with(document(database("OrgDB"), "Organization", "CompanyName", "Card Bank IM")).getItemValueString("DocID");
		HttpClient client = HttpClient.newHttpClient();
		String auth = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
		byte[] template = client.send(HttpRequest.newBuilder(get(SERVICES).uri().resolve(SERVICES + "creditCardCharges/import/generic/template"))
			.header("Authorization", auth).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
		ByteArrayOutputStream filled = new ByteArrayOutputStream();
		try(Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
			Sheet sheet = workbook.getSheet("Charges");
			Row header = sheet.getRow(0), row = sheet.createRow(1);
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
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(("--XYZ\r\nContent-Disposition: form-data; name=\"vendorDocId\"\r\n\r\n" + vendor + "\r\n--XYZ\r\nContent-Disposition: form-data; "
			+ "name=\"billDate\"\r\n\r\n2024-03-31\r\n--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"charges.xlsx\"\r\n"
			+ "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		body.writeBytes(filled.toByteArray());
		body.writeBytes("\r\n--XYZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
		HttpResponse<String> imported = client.send(HttpRequest.newBuilder(get(SERVICES).uri().resolve(SERVICES + "creditCardCharges/import/generic"))
			.header("Authorization", auth).header("Accept", "application/json").header("Content-Type", "multipart/form-data; boundary=XYZ")
			.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals("1", imported.body());
		Document charge = null;
		for(Object o : database("EmpExpDB").getAllDocuments()) {
			if("Fuel Stop IM".equals(((Document)o).getItemValueString("ChargeDescription"))) {
				charge = (Document)o;
			}
		}
		assertEquals(88.4, charge.getItemValueDouble("BilledAmount"));
		assertEquals("IM-1", charge.getItemValueString("EmployeeID"));
		assertEquals(vendor, charge.getItemValueString("CardVendorDocID"));
		assertEquals("Draft", charge.getItemValueString("Status"));
		assertEquals("Fuel Stop IM", row(rows("ccChargeList?category=IM-1"), charge).getString("vendor"), "the vendor the import wrote");
	}
}
