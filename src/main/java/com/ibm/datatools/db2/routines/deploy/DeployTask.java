package com.ibm.datatools.db2.routines.deploy;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.db2.routines.deploy.filesystem.CloudscapeCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DatabaseDefinitionDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployConConnect;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployStatesFilesystemCloudscape;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployStatesFilesystemISeries;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployStatesFilesystemLUW;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployStatesFilesystemZSeries;
import com.ibm.datatools.db2.routines.deploy.filesystem.ISeriesCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.LUWCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ZSeriesCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.util.DeployUtility;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.datatools.routines.core.util.Encoder;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.util.ConService;
import com.ibm.db.models.db2.DB2Routine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * Deploys routines and runs via ANT. DeployTask is typically called with a
 * set of parameters, a connection information file and a schema selection
 * file.
 */
public class DeployTask extends Task {

	// required - authID used to connect to the target database
	private String user = "";

	// required - password used for connection to the target database
	private String password = "";

	// required - authID used to connect to the source database
	private String useridSourceDB = "";

	// required - password used for connection to the source database
	private String passwordSourceDB = "";

	// required - schema selection file
	private String splocation_selected = "";

	// required - target database for the routine deployment
	private String dbname = "";

	// hostname of the target database, used for TCP/IP connections
	private String hostname = "";

	// port used for TCP/IP connection - blank is default port
	private String port = "";

	// required - directory where the deployer is run from, the current path
	private String workingDir = "";

	// required - jdk or jre directory (must be a valid jdk available on the target system)
	private String jdkLocation = "";

	// current schema, default is connected user name
	private String currentSchemaName = "";

	// required - example: COM.ibm.db2.jdbc.app.DB2Driver
	private String jdbcDriver = "";

	// required - directory for the native library
	private String libraryLocation = "";

	// required - directory containing the driver jars
	private String driverLocation = "";

	// optional - tracing - example: false
	private String tracing = "";

	// optional - name and location of the trace options file
	private String traceoptionsfile = "";

	// required for sql - deployment engine translator jar
	private String sqljTranslatorPath = "";

	// required for sql - deployment engine translator classname
	private String sqljTranslatorClassname = "";

	// optional - whether the routines are built fenced
	private boolean fenced = false;

	// optional - DB2 routine precompile options
	private String precompileOptions = "";

	// optional - DB2 routine compile options
	private String compileOptions = "";

	// connection info file of the source database, relative to the working directory
	private String conInfoFileName = "";

	// optional - choose to do full promote: true for full promote; false for downward promote
	private boolean sourceToDB = false;

	// optional - choose to use binaries during the deployment, true to deploy binaries, false to deploy SQL scripts
	private boolean useBinaries = false;

	// Required:
	// duplicate override handling: IGNORE : Ignore duplicate object.
	//                             		  ERRORS : Let the error happen.
	//                                    DROP : Drop duplicate object and recreate it.
	private String duplicateHandling = "";

	// Required:
	// error handle: STOP : If an deployment error occurs, stop deployment and display error messages.
	//                    STOP_ROLLBACK : If an deployment error occurs, stop deployment, display error messages, and roll back all changes.
	//			          IGNORE : Ignore deployment errors and continue.
	private String errorHandling = "";
	
	// Optional (DB2 z/OS): whether to build with DSNTJSPP
	private boolean useDSNTJSPP = false;

	// Optional:
	// collection ID as the grouping construct of the DB2 package
	private String collectionID = "";
	
	// The WLM procedure name to use to run the procedure or function
	private String wlmEnvironment = "";
	
	// Specifies the build utility to use (DB2 z/OS)
	private String buildUtility = "";
	
	// Owner of the build utility (DB2 z/OS)
	private String buildOwner = "";
	
	// Optional (SQL routines on DB2 z/OS): compile options for testing
	private String compileTestOptions = "";

	// Optional (SQL routines on DB2 z/OS): prelink options
	private String prelinkOptions = "";

	// Optional (SQL routines on DB2 z/OS): link options
	private String linkOptions = "";

