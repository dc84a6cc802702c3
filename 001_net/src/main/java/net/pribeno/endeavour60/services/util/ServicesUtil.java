package net.pribeno.endeavour60.services.util;

import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;
import jakarta.ws.rs.ext.RuntimeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.beans.ServicesBean;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.BaseViewProvider;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Utility functions used in the endeavour60 services classes
 */
public enum ServicesUtil {
    /**
     * An enum with no constants cannot be instantiated or subclassed, so the type only holds
     * static members.
     */
    ; // no instances

    /** Default to the endeavour services servlet. */
    public static final String DEFAULT_APPLICATION_ROOT = "/endeavourservices60";

    /** Default to the endeavour reporting servlet. */
    public static final String DEFAULT_REPORTING_ROOT = "/endeavourreporting60";

    /** Default to the endeavour graphQL servlet. */
    public static final String DEFAULT_GRAPHQL_ENDPOINT = "/endeavourgraphql60";

    /** Store constructed type. */
    private static MediaType xlsxType;

    /**
     * Set of classes to ignore when trimming stack traces.
     */
    private static final Collection<String> IGNORED_STACK_CLASSES = Arrays.asList("net.pribeno.endeavour60.services.resteasy.RootServlet",
            "net.pribeno.jakarta.ODAFilter");

    /**
     * Gets the xlsx type.
     *
     * @return the xlsx type
     */
    public static synchronized MediaType getXlsxType() {
        // Lazily builds the parsed MediaType once and reuses it; the method is synchronized, so
        // concurrent first calls cannot race on the unguarded static field.
        if (xlsxType == null) {
            // The literal has the same value as ServicesConstants.TYPE_XLSX, so both must be
            // changed together.
            xlsxType = MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }

        return xlsxType;
    }

