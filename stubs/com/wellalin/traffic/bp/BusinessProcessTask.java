// Stand-in for the host product's BusinessProcessTask: only the members this project calls.
package com.wellalin.traffic.bp;

/** One run of a business process. */
public class BusinessProcessTask {

    /** What the run is given and what it reports back. */
    public static class ProcessTaskData {
        public Object userInput;
        public String processOutput;
    }
}
