/*
 * Plugin activator that, when constructed, stores itself in the static instance field and then
 * adds each ResourceProvider returned by EndeavourUtil.findExtensions to the extension library
 * loader's extension list. Any exception from the lookup or the registration is printed and logged
 * rather than rethrown, so construction still completes.
 */
package net.pribeno.endeavour60.xsp;

import com.ibm.commons.Platform;
import com.ibm.xsp.extlib.minifier.ExtLibLoaderExtension;

import java.util.List;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.xsp.minifier.ResourceProvider;

import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {
    public static Activator instance;
    
    public Activator() {
        instance = this;
        registerResourceExtensions();
    }
    
    private static void registerResourceExtensions() {
        try {
            List<ResourceProvider> providers = EndeavourUtil.findExtensions(ResourceProvider.class);
            for(ResourceProvider provider : providers) {
                ExtLibLoaderExtension.getExtensions().add(provider);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            Platform.getInstance().log(ex);
        }
    }
}
