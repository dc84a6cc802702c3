package net.pribeno.endeavour60.xsp.cdi;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import jakarta.enterprise.context.NormalScope;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * CDI scope of a bean that lives as long as the current XPages view.
 */
@NormalScope(passivating = true)
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, METHOD, FIELD })
public @interface ViewScoped {
}
