/* Stand-in support for the wst rdb / DB2 EMF models (no counterpart in the original): the small reflective bridge that every
   model object class of the stand-ins extends. Its EClass comes from DB2ModelPackageImpl (first registered class up the Java
   hierarchy). Rules, per feature of eClass(): - field-backed: a non-static field of that name is declared in a model class
   (packages org.eclipse.wst.rdb.internal.models.., com.ibm.db.models.., com.ibm.datatools.db2.*.catalog; project subclasses are
   not looked at). eGet calls the public getter getX()/isX() (so a subclass's lazy loading runs); eSet writes the field
   (containment handled, notification sent); a many-valued eSet clears and refills the getter's list; eIsSet tests the field
   (non-default value, non-empty list), never the getter; eInverseAdd adds through the getter's list, eInverseRemove removes from
   the field's list. Lists are created lazily by the getter through mNewList, with the EMF list class the EReference calls for.
   eSetting (EcoreUtil.Copier writes through it) maps to the same eGet/eSet/eIsSet/eUnset. - every other feature lives in EMF's
   dynamic storage (mGet/mSet and the typed helpers reach it by name). */
package org.eclipse.wst.rdb.internal.models.sql.schema.impl;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class StandInEObject extends EObjectImpl {
	private record Slot(Field field, Method getter, EStructuralFeature feature) {
	}

	private static final ClassValue<EClass> ECLASS = new ClassValue<>() {
		protected EClass computeValue(Class<?> type) {
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				EClass e = DB2ModelPackageImpl.eClassOf(c);
				if (e != null)
					return e;
			}
			throw new IllegalStateException("no EClass for " + type.getName());
		}
	};

	private static final ClassValue<Slot[]> SLOTS = new ClassValue<>() {
		protected Slot[] computeValue(Class<?> type) {
			EList<EStructuralFeature> features = ECLASS.get(type).getEAllStructuralFeatures();
			Slot[] slots = new Slot[features.size()];
			for (int i = 0; i < slots.length; i++) {
				String name = features.get(i).getName();
				Field field = field(type, name);
				if (field == null)
					continue;
				field.setAccessible(true);
				String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
				Method getter = null;
				try {
					getter = type.getMethod((field.getType() == boolean.class ? "is" : "get") + cap);
				} catch (NoSuchMethodException e) {
				}
				slots[i] = new Slot(field, getter, features.get(i));
			}
			return slots;
		}
	};

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != StandInEObject.class; c = c.getSuperclass()) {
			String p = c.getPackageName();
			if (!p.startsWith("org.eclipse.wst.rdb.internal.models") && !p.startsWith("com.ibm.db.models")
					&& !(p.startsWith("com.ibm.datatools.db2.") && p.endsWith(".catalog")))
				continue;
			try {
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers()))
					return f;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	private static Object javaDefault(Class<?> type) {
		return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
	}

	@Override
	public EClass eClass() {
		return ECLASS.get(getClass());
	}

	private Slot slot(int id) {
		Slot[] slots = SLOTS.get(getClass());
		return id >= 0 && id < slots.length ? slots[id] : null;
	}

	private Object field(Slot s) {
		try {
			return s.field.get(this);
		} catch (IllegalAccessException e) {
			throw new WrappedException(e);
		}
	}

	private Object read(Slot s) {
		if (s.getter == null)
			return field(s);
		try {
			return s.getter.invoke(this);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException r ? r : new WrappedException(e);
		} catch (IllegalAccessException e) {
			throw new WrappedException(e);
		}
	}

	private NotificationChain basicSet(int id, Slot s, Object value, NotificationChain msgs) {
		Object old = field(s);
		try {
			s.field.set(this, value == null ? javaDefault(s.field.getType()) : value);
		} catch (IllegalAccessException e) {
			throw new WrappedException(e);
		}
		if (eNotificationRequired()) {
			ENotificationImpl n = new ENotificationImpl(this, Notification.SET, id, old, value);
			if (msgs == null)
				msgs = n;
			else
				msgs.add(n);
		}
		return msgs;
	}

	private void put(int id, Slot s, Object value) {
		Object old = field(s);
		NotificationChain msgs = null;
		if (s.feature instanceof EReference r && old != value) {
			if (r.isContainment()) {
				if (old != null)
					msgs = ((InternalEObject) old).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - id, null, msgs);
				if (value != null)
					msgs = ((InternalEObject) value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - id, null, msgs);
			} else if (r.getEOpposite() != null) {
				if (old != null)
					msgs = ((InternalEObject) old).eInverseRemove(this, oppositeID((EObject) old, r), null, msgs);
				if (value != null)
					msgs = ((InternalEObject) value).eInverseAdd(this, oppositeID((EObject) value, r), null, msgs);
			}
		}
		msgs = basicSet(id, s, value, msgs);
		if (msgs != null)
			msgs.dispatch();
	}

	private static int oppositeID(EObject other, EReference r) {
		return oppositeID(other.eClass(), r);
	}

	private static int oppositeID(EClass other, EReference r) {
		return other.getFeatureID(r.getEOpposite());
	}

	@Override
	public Object eGet(int id, boolean resolve, boolean coreType) {
		Slot s = slot(id);
		if (s == null)
			return super.eGet(id, resolve, coreType);
		Object value = read(s);
		return resolve && value instanceof InternalEObject o && o.eIsProxy() ? eResolveProxy(o) : value;
	}

	@Override
	public void eSet(int id, Object value) {
		Slot s = slot(id);
		if (s == null)
			super.eSet(id, value);
		else if (s.feature.isMany()) {
			EList list = (EList) read(s);
			list.clear();
			list.addAll((Collection) value);
		} else
			put(id, s, value);
	}

	@Override
	public void eUnset(int id) {
		Slot s = slot(id);
		if (s == null)
			super.eUnset(id);
		else if (s.feature.isMany()) {
			if (field(s) instanceof List list)
				list.clear();
		} else
			put(id, s, null);
	}

	@Override
	public boolean eIsSet(int id) {
		Slot s = slot(id);
		if (s == null)
			return super.eIsSet(id);
		Object value = field(s);
		return value instanceof List list ? !list.isEmpty() : value != null && !value.equals(javaDefault(s.field.getType()));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int id, NotificationChain msgs) {
		Slot s = slot(id);
		if (s == null)
			return super.eInverseAdd(otherEnd, id, msgs);
		if (s.feature.isMany())
			return ((InternalEList) read(s)).basicAdd(otherEnd, msgs);
		Object old = field(s);
		EReference r = (EReference) s.feature;
		if (old != null && old != otherEnd && r.getEOpposite() != null)
			msgs = ((InternalEObject) old).eInverseRemove(this, oppositeID((EObject) old, r), null, msgs);
		return basicSet(id, s, otherEnd, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int id, NotificationChain msgs) {
		Slot s = slot(id);
		if (s == null)
			return super.eInverseRemove(otherEnd, id, msgs);
		if (s.feature.isMany())
			return field(s) instanceof InternalEList list ? list.basicRemove(otherEnd, msgs) : msgs;
		return basicSet(id, s, null, msgs);
	}

	@Override
	public EStructuralFeature.Setting eSetting(EStructuralFeature feature) {
		Slot s = slot(eClass().getFeatureID(feature));
		if (s == null)
			return super.eSetting(feature);
		if (feature.isMany())
			return (EStructuralFeature.Setting) read(s);
		return new EStructuralFeature.Setting() {
			public EObject getEObject() {
				return StandInEObject.this;
			}

			public EStructuralFeature getEStructuralFeature() {
				return feature;
			}

			public Object get(boolean resolve) {
				return eGet(feature, resolve);
			}

			public void set(Object value) {
				eSet(feature, value);
			}

			public boolean isSet() {
				return eIsSet(feature);
			}

			public void unset() {
				eUnset(feature);
			}
		};
	}

	// ---- helpers for the model classes

	protected final int mFeatureID(String name) {
		return eClass().getFeatureID(eClass().getEStructuralFeature(name));
	}

	/** Sets a field-backed single-valued feature (inverse/containment handling and notification included). */
	protected final void mPut(String name, Object value) {
		int id = mFeatureID(name);
		put(id, slot(id), value);
	}

	/** The list for a field-backed many-valued feature, of the EMF list class its EReference/EAttribute calls for. */
	protected final EList mNewList(String name) {
		EStructuralFeature f = eClass().getEStructuralFeature(name);
		int id = eClass().getFeatureID(f);
		if (f instanceof EAttribute)
			return new EDataTypeEList(Object.class, this, id);
		EReference r = (EReference) f;
		if (r.isContainment())
			return new EObjectContainmentEList(EObject.class, this, id);
		if (r.getEOpposite() != null)
			return new EObjectWithInverseResolvingEList(EObject.class, this, id, oppositeID(r.getEReferenceType(), r));
		return new EObjectResolvingEList(EObject.class, this, id);
	}

	protected final Object mGet(String name) {
		return eGet(eClass().getEStructuralFeature(name));
	}

	protected final void mSet(String name, Object value) {
		eSet(eClass().getEStructuralFeature(name), value);
	}

	protected final String mStr(String name) {
		return (String) mGet(name);
	}

	protected final int mInt(String name) {
		return ((Integer) mGet(name)).intValue();
	}

	protected final boolean mBool(String name) {
		return ((Boolean) mGet(name)).booleanValue();
	}

	protected final EList mList(String name) {
		return (EList) mGet(name);
	}
}
