package com.galtador.mde.melody.collab.adm.common.locks;

import java.util.Map;
import java.util.Objects;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;

/**
 * A durable lock area of a repository: its user and the ids it locks, with their grade.
 * Two buffers are equal when they name the same area of the same repository.
 */
public class CDOLockAreaBuffer {

	private final String repositoryID;

	private final String userID;

	private final String durableLockingID;

	private final Map<CDOID, LockGrade> locks;

	public CDOLockAreaBuffer(String repositoryID, String userID, String durableLockingID, Map<CDOID, LockGrade> locks) {
		this.repositoryID = repositoryID;
		this.userID = userID;
		this.durableLockingID = durableLockingID;
		this.locks = locks;
	}

	public String getRepositoryID() {
		return repositoryID;
	}

	public String getUserID() {
		return userID;
	}

	public String getDurableLockingID() {
		return durableLockingID;
	}

	public Map<CDOID, LockGrade> getLocks() {
		return locks;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CDOLockAreaBuffer && repositoryID.equals(((CDOLockAreaBuffer) other).repositoryID)
				&& durableLockingID.equals(((CDOLockAreaBuffer) other).durableLockingID);
	}

	@Override
	public int hashCode() {
		return Objects.hash(repositoryID, durableLockingID);
	}
}
