package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import java.util.List;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.refdb.ExpenseExceptionTask;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * The hourly policy check of card charges, run through the program's executor as its schedule runs it: a charge that all fields of
 * an exception rule match is marked questionable with the rule (rules and their fields are kept with the host's own tools); the
 * others are only marked checked.
 */
class ExpenseExceptionTaskTest extends EmpExpFixture {
	@Test
	void marksTheChargesThatARuleMatchesQuestionable() throws Exception {
		Database db = database("EmpExpDB");
		// The rule's DocID is what its fields point back to through ParentDocID.
		String rule = with(document(db, "ExceptionRule", "Rule", "Casino over 100", "NotifyList", "Expense Manager")).getItemValueString("DocID");
		with(document(db, "ExceptionField", "ParentDocID", rule, "FieldName", "Vendor", "FieldType", "String", "Comparator", "regex", "CompareValue", "lucky star"));
		with(document(db, "ExceptionField", "ParentDocID", rule, "FieldName", "Amount", "FieldType", "Number", "Comparator", "gt", "CompareValue", "100"));
		// Every field must match. The big charge meets the regex and 250 > 100; the small one
		// meets the regex, but 40 is not over 100.
		Document big = charge("XT-1", "", 250.0, "ChargeDescription", "LUCKY STAR CASINO", "Manager", "CN=Mia Manager/O=local");
		Document small = charge("XT-1", "", 40.0, "ChargeDescription", "LUCKY STAR CASINO");

		// get() blocks until the task ends, so the checks below see what it wrote.
		RuntimeEnvironment.current().getScheduledExecutorService().submit(new ExpenseExceptionTask()).get();
		// The questionable list is read as a person with ExpenseAdmin.
		JsonArray rows = rowsAs(person("XT-ADM", "ExpenseAdmin"), "ccChargeListQuestionable");
		assertNotNull(row(rows, big), rows.toString());
		assertNull(row(rows, small));
		// A matched charge records the DocID of the rule that matched it.
		assertEquals(List.of(rule), db.getDocumentByUNID(big.getUniversalID()).getItemValues("ExceptionDocIDList", String.class));
		// An unmatched charge is still marked checked with "Y".
		assertEquals("Y", db.getDocumentByUNID(small.getUniversalID()).getItemValueString("PolicyChecked"));
	}
}
