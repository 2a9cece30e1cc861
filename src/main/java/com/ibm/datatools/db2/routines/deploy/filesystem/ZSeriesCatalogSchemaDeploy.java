package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogSchema;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogUserDefinedFunction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;
import org.eclipse.wst.rdb.internal.models.sql.routines.SQLRoutinesPackage;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * <!-- begin-user-doc -->
 * The <b>Schema</b> for the Datatools Catalog package <b>only for Routines</b>.
 * <!-- end-user-doc -->
 */
public class ZSeriesCatalogSchemaDeploy extends ZSeriesCatalogSchema {
	/**
	 * The connection info of this schema. The static loadRoutines reads it from the schema it is
	 * given.
	 */
	protected ConnectionInfo conInfo;
	
	private boolean routinesLoaded = false;
	
	/**
   Creates the schema and stores its connection info.
   */

   public ZSeriesCatalogSchemaDeploy(ConnectionInfo conInfo) {
   	super();
   	this.conInfo = conInfo;
   }
   //end ctor
   
   
   	/**
	 * Return the connection the result set will be utilizing
	 * 
	 * @return Connection
	 */
	public Connection getConnection() {
		// The cast requires this schema's database to be a ZSeriesCatalogDatabaseDeploy.
		// Return the connection instance for the result set.
		return ((ZSeriesCatalogDatabaseDeploy) getDatabase()).getConnection();		
	}	
	
   
   	 /**
	   * If necessary, loads routines and return the value.
	   * <!-- begin-user-doc -->
	   * <!-- end-user-doc -->
	   */
	  public EList getRoutines() {
		  if (!routinesLoaded) {
			  loadRoutines();
		  }
		  return routines;
	  }
  
	 /*
	 * Loads the routines of this schema once; a load error is printed and leaves them unloaded,
	 * so the next getRoutines tries again.
	 */	
	private synchronized void loadRoutines() {
			// Checked again under the lock so that concurrent callers load the list only once.
			if (routinesLoaded)
				return;
		
			boolean trace = DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER);
	    if (trace) {
		  DeployPlugin.getTraceManager().entering(this.getClass().getName(), "loadRoutines()");
	    }
		
		 routines = new EObjectWithInverseResolvingEList(
				Routine.class,
				this,
				15,
				19);
			// Notifications are off while the list is filled so that each add raises no event. The
			// old setting is restored afterwards.
			boolean oldEDeliver = eDeliver();
			eSetDeliver(false);
		
			// Initialize all database routine  objects
			//
			Connection c =  this.getConnection();
			try	{
			loadRoutines(c,routines,this);
			// Set only after a successful load, so a failure is tried again.
			routinesLoaded = true;
			}	catch (Exception e) {				
				System.out.println(e.toString());
			}
			eSetDeliver(oldEDeliver);
		
