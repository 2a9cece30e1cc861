/* Stand-in for the routine services IActionListener (com.ibm.datatools.routines.dbservices): listener of a routine
   service's actions (build, drop, get source). */
package com.ibm.datatools.routines.dbservices;

public interface IActionListener {
	/** the action ended; result depends on the action (the source text for a get source) */
	void actionCompleted(Object result, ActionEvent event);

	/** progress or status text during an action */
	void actionStatusChanged(ActionEvent event);
}
