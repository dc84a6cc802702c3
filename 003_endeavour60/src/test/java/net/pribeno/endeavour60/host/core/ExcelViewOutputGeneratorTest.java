/*
 * Exports an in-memory view of 65000 one-column rows through the Excel generator and reads the
 * result back as an .xlsx workbook. The anonymous BaseView answers the same list as its data and
 * as its source, with a fixed modification time and one database key. The export runs on a thread
 * of the program's executor, and the test waits for it before opening the bytes.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.util.EndeavourThreadFactory;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.io.ExcelViewOutputGenerator;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** A view exported to Excel: from 65000 rows on, as an .xlsx workbook with its columns sized to their content. */
class ExcelViewOutputGeneratorTest extends CoreTest {
	@Test
	void aLargeViewIsExportedAsXlsx() throws Exception {
		List<Item> items = new ArrayList<>();
		// Exactly 65000 rows, the count at which the export must switch to .xlsx.
		for(int i = 0; i < 65000; i++) {
			items.add(new Item("Item " + i));
		}
		BaseView<Item> view = new BaseView<>("", Item.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public List<Item> getData() {
				return items;
			}

			@Override
			protected List<Item> fetchDataFromSource() {
				return items;
			}

			@Override
			public Instant getLastModified() {
				// A fixed time, so the view's modification date does not depend on the clock.
				return Instant.EPOCH;
			}

			@Override
			public Collection<DbKey> getDbKey() {
				return Set.of(DbKey.EXPED);
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// in one of the program's threads, which have the CDI contexts the export's beans need
		EndeavourThreadFactory.EXECUTOR.submit(() -> {
			// ALL_ITEMS asks for every row of the view.
			ExcelViewOutputGenerator.INSTANCE.out(out, view, RequestRange.ALL_ITEMS, null);
			return null;
		}).get();
		try(Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
			Sheet sheet = workbook.getSheet("Items");
			// Row 0 holds the header, so item i sits on row i + 1: Item 64999 on row 65000.
			assertEquals("Item 64999", sheet.getRow(65000).getCell(0).getStringCellValue());
		}
	}

	/** A row of the view: one text column. */
	public static class Item extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String description;

		public Item() {
		}

		Item(final String description) {
			this.description = description;
		}

		/**
		 * The view's one text column is read through this getter.
		 */
		public String getDescription() {
			return description;
		}
	}
}
