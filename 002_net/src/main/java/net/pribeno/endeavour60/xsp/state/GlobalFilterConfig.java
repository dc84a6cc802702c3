/*
 * Holds the global filter settings a form controller exposes: which main filter applies, whether
 * the filter is shown and may be cleared, and the data parameters and service URL.
 * getConfiguration creates an instance and fills it from a controller. The update methods
 * overwrite every field and return the same instance for chaining. A null controller gives cleared
 * defaults, and the create flag is set only by updateForCreateConfiguration.
 */
package net.pribeno.endeavour60.xsp.state;

import java.io.Serializable;

import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.MainFilter;

import org.eclipse.jdt.annotation.NonNull;

public class GlobalFilterConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mainFilter;
	
	private boolean showFilter;
	
	private boolean allowClear;
	
	private String dataParams;
	
	private String dataUrl;
	
	private boolean create;
	
	/**
	 * Never returns null; a null controller yields main filter None, hidden, not clearable, and
	 * empty data values.
	 */
	public static @NonNull GlobalFilterConfig getConfiguration(final AbstractFormController<?> ctrler) {
		GlobalFilterConfig config = new  GlobalFilterConfig();
		return config.updateConfiguration(ctrler);
	}

	public @NonNull GlobalFilterConfig updateConfiguration(final AbstractFormController<?> ctrler) {
		if (ctrler != null) {
			setMainFilter(ctrler.getContextFilter().name());
			setShowFilter(ctrler.isShowGlobalFilter());
			setAllowClear(ctrler.isAllowMainFilterClear());
			setDataParams(ctrler.getDataParams());
			setDataUrl(ctrler.getServicePath());
		} else {
			setMainFilter(MainFilter.None.name());
			setShowFilter(false);
			setAllowClear(false);
			setDataParams("");
			setDataUrl("");
		}
		// The create flag is reset on both branches, so a configuration reused after a create call
		// leaves create mode.
		setCreate(false);
		return this;
	}
	
	/**
	 * Sets the same values as the null-controller case, but with create set to true.
	 */
	public @NonNull GlobalFilterConfig updateForCreateConfiguration() {
		setMainFilter(MainFilter.None.name());
		setShowFilter(false);
		setAllowClear(false);
		setDataParams("");
		setDataUrl("");
		setCreate(true);
		return this;
	}

	public String getMainFilter() {
		return mainFilter;
	}

	public void setMainFilter(final String mainFilter) {
		this.mainFilter = mainFilter;
	}

	public boolean isShowFilter() {
		return showFilter;
	}

	public void setShowFilter(final boolean showFilter) {
		this.showFilter = showFilter;
	}

	public boolean isAllowClear() {
		return allowClear;
	}

	public void setAllowClear(final boolean allowClear) {
		this.allowClear = allowClear;
	}

	public String getDataParams() {
		return dataParams;
	}

	public void setDataParams(final String dataParams) {
		this.dataParams = dataParams;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(final String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(final boolean create) {
		this.create = create;
	}

}
