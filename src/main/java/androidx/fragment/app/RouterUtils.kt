package androidx.fragment.app

import java.util.ArrayList

/**
 * Registers the runnable on the transaction's commit list, creating the list on first use. Any
 * exception is printed and the runnable is not registered.
 */
internal fun FragmentTransaction.runOnCommitSafe(runnable: Runnable) {
	try {
		if (mCommitRunnables == null) {
			mCommitRunnables = ArrayList()
		}
		mCommitRunnables.add(runnable)
	} catch (e: Exception) {
		e.printStackTrace()
	}
}
