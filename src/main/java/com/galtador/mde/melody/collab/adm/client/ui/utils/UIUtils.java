package com.galtador.mde.melody.collab.adm.client.ui.utils;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class UIUtils {

  /**
   * Return the active Shell, if there is one.
   * 
   * @return null if there is no active Shell
   */
  public static Shell getShell() {
    // PlatformUI.getWorkbench() throws IllegalStateException when no workbench has been created.
    return PlatformUI.getWorkbench().getDisplay().getActiveShell();
  }

}
