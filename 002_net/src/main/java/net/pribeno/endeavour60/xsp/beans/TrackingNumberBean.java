package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Object for "on-the-fly" construction of delivery tracking URLs, from a single reference, the
 * tracking number.
 * 
 */
@ApplicationScoped
@Named(TrackingNumberBean.BEAN_NAME)
public class TrackingNumberBean implements Serializable, SimpleMap<String, TrackingNumberBean.URLMapper> {
  /** the bean name */
  public static final String BEAN_NAME = "trackingNumbers"; //$NON-NLS-1$

  /**
   * Maps a tracking number to the tracking URL of one carrier.
   */
  public static class URLMapper implements SimpleMap<String, String>, Serializable {
    /** for serialization */
    private static final long serialVersionUID = 1L;
    

    /** the tracking URL base string */
    private final String baseUrl;

    /**
     * Instantiates a new URL mapper.
     * 
     * @param baseUrl the base URL
     */
    public URLMapper(String baseUrl) {
      this.baseUrl = baseUrl;
    }

    @Override
    public String getValue(String key) {
      // Every occurrence of the placeholder is replaced; a base URL without it returns the same
      // URL for any number.
      return baseUrl.replace("<trackingnumber>", NullUtil.toString(key)); //$NON-NLS-1$
    }

    @Override
    public void setValue(String key, String value) {
    }

    @Override
    public Class<String> getType(String key) {
      return String.class;
    }

    @Override
    public boolean isReadOnly(String key) {
      return true;
    }
  }

  /** for serialization */
  private static final long serialVersionUID = 1L;
  
  /** the cached mapper objects */
  private final Map<String, URLMapper> mappers = Collections
      .synchronizedMap(new HashMap<String, URLMapper>());

  /**
   * Instantiates a new tracking number bean.
   */
  public TrackingNumberBean() {}

  /**
   * The key is a carrier name; its base URL is read once from the "Carriers-" reference and cached
   * for the bean's lifetime, so later reference edits are not seen here.
   */
  @Override
  public URLMapper getValue(String key) {
    // An unknown carrier yields an empty base URL, and that empty mapper is cached too.
    return mappers.computeIfAbsent(
        key,
        k -> new URLMapper(References.getReferences().getReference(DbKey.REF, "Carriers-" + key, ""))); //$NON-NLS-2$ //$NON-NLS-1$
  }

  @Override
  public void setValue(String key, URLMapper value) {
  }

  @Override
  public Class<URLMapper> getType(String key) {
    return URLMapper.class;
  }

  @Override
  public boolean isReadOnly(String key) {
    return true;
  }

}
