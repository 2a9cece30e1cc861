package com.ibm.datatools.db2.routines.deploy;

/**
 * Constants shared by the deployment state classes. The error handling codes (10 stop, 11 stop and roll back,
 * 12 ignore) and duplicate handling codes (20 ignore, 21 errors, 22 drop) are written as literals where they are
 * used, so this interface declares nothing.
 */
public interface DeployStateConstants {
}
