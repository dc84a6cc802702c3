/*
 * Stores ViewScoped bean instances in the current JSF view root's view map, each one wrapped in an
 * Entry together with its creational context. Every operation goes through viewMap, which throws
 * when no view is current. get with a creational context creates the bean on first use, get
 * without one only looks it up, and destroy removes the entry before the bean destroys the
 * instance.
 */
package net.pribeno.endeavour60.xsp.cdi;

import jakarta.enterprise.context.ContextNotActiveException;
import jakarta.enterprise.context.spi.AlterableContext;
import jakarta.enterprise.context.spi.Contextual;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.spi.PassivationCapable;

import java.lang.annotation.Annotation;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * The context of {@link ViewScoped} beans: each bean instance is kept in the view map of the current XPages view, so
 * it lives as long as the view.
 */
public class ViewScopeContext implements AlterableContext {
	/**
	 * The class name plus an underscore starts every key, which keeps these entries apart from
	 * other attributes in the same view map.
	 */
	private static final String PREFIX = ViewScopeContext.class.getName() + '_';

	/** An instance as kept in the view map, with the creational context it is destroyed with. */
	private record Entry<T>(T instance, CreationalContext<T> creationalContext) implements java.io.Serializable {
	}

	@Override
	public Class<? extends Annotation> getScope() {
		return ViewScoped.class;
	}

	@Override
	public boolean isActive() {
		FacesContext context = FacesContext.getCurrentInstance();
		return context != null && context.getViewRoot() != null;
	}

	@Override
	public <T> T get(final Contextual<T> contextual, final CreationalContext<T> creationalContext) {
		// computeIfAbsent calls create only when the key is missing, so repeated lookups in one
		// view return the same instance.
		@SuppressWarnings("unchecked")
		Entry<T> entry = (Entry<T>)viewMap().computeIfAbsent(key(contextual), k -> new Entry<>(contextual.create(creationalContext), creationalContext));
		return entry.instance();
	}

	@Override
	public <T> T get(final Contextual<T> contextual) {
		@SuppressWarnings("unchecked")
		Entry<T> entry = (Entry<T>)viewMap().get(key(contextual));
		return entry == null ? null : entry.instance();
	}

	@Override
	public void destroy(final Contextual<?> contextual) {
		// The entry is removed from the map first, so a failure inside the bean's destroy still
		// leaves the entry gone.
		destroy(contextual, viewMap().remove(key(contextual)));
	}

	@SuppressWarnings("unchecked")
	private static <T> void destroy(final Contextual<T> contextual, final Object entry) {
		// remove returns null for a key that was never stored, and then nothing is destroyed.
		if(entry != null) {
			contextual.destroy(((Entry<T>)entry).instance(), ((Entry<T>)entry).creationalContext());
		}
	}

	private Map<String, Object> viewMap() {
		if(!isActive()) {
			throw new ContextNotActiveException("No XPages view is current");
		}
		UIViewRoot root = FacesContext.getCurrentInstance().getViewRoot();
		return root.getViewMap();
	}

	private static String key(final Contextual<?> contextual) {
		// A passivation-capable bean is keyed by its container id, which stays stable between
		// requests; any other bean falls back to its toString.
		return PREFIX + (contextual instanceof PassivationCapable ? ((PassivationCapable)contextual).getId() : contextual.toString());
	}
}
