package com.ibm.datatools.db2.routines.deploy;

import com.ibm.datatools.common.ui.trace.TraceManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class DeployPlugin extends Plugin {

    // The shared instance
    private static DeployPlugin plugin;

    // Resource bundle.
    private ResourceBundle resourceBundle;

    // SQL routine deploy tracer
    private static TraceManager traceManager;

    /**
     * The constructor
     */
    public DeployPlugin() {
        // Set in the constructor so that getPlugin, which getResourceString depends on, works
        // before start is called.
        plugin = this;
        try {
            resourceBundle = ResourceBundle.getBundle("com.ibm.datatools.db2.routines.deploy.DeployPluginMessages");
        } catch (MissingResourceException x) {
            // A missing bundle is tolerated. getResourceString then returns every key unchanged.
            resourceBundle = null;
        }
    }

    /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
    */
    public void start(BundleContext context) throws Exception {
        super.start(context);

        // Built only here or in initializeTraceForHeadlessMode. stop dereferences traceManager
        // without a check, so it relies on one of these having run first.
        traceManager = new TraceManager(getPlugin().getBundle().getSymbolicName(), getLog());
        if (traceManager.isTraceable("plugin_startup", Level.FINER)) { //$NON-NLS-1$
            traceManager.entering(getClass().getName(), "startup()"); //$NON-NLS-1$
        }
        if (traceManager.isTraceable("plugin_startup", Level.FINER)) { //$NON-NLS-1$
            traceManager.exiting(getClass().getName(), "startup()"); //$NON-NLS-1$
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        if (traceManager.isTraceable("plugin_shutdown", Level.FINER)) { //$NON-NLS-1$
            traceManager.entering(getClass().getName(), "shutdown()"); //$NON-NLS-1$
        }
        if (traceManager.isTraceable("plugin_shutdown", Level.FINER)) { //$NON-NLS-1$
            traceManager.exiting(getClass().getName(), "shutdown()"); //$NON-NLS-1$
        }

        // Called last so shutdown tracing runs while the plugin is still active.
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     */
    public static DeployPlugin getPlugin() {
        return plugin;
    }

    /**
     * Returns the string from the plugin's resource bundle, or 'key' if not found.
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = getPlugin().getResourceBundle();
        try {
            // Both a null bundle and an unknown key yield the key itself, so callers always get a
            // non-null string for a non-null key.
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the plugin's resource bundle.
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Writes a status entry to the plugin log; a null message is logged as empty.
     */
    public void writeLog(int severity, int code, String message, Throwable e) {
        if (message == null) {
            message = ""; //$NON-NLS-1$
        }

        getLog().log(new Status(severity, getBundle().getSymbolicName(), code, message, e));
    }

    /**
     * Gets the TraceManager.
     * 
     * @return the TraceManager.
     */
    public static TraceManager getTraceManager() {
        return traceManager;
    }

    /**
     * Initializes the plugin's TraceManager on headless mode.
     * 
     * @param tracingEntry - trace target passed to the TraceManager.
     */
    public static void initializeTraceForHeadlessMode(String tracingEntry) {
        // Replaces any tracer set by start. It uses a literal bundle id, so it needs no plugin
        // instance or bundle, and getPlugin may be null here.
        traceManager = new TraceManager("com.ibm.datatools.db2.routines.deploy", tracingEntry); //$NON-NLS-1$
    }
}
