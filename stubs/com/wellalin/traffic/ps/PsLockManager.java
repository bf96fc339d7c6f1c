// Stand-in for the host product's lock manager (WimnetServiceImpl.getLockManager): only the members
// this project calls; the locks live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.LockableOperation;
import com.wellalin.traffic.WimnetProgressMeter;
import java.util.HashSet;
import java.util.Set;

public class PsLockManager {

    private final Set<String> held = new HashSet<>();

    /** Takes the lock; throws when another run holds it. */
    public synchronized void lock(LockableOperation op, String id, WimnetProgressMeter meter) throws Exception {
        if (!held.add(op + "/" + id)) throw new Exception("Busy: " + op + " " + id + " is locked");
    }

    public synchronized void unlock(LockableOperation op, String id) { held.remove(op + "/" + id); }

    public synchronized void assertNotLocked(LockableOperation op, String id) throws Exception {
        if (held.contains(op + "/" + id)) throw new Exception("Busy: " + op + " " + id + " is locked");
    }
}
