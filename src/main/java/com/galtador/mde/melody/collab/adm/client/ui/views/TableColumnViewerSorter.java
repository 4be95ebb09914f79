package com.galtador.mde.melody.collab.adm.client.ui.views;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Binds the shared sorting logic to a Table column: the constructor hooks the header-click adapter
 * onto the column, and both update and setSorter show the chosen direction in the table's sort
 * arrow, pointing down for ASC and up otherwise.
 */
public abstract class TableColumnViewerSorter extends AbstractColumnViewerSorter {

  public TableColumnViewerSorter(TableViewer v, TableViewerColumn c) {
    super(v, c);
    ((TableViewerColumn) column).getColumn().addSelectionListener(selectionAdapter);
  }

  @Override
  public void update(int d) {
    TableViewerColumn tColumn = (TableViewerColumn) column;
    Table table = tColumn.getColumn().getParent();

    table.setSortColumn(tColumn.getColumn());
    direction = d;

    if (direction == ASC) {
      table.setSortDirection(SWT.DOWN);
    } else {
      table.setSortDirection(SWT.UP);
    }

    super.update(d);

  }

  @Override
  public void setSorter(AbstractColumnViewerSorter sorter, int d) {
    TableViewerColumn tColumn = (TableViewerColumn) column;

    // NONE clears the arrow and the comparator but leaves direction as it was, so the next header
    // click finds no comparator and restarts at ASC.
    if (d == NONE) {
      tColumn.getColumn().getParent().setSortColumn(null);
      tColumn.getColumn().getParent().setSortDirection(SWT.NONE);
      viewer.setComparator(null);
    } else {
      tColumn.getColumn().getParent().setSortColumn(tColumn.getColumn());

      sorter.direction = d;
      if (d == ASC) {
        tColumn.getColumn().getParent().setSortDirection(SWT.DOWN);
      } else {
        tColumn.getColumn().getParent().setSortDirection(SWT.UP);
      }

      // A sorter already installed is refreshed so its new direction re-sorts the rows.
      if (viewer.getComparator() == sorter) {
        viewer.refresh();
      } else {
        viewer.setComparator(sorter);
      }
    }

  }
}
