package org.eclipse.emf.cdo.common.lock;

/**
 * Stand-in for CDO's durable locking manager: only its lock grades.
 */
public interface IDurableLockingManager {

	enum LockGrade {
		READ, WRITE, OPTION
	}
}