	// Optional (DB2 z/OS): bind options
	private String bindOptions = "";

	// Optional (SQL routines on DB2 z/OS): run time options
	private String runTimeOptions = "";

	// Optional (SQL routines on DB2 z/OS): run time options for testing
	private String runTimeTestOptions = "";

	// Optional:
	// package name as the container of DB2 SQL statement variations for the DB2 for z/OS version of the procedure or function
	private String rootPackage = "";

	// Optional:
	// Specifies whether or not to bind the package with the VERBOSE(YES) option
	private boolean verbose = false;

	// Optional (Standalone stored procedure)
	// load module stays in memory after completion of the procedure or function
	private boolean stayResident = false;

	// Optional:
	// Delimited list of external security profiles under which routines are to run
	private String externalSecurity = "";

	// Optional (Embedded SQL stored procedure) - Specifies that the load module is to include symbolic-debug information
	private boolean forDebug = false;

	// Optional - target load library
	private String targetLoadLibrary = "";

	// database connection related information
	private boolean isSQL;
	private ConnectionInfoDeploy conInfoSource;
	private ConnectionInfoDeploy conInfoTarget;
	private static final String USERID = "userid";
	private static final String DRIVER_NAME = "driverName";
	private static final String LOAD_PATH = "loadPath";
	private static final String VERSION = "version";
	private static final String PRODUCT = "product";
	private static final String DATABASE_NAME = "databaseName";
	private static final String DATABASE_PRODUCT_VERSION = "databaseProductVersion";
	private static final String IDENTIFIER_QUOTE_STRING = "IdentiferQuoteString";
	private static final String URL = "url";
	private static final String CONNECTION_NAME = "conName";
	public static final String CONNECTION = "connection";
	public static final String CONNECTION_KEY = "ConnectionKey";
	public static final String PROJECT = "Project";
	public static final String PROJECT_NAME = "Name";
	public static final String CONNECTION_INFO = ".conInfo";
	
	public static final String JDK_HOME = "jdkHome";
	public static final String CURRENT_SCHEMA = "currentSchema";
	public static final String GENERATE_SCHEMA = "generateSchema";

	public void setUser( String user ) {
		this.user = user;
	}
	
	public void setPassword( String password ) {
		// A value starting with "encoded:" is passed, prefix included, to Encoder.decode. Any
		// other value is kept as plain text. A null value throws NullPointerException.
		if ( password.startsWith("encoded:")) 
			this.password = Encoder.decode( password );
		else
			this.password = password;
	}
	
	public void setUseridSourceDB( String user ) {
		this.useridSourceDB = user;
	}
	
	public void setPasswordSourceDB( String password ) {
		// Same "encoded:" handling as setPassword, applied to the source database password.
		if ( password.startsWith("encoded:")) 
			this.passwordSourceDB = Encoder.decode( password );
		else
			this.passwordSourceDB = password;
	}
	
	public void setDbname( String database ) {
		this.dbname = database;
	}
	
	public void setHostname( String location ) {
		this.hostname = location;
	}
	
	public void setPort( String port ) {
		this.port = port;
	}
	
	/**
	 * A trailing separator is guaranteed so that file names can be appended directly, as in
	 * execute() and deployStates.setWorkingDir.
	 */
	public void setWorkingDirectory( String dir ) {
		if ( dir.endsWith( File.separator ) ) {
			this.workingDir = dir;
		} else {
			this.workingDir = dir + File.separator;
		}
	}
	
	/**
	 * Same trailing-separator rule as the working directory.
	 */
	public void setJDKLocation( String loc ) {
		if ( !loc.endsWith( File.separator ) ) {
			this.jdkLocation = loc + File.separator;
		} else {
			this.jdkLocation = loc;
		}		 
	}
	
	public void setSplocation_selected( String loc ) {
		splocation_selected = loc;
	}
	
	public void setConInfo( String loc ) {
		conInfoFileName = loc;
	}
	
	public void setCurrentSchemaName( String schemaName ) {
		currentSchemaName = schemaName; 
	}
	
