/*
 * Reads the "Profile-Notify" profile document from the reference database and sorts its items into
 * two maps. Items whose names end in "Enabled" become on/off flags keyed by the name without that
 * suffix, items starting with "$" are skipped, and every other item is kept as text. Each call to
 * get() builds a new instance, so the profile is read again every time.
 */
package net.pribeno.endeavour60.lsroutines;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;

/**
 * Mail notification profile for databases
 *
 */
public class NotifyProfile implements Serializable {

	private final static long serialVersionUID = 1L;

	/**
	 * get the Profile-Notify settings from the Reference database
	 */
	private NotifyProfile() {
		Database db = DbKey.REF.getDatabase();
		Document doc = db.getProfileDocument("Profile-Notify", "Profile-Notify");
		for (Item item : doc.getItems()) {
			String fieldName = item.getName();
			if (fieldName.startsWith("$")) {
			} else
			if (fieldName.endsWith("Enabled")) {
				// Cuts the name at the first "Enabled", so "ApprovalEnabled" is stored under
				// "Approval".
				int index = fieldName.indexOf("Enabled");
				fieldName = fieldName.substring(0,index);
				// A flag is on only when its value starts with "Y".
				boolean fieldValue = item.getValueString().startsWith("Y");
				flagList.put(fieldName, fieldValue);
			} else {
				String fieldValue = item.getText();
				fieldList.put(fieldName, fieldValue);
			}
		}
	}

	public static NotifyProfile get() {
		return new NotifyProfile();
	}
	
	public boolean isEnabled(@NonNull final String key) {
		Boolean value = flagList.get(key);
		// A key that was never read from the profile counts as off.
		return value == null ? false : value;
	}

	public String getField(@NonNull final String fieldName) {
		return fieldList.get(fieldName);
	}

	private final Map<String,String> fieldList = new ConcurrentHashMap<>();
	private final Map<String,Boolean> flagList = new ConcurrentHashMap<>();
}
