/*
 * An input component that keeps its display settings as fields: style, class, read-only flag,
 * placeholder, change script, refresh target, format and extra dijit properties. These fields are
 * carried across requests through saveState and restoreState. Each string getter passes the
 * locally set value and the attribute name to ControlUtil.getValue, while isReadOnly resolves its
 * value inline. Renderer type, family and style-kit family all return one constant, which ties the
 * control to the renderer registered under that key.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.component.UIInputEx;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class LocalDateInputControl extends UIInputEx {
	private String			style;
	private String			styleClass;
	private Boolean			readOnly;
	private String			placeholder;
	private String			onChange;
	private String			refreshId;	// id to refresh when onChange selected
	private String			format;
	private String			dijitProperties;
	
	// The renderer type.
	private static final String rendererType = "component.localDateInput";
	
	/**
	 * The renderer type set here is the same constant that getFamily and getStyleKitFamily return,
	 * so changing it moves all three together.
	 */
	public LocalDateInputControl() {
		// set the renderer type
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
	public boolean isDisableClientSideValidation() {
		// Returning true turns off the framework's client-side validation for this input.
		return true;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// Slot order must mirror saveState exactly: slot 0 is the superclass state and slots 1 to
		// 8 are the fields in declaration order. A mismatch would put a value into the wrong field
		// or throw ClassCastException.
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		style      	= (String)values[1];
		styleClass 	= (String)values[2];
		readOnly 	= (Boolean)values[3];
		placeholder = (String)values[4];
		onChange 	= (String)values[5];
		refreshId	= (String)values[6];
		format		= (String)values[7];
		dijitProperties = (String)values[8];
	}

	@Override
	public Object saveState(FacesContext context) {
		// Nine slots, one for the inherited state and one per field; a new field needs a bigger
		// array and the same slot read back in restoreState.
		Object[] values = new Object[9];
		values[0]   = super.saveState(context);
		values[1]	= style;
		values[2]	= styleClass;
		values[3]	= readOnly;
		values[4]	= placeholder;
		values[5]	= onChange;
		values[6]	= refreshId;
		values[7]	= format;
		values[8]	= dijitProperties;
		return values;
	}

	public String getStyle() {
		return (ControlUtil.getValue(style, this, getFacesContext(), "style"));
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return(ControlUtil.getValue(styleClass, this, getFacesContext(), "styleClass"));
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * A value set through setReadOnly wins; otherwise the readOnly value binding is evaluated, and
	 * a missing binding or a null result both give false. The result is cast to Boolean, so a
	 * binding that yields another type throws ClassCastException.
	 */
	public Boolean isReadOnly() {
		if( null != readOnly ) {
			return readOnly;
		}
		
		ValueBinding _vb = getValueBinding("readOnly");
		if( _vb != null) {
			Boolean val = (Boolean)_vb.getValue(FacesContext.getCurrentInstance());
			if( val != null ) {
				return val;
			}
		}
		return false;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getPlaceholder() {
		return(ControlUtil.getValue(placeholder, this, getFacesContext(), "placeholder"));
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getOnChange() {
		return(ControlUtil.getValue(onChange, this, getFacesContext(), "onChange"));
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getRefreshId() {
		return(ControlUtil.getValue(refreshId, this, getFacesContext(), "refreshId"));
	}

	public void setRefreshId(String refreshId) {
		this.refreshId = refreshId;
	}

	public String getFormat() {
		return(ControlUtil.getValue(format, this, getFacesContext(), "format"));
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDijitProperties() {
		return(ControlUtil.getValue(dijitProperties, this, getFacesContext(), "dijitProperties"));
	}

	public void setDijitProperties(String dijitProperties) {
		this.dijitProperties = dijitProperties;
	}
}
