package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Texts of the REST services, such as export column headers keyed by service and field, looked up per user session.
 */
@SessionScoped
@Named("eLocaleServices")
public class ServiceTranslation extends AbstractTranslationBean {
	private static final long serialVersionUID = 1L;

	public static ServiceTranslation getTranslation() {
		return EndeavourUtil.resolveBean(ServiceTranslation.class).orElseGet(ServiceTranslation::new);
	}

	@Override
	protected String getBundleName() {
		// This is the bundle path under which the inherited lookup finds the service texts;
		// renaming the files means changing it.
		return "/resources/translations/EndeavourServices";
	}
}