			if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
				DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "loadRoutines()");
			}
			return;
		}
	
	public static void loadRoutines(Connection c, EList list, Schema schema) throws SQLException	{
		ConnectionInfo conInfo = ((ZSeriesCatalogSchemaDeploy) schema).conInfo;
		// Existing routines are kept aside so that matching rows reuse and refresh the same
		// objects. Routines no longer returned by the query drop out of the list.
		Object[] oldList = list.toArray();
		list.clear();
		
		// Get filters
		ConnectionFilter spFilter = conInfo.getFilter(schema.getName()+"::DatatoolsSPFilterPredicate"); 
		if (spFilter == null) {
		   spFilter = conInfo.getFilter("DatatoolsSPFilterPredicate");
		}
		ConnectionFilter udfFilter = conInfo.getFilter(schema.getName()+"::DatatoolsUDFFilterPredicate");
		if (udfFilter == null) {
		   udfFilter = conInfo.getFilter("DatatoolsUDFFilterPredicate");
		}
		String predicate = "";
		
		boolean filter = (spFilter != null || udfFilter != null);
		if (filter) {
			
		   if (spFilter != null) 
			predicate = predicate
				   + "NAME "
				   + spFilter.getPredicate()
		      	   + " AND ROUTINETYPE='P' ";
		  else
		  		predicate = predicate
				   + "ROUTINETYPE='P' ";


		if (udfFilter != null) {
			// The procedure part always adds text, so the OR is always added here.
			if (predicate.length() > 0)
				predicate = predicate + " OR ";
			predicate = predicate
				   + "NAME "
				   + udfFilter.getPredicate()
				   + " AND ROUTINETYPE='F' ";
		} else
			predicate = predicate + " OR ROUTINETYPE='F' ";

		// The parentheses keep the ORs from escaping the schema condition. With only a UDF filter
		// "LIKE 'A%'" this gives " AND (ROUTINETYPE='P'  OR NAME LIKE 'A%' AND ROUTINETYPE='F' )
		// ".
		predicate = " AND (" + predicate + ") ";
	}
				// Get relevant row info from the catalog table.
				String stmtStrProc =
					"SELECT NAME, ROUTINETYPE, SPECIFICNAME, ORIGIN, " +
					"FUNCTION_TYPE, LANGUAGE, PARAMETER_STYLE, EXTERNAL_NAME, REMARKS " +
					"FROM SYSIBM.SYSROUTINES " +
					"WHERE SCHEMA=? AND " + "ORIGIN <> 'S' ";
	
				if (filter)
					stmtStrProc += predicate;
				
				try (PreparedStatement st = c.prepareStatement(stmtStrProc)) {
				st.setString(1, schema.getName());
				ResultSet rs = st.executeQuery();
			
					while (rs.next()) {
						// Obtain the relevant system information
						String routineName = rs.getString("NAME");
						String routineType = rs.getString("ROUTINETYPE");
						rs.getString("FUNCTION_TYPE");
				
						EClass routineClass = null;
				
						if (routineType.equals("P")) {
							routineClass = SQLRoutinesPackage.eINSTANCE.getProcedure();
							}
						else if (routineType.equals("F")) {
							routineClass= SQLRoutinesPackage.eINSTANCE.getUserDefinedFunction();							
							}
		     
						// Search list
						Object foundElement = findElement(oldList, routineName, routineClass);
						Routine routine;
			      
						if (foundElement != null) {
							routine = (Routine) foundElement;
								((ICatalogObject) routine).refresh();
						}
						else {
							if (routineType.equals("F"))
								routine = new ZSeriesCatalogUserDefinedFunction();
							else if (routineType.equals("P"))
								routine = new ZSeriesCatalogProcedureDeploy((ConnectionInfoDeploy) conInfo, c);
							else	{
								continue;
							}
				
							routine.setName(routineName);
						  }
	
		  
						routine.setSpecificName(rs.getString("SPECIFICNAME"));
		    
						// Obtain additional system information
						//
						String routineLanguage = rs.getString("LANGUAGE");
						String parameterStyle = rs.getString("PARAMETER_STYLE");
						String externalName = rs.getString("EXTERNAL_NAME");
						String description = rs.getString("REMARKS");
			     
						// Over-write the language tag
						routine.setLanguage(routineLanguage.trim());

				/*Map the catalog parameter style code to its name*/		
						if (parameterStyle.equals("D")) {
							routine.setParameterStyle("DB2SQL");
						} else if (parameterStyle.equals("G")) {
							routine.setParameterStyle("GENERAL");
						} else if (parameterStyle.equals("N")) {
							routine.setParameterStyle("GENERAL CALL WITH NULLS");
						} else if (parameterStyle.equals("J")) {
							routine.setParameterStyle("JAVA");
						}
		
			 /*Just set external name when it isn't empty*/
					  if (!externalName.equals(""))	{
							routine.setExternalName(externalName);
						}
	  
						routine.setDescription(description);
	  
		
					// Reused routines are added again, so the list follows the query's row order.
					list.add(routine);
				}	// end while
	  
			// Closed after the loop. The statement, and with it rs, is closed on every path, also
			// when the query or a row throws.
			rs.close();
		
			}
			 
			return;
		} // end loadRoutines()		
	

	private static Object findElement(Object[] objArray, String searchKey, EClass eClass) {
			Object returnValue = null;
			boolean found = false;
		
			for (int i = 0; i < objArray.length && !found; i++) {
			   SQLObject obj = (SQLObject) objArray[i];
			   // Matching on both name and class keeps a procedure and a function with the same
			   // name apart. The first match wins.
			   if (obj.getName().equals(searchKey) && obj.eClass() == eClass) {
				  returnValue = objArray[i];
				  found = true;
			   }
			}
			return returnValue;
		} //end findElement()
}