	/**
	 * Same trailing-separator rule; the jar names are appended directly in execute().
	 */
	public void setDriverLocation( String dir ) {
		if ( !dir.endsWith(File.separator)) {
			this.driverLocation = dir + File.separator;
		} else {
			driverLocation = dir;  
		}	
	}
	
	/**
	 * Same trailing-separator rule; loadLibraries appends the library file name directly.
	 */
	public void setLibraryLocation( String dest ) {
		if ( dest.endsWith( File.separator ) ) {
			this.libraryLocation = dest;
		} else {
			this.libraryLocation = dest + File.separator;
		}
	}
	
	public void setJdbcDriver( String driver ) {
		// Trimmed so the exact driver class comparisons in execute() match.
		this.jdbcDriver = driver.trim();
	}
	
	public void setCompileOptions( String options ) {
		this.compileOptions = options;
	}
	
	public void setDuplicateHandling( String flag ) {
		this.duplicateHandling = flag;
	}
	
	public void setErrorHandling( String flag ) {
		this.errorHandling = flag;
	}
	
	public void setFenced( boolean fenced ) {
		this.fenced = fenced;
	}
	
	public void setPrecompileOptions( String options ) {
		this.precompileOptions = options;
	}
	
	public void setBindOptions( String bindOptions ) {
		this.bindOptions = bindOptions;
	}
	
	public void setBuildOwner( String buildOwner ) {
		this.buildOwner = buildOwner;
	}
	
	public void setBuildUtility( String buildUtility ) {
		this.buildUtility = buildUtility;
	}
	
	public void setCollectionID( String collectionID ) {
		this.collectionID = collectionID;
	}
	
	public void setCompileTestOptions( String compileTestOptions ) {
		this.compileTestOptions = compileTestOptions;
	}
	
	public void setExternalSecurity( String externalSecurity ) {
		this.externalSecurity = externalSecurity;
	}
	
	public void setForDebug( boolean forDebug ) {
		this.forDebug = forDebug;
	}
	
	public void setLinkOptions( String linkOptions ) {
		this.linkOptions = linkOptions;
	}
	
	public void setPrelinkOptions( String prelinkOptions ) {
		this.prelinkOptions = prelinkOptions;
	}
	
	public void setRootPackage( String rootPackage ) {
		this.rootPackage = rootPackage;
	}
	
	public void setRunTimeOptions( String runTimeOptions ) {
		this.runTimeOptions = runTimeOptions;
	}
	
	public void setRunTimeTestOptions( String runTimeTestOptions ) {
		this.runTimeTestOptions = runTimeTestOptions;
	}
	
	public void setStayResident( boolean stayResident ) {
		this.stayResident = stayResident;
	}
	
	public void setUseDSNTJSPP( boolean useDSNTJSPP ) {
		this.useDSNTJSPP = useDSNTJSPP;
	}
	
	public void setVerbose( boolean verbose ) {
		this.verbose = verbose;
	}
	
	public void setWlmEnvironment( String wlmEnvironment ) {
		this.wlmEnvironment = wlmEnvironment;
	}
	
	public void setSourceToDB( boolean sourceToDB ) {
		this.sourceToDB = sourceToDB;
	}
	
	public void setUseBinaries( boolean useBinaries ) {
		this.useBinaries = useBinaries;
	}
	
	public void setTraceoptionsfile(String traceoptionsfile) {
		this.traceoptionsfile = traceoptionsfile;
	}

	public void setTracing(String tracing) {
		this.tracing = tracing;
	}

	public void setSqljTranslatorClassname(String sqljTranslatorClassname) {
		this.sqljTranslatorClassname = sqljTranslatorClassname;
	}

	public void setSqljTranslatorPath(String sqljTranslatorPath) {
		this.sqljTranslatorPath = sqljTranslatorPath;
	}
	
	public void setTargetLoadLibrary(String targetLoadLibrary) {
		this.targetLoadLibrary = targetLoadLibrary;
	}

