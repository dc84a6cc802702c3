/*
 * A JSF Boolean input whose renderer type, family and style-kit family are all the same string.
 * Each extra attribute is a field that a setter fills and a getter resolves through
 * ControlUtil.getValue under the attribute's name. saveState and restoreState carry those fields
 * in one array with a fixed order.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.component.UIInputEx;

import javax.faces.context.FacesContext;

/**
 * Yes/No input for a Boolean value, shown as a Select2 field ("Select2", the default control type;
 * "Radio" renders nothing yet). The extra attributes can be set directly or through value bindings
 * and are kept in the saved component state.
 */
public class Select2BooleanControl extends UIInputEx {
	private static final String rendererType = "component.select2Boolean";

	private String controlType;
	private String style;
	private String styleClass;
	private Boolean readOnly;
	private String placeholder;
	private String onChange;
	private String refreshId; // id to refresh when onChange selected

	public Select2BooleanControl() {
		// Each new instance gets the select2Boolean renderer type here, before any attribute is
		// set.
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

	@Override
	public void restoreState(FacesContext context, Object state) {
		// The slots must match saveState exactly. Index 0 holds the superclass state, followed by
		// controlType through refreshId in field order. A new field needs the same index in both
		// methods, or every later slot shifts.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		controlType = (String) values[1];
		style = (String) values[2];
		styleClass = (String) values[3];
		readOnly = (Boolean) values[4];
		placeholder = (String) values[5];
		onChange = (String) values[6];
		refreshId = (String) values[7];
	}

	@Override
	public Object saveState(FacesContext context) {
		// The array has eight slots: the superclass state and the seven fields, in the order
		// restoreState reads them.
		return new Object[] { super.saveState(context), controlType, style, styleClass, readOnly, placeholder, onChange, refreshId };
	}

	public String getControlType() {
		return ControlUtil.getValue(controlType, this, getFacesContext(), "controlType");
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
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
		// ControlUtil gets the Boolean class so that a bound value resolves as a Boolean; a null
		// or false result reads as false, and only Boolean.TRUE makes the control read only.
		return Boolean.TRUE.equals(ControlUtil.getValue(readOnly, this, getFacesContext(), "readOnly", Boolean.class));
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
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
