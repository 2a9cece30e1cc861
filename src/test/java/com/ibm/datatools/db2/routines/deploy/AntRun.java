/*
 * Runs a build file's default target in process with Ant, captures what it prints to System.out,
 * then echoes it and returns it.
 */
package com.ibm.datatools.db2.routines.deploy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/** Runs a target of an example build file as Ant does, and returns what the deploy printed. */
public class AntRun {

	public static String run(String buildFile, String... properties) {
		Project project = new Project();
		project.init();
		// Properties come as name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at the last name.
		for (int i = 0; i < properties.length; i += 2)
			project.setUserProperty(properties[i], properties[i + 1]);
		File file = new File(buildFile).getAbsoluteFile();
		// Relative paths in the build file resolve against the build file's own folder.
		project.setBasedir(file.getParent());
		ProjectHelper.configureProject(project, file);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Everything printed while the target runs goes to the buffer; System.out is shared, so
		// concurrent runs would mix their output.
		System.setOut(new PrintStream(printed, true));
		try {
			project.executeTarget(project.getDefaultTarget());
		} finally {
			// Restored even when the target fails, so later tests print normally.
			System.setOut(out);
		}
		// Reached only on success; a failing target's exception propagates and its captured output
		// is not echoed.
		out.print(printed);
		return printed.toString();
	}
}
