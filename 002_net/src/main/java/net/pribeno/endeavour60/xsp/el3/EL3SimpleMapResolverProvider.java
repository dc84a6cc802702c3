/*
 * Supplies the EL resolver framework with one new EL3SimpleMapResolver per provide() call, wrapped
 * in a fixed-size, one-element list.
 */
package net.pribeno.endeavour60.xsp.el3;

import jakarta.el.ELResolver;

import java.util.Arrays;
import java.util.Collection;

import net.pribeno.endeavour60.el.EL3SimpleMapResolver;

import org.garvovo.xsp.el.ext.ELResolverProvider;

public class EL3SimpleMapResolverProvider implements ELResolverProvider {
	
	@Override
	public Collection<ELResolver> provide() {
		return Arrays.asList(new EL3SimpleMapResolver());
	}
	
}
