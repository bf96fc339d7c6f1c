// Stand-in for the host product's EnforcementException: only the members this project calls.
package com.deus.wim.enforcement;

public class EnforcementException extends Exception {

    public EnforcementException(String message) { super(message); }
}
