// Stand-in for org.garvovo.xsp.jakartaee.servlet.ServletUtil (XPages Jakarta EE bridge, not served): adapts the
// javax servlet objects the host hands out to their jakarta counterparts. Interfaces are bridged by proxies that
// call the same-named method of the other namespace, converting arguments and results the same way; the
// abstract stream classes, cookies and enums are converted by hand.
package org.garvovo.xsp.jakartaee.servlet;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServletUtil {

	public static jakarta.servlet.http.HttpServletRequest oldToNew(javax.servlet.ServletContext context, javax.servlet.http.HttpServletRequest request) {
		if(request == null) {
			return null;
		}
		return (jakarta.servlet.http.HttpServletRequest)Proxy.newProxyInstance(ServletUtil.class.getClassLoader(),
				new Class<?>[] { jakarta.servlet.http.HttpServletRequest.class }, new Bridge(request, context));
	}

	public static jakarta.servlet.http.HttpServletResponse oldToNew(javax.servlet.http.HttpServletResponse response) {
		return (jakarta.servlet.http.HttpServletResponse)convert(response, jakarta.servlet.http.HttpServletResponse.class);
	}

	public static jakarta.servlet.ServletConfig oldToNew(javax.servlet.ServletConfig config) {
		return (jakarta.servlet.ServletConfig)convert(config, jakarta.servlet.ServletConfig.class);
	}

	public static jakarta.servlet.ServletContext oldToNew(javax.servlet.ServletContext context) {
		return (jakarta.servlet.ServletContext)convert(context, jakarta.servlet.ServletContext.class);
	}

	/** The same class in the other namespace (javax.servlet &lt;-&gt; jakarta.servlet), or the class itself. */
	static Class<?> counterpart(Class<?> c) {
		if(c.isArray()) {
			return Array.newInstance(counterpart(c.getComponentType()), 0).getClass();
		}
		String n = c.getName();
		String other = n.startsWith("javax.servlet.") ? "jakarta" + n.substring(5) : n.startsWith("jakarta.servlet.") ? "javax" + n.substring(7) : null;
		if(other == null) {
			return c;
		}
		try {
			return Class.forName(other, false, ServletUtil.class.getClassLoader());
		} catch(ClassNotFoundException e) {
			return c;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object convert(Object value, Class<?> target) {
		if(value == null || target.isInstance(value) || target.isPrimitive()) {
			return value;
		}
		if(Proxy.isProxyClass(value.getClass()) && Proxy.getInvocationHandler(value) instanceof Bridge) {
			Object inner = ((Bridge)Proxy.getInvocationHandler(value)).target;
			if(target.isInstance(inner)) {
				return inner;
			}
		}
		if(target.isArray() && value.getClass().isArray()) {
			Object result = Array.newInstance(target.getComponentType(), Array.getLength(value));
			for(int i = 0; i < Array.getLength(value); i++) {
				Array.set(result, i, convert(Array.get(value, i), target.getComponentType()));
			}
			return result;
		}
		if(target.isEnum() && value instanceof Enum) {
			return Enum.valueOf((Class<Enum>)target, ((Enum<?>)value).name());
		}
		if(target == jakarta.servlet.http.Cookie.class && value instanceof javax.servlet.http.Cookie) {
			javax.servlet.http.Cookie c = (javax.servlet.http.Cookie)value;
			jakarta.servlet.http.Cookie r = new jakarta.servlet.http.Cookie(c.getName(), c.getValue());
			r.setMaxAge(c.getMaxAge());
			r.setSecure(c.getSecure());
			r.setHttpOnly(c.isHttpOnly());
			if(c.getPath() != null) r.setPath(c.getPath());
			if(c.getDomain() != null) r.setDomain(c.getDomain());
			return r;
		}
		if(target == javax.servlet.http.Cookie.class && value instanceof jakarta.servlet.http.Cookie) {
			jakarta.servlet.http.Cookie c = (jakarta.servlet.http.Cookie)value;
			javax.servlet.http.Cookie r = new javax.servlet.http.Cookie(c.getName(), c.getValue());
			r.setMaxAge(c.getMaxAge());
			r.setSecure(c.getSecure());
			r.setHttpOnly(c.isHttpOnly());
			if(c.getPath() != null) r.setPath(c.getPath());
			if(c.getDomain() != null) r.setDomain(c.getDomain());
			return r;
		}
		if(target == jakarta.servlet.ServletInputStream.class && value instanceof javax.servlet.ServletInputStream) {
			return new InputStreamBridge((javax.servlet.ServletInputStream)value);
		}
		if(target == jakarta.servlet.ServletOutputStream.class && value instanceof javax.servlet.ServletOutputStream) {
			return new OutputStreamBridge((javax.servlet.ServletOutputStream)value);
		}
		if(target.isInterface() && counterpart(target) != target) {
			return Proxy.newProxyInstance(ServletUtil.class.getClassLoader(), new Class<?>[] { target }, new Bridge(value, null));
		}
		if(value instanceof Collection && Collection.class.isAssignableFrom(target)) {
			List<Object> result = new ArrayList<>();
			for(Object o : (Collection<?>)value) {
				result.add(convertAny(o));
			}
			return result;
		}
		return value;
	}

	/** Converts an element of unknown target type through the first servlet interface it implements. */
	private static Object convertAny(Object o) {
		if(o != null) {
			for(Class<?> i : o.getClass().getInterfaces()) {
				if(counterpart(i) != i) {
					return convert(o, counterpart(i));
				}
			}
		}
		return o;
	}

	/** Calls the same-named method of the wrapped object, whose parameter types are the counterparts. */
	private static class Bridge implements InvocationHandler {
		final Object target;
		private final javax.servlet.ServletContext context;

		Bridge(Object target, javax.servlet.ServletContext context) {
			this.target = target;
			this.context = context;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object[] a = args == null ? new Object[0] : args;
			switch(method.getName()) {
			case "equals": if(a.length == 1 && method.getParameterTypes()[0] == Object.class) return proxy == a[0]; break;
			case "hashCode": if(a.length == 0) return System.identityHashCode(proxy); break;
			case "toString": if(a.length == 0) return "Bridge[" + target + "]"; break;
			case "getServletContext": if(a.length == 0 && context != null) return convert(context, method.getReturnType()); break;
			default:
			}
			Class<?>[] types = method.getParameterTypes();
			Class<?>[] otherTypes = new Class<?>[types.length];
			for(int i = 0; i < types.length; i++) {
				otherTypes[i] = counterpart(types[i]);
			}
			Method other;
			try {
				other = counterpart(method.getDeclaringClass()).getMethod(method.getName(), otherTypes);
			} catch(NoSuchMethodException e) {
				if(method.isDefault()) {
					return InvocationHandler.invokeDefault(proxy, method, args);
				}
				throw new UnsupportedOperationException(method.getDeclaringClass().getName() + "." + method.getName() + " has no counterpart to call");
			}
			Object[] otherArgs = new Object[a.length];
			for(int i = 0; i < a.length; i++) {
				otherArgs[i] = convert(a[i], otherTypes[i]);
			}
			try {
				return convert(other.invoke(target, otherArgs), method.getReturnType());
			} catch(InvocationTargetException e) {
				Throwable t = e.getCause();
				if(t instanceof javax.servlet.ServletException) {
					throw new jakarta.servlet.ServletException(t.getMessage(), t);
				}
				throw t;
			}
		}
	}

	private static class InputStreamBridge extends jakarta.servlet.ServletInputStream {
		private final javax.servlet.ServletInputStream in;

		InputStreamBridge(javax.servlet.ServletInputStream in) {
			this.in = in;
		}

		@Override public int read() throws IOException { return in.read(); }
		@Override public int read(byte[] b, int off, int len) throws IOException { return in.read(b, off, len); }
		@Override public int available() throws IOException { return in.available(); }
		@Override public void close() throws IOException { in.close(); }
		@Override public boolean isFinished() { return in.isFinished(); }
		@Override public boolean isReady() { return in.isReady(); }
		@Override public void setReadListener(jakarta.servlet.ReadListener l) { in.setReadListener((javax.servlet.ReadListener)convert(l, javax.servlet.ReadListener.class)); }
	}

	private static class OutputStreamBridge extends jakarta.servlet.ServletOutputStream {
		private final javax.servlet.ServletOutputStream out;

		OutputStreamBridge(javax.servlet.ServletOutputStream out) {
			this.out = out;
		}

		@Override public void write(int b) throws IOException { out.write(b); }
		@Override public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
		@Override public void flush() throws IOException { out.flush(); }
		@Override public void close() throws IOException { out.close(); }
		@Override public boolean isReady() { return out.isReady(); }
		@Override public void setWriteListener(jakarta.servlet.WriteListener l) { out.setWriteListener((javax.servlet.WriteListener)convert(l, javax.servlet.WriteListener.class)); }
	}
}
