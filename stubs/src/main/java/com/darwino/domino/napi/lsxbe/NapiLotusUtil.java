// Stand-in for com.darwino.domino.napi.lsxbe.NapiLotusUtil (HCL Domino is not rebuilt): the bridge from lotus.domino objects to the C API wrappers.
package com.darwino.domino.napi.lsxbe;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.wrap.NSFDatabase;
import com.darwino.domino.napi.wrap.NSFSession;

public enum NapiLotusUtil {
	;

	public static NSFSession fromLotus(DominoAPI api, lotus.domino.Session session, boolean fullAccess, boolean trusted) throws DominoException {
		return new NSFSession(api, (org.garvovo.domino.Session) session);
	}

	public static NSFDatabase fromLotus(NSFSession session, lotus.domino.Database database) throws DominoException {
		return session.getDatabase(((org.garvovo.domino.Database) database).getFilePath());
	}
}
