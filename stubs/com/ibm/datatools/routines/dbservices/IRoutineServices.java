/* Stand-in for the routine services IRoutineServices: builds, drops and reads back one routine on one server,
   reporting to its listeners. */
package com.ibm.datatools.routines.dbservices;

public interface IRoutineServices {
	void addListener(IActionListener listener);

	void removeListener(IActionListener listener);

	/** creates the routine on the server; ends with one BuildActionEvent, and throws when the build fails */
	void build(BuildOptions options) throws Exception;

	/** drops the routine on the server (no BuildActionEvent) */
	void drop(DropOptions options) throws Exception;

	/** reads the routine's source from the server; ends with one GetsourceActionEvent */
	void getSource(BuildOptions options) throws Exception;
}
