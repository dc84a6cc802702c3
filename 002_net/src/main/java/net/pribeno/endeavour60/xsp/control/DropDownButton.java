/*
 * Carries a style, style class, icon style class and label for the component.dropDownMenu
 * renderer, which is also its family and style kit family. Each getter resolves through
 * ControlUtil, preferring the local field and otherwise evaluating the binding named after the
 * property. It returns null when neither is set. The four local fields are saved with the
 * superclass state in a five-slot array.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class DropDownButton extends UIComponentBase implements ThemeControl {
	// Private static final
	private static final String familyName	= "component.dropDownMenu";
	
	// Private Variables
	private String style;
	private String styleClass;
	private String iconStyleClass;
	private String label;
	
	
	public DropDownButton() {
		setRendererType( "component.dropDownMenu" );
	}

	// Begin themeable control overrides
	@Override
	public String getStyleKitFamily() {
		return familyName;
	}
	
	@Override
	public String getFamily() {
		return familyName;
	}
	// End themeable control overrides

	@Override
	public void restoreState( final FacesContext facesContext, final Object state ){
		Object[] values = (Object[])state;
		super.restoreState( facesContext, values[0] );
		// styleClass sits in slot 1 and style in slot 2, the reverse of field order; saveState
		// writes the same order.
		this.styleClass = (String)values[ 1 ];
		this.style = (String)values[ 2 ];
		this.iconStyleClass = (String)values[ 3 ];
		this.label = (String)values[ 4 ];
	}

	@Override
	public Object saveState( final FacesContext facesContext ){
		Object[] values = new Object[5];
		values[ 0 ] = super.saveState( facesContext );
		values[ 1 ] = this.styleClass;
		values[ 2 ] = this.style;
		values[ 3 ] = this.iconStyleClass;
		values[ 4 ] = this.label;
		return values;
	}
	
	
	/*
	 * Managed Values
	 */
	public String getStyle() {
    	return ControlUtil.getValue(this.style, this, getFacesContext(), "style");
	}
	
	public void setStyle( final String style ) {
		this.style = style;
	}
	
	public String getStyleClass() {
    	return ControlUtil.getValue(this.styleClass, this, getFacesContext(), "styleClass");
	}
	
	public void setStyleClass( final String styleClass ) {
		this.styleClass = styleClass;
	}
	
	public String getIconStyleClass() {
    	return ControlUtil.getValue(this.iconStyleClass, this, getFacesContext(), "iconStyleClass");
	}
	
	public void setIconStyleClass( final String iconStyleClass ) {
		this.iconStyleClass = iconStyleClass;
	}
	
	public String getLabel() {
    	return ControlUtil.getValue(this.label, this, getFacesContext(), "label");
	}
	
	public void setLabel( final String label ) {
		this.label = label;
	}


	
}
