/*
 * Reads the directory connection settings and photo size limits once, at construction, and builds
 * a JNDI environment table that every directory call reuses. The lookup and update methods each
 * open a fresh context, run one search or modify, and close it. When the session setting named by
 * INI_SKIPLDAPLOOKUPS is "1", they return a neutral result (false, "" or the default photo)
 * instead. syncEmployee pushes mapped document fields as attribute replacements, while
 * getLdapField and getPhoto search by cn under the root. updatePhoto scales an attachment to JPEG,
 * replaces the photo attribute, then refreshes the employee photo cache.
 */
package net.pribeno.endeavour60;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import net.pribeno.endeavour60.cache.EmployeeCache;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.admin.LdapMap;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;

/**
 * Session scoped, so the settings reads and the skip check in the constructor happen once per user
 * session.
 */
@SessionScoped
@Named(Ldap.BEAN_NAME)
public class Ldap implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "ldap";
	public static final String INI_SKIPLDAPLOOKUPS = "Endeavour_SkipLDAPLookups";

	/**
	 * Bounding box in pixels that scalePhoto fits images into; the width is also exposed through
	 * getPhotoWidth.
	 */
	private final int photoMaxHeight;
	private final int photoMaxWidth;
	private final String ldapRoot;
	private final String ldapPhotoField;
	private final boolean skipLdapLookups;
	/**
	 * Built once and passed to every InitialDirContext and InitialLdapContext; no context is kept
	 * between calls, so each operation connects anew.
	 */
	private final Hashtable<String, String> env;
	/**
	 * Fallback image bytes, null until getDefaultPhoto first loads them, then reused for the life
	 * of this instance.
	 */
	private byte[] defaultPhoto;

	public Ldap() {
		String ldapUrl, ldapUsername, ldapPassword;
		ldapUrl = EmpExpKeys.LdapURL.getValue();
		ldapUsername = EmpExpKeys.LdapUserName.getValue();
		ldapPassword = EmpExpKeys.LdapPassword.getValue();
		ldapRoot = EmpExpKeys.LdapRoot.getValue();
		ldapPhotoField = EmpExpKeys.EmployeeLdapPhotoField.getValue();
		env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapUrl);
		env.put(Context.SECURITY_PRINCIPAL, ldapUsername);
		env.put(Context.SECURITY_CREDENTIALS, ldapPassword);

		int photoMaxHeight, photoMaxWidth;
		try {
			// Both limits are parsed in base 10, and requireNonNull turns a missing setting into
			// an exception. Either failure sends both sizes to the shared fallback, even if only
			// one setting is bad.
			photoMaxHeight = Integer.parseInt(Objects.requireNonNull(EmpExpKeys.EmployeePhotoMaxHeight.getValue()),
					10);
			photoMaxWidth = Integer.parseInt(Objects.requireNonNull(EmpExpKeys.EmployeePhotoMaxWidth.getValue()), 10);
		} catch (Exception e) {
			// Fall back to a default size when the settings are missing or invalid
			photoMaxHeight = 144;
			photoMaxWidth = 144;
		}
		this.photoMaxHeight = photoMaxHeight;
		this.photoMaxWidth = photoMaxWidth;

		// Check for a special ini setting to skip LDAP lookups
		String skipLdapLookupsVal = EndeavourUtil.getSession().getEnvironmentString(INI_SKIPLDAPLOOKUPS, true);
		// Only the exact string "1" enables skipping; null or any other value leaves lookups on.
		this.skipLdapLookups = "1".equals(skipLdapLookupsVal);
	}

	public static Ldap getLdap() {
		// Uses the bean from the current context when one resolves, otherwise builds a standalone
		// instance that reads the settings again.
		return EndeavourUtil.resolveBean(Ldap.class).orElseGet(Ldap::new);
	}

	/*
	 * Synchronize an employee document with the LDAP entry
	 */
	public boolean syncEmployee(Employee employee) {
		if (this.skipLdapLookups) {
			return false;
		}
		// Returns true only when the single modify request succeeds. Any exception, including a
		// failure to connect or to read the document, is logged and yields false.
		try {
			LdapContext ldapContext;

			ldapContext = new InitialLdapContext(env, null);

			LdapMap ldapMap = new LdapMap();
			Map<String, String> ldapSyncMap = ldapMap.getFieldMap();

			List<ModificationItem> changes = new ArrayList<ModificationItem>();
			org.garvovo.domino.Document doc = employee.getDocumentNonnull();
			for (Map.Entry<String, String> ldapEntry : ldapSyncMap.entrySet()) {
				// Each map key is the LDAP attribute name (trimmed) and each value is the document
				// item name; entries whose key is blank are skipped.
				String ldapField = ldapEntry.getKey().trim();
				String empField = NullUtil.toString(ldapEntry.getValue());
				if (EndeavourStrings.isNotEmpty(ldapField)) {
					Object value;
					if ("Manager".equalsIgnoreCase(empField)) {// Lookup
																// value is
																// a name
						value = EndeavourUtil.getCanonicalName(employee.getManager());
						// The manager's canonical name has slashes turned into commas, so a value
						// a/b/c is sent as a,b,c.
						value = value.toString().replace('/', ',');
					} else if ("DirectPhone".equalsIgnoreCase(empField)) {// Check
																			// DirectPhone
																			// then
																			// WorkPhone
						value = doc.getItemValueString("DirectPhone");
						// An empty DirectPhone falls back to WorkPhone.
						if (value == null || "".equals(value)) {
							value = doc.getItemValueString("WorkPhone");
						}
					} else if (EndeavourDominoUtil.hasItem(doc, empField)) {
						@SuppressWarnings("unchecked")
						List<Object> vList = (List<Object>) doc.getItemValue(empField);
						// Only the first value of a multi-value item is sent; an empty item sends
						// "".
						if (vList.isEmpty()) {
							value = "";
						} else {
							value = vList.get(0);
							// The Domino date object is converted with toJavaDate so the attribute
							// gets a Java value rather than the Domino type.
							if (value instanceof DateTime) { // Switch
																// dates to
																// Java
																// dates
								value = ((DateTime) value).toJavaDate();
							}
						}
					} else {
						// Items missing from the document still replace the directory attribute,
						// with an empty string.
						value = "";
					}
					BasicAttribute ldapAttr = new BasicAttribute(ldapField, value);
					// REPLACE_ATTRIBUTE sets the attribute to exactly this value and creates it if
					// absent.
					changes.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, ldapAttr));
				}
			}
			String name = employee.getLdapName(this);
			ModificationItem[] changeList = new ModificationItem[changes.size()];
			changeList = changes.toArray(changeList);
			// All collected changes go in one request against the distinguished name supplied by
			// the employee.
			ldapContext.modifyAttributes(name, changeList);
			ldapContext.close();
			return true;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

		return false;
	}

	public String getLdapField(String notesName, String field) {
		if (this.skipLdapLookups) {
			return "";
		}
		// Returns "" when skipping, but null when no entry matches, the entry lacks the field, or
		// any error occurs.
		String value = null;
		DirContext dirContext = null;
		NamingEnumeration resultList = null;
		try {
			dirContext = new InitialDirContext(env);

			// Only these attributes are requested, which keeps the response small.
			String attrIds[] = new String[] { "cn", "uid", field };

			SearchControls searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			searchControls.setReturningAttributes(attrIds);

			StringBuilder filter = new StringBuilder();
			filter.append("cn=");
			// Escaping makes filter characters in the name match literally, so "Smith (HR)" is
			// searched as "Smith \28HR\29" rather than as filter syntax.
			filter.append(escapeFilterValue(notesName));
			resultList = dirContext.search(this.ldapRoot, filter.toString(), searchControls);
			// Only the first match under the subtree is used; further matches are ignored.
			if (resultList.hasMore()) {
				SearchResult result = (SearchResult) resultList.next();
				Attributes attrList;
				Attribute fieldAttr;

				try {
					attrList = result.getAttributes();
					fieldAttr = attrList.get(field);
					if (fieldAttr == null) {
						value = null;
					} else {
						// For a multi-valued attribute, get() yields the first value only.
						value = fieldAttr.get().toString();
					}
				} catch (Exception e) {
					EndeavourUtil.logException(e);
					value = null;
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			value = null;
		} finally {
			// Runs on success and failure alike; either argument may still be null if the
			// connection or search failed.
			closeQuietly(resultList, dirContext);
		}

		return value;
	}

	/*
	 * Escape the special characters of a value used in an LDAP search filter
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		// Each of the five filter special characters becomes a backslash plus its two-digit hex
		// code; all other characters are copied unchanged, so "a*b" becomes "a\2ab".
		StringBuilder result = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				result.append("\\5c");
				break;
			case '*':
				result.append("\\2a");
				break;
			case '(':
				result.append("\\28");
				break;
			case ')':
				result.append("\\29");
				break;
			case '\0':
				result.append("\\00");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	/*
	 * Close a search enumeration and its directory context, logging any error
	 */
	private static void closeQuietly(NamingEnumeration<?> results, DirContext context) {
		// Each close sits in its own try, so a failure closing the enumeration still lets the
		// context close.
		try {
			if (results != null) {
				results.close();
			}
		} catch (NamingException e) {
			EndeavourUtil.logException(e);
		}
		try {
			if (context != null) {
				context.close();
			}
		} catch (NamingException e) {
			EndeavourUtil.logException(e);
		}
	}

	/*
	 * Scale an image down to Endeavour's resized width and length
	 */
	private byte[] scalePhoto(InputStream fis) {
		byte[] photoData;
		BufferedImage image;

		try {
			image = ImageIO.read(fis);
			// Fits the image inside the box while keeping its aspect ratio, pinning the relatively
			// longer side to its limit. With 144x144 limits, a 300x200 image (ratio 1.5) gets
			// width 144 and height (int)(144/1.5)=96. A 200x300 image gets height 144 and width
			// (int)(144*0.667)=96. Smaller images are enlarged the same way.
			double scaledRatio = (double) this.photoMaxWidth / (double) this.photoMaxHeight;
			int scaledWidth = this.photoMaxWidth;
			int scaledHeight = this.photoMaxHeight;
			int origWidth = image.getWidth(null);
			int origHeight = image.getHeight(null);
			double origRatio = (double) origWidth / (double) origHeight;
			if (scaledRatio < origRatio) {
				scaledHeight = (int) ((double) scaledWidth / origRatio);
			} else {
				scaledWidth = (int) ((double) scaledHeight * origRatio);
			}
			// No alpha channel, which suits the JPEG encoding below.
			BufferedImage scaledImage = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_RGB);

			Graphics2D graphics2d = scaledImage.createGraphics();
			graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics2d.drawImage(image, 0, 0, scaledWidth, scaledHeight, null);

			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				// The result is JPEG bytes; any failure on the way returns null, which callers
				// treat as no photo to store.
				ImageIO.write(scaledImage, "jpg", baos);
				baos.flush();
				photoData = baos.toByteArray();
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			photoData = null;
		}

		return photoData;
	}

	public boolean updatePhoto(Employee employee) {
		if (this.skipLdapLookups) {
			return false;
		}
		// Both the attachment and its stream are closed by try-with-resources. A missing
		// attachment returns false, while I/O or naming errors are logged and rethrown unchecked
		// rather than returned as false.
		String commonName = employee.getCommonName();

		try (FileAttachment photoFile = employee.getPhotoFile();) {
			if (photoFile == null) {
				return false;
			} else {
				try (InputStream photoStream = photoFile.getInputStream();) {
					return updatePhotoBytes(commonName, photoStream);
				}
			}
		} catch (IOException | NamingException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}

	public boolean updatePhotoBytes(String commonName, InputStream photoStream) throws NamingException {
		if (this.skipLdapLookups) {
			return false;
		}
		// If scaling fails, the method returns false and nothing is written.
		byte[] photoBytes = scalePhoto(photoStream);

		if (photoBytes == null) {
			return false;
		}

		ModificationItem[] changes = new ModificationItem[1];
		BasicAttribute photoAttr = new BasicAttribute(this.ldapPhotoField, photoBytes);
		changes[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, photoAttr);

		// The entry is addressed directly as cn=<commonName>,<root>, so it must sit immediately
		// under the root; getPhoto searches the whole subtree instead.
		String name = "cn=" + commonName + "," + this.getLdapRoot();
		LdapContext ldapContext = new InitialLdapContext(env, null);
		ldapContext.modifyAttributes(name, changes);
		ldapContext.close();

		// Runs only after the modify succeeded; a NamingException from the modify propagates and
		// skips the refresh.
		EmployeeCache.getEmployeeCache().refreshEmployeePhotoCache(commonName);

		return true;
	}

	public byte[] getDefaultPhoto() throws IOException {
		// The resource is read from the classpath once per instance and cached in defaultPhoto.
		if (defaultPhoto == null) {
			try (InputStream is = getClass().getResourceAsStream("/resources/no_photo_sm.jpg");
					ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				EndeavourUtil.copyStream(is, baos);
				defaultPhoto = baos.toByteArray();
			}
		}
		return defaultPhoto;
	}

	public byte @NonNull [] getPhoto(String notesName) throws NamingException, IOException {
		byte[] photo = null;

		// Each failure path ends at the default photo: skip mode, no match, no photo attribute, or
		// any error.
		if (!this.skipLdapLookups) {
			DirContext dirContext = null;
			NamingEnumeration<SearchResult> resultList = null;
			try {
				dirContext = new InitialDirContext(this.env);

				// The ";binary" option asks JNDI to return the attribute as a byte array, which
				// the cast below relies on.
				String[] attrIds = new String[] { "cn", "uid", this.ldapPhotoField + ";binary" };

				SearchControls searchControls = new SearchControls();
				searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				searchControls.setReturningAttributes(attrIds);

				StringBuilder filter = new StringBuilder();
				filter.append("cn=");
				filter.append(escapeFilterValue(notesName));
				resultList = dirContext.search(this.ldapRoot, filter.toString(), searchControls);
				if (resultList.hasMore()) {
					SearchResult result = resultList.next();
					Attributes attrList;
					Attribute photoAttr;

					try {
						attrList = result.getAttributes();
						photoAttr = attrList.get(this.ldapPhotoField + ";binary");
						if (photoAttr == null) {
							photo = null;
						} else {
							photo = (byte[]) photoAttr.get();
						}
					} catch (Exception e) {
						// Errors reading the attribute fall back silently here, unlike the outer
						// catch, which logs.
						photo = null;
					}
				}
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				photo = null;
			} finally {
				closeQuietly(resultList, dirContext);
			}
		}

		if (photo == null) {
			photo = getDefaultPhoto();
		}

		// Shouldn't happen, but sanity check
		return Objects.requireNonNull(photo);
	}

	public String getLdapRoot() {
		return this.ldapRoot;
	}

	public String getPhotoWidth() {
		// The configured or fallback width as a decimal string, for example "144".
		return String.valueOf(this.photoMaxWidth);
	}

}
