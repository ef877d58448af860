/*
 * Adds a runnable to a fragment transaction's commit runnables, creating the list when absent and
 * printing, not throwing, any exception.
 */
package androidx.fragment.app

import java.util.ArrayList

internal fun runOnCommitSafe(transaction: FragmentTransaction, runnable: Runnable) {
	try {
		if (transaction.mCommitRunnables == null) {
			transaction.mCommitRunnables = ArrayList()
		}
		transaction.mCommitRunnables.add(runnable)
	} catch (e: Exception) {
		e.printStackTrace()
	}
}
