package org.eclipse.net4j.ui.shared;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Stand-in for net4j's shared icons: one plain gray square stands for every icon.
 */
public class SharedIcons {

	public static ImageDescriptor getDescriptor(String key) {
		return ImageDescriptor.createFromImageDataProvider(zoom -> {
			ImageData data = new ImageData(16, 16, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
			for (int x = 2; x < 14; x++) {
				for (int y = 2; y < 14; y++) {
					data.setPixel(x, y, 0x808080);
				}
			}
			return data;
		});
	}
}
