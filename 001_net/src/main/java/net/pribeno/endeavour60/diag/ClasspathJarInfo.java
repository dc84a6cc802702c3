/*
 * Describes one classpath entry by its URL and reads Maven coordinates and OSGi bundle identity
 * from the jar's pom.properties and manifest. The constructor fixes a display path: an absolute
 * file path for file URLs, otherwise the URL text. toString returns that path, and the path also
 * decides whether a scan happens. Both getters call populateVersionInfo, which scans the jar
 * lazily; after a completed scan each field is non-null, and an empty string means nothing was
 * found.
 */
package net.pribeno.endeavour60.diag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Objects;
import java.util.Properties;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Version information about a classpath entry.
 * 
 */
public class ClasspathJarInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private final URL url;
	private final @NonNull String path;
	private String osgiInfo; 
	private String mavenInfo;

	public ClasspathJarInfo(URL url) {
		this.url = url;
		// File URLs go through a URI to an absolute filesystem path; any conversion failure is
		// rethrown from the constructor as a RuntimeException.
		if( "file".equals( url.getProtocol()) ) {
			try {
				path = new File(url.toURI()).getAbsolutePath();
			} catch( Exception e ) {
				throw new RuntimeException(e);
			}
		} else {
			path = url.toString();
		}		
	}

	/**
	 * @return Returns the osgiInfo.
	 */
	public String getOsgiInfo() throws IOException {
		populateVersionInfo();
		return osgiInfo;
	}

	public String getMavenInfo() throws IOException {
		populateVersionInfo();
		return mavenInfo;
	}
	
	/**
	 * Either getter triggers the scan; the result is true when at least one of the two strings is
	 * non-empty.
	 */
	public boolean isHasVersionInfo() throws IOException {
		return EndeavourStrings.isNotEmpty( getOsgiInfo() ) || EndeavourStrings.isNotEmpty( getMavenInfo() );
	}

	@Override
	public String toString() {
		return path;
	}
	
	/**
	 * Synchronized so concurrent getters do not scan at once; a null osgiInfo means no scan has
	 * completed, because the defaults at the end always make it non-null.
	 */
	private synchronized void populateVersionInfo() throws IOException {
		if( this.osgiInfo == null ) {
			//TODO add support for URLs and for directories
			if( path.endsWith(".jar") ) {
				try(InputStream is = url.openStream()) { 
					if( is != null ) {
						try(ZipInputStream jis = new ZipInputStream(is)) {
							ZipEntry entry = jis.getNextEntry();
							while(entry != null) {
								String name = NullUtil.toString( entry.getName() );
								// The zip stream sits at this entry's data, so Properties reads
								// just pom.properties; the format yields group:artifact:version,
								// and a later matching entry overwrites an earlier one.
								if( name.startsWith("META-INF/maven/") && name.endsWith("pom.properties") ) {
									Properties props = new Properties();
									props.load(jis);	
									this.mavenInfo = NullUtil.format("{0}:{1}:{2}", 
											props.get("groupId"),
											props.get("artifactId"),
											props.get("version")
										);
								} else if( "META-INF/MANIFEST.MF".equals(name) ) {
									Manifest manifest = new Manifest(jis);
									String symbolicName = manifest.getMainAttributes().getValue( "Bundle-SymbolicName" );
									if( EndeavourStrings.isNotEmpty(symbolicName) ) {
										// Directives after ';' are dropped, e.g.
										// "my.bundle;singleton:=true" becomes "my.bundle" before
										// the version is appended.
										int semiIndex = Objects.requireNonNull(symbolicName).indexOf(';');
										if( semiIndex > -1 ) {
											symbolicName = symbolicName.substring(0, semiIndex);
										}
										String version = manifest.getMainAttributes().getValue( "Bundle-Version" );
										this.osgiInfo = NullUtil.format("{0}:{1}", symbolicName, version);
									}
								}
								// Reading stops as soon as both values are found, so the rest of
								// the jar is not read.
								if(osgiInfo != null && mavenInfo != null) {
									break;
								}
								entry = jis.getNextEntry();
							}
						}
					}
				} catch( @SuppressWarnings("unused") FileNotFoundException e ) {
					
				}
			}
			// An empty string records that the scan ran but found nothing, so later calls skip
			// rescanning.
			if( this.osgiInfo == null ) {
				this.osgiInfo = "";
			}
			if( this.mavenInfo == null ) {
				this.mavenInfo = "";
			}
		}
	}
}
