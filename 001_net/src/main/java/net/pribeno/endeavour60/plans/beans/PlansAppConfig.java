/*
 * Application-scoped bean that reads configuration items from the first document in the plan
 * database's Configuration view, opened through the signer's session. The document is looked up
 * once per request and cached in request scope under "__configDoc", so all getValue and getString
 * calls in that request share it. When the view holds no document, a new Configuration document is
 * created and saved.
 */
package net.pribeno.endeavour60.plans.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;

@ApplicationScoped
@Named("plansAppConfig")
public class PlansAppConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public static PlansAppConfig get() {
        return EndeavourUtil.resolveBean(PlansAppConfig.class).orElseGet(() -> {
            return new PlansAppConfig();
        });
    }

    public List<?> getValue(String key) {
        return getConfigDocument().getItemValue(key);
    }

    public <T> T getValue(String key, Class<T> clazz) {
        return getConfigDocument().getItemValue(key, clazz);
    }

    /**
     * Returns the configuration value for the key as a string.
     */
    public String getString(String key) {
        return NullUtil.toString(getValue(key, String.class));
    }

    private Document getConfigDocument() {
        // computeIfAbsent runs the lookup only on the first call in a request; later calls reuse
        // the cached document.
        return (Document) EndeavourUtil.getRequestScope().computeIfAbsent("__configDoc", key -> {
            Database signerDB = DbKey.PLAN.getDatabase(EndeavourUtil.getSessionAsSigner());
            View configuration = signerDB.getView("Configuration");
            configuration.setAutoUpdate(false);
            Document configDoc = configuration.getFirstDocument();
            // Creating and saving a Configuration document here means later requests find it in
            // the view instead of creating another.
            if (configDoc == null) {
                configDoc = signerDB.createDocument();
                configDoc.replaceItemValue("Form", "Configuration");
                configDoc.save();
            }
            return configDoc;
        });
    }

}
