package net.pribeno.endeavour60.el;

import jakarta.el.BeanNameELResolver;
import jakarta.el.BeanNameResolver;
import jakarta.el.ExpressionFactory;
import jakarta.enterprise.context.ApplicationScoped;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@ApplicationScoped
public class EndeavourELBean {

	public static EndeavourELBean get() {
		// Outside a CDI container a new, unmanaged instance is created on every call.
		return EndeavourUtil.resolveBean(EndeavourELBean.class).orElseGet(EndeavourELBean::new);
	}

	/**
	 * Matches one ${...} with no nested closing brace; "${a}b${c}" gives two matches.
	 */
	public static final Pattern PATTERN_EL = Pattern.compile("\\$\\{[^\\}]+\\}");
	private final ExpressionFactory fac;

	public EndeavourELBean() {
		fac = ExpressionFactory.newInstance();
	}

	public void processTemplate(final @NonNull String template, final @NonNull Map<String, Object> params,
			final @NonNull PrintWriter w) {
		final EndeavourELContext context = new EndeavourELContext(fac);
		// Parameter names are resolved before the CDI beans that the context registered earlier,
		// so a parameter shadows a bean with the same name.
		context.addELResolver(
				new BeanNameELResolver(
						new BeanNameResolver() {
							@Override
							public boolean isNameResolved(final String beanName) {
								return params.containsKey(beanName);
							}

							@Override
							public Object getBean(final String beanName) {
								return params.get(beanName);
							}
						}));

		final Matcher elMatcher = PATTERN_EL.matcher(template);
		final StringBuffer buf = new StringBuffer();
		while (elMatcher.find()) {
			final String exp = elMatcher.group(0);
			// The value is coerced to String; a null result would make quoteReplacement throw.
			final String replacement = (String) fac.createValueExpression(context, exp, String.class).getValue(context);
			// quoteReplacement keeps '$' and '\' in values from being read as group references.
			elMatcher.appendReplacement(buf, Matcher.quoteReplacement(replacement)); // write the matched replacement
			// Output is flushed after each expression, so text written before a failing expression
			// has already reached the writer.
			w.print(buf.toString());
			buf.setLength(0);// reset the buf
		}
		elMatcher.appendTail(buf);
		w.print(buf.toString());
	}

	public String processTemplate(final @NonNull String template, final @NonNull Map<String, Object> params)
			throws IOException {
		try (StringWriter sw = new StringWriter()) {
			// Closing the PrintWriter flushes it before the buffer is read.
			try (PrintWriter w = new PrintWriter(sw)) {
				processTemplate(template, params, w);
			}
			return sw.toString();
		}
	}

	/**
	 * Parse simple JSF EL expression, where all properties are resolved on a single context object.
	 * 
	 * @param expression
	 *            the expression to parse, may be either "foo" (value of property foo) or a full JSF EL expression "${foo
	 *            == 'bar'}"
	 * @param contextObject
	 *            the context object on which all lookups are performed
	 * @return the value of the expression coerced to a boolean
	 */
	public boolean processBooleanExpression(final @NonNull String expression, final @NonNull Object contextObject) {
		final SingleBeanELContext context = new SingleBeanELContext(fac, contextObject);
		// Text that starts with "${" or ends with "}" is used as given; anything else gets
		// wrapped, so "foo" becomes "${foo}".
		final String exp = expression.startsWith("${") || expression.endsWith("}") ? expression
				: "${" + expression + "}";
		// An expression that yields null unboxes to a NullPointerException.
		return (Boolean) fac.createValueExpression(context, exp, Boolean.class)
				.getValue(context);
	}
}
