/*
 * Static helpers for the plans database: map a form name to an icon URL or CSS class, gather or
 * count File documents under a parent through the FilesByParent view, restore a chosen file
 * version by rewriting $VERREF links, and test for the Administrator role.
 */
package net.pribeno.endeavour60.plans.util;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for static
 * methods.
 */
public enum PlansUtils {
	;

	public static String getIconUrl(final String form) {
		if ("Folder".equals(form)) {
			return "/vwicn002.gif";
		} else if ("File".equals(form)) {
			return "/vwicn001.gif";
		} else if ("Project".equals(form)) {
			return "/vwicn017.gif";
		} else if ("Template".equals(form)) {
			return "/vwicn022.gif";
		}

		// Any other form, including null, gives an empty string, as in getIconClass.
		return "";
	}

	public static String getIconClass(final String form) {
		if ("Folder".equals(form)) {
			return "fa-folder text-warning";
		} else if ("File".equals(form)) {
			return "fa-file";
		} else if ("Project".equals(form)) {
			return "fa-clipboard";
		} else if ("Template".equals(form)) {
			return "fa-copy";
		}

		return "";
	}

	/**
	 * Collects File documents at any depth: entries in the parent's category whose second column
	 * is File are added, and any other entry is searched in turn by its UNID. For a parent holding
	 * file F1 and folder B with file F2, the result holds F1 and F2.
	 */
	public static DocumentCollection getFileChildren(final String parentId) {
		final Database database = Objects.requireNonNull(EndeavourUtil.getDatabase());

		final DocumentCollection result = database.createDocumentCollection();

		final View filesByParent = database.getView("FilesByParent");
		filesByParent.setAutoUpdate(false);

		final ViewNavigator nav = filesByParent.createViewNavFromCategory(parentId);
		// Hints that the navigator reads entries in batches of up to 400.
		nav.setCacheGuidance(400);
		for (final ViewEntry entry : nav) {
			entry.setPreferJavaDates(true);

			final List<?> columnValues = entry.getColumnValues();
			final String form = (String) columnValues.get(1);
			if ("File".equals(form)) {
				result.addDocument(entry.getDocument());
			} else {
				addAll(result, getFileChildren(entry.getUniversalID()));
			}
		}

		return result;
	}

	public static void addAll(final DocumentCollection pool, final DocumentCollection adding) {
		for (final Document doc : adding) {
			pool.addDocument(doc);
		}
	}

	/**
	 * Counts only direct File children, without recursion, and caches the count in view scope
	 * under fileChildCount-<parentId>, so repeated calls in one view scope read the view once.
	 */
	public static int getFileChildCount(final String parentId) {
		final Map<String, Object> viewScope = EndeavourUtil.getViewScope();
		final String cacheKey = "fileChildCount-" + parentId;
		if (!viewScope.containsKey(cacheKey)) {
			int result = 0;

			final Database database = Objects.requireNonNull(EndeavourUtil.getDatabase());

			final View filesByParent = database.getView("FilesByParent");
			filesByParent.setAutoUpdate(false);

			final ViewNavigator nav = filesByParent.createViewNavFromCategory(parentId);
			nav.setCacheGuidance(400);
			for (final ViewEntry entry : nav) {
				entry.setPreferJavaDates(true);

				final List<?> columnValues = entry.getColumnValues();
				final String form = (String) columnValues.get(1);
				if ("File".equals(form)) {
					result++;
				}
			}

			viewScope.put(cacheKey, result);
		}

		final Integer result = (Integer) viewScope.get(cacheKey);
		// A null stored under the key is reported as zero.
		if (result == null) {
			return 0;
		}

		return result;
	}

	/**
	 * Makes versionDoc the active version: its own $VERREF is dropped, and its UNID item is copied
	 * as $VERREF onto the current document and every other previous version, so they all point at
	 * it. The current document is stamped Obviated with the present time and both are saved.
	 */
	public static void restoreVersion(final Document currentDoc, final Document versionDoc) {
		versionDoc.removeItem("$VERREF");
		final Item unidItem = versionDoc.getFirstItem("UNID");

		final View filesPreviousVersions = versionDoc.getParentDatabase().getView("FilesPreviousVersions");
		filesPreviousVersions.setAutoUpdate(false);
		final DocumentCollection previousVersions = filesPreviousVersions.getAllDocumentsByKey(currentDoc.getUniversalID());
		for (final Document previousVersion : previousVersions) {
			// now handle all of the version reference bits
			final boolean isActive = previousVersion.getUniversalID().equals(versionDoc.getUniversalID());
			if (!isActive) {
				previousVersion.removeItem("$VERREF");
				unidItem.copyItemToDocument(previousVersion, "$VERREF");
				previousVersion.save();
			}
		}

		unidItem.copyItemToDocument(currentDoc, "$VERREF");

		currentDoc.replaceItemValue("Obviated", new Date());
		currentDoc.save();
		versionDoc.save();
	}

	public static boolean isUserAdmin() {
		final Collection<String> roles = RuntimeEnvironment.current().getUserRoles();
		// Exact match on the bracketed role name.
		return roles.contains("[Administrator]");
	}
}
