/*
 * Holds the attributes of a lightbox image component: group name, caption, photograph and
 * thumbnail links, and styles for the component and the thumbnail. The renderer type and the
 * family are both "component.lightbox2". Each getter passes its stored field and its attribute
 * name to ControlUtil.getValue and returns that result. saveState and restoreState carry the eight
 * fields between requests in a nine-slot array whose order both methods share.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class Lightbox2 extends UIComponentBase implements ThemeControl {
	public Lightbox2() {
		super();
		setRendererType("component.lightbox2");
	}
	// Usage:
	/*
	 *  <xe:lightbox2 id="planetable_zoom" groupName="planetable_set"
                	caption="Planet Map" 
                	thumbnailStyleClass="img-responsive img-thumbnail"
                	photographLink="/path/to/SolarSytem.jpg"
                	thumbnailLink="/path/to/screenshot008-thumb.jpg"
                	styleClass="img-responsive img-thumbnail">
    	</xe:lightbox2>
	 */
	
	@Override
	public void restoreState(FacesContext context, Object state) {
		// Slot 0 goes back to the superclass. Slots 1 to 8 must be read in the same order
		// saveState writes them, or values land in the wrong properties after a postback.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		this.groupName = (String)values[1];
        this.caption = (String)values[2];
        this.photographLink = (String)values[3];
        this.thumbnailLink = (String)values[4];
        this.style = (String)values[5];
        this.styleClass = (String)values[6];
        this.thumbnailStyle = (String)values[7];
        this.thumbnailStyleClass = (String)values[8];
	}
	
	@Override
	public String getFamily() {
		return "component.lightbox2";
	}
	
	@Override
	public String getStyleKitFamily() {
		return "component.lightbox2";
	}
	
	@Override
	public Object saveState(FacesContext context) {
		// Nine slots hold the superclass state plus the eight attribute fields. Adding an
		// attribute means enlarging this array and extending restoreState at the same index.
		Object values[] = new Object[9];
	    values[0] = super.saveState(context);
        values[1] = this.groupName;
        values[2] = this.caption;
        values[3] = this.photographLink;
        values[4] = this.thumbnailLink;
        values[5] = this.style;
        values[6] = this.styleClass;
        values[7] = this.thumbnailStyle;
        values[8] = this.thumbnailStyleClass;
        return ((Object) (values));
	}
	
	// Getters and setters for attributes
	
	public String getGroupName() {
		// ControlUtil.getValue receives the raw field, this component, its faces context and the
		// attribute name as a literal. When renaming a property, keep that literal in step with
		// the property name.
		return ControlUtil.getValue(groupName, this, this.getFacesContext(), "groupName");
	}
	/**
	 * Setters only store the field. The value persists across requests only because saveState
	 * copies it.
	 */
	public void setGroupName(String value) {
		this.groupName = value;
	}
	private String groupName;
	
	public String getCaption() {
		return ControlUtil.getValue(caption, this, this.getFacesContext(), "caption");
	}
	public void setCaption(String value) {
		this.caption = value;
	}
	private String caption;
	
	public String getPhotographLink() {
		return ControlUtil.getValue(photographLink, this, this.getFacesContext(), "photographLink");
	}
	public void setPhotographLink(String value) {
		this.photographLink = value;
	}
	private String photographLink;
	
	public String getThumbnailLink() {
		return ControlUtil.getValue(thumbnailLink, this, this.getFacesContext(), "thumbnailLink");
	}
	public void setThumbnailLink(String value) {
		this.thumbnailLink = value;
	}
	private String thumbnailLink;
	
	public String getStyle() {
		return ControlUtil.getValue(style, this, this.getFacesContext(), "style");
	}
	public void setStyle(String value) {
		this.style = value;
	}
	private String style;
	
	public String getStyleClass() {
		return ControlUtil.getValue(styleClass, this, this.getFacesContext(), "styleClass");
	}
	public void setStyleClass(String value) {
		this.styleClass = value;
	}
	private String styleClass;
	
	public String getThumbnailStyle() {
		return ControlUtil.getValue(thumbnailStyle, this, this.getFacesContext(), "thumbnailStyle");
	}
	public void setThumbnailStyle(String value) {
		this.thumbnailStyle = value;
	}
	private String thumbnailStyle;
	
	public String getThumbnailStyleClass() {
		return ControlUtil.getValue(thumbnailStyleClass, this, this.getFacesContext(), "thumbnailStyleClass");
	}
	public void setThumbnailStyleClass(String value) {
		this.thumbnailStyleClass = value;
	}
	private String thumbnailStyleClass;
	
}
