/*
 * Builds a form layout with one column block holding two labelled rows, and compares
 * EndeavourFormTableRenderer's grid markup. Before rendering, messages are queued for the form
 * itself and for one field. The form's message appears at the top as a danger alert; the field's
 * message marks its group has-error and shows as help text beside it. The row helper sets a row's
 * medium width and offset and wraps one input.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xsp.extlib.component.data.FormLayout;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;

import net.pribeno.endeavour60.xsp.control.CMSUIFormLayoutColumn;
import net.pribeno.endeavour60.xsp.control.CMSUIFormLayoutRow;
import net.pribeno.endeavour60.xsp.renderkit.EndeavourFormTableRenderer;

import org.junit.jupiter.api.Test;

class EndeavourFormTableRendererTest extends XspTest {
	@Test
	void theFormIsLaidOutOnTheGridWithItsErrors() throws Exception {
		FormLayout form = new FormLayout() {};
		form.setId("vendorForm");
		form.setFormTitle("Vendor");
		CMSUIFormLayoutColumn block = new CMSUIFormLayoutColumn();
		block.setStyleClass("vendor-block");
		block.getChildren().add(row("Vendor", "vendorName", 6, 0));
		block.getChildren().add(row("Amount", "amount", 4, 2));
		form.getChildren().add(block);
		// The form joins the view root so client ids and findComponent resolve; the messages below
		// are keyed by those ids.
		context().getViewRoot().getChildren().add(form);
		context().addMessage(form.getClientId(context()), new FacesMessage(FacesMessage.SEVERITY_ERROR, "The vendor could not be saved", null));
		context().addMessage(form.findComponent("amount").getClientId(context()), new FacesMessage(FacesMessage.SEVERITY_ERROR, "Amount is required", null));
		// Width 6 with offset 0 gives col-md-6 alone, while width 4 with offset 2 adds
		// col-md-offset-2; the two groups carry generated ids j_id2 and j_id3.
		assertEquals("\n<div class=\"header\"><h4>Vendor</h4></div><div id=\"vendorForm\" class=\"form-horizontal\">"
			+ "<div class=\"alert alert-danger xspMessage\"><ul><li>The vendor could not be saved</li></ul></div><div class=\"vendor-block row\"><div class=\"col-md-6\">\n"
			+ "<div id=\"j_id2\" class=\"form-group\"><label class=\"control-label cms-field-label col-sm-4\" for=\"vendorName\">Vendor</label><div class=\"col-sm-8\"></div></div></div>"
			+ "<div class=\"col-md-4 col-md-offset-2\">\n<div id=\"j_id3\" class=\"form-group has-error\"><label class=\"control-label cms-field-label col-sm-4\" for=\"amount\">Amount</label>"
			+ "<div class=\"col-sm-8\"><div class=\"help-block\" for=\"amount\">Amount is required</div></div></div></div></div>\n\n<!--End of multi columns-->\n</div>",
			render(form, new EndeavourFormTableRenderer()));
	}

	private static CMSUIFormLayoutRow row(final String label, final String fieldId, final int md, final int mdOffset) {
		CMSUIFormLayoutRow row = new CMSUIFormLayoutRow();
		row.setLabel(label);
		row.setMd(md);
		row.setMdOffset(mdOffset);
		UIInput field = field(fieldId);
		row.getChildren().add(field);
		return row;
	}
}
