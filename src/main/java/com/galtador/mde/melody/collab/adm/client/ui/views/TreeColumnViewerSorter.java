package com.galtador.mde.melody.collab.adm.client.ui.views;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

/**
 * Applies the same sorting logic to Tree columns: the constructor attaches the header-click
 * adapter, and update and setSorter record the direction and show it with the tree's sort arrow,
 * down for ASC and up for DESC or NONE.
 */
public abstract class TreeColumnViewerSorter extends AbstractColumnViewerSorter {

  public TreeColumnViewerSorter(TreeViewer v, TreeViewerColumn c) {
    super(v, c);
    ((TreeViewerColumn) column).getColumn().addSelectionListener(selectionAdapter);
  }

  @Override
  public void update(int d) {
    TreeViewerColumn tColumn = (TreeViewerColumn) column;
    Tree tree = tColumn.getColumn().getParent();

    tree.setSortColumn(tColumn.getColumn());
    // The direction is stored before super.update installs this comparator, so its refresh already
    // sorts with it.
    direction = d;

    if (direction == ASC) {
      tree.setSortDirection(SWT.DOWN);
    } else {
      tree.setSortDirection(SWT.UP);
    }

    super.update(d);

  }

  @Override
  public void setSorter(AbstractColumnViewerSorter sorter, int d) {
    TreeViewerColumn tColumn = (TreeViewerColumn) column;

    if (d == NONE) {
      tColumn.getColumn().getParent().setSortColumn(null);
      tColumn.getColumn().getParent().setSortDirection(SWT.NONE);
      viewer.setComparator(null);
    } else {
      tColumn.getColumn().getParent().setSortColumn(tColumn.getColumn());

      // The direction goes onto the given sorter while the arrow goes onto this instance's column;
      // the header-click adapter always passes this instance.
      sorter.direction = d;
      if (d == ASC) {
        tColumn.getColumn().getParent().setSortDirection(SWT.DOWN);
      } else {
        tColumn.getColumn().getParent().setSortDirection(SWT.UP);
      }

      if (viewer.getComparator() == sorter) {
        viewer.refresh();
      } else {
        viewer.setComparator(sorter);
      }
    }

  }
}
