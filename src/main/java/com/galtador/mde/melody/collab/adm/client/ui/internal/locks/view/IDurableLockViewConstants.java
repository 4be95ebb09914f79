/*
 * Column indices and default pixel widths for the durable lock tree; the indices follow the order
 * in which the view creates its columns, and the label provider and sorter switch on them.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

public interface IDurableLockViewConstants {
	
	public static final int COLUMN_REPO_ID_INDEX = 0;
	public static final int COLUMN_REPO_ID_DEFAULT_SIZE = 150;
	public static final int COLUMN_USER_ID_INDEX = 1;
	public static final int COLUMN_USER_ID_DEFAULT_SIZE = 90;
	public static final int COLUMN_DURABLE_LOCKS_SIZE_INDEX = 2;
	public static final int COLUMN_DURABLE_LOCKS_SIZE_DEFAULT_SIZE = 75;

	/**
	 * Indices 3 and 4 are filled only on lock entry rows.
	 */
	public static final int COLUMN_DURABLE_LOCK_ID_INDEX = 3;
	public static final int COLUMN_DURABLE_LOCK_EOBJECT_INDEX = 4;
	public static final int COLUMN_DURABLE_LOCK_ID_DEFAULT_SIZE = 130;
	public static final int COLUMN_DURABLE_LOCK_EOBJECT_DEFAULT_SIZE = 200;
}
