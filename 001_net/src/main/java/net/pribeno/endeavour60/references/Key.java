/*
 * Reads configuration references from the shared References.getReferences() object, addressed by a
 * DbKey plus a reference-key string, and converts them to strings, numbers, lists, booleans and
 * dates. Implementing enums supply only getDbKey and getReferenceKey, and every default method
 * queries References with that pair. The Optional accessors give empty for missing, blank or
 * unparseable values, while the plain getters return what References gives. The static helpers
 * turn a DbKey and key text back into a constant, so callers holding only strings can read a
 * value.
 */
package net.pribeno.endeavour60.references;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

public interface Key {

	DbKey getDbKey();

	String getReferenceKey();

	default @NonNull String getValue() {
		final var referenceValue = References.getReferences()
				.getReference(getReferenceKey(), getDbKey());
		return referenceValue == null ? "" : referenceValue;
	}

	default <T> T getValue(final Class<T> type) {
		return getValueForKey(getDbKey(), getReferenceKey(), type);
	}

	default int getValueInteger() {
		return References.getReferences().getReferenceAsInteger(getDbKey(), getReferenceKey());
	}

	/**
	 * Returns a reference as an Optional
	 *
	 * @return Optional containing the Integer value or empty if not defined
	 */
	default @NonNull Optional<@NonNull Integer> number() {
		// Uses the overload that takes the DbKey's text key. Parsing is base 10 without trimming,
		// and any failure gives empty: "42" yields 42, while "4.5" or " 42" yields empty.
		final var val = References.getReferences().getReference(getDbKey().getKey(), getReferenceKey());
		if ((val == null) || EndeavourStrings.isBlank(val))
			return Optional.empty();

		int value;
		try {
			value = Integer.parseInt(val, 10);
		} catch (final Exception e) {
			return Optional.empty();
		}
		return Optional.of(Integer.valueOf(value));
	}

	default @NonNull Optional<@NonNull Double> currency() {
		// Built on text(), so blank values are already empty; the parsed number then passes
		// through EndeavourUtil.getCurrency.
		final var val = text().orElse(null);
		if (val == null)
			return Optional.empty();

		double value;
		try {
			value = Double.parseDouble(val);
		} catch (final Exception e) {
			return Optional.empty();
		}
		return Optional.of(Double.valueOf(EndeavourUtil.getCurrency(value).doubleValue()));
	}

	default @NonNull Optional<@NonNull List<String>> list() {
		final var vals = References.getReferences().getReferenceAsList(getDbKey(), getReferenceKey());
		if ((vals == null) || vals.isEmpty())
			return Optional.empty();
		// A list whose first entry is blank counts as undefined, so ["", "a"] gives empty.
		if (EndeavourStrings.isBlank(vals.get(0)))
			return Optional.empty();
		return Optional.of(vals);
	}

	default @NonNull Optional<@NonNull String> text() {
		final var val = References.getReferences().getReference(getDbKey().getKey(), getReferenceKey());
		if ((val == null) || EndeavourStrings.isBlank(val))
			return Optional.empty();
		return Optional.of(val);
	}

	default @NonNull Optional<@NonNull Boolean> yes() {
		final var val = References.getReferences().getReference(getDbKey().getKey(), getReferenceKey());
		if ((val == null) || EndeavourStrings.isBlank(val))
			return Optional.empty();
		// Only the first character of the trimmed, lower-cased text counts: "Yes", "true" and "T"
		// give TRUE, while "no", "1" and "on" give FALSE.
		final var ch = val.trim().toLowerCase(Locale.US).charAt(0);
		if ((ch == 'y') || (ch == 't'))
			return Optional.of(Boolean.TRUE);
		return Optional.of(Boolean.FALSE);
	}

	default @NonNull Optional<@NonNull LocalDate> date() {
		final var val = text().orElse(null);
		if (val == null)
			return Optional.empty();
		// The text must match month/day/four-digit year; a null from parseDate gives empty.
		final LocalDate value = EndeavourDates.parseDate(val, "MM/dd/yyyy");
		if (value == null)
			return Optional.empty();
		return Optional.of(value);
	}

