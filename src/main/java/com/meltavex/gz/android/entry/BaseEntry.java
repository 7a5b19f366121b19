/*
 * Root of the model classes; being Serializable lets any subclass be put into Intent extras and
 * bundles.
 */
package com.meltavex.gz.android.entry;

import java.io.Serializable;

public class BaseEntry implements Serializable {
	private static final long serialVersionUID = 1L;
}
