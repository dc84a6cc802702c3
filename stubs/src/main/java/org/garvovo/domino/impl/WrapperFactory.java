// Stand-in for org.garvovo.domino.impl.WrapperFactory (HCL Domino is not rebuilt): the stand-in's objects implement
// both the lotus.domino and the org.garvovo.domino types, so wrapping and unwrapping are casts.
package org.garvovo.domino.impl;

import org.garvovo.domino.types.FactorySchema;

public class WrapperFactory implements org.garvovo.domino.WrapperFactory {
	@Override
	public <T> T fromLotus(lotus.domino.Base lotus, FactorySchema<T> schema, Object parent) {
		return lotus == null ? null : schema.getType().cast(lotus);
	}

	@Override
	public <T extends lotus.domino.Base> T toLotus(T base) {
		return base;
	}

	@Override
	public void setNoRecycle(lotus.domino.Base base, boolean noRecycle) {
	}
}
