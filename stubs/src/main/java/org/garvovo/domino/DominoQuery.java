// Stand-in for org.garvovo.domino.DominoQuery (HCL Domino is not rebuilt): a DQL query; the stand-in evaluates the query text as a formula over every document, with ?name variables set as text.
package org.garvovo.domino;

public interface DominoQuery extends Base {
	DocumentCollection execute(String query);

	void setNamedVariable(String name, Object value);
}
