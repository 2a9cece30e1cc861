/* Stand-in for the routine services Services: listener handling shared by the routine services. Listeners are
   called on the calling thread, from a copy of the list, so a listener may remove itself while called. */
package com.ibm.datatools.routines.dbservices;

import java.util.ArrayList;
import java.util.List;

public abstract class Services implements IRoutineServices {
	private final List<IActionListener> listeners = new ArrayList<IActionListener>();

	public synchronized void addListener(IActionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeListener(IActionListener listener) {
		listeners.remove(listener);
	}

	/** Status text to every listener's actionStatusChanged; level is an event code (2 information, 3 warning, 4 error). */
	public void putMessage(int level, String text) {
		for (IActionListener l : copy())
			l.actionStatusChanged(new ActionEvent(level, text));
	}

	protected void fireActionCompleted(Object result, ActionEvent event) {
		for (IActionListener l : copy())
			l.actionCompleted(result, event);
	}

	private synchronized List<IActionListener> copy() {
		return new ArrayList<IActionListener>(listeners);
	}
}
