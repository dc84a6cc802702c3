// Stand-in for com.ibm.xsp.component.FacesDataProvider (XPages runtime, not served): a control that publishes
// data contexts and data sources to the expressions of its content.
package com.ibm.xsp.component;

import java.util.List;

import com.ibm.xsp.model.DataContext;
import com.ibm.xsp.model.DataSource;

public interface FacesDataProvider {
	List<DataContext> getDataContexts();

	void addDataContext(DataContext dataContext);

	List<DataSource> getData();
}
