/*
 * Represents one report parameter read from its document in the PRINT database. fromDocId loads
 * the document, picks the value type from its Type item and fills the fields through loadDocument;
 * getParameters keeps only the parameters that loaded. The type then drives formatting in
 * getValueAsString and the options built in getSelectList. ViewList parameters there may read
 * other parameters of the same PrintReport to form a view category. getBirtParameter joins the
 * name and the formatted value into a P-prefixed name=value pair.
 */
package net.pribeno.endeavour60.forms.report;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.cache.UserProjectList;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * A report parameter, loaded from its document in the PRINT database.
 */
@Getter
public class Parameter<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constant names must match the document's Type item exactly, since valueOf is case-sensitive.
	 * Text, List, ViewList and Special all hold String values.
	 */
	public enum ParameterType {Text, Date, Number, List, ViewList, Special};
	
	/**
	 * Create a Parameter object with its retrieval from the PRINT database based on the docId.
	 * Check {@link #isLoaded()} after calling this method to verify a successful retrieval.
	 * 
	 * @param docId the DocID of the parameter document
	 * @return the parameter; not loaded if docId is null or empty
	 */
	public static Parameter<?> fromDocId(final String docId) {
		Parameter<?> param;
		
		// A null or empty id gives a parameter with no unid and a null type, which getParameters
		// skips.
		if(docId == null || docId.isEmpty()) {
			param = new Parameter<>();
			param.unid = null;
		} else {
			// Load from PRINT database
			Document doc = CMSDocumentUtil.getDocumentByDocId(docId, DbKey.PRINT);
			// An unknown or empty Type item makes valueOf throw IllegalArgumentException to the
			// caller.
			ParameterType type = ParameterType.valueOf(doc.getItemValueString("Type"));
			
			// The type argument is nominal only: generics are erased, so this choice changes
			// nothing at run time.
			switch(type) {
			case Date: param = new Parameter<Date>(); break;
			case Number: param = new Parameter<BigDecimal>(); break;
			default: param = new Parameter<String>(); break;
			}
			param.loadDocument(doc);
		}
		
		return param;
	}
	
	private void loadDocument(final Document doc) {
		this.unid = doc.getUniversalID();
		this.docId = doc.getItemValueString("DocID");
		this.name = doc.getItemValueString("Name");
		
		final FormTranslation formTranslation = FormTranslation.getTranslation();
		final String labelKey = "Report.LabelFor_" + this.name;
		if(formTranslation.hasValue(labelKey)) {
			this.label = formTranslation.getValue(labelKey);
		} else {
			this.label = doc.getItemValueString("Label");
		}
		
		this.type = ParameterType.valueOf(doc.getItemValueString("Type"));
		this.valueList = NullUtil.getItemValues(doc, "Values", String.class);
		
		// An empty DatabaseKey leaves dbKey null, which getDbKeyText and ViewList lookups cannot
		// use.
		String dbKeyText = doc.getItemValueString("DatabaseKey");
		if(EndeavourStrings.isEmpty(dbKeyText)) {
			this.dbKey = null;
		} else {
			this.dbKey = DbKey.valueForKey(dbKeyText);
		}
		
		this.includeAllValue = "Yes".equals(doc.getItemValueString("IncludeAll"));
		this.viewName = doc.getItemValueString("ViewName");
		
		// These are zero-based indexes into a view entry's column values, used by ViewList.
		this.selectTextColumn = doc.getItemValueInteger("SelectColumn");
		this.valueColumn = doc.getItemValueInteger("ValueColumn");
		this.category = NullUtil.getItemValues(doc, "Category", String.class);
	}
	
	public static List<Parameter<?>> getParameters(final List<String> docIdList) {
		List<Parameter<?>> itemList = new ArrayList<>();
		// The order of docIdList is kept and unloaded parameters are dropped, while an unknown
		// Type throws out of the loop.
		for(String docId : docIdList) {
			Parameter<?> param = Parameter.fromDocId(docId);
			if(param.isLoaded()) {
				itemList.add(param);
			}
		}
		return itemList;
	}
	
	@Deprecated
	public Parameter() {
		// Enable top-level parameter instantiation only through fromDocId()
	}
	
	private String name;
	private String label;
	private ParameterType type;
	private List<String> valueList;
	private DbKey dbKey;
	private String viewName;
	private int selectTextColumn;
	private int valueColumn;
	private List<String> category;
	/**
	 * Only includeAllValue and value have setters; loadDocument sets every other field.
	 */
	@Setter
	private boolean includeAllValue;
	@Setter
	private T value;
	private String docId;
	private String unid;
	
	/**
	 * @return the DbKey text
	 */
	public String getDbKeyText() {
		// Throws NullPointerException when no DatabaseKey was set.
		return dbKey.getKey();
	}
	
	/** True if the parameter was loaded from a document */
	public boolean isLoaded() {
		return EndeavourStrings.isNotEmpty(this.unid);
	}
	
	/**
	 * A null value gives an empty string. Dates format as zero-padded year-month-day in the
	 * default time zone, and other types go through NullUtil.toString.
	 */
	public @NonNull String getValueAsString() {
		final T value = this.value;
		final String text;
		switch(this.type) {
		case Date: {
			if(value == null) {
				text = "";
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				text = sdf.format(value);
			}
		} break;
		case Number: {
			if(value == null) {
				text = "";
			} else {
				// Pattern 0.# drops trailing zero decimals; every decimal digit is kept, for example
				// 12.345 formats as 12.345 and 5 as 5.
				DecimalFormat df = new DecimalFormat("0.#");
				df.setMaximumFractionDigits(Integer.MAX_VALUE);
				text = df.format(value);
			}
		} break;
		default: {
			if(value == null) {
				text = "";
			} else {
				text = NullUtil.toString(value);
			}
		} break;
		}
		return text;
	}
	
	/**
	 * List, ViewList and Special render as select inputs; Text, Date and Number don't.
	 */
	public boolean isSelectValue() {
		switch(this.type) {
		case List: return true;
		case ViewList: return true;
		case Special: return true;
		default: return false;
		}
	}
	
	public boolean isNumber() {
		return this.type == ParameterType.Number;
	}
	
	public boolean isDate() {
		return this.type == ParameterType.Date;
	}
	
	public boolean isText() {
		return this.type == ParameterType.Text;
	}
	
	/**
	 * Determine and create a select list for this parameter.  Special parameters have name-specific behavior.
	 * On any error, the error is logged and an empty list is returned.
	 * 
	 * @param printReport the report whose parameters supply the view category
	 * @return the select options
	 */
	public List<SelectOption> getSelectList(final PrintReport printReport) {
		// Any exception, such as a missing dbKey, view, category parameter or column, is logged
		// and yields an empty list.
		try {
			switch(type) {
			case Special: {
				if("ProjectNo".equals(name)) {
					return UserProjectList.getUserProjectList().getMyProjectSelectList();
				} else if("MaterialArea".equals(name)) {
					// Areas are fetched for an empty project number, and each area's name serves
					// as both value and label.
					final List<Area> areaList = ProjectCache.getProjectCache().getAreaListByNo("");
					
					final List<SelectOption> itemList = new ArrayList<>();
					for(Area area : areaList) {
						SelectOption item = new SelectOption(area.getName(), area.getName());
						itemList.add(item);
					}
					return itemList;
				}
				return new ArrayList<>();
			}
			case List: {
				final List<SelectOption> itemList = new ArrayList<>();
				// Each entry is either plain text, used as both value and label, or label|value
				// split at the first pipe. For example, Open|O gives label Open and value O.
				for(String value : this.valueList) {
					String label = value;
					int pipePos = value.indexOf('|');
					if(pipePos >= 0) {
						label = value.substring(0, pipePos);
						value = value.substring(pipePos + 1);
					}
					SelectOption item = new SelectOption(value, label);
					itemList.add(item);
				}
				return itemList;
			}
			case ViewList: {
				final List<SelectOption> itemList = new ArrayList<>();
				
				final String viewListViewName = this.viewName;
				if(!(viewListViewName == null || viewListViewName.isEmpty())) {
					final View view = this.dbKey.getView(viewListViewName);
					
					final ViewNavigator viewNav;
					// The category is built only when the first Category entry is non-empty. The
					// named parameters' formatted values are joined without a separator, so values
					// 12 and A give category 12A.
					if(category != null && !category.isEmpty() && !"".equals(category.get(0))) {
						final StringBuilder categoryText = new StringBuilder();
						
						for(String paramName : category) {
							Parameter<?> param = printReport.getParameterByName(paramName);
							Object paramValue = param.getValueAsString();
							if("".equals(paramValue)) {
								// No sense in returning a list if we can't know what to put in the category position
								return new ArrayList<>();
							}
							categoryText.append(paramValue);
						}
						viewNav = view.createViewNavFromCategory(categoryText.toString());
					} else {
						viewNav = view.createViewNav();
					}
					viewNav.setCacheGuidance(400);
					for(ViewEntry viewEntry : viewNav) {
						// Values are read at the stored column indexes; an index out of range
						// throws, and the whole list comes back empty.
						String value = viewEntry.getColumnValues().get(this.valueColumn).toString();
						String label = viewEntry.getColumnValues().get(this.selectTextColumn).toString();
						SelectOption item = new SelectOption(value, label);
						itemList.add(item);
					}
					return itemList;
				}
				return new ArrayList<>();
			}
			default: return new ArrayList<>();
			}
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
		return new ArrayList<>();
	}
	
	/**
	 * This repeats the loadDocument lookup so the current translation wins over the stored label.
	 */
	public String getInputLabel() {
		final FormTranslation translation = FormTranslation.getTranslation();
		final String key = "Report.LabelFor_" + this.name;
		if(translation.hasValue(key)) {
			return translation.getValue(key);
		}
		return this.label;
	}
	
	/**
	 * For example, name Qty with Number value 5 gives PQty=5; the value is not encoded.
	 */
	public String getBirtParameter() {
		StringBuilder birtParam = new StringBuilder("P");
		birtParam.append(this.name);
		birtParam.append("=");
		birtParam.append(this.getValueAsString());
		return birtParam.toString();
	}
}
