/*
 * Keeps CMS form objects built from documents in the injected `UserDatabaseCache`, grouped by
 * database path and current user name. `getForm` builds a key from the document and the form
 * class. It asks the cache for that key and supplies a factory that instantiates the form class
 * with the document when nothing is cached.
 */
package net.pribeno.endeavour60.forms.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Session;

/**
 * A central cache for CMS Documents used during user requests
 */
@ApplicationScoped
public class UserCMSDocumentCache {
    /**
     * Returns the application-scoped cache bean, or a new instance if none can be resolved
     * @return the cache
     */
    public static UserCMSDocumentCache get() {
        return RuntimeEnvironment.current().resolveBean(UserCMSDocumentCache.class)
                .orElseGet(UserCMSDocumentCache::new);
    }

    @SuppressWarnings("unchecked")
    public <T extends CMSDocument> T getForm(final Document document, final Class<T> formClass) {
        final Session s = EndeavourUtil.getSession();
        // The key joins the document's `toString` with the class name, so two form classes over
        // one document get separate entries.
        final String key = document + formClass.getName();
        // Runtime exceptions pass through unchanged, while checked ones from the cache or the
        // factory are wrapped in `RuntimeException`.
        try {
            return cache.getDataByPath(document.getDbPath(), RuntimeEnvironment.current().getUserName(), key, s,
                    () -> EndeavourUtil.instantiateObject(formClass,
                            document));
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Inject
    private UserDatabaseCache cache;

}
