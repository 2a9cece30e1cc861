/* Stand-in support for the wst rdb / DB2 EMF models (no counterpart in the original): the EFactory of every stand-in package.
   create(EClass) returns the model class registered for that EClass by DB2ModelPackageImpl, or EMF's dynamic object for an EClass
   that has none; an enumeration value read from text is the Java enum constant (the literal's instance). */
package org.eclipse.wst.rdb.internal.models.sql.schema.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class StandInFactory extends EFactoryImpl {
	private final Map<String, Supplier<? extends EObject>> creators = new HashMap<>();

	public void register(String eClassName, Supplier<? extends EObject> creator) {
		creators.put(eClassName, creator);
	}

	@Override
	public EObject create(EClass eClass) {
		Supplier<? extends EObject> creator = eClass.getEPackage() == getEPackage() ? creators.get(eClass.getName()) : null;
		return creator != null ? creator.get() : super.create(eClass);
	}

	@Override
	public Object createFromString(EDataType type, String text) {
		Object value = super.createFromString(type, text);
		return value instanceof EEnumLiteral literal ? literal.getInstance() : value;
	}
}
