/*
 * Bridges XPages file-upload controls and bean properties of type FileAttachment. The outer data
 * object wraps whatever key it receives, treated as a bean, in an ObjectPropertyWrapper, and the
 * wrapper treats its own key as a property name on that bean. Writing an UploadedFile stores a new
 * FileAttachment on the property and records the pair in the shared static map. Reading the
 * property looks its attachment up in that map to hand back the UploadedFile.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.component.UIFileuploadEx;
import com.ibm.xsp.model.DataObject;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.commons.collections4.map.AbstractReferenceMap;
import org.apache.commons.collections4.map.ReferenceIdentityMap;

@ApplicationScoped
@Named("fileAdapter")
public class FileAdapter implements DataObject {
    public static final String BEAN_NAME = "fileAdapter";

    // weak keys so the uploaded file is dropped once its attachment is no longer referenced
    private static Map<FileAttachment,UIFileuploadEx.UploadedFile> fileMap = Collections.synchronizedMap(new ReferenceIdentityMap<>(AbstractReferenceMap.ReferenceStrength.WEAK, AbstractReferenceMap.ReferenceStrength.HARD));

    @Override
    public Class<?> getType(Object key) {
        return ObjectPropertyWrapper.class;
    }

    @Override
    public Object getValue(Object key) {
        // A fresh wrapper per call; it holds nothing but the bean, so nothing needs caching.
        return new ObjectPropertyWrapper(key);
    }

    @Override
    public boolean isReadOnly(Object key) {
        return true;
    }

    @Override
    public void setValue(Object key, Object value) {
        //cannot change bean
    }
    
    public static class ObjectPropertyWrapper implements DataObject {
        private final Object bean;
        
        public ObjectPropertyWrapper(Object bean) {
            this.bean = bean;
        }

        @Override
        public Class<?> getType(Object key) {
            return Object.class;
        }

        @Override
        public Object getValue(Object key) {
            // The property must hold a FileAttachment or null, or the cast throws
            // ClassCastException.
            FileAttachment upload = (FileAttachment) BeanUtil.getProperty(bean, NullUtil.toString(key));
            return fileMap.get(upload);
        }

        @Override
        public boolean isReadOnly(Object key) {
            return false;
        }

        @SuppressWarnings("resource")
        @Override
        public void setValue(Object key, Object value) {
            if(value instanceof UIFileuploadEx.UploadedFile) {
                String name = NullUtil.toString(((UIFileuploadEx.UploadedFile)value).getFilename());
                File serverFile = ((UIFileuploadEx.UploadedFile)value).getUploadedFile().getServerFile();
                
                FileAttachment upload = new FileAttachment(name, Objects.requireNonNull(serverFile.toPath()));
                
                try {
                    // The property is set before the map entry is added, so when setProperty fails
                    // the map stays unchanged and the failure surfaces as a RuntimeException.
                    BeanUtil.setProperty(bean, NullUtil.toString(key),upload);
                    fileMap.put(upload,(UIFileuploadEx.UploadedFile) value);
                } catch(Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Null also lands here, because null is never an instance of UploadedFile.
                throw new IllegalArgumentException("Unexpected value "+value);
            }
        }
        
    }

    

}
