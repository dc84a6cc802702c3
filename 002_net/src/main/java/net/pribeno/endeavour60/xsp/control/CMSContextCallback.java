/*
 * Runs code that may throw any Throwable against a target component through the JSF
 * ContextCallback interface and hands a result back. invokeContextCallback calls the subclass's
 * invoke and records any failure through handleThrown; invoke stores its result in returnValue.
 * After the callback has run, callers read the result through the typed getters and check
 * hasThrown before asking for the error.
 */
package net.pribeno.endeavour60.xsp.control;

import java.util.logging.Level;

import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Introduced to invoke something an a preserved UIBranch 
 *
 */
public abstract class CMSContextCallback implements ContextCallback {
	
	/**
	 * Set by subclasses inside invoke; when nothing was stored it stays null, which
	 * getBooleanReturn maps to false and getIntReturn maps to 0.
	 */
	protected Object returnValue = null;
	/**
	 * This class never clears it, so a recorded failure stays visible after later successful calls
	 * on the same instance.
	 */
	protected Throwable thrown = null;
	
	public abstract void invoke(@Nullable FacesContext context, @Nullable UIComponent target) throws Throwable;
	
	/*
	 * (non-Javadoc)
	 * @see javax.faces.component.ContextCallback#invokeContextCallback(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
	@Override
	public void invokeContextCallback(@Nullable FacesContext context, @Nullable UIComponent target) {
		try {
			invoke(context, target);
		} catch (Throwable e) {
			handleThrown(e);
		}
	}
	
	public boolean getBooleanReturn() { 
		if( returnValue == null ) return false;
		// The cast unboxes, so a non-null returnValue must hold a Boolean here.
		return (boolean) returnValue; 
	}

	public int getIntReturn() { 
		if( returnValue == null ) return 0;
		return (int) returnValue; 
	}

	public Object getReturn() {
		return returnValue;
	}

	public <T> T getReturn(Class<T> clazz) {
		return (T) returnValue;
	}
	
	public void handleThrown(Throwable thrown) {
		EndeavourUtil.logMessage(Level.SEVERE, "Error invoking on preserved UIComponent Branch: " + thrown.getLocalizedMessage());
		this.thrown = thrown;
	}
	
	public boolean hasThrown() {
		return thrown != null;
	}
	
	public Throwable getThrown() {
		return thrown;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Throwable> T getThrown(Class<T> clazz) {
		if( thrown == null ) throw new NullPointerException("Unchecked call to getThrown(), use hasThrown() as a gaurd condition!");
		
		if( clazz.isInstance(thrown) ) {
			return (T)thrown;
		} else {
			// Wrap the stored Throwable in a new instance of the requested type
			try {
				// For example, a stored IOException requested as IllegalStateException yields a
				// new IllegalStateException whose cause is that IOException.
				T newThrown = EndeavourUtil.instantiateObject(clazz);
				newThrown.initCause(thrown);
				return newThrown;
				
			} catch (Exception e) {
				// If the requested type cannot be built, or setting its cause fails, the original
				// Throwable is rethrown inside a RuntimeException.
				throw new RuntimeException(thrown);
			}
		}
	}
	
}
