// Stand-in for org.garvovo.domino.WrapperFactory (HCL Domino is not rebuilt): the wrapper factory: the stand-in's objects are both lotus and org.garvovo types, so fromLotus and toLotus are casts.
package org.garvovo.domino;

import org.garvovo.domino.types.FactorySchema;

public interface WrapperFactory {
	<T> T fromLotus(lotus.domino.Base lotus, FactorySchema<T> schema, Object parent);

	<T extends lotus.domino.Base> T toLotus(T base);

	void setNoRecycle(lotus.domino.Base base, boolean noRecycle);
}
