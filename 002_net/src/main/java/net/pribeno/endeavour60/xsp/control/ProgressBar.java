/*
 * Holds the settings of a progress bar: the progress value with optional min and max, the label
 * and title text, and style and class strings for the outer container, the inner bar and the
 * label. The values are kept as fields and persisted through saveState and restoreState.
 * ProgressBarRenderer reads them through the getters, which resolve each one through
 * ControlUtil.getValue, using Double.class for the numbers. The renderer, not this class, supplies
 * defaults for unset numbers.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * This component renders a progress bar
 * 
 * It can act as a very simple progress bar (with just progress value entered)
 * Or it can be more complex with a progress bar with min and max values
 * 
 * It can also show a label inside the progress bar
 *
 */
public class ProgressBar extends UIComponentBase implements ThemeControl {
	
	private String title;
	/**
	 * ProgressBarRenderer treats null as 0. With the default 0 to 100 range, any value of 1 or
	 * below is multiplied by 100, so 0.5 draws a 50% bar and 1 draws a full bar rather than 1%.
	 */
	private Double progress; 
	/**
	 * The renderer uses 0 when this is null. For example, progress 45 with min 0 and max 300 is
	 * not scaled and gives a width of (45 - 0) / (300 - 0) * 100 = 15%.
	 */
	private Double progressMin;
	/**
	 * The renderer uses 100 when this is null; progress at or above max, or a max equal to min,
	 * draws a 100% bar.
	 */
	private Double progressMax;
	private String progressBarStyle;
	private String progressBarStyleClass;
	private String labelStyle;
	private String labelStyleClass;
	private String label;
	private String style;
	private String styleClass;
		
	public ProgressBar() {
		// set the renderer type, so the component will render using this renderer.
		setRendererType("component.progressBar");
	}
	
	@Override
	public String getStyleKitFamily() {
		return "component.progressBar";
	}

	@Override
	public String getFamily() {
		return "component.progressBar";
	}

    @Override
	public void restoreState(FacesContext facesContext, Object state) {
		// Slots must match saveState one for one. progressMax is at slot 8 and progressMin at slot
		// 9, which is not the declaration order.
		Object values[] = (Object[]) state;
		super.restoreState(facesContext, values[0]);
		title = (String)values[1];
		progress =(Double)values[2];
		style = (String)values[3];
		styleClass =(String)values[4];
		label = (String)values[5];
		labelStyle =(String)values[6];
		labelStyleClass =(String)values[7];
		progressMax =(Double)values[8];
		progressMin =(Double)values[9];
		progressBarStyle =(String)values[10];
		progressBarStyleClass =(String)values[11];
    }
 
    @Override
	public Object saveState(FacesContext facesContext) {
        // Twelve slots: the inherited state plus the eleven fields.
        Object values[] = new Object[12];
        values[0] = super.saveState(facesContext);
        values[1] = title;
        values[2] = progress;
        values[3] = style;
        values[4] = styleClass;
        values[5] = label;
        values[6] = labelStyle;
        values[7] = labelStyleClass;
        values[8] = progressMax;
        values[9] = progressMin;
        values[10] = progressBarStyle;
        values[11] = progressBarStyleClass;
        return values;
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
	
	public String getTitle() {
		return(ControlUtil.getValue(title, this, getFacesContext(), "title"));
	}
		
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Double getProgress() {
		// Calls the typed ControlUtil.getValue overload so that a bound numeric value is returned
		// as a Double.
		return(ControlUtil.getValue(progress, this, getFacesContext(), "progress", Double.class));
	}

	public void setProgress(Double progress) {
		this.progress = progress;
	} 	
	
	public String getLabel() {
		return(ControlUtil.getValue(label, this, getFacesContext(), "label"));
	}
		
	public void setLabel(String label) {
		this.label = label;
	} 	
	
	public String getLabelStyle() {
		return ControlUtil.getValue(labelStyle, this, getFacesContext(), "labelStyle");
    }
    
    public void setLabelStyle(String labelStyle) {
    	this.labelStyle = labelStyle;
    }
    
    public String getLabelStyleClass() {
 		return ControlUtil.getValue(labelStyleClass, this, getFacesContext(), "labelStyleClass");
    }

    public void setLabelStyleClass(String labelStyleClass) {
    	this.labelStyleClass = labelStyleClass;
    }
    
	public Double getProgressMin() {
		return(ControlUtil.getValue(progressMin, this, getFacesContext(), "progressMin", Double.class));
	}

	public void setProgressMin(Double progressMin) {
		this.progressMin = progressMin;
	} 
	
	public Double getProgressMax() {
		return(ControlUtil.getValue(progressMax, this, getFacesContext(), "progressMax", Double.class));
	}

	public void setProgressMax(Double progressMax) {
		this.progressMax = progressMax;
	}
	
	public String getProgressBarStyle() {
		return(ControlUtil.getValue(progressBarStyle, this, getFacesContext(), "progressBarStyle"));
	}

	public void setProgressBarStyle(String progressBarStyle) {
		this.progressBarStyle = progressBarStyle;
	} 	
	
	public String getProgressBarStyleClass() {
		return(ControlUtil.getValue(progressBarStyleClass, this, getFacesContext(), "progressBarStyleClass"));
	}

	public void setProgressBarStyleClass(String progressBarStyleClass) {
		this.progressBarStyleClass = progressBarStyleClass;
	} 	

}
