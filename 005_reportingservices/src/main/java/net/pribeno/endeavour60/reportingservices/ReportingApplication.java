/*
 * Builds the JAX-RS class set for the reporting services. It takes the classes the parent
 * application registers and adds each non-abstract @Path-annotated class that the current runtime
 * environment lists for this package.
 */
package net.pribeno.endeavour60.reportingservices;

import jakarta.ws.rs.Path;

import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.jaxrs.AbstractEndeavourApplication;

import org.eclipse.jdt.annotation.NonNull;

public class ReportingApplication extends AbstractEndeavourApplication {

    @Override
    public Set<Class<?>> getClasses() {
        // A LinkedHashSet keeps the parent's classes first and drops any class that both sources
        // return.
        Set<Class<?>> result = new LinkedHashSet<>(super.getClasses());
        result.addAll(getResourceClasses());
        return result;
    }

    public static Set<@NonNull Class<?>> getResourceClasses() {
        return RuntimeEnvironment.current()
            .streamClasses(ReportingApplication.class, ReportingApplication.class.getPackage().getName())
            .filter(ReportingApplication::isServiceClass)
            .collect(Collectors.toSet());
    }

    private static boolean isServiceClass(Class<?> clazz) {
        return clazz.getAnnotation(Path.class) != null && !Modifier.isAbstract(clazz.getModifiers());
    }

}
