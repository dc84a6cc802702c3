/*
 * Keeps an in-memory copy of the serialized HashStorageObjects held in the internal dashboard
 * database, keyed by each object's storage key. The constructor loads the "(ObjectHashByKey)" view
 * once. Afterwards reads come only from the map, while addItem writes to the map and, for keys not
 * yet present, to the document that getDocument finds or creates. getDocument is static and is
 * also used by SearchQueryBean to reach the document behind a key.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.xsp.HashStorageObject;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ApplicationScoped
@Named("hashStorage")
public class HashStorageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String beanName="hashStorage";

    /**
     * Concurrent map because the single application-scoped instance is shared by all requests.
     */
    private final Map<String, HashStorageObject> storage;

    /**
     * Loads every stored object from the view at construction; entries whose data cannot be
     * deserialized are skipped.
     */
    public HashStorageBean() {
        View hashView = DbKey.INTERNALDASHBOARD.getView("(ObjectHashByKey)");
        ViewNavigator hashNav = hashView.createViewNav();

        storage = new ConcurrentHashMap<>();

        for(ViewEntry entry: hashNav) {
            String key = (String) entry.getColumnValue("Key");

            HashStorageObject value;
            try {
                value = (HashStorageObject) entry.getDocument().getItemValueCustomData("Value");
            } catch (ClassNotFoundException | IOException e) {
                value=null;
            }

            // ConcurrentHashMap rejects null keys and values, so a null key throws
            // NullPointerException here; unreadable entries are skipped.
            if(value != null) {
                storage.put(key, value);
            }
        }
        
        
    }
    
    public static HashStorageBean get() {
        // Falls back to a new instance when no container bean resolves; that instance reloads the
        // whole view and is not shared.
        return EndeavourUtil.resolveBean(HashStorageBean.class).orElseGet(HashStorageBean::new);
    }

    public Map<String, HashStorageObject> getStorage() {
        return storage;
    }

    public void addItem(HashStorageObject value) {
        if(value == null) return;
        String key = value.getHashStorageKey();
        
        // Only new keys are written to the database; an existing key replaces just the cached
        // object, so its stored document keeps the older value.
        if(!storage.containsKey(key)) {
            addItemToBackEnd(value);
        }
        storage.put(value.getHashStorageKey(), value);
    }
    
    public static Document getDocument(String key) {
        Database db = DbKey.INTERNALDASHBOARD.getDatabase();
        View hashView = db.getView("(ObjectHashByKey)");
        // Exact match on the key. A missing entry yields a new document with Form and Key set; it
        // is not saved here, so it exists only once a caller saves it.
        ViewEntry entry = hashView.getFirstEntryByKey(key, true);
        Document doc;
        if(entry == null) {
            doc = db.createDocument();
            doc.replaceItemValue("Form", "ObjectHash");
            doc.replaceItemValue("Key", key);
        } else {
            doc = entry.getDocument();
        }
        return doc;
    }
    
    public void addItemToBackEnd(HashStorageObject value) {
        String key = value.getHashStorageKey();
        Document doc = getDocument(key);

        doc.replaceItemValue("Value", value);
        doc.save(true, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(String key, Class<T> type) {
        // The type argument is not checked at runtime; a mismatch surfaces as ClassCastException
        // where the caller assigns the result.
        return (T) storage.get(key);
    }

}
