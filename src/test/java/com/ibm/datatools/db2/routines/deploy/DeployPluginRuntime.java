package com.ibm.datatools.db2.routines.deploy;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.log.SynchronousLogListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.service.log.LogReaderService;

/**
 * Runs this plug-in in Equinox, from the project's folder after the build: installs the bundles listed in
 * target/classpath.txt (org.eclipse.core.runtime and what it needs, EMF, ...; not the framework itself), this
 * plug-in from target/classes and the stand-in plug-ins target/bundles/*.jar, starts the Eclipse plug-ins by their
 * lazy activation policy and this one at once. The trace options come from the file osgi.debug names.
 * <pre>java -cp "target/test-classes:$(cat target/classpath.txt)" com.ibm.datatools.db2.routines.deploy.DeployPluginRuntime [options file]</pre>
 */
public class DeployPluginRuntime {
	static final String ID = "com.ibm.datatools.db2.routines.deploy";

	public static void main(String[] args) throws Exception {
		Path options = Path.of(args.length > 0 ? args[0] : "src/test/resources/deploy.options");
		Framework framework = launch(Path.of("target/osgi"), options,
				e -> System.out.println("log " + e.getLogLevel() + " " + e.getBundle().getSymbolicName() + ": " + e.getMessage()));
		Bundle bundle = bundle(framework);
		try {
			System.out.println(bundle + (bundle.getState() == Bundle.ACTIVE ? " ACTIVE" : " not active"));
			Class<?> plugin = bundle.loadClass(ID + ".DeployPlugin");
			System.out.println("getResourceString(DEPLOY_CONNECT_ERROR) = " + call(plugin, "getResourceString", "DEPLOY_CONNECT_ERROR"));
			System.out.println("getResourceString(NO_SUCH_KEY) = " + call(plugin, "getResourceString", "NO_SUCH_KEY"));
			call(call(plugin, "getPlugin"), "writeLog", IStatus.INFO, 0, "writeLog from DeployPluginRuntime", null);
			for (String deploy : new String[] { "LUWCatalogDatabaseDeploy", "ZSeriesCatalogDatabaseDeploy" })
				System.out.println(deploy + ".getCatalogStorageProvider() = "
						+ call(bundle.loadClass(ID + ".filesystem." + deploy), "getCatalogStorageProvider"));
		} finally {
			framework.stop();
			framework.waitForStop(30000);
		}
		System.out.println("framework stopped");
	}

	/** Starts Equinox with storage in the given folder and this plug-in started; the listener sees every log entry. */
	static Framework launch(Path storage, Path options, SynchronousLogListener listener) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, storage.toAbsolutePath().toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put("osgi.debug", options.toAbsolutePath().toString());
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			context.getService(context.getServiceReference(LogReaderService.class)).addLogListener(listener);
			install(context);
			bundle(framework).start();
		} catch (Exception e) {
			framework.stop();
			throw e;
		}
		return framework;
	}

	/** Installs the bundles, resolves them and starts the resolved ones that have a (lazy) activation policy. */
	private static void install(BundleContext context) throws Exception {
		for (String jar : Files.readString(Path.of("target/classpath.txt")).trim().split(File.pathSeparator)) {
			try (JarFile file = new JarFile(jar)) {
				String name = file.getManifest().getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
				if (name == null || name.startsWith("org.eclipse.osgi;"))
					continue;
			}
			context.installBundle(new File(jar).toURI().toString());
		}
		context.installBundle("reference:" + Path.of("target/classes").toAbsolutePath().toUri());
		try (var jars = Files.newDirectoryStream(Path.of("target/bundles"), "*.jar")) {
			for (Path jar : jars)
				context.installBundle(jar.toAbsolutePath().toUri().toString());
		}
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		for (Bundle bundle : context.getBundles())
			if (bundle.getState() == Bundle.RESOLVED && bundle.getHeaders().get(Constants.BUNDLE_ACTIVATIONPOLICY) != null)
				bundle.start(Bundle.START_ACTIVATION_POLICY);
	}

	static Bundle bundle(Framework framework) {
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (ID.equals(bundle.getSymbolicName()))
				return bundle;
		throw new IllegalStateException(ID + " not installed");
	}

	/** Calls the public method of that name and arity on a class (static) or an object, inside the runtime. */
	static Object call(Object target, String method, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
				return m.invoke(target instanceof Class ? null : target, args);
		throw new NoSuchMethodException(method);
	}
}
