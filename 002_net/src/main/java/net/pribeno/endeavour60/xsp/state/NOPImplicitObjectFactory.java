/*
 * Implements the implicit object factory with no effect: it creates and destroys nothing, resolves
 * no dynamic object and lists no objects.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.el.ImplicitObjectFactory;

import javax.faces.context.FacesContext;

public class NOPImplicitObjectFactory implements ImplicitObjectFactory {
	/**
	 * A single shared instance is enough, since the class holds no state.
	 */
	public static final NOPImplicitObjectFactory instance = new NOPImplicitObjectFactory();
	@Override
	public void createImplicitObjects(FacesContextEx context) {
	}

	@Override
	public Object getDynamicImplicitObject(FacesContextEx context, String id) {
		return null;
	}

	@Override
	public void destroyImplicitObjects(FacesContext context) {
	}

	@Override
	public String[][] getImplicitObjectList() {
		return null;
	}
	
	
}
