package com.galtador.mde.melody.collab.adm.common.locks;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;

/**
 * A locked id with its grade and the label of the model object it stands for.
 */
public class CDOIDEObjectBuffer {

	private final CDOID cdoId;

	private LockGrade lockGrade;

	private String labelText;

	private Object labelImage;

	public CDOIDEObjectBuffer(CDOID cdoId, String labelText) {
		this.cdoId = cdoId;
		this.labelText = labelText;
	}

	public CDOID getCdoId() {
		return cdoId;
	}

	public LockGrade getLockGrade() {
		return lockGrade;
	}

	public void setLockGrade(LockGrade lockGrade) {
		this.lockGrade = lockGrade;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/**
	 * @return the EMF image of the object (an URL or an image), or null when the object is not found
	 */
	public Object getLabelImage() {
		return labelImage;
	}

	public void setLabelImage(Object labelImage) {
		this.labelImage = labelImage;
	}
}
