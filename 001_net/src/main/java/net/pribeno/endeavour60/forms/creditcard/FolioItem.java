/*
 * Converts between folio line items and three parallel multi-value items on a document,
 * Folio_ItemDate, Folio_ItemAmount and Folio_ItemDesc, where position i in each list describes one
 * item. getFolioItems reads those lists into objects, tolerating bad entries, and write stores a
 * list back as three aligned lists.
 */
package net.pribeno.endeavour60.forms.creditcard;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

@NoArgsConstructor
@Getter
@Setter
public class FolioItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date date;
	private double amount;
	private String description;

	public static List<FolioItem> getFolioItems(Document doc) {
		try {
			List<FolioItem> itemList = new ArrayList<>();
			doc = Objects.requireNonNull(doc);
			if (EndeavourDominoUtil.hasItem(doc, "Folio_ItemDate")) {
				List<String> dateList = NullUtil.getItemValues(doc, "Folio_ItemDate", String.class);
				List<Double> amtList = NullUtil.getItemValues(doc, "Folio_ItemAmount", Double.class);
				List<String> descList = NullUtil.getItemValues(doc, "Folio_ItemDesc", String.class);
				// Only indexes present in all three lists are read: with 3 dates, 2 amounts and 3
				// descriptions, two items are built.
				int listLength = Math.min(descList.size(), Math.min(dateList.size(), amtList.size()));

				for (int i = 0; i < listLength; i++) {
					FolioItem item = new FolioItem();
					try {
						String date = dateList.get(i);
						// A null date leaves item.date null instead of dropping the item.
						if (date != null) {
							item.date = EndeavourDates.getDate(LocalDate.parse(date, EndeavourDates.US_DATE));
						}
						item.amount = amtList.get(i);
						item.description = descList.get(i);
					} catch (Exception e) {
						item = null; //skip the item
					}
					if (item != null) {
						itemList.add(item);
					}
				}
			}

			return itemList;
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	public static void write(List<FolioItem> itemList, Document doc) {
		// A null or empty list removes all three items; otherwise each item is rewritten in full,
		// so the lists stay aligned by index.
		if (itemList == null || itemList.isEmpty()) {
			doc.removeItem("Folio_ItemDate");
			doc.removeItem("Folio_ItemAmount");
			doc.removeItem("Folio_ItemDesc");
		} else {
			List<String> dateList = new ArrayList<>();
			List<Double> amountList = new ArrayList<>();
			List<String> descriptionList = new ArrayList<>();
			for (FolioItem item : itemList) {
				dateList.add(EndeavourDates.formatDate(item.getDate(), "MM/dd/yyyy"));
				amountList.add(item.getAmount());
				descriptionList.add(item.getDescription());
			}
			doc.replaceItemValue("Folio_ItemDate", dateList);
			doc.replaceItemValue("Folio_ItemAmount", amountList);
			doc.replaceItemValue("Folio_ItemDesc", descriptionList);

		}
	}

}
