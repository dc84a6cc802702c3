/*
 * Holds a count, warning and danger thresholds, two icon names, a style and a style class for the
 * renderer and style kit family component.counterIcon. Every getter resolves through ControlUtil:
 * a locally set value wins, otherwise the value binding named after the property is evaluated. The
 * numeric getters fall back to 0, 5 and 15 when no binding exists, while the string getters return
 * null. State is stored as an eight-slot array whose order saveState and restoreState share.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class CounterControl extends UIComponentBase implements ThemeControl {
	
	// Private Members
	private Number	count;
	private Number	warningThreshold;
	private Number	dangerThreshold;
	private String	counterIcon;
	private String	borderIcon;
	
	private String style;
	private String styleClass;
	
	public CounterControl() {
		setRendererType( "component.counterIcon" );
	}
	
	
	// Begin themeable control overrides
	@Override
	public String getStyleKitFamily() {
		return "component.counterIcon";
	}
	
	@Override
	public String getFamily() {
		return "component.counterIcon";
	}
	// End themeable control overrides

	@Override
	public void restoreState( final FacesContext facesContext, final Object state ){
		// Slot order differs from field declaration order: style and styleClass come first, then
		// the three numbers, then the two icons.
		Object[] values = (Object[])state;
		super.restoreState( facesContext, values[0] );
		this.style = (String)values[ 1 ];
		this.styleClass = (String)values[ 2 ];
		this.count = (Number)values[ 3 ];
		this.warningThreshold = (Number)values[ 4 ];
		this.dangerThreshold = (Number)values[ 5 ];
		this.counterIcon = (String)values[ 6 ];
		this.borderIcon = (String)values[ 7 ];
	}

	@Override
	public Object saveState( final FacesContext facesContext ){
		Object[] values = new Object[8];
		values[ 0 ] = super.saveState( facesContext );
		values[ 1 ] = this.style;
		values[ 2 ] = this.styleClass;
		values[ 3 ] = this.count;
		values[ 4 ] = this.warningThreshold;
		values[ 5 ] = this.dangerThreshold;
		values[ 6 ] = this.counterIcon;
		values[ 7 ] = this.borderIcon;
		return values;
	}
	
	
	public Number getCount() {
    	// With no local count and no count binding this returns Integer 0; the result of a bound
    	// expression is cast to Number at this call.
    	return ControlUtil.getValue(this.count, this, getFacesContext(), "count", Number.class, 0);
	}
	
	public void setCount( final int count ){
		// The int is autoboxed to Integer, so the field is non-null afterwards and the count
		// binding is no longer consulted.
		this.count = count;
	}
	
	public Number getWarningThreshold() {
    	// Example: with no local value and no binding this gives 5; with no local value and a
    	// binding that evaluates to 3, it gives 3.
    	return ControlUtil.getValue(this.warningThreshold, this, getFacesContext(), "warningThreshold", Number.class, 5);
	}
	
	public void setWarningThreshold( final int warningThreshold ){
		this.warningThreshold = warningThreshold;
	}
	
	public Number getDangerThreshold() {
    	return ControlUtil.getValue(this.dangerThreshold, this, getFacesContext(), "dangerThreshold", Number.class, 15);
	}
	
	public void setDangerThreshold( final int dangerThreshold ){
		this.dangerThreshold = dangerThreshold;
	}
	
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
	
	public String getCounterIcon() {
		return ControlUtil.getValue(this.counterIcon, this, getFacesContext(), "counterIcon");
	}
	
	public void setCounterIcon(final String counterIcon){
		this.counterIcon = counterIcon;
	}
	
	public String getBorderIcon() {
		return ControlUtil.getValue(this.borderIcon, this, getFacesContext(), "borderIcon");
	}
	
	public void setBorderIcon(final String borderIcon){
		this.borderIcon = borderIcon;
	}
	
}
