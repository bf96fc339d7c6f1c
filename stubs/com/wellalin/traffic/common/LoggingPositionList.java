// Stand-in for the host product's LoggingPositionList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoggingPositionList implements Iterable<LoggingPosition> {

    final List<LoggingPosition> positions = new ArrayList<>();

    public void _addPosition(LoggingPosition lp) { positions.add(lp); }

    public int size() { return positions.size(); }

    /** The compass codes the positions lead to, each once, in order of first use (0 left out). */
    public int[] destinationDirections() {
        return positions.stream().mapToInt(LoggingPosition::getDirectionTo).filter(d -> d > 0).distinct().toArray();
    }

    /** The positions leading to the compass code. */
    public LoggingPositionList getDirection(int compassCode, boolean destination) {
        LoggingPositionList result = new LoggingPositionList();
        for (LoggingPosition lp : positions)
            if (lp.getDirectionTo() == compassCode) result._addPosition(lp);
        return result;
    }

    /** How many different lanes the positions cover. */
    public int numberOfLanes() { return (int) positions.stream().mapToInt(LoggingPosition::getLane).distinct().count(); }

    /** The i-th position, from 0. */
    public LoggingPosition getPosition(int i) { return positions.get(i); }

    public java.util.stream.Stream<LoggingPosition> stream() { return positions.stream(); }

    public LoggingPosition getPositionById(int id) {
        for (LoggingPosition lp : positions)
            if (lp.getId() == id) return lp;
        return null;
    }

    @Override
    public Iterator<LoggingPosition> iterator() { return positions.iterator(); }
}