	public void execute() throws BuildException {
		// Initialize tracing
		DeployPlugin.initializeTraceForHeadlessMode( traceoptionsfile );
		
		if ( DeployPlugin.getTraceManager().isTraceable( "actions", Level.FINER ) ) 
			DeployPlugin.getTraceManager().entering( this.getClass().getName(), "execute()" );

		// The connection info file name is made relative to the working directory. The setter
		// guarantees that workingDir ends with a separator, so plain concatenation forms a valid
		// path. If the working directory was never set, the name stays relative to the process
		// directory.
		this.conInfoFileName = this.workingDir + this.conInfoFileName;
		traceoptionsfile = this.workingDir + traceoptionsfile;

		ConService.getInstance().setConnecter( new DeployConConnect() );
		Connection jdbcConnection = null;
		String errorMessage = "";

		try {

			conInfoTarget = new ConnectionInfoDeploy( "deploy" );
			this.conInfoTarget.setURL( DeployUtility.composeURL(this.jdbcDriver, this.dbname, this.hostname, this.port) );
			conInfoTarget.setUserName( user );
			conInfoTarget.setPassword( password );
			conInfoTarget.setDriverClassName( jdbcDriver );
			
			// Checked again here because the setter may never have been called. An empty location
			// then becomes just the separator.
			if ( !driverLocation.endsWith( File.separator ) ) {
				driverLocation += File.separator;
			}

			// The JCC driver needs three jars, joined with ':' on Unix and ';' elsewhere. For
			// example,
			// "/opt/drv/db2jcc.jar:/opt/drv/db2jcc_license_cisuz.jar:/opt/drv/db2jcc_license_cu.jar".
			if ( jdbcDriver.trim().equals( "com.ibm.db2.jcc.DB2Driver" ) ) {
				StringBuffer buf = new StringBuffer();
				char pathSeparator = Utility.isUnix() ? ':' : ';';
				buf.append( driverLocation ).append( "db2jcc.jar" );
				buf.append( pathSeparator );
				buf.append( driverLocation ).append( "db2jcc_license_cisuz.jar" );
				buf.append( pathSeparator );
				buf.append( driverLocation ).append( "db2jcc_license_cu.jar" );
				conInfoTarget.setLoadingPath( buf.toString() );				
			} else if ( jdbcDriver.trim().equals( "COM.ibm.db2.jdbc.app.DB2Driver" ) ){
				conInfoTarget.setLoadingPath( driverLocation + "db2java.zip" );
			} else if ( jdbcDriver.trim().equals( "com.ibm.as400.access.AS400JDBCDriver" ) ) {
				conInfoTarget.setLoadingPath( driverLocation + "jt400.jar" );
			} else if ( jdbcDriver.trim().equals( "org.apache.derby.jdbc.EmbeddedDriver" ) ) {
				// The Derby path is fixed and does not use driverLocation. A driver class not
				// listed here leaves the loading path unset.
				conInfoTarget.setLoadingPath( "\\jar\\derby.jar" );
			}

			jdbcConnection = ServicesAPI.getJDBCConnection( conInfoTarget );
		}
		catch ( Exception e ) {
			errorMessage = DeployPluginMessages.DEPLOY_CONNECT_ERROR + "\n" + e.getMessage();
		}

		DeployStates deployStates = null;
		if ( jdbcConnection != null ) {

			// The source connection is described by the saved properties file. The user name read
			// from the file is then replaced by the task's source ID, and the password is supplied
			// here because the file carries none.
			// A file that cannot be read is reported, and nothing is deployed.
			conInfoSource = restoreConInfo( new File( conInfoFileName ) );
			if ( conInfoSource == null ) {
				errorMessage = NLS.bind( DeployPluginMessages.DEPLOY_CONINFO_ERROR, conInfoFileName );
			} else {
				conInfoSource.setUserName( useridSourceDB );
				conInfoSource.setPassword( passwordSourceDB );
				errorMessage = DeployUtility.checkConnection( conInfoSource, jdbcConnection, this.jdbcDriver, this.isSQL, false );
			}
			
			DB2Version db2VersionSource = new DB2Version( conInfoSource );
		
			if ( errorMessage.equals("") ) {
				try{					
					Database dbSource = null;
					// Deploying binaries needs a live catalog connection to the source database.
					// If that connection cannot be made, the task falls back to building from
					// source instead of failing.
					if ( useBinaries ) {
						// Make a jdbc connection to the source database
						Connection jdbcConnectionSource = ServicesAPI.getJDBCConnection( conInfoSource );		
	
						if ( jdbcConnectionSource != null ) {
							
							conInfoSource.setSharedConnection( jdbcConnectionSource );
								
							// The catalog class is chosen by the source server family. If none
							// matches, dbSource stays null and no shared database is set, so the
							// source database is not passed to deployStates later.
							if ( db2VersionSource.isUNO() ) {
								dbSource = new LUWCatalogDatabaseDeploy( jdbcConnectionSource, conInfoTarget );
							} 
							else if( db2VersionSource.isDB390() ) {
								dbSource = new ZSeriesCatalogDatabaseDeploy( jdbcConnectionSource, conInfoTarget );
							} 
							else if( db2VersionSource.isDB400() ) {
								dbSource = new ISeriesCatalogDatabaseDeploy( jdbcConnectionSource, conInfoTarget );
							} 		
							else if( db2VersionSource.isIBMCloudscape() || db2VersionSource.isDerby() ) {
								dbSource= new CloudscapeCatalogDatabaseDeploy( jdbcConnectionSource, conInfoTarget );
							}
							if ( dbSource != null ) {
								conInfoSource.setSharedDatabase( dbSource );
							}			
						}
						else
							useBinaries = false;
					}
				}
				catch ( Exception ex ) {
					errorMessage = DeployPluginMessages.DEPLOY_SOURCE_CONNECT_ERROR + "\n" + ex.getMessage();
				}
			}
		} else {
			// The connection came back null without an exception, so a generic target-connection
			// message is used.
			if ( errorMessage.equals("") ) {
				errorMessage = DeployPluginMessages.DEPLOY_TARGET_CONNECT_ERROR;
			}
		}
		
		if ( errorMessage.equals("") ) {

			// The deployment state class is picked by the target server family, which can differ
			// from the source family checked above.
			DB2Version db2Version = new DB2Version(jdbcConnection);
		
			if ( db2Version.isUNO() ) {
				deployStates = new DeployStatesFilesystemLUW();		
			} 
			else if( db2Version.isDB390() ) {
				deployStates = new DeployStatesFilesystemZSeries();
			} 
			else if( db2Version.isDB400() ) {
				deployStates = new DeployStatesFilesystemISeries();
			} 
			else if( db2Version.isIBMCloudscape() || db2Version.isDerby()) {
				deployStates = new DeployStatesFilesystemCloudscape();
			}
			
			if (conInfoSource != null && conInfoSource.getSharedDatabase() != null) {
				deployStates.setSourceDatabase(conInfoSource.getSharedDatabase());
			} else{
				deployStates.setAlwaysBuild(true);
			}
			
			// The target connection is shared so that the catalog and model objects created below
			// reuse it instead of opening their own.
			conInfoTarget.setSharedConnection( jdbcConnection );
			deployStates.setJdbcConnection(jdbcConnection);
			deployStates.setJdkLocation( jdkLocation );
			deployStates.setWorkingDir( workingDir );
			deployStates.setDB2Home( this.driverLocation );
			deployStates.setDriverLocation( this.driverLocation );
			loadLibraries();

			String dbProduct = "", dbVersion = "";
			if ( db2Version.isUNO() ) {
				dbProduct = "DB2 UDB";

				if ( db2Version.isAtLeast( 9 ) ) {
					switch ( db2Version.getRelease() ) {
						case 1:
							dbVersion = "V9.1";
							break;
						case 5:
							dbVersion = "V9.5";
							break;
						default:
							dbVersion = "V9.1";
							break;
					}
				}
				else if ( db2Version.isAtLeast( 8 ) ) {	
					switch ( db2Version.getRelease() ) {
						case 1:
							dbVersion = "V8.1";
							break;
						case 2:
							dbVersion = "V8.2";
							break;
					}
				}
			}
			else if( db2Version.isDB390() ) {
				dbProduct = "DB2 UDB zSeries";
			
				// The number from DB2Version maps to a label: 6 and 7 map directly, 9 maps to V9
				// compatibility mode and 10 maps to V9 new-function mode. For 8, the mode label
				// follows the useDSNTJSPP attribute, not the server. Any other number leaves
				// dbVersion empty.
				switch ( db2Version.getVersion() ) {
					case 6: 
						dbVersion = "V6";
						break;
					case 7: 
						dbVersion = "V7";
						break;
					case 8:
						if ( this.useDSNTJSPP )
							dbVersion = "V8 (Compatibility Mode)";
						else
							dbVersion = "V8 (New-Function Mode)";
						break;
					case 9: 
						dbVersion = "V9 (Compatibility Mode)";
						break;
					case 10:
						dbVersion = "V9 (New-Function Mode)";
						break;
				}				
			}
			else if( db2Version.isDB400() ) {
				dbProduct = "DB2 UDB iSeries";			
				
				// Only version 5, releases 1 to 4, get a label. Anything else leaves dbVersion
				// empty.
				if ( db2Version.getVersion() == 5 ) {
					switch( db2Version.getRelease() ) {
						case 1: 
							dbVersion = "V5R1";
						 	break;
						case 2: 
							dbVersion = "V5R2";
							break;
						case 3: 
							dbVersion = "V5R3";
							break;
						case 4: 
							dbVersion = "V5R4";
							break;
					}
				}
			}
			else if( db2Version.isIBMCloudscape() || db2Version.isDerby() ) {
				dbProduct = "IBM Cloudscape";
				if ( db2Version.getVersion() == 10) {
					dbVersion = "10.0";
				}
			}
		
			// dbProduct and dbVersion stay empty when the server is not recognised above.
			DatabaseDefinition dbDef = new DatabaseDefinitionDeploy( dbProduct, dbVersion, "" );
		
			conInfoTarget.setDatabaseDefinition( dbDef );
		
			deployStates.setConInfoTarget( conInfoTarget );
			deployStates.setConInfoSource( conInfoSource );
			
			deployStates.setTargetDatabase(conInfoTarget.getSharedDatabase());
			
			deployStates.setDatabaseAlias( this.dbname );
			
			conInfoTarget.setDatabaseName( this.dbname );
			// A double quote is used as the identifier delimiter for the target.
			conInfoTarget.setIdentifierQuoteString( "\"" );

			deployStates.setTracing( tracing );
			deployStates.setTraceoptionsfile( traceoptionsfile );
			deployStates.setSqljTranslatorClassname( sqljTranslatorClassname );
			deployStates.setSqljTranslatorPath( sqljTranslatorPath );
			// This replaces the always-build value set above, so the final value depends only on
			// useBinaries. useBinaries was cleared earlier if no source connection could be
			// opened, so that case still builds.
			deployStates.setAlwaysBuild(!useBinaries);
			deployStates.setTargetLoadLibrary(targetLoadLibrary);
			
			deployStates.setFullDeploy(sourceToDB);

			determineIsSQL();

			// duplicate handling codes: 22 drop, 20 ignore, 21 errors
			if ( duplicateHandling.equalsIgnoreCase( "DROP" ) ) {
				deployStates.setDuplicateHandlingCode( 22 );
			}
			else if ( duplicateHandling.equalsIgnoreCase( "IGNORE" ) ) {
				deployStates.setDuplicateHandlingCode( 20 );
			}
			else if ( duplicateHandling.equalsIgnoreCase( "ERRORS" ) ) {
				deployStates.setDuplicateHandlingCode( 21 );
			}

			// error handling codes: 10 stop, 11 stop and roll back, 12 ignore
			if ( errorHandling.equalsIgnoreCase( "STOP" ) ) {
				deployStates.setErrorHandlingCode( 10 );
			}
			else if ( errorHandling.equalsIgnoreCase( "STOP_ROLLBACK" ) ) {
				deployStates.setErrorHandlingCode( 11 );
			}
			
			
			// The three error-handling names are mutually exclusive, so at most one code is set.
			// An unrecognised value sets none.
			if ( errorHandling.equalsIgnoreCase("IGNORE") ) {
				deployStates.setErrorHandlingCode( 12 );
			}			

			deployStates.setUserID( user );
			deployStates.setPassWord( password );
			
			// A blank or null schema defaults to the connecting user ID.
			if ( this.currentSchemaName == null || this.currentSchemaName.trim().equals( "" ) ) {
				this.currentSchemaName = user;
			}
			deployStates.setCurrentSchema(this.currentSchemaName);
			
		 	// Reads the schema selection file, and then deploys stored procedures and
			// functions.

			ArrayList routineList = DeployUtility.getRoutineList(splocation_selected, workingDir);

			// The schema name is converted to catalog form using conInfoTarget, so the identifier
			// quote string set above must already be in place.
			Schema schema = ModelFactory.getInstance().createSchema( conInfoTarget, SQLIdentifier.toCatalogFormat( this.currentSchemaName, conInfoTarget ) );
			
			Database database = null;

			if ( db2Version.isUNO() ) {
				database = new LUWCatalogDatabaseDeploy( jdbcConnection, conInfoTarget );
			} 
			else if( db2Version.isDB390() ) {
				database = new ZSeriesCatalogDatabaseDeploy( jdbcConnection, conInfoTarget );
			} 
			else if( db2Version.isDB400() ) {
				database = new ISeriesCatalogDatabaseDeploy( jdbcConnection, conInfoTarget );
			} 
			else if( db2Version.isIBMCloudscape() || db2Version.isDerby() ) {
				database= new CloudscapeCatalogDatabaseDeploy( jdbcConnection, conInfoTarget );
			}
			
			// If no catalog class matches the target, nothing is deployed and only the message is
			// displayed.
			if ( database != null ) {
				database.setVendor(dbProduct);
				database.setVersion(dbVersion);			
				conInfoTarget.setSharedDatabase( database );
				deployStates.setTargetDatabase(database);
				// Delivery is switched off while the schema is attached to the database so that
				// EMF adapters on the schema are not notified of the change; the previous delivery
				// state is then restored rather than forced on.
				boolean prevDeliver = schema.eDeliver();
				schema.eSetDeliver(false);
				schema.setDatabase( database );
				schema.eSetDeliver(prevDeliver);
				// Only routines flagged as having an implicit schema are moved to the current
				// schema. Routines with an explicit schema keep theirs.
				for(int i=0; i<routineList.size(); i++){
					DB2Routine routine = (DB2Routine)routineList.get(i);
					if(routine.isImplicitSchema()){
						routine.setSchema(schema);
					}
				}
				
				AdvancedOptions advancedOptions = new AdvancedOptions();
				
				advancedOptions.setPrecompileOptions(this.precompileOptions);
				advancedOptions.setCompileOptions(this.compileOptions);
				advancedOptions.setFenced(this.fenced);
				advancedOptions.setRootPackage(rootPackage);
				
				// These options are passed only for a z/OS target. The SQL-only options also
				// depend on isSQL, which determineIsSQL set before this point.
				if ( db2Version.isDB390() ) {
					advancedOptions.setUseDSN(this.useDSNTJSPP);
					advancedOptions.setCollectionID(this.collectionID);
					advancedOptions.setWlmEnvironment(this.wlmEnvironment);
					advancedOptions.setBuildUtility(this.buildUtility);
					advancedOptions.setBuildOwner(this.buildOwner);
					if(isSQL){
						advancedOptions.setCompileTestOptions(this.compileTestOptions);
						advancedOptions.setPrelinkOptions(this.prelinkOptions);
						advancedOptions.setLinkOptions(this.linkOptions);
						advancedOptions.setRunTimeOptions(this.runTimeOptions);
						advancedOptions.setRunTimeTestOptions(this.runTimeTestOptions);
						advancedOptions.setForDebug(this.forDebug);
					}
					advancedOptions.setBindOptions(this.bindOptions);
					advancedOptions.setVerbose(this.verbose);
					advancedOptions.setStayResident(this.stayResident);
					advancedOptions.setExternalSecurity(this.externalSecurity);
				}
				deployStates.setAdvancedOptions(advancedOptions);
				
				try {
					deployStates.deployRoutineList( routineList, false );
				}
				catch ( Exception e ) {
					deployStates.displayMessage( e.toString() );
				}
			} else {
				deployStates.displayMessage( errorMessage );				
			}
		} else {
			// deployStates is never assigned before this branch. An LUW instance is created only
			// so the error message can be displayed.
			if ( deployStates == null ) {
				deployStates = new DeployStatesFilesystemLUW();
			}
			deployStates.displayMessage( errorMessage );
		}
		
		if ( DeployPlugin.getTraceManager().isTraceable( "actions", Level.FINER ) ) 
			DeployPlugin.getTraceManager().exiting( this.getClass().getName(), "execute()" );	
	 }

