/*
 * Builds the columns of a dynamic view panel from the column descriptions of an
 * AbstractTabularData model. createColumnBuilder unwraps the panel's data model until it reaches
 * an AbstractTabularDataAdapter, and only then returns a builder. The builder's constructor adds
 * form and document-id row attributes for entity lists. initView turns each ColumnInfo into a
 * column with a converter chosen by its type and a header. It then builds the resulting control
 * tree into the panel.
 */
package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.complex.Attr;
import com.ibm.xsp.component.xp.XspViewColumnHeader;
import com.ibm.xsp.convert.NumberConverter;
import com.ibm.xsp.extlib.builder.ControlBuilder;
import com.ibm.xsp.extlib.builder.ControlBuilder.ControlImpl;
import com.ibm.xsp.extlib.builder.ControlBuilder.IControl;
import com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilder;
import com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilderFactory;
import com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel;
import com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel.DynamicColumn;
import com.ibm.xsp.extlib.model.ObjectDataSource;
import com.ibm.xsp.util.ValueBindingUtil;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.ScalarDataModel;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.AbstractTabularData.ColumnInfo;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.model.FormDocIDEntity;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.converter.IntraCapsConverter;
import net.pribeno.endeavour60.xsp.converter.MessageFormatConverter;

public class AbstractTabularDataDynamicColumnBuilderFactory extends DynamicColumnBuilderFactory {
	private static class AbstractTabularDataBuilder implements DynamicColumnBuilder {
		private final FacesContext facesContext;
		private final UIDynamicViewPanel viewPanel;
		private final AbstractTabularData data;

		public AbstractTabularDataBuilder(final FacesContext facesContext, final UIDynamicViewPanel viewPanel, final AbstractTabularData data) {
			this.facesContext = facesContext;
			this.viewPanel = viewPanel;
			this.data = data;

			// Only the first element is inspected, so when it is a FormDocIDEntity the two
			// attributes are added for every row of the panel.
			if (data instanceof BeanListDataModel) {
				final List<?> dataList = ((BeanListDataModel)data).getData();
				if (dataList != null && !dataList.isEmpty()) {
					final Object firstEntry = dataList.get(0);
					if (firstEntry instanceof FormDocIDEntity) {
						final Attr formAttr = new Attr("data-form", null); //$NON-NLS-1$
						// With a panel variable named row, the expression becomes #{empty row ? ''
						// : toString[row.form]}, so an empty row variable renders an empty
						// attribute.
						final String formExpression = NullUtil.format("#{empty {0} ? '' : {1}[{0}.form]}", viewPanel.getVar(), "toString"); //$NON-NLS-1$ //$NON-NLS-2$
						formAttr.setValueBinding("value", facesContext.getApplication().createValueBinding(formExpression)); //$NON-NLS-1$
						viewPanel.addRowAttr(formAttr);

						final Attr docIdAttr = new Attr("data-docid", null); //$NON-NLS-1$
						final String docIdExpression = NullUtil.format("#{empty {0} ? '' : {1}[{0}.docId]}", viewPanel.getVar(), "toString"); //$NON-NLS-1$ //$NON-NLS-2$
						docIdAttr.setValueBinding("value", facesContext.getApplication().createValueBinding(docIdExpression)); //$NON-NLS-1$
						viewPanel.addRowAttr(docIdAttr);
					}
				}
			}
		}

		@Override
		public String getViewKey() {
			// The delegate's string form serves as the view key.
			return data.toString();
		}

		@Override
		public void initView() {
			final ControlImpl<UIDynamicViewPanel> viewControl = new ControlImpl<>(viewPanel);

			// Relies on the factory having checked that the column list is non-empty before
			// creating this builder.
			for (final ColumnInfo columnInfo : data.getColumnInfo()) {
				final DynamicColumn col = new DynamicColumn();
				col.setColumnName(columnInfo.getName());

				switch (columnInfo.getType()) {
				// Currency columns are always formatted as US dollars and get the currency-col
				// style class.
				case CURRENCY:
					final NumberConverter currencyConverter = new NumberConverter();
					currencyConverter.setCurrencyCode("USD"); //$NON-NLS-1$
					col.setConverter(currencyConverter);
					col.setStyleClass("currency-col"); //$NON-NLS-1$
					break;
				case AGE_DAYS:
					// The translated numberDays text is used as the message pattern for these day
					// counts.
					col.setConverter(new MessageFormatConverter(Translation.getTranslation().getValue("numberDays"))); //$NON-NLS-1$
					break;
				case ICON:
					col.setContentType("html"); //$NON-NLS-1$
					break;
				case INTEGER:
					final NumberConverter intConverter = new NumberConverter();
					intConverter.setIntegerOnly(true);
					col.setConverter(intConverter);
					break;
				default:
					// Other column types get the IntraCapsConverter only when the column asks for
					// it; otherwise no converter is set.
					if (columnInfo.isIntraCaps()) {
						col.setConverter(new IntraCapsConverter());
					}
					break;
				}

				final XspViewColumnHeader colHeader = new XspViewColumnHeader();
				final String title = columnInfo.getTitle();
				// A title written as an EL expression is bound so it is evaluated when rendered; a
				// plain title is set as a fixed value.
				if (ValueBindingUtil.isValueBindingExpression(title)) {
					final ValueBinding binding = facesContext.getApplication().createValueBinding(title);
					colHeader.setValueBinding("value", binding); //$NON-NLS-1$
				} else {
					colHeader.setValue(title);
				}

				// Each column becomes a child of the panel's control and each header a child of
				// its column, so the single buildControl call below creates the whole tree.
				final ControlImpl<UIComponent> colControl = new ControlImpl<>(col);
				viewControl.addChild(colControl);
				final IControl colHeaderControl = new ControlImpl<>(colHeader);
				colControl.addChild(colHeaderControl);
			}

			ControlBuilder.buildControl(facesContext, viewControl, true);
		}
	}

	@Override
	public DynamicColumnBuilder createColumnBuilder(final FacesContext facesContext, final UIDynamicViewPanel viewPanel, final DataModel dataModel) {
		Object model = dataModel;
		// Each step peels one wrapper, in this order: scalar model, list model, then an object
		// data source, whose create-object binding is invoked with no arguments to obtain the
		// model object.
		if (model instanceof ScalarDataModel) {
			model = ((ScalarDataModel)model).getWrappedData();
		}
		if (model instanceof ListDataModel) {
			model = ((ListDataModel)model).getWrappedData();
		}
		if (model instanceof ObjectDataSource) {
			model = ((ObjectDataSource)model).getCreateObject().invoke(facesContext, new Object[0]);
		}

		if (model instanceof AbstractTabularDataAdapter) {
			final AbstractTabularData data = ((AbstractTabularDataAdapter)model).getDelegate();

			final List<ColumnInfo> columnInfo = data.getColumnInfo();
			if (columnInfo != null && !columnInfo.isEmpty()) {
				return new AbstractTabularDataBuilder(facesContext, viewPanel, data);
			}
		}

		// Any other model, or an adapter whose delegate has no column information, gets no builder
		// from this factory.
		return null;
	}
}
