/* Stand-in for wst rdb core's RefreshManager (org.eclipse.wst.rdb.internal.core.rte): after a catalog object has dropped its
   loaded state, tells the adapters attached to it through an EMF notification of event type REFRESH (no feature). */
package org.eclipse.wst.rdb.internal.core.rte;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class RefreshManager {
	/** Event type of the notification sent for a refreshed object. */
	public static final int REFRESH = Notification.EVENT_TYPE_COUNT + 1;

	private static final RefreshManager INSTANCE = new RefreshManager();

	public static RefreshManager getInstance() {
		return INSTANCE;
	}

	public void referesh(ICatalogObject object) {
		if (object instanceof InternalEObject o && o.eNotificationRequired())
			o.eNotify(new ENotificationImpl(o, REFRESH, Notification.NO_FEATURE_ID, null, null));
	}
}
