/*
 * Registers SimpleMapPropertyResolverFactory with the XPages runtime: getFactories returns a
 * single pair holding the factory's class name as key and its class.
 */
package net.pribeno.endeavour60.xsp;

import com.ibm.xsp.library.XspContributor;

import net.pribeno.endeavour60.xsp.model.SimpleMapPropertyResolverFactory;

public class EndeavourXspContributor extends XspContributor {

    @Override
    public Object[][] getFactories() {
        return new Object[][] {
                {SimpleMapPropertyResolverFactory.class.getName(), SimpleMapPropertyResolverFactory.class}
        };
    }

}
