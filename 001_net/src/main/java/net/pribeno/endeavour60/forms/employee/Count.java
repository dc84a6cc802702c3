/*
 * Lazily counts documents in an EMPEXP view, either all entries or only those under a category
 * key, and builds localized text from that count. Both results are cached: -1 marks an unknown
 * count and null marks text not yet built. setKey clears both caches when the key changes.
 */
package net.pribeno.endeavour60.forms.employee;

import java.io.Serializable;
import java.text.MessageFormat;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Localization;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewNavigator;

@ReferenceDatabases({ DbKey.EMPEXP })
public class Count implements Serializable {
	private static final long serialVersionUID = 1L;
	// -1 means not computed yet or the last lookup failed, so the next getCount call tries again.
	private int count;
	private String countText;
	private String key;
	@Setter
	@Getter
	private String viewName;

	// The no-key constructor counts every entry of EmpByFirstName, and the key-only constructor
	// counts one category of EmpByOffice.
	public Count() {
		key = null;
		viewName = "EmpByFirstName";
		count = -1;
	}

	public Count(String key) {
		this.key = key;
		viewName = "EmpByOffice";
		count = -1;
	}

	public Count(String key, String viewName) {
		this.key = key;
		this.viewName = viewName;
		count = -1;
	}

	public int getCount() {
		if (count == -1) {
			try {
				View view = DbKey.EMPEXP.getView(EndeavourUtil.assertNotEmpty(viewName, this, "viewName"));
				// An empty key counts the whole view; otherwise only the entries under that
				// category are counted.
				if (EndeavourStrings.isEmpty(key)) {
					count = view.getAllEntries().getCount();
				} else {
					ViewNavigator viewNav = view.createViewNavFromCategory(key);
					count = viewNav.getCount();
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				count = -1;
			}
		}
		return count;
	}

	public String getCountText() {
		if (countText == null) {
			try {
				if (this.count == -1) {
					getCount();
				}
				Localization locale = new Localization();
				String format = locale.getProperty("employeeCount");
				// The count is passed as the first format argument; if the lookup failed, -1 is
				// formatted.
				countText = MessageFormat.format(format, count);
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				countText = null;
			}
		}
		return countText;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		String localKey = key;

		// An empty string is treated as null, and any null or different key clears the cached
		// count and text.
		if ("".equals(localKey)) {
			localKey = null;
		}

		if (localKey == null || !localKey.equals(this.key)) {
			count = -1;
			countText = null;
		}
		this.key = localKey;
	}
}
