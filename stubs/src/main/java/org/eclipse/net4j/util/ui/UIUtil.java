package org.eclipse.net4j.util.ui;

import org.eclipse.swt.layout.GridData;

/**
 * Stand-in for net4j's UI utilities.
 */
public class UIUtil {

	/**
	 * @return a layout data that fills its cell both ways
	 */
	public static GridData createGridData() {
		return new GridData(GridData.FILL_BOTH);
	}
}
