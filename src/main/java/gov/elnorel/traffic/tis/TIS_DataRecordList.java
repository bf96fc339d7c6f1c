/*
 * Collects records of one type in the order they are added, along with parse errors keyed by
 * index. Each error is wrapped with its line as the message. A second error at the same index
 * replaces the first, and getErrors returns the errors in no set order.
 */
package gov.elnorel.traffic.tis;

import gov.elnorel.tis.TIS_DataRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TIS_DataRecordList<T extends TIS_DataRecord> implements Iterable<T> {
	final List<T> items = new ArrayList<T>();
	final Map<Integer, Exception> errors = new HashMap<Integer, Exception>();
	
	protected TIS_DataRecordList() {}
	
	public int size() { return items.size(); }
	
	public void add(T t) { items.add(t); }
	
	public void addError(int index, String line, Exception e) {
		errors.put(index, new Exception(line, e));
	}
	
	public Iterable<Exception> getErrors() {
		return errors.values();
	}
	
	
	/**
	 * Returns the first record with a matching site and throws if none matches.
	 */
	public T getFromSITE_XN_ROUTE(int SITE_XN_ROUTE) throws Exception {
		for(T r : items)
			if(r.SITE_XN_ROUTE==SITE_XN_ROUTE)
				return r;
		throw new Exception("SITE_XN_ROUTE not found " + SITE_XN_ROUTE);
	}
	
	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
