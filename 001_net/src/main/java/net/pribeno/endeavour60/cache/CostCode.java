package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import lotus.domino.NotesException;
import lotus.domino.ViewEntry;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * A single cost code entry.
 */
public class CostCode implements Serializable {
	/**
	 * Instances are held in an application scoped cache, so they must stay serializable along with
	 * the other cached types.
	 */
	private static final long serialVersionUID = 1L;

	private String costCode;
	private String phase;
	private String code;
	private String type;
	private String description;

	/**
	 * Private constructor.
	 */
	private CostCode() {
	}

	/**
	 * Create a cost code entry from a simple field.
	 * 
	 * @param text
	 * @return CostCode
	 */
	public static CostCode fromText(String text) {
		// Parses text of the form "phase-code-type description", e.g. "10-200-L Labour" gives
		// phase "10", code "200", type "L" and description "Labour".
		CostCode costCode = new CostCode();

		String codeText = text;

		// Only the first space splits code from description, so any later spaces stay in the
		// description.
		int spacePos = codeText.indexOf(' ');
		if (spacePos < 0) {
			// With no space the whole text is the code and the description is empty rather than
			// null.
			costCode.description = "";
		} else {
			costCode.description = codeText.substring(spacePos + 1);
			codeText = text.substring(0, spacePos);
		}
		
		// Parts past the third are dropped; fewer than three parts leave code or type null.
		String[] codeParts = codeText.split("-");
		if (codeParts.length >= 1) {
			costCode.phase = codeParts[0];
		}
		if (codeParts.length >= 2) {
			costCode.code = codeParts[1];
		}
		if (codeParts.length >= 3) {
			costCode.type = codeParts[2];
		}

		// The combined code is rebuilt from the parts, so "10-200" and "10-200-" both end up as
		// "10-200".
		costCode.buildCostCodeText();

		return costCode;
	}

	/**
	 * Create a cost code entry from a lotus view entry.
	 * 
	 * @param viewEntry
	 * @param columnMap item name to column index
	 * @return CostCode
	 */
	@SuppressWarnings("boxing")
	public static CostCode fromLotusViewEntry(ViewEntry viewEntry, Map<String, Integer> columnMap) {
		CostCode costCode = new CostCode();

		try {
			@SuppressWarnings("unchecked")
			List<Object> columnValues = viewEntry.getColumnValues();

			// Every item name looked up must be in the column map, or requireNonNull throws before
			// the value is read.
			String form = (String) columnValues.get(Objects.requireNonNull(columnMap.get("Form")));

			// "CostCode" form documents keep phase and description in other items and have no
			// type.
			if ("CostCode".equals(form)) {
				costCode.phase = (String) columnValues.get(Objects.requireNonNull(columnMap.get("PhaseNo")));
				costCode.code = (String) columnValues.get(Objects.requireNonNull(columnMap.get("CostCode")));
				costCode.type = ""; // not used for old style cost codes
				costCode.description = EndeavourStrings.trimWhitespace(
						(String) columnValues.get(Objects.requireNonNull(columnMap.get("CostDescription"))));
			} else {
				costCode.phase = (String) columnValues.get(Objects.requireNonNull(columnMap.get("CostPhase")));
				costCode.code = (String) columnValues.get(Objects.requireNonNull(columnMap.get("CostCode")));
				costCode.type = (String) columnValues.get(Objects.requireNonNull(columnMap.get("CostType")));
				costCode.description = EndeavourStrings
						.trimWhitespace((String) columnValues.get(Objects.requireNonNull(columnMap.get("CostDesc"))));
			}

			// The combined code has to be built after all the parts are set, since equals and
			// hashCode depend on it.
			costCode.buildCostCodeText();
		} catch (NotesException ne) {
			// Notes failures are rethrown unchecked so that callers such as the cache loader need
			// no checked handling.
			throw new RuntimeException(ne);
		}

		return costCode;
	}

