// Stand-in for the repository-method annotation that reads a view's entries
// (org.garvovo.xsp.nosql.mapping.extension.ViewEntries): entity columns are the view's column (item) names.
package org.garvovo.xsp.nosql.mapping.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewEntries {
	/** The view's name. */
	String value();
}
