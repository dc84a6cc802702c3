package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Parent and child linking keys on a linked form */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ParentChildKey {
	/** The field name in the parent */
	String parentKey();
	/** The field name in the child */
	String childKey();
}