	default @NonNull List<String> getValueList() {
		return References.getReferences().getReferenceAsList(getDbKey(), getReferenceKey());
	}

	default boolean isSet() {
		return References.getReferences().doesReferenceExist(getDbKey().getKey(), getReferenceKey());
	}

	default boolean isTrue() {
		// Test environments always get false, whatever is stored.
		if (RuntimeEnvironment.current().isTestEnvironment())
			return false;
		return References.getReferences().getReferenceAsBoolean(getDbKey(), getReferenceKey());
	}

	@SuppressWarnings("unchecked")
	static <T> T getValueForKey(final DbKey dbKey, final String key, final Class<T> type) {
		Object val;
		// Selects the lookup by exact class. Any type other than String, List, Integer or Boolean
		// falls back to the string form, and the unchecked cast does not verify the result against
		// T.
		if (type.equals(String.class))
			val = NullUtil.toString(References.getReferences().getReference(key, dbKey));
		else if (type.equals(List.class))
			val = References.getReferences().getReferenceAsList(dbKey, key);
		else if (type.equals(Integer.class))
			val = Integer.valueOf(References.getReferences().getReferenceAsInteger(dbKey, key));
		else if (type.equals(Boolean.class))
			val = Boolean.valueOf(References.getReferences().getReferenceAsBoolean(dbKey, key));
		else
			val = NullUtil.toString(References.getReferences().getReference(key, dbKey));

		return (T) val;
	}

	/**
	 * The exception is returned, not thrown; its message joins the DbKey's text key and the
	 * reference key with a colon.
	 */
	static IllegalStateException errorMissingKey(final Key key) {
		return new IllegalStateException(
				key.getDbKey().getKey() + ":" + key.getReferenceKey() + " is not defined!");
	}

	static Key getKey(final String keyText, final Key... keyValues) {
		// Matches each constant's reference string, not its enum name, and returns the first hit:
		// "InactiveReasons-Contact" finds OrgKeys.InactiveReasons_Contact, but
		// "InactiveReasons_Contact" finds nothing.
		if (EndeavourStrings.isEmpty(keyText))
			return null;
		for (final Key key : keyValues)
			if (keyText.equals(key.getReferenceKey()))
				return key;
		return null;
	}

	static String getValue(final DbKey dbKey, final String refKeyText) {
		Key refKey;
		// PROJECTSCHED is served by ScheduleKeys. An unlisted DbKey or unmatched text gives "",
		// and a null dbKey throws NullPointerException at the switch.
		switch (dbKey) {
		case CRM:
			refKey = Key.getKey(refKeyText, CRMKeys.values());
			break;
		case CONTRACT:
			refKey = Key.getKey(refKeyText, ContractKeys.values());
			break;
		case DOCLIB:
			refKey = Key.getKey(refKeyText, DocLibKeys.values());
			break;
		case EMPEXP:
			refKey = Key.getKey(refKeyText, EmpExpKeys.values());
			break;
		case EXPED:
			refKey = Key.getKey(refKeyText, ExpedKeys.values());
			break;
		case EXTRANS:
			refKey = Key.getKey(refKeyText, ExpedTransKeys.values());
			break;
		case FIELD:
			refKey = Key.getKey(refKeyText, FieldKeys.values());
			break;
		case ORG:
			refKey = Key.getKey(refKeyText, OrgKeys.values());
			break;
		case PAYMENT:
			refKey = Key.getKey(refKeyText, PaymentKeys.values());
			break;
		case PLAN:
			refKey = Key.getKey(refKeyText, PlanKeys.values());
			break;
		case PROJECT:
			refKey = Key.getKey(refKeyText, ProjectKeys.values());
			break;
		case PROJECTSCHED:
			refKey = Key.getKey(refKeyText, ScheduleKeys.values());
			break;
		case REF:
			refKey = Key.getKey(refKeyText, RefKeys.values());
			break;
		case RISK:
			refKey = Key.getKey(refKeyText, RiskKeys.values());
			break;
		default:
			refKey = null;
			break;
		}
		if (refKey == null)
			return "";
		return refKey.getValue();
	}
}
