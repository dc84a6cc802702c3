/*
 * Renders the Select2 control and checks the data attributes that the page script reads. An
 * editable field turns each setting into a data-s2 attribute, and parameters become a JSON object.
 * As an Endeavour service, the service url gets the request's context path and the services path
 * in front of it. The refresh call is placed before the field's own onchange code. A read-only
 * field shows its readOnlyValue instead of the stored value, disabled, with only the given style
 * class.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.xsp.control.Select2Control;
import net.pribeno.endeavour60.xsp.control.ServiceParam;
import net.pribeno.endeavour60.xsp.renderkit.Select2Renderer;

import org.junit.jupiter.api.Test;

class Select2ControlTest extends XspTest {
	@Test
	void anEditableFieldCarriesItsServiceSettingsAndRefreshesBeforeItsOwnOnChange() throws Exception {
		Select2Control vendor = new Select2Control();
		vendor.setId("vendor");
		vendor.setValue("V-100");
		vendor.setServiceUrl("/vendors/search");
		vendor.setEndeavourService(true);
		ServiceParam project = new ServiceParam();
		project.setName("projectNo");
		project.setValue("P-9");
		vendor.setServiceParams(List.of(project));
		vendor.setMultiple(true);
		vendor.setMinimumInput(2);
		// htmlService adds the html-select2 class and data-s2-allowhtml to the editable field.
		vendor.setHtmlService(true);
		vendor.setPlaceholder("Pick a vendor");
		vendor.setRefreshId("totals");
		// The field's own code is appended after the partial refresh, so the refresh runs first.
		vendor.setOnChange("recalc();");
		assertEquals("<input type=\"text\" id=\"vendor\" name=\"vendor\" value=\"V-100\" class=\"html-select2\" style=\"\" data-s2=\"true\""
			+ " data-s2-serviceurl=\"" + context().getExternalContext().getRequestContextPath() + "/endeavourservices60/vendors/search\""
			+ " data-s2-serviceparams=\"{&quot;projectNo&quot;:&quot;P-9&quot;}\" data-s2-multiple=\"true\" data-s2-allowclear=\"false\""
			+ " data-s2-allowuserinput=\"false\" data-s2-minimuminput=\"2\" data-s2-allowhtml=\"true\" placeholder=\"Pick a vendor\""
			+ " onchange=\"XSP.partialRefreshPost('totals', {params : {disableValidators : true}});recalc();\"></input>", render(vendor, new Select2Renderer()));
	}

	@Test
	void aReadOnlyFieldShowsItsDisplayValueDisabled() throws Exception {
		open("/home.xsp", Map.of());
		Select2Control vendor = new Select2Control();
		vendor.setId("vendor");
		vendor.setValue("V-100");
		vendor.setReadOnly(true);
		vendor.setReadOnlyValue("Acme Lumber");
		// In read-only form htmlService adds no class; only wide is written.
		vendor.setHtmlService(true);
		vendor.setStyleClass("wide");
		assertEquals("<input type=\"text\" id=\"vendor\" name=\"vendor\" value=\"Acme Lumber\" class=\"wide\" style=\"\" disabled=\"true\"></input>",
			render(vendor, new Select2Renderer()));
	}
}
