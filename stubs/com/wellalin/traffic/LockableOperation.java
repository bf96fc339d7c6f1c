// Stand-in for the host product's LockableOperation: only the members this project calls.
package com.wellalin.traffic;

/** The kinds of work that take a named lock (see ps.PsLockManager). */
public enum LockableOperation { cacheddata }