    /**
     * Gets an instance of the view object for the given class and the given constructor parameters.
     * 
     * @param <T>
     *            indicates the type of view object
     * @param viewClass
     *            is the {@link BaseView} class used to get the view
     * @param params
     *            are params used to construct the view
     * @return the {@link Object} view
     * 
     * @throws SecurityException
     *             Thrown if the security manager does not allow reflection.
     * @throws NoSuchMethodException
     *             Thrown if there is no constructor that matches the parameters.
     * @throws IllegalArgumentException
     *             Thrown if the constructor arguments did not match the method parameters.
     * @throws InstantiationException
     *             Thrown if the underlying class can not be instantiated.
     * @throws IllegalAccessException
     *             Thrown if I am not allowed to access the class method.
     * @throws InvocationTargetException
     *             Thrown if the underlying constructor throws an exception.
     */
    public static <T extends BaseView<?>> T getViewObject(Class<T> viewClass, Object... params) throws SecurityException, NoSuchMethodException,
            /**
             * Constructor lookup matches exact runtime classes, so a parameter whose class is a
             * subclass of the declared type will not match and throws NoSuchMethodException.
             */
            IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // One entry per argument, so an empty params array looks up the public no-argument
        // constructor.
        Class<?>[] classes = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                // A null argument has no runtime class, so it is assumed to fill a String
                // parameter; a null meant for any other type fails the lookup.
                classes[i] = String.class;
            } else {
                classes[i] = params[i].getClass();
            }
        }
        // getConstructor only finds public constructors.
        Constructor<T> constructor = viewClass.getConstructor(classes);
        // Exceptions thrown by the view's constructor arrive wrapped in InvocationTargetException.
        return constructor.newInstance(params);
    }

    /**
     * Creates a range header content string.
     * 
     * @param start
     *            is a integer containing the starting range in the result set
     * @param end
     *            is a integer containing the ending range in the result set
     * @param total
     *            is an integer containing the total result set size
     * @return a {@link String} content range header value
     */
    public static String getContentRangeHeaderString(int start, int end, int total) {
        // Builds a Content-Range value in the "items" unit, such as start 0, end 24, total 100
        // giving "items 0-24/100"; no checks are made on the order or range of the numbers.
        StringBuilder result = new StringBuilder(32);

        result.append("items ");
        result.append(Integer.toString(start));
        result.append("-");
        result.append(Integer.toString(end));
        result.append("/");
        result.append(Integer.toString(total));

        return result.toString();
    }

    /**
     * Gets a map of key/value pairs from a given input map of key/{@link List} value pairs. Any keys with a {@link List} value greater than one
     * are joined in a string by the multiValueDelimeter character.
     *
     * @param params
     *            is the {@link MultivaluedMap} to parse
     * @param requiredList
     *            is a {@link List} of required keys
     * @param multiValueDelimeter
     *            is a character to use to join multi-value list values
     * @return a {@link Map} of keys
     * @throws IllegalArgumentException
     *             if a key from the requiredList parameter is not included in the params map
     */
    @NonNull
    public static Map<String, String> getFormTextParameters(MultivaluedMap<String, String> params, List<String> requiredList, String multiValueDelimeter) {
        // Returns a new map, so changing the result does not touch the request's parameters.
        Map<String, String> results = new HashMap<>();
        List<String> requiredParams;
        if (requiredList != null) {
            // Copied so that removing names seen below does not change the caller's list; a null
            // list means nothing is required.
            requiredParams = new ArrayList<>(requiredList);
        } else {
            requiredParams = new ArrayList<>();
        }

        // A null params map throws NullPointerException here.
        for (String paramName : params.keySet()) {
            List<String> paramValueList = params.get(paramName);
            // A key whose value list is null or empty is left out of the result and does not count
            // as a supplied required parameter.
            if (paramValueList != null && !paramValueList.isEmpty()) {
                if (paramValueList.size() > 1) {
                    // Multiple values such as ["a","b"] with delimiter ";" become "a;b"; a null
                    // delimiter throws NullPointerException in joining.
                    results.put(paramName, paramValueList.stream().collect(Collectors.joining(multiValueDelimeter)));
                } else {
                    results.put(paramName, paramValueList.get(0));
                }
                // remove(Object) drops only the first match, so a name listed twice in
                // requiredList remains missing after one match.
                requiredParams.remove(paramName);
            }
        }

        if (!requiredParams.isEmpty()) {
            // Only the first missing required name is reported, even when several are missing.
            String paramName = requiredParams.get(0);
            // A null entry in requiredList is never removed; if it comes first, no exception is
            // thrown even when later required names are missing.
            if (paramName != null) {
                throw EndeavourUtil.errorIllegalEmptyArgument(ServicesUtil.class, paramName);
            }
        }

        return results;
    }

    /**
     * Gets a Map of parameters given a UriInfo object.
     *
     * @param uriInfo        is the object containing query parameter info.
     * @param requiredList   is a list of required parameter names.
     * @param multiValueDelimeter is the delimeter (if applicable) for multi-value fields.
     * @return a Map of the provided parameters.
     */
    @NonNull
    public static Map<String, String> getTextParameters(UriInfo uriInfo, List<String> requiredList, String multiValueDelimeter) {
        // Query parameters are returned decoded; form body parameters take the other entry point.
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters();

        return getFormTextParameters(params, requiredList, multiValueDelimeter);
    }

    /**
     * Determines whether a String parameter is not null.
     *
     * @param parameterValue is the parameter value.
     * @param context from which the exception was thrown.
     * @param parameterName is the name of the parameter
     * @return the value
     * @throws IllegalArgumentException if the value is null.
     */
    public static @NonNull String validateParameterNotNull(String parameterValue, @NonNull Class<?> context, @NonNull String parameterName) {
        if (parameterValue == null) {
            throw EndeavourUtil.errorIllegalEmptyArgument(context, parameterName);
        }

        return parameterValue;
    }

    /**
     * Determines whether a String parameter is neither null nor empty.
     *
     * @param parameterValue is the parameter value.
     * @param context from which the exception was thrown.
     * @param parameterName is the name of the parameter
     * @return the value
     * @throws IllegalArgumentException if the value is null or empty.
     */
    public static @NonNull String validateParameterNotEmpty(String parameterValue, @NonNull Class<?> context, @NonNull String parameterName) {
        // Whitespace-only values are rejected, but the value is returned untrimmed.
        if (parameterValue == null || EndeavourStrings.isEmpty(parameterValue.trim())) {
            throw EndeavourUtil.errorIllegalEmptyArgument(context, parameterName);
        }

        return parameterValue;
    }

    /**
     * Generates an ETag for the given input parameters. 
     * 
     * <p>The following need to change the etag:</p>
     * <ul>
     *      <li>A different set of documents is returned</li>
     *      <li>Different total fields</li>
     *      <li>A different range</li>
     *      <li>The documents in the view are modified</li>
     * </ul>
     * 
     * @param view the data view used 
     * @param requestRange is the request range
     * @param totalFields is the fields requested in the results
     * @return the {@link EntityTag} contianing the hash
     */
    @NonNull
    public static EntityTag generateEtag(BaseView<?> view, RequestRange requestRange, Collection<String> totalFields) {
        // The hash input joins the view's string form, the range, the field collection and the
        // view's last-modified value, so changing any of them gives a new tag. It only changes
        // correctly if each of those has a toString that reflects its content. The quotes make the
        // string a strong entity-tag.
        String etag = '"'+ EndeavourStrings.md5(view.toString() + requestRange + totalFields + view.getLastModified()) + '"';
        // The quoted string is parsed through the JAX-RS header delegate to get an EntityTag
        // instance.
        return RuntimeDelegate.getInstance().createHeaderDelegate(EntityTag.class).fromString(etag);
    }

    /**
     * Sets the no cache control header in a response builder.
     * 
     * @param responseBuilder the response builder to adjust.
     * @return the response builder
     */
    @SuppressWarnings("null")
    public static Response.@NonNull ResponseBuilder applyCacheControl(Response.ResponseBuilder responseBuilder) {
        CacheControl cc = new CacheControl();
        // With max-age 0 and an Expires header set to the current time, clients must revalidate on
        // every request.
        cc.setMaxAge(0);
        // Marks Set-Cookie as no-cache, so a shared cache must not reuse that header.
        cc.getNoCacheFields().add("Set-Cookie");
        responseBuilder.cacheControl(cc);
        responseBuilder.expires(new Date());
        // Responses differ by session, credentials and requested range, so caches must key on all
        // three.
        responseBuilder.header("Vary", "Cookie,Authorization,Range");

        return responseBuilder;
    }

    /**
     * Attempts to remove stack trace elements that are not from the cmssite package
     * 
     * @param stackTrace is the stack trace to clean
     * @return a trimmed stack trace or the original if it couldn't figure out where to trim
     */
    public static StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        int cmssiteIndex;
        // Searches from the outermost frame inward for the last application frame that is not a
        // listed servlet or filter wrapper.
        for (cmssiteIndex = stackTrace.length - 1; cmssiteIndex >= 0; cmssiteIndex--) {
            StackTraceElement el = stackTrace[cmssiteIndex];
            String className = el.getClassName();
            if (EndeavourStrings.isNotEmpty(className) && className.startsWith("net.pribeno") && !IGNORED_STACK_CLASSES.contains(className)) {
                break;
            }
        }
        // No qualifying frame: the full trace is returned unchanged.
        if (cmssiteIndex == -1) {
            return stackTrace;
        } else {
            // Keeps frames 0 through the found index. For example, an index of 7 keeps 8 elements
            // and drops the container frames beyond it.
            return Arrays.copyOfRange(stackTrace, 0, (cmssiteIndex + 1));
        }
    }

    /**
     * Instantiates the services view provider class.
     * 
     * @param <V> is the {@link BaseViewProvider} implementation class  
     * @param <E> is the {@link DataViewEntry} class 
     * @param viewClazz is the class object for the provider
     * @param category is the category used when constructing the list provider
     * @return the {@link V} instance
     */
    @NonNull
    public static <V extends BaseViewProvider<E>, E extends DataViewEntry> V instantiateViewProvider(Class<V> viewClazz, String category) {
        V listProvider;
        // Classes without the annotation are built with the category constructor.
        ServiceDefaultConstructor.ServiceConstructorType type = ServiceDefaultConstructor.ServiceConstructorType.Category;
        ServiceDefaultConstructor constType = viewClazz.getAnnotation(ServiceDefaultConstructor.class);
        if (constType != null) {
            type = constType.value();
        }
        switch (type) {
        case Category:
            // The category is passed through NullUtil.toString, presumably so that a null category
            // is passed as a string instead of null.
            listProvider = EndeavourUtil.instantiateObject(viewClazz, NullUtil.toString(category));
            break;
        case Empty:
            if (EndeavourStrings.isNotEmpty(category)) {
                try {
                    // Empty-type providers may still accept a category, so that constructor is
                    // tried first.
                    listProvider = EndeavourUtil.instantiateObject(viewClazz, category);
                } catch (IllegalArgumentException | SecurityException nsme) {
                    // Falls back to the no-argument constructor when no category constructor
                    // exists. This relies on instantiateObject signalling that with
                    // IllegalArgumentException or SecurityException.
                    listProvider = EndeavourUtil.instantiateObject(viewClazz);
                }
            } else {
                listProvider = EndeavourUtil.instantiateObject(viewClazz);
            }
            break;
        default:
            // Reached only if a new ServiceConstructorType constant is added without a case here.
            throw new UnsupportedOperationException("ServiceDefaultConstructor case " + type +" not handled");
        }
        
        return listProvider;
    }

    /**
     * Performs a save of the given document. If the document save does not succeed, an exception is thrown.
     * 
     * @param doc is the document to save.
     * @return {@link StatusResponse} indicating success, unless an exeption is thrown.
     * @throws CMSDocumentException if a failure occurred during save.
     */
    public static StatusResponse saveDocument(CMSDocument doc) throws CMSDocumentException {
        if (doc.saveDocument()) {
            return StatusResponse.success();
        } else {
            // A false result from saveDocument becomes an exception, so callers never receive a
            // failed StatusResponse.
            throw new CMSDocumentException(new RuntimeException(Translation.translate("saveFailedArg", doc.getDocId())), doc);
        }
    }

    /**
     * Determines whether the throwable has a cause of a browser dropped connection.
     *
     * @param t
     *            is the throwable to inspect
     * @return true if we believe the request was aborted.
     */
    public static boolean isBrokenPipe(Throwable t) {
        // A client closing the connection shows up as one of several messages, depending on the
        // layer that noticed it.
        if (
            "Broken pipe".equals(t.getMessage()) ||
            "java.io.IOException: Broken pipe".equals(t.getMessage()) 
          ) {
            return true;
        }
        // The class is compared by name, so the Domino bridge class is not needed at compile time.
        if ("com.ibm.domino.xsp.bridge.http.exception.XspCmdException".equals(t.getClass().getName()) &&
            "HTTP: Internal error:".equals(NullUtil.toString(t.getMessage()).trim())) {
            return true;
        }
        if ("ServletOutputStream is closed".equals(t.getMessage())) {
            return true;
        }

        // Search the cause chain if any
        Throwable c = t.getCause();
        if (c != null) {
            // The search recurses down the cause chain, so a cause chain that loops back on itself
            // recurses without end.
            return isBrokenPipe(c);
        }

        return false;
    }
    
    /**
     * Retrieves the base REST services URL.
     * 
     * @return the base service path
     */
    public static String getBaseServiceUrl() {
        return ServicesBean.get().getBaseServicePath();
    }
}
