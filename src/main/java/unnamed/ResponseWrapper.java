/*
 * A DimensionDependency made from a WidgetRun, adding nothing of its own.
 */
package unnamed;

public class ResponseWrapper extends DimensionDependency {
	public ResponseWrapper(WidgetRun widgetRun) {
		super(widgetRun);
	}
}
