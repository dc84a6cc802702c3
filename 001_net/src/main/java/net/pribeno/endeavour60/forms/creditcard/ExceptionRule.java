/*
 * Models a rule that flags a credit card document when all of its field conditions hold, unless
 * the document's employee is on the rule's exclusion list. Loading a rule also loads its
 * conditions from the Exception Fields view category that matches the rule's id. Each condition
 * parses its comparison value once, at load. check first applies the exclusion and then calls
 * evaluate on each condition, while getNotifyList resolves placeholder recipients against the same
 * document.
 */
package net.pribeno.endeavour60.forms.creditcard;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName = "ExceptionRule",
		  dbKey = DbKey.EMPEXP,
		  editable = false,
		  removable = false)
@Data
@EqualsAndHashCode(callSuper = false)
public class ExceptionRule extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column("Rule")
	private String rule;
	@Column("NotifyList")
	private List<String> notifyList; //could be Expense Manager (of employee), Employee, or specific people
	@Column("ExceptionList")
	private List<String> exceptionList;
	/**
	 * Has no column mapping: only doLoadDocument fills it, so it stays null until a load runs, and
	 * check then returns false.
	 */
	private List<ExceptionField> fieldList;

	@Override
	protected void doLoadDocument(@NonNull Document doc) throws Exception {
		// Both lists are reduced to common names so that check can compare them by plain equality
		// against the employee's common name.
		notifyList = EndeavourUtil.getCommonNames(notifyList);
		exceptionList = EndeavourUtil.getCommonNames(exceptionList);

		Database db = Objects.requireNonNull(doc.getParentDatabase());
		View view = EndeavourUtil.getView(db, "Exception Fields");
		// The navigator walks only the category keyed by this rule's id, so only conditions filed
		// under this rule are collected; a condition that fails to load surfaces as a
		// RuntimeException from ExceptionField.get.
		ViewNavigator viewNav = view.createViewNavFromCategory(getDocId());
		fieldList = StreamSupport.stream(viewNav.spliterator(), false)
				.map(ExceptionField::get)
				.collect(Collectors.toList());

	}

	/**
	 * The checked CMSDocumentException is logged and rethrown unchecked so that loading by
	 * universal id can be used as a stream mapper.
	 */
	public static ExceptionRule get(ViewEntry entry) {
		try {
			ExceptionRule rule = CMSDocument.getByUnid(Objects.requireNonNull(entry.getUniversalID()), DbKey.EMPEXP, ExceptionRule.class, true);
			return rule;
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			//We got an exception from the CMSDocument.get(), so rethrow
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns a new list in which the placeholders Expense Manager and Employee become the Manager
	 * and Employee item values of doc; any other name passes through unchanged.
	 */
	public List<String> getNotifyList(Document doc) {
		return notifyList.stream().map(name -> getNotifyName(name, doc)).collect(Collectors.toList());
	}

	private String getNotifyName(String name, Document doc) {
		if ("Expense Manager".equals(name)) {
			return doc.getItemValueString("Manager");
		}
		if ("Employee".equals(name)) {
			return doc.getItemValueString("Employee");
		}
		return name;
	}

	/**
	 * Conditions are AND-ed and stop at the first false one; an empty condition list makes
	 * allMatch true, so such a rule matches every non-excluded document.
	 */
	public boolean check(Document doc) {
		//First check if the user is excluded from this rule
		String employeeName = EndeavourUtil.getCommonName(doc.getItemValueString("Employee"));
		if (exceptionList != null && exceptionList.stream().anyMatch(name -> employeeName.equals(name))) {
			return false;
		}

		return fieldList != null && fieldList.stream().allMatch(field -> field.evaluate(doc));
	}

	@Override
	public boolean isProjectRelated() {
		return false;
	}

	/**
	 * One condition of a rule: it compares a named item of the checked document against value,
	 * using fieldType and comparator; dblValue, dateValue and patternRaw hold the forms of value
	 * parsed at load.
	 */
	@FormInfo(formName = "ExceptionField",
			  dbKey = DbKey.EMPEXP,
			  editable = false,
			  removable = false)
	@Data
	@EqualsAndHashCode(callSuper = false)
	public static class ExceptionField extends CMSDocument {
		private static final long serialVersionUID = 1L;

		@Column("FieldName")
		private String fieldName;
		@Column("FieldType")
		@Convert(EnumConverter.class)
		private FieldType fieldType;
		@Column("Comparator")
		@Convert(EnumConverter.class)
		private FieldComparator comparator;
		@Column("CompareValue")
		private String value;
		//Additional fields to store evaluation data (parse once)
		private Double dblValue;
		private LocalDate dateValue;
		/**
		 * Transient and rebuilt on demand by getPattern from patternRaw, so a deserialized
		 * condition recompiles it.
		 */
		private transient Pattern pattern;
		private String patternRaw;

		@Override
		protected void doLoadDocument(@NonNull Document doc) throws Exception {
			String itemValue = value;
			switch (fieldType) {
			case Date:
				if (!EndeavourStrings.isEmpty(itemValue) && !"Today".equals(itemValue)) {
					if (itemValue.startsWith("Today:")) {
						// Example: Today:-30 parses -30 and gives the date thirty days before the
						// load day; because the date is fixed at load, a condition kept in memory
						// goes on comparing against that day.
						int dayAdj = Integer.parseInt(itemValue.substring(6), 10);
						dateValue = LocalDate.now().plusDays(dayAdj);
					} else if (itemValue.startsWith("doc:")) {
						// Takes the date from the named item of this condition's own document, not
						// from the document later checked.
						dateValue = EndeavourDates.getLocalDate(doc, itemValue.substring(4));
					} else {
						dateValue = LocalDate.parse(itemValue, EndeavourDates.US_DATE);
					}
				} else {
					// An empty value or plain Today also resolves to the load day.
					dateValue = LocalDate.now();
				}
				break;
			case Number:
				if (itemValue != null && !itemValue.isEmpty()) {
					dblValue = Double.parseDouble(itemValue);
				} else {
					// An empty value compares against 0.0.
					dblValue = 0.0;
				}
				// Renames the given field to the item that evaluate reads, so a condition on
				// Amount compares BilledAmount; Category and Vendor are remapped the same way for
				// text fields.
				if ("Amount".equals(fieldName)) {
					fieldName = "BilledAmount";
				}
				break;
			default:
				if ("Category".equals(fieldName)) {
					fieldName = "MISIndustryCodeName";
				} else if ("Vendor".equals(fieldName)) {
					fieldName = "ChargeDescription";
				}
				break;
			}
			// Only regex conditions keep the raw pattern, which getPattern compiles on first use.
			if (comparator == FieldComparator.regex) {
				patternRaw = itemValue;
			}
		}

		public static ExceptionField get(ViewEntry entry) {
			try {
				ExceptionField field = CMSDocument.getByUnid(Objects.requireNonNull(entry.getUniversalID()), DbKey.EMPEXP, ExceptionField.class, true);
				return field;
			} catch (CMSDocumentException e) {
				EndeavourUtil.logException(e);
				//We got an exception from the CMSDocument.get(), so rethrow
				throw new RuntimeException(e);
			}
		}

		/**
		 * A regex comparator on a Date field leaves the result false; on a Number field it falls
		 * to the default branch and tests equality.
		 */
		public boolean evaluate(Document doc) {
			//Parse the document field value relative to the comparison value
			boolean result = false;
			switch (fieldType) {
			case Date:
				LocalDate dataDate = EndeavourDates.getLocalDate(doc, fieldName);
				LocalDate checkDate = Objects.requireNonNull(dateValue);
				switch (comparator) {
				case gt:
					result = dataDate.isAfter(checkDate);
					break;
				case gte:
					result = dataDate.equals(checkDate) || dataDate.isAfter(checkDate);
					break;
				case lt:
					result = dataDate.isBefore(checkDate);
					break;
				case lte:
					result = dataDate.equals(checkDate) || dataDate.isBefore(checkDate);
					break;
				case eq:
					result = dataDate.equals(checkDate);
					break;
				case regex:
					break;
				}

				break;
			case Number:
				double dataNumber = doc.getItemValueDouble(fieldName);
				switch (comparator) {
				case gt:
					result = dataNumber > dblValue;
					break;
				case gte:
					result = dataNumber >= dblValue;
					break;
				case lt:
					result = dataNumber < dblValue;
					break;
				case lte:
					result = dataNumber <= dblValue;
					break;
				default:
					result = dataNumber == dblValue;
					break;
				}

				break;
			default:
				String dataText = doc.getItemValueString(fieldName);
				switch (comparator) {
				case regex:
					Matcher matcher = getPattern().matcher(dataText);
					// lookingAt anchors only at the start: pattern acme matches ACME Hotel
					// case-insensitively, but not Hotel ACME.
					result = matcher.lookingAt();
					break;
				default:
					result = dataText.equals(value);
					break;
				}
			}
			return result;
		}

		@Override
		public boolean isProjectRelated() {
			return false;
		}

		/**
		 * Synchronized so that concurrent evaluations compile the pattern only once.
		 */
		public synchronized Pattern getPattern() {
			if (pattern == null) {
				pattern = Pattern.compile(patternRaw, Pattern.CASE_INSENSITIVE);
			}

			return pattern;
		}

	}

	/**
	 * Stored by constant name; eq is the default.
	 */
	public static enum FieldComparator implements DominoItemValueEnum<FieldComparator> {
		gt, gte, lt, lte, eq, regex;

		@Override
		public String getItemValue() {
			return name();
		}

		@Override
		public @NonNull FieldComparator getDefault() {
			return FieldComparator.eq;
		}
	}

	/**
	 * Chooses how a condition parses its value and reads the item; String is the default.
	 */
	public static enum FieldType implements DominoItemValueEnum<FieldType> {
		String, Number, Date;

		@Override
		public String getItemValue() {
			return name();
		}

		@Override
		public @NonNull FieldType getDefault() {
			return FieldType.String;
		}

	}
}
