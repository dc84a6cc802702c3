/*
 * Extension library form layout column that reports its own style kit family, so themes can target
 * it separately.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.extlib.component.data.UIFormLayoutColumn;
import com.ibm.xsp.stylekit.ThemeControl;

public class CMSUIFormLayoutColumn extends UIFormLayoutColumn implements ThemeControl {

	public static final String THEME_ID = "CMSUIFormLayoutColumn";
	
	@Override
	public String getStyleKitFamily() {
		return THEME_ID;
	}
	
	

}
