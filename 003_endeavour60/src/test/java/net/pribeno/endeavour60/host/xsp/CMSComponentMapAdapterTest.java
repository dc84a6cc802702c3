/*
 * Checks the component adapter made for a CheckRequest form. A validator built from a field's
 * constraints refuses an empty invoice number and accepts a filled one. Terms is typed as int,
 * property names start in lower case, and property keys translate to labels.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.faces.validator.ValidatorException;

import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.xsp.forms.component.CMSComponentMapAdapter;
import net.pribeno.endeavour60.xsp.forms.component.CMSComponentMapAdapterFactory;

import org.junit.jupiter.api.Test;

class CMSComponentMapAdapterTest extends XspTest {
	@Test
	void aFormsFieldsAreLabelledValidatedByTheirConstraintsAndTyped() {
		CMSComponentMapAdapter adapter = (CMSComponentMapAdapter)new CMSComponentMapAdapterFactory().createAdapter(new CheckRequest());
		// The message summary puts the field name before the constraint's text: "InvoiceNo: must
		// not be empty".
		ValidatorException refused = assertThrows(ValidatorException.class, () -> adapter.createValidator("InvoiceNo").validate(context(), field("invoice"), ""));
		assertEquals("InvoiceNo: must not be empty", refused.getFacesMessage().getSummary());
		// A non-empty value passes, so this call must not throw.
		adapter.createValidator("InvoiceNo").validate(context(), field("invoice"), "INV-77");
		assertEquals(int.class, adapter.getGenericType("Terms"));
		assertTrue(adapter.getPropertyNames().contains("invoiceNo"));
		assertEquals("Standard", adapter.getTranslationForProperty("standard"));
	}
}
