package com.galtador.mde.melody.collab.adm.client.ui.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the admin client plug-in: its log and dialog settings.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
