/*
 * Supplies version details about the server and this application, chiefly for display. The
 * application version is worked out once, when the class loads: it comes from the bundle manifest,
 * or from build properties when no usable bundle version exists. getServerInfo puts fixed entries
 * into an ordered map and then lets extension contributors add their own. Other methods read the
 * major version from the manifest of the library holding Base, and list the classpath URLs visible
 * along the context class loader chain.
 */
package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import lotus.domino.View;

import net.pribeno.endeavour60.diag.ClasspathJarInfo;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Base;

@ApplicationScoped
@Named(VersionBean.BEAN_NAME)
public class VersionBean {
    public static final String BEAN_NAME = "versionBean";

    /**
     * Turns the build time into a numeric qualifier, so "1.2.0-SNAPSHOT" becomes "1.2.0." followed
     * by the build time as year, month, day, hour, minute and second digits.
     */
    private static final DateTimeFormatter QUALIFIER_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /**
     * Runs once during static initialisation. An IOException is rethrown unchecked, and the JVM
     * then reports it as an ExceptionInInitializerError the first time the class is used.
     */
    public static final String ENDEAVOUR_VERSION = AccessController.doPrivileged((PrivilegedAction<String>) () -> {
        try (InputStream is = VersionBean.class.getResourceAsStream("/META-INF/MANIFEST.MF")) {
            Manifest manifest = new Manifest(is);
            String bundleVersion = manifest.getMainAttributes().getValue("Bundle-Version");
            // A missing bundle version and the placeholder "0.0.0" both count as unset, so either
            // one sends the lookup to scm.properties.
            if (EndeavourStrings.isEmpty(bundleVersion) || "0.0.0".equals(bundleVersion)) {
                // Not running as a built bundle: derive the version from the SCM build properties
                Properties scmProps = new Properties();
                try (InputStream is2 = VersionBean.class.getResourceAsStream("/resources/scm.properties")) {
                    // If the resource is missing, a NullPointerException with this message is
                    // thrown instead of loading empty properties.
                    scmProps.load(Objects.requireNonNull(is2, "Could not load /resources/scm.properties"));
                }
                String gitVersion = NullUtil.toString(scmProps.getProperty("git.build.version"));
                // Only snapshot versions get a qualifier. Any other git version is returned
                // unchanged.
                if (gitVersion.endsWith("-SNAPSHOT")) {
                    String gitBuildTime = NullUtil.toString(scmProps.getProperty("git.build.time"));
                    if (gitBuildTime != null && EndeavourStrings.isNotEmpty(gitBuildTime)) {
                        // The build time must be an ISO date-time with an offset, otherwise parse
                        // throws DateTimeParseException. If the time is empty, the version keeps
                        // its "-SNAPSHOT" suffix.
                        TemporalAccessor buildTime = DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(gitBuildTime);
                        gitVersion = gitVersion.substring(0, gitVersion.length() - "-SNAPSHOT".length());
                        gitVersion += "." + QUALIFIER_FORMATTER.format(buildTime);
                    }
                }
                return gitVersion;
            } else {
                return bundleVersion;
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    });

    /**
     * Falls back to a fresh, unmanaged instance when no bean can be resolved. That works because
     * the class keeps no instance state.
     */
    public static VersionBean get() {
        return EndeavourUtil.resolveBean(VersionBean.class)
                .orElseGet(VersionBean::new);
    }

    /**
     * Each contributor gets the map getServerInfo has built so far and may add entries or
     * overwrite existing ones.
     */
    public interface ServerInfoContributor extends Consumer<Map<String, Object>> {
    }

    @NonNull
    public Map<String, Object> getServerInfo() {
        // Insertion order is kept, so the fixed entries always come first and contributor entries
        // follow in the order they are added.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Domino Version", getNotesVersion());
        result.put("Server Name", RuntimeEnvironment.current().getServerName());
        result.put("Endeavour Version", getEndeavourVersion());
        result.put("Endeavour Runtime Environment", RuntimeEnvironment.current().getClass().getSimpleName());
        // Reads the properties file packaged beside the View class. If it is absent, the
        // "Notes.jar Version" key is simply left out.
        try (InputStream is = View.class.getResourceAsStream("/lotus/domino/Version.properties")) {
            if (is != null) {
                Properties props = new Properties();
                props.load(is);
                result.put("Notes.jar Version", props.getProperty("NotesVersion"));
            }
        } catch (IOException ex) {
            // A read failure is logged and the method still returns the entries gathered so far.
            EndeavourUtil.logException(ex);
        }
        // Contributors run in the order findExtensions returns them, so a later contributor can
        // replace a value put in by an earlier one.
        List<@NonNull ServerInfoContributor> contributors = EndeavourUtil.findExtensions(ServerInfoContributor.class);
        for (ServerInfoContributor contrib : contributors) {
            contrib.accept(result);
        }
        return result;
    }

    public String getNotesVersion() {
        return RuntimeEnvironment.current().getNotesVersion();
    }

    public String getEndeavourVersion() {
        return ENDEAVOUR_VERSION;
    }

    /**
     * Takes the digits before the first dot, so "9.0.1" yields 9. A missing or empty version, a
     * version with no dot, or one starting with a dot gives -1. A non-numeric prefix throws
     * NumberFormatException.
     */
    public int getOdaMajorVersion() {
        return AccessController.doPrivileged((PrivilegedAction<Integer>) () -> {
            Manifest manifest;
            try (InputStream is = Base.class.getResourceAsStream("/META-INF/MANIFEST.MF")) {
                manifest = new Manifest(is);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            String version = manifest.getMainAttributes().getValue("Bundle-Version");
            if (version == null || EndeavourStrings.isEmpty(version)) {
                return -1;
            } else {
                int dotIndex = version.indexOf('.');
                if (dotIndex < 1) {
                    return -1;
                }
                return Integer.parseInt(version.substring(0, dotIndex), 10);
            }
        });
    }

    /**
     * Walks from the context class loader up through its parents. Each URLClassLoader's URLs are
     * inserted at the front, so the topmost ancestor's URLs come first and the context loader's
     * come last, each in its own order. Loaders of other types add nothing.
     */
    public List<ClasspathJarInfo> getActiveSystemClasspath() {
        return AccessController.doPrivileged((PrivilegedAction<List<ClasspathJarInfo>>) () -> {
            List<ClasspathJarInfo> result = new LinkedList<>();
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            while (cl != null) {
                if (cl instanceof URLClassLoader) {
                    result.addAll(0,
                            Arrays.stream(((URLClassLoader) cl).getURLs())
                                    .map(ClasspathJarInfo::new)
                                    .collect(Collectors.toList()));
                }
                cl = cl.getParent();
            }
            return result;
        });
    }
}
