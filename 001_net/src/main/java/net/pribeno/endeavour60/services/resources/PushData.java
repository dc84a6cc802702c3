/*
 * Builds mobile push payloads from the current user's awaiting-action entries. The loaded
 * awaiting-action contributors are sorted by their natural order, and each one's tabular entries
 * are scanned row by row. Only rows of type ENTRY become a Push. Each Push carries a notification
 * title and body plus a data map that identifies the source document.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.services.notification.Push;
import net.pribeno.endeavour60.services.notification.PushMessage;
import net.pribeno.endeavour60.services.notification.PushNotification;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

@Path("/mobile/pushData")
public class PushData {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Mobile")
	@Operation(summary = "Work in Progress", description = "WiP: A service to return the current users's awaiting actions in a mobile push format")
	public List<Push> get() {
		final List<Push> results = new ArrayList<>();

		final List<MyAwaitingActionContributor> contributorList = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class)
				.stream().filter(DashboardContributor::isLoaded).sorted().collect(Collectors.toList());
		for (final MyAwaitingActionContributor contributor : contributorList) {
			final AbstractTabularData entryData = contributor.getEntries();
			final String cn = UserInfo.getUserInfo().getCommonName();
			final String myExpenses = Translation.translate("myExpenses"); //$NON-NLS-1$

			for (int i = 0; i < entryData.getRowCount(); i++) {
				// setRowIndex moves the shared cursor, so it must run before getRowType and
				// getRowData read the current row.
				entryData.setRowIndex(i);
				if (entryData.getRowType() == AbstractTabularData.RowType.ENTRY) {
					final DashboardContributor.Entry entry = (DashboardContributor.Entry) entryData.getRowData();
					// This changes the entry itself: when the subcategory equals the current
					// user's common name, it is replaced by the translated "myExpenses" label,
					// which then appears in the title.
					if (EndeavourStrings.equals(entry.getSubcategory(), cn)) {
						entry.setSubcategory(myExpenses);
					}

					final Push item = new Push();
					final PushMessage message = new PushMessage();
					final PushNotification notification = new PushNotification();
					final String subcategory = entry.getSubcategory();
					final String title;

					// For example, subcategory "Finance" and form "Invoice" give "Finance
					// Invoice", while a null or empty subcategory gives just "Invoice".
					if ((subcategory == null) || subcategory.isEmpty()) {
						title = entry.getForm();
					} else {
						title = subcategory + ' ' + entry.getForm();
					}

					notification.setTitle(title);
					notification.setBody(entry.getDescription());
					message.setNotification(notification);

					// The keys identify the source document by unid, database path and form.
					final Map<String, String> data = new HashMap<>();
					data.put("unid", entry.getUnid());
					data.put("dbPath", entry.getDbPath());
					data.put("form", entry.getForm());
					message.setData(data);
					message.setTopic("TODO: Topic");
					item.setMessage(message);

					results.add(item);
				}
			}
		}

		return results;
	}
}
