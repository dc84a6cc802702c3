/*
 * Holds the string attributes of an input group component that a renderer of type
 * "component.inputGroup" draws. Each getter returns the value set through its setter when that
 * value is not null. Otherwise it evaluates the value binding of the same name, and it returns
 * null when neither exists. saveState and restoreState carry the ten local fields between requests
 * in a fixed array order, so the two methods must change together.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class InputGroup extends UIComponentBase implements ThemeControl {

	/**
	 * The renderer type, the family and the style kit family all use the same string,
	 * "component.inputGroup", so a renderer registered under that type draws this component.
	 */
	public InputGroup() {
		super();

		// Set the renderer type for this component
		setRendererType("component.inputGroup");
	}

	@Override
	public String getFamily() {
		return "component.inputGroup";
	}
	@Override
	public String getStyleKitFamily() {
		return "component.inputGroup";
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// Index 0 holds the superclass state, and indexes 1 to 10 must match the slots written in
		// saveState. If one field moves, every later attribute is restored into the wrong
		// property.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		this.iconStyleClass = (String) values[1];
		this.styleClass = (String) values[2];
		this.style = (String) values[3];
		this.title = (String) values[4];
		this.label = (String) values[5];
		this.iconStyle = (String) values[6];
		this.iconPosition = (String) values[7];
		this.endCap = (String) values[8];
		this.endCapStyleClass = (String) values[9];
		this.endCapStyle = (String) values[10];
	}

	@Override
	public Object saveState(FacesContext context) {
		// Eleven slots hold the superclass state plus the ten fields. A new attribute needs a
		// twelfth slot here and the matching read in restoreState.
		Object values[] = new Object[11];
		values[0] = super.saveState(context);
		values[1] = this.iconStyleClass;
		values[2] = this.styleClass;
		values[3] = this.style;
		values[4] = this.title;
		values[5] = this.label;
		values[6] = this.iconStyle;
		values[7] = this.iconPosition;
		values[8] = this.endCap;
		values[9] = this.endCapStyleClass;
		values[10] = this.endCapStyle;
		return ((Object) (values));
	}

	public String getStyle() {
		// A local value wins over a binding. For example, after setStyle("color:red") this returns
		// "color:red" even if a "style" binding exists. Calling setStyle(null) makes the binding
		// apply again.
		if (null != this.style) {
			return style;
		}
		return getStringValue("style");
	}
	public void setStyle(String style) {
		this.style = style;
	}
	private String style;

	public String getStyleClass() {
		if (null != this.styleClass) {
			return styleClass;
		}
		return getStringValue("styleClass");
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	private String styleClass;

	public String getIconStyleClass() {
		if (null != this.iconStyleClass) {
			return iconStyleClass;
		}
		return getStringValue("iconStyleClass");
	}
	public void setIconStyleClass(String iconStyleClass) {
		this.iconStyleClass = iconStyleClass;
	}
	private String iconStyleClass;

	public String getTitle() {
		if (null != this.title) {
			return title;
		}
		return getStringValue("title");
	}
	public void setTitle(String title) {
		this.title = title;
	}
	private String title;

	public String getLabel() {
		if (null != this.label) {
			return label;
		}
		return getStringValue("label");
	}
	public void setLabel(String label) {
		this.label = label;
	}
	private String label;

	public String getIconStyle() {
		if (null != this.iconStyle) {
			return iconStyle;
		}
		return getStringValue("iconStyle");
	}
	public void setIconStyle(String iconStyle) {
		this.iconStyle = iconStyle;
	}
	private String iconStyle;

	public String getIconPosition() {
		if (null != this.iconPosition) {
			return iconPosition;
		}
		return getStringValue("iconPosition");
	}
	public void setIconPosition(String iconPosition) {
		this.iconPosition = iconPosition;
	}
	private String iconPosition;

	public String getEndCap() {
		if (null != this.endCap) {
			return endCap;
		}
		return getStringValue("endCap");
	}
	public void setEndCap(String endCap) {
		this.endCap = endCap;
	}
	private String endCap;

	public String getEndCapStyleClass() {
		if (null != this.endCapStyleClass) {
			return endCapStyleClass;
		}
		return getStringValue("endCapStyleClass");
	}
	public void setEndCapStyleClass(String endCapStyleClass) {
		this.endCapStyleClass = endCapStyleClass;
	}
	private String endCapStyleClass;

	public String getEndCapStyle() {
		if (null != this.endCapStyle) {
			return endCapStyle;
		}
		return getStringValue("endCapStyle");
	}
	public void setEndCapStyle(String endCapStyle) {
		this.endCapStyle = endCapStyle;
	}
	private String endCapStyle;

	private String getStringValue(String bindingName) {
		// Evaluates the binding against the current faces context and casts the result to String.
		// A binding that yields another type throws ClassCastException, and a missing binding
		// yields null.
		ValueBinding vb = this.getValueBinding(bindingName);
		if (null != vb) {
			return (String) vb.getValue(this.getFacesContext());
		} else {
			return null;
		}
	}
	
}
