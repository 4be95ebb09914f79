package com.galtador.mde.melody.collab.adm.client.ui.views;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sorts a JFace viewer by one column: compare multiplies the subclass's doCompare by the current
 * direction, so ASC (1) keeps the order, DESC (-1) reverses it and NONE (0) makes all elements
 * equal. A header click, through the adapter that subclasses attach, hands a new direction to
 * setSorter, which subclasses implement to set the widget's sort arrow and to install or remove
 * the comparator.
 */
public abstract class AbstractColumnViewerSorter extends ViewerComparator {
  public static final int ASC = 1;

  public static final int NONE = 0;

  public static final int DESC = -1;

  protected int direction = NONE;

  protected ViewerColumn column;

  protected ColumnViewer viewer;

  protected SelectionAdapter selectionAdapter;

  public AbstractColumnViewerSorter(ColumnViewer v, ViewerColumn c) {
    this.column = c;
    this.viewer = v;
    // Clicking a column whose sorter is not installed starts at ASC; clicking the active one goes
    // ASC to DESC, then DESC to NONE, which removes the comparator.
    selectionAdapter = new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        // determine new sort column and direction
        if (viewer.getComparator() != null) {
          if (viewer.getComparator() == AbstractColumnViewerSorter.this) {
            if (direction == ASC) {
              setSorter(AbstractColumnViewerSorter.this, DESC);
            } else if (direction == DESC) {
              setSorter(AbstractColumnViewerSorter.this, NONE);
            }
          } else {
            setSorter(AbstractColumnViewerSorter.this, ASC);
          }
        } else {
          setSorter(AbstractColumnViewerSorter.this, ASC);
        }

      }
    };

  }

  /**
   * Flips the direction: DESC or NONE becomes ASC, and ASC becomes DESC.
   */
  public void update() {
    switch (direction) {
      case DESC:
        update(ASC);
        break;
      case ASC:
        update(DESC);
        break;
      default:
        update(ASC);
        break;
    }
  }

  /**
   * Ignores d; subclasses store it and set the arrow before calling here.
   */
  public void update(int d) {

    viewer.setComparator(this);
    viewer.refresh();

  }

  public abstract void setSorter(AbstractColumnViewerSorter sorter, int d);

  public int getDirection() {
    return direction;
  }

  @Override
  public int compare(Viewer v, Object e1, Object e2) {
    return direction * doCompare(v, e1, e2);
  }

  abstract protected int doCompare(Viewer v, Object e1, Object e2);

}
