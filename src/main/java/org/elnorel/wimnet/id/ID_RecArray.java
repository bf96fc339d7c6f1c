/*
 * Its add method takes a record and returns without storing or reading it.
 */
package org.elnorel.wimnet.id;

public class ID_RecArray {

	public void add(ID_Rec rec) {

	}

}
