/*
 * Creates a CMSComponentMapAdapter when the object is a CMSDocument; any other object gets null,
 * meaning no adapter.
 */
package net.pribeno.endeavour60.xsp.forms.component;

import mibevio.xsp.controller.ComponentMapAdapter;
import mibevio.xsp.controller.ComponentMapAdapterFactory;

import net.pribeno.endeavour60.forms.CMSDocument;

public class CMSComponentMapAdapterFactory implements ComponentMapAdapterFactory {

	@Override
	public ComponentMapAdapter createAdapter(Object obj) {
		if (obj instanceof CMSDocument) {
			return new CMSComponentMapAdapter((CMSDocument)obj);
		} else {
			return null;
		}
	}

}
