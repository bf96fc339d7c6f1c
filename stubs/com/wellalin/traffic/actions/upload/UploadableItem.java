// Stand-in for the host product's UploadableItem: only the members this project calls.
package com.wellalin.traffic.actions.upload;

/** An upload a feature offers; the feature here offers none. */
public class UploadableItem {
}
