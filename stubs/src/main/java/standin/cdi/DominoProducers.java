// Stand-in for the producers of the XPages Jakarta EE bridge on the Domino host (not rebuilt): the session and the
// database of the current request, as the host's HTTP task entered them (ContextInfo), are injectable beans.
package standin.cdi;

import com.ibm.domino.osgi.core.context.ContextInfo;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Produces;

import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

@ApplicationScoped
public class DominoProducers {
	@Produces
	public Session getSession() {
		return (Session)ContextInfo.getUserSession();
	}

	@Produces
	public Database getDatabase() {
		return (Database)ContextInfo.getUserDatabase();
	}
}
