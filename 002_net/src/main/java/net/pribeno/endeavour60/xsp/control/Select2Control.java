/*
 * A JSF input component whose renderer, family and style-kit family all share the select2 renderer
 * type. Its widget options are fields that setters fill and getters resolve through
 * ControlUtil.getValue under the attribute name. The Boolean options go through isTrue and
 * minimumInput falls back to 0. serviceParams is the only attribute with no ControlUtil lookup,
 * and the only one saved with saveAttachedState. saveState and restoreState keep the superclass
 * state and all fifteen fields in one array of sixteen slots.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.component.UIInputEx;

import java.util.List;

import javax.faces.context.FacesContext;

/**
 * Text field that the client side turns into a Select2 widget fed by a data service: the service
 * URL (relative to the Endeavour services when endeavourService is set), its parameters, and the
 * widget options. The attributes can be set directly or through value bindings and are kept in the
 * saved component state.
 */
public class Select2Control extends UIInputEx {
	private static final String rendererType = "component.select2";

	private String style;
	private String styleClass;
	private Boolean readOnly;
	private String readOnlyValue; // display value shown when read only
	private String serviceUrl;
	/**
	 * A list of name/value ServiceParam items. It is stored and returned as set, with no binding
	 * lookup, and it may be null.
	 */
	private List<ServiceParam> serviceParams;
	private Boolean multiple;
	private Boolean allowClear;
	private Boolean allowUserInput;
	private Integer minimumInput;
	private Boolean endeavourService;
	private Boolean htmlService;
	private String placeholder;
	private String onChange;
	private String refreshId; // id to refresh when onChange selected

	public Select2Control() {
		// Each new instance gets the select2 renderer type here, before any attribute is set.
		setRendererType(rendererType);
	}

	@Override
	public String getFamily() {
		return rendererType;
	}

	@Override
	public String getStyleKitFamily() {
		return rendererType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void restoreState(FacesContext context, Object state) {
		// These indexes must match the array built in saveState: slot 0 is the superclass state,
		// slot 6 is the attached parameter list, and the other slots follow the field order.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		style = (String) values[1];
		styleClass = (String) values[2];
		readOnly = (Boolean) values[3];
		readOnlyValue = (String) values[4];
		serviceUrl = (String) values[5];
		// Pairs with saveAttachedState in saveState; the unchecked cast depends on slot 6 having
		// been written by that call.
		serviceParams = (List<ServiceParam>) restoreAttachedState(context, values[6]);
		multiple = (Boolean) values[7];
		allowClear = (Boolean) values[8];
		allowUserInput = (Boolean) values[9];
		minimumInput = (Integer) values[10];
		endeavourService = (Boolean) values[11];
		htmlService = (Boolean) values[12];
		placeholder = (String) values[13];
		onChange = (String) values[14];
		refreshId = (String) values[15];
	}

	@Override
	public Object saveState(FacesContext context) {
		// A new field must be appended here and read at the same index in restoreState. A mismatch
		// shifts every later slot, which gives wrong values or a ClassCastException on restore.
		return new Object[] { super.saveState(context), style, styleClass, readOnly, readOnlyValue, serviceUrl,
			saveAttachedState(context, serviceParams), multiple, allowClear, allowUserInput, minimumInput, endeavourService,
			htmlService, placeholder, onChange, refreshId };
	}

	/**
	 * Resolves a Boolean option through ControlUtil and treats null and false alike, so an unset
	 * option such as multiple reads as false.
	 */
	private boolean isTrue(Boolean value, String name) {
		return Boolean.TRUE.equals(ControlUtil.getValue(value, this, getFacesContext(), name, Boolean.class));
	}

	public String getStyle() {
		return ControlUtil.getValue(style, this, getFacesContext(), "style");
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return ControlUtil.getValue(styleClass, this, getFacesContext(), "styleClass");
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public boolean isReadOnly() {
		return isTrue(readOnly, "readOnly");
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getReadOnlyValue() {
		return ControlUtil.getValue(readOnlyValue, this, getFacesContext(), "readOnlyValue");
	}

	public void setReadOnlyValue(String readOnlyValue) {
		this.readOnlyValue = readOnlyValue;
	}

	public String getServiceUrl() {
		return ControlUtil.getValue(serviceUrl, this, getFacesContext(), "serviceUrl");
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public List<ServiceParam> getServiceParams() {
		return serviceParams;
	}

	public void setServiceParams(List<ServiceParam> serviceParams) {
		this.serviceParams = serviceParams;
	}

	public boolean isMultiple() {
		return isTrue(multiple, "multiple");
	}

	public void setMultiple(Boolean multiple) {
		this.multiple = multiple;
	}

	public boolean isAllowClear() {
		return isTrue(allowClear, "allowClear");
	}

	public void setAllowClear(Boolean allowClear) {
		this.allowClear = allowClear;
	}

	public boolean isAllowUserInput() {
		return isTrue(allowUserInput, "allowUserInput");
	}

	public void setAllowUserInput(Boolean allowUserInput) {
		this.allowUserInput = allowUserInput;
	}

	/**
	 * The number of characters typed before the service is asked; 0 when unset.
	 */
	public int getMinimumInput() {
		// minimumInput is an Integer, so a null result from ControlUtil becomes 0. For example, an
		// unset option gives 0 and a resolved value of 3 gives 3.
		Integer value = ControlUtil.getValue(minimumInput, this, getFacesContext(), "minimumInput", Integer.class);
		return value == null ? 0 : value;
	}

	public void setMinimumInput(Integer minimumInput) {
		this.minimumInput = minimumInput;
	}

	public boolean isEndeavourService() {
		return isTrue(endeavourService, "endeavourService");
	}

	public void setEndeavourService(Boolean endeavourService) {
		this.endeavourService = endeavourService;
	}

	public boolean isHtmlService() {
		return isTrue(htmlService, "htmlService");
	}

	public void setHtmlService(Boolean htmlService) {
		this.htmlService = htmlService;
	}

	public String getPlaceholder() {
		return ControlUtil.getValue(placeholder, this, getFacesContext(), "placeholder");
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getOnChange() {
		return ControlUtil.getValue(onChange, this, getFacesContext(), "onChange");
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getRefreshId() {
		return ControlUtil.getValue(refreshId, this, getFacesContext(), "refreshId");
	}

	public void setRefreshId(String refreshId) {
		this.refreshId = refreshId;
	}
}