	private void loadLibraries() { 
			
		// System.load needs an absolute path to the file, so the platform-specific name is built
		// here. For example, "C:\lib\" + "extsvcosutil.dll" on Windows, or
		// "/opt/lib/libextsvcosutil.so" elsewhere. If the file is missing, an UnsatisfiedLinkError
		// propagates out of execute().
		if ( System.getProperty("os.name").startsWith("Windows") ) {
			System.load( this.libraryLocation + "extsvcosutil" + ".dll" );
		} else {
			System.load( this.libraryLocation + "libextsvcosutil" + ".so" );			
		}
	}
	
	private void determineIsSQL() {

		// build files for SQL routines are named with an "_sql" suffix before the extension
		String filename = this.getLocation().getFileName();
		// The "_sql" suffix must begin eight characters from the end, leaving room for a
		// four-character extension. For example, "deploy_sql.xml" has length 14 and "_sql" starts
		// at index 6, which is 14 - 8.
		if ( filename.lastIndexOf( "_sql" ) == filename.length() - 8 ) {
			this.isSQL = true;
		} else {
			this.isSQL = false;
		}
		
	}

	
	/**
	 * Reads a connection description from a properties file. A missing key yields a null property
	 * value. On an IOException the stack trace is printed and null is returned.
	 */
	public static ConnectionInfoDeploy restoreConInfo( File file ) { 
		ConnectionInfoDeploy conInfo = null;
		try ( InputStream input = new FileInputStream( file ) ) { 
			Properties properties = new Properties();
			properties.load( input );

			String dbProduct = properties.getProperty( PRODUCT ); 			
			String dbVersion = properties.getProperty( VERSION ); 			
			DatabaseDefinitionDeploy dbDef = new DatabaseDefinitionDeploy( dbProduct, dbVersion, "" );		

			String conName =  properties.getProperty( CONNECTION_NAME );
			
			conInfo = new ConnectionInfoDeploy( dbDef, conName );			
			conInfo.setDriverClassName( properties.getProperty( DRIVER_NAME ) );
			conInfo.setLoadingPath( properties.getProperty( LOAD_PATH ) );
			conInfo.setDatabaseName( properties.getProperty( DATABASE_NAME ) );
			conInfo.setURL( properties.getProperty( URL ) );
			conInfo.setUserName( properties.getProperty( USERID ) );
			conInfo.setIdentifierQuoteString( properties.getProperty( IDENTIFIER_QUOTE_STRING ) );
			conInfo.setDatabaseProductVersion( properties.getProperty( DATABASE_PRODUCT_VERSION  ) );			
		}
		catch ( IOException e ) { 
			e.printStackTrace();
		}	
		return conInfo;
	}
}
