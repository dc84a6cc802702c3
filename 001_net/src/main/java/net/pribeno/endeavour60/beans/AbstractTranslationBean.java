/*
 * Read-only string map that resolves translation keys against a ResourceBundle whose name the
 * subclass supplies, using the locale from EndeavourUtil. Lookups go through a per-instance cache,
 * and missing keys resolve to a default text that is logged and cached. The bundle is loaded
 * lazily on first use. toJson exports either every bundle key or, after the first export, the
 * cache contents.
 */
package net.pribeno.endeavour60.beans;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

public abstract class AbstractTranslationBean implements Serializable, SimpleMap<Object, String> {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so after deserialization it is null and getTranslationBundle reloads it on the
	 * next lookup.
	 */
	private transient ResourceBundle bundle;
	/**
	 * Caches defaults as well as real translations, so a missing key keeps whichever default was
	 * requested first, even if later calls pass a different one.
	 */
	private final Map<Object,String> cache_ = new HashMap<>();
	/**
	 * Set by the first toJson; later exports serialize the cache instead of walking the bundle.
	 */
	private boolean loaded;
	
	@Override
	public Class<String> getType( Object key ) {
		return String.class;
	}

	@Override
	public @NonNull String getValue(Object key) {
		return getValue(key, "[Untranslated " + key + "]");
	}

	public @NonNull String getValue(Object key, String defaultValue) {
		String keyString;
		if( key instanceof CustomTranslationKey ) {
			keyString = ((CustomTranslationKey)key).getTranslationKey();
		} else {
			keyString = String.valueOf( key );
		}
		// Blank keys return an empty string without touching the bundle or the cache.
		if( EndeavourStrings.isBlank( keyString ) ) {
			return "";
		}
		// When defaultValue is null and the key is missing, computeIfAbsent stores nothing and
		// returns null, so requireNonNull throws.
		return Objects.requireNonNull( cache_.computeIfAbsent( keyString, k -> {
			try {
				ResourceBundle bndl = getTranslationBundle();
				return bndl.getString( keyString );
			} catch( MissingResourceException mre ) {
				EndeavourUtil.logMessage(Level.INFO, NullUtil.format( "Attempt to translated unknown key in {0}: {1}", getClass().getSimpleName(), key ), mre );
				return defaultValue;
			}
		} ) );
	}

	/**
	 * The translation is a MessageFormat pattern, so quotes and braces follow its rules. Example:
	 * "{0} items" with 3 gives "3 items".
	 */
	public @NonNull String format( String key, Object... arguments ) {
		String v = getValue( key );
		return NullUtil.toString( MessageFormat.format( v, arguments ) );
	}
	
	@Override
	public boolean isReadOnly(Object key) {
		return true;
	}

	@Override
	public void setValue( Object key, String value ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Checks the bundle directly and bypasses the cache. Any error, including a missing bundle,
	 * reports false.
	 */
	public boolean hasValue( Object key ) {
		String keyString = key instanceof CustomTranslationKey ? ((CustomTranslationKey)key).getTranslationKey() : String.valueOf( key );
		try {
			ResourceBundle bndl = getTranslationBundle();
			if( bndl.containsKey( keyString ) ) {
				return true;
			} else {
				return false;
			}
		} catch( Exception e ) {
			return false;
		}
	}
	
	protected abstract @NonNull String getBundleName();
	
	/**
	 * First tries the standard bundle lookup with this class's loader. If that fails, it reads a
	 * .properties resource resolved relative to this class. The fallback bundle is returned but
	 * not stored, so it is re-read on every call. When that resource is absent too, the original
	 * MissingResourceException propagates.
	 */
	public ResourceBundle getTranslationBundle() {
		if( bundle == null ) {
			Locale locale = EndeavourUtil.getLocale();
			try {
				bundle = AccessController.doPrivileged( (PrivilegedAction<ResourceBundle>)() -> ResourceBundle.getBundle( getBundleName(), locale, getClass().getClassLoader() ) );
			} catch( MissingResourceException e ) {
				try {
					try( InputStream is = AccessController.doPrivileged( (PrivilegedAction<InputStream>)() -> getClass().getResourceAsStream( getBundleName() + ".properties" ) ) ) {
						if( is == null ) {
							throw e;
						}
						return new PropertyResourceBundle( is );
					}
				} catch( IOException e1 ) {
					throw new UncheckedIOException( e1 );
				}
			}
		}
		return bundle;
	}
	
	/**
	 * The first call fills the cache through getValue for every bundle key. Later calls return the
	 * cache, which may also hold keys outside the bundle that were requested earlier and resolved
	 * to defaults.
	 */
	public @NonNull String toJson() {
		ResourceBundle bndl = getTranslationBundle();
		if( loaded ) {
			return EndeavourJson.toJson( cache_ );
		}
		Map<String,String> result = bndl.keySet().stream()
				.collect( Collectors.toMap( key -> key, this::getValue ) );
		loaded = true;
		return EndeavourJson.toJson( result );
	}
}
