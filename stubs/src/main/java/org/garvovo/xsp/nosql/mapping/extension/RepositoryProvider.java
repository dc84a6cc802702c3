// Stand-in for the annotation naming the database a Domino repository reads
// (org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider). It is also the CDI qualifier of that database: the
// application produces an org.garvovo.domino.Database qualified @RepositoryProvider("name") for each name used.
package org.garvovo.xsp.nosql.mapping.extension;

import jakarta.enterprise.util.AnnotationLiteral;
import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
public @interface RepositoryProvider {
	String value();

	/** The qualifier of one provider name, for programmatic lookup. */
	final class Literal extends AnnotationLiteral<RepositoryProvider> implements RepositoryProvider {
		private static final long serialVersionUID = 1L;
		private final String value;

		public Literal(String value) {
			this.value = value;
		}

		@Override
		public String value() {
			return value;
		}
	}
}
