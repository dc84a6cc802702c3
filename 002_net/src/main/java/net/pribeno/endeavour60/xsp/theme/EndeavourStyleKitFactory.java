package net.pribeno.endeavour60.xsp.theme;

import com.ibm.xsp.stylekit.StyleKitFactory;
import com.ibm.xsp.stylekit.StyleKitListFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.Activator;

import org.eclipse.jdt.annotation.Nullable;
import org.osgi.framework.Bundle;

/**
 * <code>EndeavourStyleKitFactory</code> returns Endeavour StyleKits
 * <br>
 */
public class EndeavourStyleKitFactory implements StyleKitFactory, StyleKitListFactory {

	/**
	 * This array is returned directly by getThemeIds, so a caller could modify it; THEMES_LIST is
	 * a view backed by the same array.
	 */
	private final static String[] THEMES = new String[] {"endeavour-6.0", "endeavour-6.0-plans", "Bootstrap3.3.5", "Bootstrap3.3.5_flat"};
	private final static List<String> THEMES_LIST = Arrays.asList(THEMES);
	
	@Override
	public String[] getThemeIds() {
		return THEMES;
	}

	@Override
	public InputStream getThemeAsStream(String themeId, int scope) {
		// Only scope 0 is served, and only for ids listed in THEMES; every other request gets
		// null.
		if(scope==0 && THEMES_LIST.contains(themeId)) {
			// Builds the package path, for example "/net/pribeno/endeavour60/xsp/theme", so theme
			// files must sit beside this class.
			String folderPath = "/"+Objects.requireNonNull(EndeavourStyleKitFactory.class.getPackage()).getName().replace('.', '/'); //$NON-NLS-1$
			return getThemeFromBundle(folderPath+"/"+themeId+".theme"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	@Override
	public InputStream getThemeFragmentAsStream(String themeId, int scope) {
		return null;
	}

	
	/**
	 * Get InputStream for named resource
	 * 
	 * @param fileName resource file Name
	 * @return InputStream or null if not found
	 */
	private InputStream getThemeFromBundle(String fileName) {
		@Nullable InputStream is = this.getClass().getResourceAsStream(NullUtil.toString(fileName));
		if (is == null) {
			// Logs both the bundle name with its version and its location, so a missing theme file
			// can be traced to the deployed bundle.
			Bundle bundle = Activator.instance.getBundle();
			String bundleInfo = bundle.getSymbolicName()+"_"+bundle.getVersion(); //$NON-NLS-1$
			EndeavourUtil.logMessage(Level.SEVERE, "Unable to locate file "+
					fileName+" in bundle "+bundleInfo); //$NON-NLS-1$ //$NON-NLS-2$
			EndeavourUtil.logMessage(Level.SEVERE, "Bundle location: " + //$NON-NLS-1$
					bundle.getLocation());
			return null;
		} else {
			return is;
		}
	}


}
