/*
 * Builds a BIRT library with one data set per view resource, taking the concrete, annotated core
 * view resources first and then those of the reporting application. Each data set uses the view
 * service and gets the same standard filter parameters. Its properties are the fields of the entry
 * class that the resource is parameterized with. The library is streamed back as XML.
 */
package net.pribeno.endeavour60.reportingservices.resources.birt;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.reportingservices.ReportingApplication;
import net.pribeno.endeavour60.reportingservices.birt.BirtDataSet;
import net.pribeno.endeavour60.reportingservices.birt.BirtLibrary;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.ApiRootResource;
import net.pribeno.endeavour60.services.util.ResourceUtils;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.DataViewEntry;

@Path("birt/views.rptlibrary")
public class ViewsBirtLibraryResource {
	
	@GET
	@Produces(MediaType.TEXT_XML)
	public StreamingOutput get(@QueryParam("designMode") boolean designMode) throws IOException {
		BirtLibrary lib = new BirtLibrary(designMode, true);

		// first the concrete view resources of the core services
		ResourceUtils.getResourceClasses().stream()
				.filter(BaseViewResource.class::isAssignableFrom)
				.filter(clazz -> !Modifier.isAbstract(clazz.getModifiers()))
				.filter(clazz -> clazz.getAnnotation(Path.class) != null)
				.map(clazz -> (Class<? extends BaseViewResource<?,?>>)clazz)
				.forEach(res -> addToLib(lib, res, ApiRootResource.class, "/endeavourservices60"));

		// then the view resources of the reporting application
		ReportingApplication.getResourceClasses().stream()
				.filter(BaseViewResource.class::isAssignableFrom)
				.map(clazz -> (Class<? extends BaseViewResource<?,?>>)clazz)
				.forEach(res -> addToLib(lib, res, ReportingApplication.class, "/endeavourreporting60"));

		// Writing happens only when JAX-RS streams the response body.
		return lib::writeTo;
	}
	
	/**
	 * For example, base package a.b and class a.b.views.FooViewResource give the name
	 * views_FooViewResource.
	 */
	private void addToLib(BirtLibrary lib, Class<? extends BaseViewResource<?,?>> res, Class<?> base, String basePath) {
		// Names are cut relative to the package of the application's base class, and paths start at
		// the root the application is served at.
		String resName = res.getName().substring(Objects.requireNonNull(base.getPackage()).getName().length() + 1)
				.replace('.', '_');
		// The resource must carry a Path annotation, since value() is read from it directly.
		String path = EndeavourPaths.concat(new String[]{basePath, res.getAnnotation(Path.class).value()});

		BirtDataSet dataSet = lib.addDataSet(resName, path,
				"net.pribeno.endeavour60.birt.BaseViewService");
		// Parameters are added before the properties, so every data set starts with the same
		// filter parameter block.
		addStandardParameters(dataSet);

		Class<? extends DataViewEntry> entryClass = getEntryClass(res);
		for (Map.Entry<String, BeanUtil.FieldInfo> entry : BeanUtil.getFields(entryClass).entrySet()) {
			dataSet.addProperty(entry.getKey(), entry.getValue());
		}
	}

	private Class<? extends DataViewEntry> getEntryClass(Class<? extends BaseViewResource<?,?>> res) {
		// The entry class is the type argument at position 1 as resolved by
		// EndeavourUtil.getParameterizedClass for the resource class.
		return (Class<? extends DataViewEntry>) EndeavourUtil.getParameterizedClass(res, 1);
	}

	/**
	 * Adds filterColumns plus one String parameter per ServiceParam constant, named after that
	 * constant.
	 */
	private void addStandardParameters(BirtDataSet dataSet) {
		dataSet.addParameter("filterColumns", String.class);
		for (ServiceRequestInfo.ServiceParam param : ServiceRequestInfo.ServiceParam.values()) {
			dataSet.addParameter(param.name(), String.class);
		}
	}

}
