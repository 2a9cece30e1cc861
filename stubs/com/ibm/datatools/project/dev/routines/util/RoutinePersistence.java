/* Stand-in for the project tools' RoutinePersistence (com.ibm.datatools.project.dev.routines.util): finds model
   objects in loaded routine resources. */
package com.ibm.datatools.project.dev.routines.util;

import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class RoutinePersistence {

	/** The first object of the resource (depth first) whose EClass or one of its supertypes has that name; null if none. */
	public static Object getObjectByType(Resource resource, String eClassName) {
		for (Iterator<EObject> it = resource.getAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o.eClass().getName().equals(eClassName))
				return o;
			for (EClass c : o.eClass().getEAllSuperTypes())
				if (c.getName().equals(eClassName))
					return o;
		}
		return null;
	}
}
