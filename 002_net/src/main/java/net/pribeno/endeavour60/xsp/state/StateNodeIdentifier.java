/*
 * Splits a path segment of the form "id:argument" into a state node id and an optional argument,
 * and joins them back with toPathNode. "edit:42" gives id "edit" and argument "42". An empty
 * string gives the root id.
 */
package net.pribeno.endeavour60.xsp.state;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public class StateNodeIdentifier {

	public static final String ARG_DELIMITER = ":";

	private final String id;
	private final @Nullable String argument;

	public StateNodeIdentifier(final String idPair) {
		if (EndeavourStrings.isEmpty(idPair)) {
			this.id = StateNode.ID_ROOT;
			this.argument = null;
		} else {
			final int delim = idPair.indexOf(ARG_DELIMITER);
			// Requires delim > 0, so a leading delimiter is not treated as a split. ":x" keeps
			// ":x" as the id and has no argument.
			if (delim > 0) {
				final String id = idPair.substring(0, delim);
				this.id = (id == null ? "" : id);
				// Takes everything after the first delimiter. "a:b:c" gives argument "b:c", and
				// "a:" gives an empty argument.
				this.argument = idPair.substring(delim + ARG_DELIMITER.length());
			} else {
				this.id = idPair;
				this.argument = null;
			}
		}
	}

	// Unlike the parsing constructor, this one does not fall back to the root id and throws when
	// the id is empty.
	public StateNodeIdentifier(final String id, final @Nullable String argument) {
		if (EndeavourStrings.isEmpty(id)) {
			throw EndeavourUtil.errorIllegalEmptyArgument(getClass(), "id");
		}
		this.id = id;
		this.argument = argument;
	}

	public String getId() {
		return this.id;
	}

	public @Nullable String getArgument() {
		return this.argument;
	}

	public String toPathNode() {
		// An empty argument is left out, so "a:" parsed earlier comes back as "a".
		if (EndeavourStrings.isEmpty(this.argument)) {
			return this.id;
		}
		return this.id + ARG_DELIMITER + this.argument;
	}
}
