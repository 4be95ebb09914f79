/*
 * Supplies the child rows of one lock area in the durable lock tree. When a refresh is needed,
 * getChildren builds light entries from the area's lock map (CDOID and lock grade only) and
 * returns them at once. It also schedules a background job that runs RefreshChildrenAction over
 * those entries, swaps the list for the action's enhanced children and asks the UI thread to
 * refresh the viewer. The viewer then asks again and receives the cached, enhanced list, because
 * the refreshNeeded flag was cleared by the first call.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

import com.galtador.mde.melody.collab.adm.client.ui.locks.actions.RefreshChildrenAction;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

public class DurableLockChildrenContentProvider {

	private DurableLockView view;

	private TreeViewer viewer;

	private CDOLockAreaBuffer parentElement;

	private List<CDOIDEObjectBuffer> childrenElements;

	private Job refreshLockObjectsJob;

	/* Allow to know when the cache is up to date */
	private Boolean refreshNeeded;

	/**
	 * Starts with refreshNeeded true so the first getChildren call builds the entries and starts
	 * the loading job.
	 */
	public DurableLockChildrenContentProvider(DurableLockView view, CDOLockAreaBuffer parentElement) {
		this.refreshNeeded = true;
		this.parentElement = parentElement;
		this.viewer = view.getViewer();
		this.view = view;
	}
	
	public Boolean getRefreshNeeded() {
		return refreshNeeded;
	}

	public void setRefreshNeeded(Boolean refreshNeeded) {
		this.refreshNeeded = refreshNeeded;
	}

	public Object[] getChildren() {

		// Get the current state of the model children, should it get refreshed or are we outdated?
		Map<CDOID, IDurableLockingManager.LockGrade> locks = parentElement.getLocks();
		
		// The flag is cleared before any work, so the viewer refresh that the job triggers reads
		// the cached list instead of scheduling yet another job.
		if(refreshNeeded) {
			refreshNeeded = false;

			// Get the values of these children
			childrenElements = new ArrayList<CDOIDEObjectBuffer>();
			for (CDOID cdoId : locks.keySet()) {
				// Each entry starts with only its CDOID and lock grade; the second constructor
				// argument is left null here.
				CDOIDEObjectBuffer cdoideObjectBuffer = new CDOIDEObjectBuffer(cdoId, null);
				cdoideObjectBuffer.setLockGrade(locks.get(cdoId));
				childrenElements.add(cdoideObjectBuffer);
			}

			// As this is heavy to compute (needs to load objects), do it as a job
			if(refreshLockObjectsJob != null && refreshLockObjectsJob.shouldRun()) {
				// An earlier loading job is asked to cancel before the field is pointed at the new
				// one.
				refreshLockObjectsJob.cancel();
			}
			refreshLockObjectsJob = new Job("Loading locked objects") {
				public IStatus run(IProgressMonitor monitor) {
					final RefreshChildrenAction action =
							new RefreshChildrenAction(view, childrenElements);
					action.run();
					// The action's result replaces the list that getChildren returns from now on.
					childrenElements = action.getEnhancedChildren();

					// Refresh the viewer 
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
						@Override
						public void run() {
							viewer.refresh();
						}
					});

					return Status.OK_STATUS;
				}
			};
			refreshLockObjectsJob.schedule();
		}

		// On the first call this is the bare list built above, so rows appear before the locked
		// objects are loaded.
		return childrenElements.toArray();
	}
}
