/*
 * Checks the per-user column layout of a view. By default the controller's enabled columns are
 * listed in its order. configureView loads editable ColumnSettings that can be moved and enabled,
 * and saveSettings makes getColumns follow them. discardChanges throws away edits made since the
 * last save. The test controller supplies three shown columns and one disabled column.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.FilterColumnInfo;
import net.pribeno.endeavour60.xsp.beans.ViewConfigurationBean;
import net.pribeno.endeavour60.xsp.beans.ViewConfigurationBean.ColumnSettings;
import net.pribeno.endeavour60.xsp.views.ViewActionContainer;

import org.junit.jupiter.api.Test;

class ViewConfigurationBeanTest extends XspTest {
	/** A view of check requests as a page's form controller gives it: number, vendor, amount and a hidden batch column. */
	static class CheckRequestController extends AbstractFormController<CheckRequest> {
		/**
		 * Only the column information matters here; the other overrides return fixed values.
		 */
		@Override public Class<?> getServiceClass() { return Object.class; }
		@Override public String getViewTitle() { return "Check Requests"; }
		@Override public String getViewSearchPlaceholder() { return "Search"; }
		@Override public ViewActionContainer getActions() { return null; }
		@Override public List<FilterColumnInfo> getFilterTableColumnInfo() {
			return List.of(new FilterColumnInfo("No", "AuInvNum"), new FilterColumnInfo("Vendor", "VendorName"), new FilterColumnInfo("Amount", "Amount"),
				new FilterColumnInfo("Batch", "BatchNo").enabled(false));
		}
	}

	@Test
	void aUsersColumnChoicesAreKeptForTheSessionOnceSaved() {
		CheckRequestController controller = new CheckRequestController();
		ViewConfigurationBean configuration = ViewConfigurationBean.get();
		// The disabled Batch column is left out until the user enables it.
		assertEquals(List.of("AuInvNum", "VendorName", "Amount"), columns(controller));

		configuration.configureView(controller);
		List<ColumnSettings> settings = configuration.getColumnSettings();
		// Moving the first setting down swaps it with the second, so No and Vendor trade places.
		configuration.moveDown(settings.get(0));
		// The hidden batch column, fourth in the settings list, is switched on and is listed last
		// after saving.
		ColumnSettings batch = settings.get(3);
		batch.setEnabled(true);
		batch.update();
		configuration.saveSettings();
		assertEquals(List.of("VendorName", "AuInvNum", "Amount", "BatchNo"), columns(controller));

		// Disabling the first column and then discarding leaves the saved layout as it was, so the
		// same four columns come back.
		configuration.getColumnSettings().get(0).setEnabled(false);
		configuration.discardChanges();
		configuration.saveSettings();
		assertEquals(List.of("VendorName", "AuInvNum", "Amount", "BatchNo"), columns(controller));
	}

	private static List<String> columns(final CheckRequestController controller) {
		return ViewConfigurationBean.get().getColumns(controller).stream().map(FilterColumnInfo::getColumnName).toList();
	}
}
