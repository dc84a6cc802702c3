package net.pribeno.endeavour60.forms.incident;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import lombok.Data;

import org.garvovo.domino.Document;

/**
 * One witness of an incident. The witnesses of a report are kept in three parallel items (names,
 * phones, other details) matched by position.
 */
@Data
public class Witness implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String NAME_FIELD = "WitnessName";
	private static final String PHONE_FIELD = "WitnessPhone";
	private static final String OTHER_FIELD = "WitnessOther";

	private String name;
	private String phone;
	private String other;

	/** One witness per stored name; a missing phone or other entry reads as "". */
	public static List<Witness> getWitnesses(Document doc) {
		List<Witness> list = new ArrayList<>();
		if (doc == null) {
			return list;
		}
		// Each of the three items is read separately; they are matched only by position.
		List<?> names = doc.getItemValue(NAME_FIELD);
		List<?> phones = doc.getItemValue(PHONE_FIELD);
		List<?> others = doc.getItemValue(OTHER_FIELD);
		// The names item decides how many witnesses there are. Phones or other entries beyond its
		// length are ignored.
		for (int i = 0; i < names.size(); i++) {
			// String.valueOf turns a non-text value into its text form.
			String name = String.valueOf(names.get(i));
			// A lone empty name gives no witness. An empty name among several still gives one.
			if (name.isEmpty() && names.size() == 1) {
				break;
			}
			Witness witness = new Witness();
			witness.setName(name);
			witness.setPhone(i < phones.size() ? String.valueOf(phones.get(i)) : "");
			witness.setOther(i < others.size() ? String.valueOf(others.get(i)) : "");
			list.add(witness);
		}
		return list;
	}

	/** Rewrites the three items in list order; null values are stored as "". */
	public static void saveWitnesses(Document doc, List<Witness> witnessList) {
		Vector<Object> names = new Vector<>();
		Vector<Object> phones = new Vector<>();
		Vector<Object> others = new Vector<>();
		// A null list is saved like an empty one.
		if (witnessList != null) {
			for (Witness witness : witnessList) {
				names.add(witness.getName() == null ? "" : witness.getName());
				phones.add(witness.getPhone() == null ? "" : witness.getPhone());
				others.add(witness.getOther() == null ? "" : witness.getOther());
			}
		}
		// All three items are replaced even when the lists are empty, so that their positions stay
		// aligned for getWitnesses.
		doc.replaceItemValue(NAME_FIELD, names);
		doc.replaceItemValue(PHONE_FIELD, phones);
		doc.replaceItemValue(OTHER_FIELD, others);
	}
}
