/* Stand-in for the native OS utility library (libextsvcosutil) that DeployTask loads by path.
   It only has to exist and load: nothing in the project calls into it. */
