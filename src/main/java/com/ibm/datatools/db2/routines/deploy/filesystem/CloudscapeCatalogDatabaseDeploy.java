package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.cloudscape.catalog.CloudscapeCatalogSchema;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.db.models.db2.impl.DB2DatabaseImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * Catalog database backed by a Cloudscape connection. The schemas are
 * loaded lazily from <code>SYS.SYSSCHEMAS</code>.
 */
public class CloudscapeCatalogDatabaseDeploy extends DB2DatabaseImpl implements ICatalogObject
{
    protected ConnectionInfo conInfo;

    private Connection connection;

    /**
     * Constructor for the CloudscapeCatalogDatabaseDeploy class.
     *
     * @param connection A connection to a Cloudscape instance; must not be
     *          <code>null</code>.
     */
    public CloudscapeCatalogDatabaseDeploy(Connection connection, ConnectionInfo conInfo)
    {

        // Only the connection is checked here; conInfo is stored as given, and loadSchemas later
        // reads schema filters from it.
        if (connection == null)
        {
            System.err.println("null connection"); //$NON-NLS-1$
            throw new RuntimeException();
        }

        this.connection = connection;
        this.conInfo = conInfo;


    }

    /**
     * Refreshes the <code>Schema</code> objects within this database.
     */
    public synchronized void refresh()
    {

        // Clearing only when loaded leaves the flag false, so the next getSchemas call queries the
        // catalog again.
        if (schemasLoaded)
        {
            schemasLoaded = false;
            schemas.clear();
        }

        // Do additional housecleaning and notification via the
        // RefreshManager class
        //
        RefreshManager.getInstance().referesh(this);

    }


    /**
     * Loads the collection of {@link Schema}s,
     * if they are not already loaded.
     */
    public EList getSchemas()
    {
        if (!schemasLoaded)
        {
            loadSchemas();
        }
        return schemas;
    }

    /**
     * True if this is a system object
     */
    public boolean isSystemObject()
    {
        return false;
    }

    /**
     * <p>In addition to the traditional <code>eIsSet</code>, this method
     * will load the collection of {@link Schema}s when the schemas feature
     * is queried, then returns the true/false status for this object.
     */
    public boolean eIsSet(EStructuralFeature feature)
    {
        // Forces the lazy load so that the result reflects the schemas read from the catalog
        // rather than an empty, unloaded list.
        if (eDerivedStructuralFeatureID(feature) == 7) // schemas feature
            // This is to make sure schemas
            // are loaded before returning.
            getSchemas();

        return super.eIsSet(feature);
    }

    public Connection getConnection()
    {

        return connection;
    }

    public Database getCatalogDatabase()
    {

        return this;
    }

    /**
     * Loads the collection of {@link Schema}s
     */
    private synchronized void loadSchemas()
    {

        // getSchemas tests the flag without holding the lock, so two threads can both get here;
        // the second one returns without reading the schemas again.
        if (schemasLoaded)
            return;

        if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) //$NON-NLS-1$
        {

            DeployPlugin.getTraceManager().entering(getClass().getName(),
                "loadSchemas"); //$NON-NLS-1$

        }

        // Reads the inherited list directly; calling this.getSchemas here would re-enter
        // loadSchemas while the flag is still false and recurse without end.
        EList schemaList = super.getSchemas();
        // Notifications are off while rows are added and are restored afterwards, even when the
        // query fails, because every exception is caught below.
        boolean oldDeliver = eDeliver();
        eSetDeliver(false);
        int sizeBefore = schemaList.size();
        try
        {

            // A filter stored under the database-qualified name wins over the generic one; for a
            // database named SAMPLE the first key is "SAMPLE::DatatoolsSchemaFilterPredicate".
            ConnectionFilter filter = conInfo.getFilter(getName() + "::" //$NON-NLS-1$
                + "DatatoolsSchemaFilterPredicate"); //$NON-NLS-1$
            if (filter == null)
            {
                filter = conInfo.getFilter(
                    "DatatoolsSchemaFilterPredicate"); //$NON-NLS-1$
            }
            // build query with schema qualified predicate
            String query = "SELECT SCHEMANAME FROM SYS.SYSSCHEMAS"; //$NON-NLS-1$
            if (filter != null)
            {

                // The predicate text is appended directly after the column name, so it must start
                // with an operator, e.g. "LIKE 'APP%'" gives "... WHERE SCHEMANAME LIKE 'APP%'".
                query += (" WHERE SCHEMANAME " + filter.getPredicate()); //$NON-NLS-1$
            }

            try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(query))
            {
                while (rs.next())
                {
                    String schemaName = rs.getString(1);

                    Schema schema = new CloudscapeCatalogSchema();
                    schema.setName(schemaName);

                    schemaList.add(schema);
                }
                // Set only after every row is read; if the query throws, the flag stays false and
                // the next getSchemas call queries again.
                schemasLoaded = true;
            }

        }
        catch (Exception exc)
        {
            // Failures are printed, not thrown; the caller gets the list as it was before the load.
            while (schemaList.size() > sizeBefore)
                schemaList.remove(sizeBefore);
            System.out.println(exc.toString());
        }

        eSetDeliver(oldDeliver);

        if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) //$NON-NLS-1$
        {

            DeployPlugin.getTraceManager().exiting(getClass().getName(),
                "loadSchemas"); //$NON-NLS-1$

        }

    }


    /**
     * True once all root objects are loaded
     */
    private boolean schemasLoaded = false;

}
