/*
 * Runtime environment that always reports itself current at weight zero, gets sessions directly
 * from Factory.getSession for the requested type, and finds no classes.
 */
package net.pribeno.endeavour60.runtime;

import java.util.stream.Stream;

import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

public class UnknownEnvironment implements RuntimeEnvironment {

	@Override
	public boolean isCurrent() {
		return true;
	}

	@Override
	public int getWeight() {
		return 0;
	}

	@Override
	public Session locateSession(Factory.SessionType type) {
		return Factory.getSession(type);
	}

	@Override
	public Stream<Class<?>> streamClasses(Class<?> currentClass, String basePackage) {
		// The empty stream means class scans of basePackage find nothing through this environment.
		return Stream.empty();
	}

}
