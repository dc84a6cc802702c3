/*
 * Holds chart data and a selected value for the renderer registered as component.chart, and uses
 * the same name as its family. Both properties prefer a locally set value and otherwise evaluate
 * the value binding of the same name against the current FacesContext, giving null when neither
 * exists. saveState and restoreState keep the two local values alongside the superclass state in a
 * three-slot array.
 */
package net.pribeno.endeavour60.xsp.control;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.dashboard.chart.ChartData;

public class CMSUIChart  extends UIComponentBase {

    // Private members.
    private ChartData	value;
    private String		selectedValue;

    /**
     * Constructor.
     */
    public CMSUIChart(){
        setRendererType( "component.chart" );
    }

    @Override
	public String getFamily(){
        return "component.chart";
    }


    /**
     * Returns the chart data for this component
     */
    public ChartData getValue(){
        ChartData result = null;

        if( value != null ) {
            result = value;
        } else {
            ValueBinding binding = this.getValueBinding( "value" );
            if( binding != null ) {
                // The binding result is cast, so the expression must evaluate to a ChartData or
                // null.
                result = (ChartData)binding.getValue( FacesContext.getCurrentInstance() );
            }
        }

        return result;
    }


    /**
     * Sets the chart data associated with this component.
     */
    public void setValue( ChartData chartData ){
        value = chartData;
    }
    
    public String getSelectedValue() {
    	if( selectedValue != null ) {
    		return selectedValue;
    	} else {
    		final ValueBinding vb = getValueBinding("selectedValue");
    		if( vb != null ) {
    			return (String)vb.getValue(FacesContext.getCurrentInstance());
    		}
    	}
    	return null;
    }
    
    public void setSelectedValue(String selectedValue) {
    	this.selectedValue = selectedValue;
    }


    @Override
	public Object saveState( FacesContext context ){
        // The slot order (super state, value, selectedValue) must match the order restoreState
        // reads.
        return new Object[] { super.saveState( context ), value, selectedValue };
    }


    @Override
	public void restoreState( FacesContext context, Object state ){
        Object[] val = (Object[])state;
        super.restoreState( context, val[0] );
        value = (ChartData)val[1];
        selectedValue = (String)val[2];
    }
}
