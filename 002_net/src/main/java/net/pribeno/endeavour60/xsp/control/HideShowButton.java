/*
 * Holds a label, the target in its for property, a startClosed flag, outer and label styles, and
 * an attribute key/value pair for the control.hideShowButton renderer, family and style kit
 * family. Each getter prefers the field and otherwise evaluates the binding named after the
 * property via ControlUtil. When neither exists, the getter returns null. The nine fields are
 * saved and restored after the superclass state in a ten-slot array.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class HideShowButton extends UIComponentBase implements ThemeControl {
	
	// Properties
	public String label;
	/**
	 * Exposed as the for property: getFor reads the binding named "for", and setFor writes this
	 * field.
	 */
	public String forCtrl;
	/**
	 * Declared as a Boolean so that null means "not set locally" and the binding is used.
	 */
	public Boolean startClosed;
	
	public String style;
	public String styleClass;
	public String labelStyle;
	public String labelStyleClass;
	
	/**
	 * getAttrKey and getAttrValue each resolve on their own, so one of the pair may be set while
	 * the other is null.
	 */
	public String attrKey;
	public String attrValue;
	
	public HideShowButton() {
		setRendererType( "control.hideShowButton" );
	}

	@Override
	public String getStyleKitFamily() {
		return "control.hideShowButton";
	}
	
	@Override
	public String getFamily() {
		return "control.hideShowButton";
	}
	
	@Override
	public void restoreState( FacesContext facesContext, Object state ){
		// Slot layout: 0 holds the superclass state, 1 to 3 the label, for and startClosed, 4 to 7
		// the four styles, and 8 to 9 the attribute pair; saveState writes the same layout.
		Object[] values = (Object[])state;
		super.restoreState( facesContext, values[0] );
		this.label = (String)values[ 1 ];
		this.forCtrl = (String)values[ 2 ];
		this.startClosed = (Boolean)values[ 3 ];
		
		this.style = (String)values[ 4 ];
		this.styleClass = (String)values[ 5 ];
		this.labelStyle = (String)values[ 6 ];
		this.labelStyleClass = (String)values[ 7 ];
		
		this.attrKey = (String)values[ 8 ];
		this.attrValue = (String)values[ 9 ];
	}

	@Override
	public Object saveState( FacesContext facesContext ){
		Object[] values = new Object[10];
		values[ 0 ] = super.saveState( facesContext );
		values[ 1 ] = this.label;
		values[ 2 ] = this.forCtrl;
		values[ 3 ] = this.startClosed;
		
		values[ 4 ] = this.style;
		values[ 5 ] = this.styleClass;
		values[ 6 ] = this.labelStyle;
		values[ 7 ] = this.labelStyleClass;
		
		values[ 8 ] = this.attrKey;
		values[ 9 ] = this.attrValue;
		return values;
	}
	
	public String getLabel() {
		return ControlUtil.getValue( this.label, this, getFacesContext(), "label" );
	}
	
	public void setLabel( final String label ) {
		this.label = label;
	}
	
	public String getFor() {
		return ControlUtil.getValue( this.forCtrl, this, getFacesContext(), "for" );
	}
	
	public void setFor( final String forCtrl ) {
		this.forCtrl = forCtrl;
	}
	
	public Boolean getStartClosed() {
		// Returns null when neither a local value nor a binding exists, so callers must handle a
		// missing flag.
		return ControlUtil.getValue( this.startClosed, this, getFacesContext(), "startClosed", Boolean.class );
	}
	
	public void setStartClosed( final Boolean startClosed ) {
		this.startClosed = startClosed;
	}
	
	public String getStyle() {
		return ControlUtil.getValue( this.style, this, getFacesContext(), "style" );
	}
	
	public void setStyle( final String style ) {
		this.style = style;
	}
	
	public String getStyleClass() {
		return ControlUtil.getValue( this.styleClass, this, getFacesContext(), "styleClass" );
	}
	
	public void setStyleClass( final String styleClass ) {
		this.styleClass = styleClass;
	}
	
	public String getLabelStyle() {
		return ControlUtil.getValue( this.labelStyle, this, getFacesContext(), "labelStyle" );
	}
	
	public void setLabelStyle( final String labelStyle ) {
		this.labelStyle = labelStyle;
	}
	
	public String getLabelStyleClass() {
		return ControlUtil.getValue( this.labelStyleClass, this, getFacesContext(), "labelStyleClass" );
	}
	
	public void setLabelStyleClass( final String labelStyleClass ) {
		this.labelStyleClass = labelStyleClass;
	}
	
	public String getAttrKey() {
		return ControlUtil.getValue( this.attrKey, this, getFacesContext(), "attrKey" );
	}
	
	public void setAttrKey( final String attrKey ) {
		this.attrKey = attrKey;
	}
	
	public String getAttrValue() {
		return ControlUtil.getValue( this.attrValue, this, getFacesContext(), "attrValue" );
	}
	
	public void setAttrValue( final String attrValue ) {
		this.attrValue = attrValue;
	}
}
