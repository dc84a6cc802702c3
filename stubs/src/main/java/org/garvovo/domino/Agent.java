// Stand-in for org.garvovo.domino.Agent (HCL Domino is not rebuilt): an agent. The stand-in runs no agents: run() records the request on the agent's log document (Form AgentRun) in the database and returns 0.
package org.garvovo.domino;

public interface Agent extends Base {
	String getComment();

	String getName();

	int run(String noteId);
}
