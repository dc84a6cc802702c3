/*
 * Application-scoped bean exposing items of the current user's profile document as a map.
 * getDocument finds the profile in the signer's "User Profiles" view by user name, builds an
 * unsaved one when none exists, and caches it per request under a key containing the user name.
 * getValue unwraps single values, and setValue writes and saves at once, so a new profile is first
 * stored on its first write. Anonymous users have no profile, so reads return null and writes are
 * dropped.
 */
package net.pribeno.endeavour60.plans.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;

@ApplicationScoped
@Named("plansUserProfile")
public class PlansUserProfile implements SimpleMap<Object, Object> {

    public static PlansUserProfile getUserProfile() {
        return EndeavourUtil.resolveBean(PlansUserProfile.class).orElseGet(() -> {
            return new PlansUserProfile();
        });
    }

    @Override
    public Class<Object> getType(Object key) {
        return Object.class;
    }

    /**
     * Returns null for an empty key, for an anonymous user or when the item has no values.
     */
    @Override
    public Object getValue(Object key) {
        String keyString = NullUtil.toString(key);
        if (EndeavourStrings.isEmpty(keyString)) {
            return null;
        }
        Document doc = getDocument();
        if (doc == null) {
            return null;
        }
        List<?> result = doc.getItemValue(keyString);
        // A one-value item such as ["x"] comes back as "x"; items with several values come back as
        // the whole list.
        if (result.isEmpty()) {
            return null;
        } else if (result.size() == 1) {
            return result.get(0);
        } else {
            return result;
        }
    }

    @Override
    public boolean isReadOnly(Object key) {
        return false;
    }

    @Override
    public void setValue(Object key, Object value) {
        String keyString = NullUtil.toString(key);
        if (EndeavourStrings.isEmpty(keyString)) {
            return;
        }
        Document doc = getDocument();
        if (doc == null) {
            return;
        }
        doc.replaceItemValue(keyString, value);
        // Every write saves immediately, so each setValue costs one save.
        doc.save();
    }

    public Document getDocument() {
        String username = RuntimeEnvironment.current().getUserName();
        // Anonymous users get no profile document, which makes getValue return null and setValue
        // do nothing.
        if ("Anonymous".equals(username)) {
            return null;
        }
        Map<String, Object> cacheScope = EndeavourUtil.getRequestScope();
	// The user name is part of the cache key, so request-scoped caching cannot hand one user's
	// profile to another name.
	return (Document) cacheScope.computeIfAbsent("profileDoc-" + username, key -> {
            Database signerDB = DbKey.PLAN.getDatabase(EndeavourUtil.getSessionAsSigner());
            View profiles = signerDB.getView("User Profiles");
            profiles.setAutoUpdate(false);
            Document doc = profiles.getFirstDocumentByKey(username, true);
            if (doc == null) {
                // The new profile document is only built here, not saved; it is first saved by
                // setValue.
                doc = signerDB.createDocument();
                doc.replaceItemValue("Username", username);
                doc.replaceItemValue("Form", "User Profile");
            }
            return doc;
        });
    }

}
