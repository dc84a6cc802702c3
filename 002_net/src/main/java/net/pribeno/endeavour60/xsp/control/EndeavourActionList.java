/*
 * Describes an action list with an action type, a form controller, a view table id, a style and a
 * style class, for the component.endeavourActionList renderer, family and style kit family.
 * Getters prefer the locally set field and otherwise evaluate the binding of the same name through
 * ControlUtil. When neither exists they yield null. saveState and restoreState exchange the
 * superclass state and the five fields in a six-slot array.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.forms.controller.AbstractFormController;

public class EndeavourActionList extends UIComponentBase implements ThemeControl {
	
	// Private Variables
	private String	styleClass;
	private String	style;
	private String	actionType;
	private String	viewTableId;
	
	private AbstractFormController<?>	afc;
	
	public EndeavourActionList() {
		super();
		setRendererType( "component.endeavourActionList" );
	}

	@Override
	public String getFamily() {
		return "component.endeavourActionList";
	}

	@Override
	public String getStyleKitFamily() {
		return "component.endeavourActionList";
	}

	@Override
	public void restoreState(FacesContext facesContext, Object state) {
		Object[] values = (Object[])state;
		super.restoreState(facesContext, values[0]);
		
		this.actionType = (String)values[1];
		// The controller instance itself is placed in the component state; a controller given by
		// the afc binding is not stored but evaluated again on each getAfc call.
		this.afc = (AbstractFormController<?>)values[2];
		
		this.style = (String)values[3];
		this.styleClass = (String)values[4];
		this.viewTableId = (String)values[5];
	}

	@Override
	public Object saveState(FacesContext facesContext) {
		Object[] values = new Object[6];
		values[0] = super.saveState(facesContext);
		
		values[1] = actionType;
		values[2] = afc;
		
		values[3] = style;
		values[4] = styleClass;
		values[5] = viewTableId;
		return values;
	}
	

	public String getActionType() {
		return ControlUtil.getValue(this.actionType, this, getFacesContext(), "actionType");
	}

	public void setActionType(final String actionType) {
		this.actionType = actionType;
	}
	
	public AbstractFormController<?> getAfc() {
		// Passing the raw AbstractFormController class fixes the type parameter; a bound result is
		// returned through an unchecked cast.
		return ControlUtil.getValue(this.afc, this, getFacesContext(), "afc", AbstractFormController.class );
	}


	public void setAfc(AbstractFormController<?> afc) {
		this.afc = afc;
	}

	public String getStyleClass() {
		return ControlUtil.getValue(this.styleClass, this, getFacesContext(), "styleClass");
	}


	public void setStyleClass(final String styleClass) {
		this.styleClass = styleClass;
	}
	
	public String getStyle() {
		return ControlUtil.getValue(this.style, this, getFacesContext(), "style");
	}
	
	public void setStyle(final String style) {
		this.style = style;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Begin Properties

	public String getViewTableId() {
		return ControlUtil.getValue(this.viewTableId, this, getFacesContext(), "viewTableId");
	}
	
	public void setViewTableId(final String viewTableId) {
		this.viewTableId = viewTableId;
	}
}
