/*
 * A component that stores eight string settings: print type, style, style class, icon style class,
 * form name, database key, document id and project number. They survive between requests through
 * saveState and restoreState. Each getter hands the local field and the attribute name to
 * ControlUtil.getValue, and each setter only stores the local value. familyName serves as renderer
 * type, family and style-kit family, linking the component to one renderer and one theme entry.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.stylekit.ThemeControl;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class PrintButton extends UIComponentBase implements ThemeControl {
	
	private static final String familyName = "component.printButton";

	private String printType;
	private String style;
	private String styleClass;
	private String iconStyleClass;
	private String formName;
	private String dbKey;
	private String docId;
	private String projectNo;

	public PrintButton() {
		super();
		// Uses the same key as the family, so the renderer registered under familyName draws this
		// control.
		setRendererType(familyName);
	}

	public String getStyleKitFamily() {
		return familyName;
	}

	@Override
	public String getFamily() {
		return familyName;
	}

	@Override
	public void restoreState(FacesContext facesContext, Object state) {
		// Slots are read in the order saveState fills them. styleClass sits at slot 2 and style at
		// slot 3, which differs from the field declaration order, so both methods must change
		// together.
		Object values[] = (Object[]) state;
		super.restoreState(facesContext, values[0]);
		printType = (String)values[1];
		styleClass = (String)values[2];
		style = (String)values[3];
		iconStyleClass = (String)values[4];
		formName = (String)values[5];
		dbKey = (String)values[6];
		docId = (String)values[7];
		projectNo = (String)values[8];
	}

	public Object saveState(FacesContext facesContext) {
		// One slot for inherited state plus eight for the fields.
		Object values[] = new Object[9];
		values[0] = super.saveState(facesContext);
		values[1] = printType;
		values[2] = styleClass;
		values[3] = style;
		values[4] = iconStyleClass;
		values[5] = formName;
		values[6] = dbKey;
		values[7] = docId;
		values[8] = projectNo;
		return values;
	}

	public String getPrintType() {
		// As with the other getters, the result comes from ControlUtil.getValue, given the local
		// field and the attribute name.
		return (ControlUtil.getValue(printType, this, getFacesContext(), "printType"));
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}

	public String getStyle() {
		return (ControlUtil.getValue(style, this, getFacesContext(), "style"));
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return (ControlUtil.getValue(styleClass, this, getFacesContext(), "styleClass"));
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getIconStyleClass() {
		return (ControlUtil.getValue(iconStyleClass, this, getFacesContext(), "iconStyleClass"));
	}

	public void setIconStyleClass(String iconStyleClass) {
		this.iconStyleClass = iconStyleClass;
	}

	public String getFormName() {
		return (ControlUtil.getValue(formName, this, getFacesContext(), "formName"));
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getDbKey() {
		return (ControlUtil.getValue(dbKey, this, getFacesContext(), "dbKey"));
	}

	public void setDbKey(String dbKey) {
		this.dbKey = dbKey;
	}

	public String getDocId() {
		return (ControlUtil.getValue(docId, this, getFacesContext(), "docId"));
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getProjectNo() {
		return (ControlUtil.getValue(projectNo, this, getFacesContext(), "projectNo"));
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

}