	/**
	 * Create a cost code entry from an xpage view entry.
	 * 
	 * @param viewEntry
	 * @return CostCode
	 */
	public static CostCode fromViewEntry(org.garvovo.domino.ViewEntry viewEntry) {
		CostCode costCode = new CostCode();

		// NullUtil.toString is applied to each column value, so this path tolerates missing
		// columns where the Lotus path throws.
		String form = NullUtil.toString(viewEntry.getColumnValue("Form", String.class));

		if ("CostCode".equals(form)) {
			costCode.phase = NullUtil.toString(viewEntry.getColumnValue("PhaseNo", String.class));
			costCode.code = NullUtil.toString(viewEntry.getColumnValue("CostCode", String.class));
			costCode.type = ""; // not used in this case
			costCode.description = EndeavourStrings
					.trimWhitespace(NullUtil.toString(viewEntry.getColumnValue("CostDescription", String.class)));
		} else {
			costCode.phase = NullUtil.toString(viewEntry.getColumnValue("CostPhase", String.class));
			costCode.code = NullUtil.toString(viewEntry.getColumnValue("CostCode", String.class));
			costCode.type = NullUtil.toString(viewEntry.getColumnValue("CostType", String.class));
			costCode.description = EndeavourStrings
					.trimWhitespace(NullUtil.toString(viewEntry.getColumnValue("CostDesc", String.class)));
		}

		costCode.buildCostCodeText();

		return costCode;
	}

	/**
	 * Get the cost code.
	 * 
	 * @return String cost code
	 */
	public String getCostCode() {
		return costCode;
	}

	/**
	 * Get the cost phase.
	 * 
	 * @return String phase
	 */
	public String getPhase() {
		return phase;
	}

	/**
	 * Get the cost code.
	 * 
	 * @return String code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Get the cost type.
	 * 
	 * @return String type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get the description text.
	 * 
	 * @return String description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param costCode
	 *            the costCode to set
	 */
	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	/**
	 * @param phase
	 *            the phase to set
	 */
	public void setPhase(String phase) {
		this.phase = phase;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return as a select option.
	 * 
	 * @return SelectOption cost code without description text
	 */
	public SelectOption getSelectOption() {
		// The value is the bare code and the label is the code with its description.
		return new SelectOption(costCode, toString());
	}

	/**
	 * Return as a select option including description text.
	 * 
	 * @return SelectOption cost code with description
	 */
	public SelectOption getSelectOptionFullText() {
		// Value and label both include the description, so a saved value can be parsed back with
		// fromText.
		return new SelectOption(toString(), toString());
	}

	/**
	 * Build the combined cost code text.
	 */
	private void buildCostCodeText() {
		StringBuilder ccText = new StringBuilder();
		// A null phase or code is appended as the text "null".
		ccText.append(phase);
		ccText.append('-');
		ccText.append(code);
		// The type and its dash are only added when the type is not empty, e.g. "10-200" rather
		// than "10-200-".
		if (EndeavourStrings.isNotEmpty(type)) {
			ccText.append('-');
			ccText.append(type);
		}

		// Setters do not rebuild this text, so changing a part afterwards leaves the combined code
		// and equality unchanged.
		costCode = ccText.toString();
	}

	/**
	 * Generate the full text for a select option.
	 * 
	 * @return the text to display in the drop-down list
	 */
	@Override
	public String toString() {
		StringBuilder text = NullUtil.stringBuilder(costCode);
		text.append(' ');
		text.append(description);

		return text.toString();
	}

	/**
	 * Hashcode is just based on the cost code.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Equality and hash use only the combined code, so two entries whose descriptions differ
		// count as duplicates.
		return costCode.hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CostCode) {
			return this.costCode.equals(((CostCode) obj).getCostCode());
		} else {
			return false;
		}
	}

	/**
	 * Cost Code view query methods.
	 */
	@RepositoryProvider("contract")
	public interface Repository extends DominoRepository<CostCode, String> {

		/**
		 * Find cost codes from CCR items using the CCR document unid.
		 * 
		 * @param query
		 * @return cost code list
		 */
		@ViewEntries("(CostCodesForCCRItemDocID)")
		public Stream<CostCode> findForCCRItemDocID(ViewQuery query);

	}

}
