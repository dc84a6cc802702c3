/*
 * Session-scoped translation bean that points AbstractTranslationBean at the plans resource
 * bundle; get() falls back to a new instance when no bean resolves.
 */
package net.pribeno.endeavour60.plans.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.beans.AbstractTranslationBean;
import net.pribeno.endeavour60.util.EndeavourUtil;

@SessionScoped
@Named("eLocalePlans")
public class PlansTranslation extends AbstractTranslationBean {
    private static final long serialVersionUID = 1L;

    public static PlansTranslation get() {
        return EndeavourUtil.resolveBean(PlansTranslation.class).orElseGet(() -> {
            return new PlansTranslation();
        });
    }

    @Override
    protected String getBundleName() {
        return "/resources/translations/EndeavourPlans";
    }

}
